/*
 * Shows one visit and passes taps on to a VisitPresenter, which calls back through the VisitView
 * methods to fill in, show or hide each part of the screen. bindView inflates a header holding the
 * person, name, times, state and note texts and the relay, note and action buttons, and places it
 * above a ListView whose rows come from a ServiceListAdapter fed by mActions. The start, stop,
 * exception and undo buttons sit in the fragment's own layout. initPresenter hands the presenter
 * the visit id from the arguments, so the arguments must be set before the fragment starts. Texts
 * set through showText are hidden when empty, so a missing value leaves no blank row.
 */
package se.dravavia.tesapp.fragments.visit;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import se.dravavia.tesapp.R;
import se.dravavia.tesapp.activities.base.BaseActivity;
import se.dravavia.tesapp.activities.delegates.OnPermissionGranted;
import se.dravavia.tesapp.activities.delegates.PermissionDelegate;
import se.dravavia.tesapp.data.models.Action;
import se.dravavia.tesapp.data.models.Note;
import se.dravavia.tesapp.data.models.Person;
import se.dravavia.tesapp.di.fragment.FragmentComponent;
import se.dravavia.tesapp.fragments.base.NFCListener;
import se.dravavia.tesapp.fragments.base.PersonFragment;
import se.dravavia.tesapp.fragments.visit.personselection.EditActionDialog;
import se.dravavia.tesapp.fragments.visit.personselection.EditActionEditTimeDialog;
import se.dravavia.tesapp.mvp.presenters.VisitPresenter;
import se.dravavia.tesapp.mvp.views.VisitView;
import se.dravavia.tesapp.tesrest.model.actiondata.login.ExternalAppConfiguration;
import se.dravavia.tesapp.views.helpers.TESDialog;

/**
 * The visit screen: who and what the visit is for, its times and actions, and the buttons that
 * start, finish or except it. The visit id comes in the "visit_id" argument.
 */
public class EditVisitFragment extends PersonFragment<VisitPresenter, VisitView> implements VisitView, NFCListener {

    /**
     * Key of the visit id in the fragment arguments; initPresenter reads it and passes it to the
     * presenter.
     */
    private static final String ARG_VISIT_ID = "visit_id";

    private TextView mPersonName;
    private TextView mVisitName;
    private TextView mDescription;
    private TextView mPlanned;
    private TextView mStarted;
    private TextView mStopped;
    private TextView mState;
    private TextView mCoWorker;
    private TextView mNextVisit;
    private TextView mException;
    private TextView mTemporaryNote;
    private TextView mPersons;
    private View mStart;
    private View mStop;
    private View mExceptionButton;
    private View mUndo;
    private View mAddNote;
    private View mNotes;
    private View mAddAction;
    private View mEditVisit;
    private View mRelay;
    private View mRecordRelay;
    private LinearLayout mExternalApps;
    /**
     * Adapter for the action rows; refreshActionList fills it from mActions, and the presenter's
     * edit and stop calls reach it through hideEditAction, hidePerformedIcon and
     * setVisitIsStopped.
     */
    private ServiceListAdapter mActionAdapter;
    /**
     * The list last passed to showActions, kept by reference; refreshActionList rebuilds the rows
     * from it, so a change made to that list shows after the next refresh.
     */
    private List<Action> mActions = new ArrayList<>();
    /**
     * The progress dialog shown while a lock is searched for; it is null when no dialog is
     * showing, which lets dismissFindingLockDialog be called at any time.
     */
    private ProgressDialog mFindingLock;

    @Override
    protected void inject(FragmentComponent component) {
        component.inject(this);
    }

