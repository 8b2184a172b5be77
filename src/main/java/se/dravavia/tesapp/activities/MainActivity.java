package se.dravavia.tesapp.activities;

import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;

import javax.inject.Inject;

import se.dravavia.tesapp.activities.base.DrawerActivity;
import se.dravavia.tesapp.fragments.colleauges.ColleaguesListFragment;
import se.dravavia.tesapp.fragments.main.timeline.GeneralTimeLineFragment;
import se.dravavia.tesapp.managers.scheduleupdates.ScheduleUpdatesPresentationHandler;

/**
 * The main screen of a planning user: the day's timeline, with the module menu in the drawer.
 * A tapped notification opens its screen over the timeline.
 */
public class MainActivity extends DrawerActivity {

    @Inject ScheduleUpdatesPresentationHandler mScheduleUpdatesPresentationHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivityComponent.inject(this);
        setDefaultFragment(GeneralTimeLineFragment.newInstance(false));
        resolveIntent(getIntent());
    }

    /**
     * The extras of NotificationManager's notifications: the messages, the chat with its one
     * sender (the colleagues when there are several), the one missed visit, or the timeline, whose
     * schedule the update notification already reloaded, without the update banner.
     */
    @Override
    protected void resolveIntent(Intent intent) {
        if (intent.getBooleanExtra("NOTIFICATION_NEW_MESSAGES", false)) {
            mNavigator.navigateToMessages();
        } else if (intent.getBooleanExtra("NOTIFICATION_NEW_CHAT_MESSAGE", false)) {
            String sender = intent.getStringExtra("SENDER_ID_IN_CHAT_NOTIFICATION");
            if (sender != null) {
                mNavigator.navigateToChatList(sender);
            } else {
                showFragment(new ColleaguesListFragment());
            }
        } else if (intent.getBooleanExtra("NOTIFICATION_MISSED_VISIT", false) && intent.getStringExtra("visit_id") != null) {
            mNavigator.navigateToEditVisit(intent.getStringExtra("visit_id"));
        } else if (intent.getBooleanExtra("NOTIFICATION_SCHEDULE_UPDATED", false)) {
            getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            mScheduleUpdatesPresentationHandler.notificationShownByUI();
        }
    }

    @Override
    public String toString() {
        return "MainActivity";
    }
}
