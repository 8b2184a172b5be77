/*
 * Stores one user message as a Realm row with a flat set of fields and plain accessors and no
 * logic of its own; values are set one by one after the no-argument constructor and read back
 * through the getters.
 */
package se.dravavia.tesapp.data.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/**
 * A message to the user; id (the server GUID) is its key.
 */
public class Message extends RealmObject {
    /**
     * Realm keeps at most one Message per id, and the id can only be set before the object is
     * stored, since Realm refuses to change the primary key of a managed row.
     */
    @PrimaryKey
    private String id;
    /**
     * A primitive boolean, so a new message starts unread until setRead(true) is called.
     */
    private boolean Read;
    private Date SentDate;
    private String From;
    private String Subject;
    private String Body;
    private String AttachmentId;
    private String AttachmentType;

    public Message() {
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isRead() {
        return Read;
    }

    public void setRead(boolean read) {
        Read = read;
    }

    public Date getSentDate() {
        return SentDate;
    }

    public void setSentDate(Date sentDate) {
        SentDate = sentDate;
    }

    public String getFrom() {
        return From;
    }

    public void setFrom(String from) {
        From = from;
    }

    public String getSubject() {
        return Subject;
    }

    public void setSubject(String subject) {
        Subject = subject;
    }

    public void setBody(String body) {
        Body = body;
    }

    public void setAttachmentId(String attachmentId) {
        AttachmentId = attachmentId;
    }

    public void setAttachmentType(String attachmentType) {
        AttachmentType = attachmentType;
    }

    public String getId() {
        return id;
    }

    public String getBody() {
        return Body;
    }

    public String getAttachmentId() {
        return AttachmentId;
    }
}
