package se.dravavia.android.network.incoming.responses.login;

/**
 * A module a department has. The names are those of the REST login's ModuleType.
 */
public enum Module {
    Lock,
    Planning,
    ActionReg,
    Alarm,
    LSS,
    NightRest
}
