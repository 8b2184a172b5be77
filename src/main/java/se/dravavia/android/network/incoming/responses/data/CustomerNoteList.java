/*
 * Collects customer notes from a data response, one NoteDto per inline Note element, tagged as
 * Type.CustomerNoteList.
 */
package se.dravavia.android.network.incoming.responses.data;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import se.dravavia.android.network.dtos.NoteDto;
import se.dravavia.android.network.incoming.responses.DataResponse;
import se.dravavia.android.network.utils.Util;

@Root
public class CustomerNoteList implements DataResponse.TypedData {

    @ElementList(entry = "Note", inline = true, required = false)
    public List<NoteDto> Notes;

    @Override
    public Type getType() {
        return Type.CustomerNoteList;
    }

    /**
     * Logs only the number of notes, through Util.zeroOrSize, because Notes is null when none were
     * sent.
     */
    @Override
    public String toString() {
        return "CustomerNoteList{" +
                "Notes.size()=" + Util.zeroOrSize(Notes) +
                '}';
    }
}
