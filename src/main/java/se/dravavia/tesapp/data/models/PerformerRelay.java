/*
 * Stores one relay note as a Realm row with setters for every field and getters for the text,
 * sender, creation time and attachment id, and no logic.
 */
package se.dravavia.tesapp.data.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/**
 * The relay note for a care recipient; PersonId is its key.
 */
public class PerformerRelay extends RealmObject {
    /**
     * As the key, PersonId allows only one relay per person in a realm, and it must be set before
     * the object is stored.
     */
    @PrimaryKey
    private String PersonId;
    private Date Created;
    private String Text;
    private String From;
    /**
     * AttachmentId and AttachmentType are set by separate calls, and nothing here keeps them in
     * step.
     */
    private String AttachmentId;
    private String AttachmentType;

    public PerformerRelay() {
    }

    public void setPersonId(String personId) {
        PersonId = personId;
    }

    public void setCreated(Date created) {
        Created = created;
    }

    public void setText(String text) {
        Text = text;
    }

    public void setFrom(String from) {
        From = from;
    }

    public void setAttachmentId(String attachmentId) {
        AttachmentId = attachmentId;
    }

    public void setAttachmentType(String attachmentType) {
        AttachmentType = attachmentType;
    }

    public Date getCreated() {
        return Created;
    }

    public String getText() {
        return Text;
    }

    public String getFrom() {
        return From;
    }

    public String getAttachmentId() {
        return AttachmentId;
    }
}
