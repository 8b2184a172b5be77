package se.dravavia.android.network.incoming.responses.login;

/**
 * Status of an MELoginResponse. Only Accepted is named by the code; Rejected is the plainest
 * failure value. Other values read as null (see EnumConverter).
 */
public enum LoginStatus {
    Accepted,
    Rejected
}
