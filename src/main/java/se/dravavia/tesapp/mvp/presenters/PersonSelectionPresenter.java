package se.dravavia.tesapp.mvp.presenters;

import se.dravavia.tesapp.data.models.Person;
import se.dravavia.tesapp.mvp.views.PersonListView;

/**
 * Chooses the persons a visit is for.
 */
public interface PersonSelectionPresenter extends Presenter<PersonListView> {
    void init(String visitId);

    void onPersonClick(Person person);

    void onRefreshRequested();
}
