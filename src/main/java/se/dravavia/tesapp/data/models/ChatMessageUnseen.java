package se.dravavia.tesapp.data.models;

import io.realm.RealmObject;

/**
 * The number of unseen chat messages from one colleague.
 */
public class ChatMessageUnseen extends RealmObject {

    public ChatMessageUnseen() {
    }
}
