package se.dravavia.tesapp.tesrest.model.actiondata.alarm;

import java.util.Date;

import se.dravavia.tesapp.tesrest.actionhandler.PersistOnly;

/**
 * A change of an alarm's status, sent for the alarm in the URL.
 */
public class AlarmStatusSentData {

    public AlarmStatusSentData(String personnelId, Date time) {
        this.personnelId = personnelId;
        this.time = time;
    }

    public String personnelId;
    public Date time;

    @PersistOnly
    public String alarmId;

    @PersistOnly
    public String dm80uuid;
}
