/*
 * Declares what a presenter drives on the person list: the persons, loading and refresh feedback,
 * lock filters and a critical warning toggle.
 */
package se.dravavia.tesapp.mvp.views;

import io.realm.RealmResults;

import java.util.List;

import se.dravavia.tesapp.data.models.Person;
import se.dravavia.tesapp.views.models.LockFilterListItem;

/**
 * View for showing a list of persons and their state
 */
public interface PersonListView extends View {

    /**
     * RealmResults is bound to the thread and open Realm that produced it.
     * VisitView.showPersonSelection takes the same data with the boolean placed before the list.
     */
    void showPersons(RealmResults<Person> persons, List<Person> joinedVisit, boolean editable);

    void hideLoading();
    void showLoading();

    void hideRefresh();
    void showRefreshSuccess();
    void showRefreshFailed();

    void showFailedFetchingDepartmentData();
    void showLockFilter(List<LockFilterListItem> filters);

    void update();

    void hideCriticalWarning();

    void showCriticalWarning();

    void showJointVisit();
}
