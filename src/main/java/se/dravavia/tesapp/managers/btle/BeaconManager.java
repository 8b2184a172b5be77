/*
 * Schedules the beacon battery scans through AlarmManager as a repeating inexact alarm that
 * broadcasts to BeaconBatteryReceiver; triggerBatteryScan starts BeaconService at once instead.
 * Start and cancel both build the same PendingIntent, which is what lets cancel find the alarm
 * that start set.
 */
package se.dravavia.tesapp.managers.btle;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import javax.inject.Inject;

import se.dravavia.tesapp.background.receivers.BeaconBatteryReceiver;
import se.dravavia.tesapp.background.services.BeaconService;
import se.dravavia.tesapp.di.app.ApplicationScope;

/**
 * Schedules the scans that read the battery status of the BLE beacons (BeaconBatteryReceiver
 * starts BeaconService).
 */
@ApplicationScope
public class BeaconManager {

    private final Context mContext;
    private final AlarmManager mAlarmManager;

    @Inject
    public BeaconManager(Context context, AlarmManager alarmManager) {
        mContext = context;
        mAlarmManager = alarmManager;
    }

    /**
     * @param intervalMinutes minutes between scans; 0 or less schedules none
     */
    public void startBatteryStatusAlarm(int intervalMinutes) {
        if (intervalMinutes > 0) {
            // For example, 15 minutes gives 900000 ms; the long literal makes the product a long,
            // not an int.
            long interval = intervalMinutes * 60_000L;
            // The first alarm fires one interval from now on the elapsed-realtime clock, which
            // wakes the device and is unaffected by wall-clock changes.
            mAlarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + interval, interval, batteryStatusIntent());
        }
    }

    public void cancelBatteryStatusAlarm() {
        mAlarmManager.cancel(batteryStatusIntent());
    }

    public void triggerBatteryScan() {
        mContext.startService(new Intent(mContext, BeaconService.class));
    }

    /**
     * The request code and target are the same on each call, so the system treats these intents as
     * equal and FLAG_UPDATE_CURRENT reuses the existing one.
     */
    private PendingIntent batteryStatusIntent() {
        return PendingIntent.getBroadcast(mContext, 0, new Intent(mContext, BeaconBatteryReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
