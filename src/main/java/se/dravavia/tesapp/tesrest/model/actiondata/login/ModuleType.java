/*
 * Module kinds that a department lists in DepartmentReceivedData.modules.
 */
package se.dravavia.tesapp.tesrest.model.actiondata.login;

public enum ModuleType {
    Lock, Planning, ActionReg, Alarm, LSS, NightRest
}
