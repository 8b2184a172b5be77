package se.dravavia.tesapp.data.models;

import io.realm.RealmObject;

/**
 * A module enabled for a department, by its name.
 */
public class RealmModule extends RealmObject {
    private String Module;

    public RealmModule() {
    }

    public String getModule() {
        return Module;
    }

    public void setModule(String module) {
        Module = module;
    }
}
