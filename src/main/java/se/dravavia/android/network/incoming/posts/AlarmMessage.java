/*
 * Describes one alarm pushed by the server inside a Post's Data element. AlarmNr, AlarmCode and
 * VoiceAlarm are required, so a missing one fails parsing. Every other field is optional and keeps
 * its Java default when absent. Nested lists carry recent alarms and person keys for the latest
 * and next visits.
 */
package se.dravavia.android.network.incoming.posts;

import java.util.Date;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import se.dravavia.android.network.dtos.PersonDto;
import se.dravavia.android.network.incoming.messages.IncomingPost;

@Root(name = "AlarmMessage")
public final class AlarmMessage implements IncomingPost.TypedPost {
    @Element
    public String AlarmNr;

    @Element
    public String AlarmCode;

    /**
     * With required = false an absent element is allowed, and the reference field stays null.
     */
    @Element(required = false)
    public String AlarmTypeDescription;

    @Element
    public boolean VoiceAlarm;

    @Element(required = false)
    public PersonDto PersonInfo;

    @Element(name = "LatestAlarmList", required = false)
    public LatestAlarmList LatestAlarms;

    /**
     * A primitive boolean, so an absent IPACS element reads as false and cannot be told apart from
     * an explicit false.
     */
    @Element(required = false)
    public boolean IPACS;

    @Element(required = false)
    public String CallbackNumber;

    @Element(required = false)
    public String FirstName;

    @Element(required = false)
    public String LastName;

    @Element(required = false)
    public String Color;

    /**
     * A boxed Integer, so null means the element was absent, not priority 0.
     */
    @Element(required = false)
    public Integer Priority;

    @Element(required = false)
    public Integer AlarmTypeSound;

    /**
     * Unlike IPACS, these three flags keep true when the element is absent; only an explicit false
     * turns them off.
     */
    @Element(required = false)
    public boolean RequiresPresence = true;

    @Element(required = false)
    public boolean RequiresAction = true;

    @Element(required = false)
    public boolean RequiresReason = true;

    /**
     * Not inline: the PersonKey entries sit inside a LatestVisitList wrapper element. An absent
     * wrapper leaves the list null, not empty.
     */
    @ElementList(entry = "PersonKey", name = "LatestVisitList", required = false)
    public List<PersonKeyDto> LatestVisitList;

    @ElementList(entry = "PersonKey", name = "NextVisitList", required = false)
    public List<PersonKeyDto> NextVisitList;

    @Element(required = false)
    public String VideoURL;

    /**
     * Boxed, so null means no RevokeTimeout element was sent.
     */
    @Element(required = false)
    public Integer RevokeTimeout;


    @Override
    public Type getType() {
        return Type.Alarm;
    }

    @Override
    public String toString() {
        return "AlarmMessage{" +
                "AlarmNr='" + AlarmNr + '\'' +
                ", AlarmCode='" + AlarmCode + '\'' +
                ", AlarmTypeDescription='" + AlarmTypeDescription + '\'' +
                ", VoiceAlarm=" + VoiceAlarm +
                ", PersonInfo=" + PersonInfo +
                ", LatestAlarms=" + LatestAlarms +
                ", IPACS=" + IPACS +
                ", CallbackNumber='" + CallbackNumber + '\'' +
                ", FirstName='" + FirstName + '\'' +
                ", LastName='" + LastName + '\'' +
                ", Color='" + Color + '\'' +
                ", Priority=" + Priority +
                ", AlarmTypeSound=" + AlarmTypeSound +
                ", RequiresPresence=" + RequiresPresence +
                ", RequiresAction=" + RequiresAction +
                ", RequiresReason=" + RequiresReason +
                ", LatestVisitList=" + LatestVisitList +
                ", NextVisitList=" + NextVisitList +
                ", VideoURL='" + VideoURL + '\'' +
                ", RevokeTimeout='" + RevokeTimeout + "'" +
                '}';
    }

    /**
     * Reached through the LatestAlarmList element; it holds an optional AlarmCode and the alarm
     * entries.
     */
    public static class LatestAlarmList {

        @Element(required = false)
        public String AlarmCode;

        /**
         * Inline: the LatestAlarm elements sit directly inside LatestAlarmList, with no extra
         * wrapper element.
         */
        @ElementList(entry = "LatestAlarm", inline = true, required = false)
        public List<LatestAlarmDto> LatestAlarms;

        public static class LatestAlarmDto {

            @Element(required = false)
            public Date DateTime;

            @Element(required = false)
            public String AlarmType;

            @Element(required = false)
            public String AlarmReason;

            @Override
            public String toString() {
                return "LatestAlarmDto{" +
                        "DateTime=" + DateTime +
                        ", AlarmType='" + AlarmType + '\'' +
                        ", AlarmReason='" + AlarmReason + '\'' +
                        '}';
            }
        }

        @Override
        public String toString() {
            return "LatestAlarmList{" +
                    "AlarmCode='" + AlarmCode + '\'' +
                    ", LatestAlarms=" + LatestAlarms +
                    '}';
        }
    }

    /**
     * Entry type for both visit lists; both of its fields are optional.
     */
    public static class PersonKeyDto {

        @Element(required = false)
        public String AlarmCode;

        @Element(required = false)
        public String SSN;

        @Override
        public String toString() {
            return "PersonKeyDto{" +
                    "AlarmCode='" + AlarmCode + '\'' +
                    ", SSN='" + SSN + '\'' +
                    '}';
        }
    }

    public static final int EMERGENCY_PRIORITY = 0;
}
