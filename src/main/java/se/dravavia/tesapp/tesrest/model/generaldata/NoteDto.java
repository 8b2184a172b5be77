package se.dravavia.tesapp.tesrest.model.generaldata;

import java.util.Date;

/**
 * A note on a care recipient.
 */
public class NoteDto {
    public Date time;
    public String text;
    public String personnel;
}
