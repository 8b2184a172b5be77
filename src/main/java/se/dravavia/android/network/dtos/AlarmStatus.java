package se.dravavia.android.network.dtos;

/**
 * Status of an alarm; the constant names are the values sent and read.
 */
public enum AlarmStatus {
    Completed,
    Revoked
}
