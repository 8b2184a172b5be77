/*
 * Registers itself as the ClientManager's connection listener and keeps the last reported state of
 * the primary and secondary client. When both are disconnected it posts one task three minutes
 * later that turns the current activity's action bar red with a disconnected title and, with a
 * session and alarm permission, plays a no-connection alert. A CONNECTED state on either side
 * cancels that task, resets the timing and restores the bar. setCurrentActivity and
 * refreshActionBar use the time of the first full disconnect to decide whether the indicator is
 * due yet.
 */
package se.dravavia.tesapp.network;

import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.ActionBar;

import javax.inject.Inject;

import se.dravavia.android.network.client.ClientState;
import se.dravavia.tesapp.R;
import se.dravavia.tesapp.activities.base.ToolbarActivity;
import se.dravavia.tesapp.di.app.ApplicationScope;
import se.dravavia.tesapp.domain.CheckPermission;
import se.dravavia.tesapp.managers.AlarmSoundManager;
import se.dravavia.tesapp.managers.login.Session;

/**
 * Tracks the client connection states and shows a disconnected indicator in the current activity's action bar.
 */
@ApplicationScope
public class ClientStateListener implements ConnectionListener {
    /**
     * 3 × 60 × 1000 = 180000 ms, the wait before the disconnected indicator and alert.
     */
    private static final int DISCONNECT_TIME = 3 * 60 * 1000;
    private CheckPermission mPerm;
    private AlarmSoundManager mAlarmSoundManager;
    private final Session mSession;
    private final Handler mHandler;

    /**
     * Null until the primary first reports, so the both-disconnected branch cannot run before
     * then; the secondary starts as DISCONNECTED, so a setup with only a primary can still reach
     * it.
     */
    private ClientState mPrimary;
    private ClientState mSecondary = ClientState.DISCONNECTED;

    private ToolbarActivity mCurrentActivity;
    /**
     * Time of the first both-disconnected report, 0 otherwise. With 0 the elapsed time in
     * setCurrentActivity always exceeds 180000 ms, so the bar updates at once.
     */
    private long mAllDisconnected;
    /**
     * Keeps one delayed task per disconnected spell.
     */
    private boolean mMessageSent;

    @Inject
    public ClientStateListener(ClientManager clientManager, CheckPermission perm,
                               AlarmSoundManager alarmSoundManager,
                               Session session) {
        mPerm = perm;
        mAlarmSoundManager = alarmSoundManager;
        mSession = session;

        clientManager.setConnectionListener(this);
        // A Handler made without a looper binds to the constructing thread's looper, so the
        // delayed task runs on that thread.
        mHandler = new Handler();
    }

    /**
     * Example: both down at time T and an activity set at T + 60000 ms gives 60000 < 180000, so
     * the bar is left to the delayed task.
     */
    public void setCurrentActivity(ToolbarActivity currentActivity) {
        mCurrentActivity = currentActivity;

        if (System.currentTimeMillis() - mAllDisconnected >= DISCONNECT_TIME) {
            updateActionBar();
        }
    }

    @Override
    public void onClientStateChanged(ClientState state, boolean primary) {
        // Any non-primary report lands in mSecondary, so with more than two clients the latest
        // such report wins.
        if (primary)
            mPrimary = state;
        else
            mSecondary = state;

        if (mPrimary == ClientState.DISCONNECTED && mSecondary == ClientState.DISCONNECTED) {

            if (!mMessageSent) {
                // The task re-checks both states because states other than CONNECTED, such as a
                // connecting one, do not cancel it.
                mHandler.postDelayed(() -> {
                    if (mCurrentActivity != null) {
                        updateActionBar();
                    }

                    if (mPrimary == ClientState.DISCONNECTED && mSecondary == ClientState.DISCONNECTED
                            && mSession.hasSession()
                            && mPerm.checkPermissionAlarm()) {
                        mAlarmSoundManager.playNoConnectionAlert();
                    }

                    // Cleared so a later disconnect report can post a new task.
                    mMessageSent = false;
                }, DISCONNECT_TIME);

                mMessageSent = true;
            }

            // Set only once per spell, so repeated disconnect reports do not push the start time
            // forward.
            if (mAllDisconnected == 0) {
                mAllDisconnected = System.currentTimeMillis();
            }
        } else if(mPrimary == ClientState.CONNECTED || mSecondary == ClientState.CONNECTED) {
            // Removes every pending callback and message on this handler, which cancels the
            // delayed disconnect task.
            mHandler.removeCallbacksAndMessages(null);
            mMessageSent = false;
            mAllDisconnected = 0;
            // Skipped until an activity is set; setCurrentActivity updates the bar then.
            if (mCurrentActivity != null) {
                // runOnUiThread puts the bar change on the activity's UI thread whichever thread
                // reported the state.
                mCurrentActivity.runOnUiThread(this::updateActionBar);
            }
        }
    }

    /**
     * Needs mCurrentActivity set; does nothing without alarm permission or an action bar. Shows
     * red with the disconnected title when both are down, otherwise the activity's normal colour
     * and no title.
     */
    final void updateActionBar() {
        if (mPerm.checkPermissionAlarm()) {
            ActionBar actionBar = mCurrentActivity.getSupportActionBar();
            if (actionBar != null) {
                if (mPrimary == ClientState.DISCONNECTED && mSecondary == ClientState.DISCONNECTED) {
                    actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(mCurrentActivity, R.color.button_red_color_active)));
                    actionBar.setDisplayShowTitleEnabled(true);
                    actionBar.setTitle(R.string.toolbar_title_disconnected);
                } else {
                    mCurrentActivity.resetActionBarColor();
                    actionBar.setDisplayShowTitleEnabled(false);
                }
            }
        }
    }

    /**
     * Within 180000 ms of the first full disconnect the bar is reset to its normal colour rather
     * than showing the indicator early; needs mCurrentActivity set.
     */
    public void refreshActionBar() {
        if (System.currentTimeMillis() - mAllDisconnected >= DISCONNECT_TIME) {
            updateActionBar();
        } else {
            mCurrentActivity.resetActionBarColor();
        }
    }
}
