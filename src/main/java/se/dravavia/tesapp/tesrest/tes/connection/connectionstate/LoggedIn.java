package se.dravavia.tesapp.tesrest.tes.connection.connectionstate;

public interface LoggedIn {
    String getToken();

    String getPersonnelId();

    boolean isDm80Only();

    String getDM80Uuid();
}
