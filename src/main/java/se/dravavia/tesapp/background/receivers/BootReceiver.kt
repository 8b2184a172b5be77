package se.dravavia.tesapp.background.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import javax.inject.Inject

import se.dravavia.tesapp.TESApp
import se.dravavia.tesapp.managers.login.LoginManager

import timber.log.Timber

/**
 * Registered by the screens for the phone's shutdown: a phone that shuts down logs out.
 */
class BootReceiver : BroadcastReceiver() {

    @Inject lateinit var mLoginManager: LoginManager

    override fun onReceive(context: Context, intent: Intent) {
        (context.applicationContext as TESApp).component().inject(this)
        if (Intent.ACTION_SHUTDOWN == intent.action && mLoginManager.isAuthorized) {
            Timber.i("Phone shuts down, logging out")
            mLoginManager.logout()
        }
    }
}
