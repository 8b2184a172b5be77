package se.dravavia.tesapp;

import io.realm.log.RealmLogger;

import timber.log.Timber;

/**
 * Hands Realm's log messages to Timber, keeping Realm's level and tag.
 */
public class RealmTimberLogger implements RealmLogger {

    @Override
    public void log(int level, String tag, Throwable throwable, String message) {
        Timber.tag(tag).log(level, throwable, message);
    }
}
