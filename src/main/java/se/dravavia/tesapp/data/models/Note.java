/*
 * Stores one note as a Realm row with plain setters and three getters (personnel, time, text), and
 * no logic.
 */
package se.dravavia.tesapp.data.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/**
 * A customer note; primaryKey is the person id and the note time.
 */
public class Note extends RealmObject {
    /**
     * The key is not built from PersonId and Time here; the caller composes it and must set it
     * before storing, because Realm will not change a primary key afterwards.
     */
    @PrimaryKey
    private String primaryKey;
    private String PersonId;
    private Date Time;
    private String Text;
    private String Personnel;

    public Note() {
    }

    public void setPrimaryKey(String primaryKey) {
        this.primaryKey = primaryKey;
    }

    public void setPersonId(String personId) {
        PersonId = personId;
    }

    public void setTime(Date time) {
        Time = time;
    }

    public void setText(String text) {
        Text = text;
    }

    public void setPersonnel(String personnel) {
        Personnel = personnel;
    }

    public String getPersonnel() {
        return Personnel;
    }

    public Date getTime() {
        return Time;
    }

    public String getText() {
        return Text;
    }
}
