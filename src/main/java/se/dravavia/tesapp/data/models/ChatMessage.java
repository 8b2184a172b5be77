package se.dravavia.tesapp.data.models;

import io.realm.RealmObject;

/**
 * A chat message.
 */
public class ChatMessage extends RealmObject {

    public ChatMessage() {
    }
}
