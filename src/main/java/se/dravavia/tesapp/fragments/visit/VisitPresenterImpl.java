/*
 * Drives the visit screen from two records sharing one id: a ScheduleVisit, looked up by VisitID,
 * and a stored Visit, looked up by ID. Until the first start, stop or exception no Visit is
 * stored, so plannedVisit builds an unstored one from the schedule for display, and
 * createVisitIfPlanned stores it inside the first transaction that changes it. Start and end dates
 * decide whether a visit is not started, ongoing or finished, and showState sets every button and
 * text from that state. Each change runs in a session transaction and then redraws the view. init
 * must run first, because it sets mVisitId, which every lookup filters on.
 */
package se.dravavia.tesapp.fragments.visit;

import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.realm.Realm;
import io.realm.RealmList;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import se.dravavia.tesapp.fragments.base.BasePresenterImpl;
import se.dravavia.tesapp.R;
import se.dravavia.tesapp.TESApp;
import se.dravavia.tesapp.data.models.Action;
import se.dravavia.tesapp.data.models.Note;
import se.dravavia.tesapp.data.models.Parameter;
import se.dravavia.tesapp.data.models.Person;
import se.dravavia.tesapp.data.models.ScheduleVisit;
import se.dravavia.tesapp.data.models.ScheduledService;
import se.dravavia.tesapp.data.models.Visit;
import se.dravavia.tesapp.data.realm.RealmFactory;
import se.dravavia.tesapp.domain.NotesInteractor;
import se.dravavia.tesapp.domain.VerificationMethod;
import se.dravavia.tesapp.fragments.visit.personselection.EditActionDialog;
import se.dravavia.tesapp.fragments.visit.personselection.EditActionEditTimeDialog;
import se.dravavia.tesapp.managers.login.Session;
import se.dravavia.tesapp.managers.navigator.Navigator;
import se.dravavia.tesapp.mvp.presenters.VisitPresenter;
import se.dravavia.tesapp.mvp.views.VisitView;
import se.dravavia.tesapp.tesrest.model.actiondata.login.ExternalAppConfiguration;

/**
 * One visit, planned (a ScheduleVisit with that id) or started/finished (a Visit): start it, edit
 * its actions, persons and name, finish it or report it not performed. Each start, finish and
 * exception is stored in the app's own data (the REST server has no path for them); notes go to the
 * server.
 */
