/*
 * Realm row pairing a colleague's PersonnelCode with an unseen-message Count; with PersonnelCode
 * as primary key there is at most one row per colleague, and the two-argument constructor is the
 * only way here to set either field.
 */
package se.dravavia.tesapp.data.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * The number of unseen chat messages from one colleague.
 */
public class ChatMessageUnseen extends RealmObject {

    @PrimaryKey
    private String PersonnelCode;
    private int Count;

    public ChatMessageUnseen() {
    }

    public ChatMessageUnseen(String personnelCode, int count) {
        PersonnelCode = personnelCode;
        Count = count;
    }

    public String getPersonnelCode() {
        return PersonnelCode;
    }

    public int getCount() {
        return Count;
    }
}
