/*
 * Builds the login request body that the Simple XML library writes under the root element
 * MELoginRequest, holding the user identifier, one form of password, the login type and device,
 * phone and version details. The two public constructors differ only in the password form: one
 * takes a plain password, the other an MD5 and an RSA form. Both delegate to the private
 * constructor, which copies every value out of the three info interfaces. The priority comes from
 * getPriority, and toString leaves the password and personal fields out of its text.
 */
package se.dravavia.android.network.outgoing.payload.requests;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import se.dravavia.android.network.login.LoginType;
import se.dravavia.android.network.outgoing.Priority;
import se.dravavia.android.network.outgoing.payload.Request;

@Default
@Root(name = "MELoginRequest")
public final class LoginRequest extends Request {

    // Element names follow the constructor parameters and the info getters.
    private final String Identifier;
    /**
     * Optional because each public constructor leaves either this field or both hashed forms below
     * null.
     */
    @Element(required = false) private final String Password;
    @Element(required = false) private final String PasswordMd5;
    @Element(required = false) private final String PasswordRsa;
    private final LoginType LoginType;
    private final String DeviceId;
    private final String Manufacturer;
    private final String Model;
    /**
     * SIM operator, phone number and secondary address are optional elements, so their getters may
     * return null.
     */
    @Element(required = false) private final String SimOperatorName;
    private final String PhoneName;
    @Element(required = false) private final String PhoneNumber;
    private final String PrimaryAddress;
    @Element(required = false) private final String SecondaryAddress;
    private final String ApplicationVersion;
    private final String SystemVersion;

    public LoginRequest(String identifier, String password, LoginType loginType, PhoneInfo phoneInfo,
                        DeviceSettings deviceSettings, VersionInfo versionInfo) {
        this(identifier, password, null, null, loginType, phoneInfo, deviceSettings, versionInfo);
    }

    public LoginRequest(String identifier, String passwordMd5, String passwordRsa, LoginType loginType,
                        PhoneInfo phoneInfo, DeviceSettings deviceSettings, VersionInfo versionInfo) {
        this(identifier, null, passwordMd5, passwordRsa, loginType, phoneInfo, deviceSettings, versionInfo);
    }

    /**
     * Reads each getter once, so later changes to the info objects do not reach this request. All
     * three info arguments must be non-null, or this throws NullPointerException.
     */
    private LoginRequest(String identifier, String password, String passwordMd5, String passwordRsa,
                         LoginType loginType, PhoneInfo phoneInfo, DeviceSettings deviceSettings,
                         VersionInfo versionInfo) {
        Identifier = identifier;
        Password = password;
        PasswordMd5 = passwordMd5;
        PasswordRsa = passwordRsa;
        LoginType = loginType;
        DeviceId = phoneInfo.getDeviceId();
        Manufacturer = phoneInfo.getManufacturer();
        Model = phoneInfo.getModel();
        SimOperatorName = phoneInfo.getSimOperatorName();
        PhoneName = deviceSettings.getPhoneName();
        PhoneNumber = deviceSettings.getPhoneNumber();
        PrimaryAddress = deviceSettings.getPrimaryAddress();
        SecondaryAddress = deviceSettings.getSecondaryAddress();
        ApplicationVersion = versionInfo.getApplicationVersion();
        SystemVersion = versionInfo.getSystemVersion();
    }

    @Override
    public Priority getPriority() {
        return Priority.Login;
    }

    @Override
    public String toString() {
        // Only identifier, login type and device ID are printed, so logging the request does not
        // expose passwords, phone number or addresses.
        return "LoginRequest{" +
                "Identifier='" + Identifier + '\'' +
                ", LoginType=" + LoginType +
                ", DeviceId='" + DeviceId + '\'' +
                '}';
    }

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
