package se.dravavia.tesapp.fragments.base;

import android.app.Activity;
import android.content.Intent;

import se.dravavia.tesapp.activities.LoginActivity;
import se.dravavia.tesapp.mvp.presenters.Presenter;
import se.dravavia.tesapp.mvp.views.View;

/**
 * A screen that needs a logged-in session. Without one it does not subscribe and sends the user
 * to the login screen.
 */
public abstract class SessionFragment<P extends Presenter<V>, V extends View> extends PresenterFragment<P, V> {

    @Override
    protected boolean canSubscribe() {
        if (mSession.hasSession()) {
            return true;
        }
        Activity activity = getActivity();
        activity.startActivity(new Intent(activity, LoginActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        activity.finish();
        return false;
    }
}
