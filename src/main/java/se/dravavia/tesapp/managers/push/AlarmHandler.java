package se.dravavia.tesapp.managers.push;

import java.util.List;

import se.dravavia.android.network.incoming.posts.AlarmMessage;

/**
 * Takes the open alarms a DM80 reports in a schedule ping.
 */
public interface AlarmHandler {

    void newAlarmsReceived(List<AlarmMessage> alarms, String dm80Uuid);
}
