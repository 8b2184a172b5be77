/*
 * Holds the settings of one SIP account in public mutable fields, filled either all at once by the
 * full constructor or one by one after the empty constructor.
 */
package se.dravavia.tesapp.tesrest.model.actiondata.sip;

/**
 * Represents a TESTool SIP Account
 */

public class SIPAccount {

    public String phonenumber;
    public String username;
    public String password;
    public String server;
    public String transport;

    public SIPAccount(String phonenumber, String username, String password, String server, String transport)
    {
        this.phonenumber = phonenumber;
        this.username = username;
        this.password = password;
        this.server = server;
        this.transport = transport;
    }

    /**
     * Leaves every field null until it is assigned directly.
     */
    public SIPAccount()
    {

    }
}
