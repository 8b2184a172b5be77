/*
 * Maps a Message element. Read is a primitive boolean, so a missing tag reads as false, while the
 * string and Date fields stay null.
 */
package se.dravavia.android.network.dtos;

import java.util.Date;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Root;

/**
 * A message to the personnel.
 */
@Default(required = false)
@Root(name = "Message")
public class MessageDto {

    public String GUID;
    public boolean Read;
    public Date SentDate;
    public String From;
    public String Subject;
    public String Body;
    public String AttachmentId;
    public String AttachmentType;
}
