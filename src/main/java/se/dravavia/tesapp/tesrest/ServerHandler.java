/*
 * Manages client sessions with one or more remote servers. It builds Connection objects from
 * configurations or saved states and watches each connection's state stream. It logs a connection
 * in when that connection reaches a service, and once login data, a push token and a selected
 * department are all present, it registers the department and the token. Requests go through an
 * ActionExecutor started by executor(); without one, addAction returns either the action's own
 * stream or a SessionExpired error. Pings step down from newer to older actions when the server
 * answers 404, and other failures go to AlarmConnectionMonitor. Stateless helpers open a throwaway
 * Connection, wait for a service, make one call and clean up.
 */
package se.dravavia.tesapp.tesrest;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.Nullable;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;
import retrofit2.HttpException;

import se.dravavia.tesapp.tesrest.actionhandler.ActionExecutor;
import se.dravavia.tesapp.tesrest.actionhandler.BaseAction;
import se.dravavia.tesapp.tesrest.actionhandler.SessionExpired;
import se.dravavia.tesapp.tesrest.actionhandler.actions.ChangePasswordAction;
import se.dravavia.tesapp.tesrest.actionhandler.actions.PingDm80Action;
import se.dravavia.tesapp.tesrest.actionhandler.actions.PingDm80v2Action;
import se.dravavia.tesapp.tesrest.actionhandler.actions.PingPushedAction;
import se.dravavia.tesapp.tesrest.actionhandler.actions.PingScheduledAction;
import se.dravavia.tesapp.tesrest.actionhandler.actions.RegisterDepartmentActionV1;
import se.dravavia.tesapp.tesrest.actionhandler.actions.RegisterDepartmentActionV2;
import se.dravavia.tesapp.tesrest.actionhandler.actions.RegisterTokenAction;
import se.dravavia.tesapp.tesrest.model.actiondata.connection.CheckConnectionReceivedData;
import se.dravavia.tesapp.tesrest.model.actiondata.connection.ExternalAuthReceivedData;
import se.dravavia.tesapp.tesrest.model.actiondata.department.RegisterDepartmentSentData;
import se.dravavia.tesapp.tesrest.model.actiondata.login.LoginReceivedData;
import se.dravavia.tesapp.tesrest.model.actiondata.login.LoginSentData;
import se.dravavia.tesapp.tesrest.model.actiondata.phone.RegisterPhoneSentData;
import se.dravavia.tesapp.tesrest.model.actiondata.token.RegisterTokenSentData;
import se.dravavia.tesapp.tesrest.model.generaldata.RegisterDepartmentDto;
import se.dravavia.tesapp.tesrest.model.generaldata.SchedulePingDto;
import se.dravavia.tesapp.tesrest.persistence.PersisterFactory;
import se.dravavia.tesapp.tesrest.rxjavautils.SkipErrorOperatorUtil;
import se.dravavia.tesapp.tesrest.tes.SchedulePingListener;
import se.dravavia.tesapp.tesrest.tes.connection.Connection;
import se.dravavia.tesapp.tesrest.tes.connection.connectionstate.ConnectionConfiguration;
import se.dravavia.tesapp.tesrest.tes.connection.connectionstate.ConnectionState;
import se.dravavia.tesapp.tesrest.tes.connection.connectionstate.ConnectionStateHandler;
import se.dravavia.tesapp.tesrest.tes.connection.connectionstate.ConnectionWithServiceState;
import se.dravavia.tesapp.tesrest.tes.connection.connectionstate.HasService;
import se.dravavia.tesapp.tesrest.tes.connection.connectionstate.LoggedIn;

import timber.log.Timber;

/**
 * Methods in this class should be thread safe. Make sure that is clear when creating a method.
 */
@ApplicationScope
public class ServerHandler {
    /**
     * Seconds that login() waits for the first login result before its Single fails with a
     * timeout.
     */
    private static final long LOGIN_UI_TIMEOUT = 60;

    /**
     * Use this when pinging for Dm80
     */
    private static final long PING_TIMEOUT_SECONDS = 10;

    /**
     * User agent placed in every ConnectionConfiguration built by the stateless helpers:
     * checkConnection, getExternalAuthSetting, changePassword, registerPhone and
     * getDm80ApiVersion.
     */
    private final String mUserAgent;

    private final Context mContext;
    /**
     * Live connections, each paired with the subscription to its state stream. Disposing the
     * Disposable stops that connection's states from reaching actOnConnectionStateChange, and
     * cleanup() releases the Connection itself. setConnectionsToLogin swaps the contents on an IO
     * thread while holding this list's monitor, and connectionsNow copies it under the same lock;
     * the other readers iterate it directly.
     */
    private List<Pair<Connection, Disposable>> mConnectionList = new ArrayList<>();

    /**
     * Receives the result of each successful V2 department registration. setSelectedDepartment
     * replaces it on every call, and each result goes to whichever subject the field holds when
     * the response arrives.
     */
    private BehaviorSubject<RegisterDepartmentDto> mDepartmentResponseSubject;

    /**
     * Holds the latest (department id, department name) pair. Together with mTokenSubject and
     * mLoginSubject it feeds the combineLatest in setupRegisterTokenAndRegisterDepartment. Because
     * these are BehaviorSubjects, a value pushed before that subscription exists is still replayed
     * to it.
     */
    private BehaviorSubject<Pair<String, String>> mDepartmentSubject;
    private BehaviorSubject<String> mTokenSubject;
    /**
     * Login results from any connection. login() waits on its first element, and a login failure
     * is pushed here as an error only while something observes it.
     */
    private BehaviorSubject<LoginReceivedData> mLoginSubject;

    /**
     * Receives connectionFail() from failed pings and registrations, and failOnNoConnectivity()
     * whenever a connection reports it is not connected. startExecutor sets its listener and
     * clearLocalFieldsOfServerhandler clears it.
     */
    private AlarmConnectionMonitor mAlarmConnectionMonitor;

    /**
     * Non-null only between startExecutor and clearLocalFieldsOfServerhandler. Its presence
     * decides whether addAction queues an action and whether a connection reported as logged in
     * triggers restoreFailed.
     */
    private ActionExecutor mCurrentExecutor;
    /**
     * Credentials from the last login() call. actOnConnectionStateChange starts a login only while
     * this is set, so after a logout a connection that reaches a service stays logged out.
     */
    private LoginSentData mLoginData;

