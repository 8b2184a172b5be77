package se.dravavia.android.network.outgoing.payload.requests;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Root;

@Default
@Root(name = "MELoginRequest")
public final class LoginRequest {

    public interface PhoneInfo {
        String getDeviceId();
        String getManufacturer();
        String getModel();
        String getSimOperatorName();
    }

    public interface VersionInfo {
        String getApplicationVersion();
        String getSystemVersion();
    }

    public interface DeviceSettings {
        String getPhoneName();
        String getPhoneNumber();
        String getPrimaryAddress();
        String getSecondaryAddress();
    }

}
