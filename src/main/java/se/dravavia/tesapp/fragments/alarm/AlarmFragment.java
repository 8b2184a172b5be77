/*
 * Shows one alarm and relays each user action to the presenter, which calls back through the
 * AlarmView methods to fill the fields, switch the visible buttons and show messages or dialogs.
 * The step buttons accept, presence, reason, acknowledge and send back are switched together by
 * showButtons, while forward, assistance and camera have their own setters. Scanned NFC tags are
 * passed on unchanged. Lists of colleagues or actions are shown in a TESDialog whose tap is mapped
 * back to the list entry by position. When done, leaveView either finishes the activity or pops
 * this fragment, as chosen when the fragment was created.
 */
package se.dravavia.tesapp.fragments.alarm;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import se.dravavia.tesapp.R;
import se.dravavia.tesapp.activities.base.BaseActivity;
import se.dravavia.tesapp.data.models.Alarm;
import se.dravavia.tesapp.data.models.AlarmState;
import se.dravavia.tesapp.data.models.ColleagueInfo;
import se.dravavia.tesapp.di.fragment.FragmentComponent;
import se.dravavia.tesapp.fragments.alarm.list.AlarmScheduleAdapter;
import se.dravavia.tesapp.fragments.base.NFCListener;
import se.dravavia.tesapp.fragments.base.PersonWithCameraFragment;
import se.dravavia.tesapp.mvp.presenters.AlarmPresenter;
import se.dravavia.tesapp.mvp.views.AlarmView;
import se.dravavia.tesapp.tesrest.model.actiondata.login.ExternalAppConfiguration;
import se.dravavia.tesapp.tesrest.model.generaldata.PatientScheduleDto;
import se.dravavia.tesapp.views.helpers.TESDialog;
import se.dravavia.tesapp.views.models.ServiceList;

/**
 * One alarm: who and where, its state, and the buttons of the step the user is at. While shown it
 * receives the scanned tags (the presence at the care recipient).
 */
