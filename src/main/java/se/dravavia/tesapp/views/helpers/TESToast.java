/*
 * Shows toasts and writes each one to the log with its kind just before showing it. Resource ids
 * are resolved with Context.getString, and the variants with args format them. Every public method
 * ends in the private show method.
 */
package se.dravavia.tesapp.views.helpers;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.StringRes;

import javax.inject.Inject;

import se.dravavia.tesapp.di.app.ApplicationScope;

import timber.log.Timber;

/**
 * Short messages to the user in four kinds. Errors and warnings stay longer on screen.
 */
@ApplicationScope
public class TESToast {

    /**
     * The injected context, used both to resolve strings and to create the toasts.
     */
    private final Context mContext;

    @Inject
    public TESToast(Context context) {
        mContext = context;
    }

    public void success(@StringRes int resId) {
        // success and warning resolve their text inline, while info and error pass it to their
        // String overloads.
        show("success", mContext.getString(resId), Toast.LENGTH_SHORT);
    }

    public void success(@StringRes int resId, Object... args) {
        show("success", mContext.getString(resId, args), Toast.LENGTH_SHORT);
    }

    public void info(@StringRes int resId) {
        info(mContext.getString(resId));
    }

    public void info(@StringRes int resId, Object... args) {
        info(mContext.getString(resId, args));
    }

    /**
     * For text that is already built, such as a message that does not come from resources.
     */
    public void info(String text) {
        show("info", text, Toast.LENGTH_SHORT);
    }

    public void warning(@StringRes int resId) {
        show("warning", mContext.getString(resId), Toast.LENGTH_LONG);
    }

    public void warning(@StringRes int resId, Object... args) {
        show("warning", mContext.getString(resId, args), Toast.LENGTH_LONG);
    }

    public void error(@StringRes int resId) {
        error(mContext.getString(resId));
    }

    public void error(@StringRes int resId, Object... args) {
        error(mContext.getString(resId, args));
    }

    public void error(String text) {
        show("error", text, Toast.LENGTH_LONG);
    }

    private void show(String kind, String text, int duration) {
        // Logged at info level with its kind, so what the user was told can be traced in the log
        // later.
        Timber.i("Toast %s: %s", kind, text);
        Toast.makeText(mContext, text, duration).show();
    }
}
