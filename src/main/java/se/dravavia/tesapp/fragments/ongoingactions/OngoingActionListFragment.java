/*
 * Shows alarms and presences in one plain text list. The model objects are kept in mItems in the
 * same order as the adapter's strings, so a tapped row position maps back to its object. Whether
 * presences are wanted comes from the fragment arguments and goes to the presenter in
 * initPresenter; the presenter then fills the list through showOngoingActions. An empty list shows
 * the empty view instead.
 */
package se.dravavia.tesapp.fragments.ongoingactions;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import se.dravavia.tesapp.R;
import se.dravavia.tesapp.activities.base.BaseActivity;
import se.dravavia.tesapp.data.models.Alarm;
import se.dravavia.tesapp.data.models.Presence;
import se.dravavia.tesapp.di.fragment.FragmentComponent;
import se.dravavia.tesapp.fragments.base.SessionFragment;

/**
 * The user's ongoing alarms and presences. Tapping an alarm opens it; tapping a presence
 * finishes it.
 */
public class OngoingActionListFragment
        extends SessionFragment<OngoingActionsListContract.Presenter, OngoingActionsListContract.View>
        implements OngoingActionsListContract.View {

    private static final String ARG_INCLUDE_PRESENCE = "include_presence";

    private ArrayAdapter<String> mAdapter;
    private View mEmpty;
    /**
     * Parallel to the adapter: row n of the list shows mItems.get(n), so both lists must always be
     * filled and cleared together.
     */
    private final List<Object> mItems = new ArrayList<>();

    public static OngoingActionListFragment newInstance(boolean includePresence) {
        Bundle args = new Bundle();
        args.putBoolean(ARG_INCLUDE_PRESENCE, includePresence);
        OngoingActionListFragment fragment = new OngoingActionListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String viewName() {
        return "Ongoing Actions";
    }

    @Override
    protected void inject(FragmentComponent component) {
        component.inject(this);
    }

    @Override
    protected int layoutToInflate() {
        return R.layout.fragment_ongoing_actions;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        mEmpty = view.findViewById(R.id.empty);
        ListView list = view.findViewById(R.id.list);
        mAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener((parent, row, position, id) -> {
            // Any item that is not an Alarm is cast to Presence, and only those two types are ever
            // added.
            Object item = mItems.get(position);
            if (item instanceof Alarm) {
                mPresenter.onAlarmClick((Alarm) item);
            } else {
                mPresenter.onFinishPresenceClick((Presence) item);
            }
        });
    }

    @Override
    protected void initPresenter() {
        // Bundle.getBoolean gives false when the argument is missing, so presences are then left
        // out.
        mPresenter.init(getArguments().getBoolean(ARG_INCLUDE_PRESENCE));
    }

    @Override
    public void showOngoingActions(List<Alarm> alarms, List<Presence> presences) {
        mItems.clear();
        mAdapter.clear();
        // Alarms go first, then presences. With two alarms and one presence, rows 0 and 1 open
        // alarms and row 2 finishes the presence.
        for (Alarm alarm : alarms) {
            mItems.add(alarm);
            mAdapter.add(getString(R.string.ongoing_alarm, alarm.getPersonName()));
        }
        for (Presence presence : presences) {
            mItems.add(presence);
            mAdapter.add(getString(R.string.ongoing_presence, presence.getPresence()));
        }
        mEmpty.setVisibility(mItems.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showPresenceFinished(String presence) {
        ((BaseActivity) getActivity()).info(R.string.presence_finished_at, presence);
    }
}
