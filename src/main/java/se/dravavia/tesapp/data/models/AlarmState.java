package se.dravavia.tesapp.data.models;

/**
 * Where the user is in handling an alarm.
 */
public enum AlarmState {
    INCOMING,
    ACCEPTED,
    PRESENCE,
    COMPLETED
}
