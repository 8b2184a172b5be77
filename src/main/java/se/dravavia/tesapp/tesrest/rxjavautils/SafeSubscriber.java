package se.dravavia.tesapp.tesrest.rxjavautils;

import rx.Subscriber;
import rx.functions.Action0;
import rx.functions.Action1;

import se.dravavia.tesapp.tesrest.BuildConfig;

import timber.log.Timber;

/**
 * Easy to create Subscribers that safely ignore onNext and onCompleted method calls when
 * the corresponding Action is null.
 */
public class SafeSubscriber<T> extends Subscriber<T> {
    private final Action1 onNextAction;
    private final Action0 onCompletedAction;

    @Override
    public void onCompleted() {
        if (onCompletedAction != null) onCompletedAction.call();
        else Timber.d("Received onCompleted but no onCompletedAction specified");
    }

    /**
     * Propagate the exception if we are a debug build
     *
     * @param e Error
     */
    @Override
    public void onError(Throwable e) {
        // In release builds the error is logged. In debug builds it is rethrown
        // wrapped, so the failure surfaces instead of vanishing.
        if (BuildConfig.DEBUG) throw new SafeSubscriberException(e);
        Timber.e(e, "Received onError");
    }

    @Override
    public void onNext(T t) {
        // onNextAction is a raw Action1, so t is passed unchecked. An action written for another
        // type fails with ClassCastException only when called.
        if (onNextAction != null) onNextAction.call(t);
        else Timber.d("Received onNext but no onNextAction specified");
    }

    public SafeSubscriber(Action1 onNextAction) {
        this.onNextAction = onNextAction;
        this.onCompletedAction = null;
    }

    /**
     * With this constructor, every onNext is only logged at debug level.
     */
    public SafeSubscriber(Action0 onCompletedAction) {
        this.onNextAction = null;
        this.onCompletedAction = onCompletedAction;
    }

    public SafeSubscriber(Action1 onNextAction, Action0 onCompletedAction) {
        this.onNextAction = onNextAction;
        this.onCompletedAction = onCompletedAction;
    }

    /**
     * Unchecked wrapper that keeps the original error as its cause.
     */
    public static class SafeSubscriberException extends RuntimeException {
        public SafeSubscriberException(Throwable t) {
            super(t);
        }
    }
}
