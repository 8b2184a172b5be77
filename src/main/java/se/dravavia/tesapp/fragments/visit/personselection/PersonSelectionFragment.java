/*
 * Shows every person handed over by the presenter as a multiple-choice row, with the ones already
 * on the visit checked. A tap is passed to the presenter as the tapped person only while the list
 * is editable, and the presenter then sends a fresh list through showPersons followed by update.
 * Swipe-to-refresh asks the presenter to reload, and its outcome comes back through hideRefresh
 * and the success or failure messages.
 */
package se.dravavia.tesapp.fragments.visit.personselection;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import io.realm.RealmResults;

import java.util.List;

import se.dravavia.tesapp.R;
import se.dravavia.tesapp.data.models.Person;
import se.dravavia.tesapp.di.fragment.FragmentComponent;
import se.dravavia.tesapp.fragments.base.SessionFragment;
import se.dravavia.tesapp.mvp.presenters.PersonSelectionPresenter;
import se.dravavia.tesapp.mvp.views.PersonListView;
import se.dravavia.tesapp.views.models.LockFilterListItem;

/**
 * The persons of the working department, the ones on the visit checked; tapping one adds it to or
 * removes it from the visit.
 */
public class PersonSelectionFragment extends SessionFragment<PersonSelectionPresenter, PersonListView>
        implements PersonListView {

    /**
     * Bundle key under which newInstance stores the visit id and initPresenter reads it back.
     */
    private static final String ARG_VISIT_ID = "visit_id";

    private ListView mList;
    private ArrayAdapter<String> mAdapter;
    private SwipeRefreshLayout mSwipeContainer;
    private ProgressBar mLoading;
    private View mCriticalWarning;
    private View mJointVisit;
    /**
     * The persons in row order, so a clicked position maps straight to a person; set by each
     * showPersons call.
     */
    private List<Person> mPersons;
    /**
     * False for a finished visit, so taps are ignored and checkmarks cannot be changed through the
     * presenter.
     */
    private boolean mEditable;

    public static PersonSelectionFragment newInstance(String visitId) {
        PersonSelectionFragment fragment = new PersonSelectionFragment();
        Bundle args = new Bundle();
        args.putString(ARG_VISIT_ID, visitId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void inject(FragmentComponent component) {
        component.inject(this);
    }

    @Override
    protected int layoutToInflate() {
        return R.layout.fragment_person_selection;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        mList = view.findViewById(R.id.list);
        // Multiple choice lets each row keep its own checked state, which mirrors whether that
        // person is on the visit.
        mList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_multiple_choice);
        mList.setAdapter(mAdapter);
        mList.setOnItemClickListener((parent, v, position, id) -> {
            // The presenter also rejects clicks on a finished visit, so this check and that one
            // guard the same rule.
            if (mEditable) {
                mPresenter.onPersonClick(mPersons.get(position));
            }
        });
        mSwipeContainer = view.findViewById(R.id.swipe_container);
        // The method reference captures mPresenter at this point, so the presenter must already be
        // injected before bindView runs.
        mSwipeContainer.setOnRefreshListener(mPresenter::onRefreshRequested);
        mLoading = view.findViewById(R.id.loading);
        mCriticalWarning = view.findViewById(R.id.critical_warning);
        mJointVisit = view.findViewById(R.id.joint_visit);
    }

    @Override
    protected void initPresenter() {
        // The visit id comes from the arguments set in newInstance; the presenter then loads and
        // shows the persons for that visit.
        mPresenter.init(getArguments().getString(ARG_VISIT_ID));
    }

    @Override
    public void showPersons(RealmResults<Person> persons, List<Person> joinedVisit, boolean editable) {
        mPersons = persons;
        mEditable = editable;
        // The adapter is rebuilt from scratch so its rows stay in the same order as mPersons;
        // without clear, a reload would append duplicate names.
        mAdapter.clear();
        for (Person person : persons) {
            mAdapter.add(person.getName());
        }
        // Checked states are applied after all rows are added, index by index, so row i is checked
        // exactly when the visit's person list contains persons.get(i).
        for (int i = 0; i < persons.size(); i++) {
            mList.setItemChecked(i, joinedVisit.contains(persons.get(i)));
        }
    }

    @Override
    public void hideLoading() {
        mLoading.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        mLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideRefresh() {
        mSwipeContainer.setRefreshing(false);
    }

    @Override
    public void showRefreshSuccess() {
        success(R.string.list_updated);
    }

    @Override
    public void showRefreshFailed() {
        error(R.string.list_update_error);
    }

    @Override
    public void showFailedFetchingDepartmentData() {
        error(R.string.department_data_failed);
    }

    @Override
    public void showLockFilter(List<LockFilterListItem> filters) {
    }

    @Override
    public void update() {
        // Redraws the rows after the presenter has toggled a person and pushed the new checked
        // states.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void hideCriticalWarning() {
        mCriticalWarning.setVisibility(View.GONE);
    }

    @Override
    public void showCriticalWarning() {
        mCriticalWarning.setVisibility(View.VISIBLE);
    }

    @Override
    public void showJointVisit() {
        mJointVisit.setVisibility(View.VISIBLE);
    }

    @Override
    public String viewName() {
        return "Person Selection";
    }
}
