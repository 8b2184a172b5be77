/*
 * Realm model of a department: Roles and Modules hold names that hasRole and hasModule search, and
 * further lists link Persons, Inactives, Locks and TBDNs. Roles and Modules are replaced whole
 * through their setters, while the other lists have getters and no setters.
 */
package se.dravavia.tesapp.data.models;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

import se.dravavia.android.network.incoming.responses.login.Module;
import se.dravavia.android.network.incoming.responses.login.Role;

/**
 * A department of the user; id (the department GUID) is its key.
 */
public class Department extends RealmObject {
    @PrimaryKey
    private String id;
    private String Name;
    private Date LastPersonRequestDate;
    private RealmList<RealmRole> Roles;
    private RealmList<RealmModule> Modules;
    private RealmList<Person> Persons;
    private RealmList<Person> Inactives;
    private RealmList<LockInfo> Locks;
    private RealmList<TBDN> TBDNs;

    public Department() {
    }

    /**
     * Modules are stored by their names (Module.toString()), as Mapper writes them.
     */
    public boolean hasModule(Module module) {
        // A null list, as on an object whose Modules were never set, gives false rather than
        // throwing.
        if (Modules != null) {
            for (RealmModule stored : Modules) {
                // The argument's name is compared against each stored name, so a null stored name
                // simply does not match, while a null module throws NullPointerException once at
                // least one entry is checked.
                if (module.toString().equals(stored.getModule())) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean hasRole(Role role) {
        if (Roles != null) {
            for (RealmRole stored : Roles) {
                // Same linear search as hasModule, returning on the first matching role name.
                if (role.toString().equals(stored.getRole())) {
                    return true;
                }
            }
        }
        return false;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public Date getLastPersonRequestDate() {
        return LastPersonRequestDate;
    }

    public void setRoles(RealmList<RealmRole> roles) {
        Roles = roles;
    }

    public void setModules(RealmList<RealmModule> modules) {
        Modules = modules;
    }

    public RealmList<Person> getPersons() {
        return Persons;
    }

    public RealmList<Person> getInactives() {
        return Inactives;
    }

    public RealmList<LockInfo> getLocks() {
        return Locks;
    }

    public RealmList<TBDN> getTBDNs() {
        return TBDNs;
    }
}
