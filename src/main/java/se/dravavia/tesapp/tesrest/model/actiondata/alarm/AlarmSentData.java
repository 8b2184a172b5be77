/*
 * Carries the data of a sent alarm, with each sent field set by the constructor. The two
 * PersistOnly fields are never set by the constructor, so they stay null until assigned directly.
 */
package se.dravavia.tesapp.tesrest.model.actiondata.alarm;

import java.util.Date;
import java.util.List;

import se.dravavia.tesapp.tesrest.actionhandler.PersistOnly;
import se.dravavia.tesapp.tesrest.model.generaldata.ActionDto;

public class AlarmSentData {


    public AlarmSentData(String personnelId, String reasonId, List<ActionDto> actions, String verificationMethod, Date time, String phoneNumber) {
        this.personnelId = personnelId;
        // The parameter reasonId is stored in the field spelled reasonID, which is the name the
        // field keeps in serialized form.
        this.reasonID = reasonId;
        this.actions = actions;
        this.verificationMethod = verificationMethod;
        this.time = time;
        this.phoneNumber = phoneNumber;
    }

    public String personnelId;
    public String reasonID;
    public List<ActionDto> actions;
    public String verificationMethod;
    public Date time;
    public String phoneNumber;

    /**
     * Persist only, no backend sending
     */
    @PersistOnly
    public String mAlarmId;

    /**
     * Marked PersistOnly like mAlarmId.
     */
    @PersistOnly
    public String dm80uuid;
}