public class VisitPresenterImpl extends BasePresenterImpl<VisitView> implements VisitPresenter, EditActionDialog.EditActionDialogListener,
        EditActionEditTimeDialog.EditActionEditTimeDialogListener {

    /**
     * Parameter types: one lists the choosable visit names, the other two list the exception
     * reasons for a missed and for a canceled visit.
     */
    private static final String VISIT_NAME = "VISIT_NAME";
    private static final String EXCEPT_MISSED = "VISITEXCEPT_MISSED";
    private static final String EXCEPT_CANCEL = "VISITEXCEPT_CANCEL";

    private final RealmFactory mRealmFactory;
    private final NotesInteractor mNotesInteractor;
    private final Session mSession;
    private final Navigator mNavigator;
    /**
     * Set once by init; getVisit, getScheduled and every transaction filter on it.
     */
    private String mVisitId;

    @Inject
    public VisitPresenterImpl(RealmFactory realmFactory, NotesInteractor notesInteractor, Session session,
                              Navigator navigator) {
        mRealmFactory = realmFactory;
        mNotesInteractor = notesInteractor;
        mSession = session;
        mNavigator = navigator;
    }

    private Realm realm() {
        return mRealmFactory.getSessionRealm();
    }

    /**
     * findFirst returns null when no visit with this id has been stored yet.
     */
    private Visit getVisit() {
        return realm().where(Visit.class).equalTo("ID", mVisitId).findFirst();
    }

    private ScheduleVisit getScheduled() {
        return realm().where(ScheduleVisit.class).equalTo("VisitID", mVisitId).findFirst();
    }

    /**
     * The person is the first person of the stored visit, otherwise the schedule's person,
     * otherwise null.
     */
    private Person getPerson() {
        Visit visit = getVisit();
        if (visit != null && !visit.getPersons().isEmpty()) {
            return visit.getPersons().get(0);
        }
        ScheduleVisit scheduled = getScheduled();
        return scheduled == null ? null : scheduled.getPerson();
    }

    /**
     * A visit is finished once it has an end date and ongoing while it has a start date but no end
     * date; a missing visit is neither.
     */
    private boolean isFinished(Visit visit) {
        return visit != null && visit.getEndDate() != null;
    }

    private boolean isOngoing(Visit visit) {
        return visit != null && visit.getStartDate() != null && visit.getEndDate() == null;
    }

    @Override
    public void init(String visitId, boolean isPrimary, String finishVerificationMethod, boolean isFinishedVisit) {
        mVisitId = visitId;
        Visit visit = getVisit();
        ScheduleVisit scheduled = getScheduled();
        Person person = getPerson();
        if (person != null) {
            mView.showPerson(person.getID(), person.getName());
            // The relay button follows the person's flag, while the record relay button always
            // shows once a person is known.
            if (person.isHasRelay()) {
                mView.showRelay();
            } else {
                mView.hideRelay();
            }
            mView.showRecordRelay();
            mView.addExternalAppItems(TESApp.staticComponent().session().getExternalApps());
            // The notes button shows at once from the stored flag, and again if the server later
            // reports notes.
            if (person.isHasNotes()) {
                mView.showNotes();
            }
            showNotesIfAny(mNotesInteractor.hasNotes(person.getID()));
        }
        if (scheduled != null) {
            mView.showDescription(scheduled.getDescription());
            Date start = scheduled.getStartDateTime();
            if (start != null) {
                // The duration is in minutes: a start at 09:00 with a duration of 45 gives 09:00
                // plus 45 × 60,000 ms, that is 09:45. The long constant keeps the product in long
                // arithmetic.
                mView.showPlannedTime(start, new Date(start.getTime() + scheduled.getDuration() * 60_000L));
            }
            if (!TextUtils.isEmpty(scheduled.getNote())) {
                mView.showTemporaryNote(scheduled.getNote());
            }
            if (scheduled.getCoWorker() != null) {
                mView.showCoWorker(scheduled.getCoWorker().getPersonnel(), false);
            }
        }
        // The stored visit's name is preferred over the schedule's; an empty name hides the line.
        String name = visit != null ? visit.getName() : scheduled != null ? scheduled.getVisitName() : null;
        if (TextUtils.isEmpty(name)) {
            mView.hideVisitName();
        } else {
            // The name can be changed only while the visit is ongoing.
            mView.showVisitName(name, isOngoing(visit));
        }
        mView.showAddNote();
        showState();
    }

    private void showState() {
        Visit visit = getVisit();
        // Before a visit is stored, the actions come from plannedVisit, so each of them is marked
        // planned.
        List<Action> actions = (visit == null ? plannedVisit(realm()) : visit).getActions();
        mView.showActions(actions, !isOngoing(visit));
        if (visit != null) {
            // The persons line shows only once the visit is stored, and it can be edited only
            // while the visit is ongoing; the persons are copied into a plain list.
            mView.showPersonSelection(realm().where(Person.class).findAll(), isOngoing(visit),
                    new ArrayList<>(visit.getPersons()));
        }
        // Undo is hidden on every redraw, and only stop shows it again after its own redraw, so it
        // appears just after a finish.
        mView.hideUndoButton();
        // Three cases: not started, ongoing, or finished. A stored visit that has not started
        // takes the first branch, as a missing one does.
        if (visit == null || visit.getStartDate() == null) {
            mView.showStartButton();
            mView.showExceptionButton();
            mView.hideAddAction();
            mView.hideEditVisitButton();
        } else if (isOngoing(visit)) {
            mView.showTimeStarted(visit.getStartDate());
            mView.showStopButton();
            mView.showVisitOngoing();
            mView.showExceptionButton();
            mView.showAddAction();
            mView.showEditVisitButton();
        } else {
            if (visit.getStartDate() != null) {
                mView.showTimeStarted(visit.getStartDate());
            }
            mView.showTimeStopped(visit.getEndDate());
            mView.hideStartStopButton();
            mView.hideExceptionButton();
            mView.hideAddAction();
            mView.hideEditVisitButton();
            mView.hideEditAction();
            mView.setVisitIsStopped();
            mView.showVisitFinished();
            if (!TextUtils.isEmpty(visit.getExceptionId())) {
                // The exception reason shows as its Parameter text, or as the raw id when no
                // Parameter with that id exists.
                Parameter reason = realm().where(Parameter.class).equalTo("id", visit.getExceptionId()).findFirst();
                mView.showExceptionReason(reason == null ? visit.getExceptionId() : reason.getText());
            }
        }
    }

    /**
     * The stored visit, created from the planned one the first time it is needed.
     */
    private void createVisitIfPlanned(Realm realm) {
        // The planned visit is copied only when nothing is stored under the id, so later calls
        // keep earlier changes to the stored visit.
        if (realm.where(Visit.class).equalTo("ID", mVisitId).findFirst() == null) {
            realm.copyToRealmOrUpdate(plannedVisit(realm));
        }
    }

    /**
     * The planned visit as a visit, not stored.
     */
    private Visit plannedVisit(Realm realm) {
        ScheduleVisit scheduled = realm.where(ScheduleVisit.class).equalTo("VisitID", mVisitId).findFirst();
        Visit visit = new Visit(mVisitId);
        // Empty lists are set first so persons and actions can be added below; with no schedule,
        // the visit has no persons or actions.
        visit.setPersons(new RealmList<>());
        visit.setActions(new RealmList<>());
        if (scheduled != null) {
            visit.setName(scheduled.getVisitName());
            visit.setDepartment(scheduled.getDepartmentId());
            if (scheduled.getPerson() != null) {
                visit.getPersons().add(scheduled.getPerson());
            }
            if (scheduled.getScheduledServiceList() != null) {
                for (ScheduledService service : scheduled.getScheduledServiceList()) {
                    Action action = new Action();
                    action.setServiceID(service.getServiceID());
                    action.setName(service.getServiceName());
                    // Marking each scheduled service as planned lets onActionClick tell these
                    // actions from ones added during the visit.
                    action.setPlanned(true);
                    visit.getActions().add(action);
                }
            }
        }
        return visit;
    }

    private void start() {
        // The time is taken before the transaction so the same instant is stored as the start.
        Date now = new Date();
        mRealmFactory.sessionTransaction(realm -> {
            createVisitIfPlanned(realm);
            // This lookup cannot return null, because createVisitIfPlanned has just stored the
            // visit in the same transaction.
            Visit visit = realm.where(Visit.class).equalTo("ID", mVisitId).findFirst();
            visit.setStartDate(now);
            visit.setStartVerification(VerificationMethod.None.name());
        });
        mView.showVisitStarted();
        showState();
    }

    /**
     * exceptionId is null for a normal finish and a reason id when the visit was not performed. A
     * visit ended without a start gets the same instant as start and end.
     */
    private void stop(String exceptionId) {
        Date now = new Date();
        mRealmFactory.sessionTransaction(realm -> {
            createVisitIfPlanned(realm);
            Visit visit = realm.where(Visit.class).equalTo("ID", mVisitId).findFirst();
            if (visit.getStartDate() == null) {
                visit.setStartDate(now);
                visit.setStartVerification(VerificationMethod.None.name());
            }
            visit.setEndDate(now);
            visit.setEndVerification(VerificationMethod.None.name());
            visit.setExceptionId(exceptionId);
        });
        showState();
        // Undo appears only when the session reports it as available.
        if (mSession.isUndoVisitImplemented()) {
            mView.showUndoButton();
        }
    }

    @Override
    public void onStartButtonClicked() {
        // The state is read anew for each check: ongoing only repeats the started message,
        // finished reports that, and otherwise the visit starts.
        if (isOngoing(getVisit())) {
            mView.showVisitStarted();
        } else if (isFinished(getVisit())) {
            mView.showVisitAlreadyFinished();
        } else {
            start();
        }
    }

    @Override
    public void onStopButtonClicked() {
        Visit visit = getVisit();
        // Checks run in order: already finished, then no persons, then no actions. A visit never
        // started has no stored record, so it stops at the no-person error even when its schedule
        // names a person.
        if (isFinished(visit)) {
            mView.showVisitAlreadyFinished();
        } else if (visit == null || visit.getPersons().isEmpty()) {
            mView.showNoPersonSelectedError();
        } else if (visit.getActions().isEmpty()) {
            mView.showNoActionsSelectedError();
        } else {
            stop(null);
        }
    }

    @Override
    public void onVisitUndo() {
        Visit visit = getVisit();
        // Only a finished visit can be undone. The end date, end verification and exception are
        // cleared and the start is kept, so the visit becomes ongoing again.
        if (!isFinished(visit)) {
            return;
        }
        mRealmFactory.sessionTransaction(realm -> {
            Visit stored = realm.where(Visit.class).equalTo("ID", mVisitId).findFirst();
            stored.setEndDate(null);
            stored.setEndVerification(null);
            stored.setExceptionId(null);
        });
        showState();
    }

    @Override
    public void onVisitExceptClick() {
        mView.showVisitExceptionSelection();
    }

    @Override
    public void onSelectMissedExceptionClicked() {
        showExceptions(R.string.visit_missed, EXCEPT_MISSED);
    }

    @Override
    public void onSelectCanceledExceptionClicked() {
        showExceptions(R.string.visit_canceled, EXCEPT_CANCEL);
    }

    private void showExceptions(int title, String type) {
        // The dialog lists reasons of the given type, and choosing one finishes the visit with
        // that reason's id as the exception.
        mNavigator.showParameterDialog(title, parameters(type), parameter -> onManualException(parameter.getId()));
    }

    private List<Parameter> parameters(String type) {
        // The live query results are copied into a plain list before they are handed on.
        return new ArrayList<>(realm().where(Parameter.class).equalTo("Type", type).findAll());
    }

    @Override
    public void onManualException(String exceptionKey) {
        stop(exceptionKey);
    }

    @Override
    public void onVisitNameClick() {
        Visit visit = getVisit();
        // Outside an ongoing visit the name is not editable; inside one the stored visit exists,
        // so the lookup in the transaction below finds it.
        if (!isOngoing(visit)) {
            mView.showNotEditableOnPlannedVisit();
            return;
        }
        mNavigator.showVisitNameDialog(visit.getName(), parameters(VISIT_NAME), visitName -> {
            String name = visitName.getText();
            mRealmFactory.sessionTransaction(realm ->
                    realm.where(Visit.class).equalTo("ID", mVisitId).findFirst().setName(name));
            mView.showVisitName(name, true);
        });
    }

    @Override
    public void onActionClick(Action action, int actionColorStatus) {
        Visit visit = getVisit();
        if (!isOngoing(visit)) {
            mView.showNotEditableOnPlannedVisit();
        } else if (action.isManualSelection()) {
            mView.showEditActionEditTimeDialog(action, this);
        } else {
            mView.showEditActionDialog(action, this, getScheduled() != null && !action.isPlanned(), false);
        }
    }

    /**
     * Stored actions are matched by service id, not by object, so every stored action with that id
     * receives the change; the view then rebuilds its rows.
     */
    private void changeAction(Action action, ActionChange change) {
        String serviceId = action.getServiceID();
        mRealmFactory.sessionTransaction(realm -> {
            for (Action stored : realm.where(Visit.class).equalTo("ID", mVisitId).findFirst().getActions()) {
                if (serviceId.equals(stored.getServiceID())) {
                    change.apply(stored);
                }
            }
        });
        mView.refreshActionList();
    }

    private interface ActionChange {
        void apply(Action stored);
    }

    @Override
    public void onActionDone(Action action) {
        changeAction(action, stored -> stored.setDone(true));
    }

    @Override
    public void onActionException(Action action) {
        showActionException(action);
    }

    @Override
    public void showActionException(Action action) {
        // An action exception only marks the matching stored actions as not done.
        changeAction(action, stored -> stored.setDone(false));
    }

    @Override
    public void onActionRemoved(Action action) {
        String serviceId = action.getServiceID();
        mRealmFactory.sessionTransaction(realm -> {
            RealmList<Action> actions = realm.where(Visit.class).equalTo("ID", mVisitId).findFirst().getActions();
            // The loop walks a copy, because removing from the RealmList while iterating it would
            // disturb the iteration.
            for (Action stored : new ArrayList<>(actions)) {
                if (serviceId.equals(stored.getServiceID())) {
                    actions.remove(stored);
                }
            }
        });
        mView.removeActionList(action);
    }

    @Override
    public void onActionValueSet(Action action, int value) {
        changeAction(action, stored -> {
            // Any value above zero marks the action done: 15 on a time-selection action stores
            // time 15 and done, while 0 on a count action stores count 0 and not done.
            stored.setDone(value > 0);
            if (stored.isTimeSelection()) {
                stored.setTime(value);
            } else {
                stored.setCount(value);
            }
        });
    }

    @Override
    public void stopScan() {
        // Stopping a scan here only closes the progress dialog.
        mView.dismissFindingLockDialog();
    }

    @Override
    public void onAddServiceClick() {
        mNavigator.navigateToServiceSelection(mVisitId);
    }

    @Override
    public void onPrimaryStartOrStopDialogClick() {
        // The state is read again at click time, so the dialog's OK finishes an ongoing visit and
        // otherwise goes through the start checks.
        if (isOngoing(getVisit())) {
            onStopButtonClicked();
        } else {
            onStartButtonClicked();
        }
    }

    @Override
    public void onSecondaryStartOrStopDialogClick() {
    }

    @Override
    public void onEditVisitClick() {
        mNavigator.navigateToPersonSelection(mVisitId);
    }

    @Override
    public void onAddPersonClick() {
        mNavigator.navigateToPersonSelection(mVisitId);
    }

    @Override
    public void onAddNoteClick() {
        Person person = getPerson();
        if (person != null) {
            String personId = person.getID();
            // After the note is saved, the server is asked again whether the person has notes. On
            // a save error the not-saved message shows and the error ends the chain, so the notes
            // check is skipped.
            mView.showAddNoteDialog(note -> showNotesIfAny(mNotesInteractor.addNote(personId, note).ignoreElements()
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnError(error -> {
                        if (mView != null) {
                            mView.showNoteNotSaved();
                        }
                    })
                    .andThen(mNotesInteractor.hasNotes(personId))));
        }
    }

    /**
     * The notes button shows once the person's notes from the server are stored, if there are any.
     */
    private void showNotesIfAny(Observable<Boolean> hasNotes) {
        // The empty error handler keeps a failed check from reaching RxJava's global error
        // handler, which would otherwise crash the app; a failure only leaves the button as it
        // was.
        hasNotes.observeOn(AndroidSchedulers.mainThread()).subscribe(has -> {
            if (has && mView != null) {
                mView.showNotes();
            }
        }, error -> {
        });
    }

    @Override
    public void onNotesClick() {
        Person person = getPerson();
        if (person != null) {
            // The notes are read from the session Realm for the person and copied into a plain
            // list for the dialog.
            mView.showNotesDialog(new ArrayList<>(realm().where(Note.class).equalTo("PersonId", person.getID()).findAll()));
        }
    }

    @Override
    public void onPersonClick(Person person) {
        mNavigator.navigateToPersonInfo(person.getID());
    }

    /**
     * A scanned tag of the visit's person asks whether to start (or finish) the visit.
     */
    @Override
    public void onNfcTagScanned(String lastScannedId) {
        Person person = getPerson();
        // The tag is rejected when there is no person, when the visit is finished, or when the id
        // matches neither of the person's two RFID values.
        if (person == null || isFinished(getVisit())
                || !(lastScannedId.equals(person.getRFID()) || lastScannedId.equals(person.getRFIDSecond()))) {
            mView.showNotMatchingTagError();
        } else {
            // An ongoing visit asks whether to finish it, and any other visit asks whether to
            // start it.
            mView.showAskToStartOrStop(isOngoing(getVisit()) ? R.string.ask_stop_visit : R.string.ask_start_visit);
        }
    }

    @Override
    public void onExternalAppClick(ExternalAppConfiguration externalApp) {
        Person person = getPerson();
        // The external app gets a null person id when the visit has no person.
        mView.launchExternalApp(externalApp, person == null ? null : person.getID());
    }

    @Override
    public void onRelayClick() {
        Person person = getPerson();
        if (person != null) {
            mNavigator.showRelayPlaybackDialog(person.getID());
        }
    }

    @Override
    public void onRelayRecordClick() {
        Person person = getPerson();
        if (person != null) {
            // After a recording is sent, the relay button is shown, as long as the view is still
            // attached.
            mNavigator.showRelayRecordDialog(person.getID(), () -> {
                if (mView != null) {
                    mView.showRelay();
                }
            });
        }
    }

    @Override
    public void onCallCoopClick() {
        ScheduleVisit scheduled = getScheduled();
        // The number comes from the schedule's co-worker; with no schedule, no co-worker or an
        // empty number, the missing-number message shows instead of a call.
        String phone = scheduled == null || scheduled.getCoWorker() == null ? null : scheduled.getCoWorker().getPhone();
        if (TextUtils.isEmpty(phone)) {
            mView.showMissingPhoneNumber();
        } else {
            mNavigator.startCallActivity(phone);
        }
    }
}
