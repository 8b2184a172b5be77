/*
 * Maps a Note element: when it was written, its text and by which personnel, all optional.
 */
package se.dravavia.android.network.dtos;

import java.util.Date;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Root;

/**
 * A note about a customer.
 */
@Default(required = false)
@Root(name = "Note")
public class NoteDto {

    public Date Time;
    public String Text;
    public String Personnel;
}
