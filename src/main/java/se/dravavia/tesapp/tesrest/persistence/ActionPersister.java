package se.dravavia.tesapp.tesrest.persistence;

import se.dravavia.tesapp.tesrest.actionhandler.BaseAction;
import se.dravavia.tesapp.tesrest.actionhandler.PersistableAction;

/**
 * Keeps the persistable actions of one user until they are done.
 */
public interface ActionPersister {
    void addAction(PersistableAction action);

    void removeAction(String actionId);

    /** Marks the action failed, to be handed out again by {@link #restoreFailedActions()}. */
    void failedAction(String actionId);

    /** Every stored action, as the executor starts. */
    Iterable<? extends BaseAction> getPersistedActions();

    /** The actions marked failed; they are no longer marked. */
    Iterable<? extends BaseAction> restoreFailedActions();
}
