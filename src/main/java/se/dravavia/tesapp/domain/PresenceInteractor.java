package se.dravavia.tesapp.domain;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import javax.inject.Inject;

import io.realm.Realm;
import se.dravavia.tesapp.data.models.Alarm;
import se.dravavia.tesapp.data.models.Person;
import se.dravavia.tesapp.data.models.Presence;
import se.dravavia.tesapp.data.realm.RealmFactory;
import se.dravavia.tesapp.di.app.ApplicationScope;

/**
 * The user's presences at care recipients, kept in the session database: at most one ongoing
 * and one paused (by its tag) at a time.
 */
@ApplicationScope
public class PresenceInteractor {

    /** handlePresencePause mode: pause the presence because another one starts. */
    private static final int PAUSE_FOR_NEW_START = 3;

    private final RealmFactory mRealmFactory;
    private String mPausedTagId;

    @Inject
    public PresenceInteractor(RealmFactory realmFactory) {
        mRealmFactory = realmFactory;
    }

    private Realm realm() {
        return mRealmFactory.getSessionRealm();
    }

    public Person getPersonWithNFC(String tagId) {
        Person person = realm().where(Person.class).equalTo("RFID", tagId).findFirst();
        return person != null ? person : realm().where(Person.class).equalTo("RFIDSecond", tagId).findFirst();
    }

    private Presence findStarted(boolean paused) {
        for (Presence presence : realm().where(Presence.class).equalTo("PresenceStopTime", (String) null).findAll()) {
            boolean isPaused = presence.getTagId() != null && presence.getTagId().equals(mPausedTagId);
            if (isPaused == paused) {
                return presence;
            }
        }
        return null;
    }

    public Presence getOngoingPresence() {
        return findStarted(false);
    }

    public Presence getPausedPresence() {
        return mPausedTagId == null ? null : findStarted(true);
    }

    /**
     * Another presence may start while none is paused.
     */
    public boolean allowOtherPresence() {
        return getPausedPresence() == null;
    }

    /**
     * The number of started presences at persons with an alarm code.
     */
    public int alarmWithPresenceCount() {
        int count = 0;
        for (Presence presence : realm().where(Presence.class).equalTo("PresenceStopTime", (String) null).findAll()) {
            count += presence.getAlarmCode() != null && !presence.getAlarmCode().isEmpty() ? 1 : 0;
        }
        return count;
    }

    /**
     * Mode 3 pauses the presence because another starts; any other mode resumes the paused
     * presence once nothing else is ongoing.
     */
    public void handlePresencePause(Presence presence, int mode) {
        if (mode == PAUSE_FOR_NEW_START) {
            mPausedTagId = presence.getTagId();
        } else if (getOngoingPresence() == null) {
            mPausedTagId = null;
        }
    }

    /**
     * Stores the started presence and returns its id.
     */
    public String postPresenceStart(Person person, String tagId, VerificationMethod verificationMethod) {
        String id = UUID.randomUUID().toString();
        Date now = new Date();
        String text = person.getName() + " " + new SimpleDateFormat("HH:mm", Locale.getDefault()).format(now);
        Presence presence = new Presence(id, person.getID(), person.getAlarmCode(), tagId, text, now);
        mRealmFactory.sessionTransaction(r -> {
            r.copyToRealmOrUpdate(presence);
            for (Alarm alarm : r.where(Alarm.class).equalTo("Code", person.getAlarmCode())
                    .isNull("TimePresence").findAll()) {
                alarm.setTimePresence(now);
                alarm.setPresenceVerification(verificationMethod.name());
            }
        });
        return id;
    }

    public void finishPresence(Presence presence, String reason, String verificationMethod) {
        if (presence.getTagId() != null && presence.getTagId().equals(mPausedTagId)) {
            mPausedTagId = null;
        }
        mRealmFactory.sessionTransaction(r -> presence.setPresenceStopTime(new Date()));
    }
}
