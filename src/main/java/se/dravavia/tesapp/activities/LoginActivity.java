package se.dravavia.tesapp.activities;

import android.content.Intent;
import android.os.Bundle;

import se.dravavia.tesapp.R;
import se.dravavia.tesapp.activities.base.BaseActivity;
import se.dravavia.tesapp.activities.delegates.LogoutAssistant;
import se.dravavia.tesapp.fragments.login.WelcomeSplashFragment;

/**
 * The launcher. With a session it goes on to the main screen; otherwise to the login screen, on a
 * first start (no server set up yet) through the welcome splash. After a throw-out it shows why.
 */
public class LoginActivity extends BaseActivity implements WelcomeSplashFragment.OnWelcomeClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        boolean loggedOut = intent.getBooleanExtra(LogoutAssistant.EXTRA_LOGOUT, false);
        // Thrown out (or a failed background login): the session is cleaned up here, locally.
        if (loggedOut && savedInstanceState == null && mSession.hasSession()) {
            mComponent.loginManager().logout(true);
        }
        String reason = intent.getStringExtra(LogoutAssistant.EXTRA_LOGOUT_REASON);
        if (reason != null) {
            showAlert(R.string.logged_out, reason, R.string.logged_out);
        }
        if (mSession.hasSession() && !loggedOut) {
            mNavigator.navigateToMainActivity();
        } else if (savedInstanceState == null) {
            if (mComponent.applicationSettings().isConfigured()) {
                mNavigator.navigateToLogin();
            } else {
                setDefaultFragment(new WelcomeSplashFragment());
            }
        }
    }

    @Override
    public void onWelcomeStartClick() {
        mNavigator.navigateToLogin();
    }

    @Override
    public String toString() {
        return "LoginActivity";
    }
}
