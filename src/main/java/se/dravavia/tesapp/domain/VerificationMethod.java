package se.dravavia.tesapp.domain;

/**
 * How a presence, alarm acknowledgement or work shift was verified; stored by name.
 */
public enum VerificationMethod {
    None,
    RFID,
    Lock
}
