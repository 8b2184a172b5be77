/*
 * Callback contract that receives the id of an alarm whenever that alarm changes.
 */
package se.dravavia.tesapp.managers.push;

public interface AlarmReceiver {
    void onAlarmChange(String alarmId);
}
