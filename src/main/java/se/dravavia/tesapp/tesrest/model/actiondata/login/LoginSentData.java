/*
 * Body that Connection.login posts to api/login. It carries the credentials, two-factor code and
 * type, and a description of the device and app making the login.
 */
package se.dravavia.tesapp.tesrest.model.actiondata.login;

import java.io.Serializable;

public class LoginSentData implements Serializable {
    static final long serialVersionUID = 1L;

    public String username;
    public String password;
    public String phoneModel;
    public String phoneNumber;
    public String deviceId;
    public String phoneName;
    public String simCardOperator;
    public String osVersion;
    public String manufacturer;
    public String appType;
    public String twoFactor;
    public String twoFactorType;
}
