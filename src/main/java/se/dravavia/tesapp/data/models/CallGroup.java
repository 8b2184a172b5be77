/*
 * Stores a call group in Realm. Each public getter and setter passes through a realmGet$ or
 * realmSet$ method, which in this class just reads or writes the matching field. Because access
 * goes through those methods, a Realm proxy subclass can override them and read or write the
 * stored object instead of the plain fields. The constructor injects the object context only when
 * the instance is such a proxy. It carries the same data as CallGroupReceivedData, with the
 * members held as a RealmList, plus an isSelected flag that the selection adapter reads to tick
 * its checkboxes.
 */
package se.dravavia.tesapp.data.models;

import io.realm.CallGroupRealmProxyInterface;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

/**
 * A call group stored in Realm, with its members and whether the user has selected it.
 */

public class CallGroup extends RealmObject implements CallGroupRealmProxyInterface {

    /**
     * Realm uses this as the primary key, so at most one stored CallGroup can have a given id.
     */
    @PrimaryKey
    private String id;
    private String name;
    public String departmentId;
    public int type;
    public boolean isOpen;
    /**
     * This field has no initializer, so a CallGroup created with new has null memberIds until
     * setMemberIds is called.
     */
    public RealmList<String> memberIds;
    /**
     * Set only through setIsSelected; CallGroupSelectionAdapter reads it to preset each row's
     * checkbox.
     */
    private boolean isSelected;

    /**
     * A CallGroup created with new is not a RealmObjectProxy, so the context injection runs only
     * for proxy instances.
     */
    public CallGroup() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public String getDepartmentId() {
        return realmGet$departmentId();
    }

    public void setDepartmentId(String departmentId) {
        realmSet$departmentId(departmentId);
    }

    public int getType() {
        return realmGet$type();
    }

    public void setType(int type) {
        realmSet$type(type);
    }

    public boolean isOpen() {
        return realmGet$isOpen();
    }

    public void setOpen(boolean open) {
        realmSet$isOpen(open);
    }

    public RealmList<String> getMemberIds() {
        return realmGet$memberIds();
    }

    public void setMemberIds(RealmList<String> memberIds) {
        realmSet$memberIds(memberIds);
    }

    public boolean isSelected() {
        return realmGet$isSelected();
    }

    /**
     * Named setIsSelected, unlike setOpen, so callers must use this exact name to change the
     * selection flag.
     */
    public void setIsSelected(boolean isSelected) {
        realmSet$isSelected(isSelected);
    }

    @Override
    public String realmGet$departmentId() {
        return departmentId;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public boolean realmGet$isOpen() {
        return isOpen;
    }

    @Override
    public boolean realmGet$isSelected() {
        return isSelected;
    }

    @Override
    public RealmList<String> realmGet$memberIds() {
        return memberIds;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public int realmGet$type() {
        return type;
    }

    @Override
    public void realmSet$departmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$isOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }

    @Override
    public void realmSet$isSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    @Override
    public void realmSet$memberIds(RealmList<String> memberIds) {
        this.memberIds = memberIds;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$type(int type) {
        this.type = type;
    }
}
