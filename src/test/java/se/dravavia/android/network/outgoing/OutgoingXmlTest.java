/*
 * Builds each kind of outgoing message and compares the XML it writes with a full expected string.
 * The expected strings cover the XML header, the Request, Post or Ack envelope, the optional
 * PersonnelID, and the payload. A RegistrationPost without start and stop times is expected to
 * throw IllegalArgumentException. A message restored from its stored fields is expected to write
 * the same XML as the message it came from. Generated message ids are blanked before comparison,
 * while an Ack keeps the id it is given.
 */
package se.dravavia.android.network.outgoing;

import static org.junit.Assert.assertEquals;

import java.util.Date;

import org.junit.Test;

import se.dravavia.android.network.dtos.AlarmStatus;
import se.dravavia.android.network.login.LoginType;
import se.dravavia.android.network.outgoing.messages.Ack;
import se.dravavia.android.network.outgoing.messages.RestoredMessage;
import se.dravavia.android.network.outgoing.payload.Post;
import se.dravavia.android.network.outgoing.payload.Request;
import se.dravavia.android.network.outgoing.payload.posts.AlarmHandlingPost;
import se.dravavia.android.network.outgoing.payload.posts.RegistrationPost;
import se.dravavia.android.network.outgoing.payload.posts.registrations.ActivityRegistration;
import se.dravavia.android.network.outgoing.payload.posts.registrations.RegistrationEvent;
import se.dravavia.android.network.outgoing.payload.requests.LoginRequest;
import se.dravavia.android.network.outgoing.payload.requests.MultiListRequest;
import se.dravavia.android.network.outgoing.types.ListKey;
import se.dravavia.android.network.outgoing.types.ListParam;
import se.dravavia.android.network.outgoing.types.ListType;
import se.dravavia.android.network.parser.DM80DateConverter;

/**
 * The XML each kind of outgoing message writes: envelope, payload and the DM80 date format.
 */
public class OutgoingXmlTest {

    private static final String HEAD = "<?xml version=\"1.0\"?>";

    /**
     * Request.Callback needs an onFailure body; nothing here looks at failures, so it is empty.
     */
    static Request.Callback requestCallback() {
        return new Request.Callback() {
            @Override
            public void onFailure() {
            }
        };
    }

    /**
     * Each message gets its own id, so it is replaced with an empty MessageID tag. That keeps the
     * expected strings independent of how many messages were created before.
     */
    private static String body(OutgoingMessage msg) {
        return msg.getMsg().replace("<MessageID>" + msg.getMsgId() + "</MessageID>", "<MessageID/>");
    }

    @Test
    public void listRequestWritesOnlyTheQueriesInARequestEnvelope() {
        // The constructor argument shows up below as the message's max retry count of 1.
        MultiListRequest lists = new MultiListRequest(1);
        lists.add(ListType.TesList, ListKey.TesListCategory, "SERVICELIST");
        lists.add(ListType.LockInfo, ListKey.TeamId, "T1", ListParam.LockInfoWithKeys);
        // The value comes before the key in this overload, yet the XML still writes Key
        // PersonnelID and Value P1.
        lists.add(ListType.PersonnelSchedule, "P1", ListKey.PersonnelId);
        OutgoingMessage msg = new OutgoingMessage(lists, requestCallback());
        // Setting the personnel id adds a PersonnelID element right after MessageID in the
        // envelope.
        msg.setPersonnelId("P1");

        // Enum names map to wire names here: TesList writes TESList, TeamId writes TeamID and
        // LockInfoWithKeys writes withkeys. A query added without a parameter writes an empty
        // Param element.
        assertEquals(HEAD + "<Request><MessageID/><PersonnelID>P1</PersonnelID><Data><RequestData><RequestList>"
                + "<Request><Type>TESList</Type><Key>Category</Key><Value>SERVICELIST</Value><Param></Param></Request>"
                + "<Request><Type>LockInfo</Type><Key>TeamID</Key><Value>T1</Value><Param>withkeys</Param></Request>"
                + "<Request><Type>PersonnelSchedule</Type><Key>PersonnelID</Key><Value>P1</Value><Param></Param></Request>"
                + "</RequestList></RequestData></Data></Request>", body(msg));
        assertEquals(1, msg.getMaxRetryCount());
    }

