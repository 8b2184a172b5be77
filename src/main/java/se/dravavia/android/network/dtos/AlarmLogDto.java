/*
 * Maps an AlarmLog element with Simple XML, and every field is optional. AlarmHandled is a
 * Boolean, so a missing tag stays null instead of false.
 */
package se.dravavia.android.network.dtos;

import java.util.Date;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Root;

/**
 * One handled or open alarm of the alarm log.
 */
@Default(required = false)
@Root(name = "AlarmLog")
public class AlarmLogDto {

    public String AlarmSerialNumber;
    public String AlarmCode;
    public String CareTaker;
    public Boolean AlarmHandled;
    public Date AlarmReceivedTime;
    public String AlarmRespondedName;
    public Date AlarmRespondedTime;
    public String AlarmType;
}
