package se.dravavia.android.network.outgoing.payload.posts.registrations;

/**
 * The EventType of a RegistrationPost; the constant names are the values sent.
 */
public enum RegistrationEvent {
    VISIT_START,
    VISIT_DONE,
    VISIT_CANCEL,
    VISIT_REJECT,
    ALARM_START,
    ALARM_DONE,
    WORK_START,
    WORK_STOP,
    ACT_START,
    ACT_STOP,
    LSS_START,
    LSS_DONE,
    CUSTOMER_NOTE,
    CUSTOMER_RELAY,
    CUSTOMER_RELAY_ACK
}
