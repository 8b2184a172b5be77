package se.dravavia.tesapp.tesrest;

/**
 * Another user is logged in on this phone number.
 */
public class MultipleUsersLoggedInException extends RuntimeException {
    public final String phoneNumber;

    public MultipleUsersLoggedInException(String phoneNumber) {
        super("Another user is logged in on " + phoneNumber);
        this.phoneNumber = phoneNumber;
    }
}
