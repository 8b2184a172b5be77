/*
 * Wraps one private preferences file. setConnectionSettings writes the whole connection setup in
 * one edit, the getters read it back with fallbacks, and the full-address getters join address and
 * port through UrlUtil. isConfigured treats a saved primary address as the sign that setup was
 * done. The federated login flag is written on its own, from the server's auth config.
 */
package se.dravavia.tesapp.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import javax.inject.Inject;

import se.dravavia.android.network.outgoing.payload.requests.LoginRequest;
import se.dravavia.tesapp.di.app.ApplicationScope;
import se.dravavia.tesapp.tesrest.tes.UrlUtil;
import se.dravavia.tesapp.tesrest.model.actiondata.connection.ExternalAuthReceivedData;
import se.dravavia.tesapp.tesrest.tes.connection.Connection;

/**
 * The device's connection settings (server addresses, ports, transports) and its phone name and
 * number, kept in shared preferences.
 */
@ApplicationScope
public class ApplicationSettings implements LoginRequest.DeviceSettings {

    private static final String PREFS = "APPLICATION_SETTINGS";
    private static final String SHOW_VISIT_TIME = "SHOW_VISIT_TIME";
    private static final String PHONE_NAME = "phone_name";
    private static final String PHONE_NUMBER = "phone_number";
    private static final String PRIMARY_ADDRESS = "primary_address";
    private static final String PRIMARY_PORT = "primary_port";
    private static final String PRIMARY_TRANSPORT = "primary_transport";
    private static final String SECONDARY_ADDRESS = "secondary_address";
    private static final String SECONDARY_PORT = "secondary_port";
    private static final String SECONDARY_TRANSPORT = "secondary_transport";
    private static final String FEDERATED_AUTH = "federated_auth";
    /**
     * This is the port both port getters return when no port was saved.
     */
    private static final int DEFAULT_PORT = 10000;

    private final SharedPreferences mPrefs;

    @Inject
    public ApplicationSettings(Context context) {
        // Context.MODE_PRIVATE keeps the file to this app; the class is application scoped, so one
        // instance reads and writes it.
        mPrefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void setConnectionSettings(String phoneName, String phoneNumber,
                                      String primaryAddress, int primaryPort, Connection.Transport primaryTransport,
                                      String secondaryAddress, int secondaryPort, Connection.Transport secondaryTransport) {
        // One editor and one apply, so all eight values land together; apply writes to disk in the
        // background. Transports are stored by enum name, for the transport getters to parse back.
        mPrefs.edit()
                .putString(PHONE_NAME, phoneName)
                .putString(PHONE_NUMBER, phoneNumber)
                .putString(PRIMARY_ADDRESS, primaryAddress)
                .putInt(PRIMARY_PORT, primaryPort)
                .putString(PRIMARY_TRANSPORT, primaryTransport.name())
                .putString(SECONDARY_ADDRESS, secondaryAddress)
                .putInt(SECONDARY_PORT, secondaryPort)
                .putString(SECONDARY_TRANSPORT, secondaryTransport.name())
                .apply();
    }

    public boolean isConfigured() {
        // An empty or missing primary address reads as not configured; the secondary address does
        // not count.
        return !TextUtils.isEmpty(getPrimaryAddress());
    }

    @Override
    public String getPhoneName() {
        // Unset texts read as empty strings, never null.
        return mPrefs.getString(PHONE_NAME, "");
    }

    @Override
    public String getPhoneNumber() {
        return mPrefs.getString(PHONE_NUMBER, "");
    }

    @Override
    public String getPrimaryAddress() {
        return mPrefs.getString(PRIMARY_ADDRESS, "");
    }

    public int getPrimaryPort() {
        return mPrefs.getInt(PRIMARY_PORT, DEFAULT_PORT);
    }

    public Connection.Transport getPrimaryTransport() {
        // The stored name is turned back into the enum; with nothing stored, Transport.DEFAULT is
        // used.
        return Connection.Transport.valueOf(mPrefs.getString(PRIMARY_TRANSPORT, Connection.Transport.DEFAULT.name()));
    }

    @Override
    public String getSecondaryAddress() {
        return mPrefs.getString(SECONDARY_ADDRESS, "");
    }

    public int getSecondaryPort() {
        return mPrefs.getInt(SECONDARY_PORT, DEFAULT_PORT);
    }

    public Connection.Transport getSecondaryTransport() {
        return Connection.Transport.valueOf(mPrefs.getString(SECONDARY_TRANSPORT, Connection.Transport.DEFAULT.name()));
    }

    /**
     * The primary server's URL, built from its address and port.
     */
    public String getFullPrimaryAddress() {
        // The port is passed as text, so for example 10000 becomes "10000".
        return UrlUtil.createCompleteAddress(getPrimaryAddress(), String.valueOf(getPrimaryPort()));
    }

    /**
     * The secondary server's URL, or "" when no secondary address is set.
     */
    public String getFullSecondaryAddress() {
        String address = getSecondaryAddress();
        // Checking first keeps an unset secondary from being combined with the default port.
        return TextUtils.isEmpty(address) ? "" : UrlUtil.createCompleteAddress(address, String.valueOf(getSecondaryPort()));
    }

    public void setPhoneNumberAndName(String phoneNumber, String phoneName) {
        // Changes only the name and number, leaving the server settings as they are.
        mPrefs.edit().putString(PHONE_NUMBER, phoneNumber).putString(PHONE_NAME, phoneName).apply();
    }

    /**
     * The server's login setting: federated login, unless the server is used as a DM80 only.
     */
    public void setExternalAuthConfig(ExternalAuthReceivedData config, boolean dm80Only) {
        // For example, enabled true with dm80Only true stores false; only enabled true with
        // dm80Only false stores true.
        mPrefs.edit().putBoolean(FEDERATED_AUTH, config.enabled && !dm80Only).apply();
    }

    public boolean isFederatedAuth() {
        // False until setExternalAuthConfig has stored a value.
        return mPrefs.getBoolean(FEDERATED_AUTH, false);
    }

    /**
     * Whether timeline rows show the visits' start times (on unless turned off).
     */
    public boolean getShowVisitTime() {
        return mPrefs.getBoolean(SHOW_VISIT_TIME, true);
    }
}
