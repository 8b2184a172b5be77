/*
 * Signs a user in, restores a stored session, and signs out against the server through
 * ServerHandler, then passes the outcome to Session, DataManager, reminders, background services
 * and notifications. Both login paths build a list of connection configurations, with the primary
 * address first and an optional secondary one, and send a LoginSentData. On success they start the
 * action executor and apply the response to Session and DataManager upstream of the switch to the
 * main thread. Only after that does LoginSubscriber report to the caller's LoginManagerCallback.
 * restoreSession rebuilds connection states from stored session values instead of credentials,
 * while logout and throwOut undo what login started. mLoginDisposable holds the latest login
 * subscription so disposeBackgroundProcess can cancel it.
 */
package se.dravavia.tesapp.managers.login;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.DisposableSubscriber;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

import javax.inject.Inject;

import se.dravavia.android.network.incoming.responses.login.Module;
import se.dravavia.tesapp.BuildConfig;
import se.dravavia.tesapp.ErrorReporter;
import se.dravavia.tesapp.ReminderManager;
import se.dravavia.tesapp.ReportThrowout;
import se.dravavia.tesapp.activities.delegates.LogoutAssistant;
import se.dravavia.tesapp.background.services.AppRegistrationIntentService;
import se.dravavia.tesapp.background.services.TimerService;
import se.dravavia.tesapp.data.ApplicationSettings;
import se.dravavia.tesapp.data.DataManager;
import se.dravavia.tesapp.data.actionpersistence.RealmActionPersister;
import se.dravavia.tesapp.data.models.Department;
import se.dravavia.tesapp.data.realm.RealmFactory;
import se.dravavia.tesapp.di.app.ApplicationScope;
import se.dravavia.tesapp.domain.CheckFeature;
import se.dravavia.tesapp.domain.CheckPermission;
import se.dravavia.tesapp.domain.DepartmentData;
import se.dravavia.tesapp.domain.Dm80Feature;
import se.dravavia.tesapp.managers.ActivityLifecycleManager;
import se.dravavia.tesapp.managers.AlarmSoundManager;
import se.dravavia.tesapp.managers.NotificationManager;
import se.dravavia.tesapp.managers.btle.BeaconManager;
import se.dravavia.tesapp.managers.device.DeviceManager;
import se.dravavia.tesapp.managers.push.AlarmHandler;
import se.dravavia.tesapp.managers.reminder.VisitReminder;
import se.dravavia.tesapp.managers.scheduleupdates.ScheduleUpdatesPresentationHandler;
import se.dravavia.tesapp.managers.scheduleupdates.ScheduleUpdatesWorker;
import se.dravavia.tesapp.network.ConnectionListenerImpl;
import se.dravavia.tesapp.network.PhoneInfo;
import se.dravavia.tesapp.network.RestDataDownloader;
import se.dravavia.tesapp.network.RestDataPoster;
import se.dravavia.tesapp.network.RestMapper;
import se.dravavia.tesapp.network.callbacks.ColleaguesInfoCallback;
import se.dravavia.tesapp.tesrest.MultipleUsersLoggedInException;
import se.dravavia.tesapp.tesrest.ServerHandler;
import se.dravavia.tesapp.tesrest.actionhandler.SessionExpired;
import se.dravavia.tesapp.tesrest.error.ApiError;
import se.dravavia.tesapp.tesrest.model.actiondata.login.DepartmentReceivedData;
import se.dravavia.tesapp.tesrest.model.actiondata.login.LoginReceivedData;
import se.dravavia.tesapp.tesrest.model.actiondata.login.LoginSentData;
import se.dravavia.tesapp.tesrest.tes.connection.Connection;
import se.dravavia.tesapp.tesrest.tes.connection.Dm80UuidPersister;
import se.dravavia.tesapp.tesrest.tes.connection.connectionstate.ConnectionConfiguration;
import se.dravavia.tesapp.tesrest.tes.connection.connectionstate.ConnectionState;
import se.dravavia.tesapp.tesrest.tes.connection.connectionstate.ConnectionStateHandler;
import se.dravavia.tesapp.utils.StringUtil;
import se.dravavia.tesapp.utils.Utility;
import se.dravavia.tesapp.utils.mmp.MmpEvent;
import se.dravavia.tesapp.utils.mmp.MmpReporter;

import timber.log.Timber;