    @Override
    protected int layoutToInflate() {
        return R.layout.fragment_edit_visit;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        // The header has no parent when inflated because addHeaderView places it in the list;
        // every header field must therefore be looked up on header, not on view.
        View header = View.inflate(getActivity(), R.layout.fragment_edit_visit_header, null);
        mPersonName = header.findViewById(R.id.visit_person);
        mVisitName = header.findViewById(R.id.visit_name);
        mVisitName.setOnClickListener(v -> mPresenter.onVisitNameClick());
        mDescription = header.findViewById(R.id.visit_description);
        mPlanned = header.findViewById(R.id.visit_planned);
        mStarted = header.findViewById(R.id.visit_started);
        mStopped = header.findViewById(R.id.visit_stopped);
        mState = header.findViewById(R.id.visit_state);
        mCoWorker = header.findViewById(R.id.visit_coworker);
        mCoWorker.setOnClickListener(v -> mPresenter.onCallCoopClick());
        mNextVisit = header.findViewById(R.id.visit_next);
        mException = header.findViewById(R.id.visit_exception_reason);
        mTemporaryNote = header.findViewById(R.id.visit_temporary_note);
        mPersons = header.findViewById(R.id.visit_persons);
        mPersons.setOnClickListener(v -> mPresenter.onAddPersonClick());
        mRelay = button(header, R.id.visit_relay, v -> mPresenter.onRelayClick());
        mRecordRelay = button(header, R.id.visit_record_relay, v -> mPresenter.onRelayRecordClick());
        mAddNote = button(header, R.id.visit_add_note, v -> mPresenter.onAddNoteClick());
        mNotes = button(header, R.id.visit_notes, v -> mPresenter.onNotesClick());
        mEditVisit = button(header, R.id.visit_edit, v -> mPresenter.onEditVisitClick());
        mAddAction = button(header, R.id.visit_add_action, v -> mPresenter.onAddServiceClick());
        mExternalApps = header.findViewById(R.id.visit_external_apps);

        ListView actions = view.findViewById(R.id.list);
        // The header is added before the adapter is set; older ListView versions do not accept a
        // header added after setAdapter.
        actions.addHeaderView(header);
        actions.setAdapter(mActionAdapter = new ServiceListAdapter(getActivity()));
        // The header occupies row 0, so the clicked item is fetched through getItemAtPosition
        // rather than by indexing mActions; a tap on the header yields no Action and is ignored by
        // the instanceof check.
        actions.setOnItemClickListener((parent, v, position, id) -> {
            Object item = parent.getItemAtPosition(position);
            if (item instanceof Action) {
                // Row taps always pass 0 as the colour status.
                mPresenter.onActionClick((Action) item, 0);
            }
        });
        mStart = button(view, R.id.visit_start, v -> mPresenter.onStartButtonClicked());
        mStop = button(view, R.id.visit_stop, v -> mPresenter.onStopButtonClicked());
        mExceptionButton = button(view, R.id.visit_except, v -> mPresenter.onVisitExceptClick());
        mUndo = button(view, R.id.visit_undo, v -> mPresenter.onVisitUndo());
    }

    /**
     * Finds the view by id under parent and attaches the listener; an id missing from that layout
     * makes findViewById return null and this line throw.
     */
    private static View button(View parent, int id, View.OnClickListener listener) {
        View button = parent.findViewById(id);
        button.setOnClickListener(listener);
        return button;
    }

    @Override
    protected void initPresenter() {
        // getArguments must not be null here. The presenter gets the visit id, true for isPrimary,
        // no finish verification method and false for a finished visit.
        mPresenter.init(getArguments().getString(ARG_VISIT_ID), true, null, false);
    }

    @Override
    public void onNfcTagScanned(String id) {
        mPresenter.onNfcTagScanned(id);
    }

    @Override
    public void onYubicoTagScanned(String otp) {
        // A Yubico one-time password goes down the same path as an NFC tag id, so it starts or
        // stops the visit only if it equals one of the person's RFID values.
        mPresenter.onNfcTagScanned(otp);
    }

    @Override
    public String viewName() {
        return "Visit";
    }

    @Override
    protected void showPersonName(String name) {
        mPersonName.setText(name);
    }

