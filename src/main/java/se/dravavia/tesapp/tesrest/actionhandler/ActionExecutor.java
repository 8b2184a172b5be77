package se.dravavia.tesapp.tesrest.actionhandler;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.MaybeObserver;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import retrofit2.adapter.rxjava2.HttpException;

import se.dravavia.tesapp.tesrest.AlarmConnectionMonitor;
import se.dravavia.tesapp.tesrest.NoConnectionsException;
import se.dravavia.tesapp.tesrest.Preconditions;
import se.dravavia.tesapp.tesrest.ServerHandler;
import se.dravavia.tesapp.tesrest.persistence.ActionPersister;

import timber.log.Timber;

/**
 * Executes {@link BaseAction}'s in the order they arrive. Keeps a queue of BaseActions that hasn't
 * been executed yet, if an unauthorized error happens the action that wasn't executed shouldn't be
 * lost.
 */
public class ActionExecutor {

    private final ActionQueue mActionQueue;
    private final ServerHandler mServerHandler;
    private FlowableEmitter<Object> mFlowableEmitter;
    private Disposable mExecutorSubscription;
    private final AlarmConnectionMonitor mAlarmConnectionMonitor;

    public ActionExecutor(ServerHandler serverHandler, ActionPersister actionPersister,
                          AlarmConnectionMonitor alarmConnectionMonitor) {
        Preconditions.notNull(serverHandler, "serverHandler");
        Preconditions.notNull(actionPersister, "actionPersister");
        Preconditions.notNull(alarmConnectionMonitor, "alarmConnectionMonitor");
        // This handler is process-wide in RxJava, and each new executor replaces it. Errors that
        // arrive after their stream is disposed are logged here.
        RxJavaPlugins.setErrorHandler(e -> {
            Timber.e("Uncaught RXJava exception, might warrant looking into: " + e.toString());
            e.printStackTrace();
        });
        mActionQueue = new ActionQueue(actionPersister);
        mServerHandler = serverHandler;
        mAlarmConnectionMonitor = alarmConnectionMonitor;
    }

    public Flowable asFlowable() {
        return Flowable.create(flowableEmitter -> {
            // Only one subscriber at a time. The emitter must still be unset when the Flowable is
            // subscribed.
            Preconditions.isNull(mFlowableEmitter, "Already started, Subscriber");
            mFlowableEmitter = flowableEmitter;

            // Actions are taken in queue order on the io scheduler. executeAction only starts the
            // request, so several requests can be in flight at once.
            mExecutorSubscription = mActionQueue.asFlowable()
                    .onBackpressureBuffer()  // Buffer so every queued action gets consumed.
                    .observeOn(Schedulers.io())
                    .subscribe(this::executeAction);

        }, BackpressureStrategy.BUFFER)
                .doOnCancel(() -> {
                    synchronized (this) {
                        if (mExecutorSubscription != null) {
                            mExecutorSubscription.dispose();
                            mExecutorSubscription = null;
                        }
                        mFlowableEmitter = null;
                    }
                });
    }

    public void add(BaseAction action) {
        mActionQueue.add(action);
    }

    private <T> void executeAction(BaseAction<T> nextAction) {
        try {
            nextAction
                    .execute(mServerHandler)
                    .subscribe(new ExecutionSubscriber<>(nextAction));

            Timber.v( "Started execution of action: " + nextAction );
        } catch (Exception ex) {
            actionExecutionError(nextAction, ex);
        }
    }

    private synchronized void actionExecutionError(final BaseAction action, Throwable throwable) {
        Timber.e("Failed executing action: %s, Reason: %s", action, throwable);

        // After stop() there is no subscriber, so the error is dropped and the action is not
        // marked failed.
        if (mFlowableEmitter == null) {
            return;
        }

        // ------- Exceptions that should stop the Actions from being retried  --------
        if (mFlowableEmitter.isCancelled()) {
            return;
        }
        // Terminates the executor's Flowable. The action is left in the persister as it is.
        if (throwable instanceof NoConnectionsException) {
            mFlowableEmitter.onError(throwable);
            return;
        }

        // All following assumes HttpException which contains the status code.
        if (throwable instanceof  HttpException) {
            int statusCode = ((HttpException) throwable).code();
            Timber.e("Got HttpException with code: %s", statusCode);

            if (handleHttpException(action, statusCode)) return;
        } else if (throwable instanceof CompositeException) {
            // Treated as HTTP only when all HttpExceptions inside share one status code, and other
            // members are ignored. For example, 409 with 409 is handled as 409, while 409 with 500
            // falls through to failed.
            CompositeException exs = (CompositeException) throwable;
            List<Integer> statusCodes = Observable
                    .fromIterable(exs.getExceptions())
                    .filter(error -> error instanceof HttpException)
                    .map(e -> ((HttpException) e).code())
                    .distinct()
                    .toList()
                    .blockingGet();

            if (statusCodes.size() == 1) {
                Timber.e("All HttpExceptions have code: %s when executing: %s", statusCodes.get(0), action);
                if (handleHttpException(action, statusCodes.get(0))) return;
            }
        }

        // Any error not consumed above marks the action failed, so restoreFailed() can emit it
        // again later.
        mActionQueue.failed(action);
    }

    /**
     * @return true if the exception was handled, otherwise it should be treated as an error.
     */
    private boolean handleHttpException(final BaseAction action, final int statusCode) {
        switch (statusCode) {
            case 400:    // Bad request: just consume the error..we can't fix this...
            case 409:    // Conflict: just consume the error..
            case 410:    // Gone: just consume the error..
            case 501:    // Not implemented: just consume the error..
                // The action is removed as if it had succeeded, so it is never retried.
                mActionQueue.finished(action);
                // The server answered, so the connection counts as successful.
                mAlarmConnectionMonitor.connectionSuccess();
                return true;

            // There is no return here, so this falls through to default. The action is still
            // marked failed after SessionExpired is emitted.
            case 401:   {// Session token is no longer valid. Login again
                if (mFlowableEmitter != null) {
                    mFlowableEmitter.onError(new SessionExpired());
                }
            }
            default:
                return false;
        }
    }

    /**
     * Stops the {@link ActionExecutor}, disposing the subscription to the {@link ActionQueue} and
     * completing the subscriber.
     */
    public synchronized void stop() {
        Preconditions.notNull(mFlowableEmitter, "Already stopped; Subscriber");

        Timber.d("Stopping ActionExecutor!");

        mExecutorSubscription.dispose();
        mExecutorSubscription = null;

        // Cleared so that errors arriving after stop are dropped in actionExecutionError.
        mFlowableEmitter.onComplete();
        mFlowableEmitter = null;
    }

    public void restoreFailed() {
        mActionQueue.restoreFailed();
    }

    private class ExecutionSubscriber<T> implements MaybeObserver<T> {
        private BaseAction<T> mAction;

        private ExecutionSubscriber(BaseAction<T> action) {
            mAction = action;
        }

        @Override
        public void onSubscribe(Disposable d) {}

        @Override
        public void onSuccess(T t) {
            Timber.v("Success executing action: " + mAction);
            // A persisted action is removed only on success or after a consumed HTTP error.
            mActionQueue.finished(mAction);
            mAlarmConnectionMonitor.connectionSuccess();
        }

        @Override
        public void onError(Throwable e) {
            actionExecutionError(mAction, e);
        }

        @Override
        public void onComplete() {
            // Do nothing, no action needed.
        }
    }
}
