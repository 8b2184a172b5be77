package se.dravavia.tesapp.activities;

import android.content.Intent;
import android.os.Bundle;

import se.dravavia.tesapp.activities.delegates.LogoutAssistant;
import se.dravavia.tesapp.fragments.login.WelcomeSplashFragment;

/**
 * The launcher. With a session it goes on to the main screen; otherwise it shows the welcome
 * splash, whose start button opens the login screen. After a throw-out it shows the reason.
 */
public class LoginActivity extends se.dravavia.tesapp.activities.base.BaseActivity implements WelcomeSplashFragment.OnWelcomeClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String reason = intent.getStringExtra(LogoutAssistant.EXTRA_LOGOUT_REASON);
        if (reason != null) {
            showAlert(se.dravavia.tesapp.R.string.logged_out, reason, se.dravavia.tesapp.R.string.logged_out);
        }
        if (mSession.hasSession() && !intent.getBooleanExtra(LogoutAssistant.EXTRA_LOGOUT, false)) {
            mNavigator.navigateToMainActivity();
        } else if (savedInstanceState == null) {
            setDefaultFragment(new WelcomeSplashFragment());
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
