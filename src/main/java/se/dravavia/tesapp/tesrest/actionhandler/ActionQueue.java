/*
 * Feeds actions into one Flowable consumed by the executor, and mirrors PersistableAction
 * instances in ActionPersister. Subscribing through asFlowable stores the single allowed emitter
 * and first replays the persisted actions. After that, add persists and emits, finished removes
 * the persisted copy, and failed marks it as failed. restoreFailed re-emits the failed actions.
 */
package se.dravavia.tesapp.tesrest.actionhandler;

import android.util.Pair;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;

import java.util.concurrent.TimeUnit;

import se.dravavia.tesapp.tesrest.Preconditions;
import se.dravavia.tesapp.tesrest.persistence.ActionPersister;

import timber.log.Timber;

/**
 * Holds a queue of BaseAction's that are waiting to be executed in the order they where added.
 */
public class ActionQueue {
    private final ActionPersister mActionPersister;
    private FlowableEmitter<? super BaseAction> mFlowableEmitter;

    public ActionQueue(ActionPersister actionPersister) {
        Preconditions.notNull(actionPersister, "actionPersister");

        mActionPersister = actionPersister;
    }

    public synchronized void add(BaseAction action){
        Timber.v("Added action: " + action);

        // Storing the action before emitting it means a fast finished call always finds an entry
        // to remove by id.
        if (action instanceof PersistableAction) {
            Timber.v("Persisting action: " + action);
            mActionPersister.addAction((PersistableAction) action);
        }

        mFlowableEmitter.onNext(action);
    }

    @SuppressWarnings("unchecked")
    public Flowable<BaseAction> asFlowable() {
        return Flowable.create(flowableEmitter -> {
            Preconditions.isNull(mFlowableEmitter, "Already started, Subscriber");
            mFlowableEmitter = flowableEmitter;
            // Without a scheduler this replay runs synchronously, so persisted actions reach the
            // subscriber before anything added later.
            Flowable.fromIterable(mActionPersister.getPersistedActions())
                    .doOnNext(mFlowableEmitter::onNext)
                    .subscribe();
        }, BackpressureStrategy.BUFFER);
    }

    /**
     * Only PersistableAction instances have a stored copy, so other actions need no update here.
     */
    public synchronized void finished(BaseAction action) {
        if (action instanceof PersistableAction) {
            mActionPersister.removeAction(action.getId());
        }
    }

    public synchronized void failed(BaseAction action) {
        if (action instanceof PersistableAction) {
            mActionPersister.failedAction(action.getId());
        }
    }

    public synchronized void restoreFailed() {
        // Zipping with interval(5, 1) spaces out the replay. For example, three failed actions are
        // emitted at 5, 6 and 7 seconds, and the stream ends when the list runs out.
        if (mFlowableEmitter == null) {
            // Not started yet, nothing to emit to.
            return;
        }

        //noinspection ResultOfMethodCallIgnored
        Flowable.fromIterable(mActionPersister.restoreFailedActions())
                .zipWith(Flowable
                        .interval(5, 1, TimeUnit.SECONDS), (item, tick) -> new Pair<>(item, tick))
                .doOnNext(pair -> mFlowableEmitter.onNext(pair.first))
                .doOnError(throwable -> Timber.e("Failed to restore failed actions"))
                .subscribe();
    }
}
