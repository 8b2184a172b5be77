/*
 * Provides hardware helpers for other parts of the app: connectivity checks through the system
 * ConnectivityManager, and timed wake locks from the injected PowerManager. wakePhone and
 * wakePhonePartial each take their own lock if none is held and post a delayed message to a
 * private Handler. When that message arrives, the handler calls clearWakeLock or
 * clearWakeLockPartial, which release the lock and null the field so the next wake call builds a
 * fresh one. The two lock kinds use separate fields, toggle flags and message codes, so they never
 * cancel each other's timers.
 */
package se.dravavia.tesapp.managers.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;

import java.lang.ref.WeakReference;

import javax.inject.Inject;

import se.dravavia.tesapp.di.app.ApplicationScope;

import timber.log.Timber;

/**
 * A class for handling HW specific functionality that is needed in multiple places in the program.
 * Declared as a Singleton so it is possible to #Inject and reference where needed.
 */
@ApplicationScope
public final class DeviceManager {
    /**
     * Flipped on every wakePhone call, so only the first, third, fifth… calls act; the partial
     * flag below works the same way for wakePhonePartial.
     */
    private boolean mWakePhone = true;
    private boolean mWakePhonePartial = true;
    private Context mContext;
    private WakeLockHandler mWakeLockHandler;
    /**
     * Null means no lock from this manager is pending release; a non-null lock is reused and only
     * its release timer is pushed back.
     */
    PowerManager.WakeLock mWakeLock;
    PowerManager.WakeLock mWakeLockPartial;
    private PowerManager mPowerManager;
    /**
     * Distinct "what" codes let removeMessages cancel one lock's timer without touching the
     * other's.
     */
    private static final int MSG_RELEASE_WAKE_LOCK = 400;
    private static final int MSG_RELEASE_WAKE_LOCK_PARTIAL = 500;

    /**
     * Runs the delayed release on the Looper of the thread that constructs DeviceManager, reaching
     * the manager through a WeakReference so queued messages don't keep it strongly reachable.
     */
    private static class WakeLockHandler extends Handler {
        private WeakReference<DeviceManager> deviceManagerWeakReference;

        private WakeLockHandler(DeviceManager deviceManager) {
            deviceManagerWeakReference = new WeakReference<>(deviceManager);
        }

        @Override
        public void handleMessage(Message msg) {
            // Unrecognised codes fall through to the base Handler, which ignores them.
            switch (msg.what) {
                case DeviceManager.MSG_RELEASE_WAKE_LOCK:
                    deviceManagerWeakReference.get().clearWakeLock();
                    break;
                case DeviceManager.MSG_RELEASE_WAKE_LOCK_PARTIAL:
                    deviceManagerWeakReference.get().clearWakeLockPartial();
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }

    @Inject
    public DeviceManager(Context context, PowerManager powerManager) {
        mContext = context;
        mPowerManager = powerManager;
        // Created once per manager; every delayed release message in this class goes through this
        // single handler.
        mWakeLockHandler = new WakeLockHandler(this);
    }

    /**
     * Method used to determine if internet connection is active.
     *
     * @return true if connected, false if not.
     */
    @Deprecated
    public boolean hasInternetConnection() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // False when the device has no active network or that network reports it isn't connected.
        return activeNetwork != null
                && activeNetwork.isConnected();
    }

    /**
     * Method used to determine which internet connection is active.
     *
     * @return true if the active connection matches the given ConnectivityManager type, false otherwise.
     */
    @Deprecated
    public boolean hasInternetConnection(int connectionType) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork;
        // Without a ConnectivityManager the method falls through with a null network and returns
        // false.
        if (connectivityManager != null) {
            activeNetwork = connectivityManager.getActiveNetworkInfo();
        } else {
            activeNetwork = null;
        }

        // Example: passing ConnectivityManager.TYPE_WIFI while the active network is mobile data
        // gives false, even though a connection exists.
        return activeNetwork != null
                && (activeNetwork.getType() == connectionType)
                && activeNetwork.isConnected();
    }

    /**
     * Wakes the phone screen for 15 seconds. Every other call is ignored.
     */
    @Deprecated
    public void wakePhone() {
        // Trace: call 1 acquires the lock and schedules release at 15 s; call 2 only flips the
        // flag; call 3 at 10 s finds the lock still set, cancels the old timer and schedules
        // release 15 s later, at 25 s.
        if (mWakePhone) {
            if (mWakeLock == null) {
                Timber.d("-------------Wake up------------");
                mWakeLock = mPowerManager.newWakeLock((PowerManager.FULL_WAKE_LOCK
                        | PowerManager.ACQUIRE_CAUSES_WAKEUP), "DEVICE_MANAGER_PHONE_WAKEUP");
                mWakeLock.acquire();
            }

            // Clear old message first
            mWakeLockHandler.removeMessages(MSG_RELEASE_WAKE_LOCK);

            Message msg = mWakeLockHandler.obtainMessage(MSG_RELEASE_WAKE_LOCK);
            // 15000 ms matches the 15 second screen wake described above.
            mWakeLockHandler.sendMessageDelayed(msg, 15000);
        }

        // Flipped even when the call did nothing, which is what makes alternate calls no-ops.
        mWakePhone = !mWakePhone;
    }

    /**
     * Keeps the CPU awake with a partial wake lock for 30 seconds. Every other call is ignored.
     */
    public void wakePhonePartial() {
        if (mWakePhonePartial) {
            if (mWakeLockPartial == null) {
                Timber.d("-------------Wake up------------");
                mWakeLockPartial = mPowerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                        "DEVICE_MANAGER_PHONE_WAKEUP_PARTIAL");
                mWakeLockPartial.acquire();
            }

            // Clear old message first
            mWakeLockHandler.removeMessages(MSG_RELEASE_WAKE_LOCK_PARTIAL);

            Message msg = mWakeLockHandler.obtainMessage(MSG_RELEASE_WAKE_LOCK_PARTIAL);
            // 3 * 10000 = 30000 ms, so the partial lock lasts 30 seconds after the latest acting
            // call.
            mWakeLockHandler.sendMessageDelayed(msg, 3 * 10000);
        }

        mWakePhonePartial = !mWakePhonePartial;
    }

    private void clearWakeLock() {
        if (mWakeLock != null) {
            Timber.d("MSG_RELEASE_WAKE_LOCK");

            // isHeld guards against releasing a lock the system no longer holds; any failure is
            // logged rather than thrown back into the handler.
            try {
                if (mWakeLock.isHeld()) {
                    mWakeLock.release();
                }
            } catch (Exception e) {
                Timber.e(e, "Release wakelock failed");
            }
            // Cleared even when release failed, so the next wake call always creates a new lock.
            mWakeLock = null;
        }
    }

    private void clearWakeLockPartial() {
        if (mWakeLockPartial != null) {
            Timber.d("MSG_RELEASE_PARTIAL_WAKE_LOCK");
            try {
                if (mWakeLockPartial.isHeld()) {
                    mWakeLockPartial.release();
                }
            } catch (Exception e) {
                Timber.e(e, "Release wakelock failed");
            }
            mWakeLockPartial = null;
        }
    }
}
