// Stand-in for Realm Java's RealmPrimaryKeyConstraintException: copyToRealm of an existing primary key.
package io.realm.exceptions;

public class RealmPrimaryKeyConstraintException extends RuntimeException {
    public RealmPrimaryKeyConstraintException(String message) {
        super(message);
    }
}
