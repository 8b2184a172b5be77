package se.dravavia.tesapp.background.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import javax.inject.Inject

import se.dravavia.tesapp.TESApp
import se.dravavia.tesapp.managers.btle.BeaconManager

/**
 * Fired by the battery status alarm of BeaconManager; starts a beacon battery scan.
 */
class BeaconBatteryReceiver : BroadcastReceiver() {

    @Inject lateinit var mBeaconManager: BeaconManager

    override fun onReceive(context: Context, intent: Intent) {
        (context.applicationContext as TESApp).component().inject(this)
        mBeaconManager.triggerBatteryScan()
    }
}
