/*
 * Shows the stored incoming alarms as one text row each and passes row taps, long presses, scanned
 * tags and clicks on the ongoing bar to the presenter. The presenter answers through the
 * AlarmListView methods, which show toasts or the host activity's dialogs. mAlarms and the
 * adapter's rows are kept in the same order, so a row's position picks its alarm.
 * showIncomingAlarms replaces mAlarms and then rebuilds the rows.
 */
package se.dravavia.tesapp.fragments.alarm.list;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import se.dravavia.tesapp.R;
import se.dravavia.tesapp.activities.base.BaseActivity;
import se.dravavia.tesapp.data.models.Alarm;
import se.dravavia.tesapp.di.fragment.FragmentComponent;
import se.dravavia.tesapp.fragments.base.SessionFragment;
import se.dravavia.tesapp.mvp.presenters.AlarmListPresenter;
import se.dravavia.tesapp.mvp.views.AlarmListView;

/**
 * The incoming alarms. Tapping one opens it; a long press rejects it. The bar above the list
 * counts the ongoing alarms and presences and opens their list.
 */
public class AlarmListFragment extends SessionFragment<AlarmListPresenter, AlarmListView>
        implements AlarmListView {

    /**
     * Row n of the adapter is built from element n here, and the click listeners look alarms up by
     * position. It must therefore change only through showIncomingAlarms, which rebuilds the rows
     * right after.
     */
    private final List<Alarm> mAlarms = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    private TextView mOngoing;
    private View mEmpty;

    @Override
    public String viewName() {
        return "Alarm List";
    }

    @Override
    protected void inject(FragmentComponent component) {
        component.inject(this);
    }

    @Override
    protected int layoutToInflate() {
        return R.layout.fragment_alarm_list;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        mOngoing = view.findViewById(R.id.ongoing_actions);
        mOngoing.setOnClickListener(v -> mPresenter.displayOngoingActionsList());
        mEmpty = view.findViewById(R.id.empty);
        ListView list = view.findViewById(R.id.list);
        // The adapter holds only display strings, not alarms, and starts empty until refreshList
        // fills it.
        mAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener((parent, row, position, id) ->
                mPresenter.onIncomingAlarmItemClick(mAlarms.get(position), getActivity()));
        // Returning true marks the long press as handled, so a long press rejects the alarm
        // without also opening it.
        list.setOnItemLongClickListener((parent, row, position, id) -> {
            mPresenter.onAlarmRejected(mAlarms.get(position), getActivity());
            return true;
        });
    }

    /**
     * Passes the tag id on with the host activity as context; the presenter handles the tag and
     * then redraws the list and the ongoing bar.
     */
    public void onNfcTagScanned(String id) {
        mPresenter.onNfcTagScanned(getActivity(), id);
    }

    @Override
    public void showIncomingAlarms(List<Alarm> alarmList) {
        // Copies the given alarms into mAlarms, so later changes to the caller's list do not shift
        // the rows.
        mAlarms.clear();
        mAlarms.addAll(alarmList);
        refreshList();
    }

    @Override
    public void refreshList() {
        // Rebuilds every row from mAlarms. The presenter also calls this on its own to put a
        // swiped row back without reloading. Each row is alarm_list_item filled with the alarm's
        // code and then the person's name.
        mAdapter.clear();
        for (Alarm alarm : mAlarms) {
            mAdapter.add(getString(R.string.alarm_list_item, alarm.getCode(), alarm.getPersonName()));
        }
        // The empty view shows exactly when there are zero alarms and is gone otherwise.
        mEmpty.setVisibility(mAlarms.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showAlarmErrorDialog() {
        ((BaseActivity) getActivity()).showAlertDialog(R.string.alarm_error_title, R.string.alarm_error);
    }

    @Override
    public void dismissProgressDialog() {
        ((BaseActivity) getActivity()).dismissProgress();
    }

    @Override
    public void showNoAlarmCodeAssociatedWithThisUser() {
        error(R.string.cant_start_presence);
    }

    @Override
    public void showMissingServerConnectionDialog() {
        ((BaseActivity) getActivity()).showAlertDialog(R.string.alarm_error_title, R.string.no_server_connection);
    }

    @Override
    public void showStartAlarmPresenceInfo() {
        warning(R.string.start_presence_in_alarm_view);
    }

    @Override
    public void showNoExtraPresenceCanStart() {
        error(R.string.cant_start_more_presence);
    }

    @Override
    public void showEndPresenceInAlarm() {
        warning(R.string.end_presence_in_alarm);
    }

    @Override
    public void showRequestingAlarm() {
        ((BaseActivity) getActivity()).progressDialog(R.string.requesting_alarm);
    }

    @Override
    public void showNotMatchingTagError() {
        error(R.string.rfid_no_person_found);
    }

    @Override
    public void showAssignedToSomeoneElse(String usedPinned) {
        ((BaseActivity) getActivity()).error(getString(R.string.alarm_assigned_to, usedPinned));
    }

    @Override
    public void showPresenceStarted(String personName) {
        ((BaseActivity) getActivity()).info(R.string.presence_scanned, personName);
    }

    @Override
    public void showPresenceFinished(String personName) {
        ((BaseActivity) getActivity()).info(R.string.presence_finished_at, personName);
    }

    @Override
    public void showPresenceAlreadyStarted(String name, String started) {
        ((BaseActivity) getActivity()).error(R.string.presence_already_started, name, started);
    }

    @Override
    public void hideOngoingAlarms() {
        // The presenter calls this when it counts zero ongoing alarms and zero presences.
        mOngoing.setVisibility(View.GONE);
    }

    @Override
    public void showOngoingAlarmsAndPresences(int alarms, int presences) {
        // Both counts go into one string, alarms first, for example 2 and 1 for two ongoing alarms
        // and one presence.
        mOngoing.setText(getString(R.string.ongoing_alarms_and_presences, alarms, presences));
        mOngoing.setVisibility(View.VISIBLE);
    }

    @Override
    public void showRequestedAlarmAssigned() {
        success(R.string.requested_alarm_assigned);
    }
}