    @Override
    public void showPerson(String personId, String name) {
        // A Person carrying only the id is enough for the click, because the presenter's
        // onPersonClick reads nothing but getID. Each call replaces the previous listener.
        super.showPerson(personId, name);
        Person person = new Person();
        person.setID(personId);
        mPersonName.setOnClickListener(v -> mPresenter.onPersonClick(person));
    }

    /**
     * Formats only the time of day, following the device's 12- or 24-hour setting; the date is
     * left out.
     */
    private String time(Date date) {
        return DateFormat.getTimeFormat(getActivity()).format(date);
    }

    private static void show(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * A null or empty text hides the view and any other text shows it; for example,
     * hideVisitOngoing(false) passes null and so hides the state line.
     */
    private void showText(TextView view, String text) {
        view.setText(text);
        show(view, !TextUtils.isEmpty(text));
    }

    @Override
    public void showDescription(String description) {
        showText(mDescription, description);
    }

    @Override
    public void showActions(List<Action> actions, boolean visitIsNotOngoing) {
        // The list is kept and the rows are rebuilt at once; the visitIsNotOngoing flag does not
        // change what is drawn here.
        mActions = actions;
        refreshActionList();
    }

    @Override
    public void showActionsNoEditMode() {
        mActionAdapter.hideEditAction();
    }

    @Override
    public void refreshActionList() {
        // hasPlanned becomes true if at least one action is planned; for example, three actions of
        // which one is planned give true, and an empty list gives false.
        boolean hasPlanned = false;
        for (Action action : mActions) {
            hasPlanned |= action.isPlanned();
        }
        // The adapter is cleared before the new list is set, so earlier rows do not remain.
        mActionAdapter.clear();
        mActionAdapter.setList(mActions, hasPlanned);
    }

    @Override
    public void removeActionList(Action action) {
        // The rows are rebuilt from mActions rather than by removing the given action, so the
        // result follows whatever list mActions holds.
        refreshActionList();
    }

    @Override
    public void showAddNoteDialog(AddNoteDialog.AddNoteListener addNoteListener) {
        new AddNoteDialog((BaseActivity) getActivity(), addNoteListener).show();
    }

    @Override
    public void showEditActionDialog(Action action, EditActionDialog.EditActionDialogListener listener,
                                     boolean isScheduledNonPlanned, boolean finished) {
        new EditActionDialog(getActivity(), action, listener, isScheduledNonPlanned, finished).show();
    }

    @Override
    public void showEditActionEditTimeDialog(Action action, EditActionEditTimeDialog.EditActionEditTimeDialogListener listener) {
        new EditActionEditTimeDialog(getActivity(), action, listener).show();
    }

    @Override
    public void showTimeStopped(Date stoppedTime) {
        showText(mStopped, getString(R.string.visit_stopped_at, time(stoppedTime)));
    }

    @Override
    public void showVisitName(String name, boolean canEdit) {
        // The name keeps showing even when canEdit is false; only its tap, which opens the name
        // picker, is disabled.
        showText(mVisitName, name);
        mVisitName.setEnabled(canEdit);
    }

    @Override
    public void hideVisitName() {
        show(mVisitName, false);
    }

    @Override
    public void hideStartStopButton() {
        // Start and stop are never shown together: each of the three methods here sets both
        // buttons.
        show(mStart, false);
        show(mStop, false);
    }

    @Override
    public void showStartButton() {
        show(mStart, true);
        show(mStop, false);
    }

    @Override
    public void showStopButton() {
        show(mStart, false);
        show(mStop, true);
    }

    @Override
    public void hideVisitOngoing(boolean differentEmployee) {
        // When the visit belongs to another employee a notice is shown in the state line;
        // otherwise null is passed, which hides that line.
        showText(mState, differentEmployee ? getString(R.string.visit_other_employee) : null);
    }

    @Override
    public void hideRelay() {
        show(mRelay, false);
    }

    @Override
    public void showRelay() {
        show(mRelay, true);
    }

    @Override
    public void showVisitFinished() {
        showText(mState, getString(R.string.visit_finished));
    }

    @Override
    public void showVisitExceptionSelection() {
        // Missed and canceled each make the presenter list the exception reasons of that kind; the
        // cancel button closes the dialog without calling the presenter.
        new TESDialog(getActivity())
                .setTitle(R.string.visit_not_performed)
                .setPrimaryButton(R.string.visit_missed, v -> mPresenter.onSelectMissedExceptionClicked())
                .setSecondaryButton(R.string.visit_canceled, v -> mPresenter.onSelectCanceledExceptionClicked())
                .setCancelButton(R.string.cancel)
                .show();
    }

    @Override
    public void showNoPersonSelectedError() {
        error(R.string.visit_no_person);
    }

    @Override
    public void showNoActionsSelectedError() {
        error(R.string.visit_no_actions);
    }

    @Override
    public void showExceptionButton() {
        show(mExceptionButton, true);
    }

    @Override
    public void hideExceptionButton() {
        show(mExceptionButton, false);
    }

    @Override
    public void showVisitAlreadyFinished() {
        info(R.string.visit_finished);
    }

    @Override
    public void showVisitStarted() {
        info(R.string.visit_started);
    }

    @Override
    public void setVisitIsStopped() {
        mActionAdapter.setVisitIsStopped();
    }

    @Override
    public void showAddNote() {
        show(mAddNote, true);
    }

    @Override
    public void hideAddNote() {
        show(mAddNote, false);
    }

    @Override
    public void showNotes() {
        show(mNotes, true);
    }

    @Override
    public void showAddAction() {
        show(mAddAction, true);
    }

    @Override
    public void hideAddAction() {
        show(mAddAction, false);
    }

    @Override
    public void showEditVisitButton() {
        show(mEditVisit, true);
    }

    @Override
    public void hideEditVisitButton() {
        show(mEditVisit, false);
    }

    @Override
    public void showVisitOngoing() {
        showText(mState, getString(R.string.visit_ongoing));
    }

    @Override
    public void showAskToStartOrStop(int messageResId) {
        // OK makes the presenter check the visit's state again and then start or finish it; cancel
        // tells the presenter as well.
        new TESDialog(getActivity())
                .setTitle(messageResId)
                .setPrimaryButton(R.string.ok, v -> mPresenter.onPrimaryStartOrStopDialogClick())
                .setCancelButton(R.string.cancel, () -> mPresenter.onSecondaryStartOrStopDialogClick())
                .show();
    }

    @Override
    public void ensureLockPermission(OnPermissionGranted onPermissionGranted) {
        // Fine location permission is requested with a string resource as the reason, and
        // onPermissionGranted is handed to the delegate.
        PermissionDelegate.doWithPermission(getActivity(), R.string.locks_need_location_permission,
                Manifest.permission.ACCESS_FINE_LOCATION, onPermissionGranted);
    }

    @Override
    public void showNotMatchingTagError() {
        error(R.string.visit_wrong_tag);
    }

    @Override
    public void showLockNotFound() {
        error(R.string.visit_lock_not_found);
    }

    @Override
    public void showFindingLockDialog() {
        // A new dialog is made on each call and stored in mFindingLock; cancelling it, for example
        // with back, makes the presenter stop the scan, which comes back here as
        // dismissFindingLockDialog.
        mFindingLock = new ProgressDialog(getActivity());
        mFindingLock.setMessage(getString(R.string.visit_finding_lock));
        mFindingLock.setOnCancelListener(d -> mPresenter.stopScan());
        mFindingLock.show();
    }

    @Override
    public void dismissFindingLockDialog() {
        // The null check makes a second dismissal, or a dismissal with no dialog showing, do
        // nothing.
        if (mFindingLock != null) {
            mFindingLock.dismiss();
            mFindingLock = null;
        }
    }

    @Override
    public void showPersonSelection(RealmResults<Person> persons, boolean editable, List<Person> joinedVisit) {
        // Only the persons already joined to the visit are listed, joined with ", ", so persons X
        // and Y give "X, Y"; an empty list hides the line. The text opens person selection only
        // when editable is true.
        List<String> names = new ArrayList<>();
        for (Person person : joinedVisit) {
            names.add(person.getName());
        }
        showText(mPersons, TextUtils.join(", ", names));
        mPersons.setEnabled(editable);
    }

    @Override
    public void showPlannedTime(Date start, Date end) {
        // The end time is computed by the presenter from the planned start and duration.
        showText(mPlanned, getString(R.string.visit_planned, time(start), time(end)));
    }

    @Override
    public void showTimeStarted(Date startTime) {
        showText(mStarted, getString(R.string.visit_started_at, time(startTime)));
    }

    @Override
    public void showCoWorker(String name, boolean editable) {
        // A tap on this line asks the presenter to call the co-worker.
        showText(mCoWorker, getString(R.string.visit_coworker, name));
    }

    @Override
    public void showNextVisit(Date start, String name, String address) {
        showText(mNextVisit, getString(R.string.visit_next, time(start), name, address));
    }

    @Override
    public void showExceptionReason(String exceptionName) {
        showText(mException, exceptionName);
    }

    @Override
    public void hideAddRelay() {
        show(mRecordRelay, false);
    }

    @Override
    public void showRecordRelay() {
        show(mRecordRelay, true);
    }

    @Override
    public void showNotEditableOnPlannedVisit() {
        info(R.string.visit_not_editable);
    }

    @Override
    public void showTemporaryNote(String tempNote) {
        showText(mTemporaryNote, tempNote);
    }

    @Override
    public void hidePerformedIcon() {
        mActionAdapter.hidePerformedIcon();
    }

    @Override
    public void showNotesDialog(List<Note> notes) {
        // Each note becomes one group of an ExpandableListView placed inside a TESDialog; setting
        // the group indicator to null removes the expand arrow.
        ArrayList<ExpandableNoteListParent> list = new ArrayList<>();
        for (Note note : notes) {
            list.add(new ExpandableNoteListParent(note));
        }
        ExpandableListView view = new ExpandableListView(getActivity());
        view.setGroupIndicator(null);
        view.setAdapter(new ExpandableListAdapter(getActivity(), list));
        new TESDialog(getActivity()).setTitle(R.string.notes_title).setContent(view)
                .setCancelButton(R.string.close).show();
    }

    @Override
    public void showMissingPhoneNumber() {
        info(R.string.missing_phone_number);
    }

    @Override
    public void addExternalAppItems(List<ExternalAppConfiguration> externalApps) {
        // Old buttons are removed first so that a repeated call does not add a second set.
        mExternalApps.removeAllViews();
        for (ExternalAppConfiguration app : externalApps) {
            Button button = new Button(getActivity());
            button.setText(getString(R.string.launch_app, app.name));
            // Each button captures its own configuration, so a tap launches the app of that
            // button.
            button.setOnClickListener(v -> mPresenter.onExternalAppClick(app));
            mExternalApps.addView(button);
        }
    }

    @Override
    public void launchExternalApp(ExternalAppConfiguration app, String externalPersonId) {
        // launchIntent may return null, and then an error message is shown instead of starting an
        // activity.
        Intent intent = app.launchIntent(getActivity(), externalPersonId);
        if (intent == null) {
            error(R.string.external_app_error);
        } else {
            startActivity(intent);
        }
    }

    @Override
    public void showUndoButton() {
        show(mUndo, true);
    }

    @Override
    public void hideUndoButton() {
        show(mUndo, false);
    }

    @Override
    public void hideEditAction() {
        mActionAdapter.hideEditAction();
    }

    @Override
    public void leaveView() {
        // Leaves the screen by popping the fragment back stack, returning to the previous
        // fragment.
        getFragmentManager().popBackStack();
    }
}
