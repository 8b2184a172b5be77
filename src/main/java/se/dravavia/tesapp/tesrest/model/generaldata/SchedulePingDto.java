package se.dravavia.tesapp.tesrest.model.generaldata;

import java.util.List;

import se.dravavia.tesapp.tesrest.model.actiondata.connection.CheckConnectionReceivedData;

/**
 * The reply to a scheduled DM80 ping: its health and its open alarms.
 */
public class SchedulePingDto {
    private CheckConnectionReceivedData healthyInfo;
    private List<AlarmDto> alarmsList;

    public CheckConnectionReceivedData getHealthyInfo() {
        return healthyInfo;
    }

    public List<AlarmDto> getAlarmsList() {
        return alarmsList;
    }
}
