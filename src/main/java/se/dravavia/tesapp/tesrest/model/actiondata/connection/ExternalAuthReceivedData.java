package se.dravavia.tesapp.tesrest.model.actiondata.connection;

/**
 * The server's federated (external) login setting.
 */
public class ExternalAuthReceivedData {
    public boolean enabled;
}