public class AlarmFragment extends PersonWithCameraFragment<AlarmPresenter, AlarmView>
        implements AlarmView, NFCListener {

    /**
     * Argument keys written only by newInstance; every instance must be created through it, since
     * initPresenter and leaveView read the arguments without checks.
     */
    private static final String ARG_ALARM_ID = "alarm_id";
    private static final String ARG_FINISH_ACTIVITY = "finish_activity";

    private TextView mAlarmType;
    private TextView mPersonName;
    private TextView mAddress;
    private TextView mState;
    private TextView mPosition;
    private View mHeader;
    private Button mAccept;
    private Button mPresence;
    private Button mReason;
    private Button mAcknowledge;
    private Button mForward;
    private Button mSendBack;
    private Button mAssistance;
    private Button mCamera;
    private ListView mSchedule;
    private LinearLayout mExternalApps;
    /**
     * Created on first request and reused afterwards, so the presenter gets the same dialog to
     * show and later dismiss.
     */
    private ProgressDialog mWaitingForCallDialog;

    public static AlarmFragment newInstance(String alarmId, boolean finishActivityOnComplete) {
        Bundle args = new Bundle();
        args.putString(ARG_ALARM_ID, alarmId);
        args.putBoolean(ARG_FINISH_ACTIVITY, finishActivityOnComplete);
        AlarmFragment fragment = new AlarmFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String viewName() {
        return "Alarm";
    }

    @Override
    protected void inject(FragmentComponent component) {
        component.inject(this);
    }

    @Override
    protected int layoutToInflate() {
        return R.layout.fragment_alarm;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        mHeader = view.findViewById(R.id.alarm_header);
        mAlarmType = view.findViewById(R.id.alarm_type);
        mPersonName = view.findViewById(R.id.person_name);
        mAddress = view.findViewById(R.id.address);
        mState = view.findViewById(R.id.alarm_state);
        mPosition = view.findViewById(R.id.position);
        mSchedule = view.findViewById(R.id.schedule);
        mExternalApps = view.findViewById(R.id.external_apps);
        // The buttons kept in fields are the ones the presenter shows or hides later; the actions
        // button is only wired here and never toggled.
        mAccept = bindButton(view, R.id.accept, v -> mPresenter.onAcceptClick());
        mPresence = bindButton(view, R.id.presence, v -> mPresenter.onPresenceClick());
        mReason = bindButton(view, R.id.reason, v -> mPresenter.onReasonClick());
        mAcknowledge = bindButton(view, R.id.acknowledge, v -> mPresenter.onAcknowledgeClick());
        mForward = bindButton(view, R.id.forward, v -> mPresenter.onForwardClick());
        mSendBack = bindButton(view, R.id.send_back, v -> mPresenter.onSendBackClick());
        mAssistance = bindButton(view, R.id.assistance, v -> mPresenter.onAssistanceClick());
        mCamera = bindButton(view, R.id.camera, v -> mPresenter.onCameraClick());
        bindButton(view, R.id.actions, v -> mPresenter.onActionClick());
        // Tapping the position text asks the presenter to redraw the positions from the alarm.
        mPosition.setOnClickListener(v -> mPresenter.refreshAlarmPositions());
    }

    private Button bindButton(View view, int id, View.OnClickListener listener) {
        Button button = view.findViewById(id);
        button.setOnClickListener(listener);
        return button;
    }

    @Override
    protected void initPresenter() {
        // The presenter loads the alarm by this id; if no alarm matches, only the error dialog is
        // shown instead of filled fields.
        mPresenter.init(getArguments().getString(ARG_ALARM_ID));
    }

    @Override
    public void onNfcTagScanned(String id) {
        // Tags are forwarded whatever their content; the presenter checks whether the tag belongs
        // to this alarm's person.
        mPresenter.onNfcTagScanned(id);
    }

    @Override
    protected void showPersonName(String name) {
        mPersonName.setText(name);
    }

    @Override
    public void showAlarmType(String alarmTypeName) {
        mAlarmType.setText(alarmTypeName);
    }

    @Override
    public void showDefaultAlarmType() {
        mAlarmType.setText(R.string.alarm);
    }

    @Override
    public void disablePersonInfoClick() {
        // Removes any click listener, so tapping the name does nothing when no person is known.
        mPersonName.setOnClickListener(null);
    }

    @Override
    public void enablePersonInfoClick() {
        // The name becomes tappable only when the presenter found a person for the alarm; tapping
        // it shows the keychain.
        mPersonName.setOnClickListener(v -> showKeychain());
    }

    @Override
    public void showAlarmErrorDialog() {
        ((BaseActivity) getActivity()).showAlertDialog(R.string.alarm_error_title, R.string.alarm_error);
    }

    @Override
    public void displayHomeAddress(String address) {
        mAddress.setText(address);
    }

    @Override
    public void enableVideoCameraView() {
        mCamera.setVisibility(View.VISIBLE);
    }

    @Override
    public void revokeFromAlarmManager(String alarmId) {
        // The revoked warning is shown first, then the view is left the same way as after
        // completing.
        warning(R.string.alarm_revoked);
        leaveView();
    }

    @Override
    public void applyHeaderColor(String type) {
        // Only the exact lowercase type "emergency" gets the emergency color; any other value,
        // null included, gets the normal header color, since equals is called on the literal.
        mHeader.setBackgroundResource("emergency".equals(type) ? R.color.alarm_emergency : R.color.alarm_header);
    }

    @Override
    public ProgressDialog getWaitingForCallDialog() {
        if (mWaitingForCallDialog == null) {
            mWaitingForCallDialog = new ProgressDialog(getActivity());
            mWaitingForCallDialog.setMessage(getString(R.string.waiting_for_call));
        }
        return mWaitingForCallDialog;
    }

    @Override
    public void addLaunchAppButtonItems(List<ExternalAppConfiguration> externalAppConfiguration) {
        // Cleared first so that a repeated call replaces the buttons instead of adding duplicates.
        mExternalApps.removeAllViews();
        for (ExternalAppConfiguration app : externalAppConfiguration) {
            Button button = new Button(getActivity());
            button.setText(getString(R.string.launch_app, app.name));
            // Each button captures its own configuration; the presenter builds the launch intent
            // only when it is tapped.
            button.setOnClickListener(v -> mPresenter.onExternalAppClicked(getActivity(), app));
            mExternalApps.addView(button);
        }
    }

    @Override
    public void displayExternalAppError() {
        error(R.string.external_app_error);
    }

    /**
     * Hides all five step buttons, then shows only those passed; with no arguments every step
     * button ends up hidden. Forward, assistance and camera are outside this set and keep their
     * state. Example: showPresenceState leaves presence and send back visible and the other three
     * gone.
     */
    private void showButtons(View... visible) {
        for (View button : new View[]{mAccept, mPresence, mReason, mAcknowledge, mSendBack}) {
            button.setVisibility(View.GONE);
        }
        for (View button : visible) {
            button.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showAcceptState() {
        showButtons(mAccept, mSendBack);
    }

    @Override
    public void showReasonState() {
        showButtons(mReason, mAcknowledge);
    }

    @Override
    public void showActionState() {
        showButtons(mReason, mAcknowledge);
    }

    @Override
    public void showAlarmState(AlarmState state) {
        // The enum name is shown as is, not a translated string.
        mState.setText(state.name());
    }

    @Override
    public void showPresenceState() {
        showButtons(mPresence, mSendBack);
    }

    @Override
    public void showWaitingForAlarmAccept() {
        // No step buttons while waiting; the state text is replaced by the waiting message.
        showButtons();
        mState.setText(R.string.waiting_for_alarm_accept);
    }

    @Override
    public void showAlarmActionButtons(boolean visible) {
        // Passing true changes nothing; the step buttons come back only through one of the state
        // methods.
        if (!visible) {
            showButtons();
        }
    }

    @Override
    public void indicatePresenceStart() {
        success(R.string.presence_registered);
    }

    @Override
    public void indicatePresenceStop() {
        info(R.string.alarm_completed);
    }

    @Override
    public void showOutdoorPosition(String outdoor) {
        mPosition.setText(outdoor);
    }

    @Override
    public void showIndoorPosition(Alarm alarm) {
        // The position shown is the alarm's address text.
        mPosition.setText(alarm.getAddress());
    }

    @Override
    public void updateOutdoorPosition(Alarm alarm) {
        showIndoorPosition(alarm);
    }

    @Override
    public void updateIndoorPosition(Alarm alarm) {
        showIndoorPosition(alarm);
    }

    @Override
    public void showHasSchedule(List<PatientScheduleDto> patientScheduleDtoList) {
        // A new adapter replaces any earlier schedule, and the list is made visible.
        mSchedule.setAdapter(new AlarmScheduleAdapter(getActivity(), patientScheduleDtoList));
        mSchedule.setVisibility(View.VISIBLE);
    }

    @Override
    public void showActionSelection(List<ServiceList> serviceList) {
        // An empty list gives a message and no dialog.
        if (serviceList.isEmpty()) {
            info(R.string.no_alarm_actions);
            return;
        }
        // Titles are collected in list order, so a tapped position indexes the same entry of
        // serviceList.
        List<String> titles = new ArrayList<>();
        for (ServiceList list : serviceList) {
            titles.add(list.getTitle());
        }
        TESDialog dialog = new TESDialog(getActivity());
        dialog.setTitle(R.string.alarm_actions)
                .setList(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, titles),
                        (parent, view, position, id) -> {
                            // Dismissed first, then the services of the tapped list are handed to
                            // the presenter.
                            dialog.dismiss();
                            mPresenter.onActionsSelected(serviceList.get(position).getServices());
                        })
                .showCancelButton(mPresenter::onCancelServiceListClick)
                .show();
    }

    @Override
    public void showScanRFID() {
        info(R.string.scan_rfid_for_presence);
    }

    @Override
    public void showForwardButton(boolean show) {
        mForward.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showCamera() {
        // A camera request from the presenter is sent straight back to the presenter's camera
        // click handler.
        mPresenter.onCameraClick();
    }

    @Override
    public void showNoExtraPresenceCanStart() {
        error(R.string.cant_start_more_presence);
    }

    @Override
    public void showPresenceStarted(String personName) {
        ((BaseActivity) getActivity()).info(R.string.presence_scanned, personName);
    }

    @Override
    public void showRequestedAlarmAssigned() {
        success(R.string.requested_alarm_assigned);
    }

    @Override
    public void showNotMatchingTagError() {
        error(R.string.tag_not_matching_alarm);
    }

    /**
     * Leaves the alarm: the activity ends when it was opened for this alarm only.
     */
    @Override
    public void leaveView() {
        if (getArguments().getBoolean(ARG_FINISH_ACTIVITY)) {
            getActivity().finish();
        } else {
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public void showErrorOnScanRFID() {
        error(R.string.tag_not_matching_alarm);
    }

    @Override
    public void showForwardDialog(List<ColleagueInfo> onlineColleagueInfos) {
        // Names follow the order of the colleague list, so the tapped position picks the matching
        // colleague.
        List<String> names = new ArrayList<>();
        for (ColleagueInfo colleague : onlineColleagueInfos) {
            names.add(colleague.getName());
        }
        TESDialog dialog = new TESDialog(getActivity());
        dialog.setTitle(R.string.forward_alarm)
                .setList(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names),
                        (parent, view, position, id) -> {
                            dialog.dismiss();
                            // The colleague at the tapped position goes to the presenter, which
                            // reports the outcome through showForwarding.
                            mPresenter.doForward(onlineColleagueInfos.get(position));
                        })
                .showCancelButton()
                .show();
    }

    @Override
    public void showMustSelectAlarmReason() {
        warning(R.string.must_select_alarm_reason);
    }

    @Override
    public void showAssignedToSomeoneElse(String usedPinned) {
        ((BaseActivity) getActivity()).error(getString(R.string.alarm_assigned_to, usedPinned));
    }

    @Override
    public void showPersonInfo(String patientsName, String familyName) {
        // With no family name only the first name is shown; otherwise the two are joined with one
        // space.
        mPersonName.setText(familyName == null ? patientsName : patientsName + " " + familyName);
    }

    @Override
    public void showSuccessToast(int resId) {
        success(resId);
    }

    @Override
    public void showColleagueDownloadFail() {
        error(R.string.no_colleague_to_forward_to);
    }

    @Override
    public void showForwarding(boolean forwarded) {
        // Only a successful forward leaves the alarm; a failure keeps it open and shows an error.
        if (forwarded) {
            success(R.string.alarm_forwarded);
            leaveView();
        } else {
            error(R.string.alarm_forward_failed);
        }
    }

    @Override
    public void showDoCallbackDialog() {
        // The call starts only from the OK button; cancel just closes the dialog.
        new TESDialog(getActivity())
                .setTitle(R.string.callback)
                .setContent(R.string.callback_question)
                .setPrimaryButton(R.string.ok, v -> mPresenter.doCallback())
                .showCancelButton()
                .show();
    }

    @Override
    public void showSendBackButton(boolean isClosed) {
        // Hidden for a closed alarm, shown otherwise.
        mSendBack.setVisibility(isClosed ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showAssistanceButton(boolean emergencyMode) {
        // Shown only in emergency mode.
        mAssistance.setVisibility(emergencyMode ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showAssistanceFailedToast() {
        error(R.string.assistance_failed);
    }
}
