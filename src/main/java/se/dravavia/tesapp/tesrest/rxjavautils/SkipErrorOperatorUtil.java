package se.dravavia.tesapp.tesrest.rxjavautils;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;

import timber.log.Timber;

public final class SkipErrorOperatorUtil {

    private SkipErrorOperatorUtil() {
    }

    /**
     * Errors of actions reach their callers.
     */
    public static boolean showError() {
        return true;
    }

    /**
     * Ends the stream without its error; the error is only logged.
     */
    public static <T> ObservableTransformer<T, T> skipError() {
        return upstream -> upstream.onErrorResumeNext(throwable -> {
            Timber.w(throwable, "Skipped error");
            return Observable.empty();
        });
    }
}
