package se.dravavia.tesapp.network;

import android.graphics.drawable.ColorDrawable;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;

import se.dravavia.tesapp.R;
import se.dravavia.tesapp.activities.base.ToolbarActivity;
import se.dravavia.tesapp.domain.CheckPermission;
import se.dravavia.tesapp.managers.AlarmSoundManager;
import se.dravavia.tesapp.tesrest.AlarmConnectionMonitor;
import se.dravavia.tesapp.utils.MainThread;

import timber.log.Timber;

/**
 * Follows the alarm connection to the server (the REST twin of ClientStateListener) and alerts an
 * alarm operator when it is lost: at once, or when a pending delay has run out. The shown screen's
 * action bar turns red with a warning while it stays lost, as ClientStateListener shows it.
 */
public class ConnectionListenerImpl implements AlarmConnectionMonitor.ConnectionListener {

    private static final long DIALOG_DELAY_MS = 60_000;

    private final CheckPermission mPerm;
    private final AlarmSoundManager mAlarmSoundManager;
    private final MainThread mMainThread;
    private final Runnable mDelayOver = this::delayOver;

    private boolean mConnected = true;
    /**
     * While false (during a department change) a lost connection is not alerted; the next
     * successful connection sets it again.
     */
    private boolean mNeedsValidToken = true;
    private boolean mDelayed;
    private ToolbarActivity mCurrentActivity;

    public ConnectionListenerImpl(CheckPermission perm, AlarmSoundManager alarmSoundManager, MainThread mainThread) {
        mPerm = perm;
        mAlarmSoundManager = alarmSoundManager;
        mMainThread = mainThread;
    }

    @Override
    public void onConnectedStatusChanged(boolean status) {
        mMainThread.post(() -> {
            mConnected = status;
            if (status) {
                mNeedsValidToken = true;
            }
            updateUI();
        });
    }

    /**
     * The periodic server connection check (ServerConnectionReceiver): alerts again while the
     * connection stays lost.
     */
    public void onServerConnectionCheckTimedOut() {
        mMainThread.post(this::updateUI);
    }

    public void setCurrentActivity(ToolbarActivity currentActivity) {
        mCurrentActivity = currentActivity;
    }

    public void setNeedsValidToken(boolean needsValidToken) {
        mNeedsValidToken = needsValidToken;
    }

    /**
     * Alerts when the connection is lost, unless a delay is pending or the token is not needed.
     */
    public void updateUI() {
        if (!mConnected && mNeedsValidToken && !mDelayed && mPerm.checkPermissionAlarm()) {
            Timber.w("No connection to the alarm server");
            mAlarmSoundManager.playNoConnectionAlert();
        }
        ActionBar actionBar = mCurrentActivity == null ? null : mCurrentActivity.getSupportActionBar();
        if (actionBar != null && mPerm.checkPermissionAlarm()) {
            if (!mConnected && mNeedsValidToken) {
                actionBar.setBackgroundDrawable(new ColorDrawable(
                        ContextCompat.getColor(mCurrentActivity, R.color.button_red_color_active)));
                actionBar.setDisplayShowTitleEnabled(true);
                actionBar.setTitle(R.string.toolbar_title_disconnected);
            } else {
                mCurrentActivity.resetActionBarColor();
                actionBar.setDisplayShowTitleEnabled(false);
            }
        }
    }

    /**
     * Holds the alert back for a while, e.g. while a new department registers.
     */
    public void delayDialog() {
        mDelayed = true;
        mMainThread.removeCallbacks(mDelayOver);
        mMainThread.postDelayed(mDelayOver, DIALOG_DELAY_MS);
    }

    private void delayOver() {
        mDelayed = false;
        updateUI();
    }
}
