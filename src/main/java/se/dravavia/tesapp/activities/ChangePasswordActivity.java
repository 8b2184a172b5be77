/*
 * Collects the old password and the new one twice, checks locally that the new one is non-empty
 * and repeated, then sends a ChangePasswordAction. With a session the action goes through
 * addAction under the session's department. Without one it goes through changePassword with the
 * primary address and transport from ApplicationSettings. The reply is observed on the main
 * thread, and the subscription is kept so that onDestroy can dispose it.
 */
package se.dravavia.tesapp.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import se.dravavia.tesapp.R;
import se.dravavia.tesapp.TESApp;
import se.dravavia.tesapp.activities.base.BaseActivity;
import se.dravavia.tesapp.data.ApplicationSettings;
import se.dravavia.tesapp.tesrest.ServerHandler;
import se.dravavia.tesapp.tesrest.actionhandler.actions.ChangePasswordAction;
import se.dravavia.tesapp.tesrest.model.actiondata.login.ChangePasswordSentData;

/**
 * Changes the user's password on the server: old password, new password twice. After a change a
 * logged-in user goes on to the main screen; one whose password has expired (no session yet) goes
 * back to the login.
 */
public class ChangePasswordActivity extends BaseActivity {

    private Disposable mDisposable;

    public static void starter(Activity activity) {
        activity.startActivity(new Intent(activity, ChangePasswordActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        EditText oldPassword = findViewById(R.id.old_password);
        EditText newPassword = findViewById(R.id.new_password);
        EditText repeatPassword = findViewById(R.id.repeat_password);
        findViewById(R.id.change_password_button).setOnClickListener(v -> {
            String newText = newPassword.getText().toString();
            // Only the new password is checked here, and the old one may be empty. An empty or
            // mismatched new password shows the error and sends nothing.
            if (newText.isEmpty() || !newText.equals(repeatPassword.getText().toString())) {
                error(R.string.passwords_do_not_match);
                return;
            }
            ChangePasswordAction action = new ChangePasswordAction();
            action.setChangePasswordSentData(new ChangePasswordSentData(
                    mSession.getIdentifier(), oldPassword.getText().toString(), newText));
            progressDialog(R.string.change_password);
            ServerHandler serverHandler = TESApp.getRestComponent().getServerHandler();
            ApplicationSettings settings = mComponent.applicationSettings();
            // Read once per click and captured by both callbacks, so the step after success
            // follows the path the request was sent by.
            boolean loggedIn = mSession.hasSession();
            // Each click replaces mDisposable, so onDestroy disposes only the latest request.
            mDisposable = (loggedIn ? serverHandler.addAction(action, mSession.getDepartmentGuid(), false)
                    : serverHandler.changePassword(settings.getFullPrimaryAddress(), settings.getPrimaryTransport(), action))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(body -> {
                        // Progress is dismissed before the result message on both outcomes.
                        dismissProgress();
                        success(R.string.password_changed);
                        if (loggedIn) {
                            mNavigator.navigateToMainActivity();
                        } else {
                            // Without a session the activity just finishes, which returns to the
                            // screen below it.
                            finish();
                        }
                    }, e -> {
                        dismissProgress();
                        error(R.string.password_change_failed);
                    });
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing drops a reply still pending, so its callbacks do not run on a destroyed
        // activity.
        if (mDisposable != null) mDisposable.dispose();
    }

    @Override
    public String toString() {
        return "ChangePasswordActivity";
    }
}
