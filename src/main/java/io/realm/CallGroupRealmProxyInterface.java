/*
 * Accessor contract with one getter and one setter per stored call-group field; CallGroup
 * implements it and routes all its public getters and setters through these methods.
 */
package io.realm;

public interface CallGroupRealmProxyInterface {
    String realmGet$departmentId();

    String realmGet$id();

    boolean realmGet$isOpen();

    boolean realmGet$isSelected();

    RealmList<String> realmGet$memberIds();

    String realmGet$name();

    int realmGet$type();

    void realmSet$departmentId(String departmentId);

    void realmSet$id(String id);

    void realmSet$isOpen(boolean isOpen);

    void realmSet$isSelected(boolean isSelected);

    void realmSet$memberIds(RealmList<String> memberIds);

    void realmSet$name(String name);

    void realmSet$type(int type);
}
