/*
 * Builds login request payloads. Each request combines the identifier, password and login type
 * given per call with the phone, device-settings and version info that were injected once at
 * construction. One overload takes a single password; the other takes MD5 and RSA password forms.
 */
package se.dravavia.tesapp.managers.login;

import javax.inject.Inject;

import se.dravavia.android.network.login.LoginType;
import se.dravavia.android.network.outgoing.payload.requests.LoginRequest;
import se.dravavia.tesapp.di.app.ApplicationScope;

@ApplicationScope
public class LoginRequestFactory {

    /**
     * These three values are set by the constructor and passed unchanged into every request this
     * factory creates.
     */
    LoginRequest.PhoneInfo mPhoneInfo;
    LoginRequest.DeviceSettings mDeviceSettings;
    LoginRequest.VersionInfo mVersionInfo;

    @Inject
    public LoginRequestFactory(LoginRequest.PhoneInfo phoneInfo, LoginRequest.DeviceSettings deviceSettings, LoginRequest.VersionInfo versionInfo) {
        this.mPhoneInfo = phoneInfo;
        this.mDeviceSettings = deviceSettings;
        this.mVersionInfo = versionInfo;
    }

    public LoginRequest createRequest(String identifier, String password, LoginType loginType) {
        return new LoginRequest(identifier, password, loginType, mPhoneInfo, mDeviceSettings, mVersionInfo);
    }

    public LoginRequest createRequest(String identifier, String passwordMd5, String passwordRsa, LoginType loginType) {
        return new LoginRequest(identifier, passwordMd5, passwordRsa, loginType, mPhoneInfo, mDeviceSettings, mVersionInfo);
    }
}
