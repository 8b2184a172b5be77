package se.dravavia.tesapp.tesrest.model.actiondata.alarm;

import java.util.Date;
import java.util.List;

import se.dravavia.tesapp.tesrest.actionhandler.PersistOnly;
import se.dravavia.tesapp.tesrest.model.generaldata.ActionDto;

/**
 * A change of an alarm's status, sent for the alarm in the URL; an acknowledgement also carries
 * the reason, the actions and the verification method of AlarmSentData.
 */
public class AlarmStatusSentData extends AlarmSentData {

    public AlarmStatusSentData(String personnelId, Date time) {
        super(personnelId, null, null, null, time, null);
    }

    public AlarmStatusSentData(String personnelId, String reasonId, List<ActionDto> actions, String verificationMethod,
                               Date time, String phoneNumber) {
        super(personnelId, reasonId, actions, verificationMethod, time, phoneNumber);
    }

    @PersistOnly
    public String alarmId;
}
