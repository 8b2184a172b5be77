package se.dravavia.tesapp.data.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A server list entry (such as an alarm reason) of the list named by type; id is its key.
 */
public class Parameter extends RealmObject {
    @PrimaryKey
    private String id;
    private String Text;
    private String Value;
    private String Type;

    public Parameter() {
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setText(String text) {
        Text = text;
    }

    public void setValue(String value) {
        Value = value;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getId() {
        return id;
    }

    public String getText() {
        return Text;
    }

    public String getType() {
        return Type;
    }
}
