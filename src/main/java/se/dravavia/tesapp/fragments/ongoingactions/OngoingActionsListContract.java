/*
 * Pairs the ongoing-actions list view with its presenter. The presenter gets the include-presence
 * flag in init and answers row taps, and the view shows both lists and the finished presence.
 */
package se.dravavia.tesapp.fragments.ongoingactions;

import java.util.List;

import se.dravavia.tesapp.data.models.Alarm;
import se.dravavia.tesapp.data.models.Presence;

/**
 * Contract between the list of ongoing alarms and presences and its presenter.
 */
public interface OngoingActionsListContract {
    interface View extends se.dravavia.tesapp.mvp.views.View {
        void showOngoingActions(List<Alarm> alarms, List<Presence> presences);
        void showPresenceFinished(String presence);
    }

    interface Presenter extends se.dravavia.tesapp.mvp.presenters.Presenter<View> {
        void init(boolean includePresence);
        void onAlarmClick(Alarm alarm);
        void onFinishPresenceClick(Presence presence);
    }
}
