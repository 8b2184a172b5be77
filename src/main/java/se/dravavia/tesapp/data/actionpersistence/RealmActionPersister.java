/*
 * Implements ActionPersister over ActionDataImpl rows: addAction stores an action, removeAction
 * deletes it by id, failedAction marks it, and the two readers rebuild actions from the rows of
 * this persister's personnel id. Every realm access goes through
 * mRealmFactory.actionDataTransaction with a callback that does the work.
 */
package se.dravavia.tesapp.data.actionpersistence;

import java.util.ArrayList;
import java.util.List;

import se.dravavia.tesapp.data.realm.RealmFactory;
import se.dravavia.tesapp.tesrest.actionhandler.BaseAction;
import se.dravavia.tesapp.tesrest.actionhandler.PersistableAction;
import se.dravavia.tesapp.tesrest.persistence.ActionPersister;

import timber.log.Timber;

/**
 * Keeps a user's persistable REST actions in the action-data realm, as JSON with their class, until
 * the server has taken them.
 */
public class RealmActionPersister implements ActionPersister {
    private final RealmFactory mRealmFactory;
    private final String mPersonnelId;

    public RealmActionPersister(RealmFactory realmFactory, String personnelId) {
        mRealmFactory = realmFactory;
        mPersonnelId = personnelId;
    }

    @Override
    public void addAction(PersistableAction action) {
        // The class name goes into type so PersistableAction.fromJson can rebuild the same class
        // later; with id as primary key, copyToRealmOrUpdate replaces an earlier row of the same
        // id instead of adding a second one.
        ActionDataImpl data = new ActionDataImpl(action.getId(), mPersonnelId, action.getClass().getName(),
                action.toJson());
        mRealmFactory.actionDataTransaction(realm -> realm.copyToRealmOrUpdate(data));
    }

    @Override
    public void removeAction(String actionId) {
        // Matches on id alone; an id with no row deletes nothing.
        mRealmFactory.actionDataTransaction(realm ->
                realm.where(ActionDataImpl.class).equalTo("id", actionId).findAll().deleteAllFromRealm());
    }

    @Override
    public void failedAction(String actionId) {
        mRealmFactory.actionDataTransaction(realm -> {
            ActionDataImpl data = realm.where(ActionDataImpl.class).equalTo("id", actionId).findFirst();
            // An unknown id is ignored.
            if (data != null) {
                data.setFailed(true);
            }
        });
    }

    @Override
    public Iterable<? extends BaseAction> getPersistedActions() {
        return handOut(false);
    }

    @Override
    public Iterable<? extends BaseAction> restoreFailedActions() {
        return handOut(true);
    }

    /**
     * Recreates the stored actions (all, or the failed ones) and clears their failed mark.
     */
    private List<BaseAction> handOut(boolean onlyFailed) {
        List<BaseAction> actions = new ArrayList<>();
        mRealmFactory.actionDataTransaction(realm -> {
            for (ActionDataImpl data : realm.where(ActionDataImpl.class).equalTo("personnelId", mPersonnelId).findAll()) {
                // Example: with rows A (failed) and B (not failed), onlyFailed true skips B and
                // returns A, while onlyFailed false returns both.
                if (onlyFailed && !data.isFailed()) {
                    continue;
                }
                // The mark is cleared before parsing, so a row that cannot be read also loses it
                // while staying stored.
                data.setFailed(false);
                try {
                    actions.add(PersistableAction.fromJson(data.getType(), data.getData()));
                } catch (ClassNotFoundException | RuntimeException e) {
                    Timber.e(e, "Stored action %s could not be read", data.getId());
                }
            }
        });
        return actions;
    }
}
