package se.dravavia.tesapp.data.models;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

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
