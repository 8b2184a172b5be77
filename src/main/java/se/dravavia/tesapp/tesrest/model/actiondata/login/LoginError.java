package se.dravavia.tesapp.tesrest.model.actiondata.login;

/**
 * The body of a refused login.
 */
public class LoginError {
    public String status;
    public String message;
}
