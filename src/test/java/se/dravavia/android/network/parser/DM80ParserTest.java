/*
 * Parses one XML sample for each kind of DM80 message and checks the object the parser returns.
 * The root element decides the message type, and the element under Data decides the payload class.
 * The samples cover Ack, Nack, Error, both kinds of posts, a login response and a data response
 * with two lists. An unknown root tag and a non-gzip input stream are expected to be rejected.
 */
package se.dravavia.android.network.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;

import se.dravavia.android.network.dtos.AlarmStatus;
import se.dravavia.android.network.incoming.messages.IncomingError;
import se.dravavia.android.network.incoming.messages.IncomingMessage;
import se.dravavia.android.network.incoming.messages.IncomingPost;
import se.dravavia.android.network.incoming.messages.IncomingResponse;
import se.dravavia.android.network.incoming.posts.AlarmMessage;
import se.dravavia.android.network.incoming.posts.AlarmStatusDto;
import se.dravavia.android.network.incoming.responses.DataResponse;
import se.dravavia.android.network.incoming.responses.MELoginResponse;
import se.dravavia.android.network.incoming.responses.data.LockInfoList;
import se.dravavia.android.network.incoming.responses.data.TESList;
import se.dravavia.android.network.incoming.responses.login.DepartmentDto;
import se.dravavia.android.network.incoming.responses.login.LoginStatus;
import se.dravavia.android.network.incoming.responses.login.Module;
import se.dravavia.android.network.incoming.responses.login.Role;

/**
 * Reading each kind of DM80 message: the root tag picks the class, Data picks the payload.
 */
public class DM80ParserTest {

    private final DM80Parser mParser;

    public DM80ParserTest() throws Exception {
        // One parser is built per test instance; JUnit creates a new instance for each test
        // method, so tests do not share parser state.
        mParser = new DM80Parser(false);
    }

    @Test
    public void ackNackAndErrorCarryTheIdOfTheAnsweredMessage() throws Exception {
        // Ack and Nack differ only in their type; both read MessageID into the numeric field.
        IncomingMessage ack = mParser.parse("<Ack><MessageID>5</MessageID></Ack>");
        assertEquals(IncomingMessage.Type.Ack, ack.getType());
        assertEquals(5, ack.MessageID);

        IncomingMessage nack = mParser.parse("<Nack><MessageID>6</MessageID></Nack>");
        assertEquals(IncomingMessage.Type.Nack, nack.getType());
        assertEquals(6, nack.MessageID);

        // An Error is cast to IncomingError to read its Status text as well as the id.
        IncomingError error = (IncomingError) mParser.parse(
                "<Error><MessageID>7</MessageID><Status>Illegal command</Status></Error>");
        assertEquals(7, error.MessageID);
        assertEquals("Illegal command", error.Status);
    }

    @Test
    public void postsCarryAnAlarmOrAnAlarmStatus() throws Exception {
        IncomingPost alarm = (IncomingPost) mParser.parse("<Post><MessageID>900</MessageID><Data><AlarmMessage>"
                + "<AlarmNr>42</AlarmNr><AlarmCode>F1</AlarmCode><VoiceAlarm>true</VoiceAlarm>"
                + "<PersonInfo><PersonKey><ID>C1</ID><AlarmCode>F1</AlarmCode></PersonKey><FirstName>Ann</FirstName></PersonInfo>"
                + "<Priority>0</Priority><RequiresAction>false</RequiresAction></AlarmMessage></Data></Post>");
        AlarmMessage message = (AlarmMessage) alarm.Data;
        assertEquals(IncomingPost.TypedPost.Type.Alarm, message.getType());
        assertEquals("42", message.AlarmNr);
        // ID sits inside a nested PersonKey in the XML but is read here directly off PersonInfo,
        // next to FirstName.
        assertEquals("C1", message.PersonInfo.ID);
        assertEquals("Ann", message.PersonInfo.FirstName);
        // Priority 0 in the XML is expected to equal EMERGENCY_PRIORITY once boxed.
        assertEquals(Integer.valueOf(AlarmMessage.EMERGENCY_PRIORITY), message.Priority);
        assertFalse(message.RequiresAction);
        // RequiresPresence is absent from the XML, yet the test expects it to be true after
        // parsing.
        assertTrue(message.RequiresPresence);

        IncomingPost status = (IncomingPost) mParser.parse("<Post><MessageID>901</MessageID><Data><AlarmStatus>"
                + "<AlarmNr>42</AlarmNr><AlarmCode>F1</AlarmCode><Status>Revoked</Status><ResponsePerson>Bo</ResponsePerson>"
                + "</AlarmStatus></Data></Post>");
        AlarmStatusDto dto = (AlarmStatusDto) status.Data;
        // The Status text Revoked becomes the AlarmStatus enum value.
        assertEquals(AlarmStatus.Revoked, dto.Status);
        assertEquals("Bo", dto.ResponsePerson);
    }

