/*
 * Realm model of a chat message keyed by Id; it has getters for sender, recipient, text, sent time
 * and seen flag, but no setters and no getter for Id.
 */
package se.dravavia.tesapp.data.models;

import java.util.Date;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A chat message between two colleagues.
 */
public class ChatMessage extends RealmObject {

    @PrimaryKey
    private String Id;
    private String From;
    private String To;
    private String Text;
    private Date Sent;
    /**
     * False on a new object.
     */
    private boolean Seen;

    public ChatMessage() {
    }

    public String getFrom() {
        return From;
    }

    public String getTo() {
        return To;
    }

    public String getText() {
        return Text;
    }

    public Date getSent() {
        return Sent;
    }

    public boolean isSeen() {
        return Seen;
    }
}