    @Test
    public void postsWriteTheirFieldsAndDatesInAPostEnvelope() {
        // The date is parsed with the DM80 converter and expected back unchanged as StartTime, so
        // parsing and writing round-trip the format yyyy-MM-ddTHH:mm:ss.
        Date start = DM80DateConverter.parseDate("2024-05-02T08:30:00");
        RegistrationPost activity = new RegistrationPost(RegistrationEvent.ACT_START, "P1", "T1", start,
                new ActivityRegistration("A1", "I1"), RegistrationPost.VERIFICATION_MANUAL);
        // VERIFICATION_MANUAL is expected to write Method None inside Start and an empty Stop
        // element.
        assertEquals(HEAD + "<Post><MessageID/><Data><Registration><EventType>ACT_START</EventType>"
                + "<PersonnelID>P1</PersonnelID><TeamID>T1</TeamID><Verification><Start><Method>None</Method></Start><Stop/></Verification>"
                + "<StartTime>2024-05-02T08:30:00</StartTime><Payload><Activity><ActivityID>A1</ActivityID><InstanceID>I1</InstanceID></Activity></Payload>"
                + "</Registration></Data></Post>", body(new OutgoingMessage(activity, new Post.Callback())));

        // The post is built with the alarm number first and then the code, but the XML writes
        // AlarmCode before AlarmNr.
        assertEquals(HEAD + "<Post><MessageID/><Data><AlarmHandling><AlarmCode>F1</AlarmCode><AlarmNr>7</AlarmNr>"
                + "<Status>Completed</Status></AlarmHandling></Data></Post>",
                body(new OutgoingMessage(new AlarmHandlingPost("7", "F1", AlarmStatus.Completed), new Post.Callback())));
    }

    @Test(expected = IllegalArgumentException.class)
    public void registrationWithoutStartOrStopTimeIsRefused() {
        // Both time arguments are null here, and the constructor is expected to refuse that with
        // IllegalArgumentException.
        new RegistrationPost(RegistrationEvent.ACT_STOP, "P1", "T1", null, null,
                new ActivityRegistration("A1", "I1"), null, null);
    }

    @Test
    public void loginRequestCarriesCredentialsAndDeviceInfo() {
        LoginRequest.PhoneInfo phone = new LoginRequest.PhoneInfo() {
            public String getDeviceId() { return "dev1"; }
            public String getManufacturer() { return "Acme"; }
            public String getModel() { return "X1"; }
            public String getSimOperatorName() { return null; }
        };
        LoginRequest.DeviceSettings settings = new LoginRequest.DeviceSettings() {
            public String getPhoneName() { return "Phone 4"; }
            public String getPhoneNumber() { return null; }
            public String getPrimaryAddress() { return "127.0.0.1"; }
            public String getSecondaryAddress() { return null; }
        };
        LoginRequest.VersionInfo version = new LoginRequest.VersionInfo() {
            public String getApplicationVersion() { return "3.1"; }
            public String getSystemVersion() { return "14"; }
        };
        LoginRequest login = new LoginRequest("anna", "md5", "rsa", LoginType.Password, phone, settings, version);

        // Null getters such as the SIM operator, phone number and secondary address produce no
        // element at all. The password forms follow the device and version fields.
        assertEquals(HEAD + "<Request><MessageID/><Data><MELoginRequest><Identifier>anna</Identifier>"
                + "<LoginType>Password</LoginType><DeviceId>dev1</DeviceId><Manufacturer>Acme</Manufacturer><Model>X1</Model>"
                + "<PhoneName>Phone 4</PhoneName><PrimaryAddress>127.0.0.1</PrimaryAddress><ApplicationVersion>3.1</ApplicationVersion>"
                + "<SystemVersion>14</SystemVersion><PasswordMd5>md5</PasswordMd5><PasswordRsa>rsa</PasswordRsa>"
                + "</MELoginRequest></Data></Request>", body(new OutgoingMessage(login, requestCallback())));
    }

    @Test
    public void ackReusesTheServerIdAndARestoredMessageIsWrittenAsStored() {
        // An Ack is not passed through body because its id is the one given, 77, and it is written
        // as is.
        assertEquals(HEAD + "<Ack><MessageID>77</MessageID></Ack>", new Ack(77, new Ack.AckCallback()).getMsg());

        final OutgoingMessage original = new OutgoingMessage(
                new AlarmHandlingPost("7", "F1", AlarmStatus.Completed), new Post.Callback());
        original.setPersonnelId("P1");
        // Each StoredMessage getter reads from the original message, so the restored message is
        // rebuilt from exactly the fields a store would keep.
        RestoredMessage restored = new RestoredMessage(new RestoredMessage.StoredMessage() {
            public long getCreatedTimestamp() { return original.getCreatedTimestamp(); }
            public int getTimeout() { return original.getTimeout(); }
            public int getMaxRetryCount() { return original.getMaxRetryCount(); }
            public String getPriority() { return original.getPriority().name(); }
            public String getTag() { return original.getTag(); }
            public String getXml() { return original.getXml(); }
            public String getPersonnelId() { return original.getPersonnelId(); }
        }, new Post.Callback());

        // Comparing through body removes each message's own id, leaving only envelope and payload,
        // which must match.
        assertEquals(body(original), body(restored));
    }
}
