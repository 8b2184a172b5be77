/*
 * Declares the calls a presenter uses to fill the alarm list screen with incoming alarms, ongoing
 * counts, presence status and messages. Every method returns void, so data only flows into the
 * view.
 */
package se.dravavia.tesapp.mvp.views;

import java.util.List;

import se.dravavia.tesapp.data.models.Alarm;

/**
 * View for the list of alarms
 */
public interface AlarmListView extends View {

    void showIncomingAlarms(List<Alarm> alarmList);
    void refreshList();

    void showAlarmErrorDialog();

    void dismissProgressDialog();
    void showNoAlarmCodeAssociatedWithThisUser();
    void showMissingServerConnectionDialog();

    void showStartAlarmPresenceInfo();
    void showNoExtraPresenceCanStart();
    void showEndPresenceInAlarm();
    void showRequestingAlarm();

    void showNotMatchingTagError();

    void showAssignedToSomeoneElse(String usedPinned);

    void showPresenceStarted(String personName);
    void showPresenceFinished(String personName);
    /**
     * Here started is a String, so any formatting of the start time happens before the call.
     */
    void showPresenceAlreadyStarted(String name, String started);

    void hideOngoingAlarms();

    /**
     * Two adjacent ints, alarms first and then presences; a swapped call still compiles.
     */
    void showOngoingAlarmsAndPresences(int alarms, int presences);

    void showRequestedAlarmAssigned();
}
