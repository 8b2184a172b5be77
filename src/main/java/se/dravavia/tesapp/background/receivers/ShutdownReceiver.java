/*
 * Logs the user out when a broadcast arrives, using the login manager passed to the constructor.
 */
package se.dravavia.tesapp.background.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import javax.inject.Inject;

import se.dravavia.tesapp.managers.login.LoginManager;

import timber.log.Timber;

public class ShutdownReceiver extends BroadcastReceiver {

    private LoginManager mLoginManager;

    @Inject
    public ShutdownReceiver(LoginManager loginManager) {
        mLoginManager = loginManager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Timber.i("Received Shutdown Intent");
        // The intent's action and extras are never checked, so every delivery logs out.
        mLoginManager.logout();
    }
}
