/*
 * Stores one service entry as a Realm row keyed by id; every field has a setter, and only id and
 * text are read back here.
 */
package se.dravavia.tesapp.data.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A service from the server's SERVICELIST; id is its key.
 */
public class Service extends RealmObject {
    /**
     * One Service per id; the id must be set before storing, as Realm does not change the primary
     * key of a stored row.
     */
    @PrimaryKey
    private String id;
    /**
     * AutoJournal and FixedTime are boxed Booleans and may be null, unlike the int fields
     * ItemCount and DefaultTime, which default to 0.
     */
    private Boolean AutoJournal;
    private String Text;
    private String Type;
    private String SubType;
    private String Description;
    private Boolean FixedTime;
    private int ItemCount;
    private int DefaultTime;

    public Service() {
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setAutoJournal(Boolean autoJournal) {
        AutoJournal = autoJournal;
    }

    public void setText(String text) {
        Text = text;
    }

    public void setType(String type) {
        Type = type;
    }

    public void setSubType(String subType) {
        SubType = subType;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setFixedTime(Boolean fixedTime) {
        FixedTime = fixedTime;
    }

    public void setItemCount(int itemCount) {
        ItemCount = itemCount;
    }

    public void setDefaultTime(int defaultTime) {
        DefaultTime = defaultTime;
    }

    public String getId() {
        return id;
    }

    public String getText() {
        return Text;
    }
}
