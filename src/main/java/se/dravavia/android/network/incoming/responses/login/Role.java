package se.dravavia.android.network.incoming.responses.login;

/**
 * A role the user has in a department. The names are those of the REST login's RoleType.
 */
public enum Role {
    Performer,
    LockInstall,
    RegisterRfid,
    AlarmOp,
    LSSPerformer,
    CameraViewer,
    CameraAlarmViewer
}
