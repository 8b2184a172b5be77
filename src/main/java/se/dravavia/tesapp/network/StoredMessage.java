/*
 * Realm record that copies the fields of an OutgoingMessage so an unanswered socket message is
 * kept in the database, and hands them back through the RestoredMessage.StoredMessage getters.
 */
package se.dravavia.tesapp.network;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import se.dravavia.android.network.outgoing.OutgoingMessage;
import se.dravavia.android.network.outgoing.messages.RestoredMessage;

/**
 * An outgoing socket message kept until it is answered; createdTimestamp is its key.
 */
public class StoredMessage extends RealmObject implements RestoredMessage.StoredMessage {
    /**
     * Two messages created at the same timestamp map to the same key.
     */
    @PrimaryKey
    private long createdTimestamp;
    private int timeout;
    private int maxRetryCount;
    /**
     * Held as the enum constant's name, since Realm stores strings but not arbitrary enums;
     * getPriority returns that name, not the enum.
     */
    private String priority;
    private String tag;
    private String xml;
    private String personnelId;

    /**
     * Realm needs a public no-argument constructor.
     */
    public StoredMessage() {
    }

    public StoredMessage(OutgoingMessage msg) {
        createdTimestamp = msg.getCreatedTimestamp();
        timeout = msg.getTimeout();
        maxRetryCount = msg.getMaxRetryCount();
        priority = msg.getPriority().name();
        tag = msg.getTag();
        xml = msg.getXml();
        personnelId = msg.getPersonnelId();
    }

    public long getCreatedTimestamp() {
        return createdTimestamp;
    }

    public int getTimeout() {
        return timeout;
    }

    public int getMaxRetryCount() {
        return maxRetryCount;
    }

    public String getPriority() {
        return priority;
    }

    public String getTag() {
        return tag;
    }

    public String getXml() {
        return xml;
    }

    public String getPersonnelId() {
        return personnelId;
    }
}