/**
 * Class that performs request towards tesrest to login/logout
 * Also takes care of updating Session and tells other classes of the outcome
 */
@ApplicationScope
public final class LoginManager {

    /**
     * Outcomes a login attempt reports to its caller. login and loginFederated call onNoConnection
     * and onClientNotConfigured directly before any request. LoginSubscriber chooses one of the
     * others from the server result or the error type, and onLoggedIn is reached only for a
     * response whose status is exactly "OK".
     */
    public interface LoginManagerCallback {

        void onNoConnection();

        void onClientNotConfigured();

        void onConnectionFailed();

        void onLoginTimeout();

        void onHostUnknown();

        void onLoginFailed(ApiError response);

        void onLoggedIn();
    }

    private final Context mContext;

    private final ApplicationSettings mApplicationSettings;

    private final RestDataDownloader mRestDataDownloader;
    private final RestDataPoster mRestDataPoster;

    /**
     * Source of the device model, id, SIM operator and manufacturer written into every login
     * payload.
     */
    private PhoneInfo mPhoneInfo;
    /**
     * Performs every server call made here: login, logout, restore, department selection, the
     * executor and the API-version query.
     */
    private ServerHandler mServerHandler;

    private DataManager mDataManager;
    /**
     * Shared session state; login writes it, and logout, destroySession and isAuthorized read or
     * clear it.
     */
    private Session mSession;
    private RealmFactory mRealmFactory;
    private final CheckPermission mCheckPermission;
    private CheckFeature mFeature;
    private NotificationManager mNotificationManager;
    private BeaconManager mBeaconManager;
    private DepartmentData mDepartmentData;
    private final ReminderManager mReminderManager;
    private DeviceManager mDeviceManager;
    private final VisitReminder mVisitReminder;
    private final ActivityLifecycleManager mLifecycleManager;
    /**
     * Package-private, unlike the other collaborators; logout uses it only when the alarm
     * permission check passes.
     */
    AlarmSoundManager mAlarmSoundManager;
    private final ScheduleUpdatesPresentationHandler mScheduleUpdatesPresentationHandler;

    /**
     * Handed to the action executor, and adjusted (token requirement, UI refresh, dialog delay)
     * when a department is selected.
     */
    private final ConnectionListenerImpl mConnectionListener;
    /**
     * Set by LoginSubscriber.onSubscribe, so each new login overwrites it and only the most recent
     * login can be cancelled.
     */
    private Disposable mLoginDisposable;