    /**
     * The in-flight phone registration; each registerPhone call disposes the previous one before
     * starting its own.
     */
    private Disposable mRegisterPhoneSubscription;
    /**
     * The combineLatest subscription that sends the registrations; it is replaced each time that
     * pipeline is rebuilt.
     */
    private Disposable mLoginSubscription;
    /**
     * Timer that switches to mobile only, 30 seconds after wifi was enabled during a login with
     * both transports; it is disposed once login succeeds.
     */
    private Disposable mLoginMobileSubscription;
    /**
     * Timer that switches back to wifi 60 seconds after the first toggle during a login with both
     * transports; it is disposed once login succeeds.
     */
    private Disposable mLoginWifiSubscription;
    /**
     * Created by startExecutor only when more than one connection exists. pushReceived restarts
     * its push timeout when a push arrives on the current transport.
     */
    private NetworkChecker mNetworkChecker;
    /**
     * Receives the alarm lists from scheduled pings; it may be null, and then those lists are
     * dropped.
     */
    private SchedulePingListener mSchedulePingListener;
    /**
     * Set from each login result or by restoreSession. startExecutor uses it to choose the
     * persister, so it must be set before the executor starts.
     */
    private String mPersonnelId;
    /**
     * Stored and returned only through its setter and getter; nothing else in this class reads it.
     */
    private int mKeepAliveInterval = 20;


    /**
     * Creates the four subjects empty, so setFcmToken and setSelectedDepartment can be called
     * before any session exists. No connection is made until login or restoreSession.
     */
    public ServerHandler(Context context, String userAgent) {

        mContext = context;
        mUserAgent = userAgent;
        mAlarmConnectionMonitor = new AlarmConnectionMonitor();

        mTokenSubject = BehaviorSubject.create();
        mLoginSubject = BehaviorSubject.create();
        mDepartmentSubject = BehaviorSubject.create();
        mDepartmentResponseSubject = BehaviorSubject.create();

    }

    /**
     * Nothing is sent until each of the three subjects has emitted at least once. After that, any
     * new login result, token or department sends both registrations again with the latest token
     * and department. The login value itself is ignored and only gates sending. An error pushed
     * into mLoginSubject ends this subscription silently. Disposing the old subscription first
     * keeps only one pipeline alive.
     */
    private void setupRegisterTokenAndRegisterDepartment() {
        //SINCE THE TOKEN,DEP AND LOGIN IS READY WE ANNOUNCE EVERYTHING TO THE SERVER.
        if (mLoginSubscription != null) mLoginSubscription.dispose();

        // For example, if token T and department (D, N) are already held when login emits,
        // sendFcmTokenAndDepartment(T, D, N) runs once; a later setFcmToken(T2) runs it again as
        // (T2, D, N).
        mLoginSubscription = Observable.combineLatest(mLoginSubject, mTokenSubject, mDepartmentSubject,
                (loginReceivedData, s, depData) ->
                        new Pair<>(s, depData))
                .subscribe(fcmDep -> sendFcmTokenAndDepartment(fcmDep.first, fcmDep.second.first, fcmDep.second.second)
                        , throwable -> {
                        });
    }

    /**
     * The department is always registered, but the token only when it is non-empty. Both requests
     * go through addAction with suppressExceptions false, so with no executor they can fail with
     * SessionExpired.
     */
    public void sendFcmTokenAndDepartment(@Nullable String token, String departmentId, String departmentName) {
        sendRegisterDepartment(departmentId, departmentName);
        if (!TextUtils.isEmpty(token)) {
            sendRegisterToken(token, departmentId);
        } else {
            Timber.e("Could not send register token because token is empty");
        }
    }

    /**
     * Sends the V2 registration stamped with the current time and carrying the name. A success is
     * pushed to mDepartmentResponseSubject, and a failure goes to handleRegDepartmentError, which
     * retries with V1 on a 404.
     */
    private void sendRegisterDepartment(String departmentId, String departmentName) {
        RegisterDepartmentActionV2 registerDepartmentAction = new RegisterDepartmentActionV2();
        RegisterDepartmentSentData registerDepartmentSentData = new RegisterDepartmentSentData(departmentId, new Date());
        registerDepartmentAction.setRegisterDepartmentName(departmentName);
        registerDepartmentAction.setRegisterDepartmentSentData(registerDepartmentSentData);
        this.addAction(registerDepartmentAction, departmentId, false)
                .subscribe(registerDepartmentResult -> mDepartmentResponseSubject.onNext(registerDepartmentResult),
                        throwable -> handleRegDepartmentError(throwable, departmentId));
    }

    /**
     * Registers the token under the platform string "android"; the outcome is only logged.
     */
    private void sendRegisterToken(String token, String departmentId) {
        RegisterTokenAction registerTokenAction = new RegisterTokenAction();

        RegisterTokenSentData registerTokenSentData = new RegisterTokenSentData("android", token);

        registerTokenAction.setRegisterTokenSentData(registerTokenSentData);

        this.addAction(registerTokenAction, departmentId, false).subscribe(
                registerTokenResult -> Timber.d("Registered token"),
                throwable -> Timber.e("Failed registering token"));
    }

    /**
     * This is the state machine where status of state is the state in the {@code HasService}
     */
    private synchronized void actOnConnectionStateChange(ConnectionState connectionState,
                                                         Connection connection,
                                                         LoginReceivedData loginExternallyData,
                                                         boolean isDefaultAdminConnection) {
        // Runs for every state that any connection emits. It is synchronized, so states from
        // several connections are handled one at a time. Connected and logged in: restarts failed
        // work if an executor exists. Connected with a service but not logged in: starts a login
        // when credentials are held. Connected without a service: does nothing. Not connected:
        // reports to the alarm monitor.
        if (connectionState.getConnectionToRemoteState() == Connection.ConnectionToRemoteState.CONNECTED) {
            if (connectionState instanceof HasService) {
                if (connectionState instanceof LoggedIn) {
                    // The check guards restoreFailed, which calls the executor without a null
                    // test.
                    if (mCurrentExecutor != null) {
                        restoreFailed();
                    }
                } else {
                    // mLoginData is null after logout, so no new login starts.
                    if (mLoginData != null) {
                        // The two branches differ only in whether the external login data is
                        // passed. Each records personnelID before the result reaches
                        // mLoginSubject, so the id is already set when combineLatest fires.
                        if (loginExternallyData != null) {

                            connection.login(mLoginData, isDefaultAdminConnection, loginExternallyData)
                                    .doOnNext(loginReceivedData ->
                                            mPersonnelId = loginReceivedData.personnelID)
                                    .subscribe(loginReceivedData ->
                                                    setLoginReceivedData(loginReceivedData)
                                            , throwable -> {
                                                // On failure the connection is cleaned up. The error
                                                // reaches mLoginSubject only when it has observers,
                                                // such as login()'s pending Single, because onError
                                                // would end the subject for every later result.
                                                connection.cleanup();
                                                if (mLoginSubject.hasObservers()) {
                                                    mLoginSubject.onError(throwable);
                                                }
                                            });
                        } else {
                            connection.login(mLoginData, isDefaultAdminConnection, null)
                                    .doOnNext(loginReceivedData ->
                                            mPersonnelId = loginReceivedData.personnelID)
                                    .subscribe(loginReceivedData ->
                                                    setLoginReceivedData(loginReceivedData)
                                            , throwable -> {
                                                connection.cleanup();
                                                if (mLoginSubject.hasObservers()) {
                                                    mLoginSubject.onError(throwable);
                                                }
                                            });
                        }

                    }
                }
            }

        } else {
            // Passes whether airplane mode is on along with the failure.
            mAlarmConnectionMonitor.failOnNoConnectivity(isOnAirPlaneMode());
        }
    }

