/*
 * Maps the DataResponse reply into a single list of TypedData. The element tag of each child
 * chooses its class through Simple XML's ElementListUnion. Consumers walk DataResponses and switch
 * on each entry's getType() before casting it. The reply itself reports Type.DataResponse to the
 * response handling.
 */
package se.dravavia.android.network.incoming.responses;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementListUnion;
import org.simpleframework.xml.Root;

import se.dravavia.android.network.dtos.AttachmentDto;
import se.dravavia.android.network.dtos.FirmwareSignatureDto;
import se.dravavia.android.network.dtos.FirmwareVersionDto;
import se.dravavia.android.network.dtos.LockSecretDto;
import se.dravavia.android.network.dtos.PerformerRelayDto;
import se.dravavia.android.network.dtos.TBDNDto;
import se.dravavia.android.network.incoming.messages.IncomingResponse;
import se.dravavia.android.network.incoming.responses.data.AlarmLogList;
import se.dravavia.android.network.incoming.responses.data.ColleaguesInfoList;
import se.dravavia.android.network.incoming.responses.data.CustomerNoteList;
import se.dravavia.android.network.incoming.responses.data.LockInfoList;
import se.dravavia.android.network.incoming.responses.data.MessageList;
import se.dravavia.android.network.incoming.responses.data.PersonInfoList;
import se.dravavia.android.network.incoming.responses.data.PersonnelSchedule;
import se.dravavia.android.network.incoming.responses.data.RemoteList;
import se.dravavia.android.network.incoming.responses.data.TESList;

/**
 * The reply to a MultiListRequest: one child per answered list, in any order. The tag of each
 * child selects its class.
 */
@Root(name = "DataResponse")
public class DataResponse implements IncomingResponse.Response {

    /**
     * Every entry is inline and optional, so the children sit directly under DataResponse with no
     * wrapper element. A reply carrying only some of the lists still parses. When no child is
     * present, DataResponses is left null rather than empty.
     */
    @ElementListUnion({
            // To add a kind of data, add its entry here with the child's tag, make its class
            // implement TypedData and give it a Type constant to report.
            @ElementList(entry = "TESList", type = TESList.class, inline = true, required = false),
            @ElementList(entry = "PersonInfoList", type = PersonInfoList.class, inline = true, required = false),
            @ElementList(entry = "PersonnelSchedule", type = PersonnelSchedule.class, inline = true, required = false),
            @ElementList(entry = "LockInfoList", type = LockInfoList.class, inline = true, required = false),
            @ElementList(entry = "MessageList", type = MessageList.class, inline = true, required = false),
            @ElementList(entry = "CustomerNoteList", type = CustomerNoteList.class, inline = true, required = false),
            @ElementList(entry = "ColleaguesInfoList", type = ColleaguesInfoList.class, inline = true, required = false),
            @ElementList(entry = "AlarmLogList", type = AlarmLogList.class, inline = true, required = false),
            @ElementList(entry = "RemoteList", type = RemoteList.class, inline = true, required = false),
            @ElementList(entry = "Attachment", type = AttachmentDto.class, inline = true, required = false),
            @ElementList(entry = "TBDN", type = TBDNDto.class, inline = true, required = false),
            @ElementList(entry = "PerformerRelay", type = PerformerRelayDto.class, inline = true, required = false),
            @ElementList(entry = "LockSecret", type = LockSecretDto.class, inline = true, required = false),
            @ElementList(entry = "FirmwareVersion", type = FirmwareVersionDto.class, inline = true, required = false),
            @ElementList(entry = "FirmwareSignature", type = FirmwareSignatureDto.class, inline = true, required = false)
    })
    public List<TypedData> DataResponses;

    @Override
    public Type getType() {
        return Type.DataResponse;
    }

    @Override
    public String toString() {
        return "DataResponse{" +
                "DataResponses=" + DataResponses +
                '}';
    }

    public interface TypedData {
        Type getType();

        /**
         * The constant names do not always match the child tags. The TBDN tag yields a TBDNDto
         * that reports TemporaryKey, so match on the constant, not on the tag name.
         */
        enum Type {
            TESList,
            PersonInfoList,
            PersonnelSchedule,
            LockInfoList,
            MessageList,
            CustomerNoteList,
            ColleaguesInfoList,
            AlarmLogList,
            /**
             * Named differently from the RemoteList tag that is listed in the union above.
             */
            RemoteInfoList,
            Attachment,
            TemporaryKey,
            PerformerRelay,
            LockSecret,
            FirmwareVersion,
            FirmwareSignature
        }
    }
}