    /**
     * Apart from storing collaborators, the only work done here is registering the schedule-ping
     * listener. androidAlarmManager is accepted but not kept, and alarmHandler is only captured by
     * that listener.
     */
    @Inject
    public LoginManager(DeviceManager deviceManager, Session session, DataManager dataManager,
                        NotificationManager notificationManager, DepartmentData departmentData,
                        CheckPermission checkPermission, ApplicationSettings applicationSettings,
                        CheckFeature feature, AlarmSoundManager alarmSoundManager,
                        Context context, AlarmManager androidAlarmManager, ActivityLifecycleManager lifecycleManager,
                        PhoneInfo phoneInfo, ServerHandler serverHandler, RealmFactory realmFactory, ConnectionListenerImpl connectionListener,
                        BeaconManager beaconManager, RestDataDownloader restDataDownloader,
                        RestDataPoster restDataPoster, ReminderManager reminderManager,
                        AlarmHandler alarmHandler, VisitReminder visitReminder,
                        final ScheduleUpdatesPresentationHandler scheduleUpdatesPresentationHandler) {

        mDeviceManager = deviceManager;
        mSession = session;
        mDataManager = dataManager;
        mNotificationManager = notificationManager;
        mDepartmentData = departmentData;
        mCheckPermission = checkPermission;
        mApplicationSettings = applicationSettings;
        mFeature = feature;
        mAlarmSoundManager = alarmSoundManager;

        mContext = context;
        mLifecycleManager = lifecycleManager;

        mPhoneInfo = phoneInfo;
        mServerHandler = serverHandler;
        mRealmFactory = realmFactory;
        mConnectionListener = connectionListener;
        mBeaconManager = beaconManager;

        mRestDataDownloader = restDataDownloader;
        mRestDataPoster = restDataPoster;

        mReminderManager = reminderManager;
        mVisitReminder = visitReminder;
        mScheduleUpdatesPresentationHandler = scheduleUpdatesPresentationHandler;

        // Alarms that arrive with a schedule ping are handed to alarmHandler. Because the one-item
        // Observable subscribes on the Android main thread, the handler runs there, whichever
        // thread delivered the ping.
        serverHandler.setSchedulePingListener((alarms, dm80Uuid) -> {
            Observable.just(0)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            ignored -> alarmHandler.newAlarmsReceived(alarms, dm80Uuid),
                            throwable -> {
                                // An exception thrown by newAlarmsReceived is routed here by
                                // RxJava and only logged, so a failed alarm hand-off does not end
                                // the session.
                                Timber.e(throwable,"LoginManager.<init>#setSchedulePingListener");
                            }
                    );
        });
    }

    /**
     * Queries the primary address and transport only, and stores the answer in the session. The
     * subscription is not kept, so it cannot be cancelled, and a failure leaves the stored version
     * as it was.
     */
    public void getDm80ApiVersion() {
        mServerHandler.getDm80ApiVersion(mApplicationSettings.getFullPrimaryAddress(), mApplicationSettings.getPrimaryTransport(), false)
                .subscribe(result -> {
                    mSession.saveDm80ApiVersion(result);
                }, throwable -> {
                    // Failure to get the API version is ignored.
                });
    }

    /**
     * The connectivity check comes first, so with no connection the session is untouched and no
     * request is built. Session.newLogin is told of the credentials before the request goes out,
     * so it happens even if the request later fails.
     */
    public void login(String username, String password, String twoFactorType, String twoFactor, LoginManagerCallback callback) {

        Timber.i("Logging in..");
        if (mDeviceManager.hasInternetConnection()) {
            mSession.newLogin(username, password);

            restLogin(username, password, twoFactorType, twoFactor, callback);
        } else {
            callback.onNoConnection();
        }
    }

    /**
     * The user name comes from a response already received from the federated sign-in, and the
     * password is sent as an empty string. That same response is passed to the server login
     * overload, unlike in restLogin.
     */
    public void loginFederated(String twoFactorType, String twoFactor, LoginReceivedData loginReceivedData, LoginManagerCallback callback) {
        Timber.i("Logging in with federated credentials..");
        String username = loginReceivedData.userName;
        if (mDeviceManager.hasInternetConnection()) {
            // Runs before the connection list is built, so the session learns of the new login
            // even when the client turns out not to be configured.
            mSession.newLogin(username, "");
            List<ConnectionConfiguration> configurationList = new ArrayList<>();
            try {
                // If the configured address cannot be used, building the list throws. The caller
                // is then told the client is not configured, and no request is sent.
                configurationList = getConnectionList();
            } catch (Connection.BaseUrlInvalidException e) {
                callback.onClientNotConfigured();
                return;
            }

            LoginSentData data = getLoginSetDataObject(username, "");
            data.twoFactor = twoFactor;
            data.twoFactorType = twoFactorType;
            // doOnSuccess sits before observeOn, so the executor start, the session update and the
            // undo-visit check all finish before LoginSubscriber.onSuccess runs. They run for
            // every successful emission, whatever status the response carries. An exception in any
            // of them reaches LoginSubscriber.onError instead.
            mServerHandler.login(configurationList, data, false, loginReceivedData)
                    .subscribeOn(Schedulers.computation())
                    .doOnSuccess(result -> {
                        startExecutor();
                        responseFromRestReceived(result);
                        mRestDataPoster.checkUndoVisitImplemented();
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new LoginSubscriber(callback));
        } else {
            callback.onNoConnection();
        }
    }

    /**
     * Same flow as loginFederated without a prior response object. The caller has already checked
     * connectivity and recorded the credentials in the session.
     */
    private void restLogin(String username, String password, String twoFactorType, String twoFactor, LoginManagerCallback listener) {

        LoginSentData data = getLoginSetDataObject(username, password);
        data.twoFactor = twoFactor;
        data.twoFactorType = twoFactorType;
        List<ConnectionConfiguration> configurationList = new ArrayList<>();
        try {
            configurationList = getConnectionList();
        } catch (Connection.BaseUrlInvalidException e) {
            listener.onClientNotConfigured();
            return;
        }
        // The subscription is captured by LoginSubscriber.onSubscribe into mLoginDisposable, which
        // is what disposeBackgroundProcess cancels.
        mServerHandler.login(configurationList, data, false)
                .subscribeOn(Schedulers.computation())
                .doOnSuccess(result -> {
                    startExecutor();
                    responseFromRestReceived(result);
                    mRestDataPoster.checkUndoVisitImplemented();
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoginSubscriber(listener));
    }

    /**
     * Get the list for the URLs to try when logging in.
     */
    private List<ConnectionConfiguration> getConnectionList() {
        // Order matters: the primary address is always first and the secondary is appended only
        // when non-empty. For example, with an empty secondary address the list holds exactly one
        // configuration.
        List<ConnectionConfiguration> configurationList = new ArrayList<>();

        configurationList.add(
                new ConnectionConfiguration(
                        mApplicationSettings.getFullPrimaryAddress(),
                        mServerHandler.getUserAgent(),
                        mApplicationSettings.getPrimaryTransport(),
                        false
                )
        );

        String secondaryAddress = mApplicationSettings.getFullSecondaryAddress();
        if (!TextUtils.isEmpty(secondaryAddress)) {
            configurationList.add(
                    new ConnectionConfiguration(
                            mApplicationSettings.getFullSecondaryAddress(),
                            mServerHandler.getUserAgent(),
                            mApplicationSettings.getSecondaryTransport(),
                            false
                    )
            );
        }

        return configurationList;
    }

    /**
     * Creates the data object sent to the server for the login, filled with credentials and phone info.
     */
    private LoginSentData getLoginSetDataObject(String username, String password) {
        // The two-factor fields are left unset here; both login paths fill them in after this
        // returns.
        final LoginSentData loginSentData = new LoginSentData();
        loginSentData.password = password;
        loginSentData.username = username;
        loginSentData.phoneModel = mPhoneInfo.getModel();
        loginSentData.phoneNumber = mApplicationSettings.getPhoneNumber();
        loginSentData.deviceId = mPhoneInfo.getDeviceId();
        loginSentData.phoneName = mApplicationSettings.getPhoneName();
        loginSentData.simCardOperator = mPhoneInfo.getSimOperatorName();
        // The OS release string comes from the platform, not from PhoneInfo.
        loginSentData.osVersion = Build.VERSION.RELEASE;
        loginSentData.manufacturer = mPhoneInfo.getManufacturer();
        loginSentData.appType = Utility.getApplicationType();

        return loginSentData;
    }

    /**
     * Called after a successful login and after a successful restore. The executor receives a
     * factory that builds a RealmActionPersister for a given personnel id. The subscription is not
     * stored.
     */
    private void startExecutor() {
        mServerHandler.executor(
                personnelId -> new RealmActionPersister(mRealmFactory, personnelId),
                mConnectionListener)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new DisposableSubscriber() {
                            // Each emitted item is dropped; only termination matters here.
                            @Override
                            public void onNext(Object o) {
                                // Emitted items are ignored.
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Any executor failure throws the user out, ending the session.
                                throwOut(e);
                            }

                            @Override
                            public void onComplete() {
                                Timber.d("Session completed");
                            }
                        }
                );
    }


    /**
     * Tries to log in without contacting tesrest by validating the password against the stored session.
     */
    public boolean silentLogin(String pwd) {
        // No network call is made; the result depends only on the stored session and on whether
        // federated authentication is configured.
        return mSession.validate(pwd, mApplicationSettings.isFederatedAuth());
    }

    public void logout() {
        // Full logout, including the server-side logout request.
        logout(false);
    }

    /**
     * Stops necessary services and points at the destroySession method.
     */
    public void logout(boolean onlyCleanUpLocal) {
        // Order: reminders, the message timer and schedule updates are stopped first, and alarm
        // sounds are silenced only when the alarm permission check passes. Next the local session
        // is destroyed and the registration service stopped. Only after all of that is the server
        // contacted or a local cleanup done.
        Timber.i("Logging out..");

        mBeaconManager.cancelBatteryStatusAlarm();

        mReminderManager.cancelAlarmReminder();
        mReminderManager.cancelServerConnectionReminder();

        // Sends a START=false intent to TimerService rather than stopping the service directly.
        stopGetTesMessageService();

        stopGetScheduleUpdates();

        if (mCheckPermission.checkPermissionAlarm()) {
            mAlarmSoundManager.stopPlayingAllAlarms();
        }

        // Runs before the server logout below, so the local session is gone whether or not that
        // request succeeds.
        destroySession();

        mContext.stopService(new Intent(mContext, AppRegistrationIntentService.class));

        MmpReporter.sendReport(mContext, MmpEvent.LOGOUT);

        // With onlyCleanUpLocal true, no logout request goes to the server; finalCleanUp runs
        // instead.
        if (onlyCleanUpLocal) {
            mServerHandler.finalCleanUp();
        } else {
            // The logout request is not awaited. Its subscription is not kept, and an error is
            // only logged.
            mServerHandler.logout()
                    .subscribe(
                            () -> Timber.d("logout completed"),
                            error -> Timber.wtf(error)
                    );
        }
        // Runs right after the logout request is issued, without waiting for it to finish.
        mVisitReminder.stopVisitReminder();
        mScheduleUpdatesPresentationHandler.clearData();
    }

    public void loadChatMessage() {
        // Nothing is downloaded unless the Colleagues feature is active. Chat history is fetched
        // only after colleague info is resolved, and only with the Chatting feature.
        if (mFeature.hasFeature(Dm80Feature.Colleagues)) {
            final ColleaguesInfoCallback callback = new ColleaguesInfoCallback() {
                @Override
                public void onColleaguesInfoDownloaded() {
                    if (mFeature.hasFeature(Dm80Feature.Chatting)) {
                        mRestDataDownloader.getChatsHistory(mSession.getPersonnelId());
                    }
                }

                @Override
                public void onColleaguesInfoFailed() {
                    if (mFeature.hasFeature(Dm80Feature.Chatting)) {
                        mRestDataDownloader.getChatsHistory(mSession.getPersonnelId());
                    }
                }

                @Override
                public void onColleaguesInfoEmpty() {}
            };
            // The LoadAllColleagues feature chooses the full colleague list over the default one.
            if (mFeature.hasFeature(Dm80Feature.LoadAllColleagues)) {
                mRestDataDownloader.getAllColleaguesInfo(callback);
            } else {
                mRestDataDownloader.getColleaguesInfo(callback);
            }
        }
    }

    /**
     * Loads the new department and sends the new department to the server
     *  @param dept new department to be loaded
     */
    public void selectDepartment(Department dept) {
        // Turns off the valid-token requirement and refreshes the UI before switching, then delays
        // the connection dialog while the department changes.
        mConnectionListener.setNeedsValidToken(false);
        mConnectionListener.updateUI();

        // The session takes the new department before DataManager, so anything reading the session
        // sees it first.
        mSession.setActiveDepartment(dept);

        mConnectionListener.delayDialog();

        // The server is told of the department and its data downloaded only when DataManager
        // reports the switch succeeded.
        if (mDataManager.setDepartment(dept.getId())) {
            sendSelectedDepartmentToServer(dept);
            mDepartmentData.downloadDepartmentData(dept);
        }

        // Remote alarm sound settings are loaded only when the alarm permission check passes,
        // whether or not the switch above succeeded.
        if (mCheckPermission.checkPermissionAlarm()) {
            mRestDataPoster.loadRemoteAlarmSoundSettings();
        }

        // The alarm log is cleared on every call, even when setDepartment returned false.
        mDataManager.clearAlarmLog();

        // Comes last so the reporter reads the already updated session.
        ErrorReporter.updateFromSession(mSession);
    }

    /**
     * Saves the selected alarm department and triggers sendSelectedAlarmDepartmentsToServer
     */
    public void selectAlarmDepartment(List<Department> alarmDepartments) {
        // Ids keep the input order. An empty input still clears the session and DataManager
        // selection, posts an empty list and requests data for no departments.
        List<String> depts = new ArrayList<>();


        for (Department dept : alarmDepartments) {
            String id = dept.getId();
            depts.add(id);
        }

        // The session stores the Department objects, while DataManager, the server and the
        // download all receive only the ids.
        mSession.setAlarmDepartment(alarmDepartments);

        mDataManager.setAlarmDepartments(depts);

        // Builds its own id list from the same departments rather than reusing depts.
        sendSelectedAlarmDepartmentsToServer(alarmDepartments);

        mDepartmentData.downloadAlarmDepartmentData(depts);
    }

    /**
     * Tells tesrest which department has been selected.
     */
    private void sendSelectedDepartmentToServer(Department department) {
        // The registration (department and FCM token) goes out once the login, token and department
        // are all known.
        mServerHandler.setSelectedDepartment(department.getId(), department.getName())
                //We got the beep count. Store it
                .subscribe(data -> mSession.setBeepCount(data));
    }

    /**
     * Map the list and pass it on for postings
     */
    private void sendSelectedAlarmDepartmentsToServer(List<Department> depts) {
        // For example, departments with ids a and b are posted as the list [a, b].
        List<String> deptsList = new ArrayList<>();

        for (Department dept : depts) {
            String id = dept.getId();
            deptsList.add(id);
        }

        mRestDataPoster.postSelectedAlarmDepartments(deptsList);

    }

    public void destroySession() {
        // Clears the session first, then cleans up finished visits using the retention time read
        // from the session after clear. The session data is closed only after that cleanup.
        Timber.d("Destroying session");
        mSession.clear();

        mDataManager.exerciseCleanup(mSession.getTimeToStoreFinishedVisits());
        mDataManager.closeSessionRealm();

        ErrorReporter.updateFromSession(mSession);

        // Reflects whatever state Session.clear leaves, so the notification manager is updated to
        // match the cleared session.
        mNotificationManager.setAuthorized(isAuthorized());
    }

    public boolean isAuthorized() {
        // Authorized only while a session exists that this version of the app stored; a session
        // stored by another version reports false.
        return (mSession.hasSession() && mSession.getAppVersion() == BuildConfig.VERSION_CODE);
    }

    /**
     * Updates session with needed values and runs through every department in the response.
     */
    private void responseFromRestReceived(final LoginReceivedData loginReceivedData) {
        // setSession runs first, so the keep-alive, feature update, error reporter and the block
        // below all read the new login's values.
        Timber.d("Updating session");

        mSession.setSession(loginReceivedData);

        // The keep-alive interval comes from the server response on every login.
        mServerHandler.setKeepAliveInterval(loginReceivedData.keepAliveInterval);

        mFeature.updateFeatures(mSession);
        ErrorReporter.updateFromSession(mSession);

        // This block runs on the main thread after this call returns, before the login's callback.
        mDataManager.runOnDataManagerThread(() -> {
            // The session data is opened, keyed by identifier and personnel id, and old visits are
            // cleaned up only when DataManager is not already usable. If it is already usable,
            // neither step happens.
            if (!mDataManager.isUsable()) {
                mDataManager.setSessionRealm(
                        mSession.getIdentifier(),
                        mSession.getPersonnelId()
                );
                mDataManager.exerciseCleanup(mSession.getTimeToStoreFinishedVisits());
            }

            // Every department in the response is mapped and saved, whether or not it was already
            // stored.
            for (DepartmentReceivedData dept : loginReceivedData.departments) {
                mDataManager.saveDepartment(RestMapper.toRealmObject(dept));
            }

            // Reminders start only when the user has the Alarm module. The server connection
            // reminder also needs a known server version string.
            if (mCheckPermission.checkPermissionAny(Module.Alarm)) {
                mReminderManager.startAlarmReminder();
                if (!StringUtil.isNullOrEmpty(mSession.getDm80Version())) {
                    mReminderManager.startServerConnectionReminder();
                }
            }

            // Check interval and delay, both in minutes, come from the session values just set.
            if (mFeature.hasFeature(Dm80Feature.PlannedVisitReminder)) {
                mVisitReminder.startVisitReminder(
                        mSession.getPlannedVisitReminderCheckIntervalMinutes(),
                        mSession.getPlannedVisitReminderDelayMinutes()
                );
            }

            // Starts the message timer through a START=true intent; logout sends the matching
            // START=false.
            startGetTesMessages();

            // A schedule refresh interval of zero or less stops the worker instead of scheduling
            // it.
            startGetScheduleUpdates(loginReceivedData.scheduleRefreshInterval);
        });

        // Called on the caller's thread, before the departments above are saved.
        mNotificationManager.setAuthorized(isAuthorized());

        // Starts the registration service, which logout stops.
        mContext.startService(new Intent(mContext, AppRegistrationIntentService.class));
    }

    private void startGetScheduleUpdates(long intervalInMinutes) {
        // For example, an interval of 15 enqueues the worker with 15 minutes, while 0 or -1 stops
        // any worker already scheduled.
        if (intervalInMinutes > 0) {
            ScheduleUpdatesWorker.Companion.enqueue(mContext, intervalInMinutes);
        } else {
            ScheduleUpdatesWorker.Companion.stop(mContext);
        }
    }

    private void stopGetScheduleUpdates() {
        ScheduleUpdatesWorker.Companion.stop(mContext);
    }

    /**
     * Restarts the alarm reminder when there are no alarms.
     */
    public void restartAlarmManagerIfNeeded() {
        // The reminder is cancelled and restarted only when no alarms are stored; with any stored
        // alarm, nothing changes.
        if (mDataManager.getAlarms().isEmpty()) {
            mReminderManager.cancelAlarmReminder();
            mReminderManager.startAlarmReminder();
        }
    }

    /**
     * Tells the TimerService to start getting TES messages
     */
    private void startGetTesMessages() {
        Intent getTesMessages = new Intent(mContext, TimerService.class);
        // TimerService reads the boolean START extra to decide whether to begin or end fetching.
        getTesMessages.putExtra("START", true);
        mContext.startService(getTesMessages);
    }

    /**
     * Tells the TimerService to stop getting TES messages
     */
    private void stopGetTesMessageService() {
        Intent getTesMessages = new Intent(mContext, TimerService.class);
        getTesMessages.putExtra("START", false);
        // Stopping also goes through startService, with START=false, so the service itself handles
        // the stop.
        mContext.startService(getTesMessages);

    }

    /**
     * Gets a list of departments from datamanager
     */
    public List<Department> getAvailableDepartments() {
        // Reads the departments that logins saved into DataManager.
        return mDataManager.getDepartments();
    }

    public void restoreSession() {

        // Rebuilds connection states from the stored authentication token and personnel id instead
        // of sending credentials. The primary address always comes first and the secondary is
        // added only when non-empty.
        List<ConnectionState> connectionStateList = new ArrayList<>();
        try {
            ConnectionConfiguration firstConfiguration = new ConnectionConfiguration(
                    mApplicationSettings.getFullPrimaryAddress(),
                    mServerHandler.getUserAgent(),
                    mApplicationSettings.getPrimaryTransport(),
                    false
            );
            connectionStateList.add(
                    getRestoreConnectionState(
                            firstConfiguration,
                            mSession.getRestAuthenticationToken(),
                            mSession.getPersonnelId(),
                            mSession.isDm80Only()
                    )
            );

            if (!TextUtils.isEmpty(mApplicationSettings.getFullSecondaryAddress())) {
                ConnectionConfiguration secondConfiguration = new ConnectionConfiguration(
                        mApplicationSettings.getFullSecondaryAddress(),
                        mServerHandler.getUserAgent(),
                        mApplicationSettings.getSecondaryTransport(),
                        false
                );
                connectionStateList.add(
                        getRestoreConnectionState(
                                secondConfiguration,
                                mSession.getRestAuthenticationToken(),
                                mSession.getPersonnelId(),
                                mSession.isDm80Only()
                        )
                );
            }

        } catch (Connection.BaseUrlInvalidException error) {
            // An unusable address throws the user out and returns before any server call.
            throwOut(error);
            return;
        }

        // The FCM token, last login response and department id all come from the stored session
        // and go to the server unchanged.
        String fcmToken = mSession.getFcmToken();
        LoginReceivedData loginReceivedData = mSession.getLoginReceivedData();
        String departmentId = mSession.getDepartmentGuid();

        mServerHandler.restoreSession(
                connectionStateList,
                false,
                mSession.getPersonnelId(),
                fcmToken,
                loginReceivedData,
                departmentId,
                mSession.getDepartmentName()
        ).subscribe(
                () -> {
                    // On success, the executor and reminders start exactly as after a fresh login.
                    // Departments are not saved and the message timer and schedule updates are not
                    // started here.
                    startExecutor();

                    if (mCheckPermission.checkPermissionAny(Module.Alarm)) {
                        mReminderManager.startAlarmReminder();
                        if (!StringUtil.isNullOrEmpty(mSession.getDm80Version())) {
                            mReminderManager.startServerConnectionReminder();
                        }
                    }
                },
                error -> {
                    // Any restore failure throws the user out.
                    throwOut(error);
                }
        );
    }

    /**
     * Each state carries the stored identifier persisted for that configuration's URL. The DEFAULT
     * transport uses the passed token, personnel id and flag; any other transport reads the same
     * values from the session. With restoreSession's arguments, both branches get identical
     * inputs.
     */
    private ConnectionState getRestoreConnectionState(ConnectionConfiguration connectionConfiguration,
                                                      String token,
                                                      String personnelId,
                                                      boolean dm80Only) {
        Dm80UuidPersister persister = Dm80UuidPersister.getInstance();
        String dm80Uuid = persister.getUuid(connectionConfiguration.getUrl());
        if (connectionConfiguration.getTransport() == Connection.Transport.DEFAULT) {
            return ConnectionStateHandler.INSTANCE.nextState(
                    connectionConfiguration,
                    token,
                    personnelId,
                    dm80Only,
                    dm80Uuid
            );
        } else {
            return ConnectionStateHandler.INSTANCE.nextState(
                    connectionConfiguration,
                    mSession.getRestAuthenticationToken(),
                    mSession.getPersonnelId(),
                    mSession.isDm80Only(),
                    dm80Uuid
            );
        }
    }

    public void disposeBackgroundProcess() {
        // Does nothing before the first login or when the latest login is already finished or
        // cancelled.
        if (mLoginDisposable != null && !mLoginDisposable.isDisposed()) {
            mLoginDisposable.dispose();
        }
    }

    /**
     * Unlike throwOut, this path sends no report to ReportThrowout and goes through the multi-user
     * logout route.
     */
    public void throwOutMultiUser(final MultipleUsersLoggedInException error) {
        Timber.w("ThrowOut \uD83E\uDD2E Due to %s", error.toString());
        LogoutAssistant.throwOutMultiUser(
                mLifecycleManager,
                mContext,
                error
        );
    }

    public void throwOut(final Throwable error) {
        // Every error except SessionExpired is reported before the user is thrown out.
        if (!(error instanceof SessionExpired)) {
            ReportThrowout.INSTANCE.reportThrowout(error);
        }
        Timber.w("Session expiration! Due to %s", error.toString());
        LogoutAssistant.throwOut(
                mLifecycleManager,
                mContext,
                error
        );
    }

    /**
     * Returns true only when at least two departments have the Alarm module. For example, one
     * alarm department and one without gives a count of 1 and false; an empty list gives false.
     */
    public boolean hasDepartmentsWithAlarmModule(final List<Department> departments) {
        List<Department> newList = new ArrayList<>();
        for (Department department : departments) {
            if (department.hasModule(Module.Alarm)) {
                newList.add(department);
            }
        }
        return newList.size() > 1;
    }

    /**
     * One instance is created per login attempt and receives results on the main thread, after the
     * doOnSuccess steps have run.
     */
    private class LoginSubscriber implements SingleObserver<LoginReceivedData> {
        private LoginManagerCallback mCallback;

        private LoginSubscriber(LoginManagerCallback callback) {
            mCallback = callback;
        }

        @Override
        public void onError(Throwable error) {
            // Checked in order; any error type not listed, including one thrown from the
            // doOnSuccess steps, is reported as onConnectionFailed.
            if (error instanceof Connection.BaseUrlInvalidException) {
                mCallback.onClientNotConfigured();
            } else if (error instanceof TimeoutException) {
                mCallback.onLoginTimeout();
            } else if (error instanceof ApiError) {
                mCallback.onLoginFailed((ApiError) error);
            } else if (error instanceof UnknownHostException) {
                mCallback.onHostUnknown();
            } else {
                mCallback.onConnectionFailed();
            }
        }

        @Override
        public void onSubscribe(Disposable d) {
            // Keeps this login's subscription so disposeBackgroundProcess can cancel it.
            mLoginDisposable = d;
        }

        @Override
        public void onSuccess(LoginReceivedData data) {
            // The status must equal "OK" exactly; any other value is reported as
            // onConnectionFailed, even though the session was already updated from this response.
            switch (data.status) {
                case "OK":
                    // The LOGIN event is reported only for an OK status.
                    MmpReporter.sendReport(mContext, MmpEvent.LOGIN);
                    mCallback.onLoggedIn();
                    break;
                default:
                    mCallback.onConnectionFailed();
                    break;
            }
        }
    }
}
