package se.dravavia.tesapp.utils;

import se.dravavia.tesapp.ErrorReporter;
import se.dravavia.tesapp.tesrest.actionhandler.BaseAction;

import timber.log.Timber;

/**
 * Shared handling of REST actions.
 */
public final class ActionUtil {

    private ActionUtil() {
    }

    /**
     * Logs and reports an action that failed.
     */
    public static void errorWhenExecutingAction(BaseAction<?> action, Throwable throwable) {
        Timber.e(throwable, "Error when executing %s", action);
        ErrorReporter.reportError(throwable);
    }
}
