package se.dravavia.tesapp.activities.delegates;

import android.content.Context;
import android.content.Intent;

import se.dravavia.tesapp.activities.LoginActivity;
import se.dravavia.tesapp.managers.ActivityLifecycleManager;
import se.dravavia.tesapp.tesrest.MultipleUsersLoggedInException;

/**
 * Throws the user out: the login screen opens as the only screen, cleans up the session locally
 * (the server already ended it) and shows why.
 */
public final class LogoutAssistant {

    public static final String EXTRA_LOGOUT = "logout";
    public static final String EXTRA_LOGOUT_REASON = "logout_reason";

    private LogoutAssistant() {
    }

    public static void throwOut(ActivityLifecycleManager lifecycleManager, Context context, Throwable error) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(EXTRA_LOGOUT, true);
        intent.putExtra(EXTRA_LOGOUT_REASON, LogoutErrorHandler.INSTANCE.getErrorStringResource(context, error));
        lifecycleManager.startActivity(intent, true);
    }

    public static void throwOutMultiUser(ActivityLifecycleManager lifecycleManager, Context context,
                                         MultipleUsersLoggedInException error) {
        throwOut(lifecycleManager, context, error);
    }
}