    @Test
    public void loginResponseReadsDepartmentsAndTurnsUnknownRolesIntoNull() throws Exception {
        IncomingResponse response = (IncomingResponse) mParser.parse("<Response><MessageID>3</MessageID><Data>"
                + "<MELoginResponse><Status>Accepted</Status><ProtocolVersion>4</ProtocolVersion><PersonnelID>P9</PersonnelID>"
                + "<startVisitMobilarmMode>true</startVisitMobilarmMode><Departments><Department><Guid>D1</Guid><Name>North</Name>"
                + "<Roles><Role>Performer</Role><Role>Janitor</Role></Roles><Modules><Module>Alarm</Module></Modules>"
                + "</Department></Departments><EnabledFeatures><Feature>Notes</Feature></EnabledFeatures></MELoginResponse></Data></Response>");
        MELoginResponse login = (MELoginResponse) response.Data;
        assertEquals(LoginStatus.Accepted, login.Status);
        assertEquals("P9", login.PersonnelID);
        // The lower-case element startVisitMobilarmMode fills the StartVisitMobilarmMode field as
        // a Boolean.
        assertEquals(Boolean.TRUE, login.StartVisitMobilarmMode);
        assertEquals(Arrays.asList("Notes"), login.EnabledFeatures);
        DepartmentDto department = login.Departments.get(0);
        assertEquals("D1", department.Guid);
        // The unknown role Janitor does not fail the parse; it stays in its place in the list as
        // null, so the list still has two entries.
        assertEquals(Arrays.asList(Role.Performer, null), department.Roles);
        assertEquals(Arrays.asList(Module.Alarm), department.Modules);
    }

    @Test
    public void dataResponseKeepsEachListInOrderAndKeepAliveIsEmpty() throws Exception {
        IncomingResponse response = (IncomingResponse) mParser.parse("<Response><MessageID>4</MessageID><Data><DataResponse>"
                + "<TESList><Value>SERVICELIST</Value><Item><ID>S1</ID><Text>Shower</Text><ItemCount>2</ItemCount></Item></TESList>"
                + "<LockInfoList><LockInfo><DeviceAddress>AA:BB</DeviceAddress><TBDN><Key>k1</Key></TBDN></LockInfo>"
                + "<RecommendedVersions><Version>1.2</Version></RecommendedVersions></LockInfoList>"
                + "</DataResponse></Data></Response>");
        DataResponse data = (DataResponse) response.Data;
        // Both lists under DataResponse are kept, in document order: TESList first, then
        // LockInfoList.
        assertEquals(2, data.DataResponses.size());
        TESList tesList = (TESList) data.DataResponses.get(0);
        assertEquals("SERVICELIST", tesList.Value);
        // ItemCount is read as an Integer from its text, here 2.
        assertEquals(Integer.valueOf(2), tesList.Items.get(0).ItemCount);
        LockInfoList locks = (LockInfoList) data.DataResponses.get(1);
        assertEquals(DataResponse.TypedData.Type.LockInfoList, locks.getType());
        // The key is read from the TBDN element nested inside LockInfo.
        assertEquals("k1", locks.Locks.get(0).TBDN.Key);
        assertEquals(Arrays.asList("1.2"), locks.RecommendedVersions);

        IncomingResponse keepAlive = (IncomingResponse) mParser.parse(
                "<Response><MessageID>8</MessageID><Data><KeepAlive/></Data></Response>");
        // An empty KeepAlive element still yields a response whose type is KeepAlive.
        assertEquals(IncomingResponse.Response.Type.KeepAlive, keepAlive.Data.getType());
    }

    @Test
    public void unknownRootTagAndPlainStreamAreRejected() throws Exception {
        try {
            mParser.parse("<Hello><MessageID>1</MessageID></Hello>");
            fail("unknown message kind parsed");
        } catch (Exception expected) {
            assertTrue(expected.toString(), expected instanceof IllegalArgumentException);
        }
        try {
            // The stream overload expects gzip data, so plain XML bytes are expected to fail with
            // ZipException.
            mParser.parse(new ByteArrayInputStream("<Ack><MessageID>1</MessageID></Ack>".getBytes(StandardCharsets.UTF_8)));
            fail("a stream that is not gzip parsed");
        } catch (java.util.zip.ZipException expected) {
        }
    }
}
