/*
 * Opens the app's encrypted Realm databases: an app database, an action-data database, a message
 * database and one session database per session name. One 64-byte key encrypts all of them; it is
 * read from private shared preferences, or generated and saved on the first run. The constructor
 * builds the three fixed configurations. createOrRestoreSessionRealm must run before
 * getSessionRealm or sessionTransaction, because it sets the shared session configuration. Every
 * open goes through getRealmInstance, which deletes and recreates a file that fails to open, and
 * each transaction helper closes its Realm when the transaction ends.
 */
package se.dravavia.tesapp.data.realm;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.exceptions.RealmFileException;

import java.security.SecureRandom;
import java.util.List;

import javax.inject.Inject;

import se.dravavia.tesapp.ErrorReporter;
import se.dravavia.tesapp.data.models.SessionUser;
import se.dravavia.tesapp.di.app.ApplicationScope;

import timber.log.Timber;

@ApplicationScope
public final class RealmFactory {

    private final RealmConfiguration mAppConfiguration;
    /**
     * Not final: each createOrRestoreSessionRealm call replaces it, and it stays null until the
     * first call, so earlier session calls pass a null configuration.
     */
    private RealmConfiguration mSessionConfiguration;
    private final RealmConfiguration mFailedRequestDataConfiguration;
    private final RealmConfiguration mMessageConfiguration;
    private Context mContext;
    
    @Inject
    public RealmFactory(Context context) {
        mContext = context;
        // The key must exist before the configurations below are built, since each one takes it;
        // session configurations later read it back from mAppConfiguration.
        byte[] key = setupEncryptionKey();

        // Because of deleteRealmIfMigrationNeeded, raising schemaVersion or changing
        // AppSchemaModule drops the stored app data instead of migrating it; the action-data file
        // below behaves the same way.
        mAppConfiguration = new RealmConfiguration.Builder()
                .name("app.realm")
                .encryptionKey(key)
                .schemaVersion(3)
                .modules(new AppSchemaModule())
                .deleteRealmIfMigrationNeeded()
                .build();

        mFailedRequestDataConfiguration = new RealmConfiguration.Builder()
                .name("actiondata.realm")
                .encryptionKey(key)
                .schemaVersion(1)
                .modules(new ActionDataSchemaModule())
                .deleteRealmIfMigrationNeeded()
                .build();

        // Unlike the other two, the message database has a migration, so a schema change keeps its
        // data as long as MessageSchemaModule.Migration handles the new version.
        mMessageConfiguration = new RealmConfiguration.Builder()
                .name("message.realm")
                .encryptionKey(key)
                .schemaVersion(MessageSchemaModule.SCHEMA_VERSION)
                .modules(new MessageSchemaModule())
                .migration(new MessageSchemaModule.Migration())
                .build();
    }

    /**
     * Stores this session's configuration as the current one, so later getSessionRealm and
     * sessionTransaction calls use the same file until another name is passed; for example, "abc"
     * opens session-abc.realm.
     */
    public Realm createOrRestoreSessionRealm(String sessionName) {
        mSessionConfiguration = getSessionConfiguration(sessionName);
        Timber.d("Opening or creating realm %s", mSessionConfiguration.getRealmFileName());
        return getSessionRealm();
    }

    /**
     * Helper method that opens a Realm instance. If the realm is corrupted, delete
     * it so that it gets recreated
     */
    private Realm getRealmInstance(RealmConfiguration realmConfiguration) {
        Realm realm;
        try {
            realm = Realm.getInstance(realmConfiguration);
        } catch (RealmFileException e) {
            ErrorReporter.reportError(e);
            // On a file error the data is lost: the file is deleted and opened again empty, and a
            // second failure is not caught, so it reaches the caller.
            Realm.deleteRealm(realmConfiguration);
            realm = Realm.getInstance(realmConfiguration);
        }
        return realm;
    }

