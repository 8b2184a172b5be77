// Stand-in for Realm Java's io.realm.exceptions.RealmFileException: raised when a realm cannot be opened.
package io.realm.exceptions;

public class RealmFileException extends RuntimeException {
    public RealmFileException(String message) {
        super(message);
    }
}
