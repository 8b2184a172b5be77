package se.dravavia.tesapp.tesrest.model.generaldata;

import java.util.List;

import se.dravavia.android.network.incoming.posts.AlarmMessage;

import se.dravavia.tesapp.tesrest.model.actiondata.connection.CheckConnectionReceivedData;

/**
 * The reply to a scheduled DM80 ping: its health and its open alarms.
 */
public class SchedulePingDto {
    private CheckConnectionReceivedData healthyInfo;
    private List<AlarmMessage> alarmsList;

    public CheckConnectionReceivedData getHealthyInfo() {
        return healthyInfo;
    }

    public List<AlarmMessage> getAlarmsList() {
        return alarmsList;
    }
}