    public RealmConfiguration getSessionConfiguration(String sessionName) {
        return new RealmConfiguration.Builder()
                .name("session-" + sessionName + ".realm")
                .encryptionKey(mAppConfiguration.getEncryptionKey())
                .schemaVersion(5)
                .modules(new SessionSchemaModule())
                .deleteRealmIfMigrationNeeded()
                .build();
    }

    public Realm getSessionRealm() {
        return getRealmInstance(mSessionConfiguration);
    }

    public void sessionTransaction(Realm.Transaction transaction) {
        // Opens a new Realm for the current session, which executeTransaction closes afterwards.
        executeTransaction(getSessionRealm(), transaction);
    }

    public Realm getFailedRequestDataRealm() {
        return getRealmInstance(mFailedRequestDataConfiguration);
    }

    public void actionDataTransaction(Realm.Transaction transaction) {
        executeTransaction(getFailedRequestDataRealm(), transaction);
    }

    public Realm getMessageRealm() {
        return getRealmInstance(mMessageConfiguration);
    }

    public void messageTransaction(Realm.Transaction transaction) {
        executeTransaction(getMessageRealm(), transaction);
    }

    public Realm getAppRealm() {
        return getRealmInstance(mAppConfiguration);
    }

    public void appTransaction(Realm.Transaction transaction) {
        executeTransaction(getAppRealm(), transaction);
    }

    private void executeTransaction(Realm realm, Realm.Transaction transaction) {
        try {
            realm.executeTransaction(transaction);
        } finally {
            // Runs in finally, so the Realm is released even when the transaction throws; the
            // exception still reaches the caller.
            realm.close();
        }
    }

    /**
     * Fetch the security encryption key for the Realm. Populate a new one if there does not
     * exist one yet.
     */
    private byte[] setupEncryptionKey() {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("REALM_FACTORY", Context.MODE_PRIVATE);
        byte[] key = getRealmKey(sharedPreferences);
        // An empty array means no key is stored, so the first start generates and saves one and
        // later starts decode the saved one.
        if (key.length == 0) {
            key = generateKey();
            saveRealmKey(sharedPreferences, key);
        }
        return key;
    }

    /**
     * Generates a key used for the encrypted Realm database.
     *
     * @return the generated key as byte[]
     */
    public byte[] generateKey() {
        // 64 random bytes, the key length Realm requires for encryption.
        byte[] key = new byte[64];
        new SecureRandom().nextBytes(key);
        return key;
    }

    /**
     * Fetch the security encryption key for the Realm if one exists.
     *
     * @param sharedPreferences sharedPreferences
     * @return returns the key as a byte array or an empty byte array if the key
     * does not exist
     */
    private byte[] getRealmKey(SharedPreferences sharedPreferences) {
        String keyString = sharedPreferences.getString("REALM_KEY", null);
        if (keyString == null) {
            return new byte[0];
        }

        return Base64.decode(keyString, Base64.DEFAULT);
    }

    /**
     * Stores the key used for the encrypted Realm database.
     *
     * @param sharedPreferences sharedPreferences
     * @param key the key as a byte array
     */
    private void saveRealmKey(SharedPreferences sharedPreferences, byte[] key) {
        sharedPreferences.edit()
                .putString("REALM_KEY", Base64.encodeToString(key, Base64.DEFAULT))
                .apply();
    }

    /**
     * Deletes the file of each session recorded as a SessionUser in the app database, then the app
     * database itself; the message and action-data files are left in place.
     */
    public void deleteAllRealms() {
        Realm realm = getAppRealm();
        List<SessionUser> realmUsers = realm.where(SessionUser.class).findAll();
        for (SessionUser user: realmUsers) {
            Realm.deleteRealm(getSessionConfiguration(user.getRealmName()));
        }
        // The app Realm is closed before its file is deleted, because Realm will not delete a file
        // that still has open instances.
        realm.close();
        Realm.deleteRealm(mAppConfiguration);
    }
}
