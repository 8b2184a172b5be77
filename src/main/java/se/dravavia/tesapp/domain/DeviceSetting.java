package se.dravavia.tesapp.domain;

/**
 * Phone settings a job can need switched on.
 */
public enum DeviceSetting {
    LOCATION
}
