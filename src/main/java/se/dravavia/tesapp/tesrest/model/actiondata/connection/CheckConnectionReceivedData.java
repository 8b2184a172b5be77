package se.dravavia.tesapp.tesrest.model.actiondata.connection;

public class CheckConnectionReceivedData {
    /** "MOBILE", "WIFI", or anything else for the default transport. */
    public String networkType;
}
