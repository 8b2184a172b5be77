package se.dravavia.tesapp.domain;

/**
 * DM80 features the server lists in the login reply (dm80.features), by constant name.
 */
public enum Dm80Feature {
    AlarmDepartmentsSelection,
    Chatting,
    Colleagues,
    ColleaguesSchedule,
    FinishPresenceReminder,
    LoadAllColleagues,
    ManageAlarmFromPresence,
    PlannedVisitReminder,
    Presence,
    PresenceReason,
    SeparateDoneVisit
}
