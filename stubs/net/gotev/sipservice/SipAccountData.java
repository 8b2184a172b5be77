// Stand-in for net.gotev.sipservice.SipAccountData of the pjsip-android SIP service library (not
// served): the account the app registers. Its id is "sip:username@realm", as in the library.
package net.gotev.sipservice;

public class SipAccountData {
    String host;
    String realm;
    long port;
    boolean tcpTransport;
    String username;
    String password;
    int regExpirationTimeout;

    public void setHost(String host) {
        this.host = host;
    }

    public void setRealm(String realm) {
        this.realm = realm;
    }

    public void setPort(long port) {
        this.port = port;
    }

    public void setTcpTransport(boolean tcpTransport) {
        this.tcpTransport = tcpTransport;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setRegExpirationTimeout(int regExpirationTimeout) {
        this.regExpirationTimeout = regExpirationTimeout;
    }

    String getIdUri() {
        return "sip:" + username + "@" + realm;
    }
}
