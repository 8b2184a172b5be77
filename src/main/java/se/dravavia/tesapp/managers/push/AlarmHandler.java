package se.dravavia.tesapp.managers.push;

import java.util.List;

import se.dravavia.tesapp.tesrest.model.generaldata.AlarmDto;

/**
 * Takes the open alarms a DM80 reports in a schedule ping.
 */
public interface AlarmHandler {

    void newAlarmsReceived(List<AlarmDto> alarms, String dm80Uuid);
}
