/*
 * Loads the visit by id from the session Realm and shows the active persons sorted by name, with
 * the visit's current persons marked and editing allowed only while the visit has no end date. A
 * click toggles the person in the visit's person list inside a session transaction and then
 * re-sends the list. A refresh downloads the working department's data and re-lists the persons on
 * success. Results from the download are posted to the main thread and dropped once the view is
 * gone.
 */
package se.dravavia.tesapp.fragments.visit.personselection;

import io.realm.RealmList;
import io.realm.Sort;

import java.util.ArrayList;

import javax.inject.Inject;

import se.dravavia.tesapp.fragments.base.BasePresenterImpl;
import se.dravavia.tesapp.data.models.Department;
import se.dravavia.tesapp.data.models.Person;
import se.dravavia.tesapp.data.models.Visit;
import se.dravavia.tesapp.data.realm.RealmFactory;
import se.dravavia.tesapp.managers.login.Session;
import se.dravavia.tesapp.mvp.presenters.PersonSelectionPresenter;
import se.dravavia.tesapp.mvp.views.PersonListView;
import se.dravavia.tesapp.network.DataDownloader;
import se.dravavia.tesapp.network.callbacks.DataReadyCallback;
import se.dravavia.tesapp.utils.MainThread;

/**
 * Lists the active persons and toggles them on the visit; a finished visit is shown read-only.
 * Refresh downloads the working department's data again.
 */
public class PersonSelectionPresenterImpl extends BasePresenterImpl<PersonListView> implements PersonSelectionPresenter {

    private final RealmFactory mRealmFactory;
    private final DataDownloader mDataDownloader;
    private final Session mSession;
    private final MainThread mMainThread;
    /**
     * Set by init; each lookup re-queries the visit with it rather than holding a Realm object.
     */
    private String mVisitId;

    @Inject
    public PersonSelectionPresenterImpl(RealmFactory realmFactory, DataDownloader dataDownloader, Session session,
                                        MainThread mainThread) {
        mRealmFactory = realmFactory;
        mDataDownloader = dataDownloader;
        mSession = session;
        mMainThread = mainThread;
    }

    @Override
    public void init(String visitId) {
        mVisitId = visitId;
        showPersons();
    }

    private Visit getVisit() {
        return mRealmFactory.getSessionRealm().where(Visit.class).equalTo("ID", mVisitId).findFirst();
    }

    private void showPersons() {
        Visit visit = getVisit();
        // Without a stored visit the view gets no list at all and keeps whatever it showed before.
        if (visit == null) {
            return;
        }
        // The visit's persons are copied into a plain list, and the last argument makes the view
        // editable exactly when the visit has no end date.
        mView.showPersons(mRealmFactory.getSessionRealm().where(Person.class).equalTo("Inactive", false)
                        .sort("Name", Sort.ASCENDING).findAll(),
                new ArrayList<>(visit.getPersons()), visit.getEndDate() == null);
    }

    @Override
    public void onPersonClick(Person person) {
        Visit visit = getVisit();
        // Finished visits are read-only here as well as in the view, so a stale click cannot
        // change them.
        if (visit == null || visit.getEndDate() != null) {
            return;
        }
        // Only the id crosses into the transaction, where the visit and the person are looked up
        // again in the transaction's own Realm.
        String personId = person.getID();
        mRealmFactory.sessionTransaction(realm -> {
            Visit stored = realm.where(Visit.class).equalTo("ID", mVisitId).findFirst();
            Person storedPerson = realm.where(Person.class).equalTo("ID", personId).findFirst();
            RealmList<Person> persons = stored.getPersons();
            // A remove returning false means the person was not on the visit, so the same tap adds
            // them instead; tapping twice restores the original list.
            if (!persons.remove(storedPerson)) {
                persons.add(storedPerson);
            }
        });
        // The list is re-sent so the checkmarks follow the stored visit, then the rows are
        // redrawn.
        showPersons();
        mView.update();
    }

    @Override
    public void onRefreshRequested() {
        // The department is the one whose id matches the session's department GUID.
        Department department = mRealmFactory.getSessionRealm().where(Department.class)
                .equalTo("id", mSession.getDepartmentGuid()).findFirst();
        // With no matching department there is nothing to download, so the spinner is stopped and
        // an error is shown right away.
        if (department == null) {
            mView.hideRefresh();
            mView.showFailedFetchingDepartmentData();
            return;
        }
        mDataDownloader.loadDepartmentData(department, new DataReadyCallback() {
            @Override
            public void onDataReady() {
                // The callback may run off the main thread, so view work is posted to it; the null
                // check skips the update once the view has been detached.
                mMainThread.post(() -> {
                    if (mView != null) {
                        mView.hideRefresh();
                        showPersons();
                        mView.showRefreshSuccess();
                    }
                });
            }

            @Override
            public void onFailure() {
                mMainThread.post(() -> {
                    if (mView != null) {
                        mView.hideRefresh();
                        mView.showRefreshFailed();
                    }
                });
            }
        });
    }
}
