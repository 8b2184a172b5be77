/*
 * Builds the ongoing-actions list from the alarm and presence interactors on each subscribe and
 * after a presence is finished. It keeps no live subscription, so the list changes only at those
 * two points. init fixes whether presences appear. mView is set by takeView and cleared by
 * detachView, and showList uses it without a check, so showList must run only while a view is
 * attached.
 */
package se.dravavia.tesapp.fragments.ongoingactions;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import se.dravavia.tesapp.ReminderManager;
import se.dravavia.tesapp.data.models.Alarm;
import se.dravavia.tesapp.data.models.Presence;
import se.dravavia.tesapp.domain.AlarmInteractor;
import se.dravavia.tesapp.domain.CheckFeature;
import se.dravavia.tesapp.domain.Dm80Feature;
import se.dravavia.tesapp.domain.PresenceInteractor;
import se.dravavia.tesapp.domain.VerificationMethod;
import se.dravavia.tesapp.managers.btle.BeaconManager;
import se.dravavia.tesapp.managers.login.LoginManager;
import se.dravavia.tesapp.managers.login.Session;
import se.dravavia.tesapp.managers.navigator.Navigator;
import se.dravavia.tesapp.managers.push.AlarmReceiverManager;

/**
 * Lists the user's ongoing alarms and, when asked for, the ongoing and paused presences. An alarm
 * opens the alarm screen; a presence can be finished from here without its tag.
 */
public class OngoingActionsListPresenterImpl implements OngoingActionsListContract.Presenter {

    private final Navigator mNavigator;
    private final AlarmInteractor mAlarmInteractor;
    private final CheckFeature mFeature;
    private final PresenceInteractor mPresenceInteractor;
    private OngoingActionsListContract.View mView;
    /**
     * True only when the screen asked for presences and the Presence feature is on; false until
     * init runs.
     */
    private boolean mIncludePresence;

    @Inject
    public OngoingActionsListPresenterImpl(Navigator navigator,
                                           AlarmInteractor alarmInteractor,
                                           CheckFeature feature,
                                           PresenceInteractor presenceInteractor,
                                           LoginManager loginManager,
                                           AlarmReceiverManager alarmReceiverManager,
                                           BeaconManager beaconManager,
                                           ReminderManager reminderManager,
                                           Session session) {
        mNavigator = navigator;
        mAlarmInteractor = alarmInteractor;
        mFeature = feature;
        mPresenceInteractor = presenceInteractor;
    }

    @Override
    public void init(boolean includePresence) {
        // With includePresence true but a failed Presence feature check, the result is still false
        // and no presence rows are shown.
        mIncludePresence = includePresence && mFeature.hasFeature(Dm80Feature.Presence);
    }

    @Override
    public void onAlarmClick(Alarm alarm) {
        mNavigator.navigateToAlarm(alarm.getID(), false);
    }

    @Override
    public void onFinishPresenceClick(Presence presence) {
        // The text and the person id are read before the presence is finished, so the confirmation
        // and the alarm step use the values from before that call.
        String text = presence.getPresence();
        String personId = presence.getPersonId();
        mPresenceInteractor.finishPresence(presence, null, VerificationMethod.None.name());
        // The person's started alarms are finished through the presence only when the
        // ManageAlarmFromPresence feature is on.
        if (mFeature.hasFeature(Dm80Feature.ManageAlarmFromPresence)) {
            mAlarmInteractor.finishStartedAlarmsByPresence(personId, null, VerificationMethod.None);
        }
        mView.showPresenceFinished(text);
        // The list is rebuilt right away so the rows match the interactors' state after the
        // finish.
        showList();
    }

    private void showList() {
        // Holds at most two presences, ongoing before paused. Each is added only when the
        // interactor returns one.
        List<Presence> presences = new ArrayList<>();
        if (mIncludePresence) {
            Presence ongoing = mPresenceInteractor.getOngoingPresence();
            Presence paused = mPresenceInteractor.getPausedPresence();
            if (ongoing != null) {
                presences.add(ongoing);
            }
            if (paused != null) {
                presences.add(paused);
            }
        }
        mView.showOngoingActions(mAlarmInteractor.getOngoingAlarms(), presences);
    }

    @Override
    public void takeView(OngoingActionsListContract.View view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
    }

    @Override
    public void subscribe() {
        showList();
    }

    @Override
    public void unsubscribe() {
    }
}
