/*
 * Declares what a presenter drives on the visit screen: the name, description, times and
 * co-worker, the action list and its edit dialogs, and the start, stop, undo and exception
 * controls. It also covers notes, relay recording, person selection, lock finding and external
 * apps. Many features come as show and hide pairs. showActions, showVisitName and showCoWorker
 * also carry boolean flags.
 */
package se.dravavia.tesapp.mvp.views;

import io.realm.RealmResults;

import java.util.Date;
import java.util.List;

import se.dravavia.tesapp.activities.delegates.OnPermissionGranted;
import se.dravavia.tesapp.data.models.Action;
import se.dravavia.tesapp.data.models.Note;
import se.dravavia.tesapp.data.models.Person;
import se.dravavia.tesapp.fragments.visit.AddNoteDialog;
import se.dravavia.tesapp.fragments.visit.personselection.EditActionDialog;
import se.dravavia.tesapp.fragments.visit.personselection.EditActionEditTimeDialog;
import se.dravavia.tesapp.tesrest.model.actiondata.login.ExternalAppConfiguration;

public interface VisitView extends PersonView {


    void showDescription(String description);

    void showActions(List<Action> actions, boolean visitIsNotOngoing);

    void showActionsNoEditMode();

    void refreshActionList();

    void removeActionList(Action action);

    /**
     * Matches PersonInfoView.showAddNoteDialog, and showNotesDialog matches too. Because this
     * returns void, any result comes back through the listener.
     */
    void showAddNoteDialog(AddNoteDialog.AddNoteListener addNoteListener);

    /**
     * Two adjacent booleans. Keep isScheduledNonPlanned before finished, because swapping them
     * still compiles.
     */
    void showEditActionDialog(Action action, EditActionDialog.EditActionDialogListener listener, boolean isScheduledNonPlanned, boolean finished);

    /**
     * Unlike showEditActionDialog, this takes only the action and its own listener type, with no
     * flags.
     */
    void showEditActionEditTimeDialog(Action action, EditActionEditTimeDialog.EditActionEditTimeDialogListener listener);

    void showTimeStopped(Date stoppedTime);

    void showVisitName(String name, boolean canEdit);

    void hideVisitName();

    void hideStartStopButton();

    void showStartButton();

    void showStopButton();

    /**
     * Takes differentEmployee, unlike showVisitOngoing, which has no parameters.
     */
    void hideVisitOngoing(boolean differentEmployee);

    void hideRelay();

    void showRelay();

    void showVisitFinished();

    void showVisitExceptionSelection();

    void showNoPersonSelectedError();

    void showNoActionsSelectedError();

    void showExceptionButton();

    void hideExceptionButton();

    void showVisitAlreadyFinished();

    void showVisitStarted();

    void setVisitIsStopped();

    void showAddNote();

    void hideAddNote();

    void showNotes();

    void showAddAction();

    void hideAddAction();

    void showEditVisitButton();

    void hideEditVisitButton();

    void showVisitOngoing();

    void showAskToStartOrStop(int messageResId);

    /**
     * The outcome reaches the caller only through the OnPermissionGranted callback. Because the
     * method returns void, code after the call cannot assume the permission is held.
     */
    void ensureLockPermission(OnPermissionGranted onPermissionGranted);

    void showNotMatchingTagError();
    void showLockNotFound();
    void showFindingLockDialog();
    /**
     * PersonListView.showPersons takes the same data with the list of joined persons before the
     * boolean. The RealmResults stay tied to the thread that produced them.
     */
    void showPersonSelection(RealmResults<Person> persons, boolean editable, List<Person> joinedVisit);

    /**
     * Two adjacent Dates, start then end; a swapped call still compiles.
     */
    void showPlannedTime(Date start, Date end);

    void showTimeStarted(Date startTime);

    void showCoWorker(String name, boolean editable);

    /**
     * name and address are adjacent Strings, so swapping them still compiles.
     */
    void showNextVisit(Date start, String name, String address);

    void showExceptionReason(String exceptionName);

    void hideAddRelay();

    void showRecordRelay();

    void showNotEditableOnPlannedVisit();

    void dismissFindingLockDialog();
    void showTemporaryNote(String tempNote);

    void hidePerformedIcon();
    void showNotesDialog(List<Note> notes);
    void showMissingPhoneNumber();
    void addExternalAppItems(List<ExternalAppConfiguration> externalApps);
    void launchExternalApp(ExternalAppConfiguration app, String externalPersonId);
    void showUndoButton();
    void hideUndoButton();

    void hideEditAction();

    void leaveView();
}
