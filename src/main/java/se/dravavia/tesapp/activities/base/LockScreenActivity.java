package se.dravavia.tesapp.activities.base;

import android.content.Intent;

import se.dravavia.tesapp.activities.LoginActivity;

/**
 * A screen that needs a session. On resume with a session it runs onResumeWithSession; without
 * one, if lockScreenEnabled, it closes and opens the login screen. The pause hook runs only after
 * a resume that ran with the session.
 */
public abstract class LockScreenActivity extends BaseActivity {

    private boolean mResumedWithSession;

    @Override
    public void onResume() {
        super.onResume();
        if (mSession.hasSession()) {
            mResumedWithSession = true;
            onResumeWithSession();
        } else if (lockScreenEnabled()) {
            startActivity(new Intent(this, LoginActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mResumedWithSession) {
            mResumedWithSession = false;
            onPauseIfOnResumeWithSessionWasExecuted();
        }
    }

    protected void onResumeWithSession() {
    }

    public void onPauseIfOnResumeWithSessionWasExecuted() {
    }

    protected boolean lockScreenEnabled() {
        return true;
    }
}
