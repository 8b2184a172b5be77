/*
 * Stores one lock key entry as a Realm row filled through setters, with only the key readable
 * here.
 */
package se.dravavia.tesapp.data.models;

import io.realm.RealmObject;

import java.util.Date;

/**
 * A lock key entry (key, validity and address), linked back to its lock.
 */
public class TBDN extends RealmObject {
    private String Key;
    /**
     * Validity is kept twice, as Date values and as long seconds; the setters are independent, so
     * a caller must set both pairs to keep them in agreement.
     */
    private Date ValidFrom;
    private Date ValidUntil;
    private String Address;
    private long ValidFromSeconds;
    private long ValidUntilSeconds;
    /**
     * A link back to the owning LockInfo row, set with setLock.
     */
    private LockInfo Lock;

    public TBDN() {
    }

    public void setKey(String key) {
        Key = key;
    }

    public String getKey() {
        return Key;
    }

    public void setValidFrom(Date validFrom) {
        ValidFrom = validFrom;
    }

    public void setValidUntil(Date validUntil) {
        ValidUntil = validUntil;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public void setValidFromSeconds(long validFromSeconds) {
        ValidFromSeconds = validFromSeconds;
    }

    public void setValidUntilSeconds(long validUntilSeconds) {
        ValidUntilSeconds = validUntilSeconds;
    }

    public void setLock(LockInfo lock) {
        Lock = lock;
    }
}
