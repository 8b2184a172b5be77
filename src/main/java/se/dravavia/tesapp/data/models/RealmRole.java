package se.dravavia.tesapp.data.models;

import io.realm.RealmObject;

/**
 * A role of the user in a department, by its name.
 */
public class RealmRole extends RealmObject {
    private String Role;

    public RealmRole() {
    }

    public String getRole() {
        return Role;
    }

    public void setRole(String role) {
        Role = role;
    }
}