    /**
     * Reads the global airplane-mode setting and treats a missing value as off (default 0).
     */
    private boolean isOnAirPlaneMode() {
        return Settings.Global.getInt(mContext.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    /**
     * Call this if you have already logged in.
     *
     * @param stateList              List of states with the connections that you have.
     * @param isDefaultAdminConnection Is the connection a default (admin) connection.
     */
    public synchronized Completable restoreSession(List<ConnectionState> stateList,
                                         boolean isDefaultAdminConnection,
                                         String personId,
                                         String token,
                                         LoginReceivedData externallyData,
                                         String deptId, String deptName) {

        // Token, login data and department are pushed into the existing subjects before the
        // combineLatest subscribes. Being BehaviorSubjects, they replay those values at once, so
        // the registrations go out as soon as all three hold a value; a null token is skipped by
        // setFcmToken. Unlike login(), this neither replaces the subjects nor stores mLoginData.
        Preconditions.isNull(mCurrentExecutor, "currentExecutor");
        mPersonnelId = personId;
        setFcmToken(token);
        setLoginReceivedData(externallyData);
        setSelectedDepartment(deptId, deptName);
        try {
            setupRegisterTokenAndRegisterDepartment();
            // No external login data is passed here. An invalid base URL becomes a Completable
            // error, after setConnectionsToLogin has released any connections it already built.
            setConnectionsToLogin(stateList, null, isDefaultAdminConnection);
            return Completable.complete();
        } catch (Connection.BaseUrlInvalidException e) {
            return Completable.error(e);
        }
    }

    /**
     * Builds every new connection before touching the current list. If one state has an invalid
     * base URL, the ones already built are disposed and cleaned up, the exception propagates, and
     * the old list stays in place. Example: with three states and the third invalid, the first two
     * are released and nothing is swapped. Otherwise the swap happens later on an IO thread, so
     * this method returns before the old connections are cleaned up. New connections may already
     * be reporting states in the meantime.
     */
    private void setConnectionsToLogin(List<ConnectionState> states,
                                       LoginReceivedData loginExternallyData,
                                       boolean isDefaultAdminConnection) throws Connection.BaseUrlInvalidException {
        List<Pair<Connection, Disposable>> newConnections = new ArrayList<>();
        for (ConnectionState state : states) {
            try {
                Connection connection = new Connection(state, mContext);
                Disposable connectionSubscription = connection.getConnectionStateObservable()
                        .subscribe(connectionData -> actOnConnectionStateChange(
                                connectionData.first, connectionData.second, loginExternallyData, isDefaultAdminConnection));
                newConnections.add(new Pair<>(connection, connectionSubscription));
            } catch (Connection.BaseUrlInvalidException e) {
                for (Pair<Connection, Disposable> pair : newConnections) {
                    pair.second.dispose();
                    pair.first.cleanup();
                }
                throw e;
            }

        }
        // The old pairs are disposed and cleaned up and the new ones added under the list's
        // monitor, so connectionsNow never copies a half-built list.
        getConnectionList().doOnNext(connections -> {
            synchronized (connections) {
                for (Pair<Connection, Disposable> pair : connections) {
                    pair.second.dispose();
                    pair.first.cleanup();
                }
                connections.clear();
                connections.addAll(newConnections);
            }
        }).subscribe(); // This is subscribed on IO.
    }

    /**
     * Maps each configuration to its first state through ConnectionStateHandler, keeping the
     * order; an empty input gives an empty list.
     */
    private List<ConnectionState> createStatesFromConfigurations(List<ConnectionConfiguration> adminConfigs) {
        List<ConnectionState> states = new ArrayList<>();
        for (ConnectionConfiguration config : adminConfigs) {
            states.add(ConnectionStateHandler.INSTANCE.nextState(config));
        }
        return states;
    }

    @Deprecated
    private boolean hasWifiTransport(List<ConnectionConfiguration> configs) {
        // True when at least one configuration uses WIFI. blockingGet returns at once because the
        // source is an in-memory list.
        return (
                Observable.fromIterable(configs)
                        .filter(ac -> ac.getTransport() == Connection.Transport.WIFI)
                        .toList().blockingGet()).size() > 0;
    }

    @Deprecated
    private boolean hasMobileTransport(List<ConnectionConfiguration> configs) {
        // True when at least one configuration uses MOBILE; it works the same way as
        // hasWifiTransport.
        return (
                Observable.fromIterable(configs)
                        .filter(ac -> ac.getTransport() == Connection.Transport.MOBILE)
                        .toList().blockingGet()).size() > 0;
    }


    /**
     * Call this if you want to login.
     *
     * @param configurations           List of connection configurations that you have.
     * @param loginSentData            LoginSentData.
     * @param isDefaultAdminConnection (Only true if you want to login to default admin)
     * @param loginExternallyData      Optional externally received login data; only the first one is used.
     * @return the first login result.
     */

    @SuppressWarnings("unchecked")
    public Single<LoginReceivedData> login(
            List<ConnectionConfiguration> configurations,
            LoginSentData loginSentData,
            boolean isDefaultAdminConnection,
            LoginReceivedData... loginExternallyData) {

        // Stored before any connection is created, because actOnConnectionStateChange logs a
        // connection in only while mLoginData is set, and new connections may report a service
        // state right away.
        mLoginData = loginSentData;
        try {
            // Only the first external login data is used. A null or empty array gives null, and
            // the connections then log in without it.
            boolean hasAuthdata = loginExternallyData != null && loginExternallyData.length > 0;
            LoginReceivedData externallyData = hasAuthdata ?
                    loginExternallyData[0] : null;

            setupSubjectsForLogin(configurations, externallyData, isDefaultAdminConnection);

            // Reads mLoginSubject only after setupSubjectsForLogin has replaced it; otherwise it
            // would wait on the old subject. The first result from any connection wins within
            // LOGIN_UI_TIMEOUT seconds, and success cancels the pending transport timers.
            return mLoginSubject.firstElement().timeout(LOGIN_UI_TIMEOUT, TimeUnit.SECONDS)
                    .doOnSuccess(loginReceivedData -> {
                        if (mLoginMobileSubscription != null) mLoginMobileSubscription.dispose();
                        if (mLoginWifiSubscription != null) mLoginWifiSubscription.dispose();

                    })
                    .toSingle();
        } catch (Connection.BaseUrlInvalidException e) {
            return Single.error(e);
        }

    }

    /**
     * Fresh subjects drop any earlier login, department and token, so a token set before login()
     * must be set again. The subjects are created before the registration pipeline subscribes and
     * before connections can emit login results. With both transports, wifi is enabled first; once
     * it is toggled, timers switch to mobile at 30 s and back to wifi at 60 s unless login
     * succeeds earlier. With only one transport, that one is selected. With neither, the network
     * is left alone.
     */
    private void setupSubjectsForLogin(List<ConnectionConfiguration> configurations,
                                       LoginReceivedData loginExternallyData,
                                       boolean isDefaultAdminConnection) {
        List<ConnectionState> states = createStatesFromConfigurations(configurations);

        mLoginSubject = BehaviorSubject.create();
        mDepartmentSubject = BehaviorSubject.create();
        mTokenSubject = BehaviorSubject.create();

        setupRegisterTokenAndRegisterDepartment();
        setConnectionsToLogin(states, loginExternallyData, isDefaultAdminConnection);

        if (hasWifiTransport(configurations) && hasMobileTransport(configurations)) {
            setNetworkStateToMobileOnly(false, () -> {
                mLoginMobileSubscription = Observable.timer(30, TimeUnit.SECONDS)
                        .subscribe(time -> setNetworkStateToMobileOnly(true, null), throwable -> {
                        });

                mLoginWifiSubscription = Observable.timer(60, TimeUnit.SECONDS)
                        .subscribe(time -> setNetworkStateToMobileOnly(false, null), throwable -> {
                        });
            });
        } else if (hasWifiTransport(configurations)) {
            setNetworkStateToMobileOnly(false, null);
        } else if (hasMobileTransport(configurations)) {
            setNetworkStateToMobileOnly(true, null);
        }
    }

    /**
     * Disposes each connection's state subscription first, so logging out does not trigger a new
     * login through actOnConnectionStateChange. Only connections that are both LoggedIn and
     * ConnectionWithServiceState send a logout. The logouts run one after another, and an error is
     * delayed until all have run. Afterwards every connection is cleaned up, whether the logouts
     * succeed or fail. An empty list completes at once and still runs the cleanup.
     */
    private Completable logoutConnections() {
        return getConnectionsIfTheyExist()
                .doOnNext(connectionDisposablePair -> connectionDisposablePair.second.dispose())
                .map(pair -> pair.first)
                .filter(connection -> connection.getConnectionState() instanceof LoggedIn)
                .filter(connection -> connection.getConnectionState() instanceof ConnectionWithServiceState)
                .concatMapDelayError((connection) -> {
                    return connection.logout();
                })
                .doOnTerminate(this::cleanUpAllConnection)
                .ignoreElements();
    }


    /**
     * On an IO thread, cleans up every connection and empties the list. Subscriptions are not
     * disposed here; logoutConnections disposes them before this runs.
     */
    private void cleanUpAllConnection() {
        getConnectionList()
                .subscribe(connectionDisposablePairs -> {
                    for (Pair<Connection, Disposable> pair : connectionDisposablePairs) {
                        pair.first.cleanup();
                    }
                    connectionDisposablePairs.clear();
                });
    }

    public Completable logout() {
        // Deferred, so the fields are cleared only when the Completable is subscribed, and that
        // subscription happens on the main thread.
        return Completable.defer(this::doLogout)
                .subscribeOn(AndroidSchedulers.mainThread());
    }

    public Flowable executor(
            PersisterFactory actionPersisterFactory,
            AlarmConnectionMonitor.ConnectionListener connectionListener) {
        // Deferred, so each subscription creates its own executor. A second subscription while one
        // is running meets the isNull check in startExecutor.
        return Flowable.defer(() -> startExecutor(actionPersisterFactory, connectionListener));
    }

    /**
     * Sets the monitor's listener before the executor is built with that monitor and with the
     * persister for mPersonnelId. A NetworkChecker is added only when more than one connection is
     * held and none exists yet.
     */
    private synchronized Flowable startExecutor(
            PersisterFactory actionPersisterFactory,
            AlarmConnectionMonitor.ConnectionListener connectionListener) {
        Preconditions.isNull(mCurrentExecutor, "Already started, executor");
        mAlarmConnectionMonitor.setListener(connectionListener);

        mCurrentExecutor = new ActionExecutor(this,
                actionPersisterFactory.getPersister(mPersonnelId),
                mAlarmConnectionMonitor);
        //NETWORK CHECK IS USED TO CHECK HOW LONG PUSH ARE COMING.
        if (mNetworkChecker == null && mConnectionList.size() > 1) {
            mNetworkChecker = new NetworkChecker(this);
            mNetworkChecker.restartPushTimeout();
        }
        return mCurrentExecutor.asFlowable();

    }

    private synchronized Completable doLogout() {
        // Local fields are cleared synchronously, before the returned logout Completable runs.
        clearLocalFieldsOfServerhandler();
        return logoutConnections();

    }

    /**
     * Same clearing as a logout, but the connections are cleaned up without sending any logout
     * requests.
     */
    public void finalCleanUp() {
        clearLocalFieldsOfServerhandler();
        cleanUpAllConnection();
    }

    /**
     * Afterwards addAction no longer queues actions, and connections reaching a service are no
     * longer logged in, because mLoginData is null.
     */
    private void clearLocalFieldsOfServerhandler() {
        mAlarmConnectionMonitor.setListener(null);
        mLoginData = null;
        mPersonnelId = null;
        if (mCurrentExecutor != null) {
            mCurrentExecutor.stop();
            mCurrentExecutor = null;
        }

        if (mNetworkChecker != null) {
            mNetworkChecker.dispose();
            mNetworkChecker = null;
        }
    }

    /**
     * The department guid is set on the action in every case. With an executor, the action is
     * queued and its observable returned. Without one, the observable is returned unqueued when
     * suppressExceptions is true or SkipErrorOperatorUtil.showError() is false; otherwise the call
     * fails with SessionExpired. Example: with no executor and showError() true,
     * sendRegisterToken's call yields SessionExpired.
     */
    public <T> Observable<T> addAction(
            final BaseAction<T> action, final String departmentId, boolean suppressExceptions) {
        action.setDepartmentGuid(departmentId);
        if (mCurrentExecutor == null) {
            if (suppressExceptions || !SkipErrorOperatorUtil.showError()) {
                return action.asObservable(suppressExceptions);
            } else {
                return Observable.error(new SessionExpired());
            }
        } else {
            mCurrentExecutor.add(action);
        }
        return action.asObservable(suppressExceptions);
    }

    public <T> Observable<T> addAction(
            final BaseAction<T> action, final String departmentId) {
        // Defaults suppressExceptions to true, so this overload never returns SessionExpired.
        return addAction(action, departmentId, true);
    }

    /**
     * Follows the same rules as addAction, but returns the action's Maybe from asSingle.
     */
    public <T> Maybe<T> addActionMaybe(final BaseAction<T> action, final String departmentId, boolean suppressExceptions) {
        action.setDepartmentGuid(departmentId);
        if (mCurrentExecutor == null) {
            if (suppressExceptions || !SkipErrorOperatorUtil.showError()) {
                return action.asSingle(suppressExceptions);
            } else {
                return Maybe.error(new SessionExpired());
            }
        } else {
            mCurrentExecutor.add(action);
        }
        return action.asSingle(suppressExceptions);
    }

    public <T> Maybe<T> addActionMaybe(final BaseAction<T> action, final String departmentId) {
        return addActionMaybe(action, departmentId, true);
    }

    /**
     * Requires a running executor; actOnConnectionStateChange checks for one before calling this.
     */
    public void restoreFailed() {
        mCurrentExecutor.restoreFailed();
    }

    /**
     * Returns the logged in connection states whose DM80 uuid matches.
     *
     * @param dm80Uuid uuid to filter with, only if logged in.
     */
    public List<ConnectionState> getConnectionsWithUuid(String dm80Uuid) {
        // Blocks until the IO-thread pipeline finishes. It throws NoConnectionsException when no
        // connections exist and returns an empty list when none matches. dm80Uuid must be
        // non-null, since equals is called on it.
        return getConnections().map(pair -> pair.first)
                .flatMap(connection -> Observable.just(connection.getConnectionState()))
                .filter(connectionState -> connectionState instanceof LoggedIn)
                .filter(connectionState -> dm80Uuid.equals(((LoggedIn) connectionState).getDM80Uuid()))
                .toList()
                .toObservable()
                .blockingFirst();
    }

    /**
     * Sync call to get all connections IF THEY HAVE BEEN MADE.
     */
    public List<ConnectionState> getDataForAllConnections() {
        // A blocking snapshot of every connection's current state; it throws
        // NoConnectionsException when the list is empty.
        return getConnections().map(pair -> pair.first)
                .flatMap(connection -> Observable.just(connection.getConnectionState()))
                .toList()
                .toObservable()
                .blockingFirst();
    }

    private List<ConnectionState> getDataForAllActiveConnections() {
        // Keeps only states that are both connected and logged in, and inherits
        // NoConnectionsException from getDataForAllConnections.
        return Observable.fromIterable(getDataForAllConnections())
                .filter(connectionState -> connectionState.getConnectionToRemoteState()
                        == Connection.ConnectionToRemoteState.CONNECTED)
                .filter(connectionState -> connectionState instanceof LoggedIn)
                .toList()
                .toObservable()
                .blockingFirst();

    }

    private void pingDm80v1(String dm80uuid) {
        // The oldest ping and the last step of the fallback chain. Its result is ignored, and any
        // failure is reported as a connection failure.
        PingDm80Action pingDm80 = new PingDm80Action(dm80uuid);
        addActionMaybe(pingDm80, null, false)
                .subscribe(result -> {
                }, (throwable) -> {
                    mAlarmConnectionMonitor.connectionFail();
                });
    }

    /**
     * A success passes the reported network type to handleCheckConnection. A 404 falls back to
     * pingDm80v1, and any other error is reported.
     */
    private void pingDm80v2(String dm80uuid) {
        PingDm80v2Action pingAction = new PingDm80v2Action(dm80uuid);
        addActionMaybe(pingAction, null, false)
                .subscribe(this::handleCheckConnection, throwable -> {
                    if (checkIf404OrHandleConnectionFail(throwable)) {
                        pingDm80v1(dm80uuid);
                    }
                });

    }

    /**
     * Iterates a locked copy, so a concurrent swap in setConnectionsToLogin cannot disturb the
     * loop. One v2 ping is queued per logged-in connection as soon as it is built, but the
     * attached handling runs only for subscribers of the returned Flowable. With no logged-in
     * connections the Flowable completes empty.
     */
    public Flowable pingV2AllDm80s() {
        List<Maybe<CheckConnectionReceivedData>> maybeList = new ArrayList<>();
        for (Pair<Connection, Disposable> pair : connectionsNow()) {

            if (pair.first.getConnectionState() instanceof LoggedIn) {
                String deviceId = ((LoggedIn) pair.first.getConnectionState()).getDM80Uuid();
                PingDm80v2Action pingDm80v2Action = new PingDm80v2Action(deviceId);
                Maybe<CheckConnectionReceivedData> maybe = addActionMaybe(pingDm80v2Action, null, false)
                        .doOnSuccess(this::handleCheckConnection)
                        .doOnError(throwable -> {
                            if (checkIf404OrHandleConnectionFail(throwable)) {
                                pingDm80v1(deviceId);
                            }
                        });
                maybeList.add(maybe);
            }

        }
        // With delayed errors, one failed ping does not cancel the others. Example: with two pings
        // where one gets a 404, that device is re-pinged with v1 and the error is emitted only
        // after the other ping finishes.
        return Maybe.mergeArrayDelayError(maybeList.toArray(new Maybe[maybeList.size()]));
    }

    /**
     * Pings the given DM80 after a push, falling back to the v2 ping on 404.
     *
     * @param dm80uuid uuid of the DM80 to ping.
     */
    public Maybe<CheckConnectionReceivedData> pingFromPushDm80(String dm80uuid) {
        // The chain goes push ping, then v2 on a 404, then v1 on a further 404 inside pingDm80v2.
        // Other errors are reported at the step where they occur.
        PingPushedAction pingPushedDm80Action = new PingPushedAction(dm80uuid);
        return addActionMaybe(pingPushedDm80Action, null, false)
                .doOnSuccess(checkConnectionReceivedData -> {
                    handleCheckConnection(checkConnectionReceivedData);
                })
                .doOnError(throwable -> {
                    if (checkIf404OrHandleConnectionFail(throwable)) {
                        pingDm80v2(dm80uuid);
                    }

                });
    }

    /**
     * Queues one scheduled ping per logged-in connection. A success hands the alarm list and the
     * device uuid to the listener, if one is set, and passes the health info to
     * handleCheckConnection. A 404 falls back to pingDm80v2 and from there to v1. The results are
     * merged with errors delayed, as in pingV2AllDm80s.
     */
    public Flowable pingFromScheduleDm80() {
        List<Maybe<SchedulePingDto>> maybeList = new ArrayList<>();
        for (Pair<Connection, Disposable> pair : connectionsNow()) {
            if (pair.first.getConnectionState() instanceof LoggedIn) {
                String dm80Uuid = ((LoggedIn) pair.first.getConnectionState()).getDM80Uuid();
                PingScheduledAction pingPushedDm80Action = new PingScheduledAction(dm80Uuid);
                Maybe<SchedulePingDto> maybe = addActionMaybe(pingPushedDm80Action, null, false)
                        .doOnSuccess(schedulePingDto -> {
                            if (mSchedulePingListener != null) {
                                mSchedulePingListener.gotResponse(schedulePingDto.getAlarmsList(), dm80Uuid);
                            }
                            handleCheckConnection(schedulePingDto.getHealthyInfo());
                        })
                        .doOnError(throwable -> {
                            if (checkIf404OrHandleConnectionFail(throwable)) {
                                pingDm80v2(dm80Uuid);
                            }
                        });

                maybeList.add(maybe);
            }
        }
        return Maybe.mergeArrayDelayError(maybeList.toArray(new Maybe[maybeList.size()]));
    }

    /**
     * An HttpException is judged by its own code. A CompositeException is judged by the first
     * distinct HTTP code among its members. Example: [500, 404] gives the codes [500, 404], and
     * 500 means false; [IOException, 404] gives [404] and true. Anything else, or a composite with
     * no HttpException, gives false.
     */
    private boolean is404(Throwable error) {
        if (error instanceof HttpException) {
            int status = ((HttpException) error).code();
            return status == 404;
        } else if (error instanceof CompositeException) {
            List<Integer> responses = Observable.fromIterable(((CompositeException) error).getExceptions())
                    .filter(throwable -> throwable instanceof HttpException)
                    .map(throwable -> ((HttpException) throwable).code())
                    .distinct().toList().blockingGet();
            if (responses.size() > 0) {
                int status = responses.get(0);
                return status == 404;
            }
        }
        return false;
    }

    /**
     * Returns true only for a 404, which tells the caller to try an older action. Any other error
     * is reported to the alarm monitor and returns false.
     */
    private boolean checkIf404OrHandleConnectionFail(Throwable throwable) {
        boolean failNotExpected = !is404(throwable);
        if (failNotExpected) {
            mAlarmConnectionMonitor.connectionFail();
        }
        return !failNotExpected;
    }

    /**
     * An empty or null network type is ignored. Otherwise the type is mapped and applied; DEFAULT
     * makes switchNetwork return without toggling.
     */
    private void handleCheckConnection(CheckConnectionReceivedData checkConnect) {
        if (!TextUtils.isEmpty(checkConnect.networkType)) {
            Connection.Transport transport = getNetworkTransport(checkConnect.networkType);
            switchNetwork(transport, null);
        }
    }

    @Deprecated
    void switchNetwork(Connection.Transport transport, OnWifiToggled onWifiToggled) {
        // DEFAULT calls the callback at once without toggling.
        if (transport == Connection.Transport.DEFAULT) {
            if (onWifiToggled != null) onWifiToggled.wifiToggled();
            return;
        }
        try {
            // Toggles only when some held configuration uses the requested transport; otherwise
            // nothing happens and the callback is never called. With no connections,
            // getConfigurations throws NoConnectionsException, which ends the call silently.
            List<ConnectionConfiguration> configs = getConfigurations();
            boolean shouldBeMobile = transport == Connection.Transport.MOBILE;

            if (shouldBeMobile && hasMobileTransport(configs)) {
                setNetworkStateToMobileOnly(shouldBeMobile, onWifiToggled);
            } else if (!shouldBeMobile && hasWifiTransport(configs)) {
                setNetworkStateToMobileOnly(shouldBeMobile, onWifiToggled);
            }
        } catch (NoConnectionsException e) {
            return;
        }
    }

    /**
     * A 404 means the server lacks V2, so V1 is tried; any other error counts as a connection
     * failure.
     */
    private void handleRegDepartmentError(Throwable err, String departmentId) {
        if (is404(err)) {
            sendRegDepartmentV1(departmentId);
        } else {
            mAlarmConnectionMonitor.connectionFail();
        }
    }

    /**
     * V1 carries no department name. The department id travels only inside the sent data, since
     * the action's guid is set to null. A success is not forwarded to mDepartmentResponseSubject.
     */
    private void sendRegDepartmentV1(String departmentId) {
        RegisterDepartmentActionV1 registerDepartmentAction = new RegisterDepartmentActionV1();

        RegisterDepartmentSentData registerDepartmentSentData = new RegisterDepartmentSentData(departmentId, new Date());

        registerDepartmentAction.setRegisterDepartmentSentData(registerDepartmentSentData);
        addActionMaybe(registerDepartmentAction, null, false)
                .subscribe(result -> {
                }, (throwable) -> {
                    //just give up
                    mAlarmConnectionMonitor.connectionFail();
                });
    }

    /**
     * This is a stateless call if you want to just check connectivity.
     */
    public Single checkConnection(String baseUrl, Connection.Transport transport, boolean forceDm80Only) {
        // Leaves no state in this handler: a throwaway connection answers one ping and is cleaned
        // up when the ping ends.
        try {
            ConnectionConfiguration configuration = new ConnectionConfiguration(baseUrl, getUserAgent(), transport, forceDm80Only);
            Connection connection = new Connection(configuration, mContext);
            return runPingAction(connection);
        } catch (Connection.BaseUrlInvalidException e) {
            return Single.error(e);
        }

    }

    public Single<ExternalAuthReceivedData> getExternalAuthSetting(String baseUrl, Connection.Transport transport, boolean forceDm80Only) {
        // Works like checkConnection, but fetches the external-auth setting instead of pinging.
        try {
            ConnectionConfiguration configuration = new ConnectionConfiguration(baseUrl, getUserAgent(), transport, forceDm80Only);
            Connection connection = new Connection(configuration, mContext);
            return runGetExternalAuthAction(connection);
        } catch (Connection.BaseUrlInvalidException e) {
            return Single.error(e);
        }

    }

    /**
     * Sends a password change without a session (an expired password), as checkConnection reaches
     * the server before a login: the change names the user.
     */
    public Observable<ResponseBody> changePassword(String baseUrl, Connection.Transport transport, ChangePasswordAction action) {
        // The timeout sits before the filter, so it fires only when the connection goes ten
        // seconds without emitting any state. The action is built with a null first argument and
        // the service from the first HasService state. The connection is cleaned up when the
        // stream terminates.
        try {
            Connection connection = new Connection(new ConnectionConfiguration(baseUrl, getUserAgent(), transport, false), mContext);
            return connection.getConnectionStateObservable()
                    .timeout(PING_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .filter(connectionStateBooleanPair -> connectionStateBooleanPair.first instanceof HasService)
                    .firstElement()
                    .flatMapObservable(connectionStateBooleanPair ->
                            action.createObservable(null, ((HasService) connectionStateBooleanPair.first).getTesService()))
                    .doOnTerminate(connection::cleanup)
                    .subscribeOn(Schedulers.io());
        } catch (Connection.BaseUrlInvalidException e) {
            // An invalid base URL is returned as an error instead of being thrown.
            return Observable.error(e);
        }
    }

    public void registerPhone(String baseUrl, Connection.Transport transport, String phoneNumber) {
        // Uses forceDm80Only true. It reads the service from the connection's current state at
        // once instead of waiting for a state, sends the request on a new thread, and cleans up
        // the connection on both success and failure.
        try {
            ConnectionConfiguration configuration = new ConnectionConfiguration(baseUrl, getUserAgent(), transport, true);
            Connection connection = new Connection(configuration, mContext);

            if (mRegisterPhoneSubscription != null) {
                mRegisterPhoneSubscription.dispose();
            }

            RegisterPhoneSentData registerPhoneSentData = new RegisterPhoneSentData(phoneNumber);

            mRegisterPhoneSubscription = ((HasService) connection.getConnectionState())
                    .getTesService()
                    .registerPhone(registerPhoneSentData)
                    .subscribeOn(Schedulers.newThread())
                    .subscribe(resDto -> {
                                Timber.d("Register phone to %s sent.", connection.getConnectionState().getConfiguration().getUrl());
                                connection.cleanup();
                            },
                            err -> {
                                Timber.w("Register phone to %s failed.", connection.getConnectionState().getConfiguration().getUrl());
                                connection.cleanup();
                            });
        } catch (Connection.BaseUrlInvalidException e) {
            Timber.w("Register phone to %s failed.", e);
        }


    }


    public String getUserAgent() {
        return mUserAgent;
    }

    private Single runPingAction(Connection connection) {
        // Waits for the first state with a service, up to ten seconds between states, then pings
        // through it. The zipped second value is dropped by the map. singleOrError fails when the
        // ping emits nothing or more than one item, and the connection is cleaned up on
        // termination.
        return connection.getConnectionStateObservable()
                .timeout(PING_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .filter(connectionStateBooleanPair -> connectionStateBooleanPair.first instanceof HasService)
                .firstElement()
                .flatMapObservable(connectionStateBooleanPair ->
                        (((HasService) connectionStateBooleanPair.first).getTesService())
                                .ping()
                                .zipWith(Observable.just(connectionStateBooleanPair.second), Pair::new))
                .doOnTerminate(() -> {
                    connection.cleanup();
                })
                .map(objectBooleanPair -> objectBooleanPair.first)
                .subscribeOn(Schedulers.io())
                .singleOrError();


    }

    private Single<ExternalAuthReceivedData> runGetExternalAuthAction(Connection connection) {
        // Works like runPingAction, but requests the external-auth setting.
        return connection.getConnectionStateObservable()
                .timeout(PING_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .filter(connectionStateBooleanPair -> connectionStateBooleanPair.first instanceof HasService)
                .firstElement()
                .flatMapObservable(connectionStateBooleanPair ->
                        (((HasService) connectionStateBooleanPair.first).getTesService())
                                .getExternalAuthSetting()
                                .zipWith(Observable.just(connectionStateBooleanPair.second), Pair::new))
                .doOnTerminate(() -> {
                    connection.cleanup();
                })
                .map(objectBooleanPair -> objectBooleanPair.first)
                .subscribeOn(Schedulers.io())
                .singleOrError();

    }

    public void setFcmToken(String token) {
        // A null token is ignored. An empty one still goes through, and sendFcmTokenAndDepartment
        // then logs and skips the token registration.
        if (token != null) {
            mTokenSubject.onNext(token);
        }
    }

    private void setLoginReceivedData(LoginReceivedData loginReceivedData) {
        // Pushing here can fire the registration pipeline, once a token and a department are also
        // held.
        mLoginSubject.onNext(loginReceivedData);
    }

    public Observable<RegisterDepartmentDto> setSelectedDepartment(String departmentId, String departmentName) {
        // The response subject is replaced before the department is emitted, so the returned
        // subject receives this selection's registration result. Being a BehaviorSubject, it
        // replays that result even when it arrives before the caller subscribes. Until a login and
        // a token are present, nothing is sent.
        mDepartmentResponseSubject = BehaviorSubject.create();
        mDepartmentSubject.onNext(new Pair<>(departmentId, departmentName));
        return mDepartmentResponseSubject;
    }

    /**
     * A copy of the connection list, taken under the lock that setConnectionsToLogin holds while
     * it rebuilds the list.
     */
    private List<Pair<Connection, Disposable>> connectionsNow() {
        // The copy is taken under the list's monitor; callers then iterate the copy without
        // holding any lock.
        synchronized (mConnectionList) {
            return new ArrayList<>(mConnectionList);
        }
    }

    private Observable<List<Pair<Connection, Disposable>>> getConnectionList() {
        // Emits the live list object itself, not a copy, on an IO thread; callers mutate it there.
        return Observable.just(mConnectionList).observeOn(Schedulers.io());
    }

    private Observable<Pair<Connection, Disposable>> getConnections() {
        // Throws at call time when the list is empty, rather than emitting an error, so blocking
        // callers see NoConnectionsException directly.
        if (mConnectionList.isEmpty()) {
            throw new NoConnectionsException();
        } else {
            return getConnectionsIfTheyExist();
        }
    }

    private Observable<Pair<Connection, Disposable>> getConnectionsIfTheyExist() {
        // Emits each pair on an IO thread and completes at once when the list is empty.
        return Observable.fromIterable(mConnectionList).observeOn(Schedulers.io());
    }

    @Deprecated
    private List<ConnectionConfiguration> getConfigurations() {
        // Blocks and throws NoConnectionsException when no connections exist; switchNetwork
        // catches it.
        return getConnections().map(pair -> pair.first)
                .map(connection -> connection.getConnectionState().getConfiguration())
                .toList().blockingGet();
    }

    @Deprecated
    private void setNetworkStateToMobileOnly(boolean setToMobile, OnWifiToggled onWifiToggled) {
        // The wifi flag is the inverse: true switches wifi off, leaving mobile only.
        WifiToggler.INSTANCE.toggleWifi(mContext, !setToMobile, onWifiToggled);
    }

    public void pushReceived(final Connection.Transport transport) {
        // Switches to the push's transport. Once toggled, the push timeout restarts only if the
        // device is on that transport and a NetworkChecker exists.
        Timber.d("Received push with transport: " + transport);
        switchNetwork(transport, () -> {
            if (matchesCurrentTransport(transport) && mNetworkChecker != null) {
                mNetworkChecker.restartPushTimeout();
            }
        });
    }

    @Deprecated
    private boolean matchesCurrentTransport(Connection.Transport transport) {
        // DEFAULT always matches. Otherwise the current transport is WIFI when WifiToggler reports
        // wifi, and MOBILE in every other case.
        if (transport == Connection.Transport.DEFAULT) return true;
        else {
            Connection.Transport currentTransport = (WifiToggler.INSTANCE.isOnWifi()) ?
                    Connection.Transport.WIFI : Connection.Transport.MOBILE;
            return currentTransport == transport;
        }
    }

    public static Connection.Transport getNetworkTransport(String transportAsString) {
        // Matches exact upper-case names only, so "wifi" or any unknown value maps to DEFAULT. A
        // null argument would throw in the string switch; handleCheckConnection rules that out
        // with isEmpty first.
        switch (transportAsString) {
            case "MOBILE":
                return Connection.Transport.MOBILE;
            case "WIFI":
                return Connection.Transport.WIFI;
            default:
                return Connection.Transport.DEFAULT;
        }
    }

    public void resendConnectionState() {
        // Calls resendConnectionState on each connection from an IO thread and ignores errors.
        getConnectionsIfTheyExist()
                .map(pair -> pair.first)
                .subscribe(
                        connection -> {
                            connection.resendConnectionState();
                        },
                        throwable -> {
                        });
    }

    public void setDesiredTransport(Connection.Transport transport, OnWifiToggled onWifiToggled) {
        // Unlike switchNetwork, this toggles without checking the held configurations. DEFAULT
        // only calls the callback.
        if (transport.equals(Connection.Transport.DEFAULT)) {
            if (onWifiToggled != null) {
                onWifiToggled.wifiToggled();
            }
            return;
        } else if (transport.equals(Connection.Transport.WIFI)) {
            setNetworkStateToMobileOnly(false, onWifiToggled);
        } else if (transport.equals(Connection.Transport.MOBILE)) {
            setNetworkStateToMobileOnly(true, onWifiToggled);
        }
    }


    @Deprecated
    public void switchNetwork(Connection.Transport transport) {
        // Toggles wifi on for WIFI and off for MOBILE, takes no callback, and leaves DEFAULT
        // untouched.
        if (transport != Connection.Transport.DEFAULT)
            WifiToggler.INSTANCE.toggleWifi(mContext, transport.equals(Connection.Transport.WIFI));
    }

    /**
     * This is a stateless call if you want to just get the version number from the connection.
     */
    public Observable<Integer> getDm80ApiVersion(String baseUrl, Connection.Transport transport, boolean forceDm80Only) {
        // The throwaway connection is cleaned up when the version stream terminates.
        try {
            ConnectionConfiguration configuration = new ConnectionConfiguration(baseUrl, getUserAgent(), transport, forceDm80Only);
            Connection connection = new Connection(configuration, mContext);
            return runGetDm80Version(connection)
                    .doOnTerminate(connection::cleanup);
        } catch (Connection.BaseUrlInvalidException e) {
            return Observable.error(e);
        }
    }


    public void setSchedulePingListener(SchedulePingListener listener) {
        mSchedulePingListener = listener;
    }

    /**
     * Like runPingAction, only the first state with a service issues a version request.
     */
    private Observable<Integer> runGetDm80Version(Connection connection) {
        // Without singleOrError, every version the service emits is passed on. The connection is
        // cleaned up by the caller, getDm80ApiVersion.
        return connection.getConnectionStateObservable()
                .timeout(PING_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .filter(connectionConnectivityPair -> connectionConnectivityPair.first instanceof HasService)
                .firstElement()
                .flatMapObservable(connectionConnectivityPair -> ((HasService) connectionConnectivityPair.first)
                        .getTesService()
                        .getDm80ApiVersion())
                .subscribeOn(Schedulers.io());
    }


    public void setKeepAliveInterval(int keepAliveInterval) {
        mKeepAliveInterval = keepAliveInterval;
    }

    public int getKeepAliveInterval() {
        return mKeepAliveInterval;
    }

    private boolean hasInternetOnTransport(Connection.Transport transport) {
        // Delegates the check for internet on the given transport to WifiToggler.
        return WifiToggler.INSTANCE.hasInternetOnTransport(transport);
    }

    //This returns an observable that emits true whenever there is internet
    //on transport. The observable will time out if no internet is found
    //on transport before the timeout time.
    public Observable<Boolean> getConnectivityObservable(Connection.Transport transport) {
        // DEFAULT needs no check and emits a single true.
        if (transport.equals(Connection.Transport.DEFAULT)) {
            return Observable.just(true).observeOn(AndroidSchedulers.mainThread());
        }
        // Polls every second and emits true on each tick with internet. The 30-second timeout
        // restarts after each true, so the stream fails only after 30 seconds with no internet and
        // never completes by itself. Example: internet for ticks 1 to 5, then lost, gives five
        // trues and then a timeout error about 35 seconds after the start.
        return Observable.interval(1, TimeUnit.SECONDS).timeInterval().flatMap(
                o -> Observable.just(hasInternetOnTransport(transport))
        )
                .filter(hasInternet -> hasInternet)
                .timeout(30, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread());
    }
}
