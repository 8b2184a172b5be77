package se.dravavia.tesapp.utils;

import android.os.Handler;
import android.os.Looper;

import javax.inject.Inject;

import se.dravavia.tesapp.di.app.ApplicationScope;

/**
 * A Handler on the main looper, for posting work to the UI thread.
 */
@ApplicationScope
public class MainThread extends Handler {

    @Inject
    public MainThread() {
        super(Looper.getMainLooper());
    }
}
