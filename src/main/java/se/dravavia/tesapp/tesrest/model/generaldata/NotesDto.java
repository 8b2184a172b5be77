/*
 * Wraps a list of NoteDto entries in a single object.
 */
package se.dravavia.tesapp.tesrest.model.generaldata;

import java.util.List;

public class NotesDto {
    public List<NoteDto> notes;
}
