/*
 * Lists the receivers, services, dialog, worker and drawer view whose fields can be filled by the
 * component that implements this interface. Each method injects the members of an object that was
 * created elsewhere and passed in. TESComponent extends this interface, so all of these methods
 * are available on the application component.
 */
package se.dravavia.tesapp.di.app;

import se.dravavia.tesapp.background.receivers.BeaconBatteryReceiver;
import se.dravavia.tesapp.background.receivers.BootReceiver;
import se.dravavia.tesapp.background.receivers.FinishPresenceReminderReceiver;
import se.dravavia.tesapp.background.receivers.PresenceReminderReceiver;
import se.dravavia.tesapp.background.receivers.ServerConnectionReceiver;
import se.dravavia.tesapp.background.services.AlarmRevokeService;
import se.dravavia.tesapp.background.services.AppGcmListenerService;
import se.dravavia.tesapp.background.services.AppRegistrationIntentService;
import se.dravavia.tesapp.background.services.BeaconService;
import se.dravavia.tesapp.background.services.KeepAliveService;
import se.dravavia.tesapp.background.services.RequestMessageService;
import se.dravavia.tesapp.background.services.TESAppService;
import se.dravavia.tesapp.fragments.UnsentActivitiesDialog;
import se.dravavia.tesapp.managers.scheduleupdates.ScheduleUpdatesWorker;
import se.dravavia.tesapp.views.drawer.DrawerMenu;

/**
 * Contract for injector classes for the {@link TESComponent} component
 */

public interface Injector {

    /**
     * The overload is chosen by the argument's static type, so a subclass passed as one of these
     * types gets only that type's members injected.
     */
    void inject(BeaconBatteryReceiver beaconBatteryReceiver);

    void inject(BootReceiver bootReceiver);

    void inject(ServerConnectionReceiver serverConnectionReceiver);

    void inject(PresenceReminderReceiver presenceReminderReceiver);

    void inject(FinishPresenceReminderReceiver finishPresenceReminderReceiver);

    void inject(AlarmRevokeService alarmRevokeService);

    void inject(AppGcmListenerService appGcmListenerService);

    void inject(AppRegistrationIntentService appRegistrationIntentService);

    void inject(BeaconService beaconService);

    void inject(KeepAliveService keepAliveService);

    void inject(RequestMessageService requestMessageService);

    void inject(TESAppService teAppService);

    void inject(UnsentActivitiesDialog unsentActivitiesDialog);

    void inject(ScheduleUpdatesWorker scheduleUpdatesWorker);

    void inject(DrawerMenu drawerMenu);

}
