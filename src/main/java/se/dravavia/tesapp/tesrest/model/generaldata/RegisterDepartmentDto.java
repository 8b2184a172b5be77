package se.dravavia.tesapp.tesrest.model.generaldata;

/**
 * The reply to a department registration.
 */
public class RegisterDepartmentDto {
    public int beepCount;
}
