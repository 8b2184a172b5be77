/*
 * Drives the login screen: it checks the entered credentials, starts password, federated or SMS
 * logins through LoginManager, and handles the outcome in an inner callback. The two-factor type
 * and scanned value live in fields that scans set and a reset clears, and every password or
 * federated login sends them. After a successful login the flow checks the server version,
 * requires at least one department, then picks a department and possibly an alarm department. It
 * then shows the password-expiry dialog or opens the main screen. takeView must run before any
 * handler, since every path uses the view, and detachView clears it.
 */
package se.dravavia.tesapp.fragments.login;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import se.dravavia.android.network.incoming.responses.login.Module;
import se.dravavia.tesapp.data.ApplicationSettings;
import se.dravavia.tesapp.data.DataManager;
import se.dravavia.tesapp.data.models.Department;
import se.dravavia.tesapp.data.models.SessionUser;
import se.dravavia.tesapp.domain.CheckFeature;
import se.dravavia.tesapp.domain.CheckPermission;
import se.dravavia.tesapp.domain.Dm80Feature;
import se.dravavia.tesapp.managers.btle.BeaconManager;
import se.dravavia.tesapp.managers.login.LoginManager;
import se.dravavia.tesapp.managers.login.Session;
import se.dravavia.tesapp.managers.navigator.Navigator;
import se.dravavia.tesapp.managers.reminder.VisitReminder;
import se.dravavia.tesapp.managers.upgrade.VersionLoader;
import se.dravavia.tesapp.network.RestDataPoster;
import se.dravavia.tesapp.tesrest.error.ApiError;
import se.dravavia.tesapp.tesrest.model.actiondata.login.LoginError;
import se.dravavia.tesapp.tesrest.model.actiondata.login.LoginReceivedData;
import se.dravavia.tesapp.utils.MainThread;

import timber.log.Timber;

public class LoginPresenterImpl implements LoginContract.Presenter {
    private final MainThread mMainThread;
    private LoginContract.View mView;
    private final ApplicationSettings mApplicationSettings;
    private LoginManager mLoginManager;
    private Session mSession;
    private Navigator mNavigator;
    private DataManager mDataManager;
    private final RestDataPoster mRestDataPoster;
    private String mRequiredAppVersion;
    private String mRequiredAppUrl;

    private BeaconManager mBeaconManager;
    private CheckFeature mCheckFeature;

    private final CheckPermission mPerm;
    private final VisitReminder mVisitReminder;
    /**
     * Sent as the two-factor type on each password or federated login; "None" until an RFID or
     * Yubico scan sets it, and put back by onResetLoginType.
     */
    private String mTwoFactorType = "None";
    /**
     * Value from the last scan, paired with mTwoFactorType; null before any scan and after a
     * reset.
     */
    private String mScannedTwoFactor;

    /**
     * Injected by Dagger; it only stores the collaborators and does no work, so mView stays null
     * until takeView is called.
     */
    @Inject
    public LoginPresenterImpl(LoginManager loginManager,
                              Session session,
                              Navigator navigator,
                              DataManager dataManager,
                              MainThread mainThread,
                              RestDataPoster restDataPoster,
                              BeaconManager beaconManager,
                              CheckFeature checkFeature,
                              CheckPermission perm,
                              VisitReminder visitReminder,
                              ApplicationSettings applicationSettings) {
        mLoginManager = loginManager;
        mSession = session;
        mNavigator = navigator;
        mDataManager = dataManager;
        mMainThread = mainThread;
        mRestDataPoster = restDataPoster;

        mBeaconManager = beaconManager;
        mCheckFeature = checkFeature;
        mPerm = perm;
        mVisitReminder = visitReminder;
        mApplicationSettings = applicationSettings;
    }

    @Override
    public void onSettingsClick() {
        mView.hideKeyboard();
        mNavigator.navigateToLoginSettings();
    }

    /**
     * Validation stops at the first empty field, username before password, and a login starts only
     * when both are filled, carrying the current two-factor state. The API version request runs on
     * every click, even when validation stops the login.
     */
    @Override public void onLoginClick(String username, String password) {
        mLoginManager.getDm80ApiVersion();
        if (TextUtils.isEmpty(username)) {
            mView.showNoUsername();
        } else if (TextUtils.isEmpty(password)) {
            mView.showNoPassword();
        } else {
            mView.showLoggingIn();
            Timber.d("View is going for null %s", this);
            mLoginManager
                    .login(username, password, mTwoFactorType, mScannedTwoFactor, new MyLoginManagerCallback());
        }
    }

    /**
     * Uses the same two-factor fields and callback type as password login, so a federated result
     * passes through the same version and department checks.
     */
    @Override
    public void onFederatedLogin(LoginReceivedData loginData) {
        mView.showLoggingIn();
        mLoginManager.loginFederated(mTwoFactorType, mScannedTwoFactor, loginData, new MyLoginManagerCallback());
    }

    @Override
    public void onFederatedLoginVersionOutdated(ApiError error) {
        handleOutdatedVersion(error);
    }

    /**
     * Progress is hidden first in every case. The three two-factor names each ask for their second
     * factor, PasswordExpired asks for a new password, and any other name goes to loginFailed
     * unchanged.
     */
    private void handleLoginError(ApiError loginError) {
        mView.hideProgress();
        switch (loginError.name) {
            case "TwoFactor_Rfid":
                mView.showRfidLogin();
                break;
            case "TwoFactor_Yubico":
                mView.showYubicoLogin();
                break;
            case "TwoFactor_Sms":
                mView.showSmsLogin();
                break;
            case "PasswordExpired":
                mView.showChangePassword();
                break;
            default:
                mView.loginFailed(loginError.name);
                break;
        }
    }

    /**
     * Called only from onLoggedIn after it found a non-empty department list, so get(0) has an
     * element. With two or more departments the user chooses; with exactly one it is selected
     * straight away.
     */
    private void showDepartmentSelection() {
        List<Department> departments = mLoginManager.getAvailableDepartments();

        if (departments.size() > 1) {
            mView.showDepartmentSelection(departments);
        } else if (mCheckFeature.hasFeature(Dm80Feature.AlarmDepartmentsSelection) && !mSession.isDm80Only()) {
            onDepartmentSelected(departments.get(0));
        } else {
            onDepartmentSelected(departments.get(0));
        }
    }

    private void showAlarmDepartmentSelection(Department selectedDepartment, Navigator navigator, Session session) {
        List<Department> departments = mLoginManager.getAvailableDepartments();
        mView.showAlarmDepartment(selectedDepartment, departments, navigator, session);
    }

    /**
     * Returns to plain password login: the next login sends "None" and a null scanned value.
     */
    @Override
    public void onResetLoginType() {
        mTwoFactorType = "None";
        mScannedTwoFactor = null;
    }

    /**
     * A scan replaces any earlier second factor, so whichever RFID or Yubico scan came last is the
     * one sent.
     */
    @Override
    public void onTagScanned(String tagId) {
        mScannedTwoFactor = tagId;
        mTwoFactorType = "Rfid";
        mView.showRfidScanned();
    }

    @Override
    public void onYubicoScanned(String yubico) {
        mScannedTwoFactor = yubico;
        mTwoFactorType = "Yubico";
        mView.showYubicoScanned();
    }

    /**
     * Selects the department and loads chat messages, then takes one of three next steps. Example:
     * the alarm selection feature is on, the department has the Alarm module, and three known
     * departments include one with an alarm module, so only the alarm-department choice opens.
     * Otherwise remaining password days of 0 or more, say 5, show the change-password dialog, and
     * -1 opens the main activity. In both of these cases the department is also registered as
     * alarm department unless isDm80Only is true.
     */
    @Override
    public void onDepartmentSelected(Department dept) {
        List<Department> selectedDepartment = new ArrayList<>();
        selectedDepartment.add(dept);
        // A copy of the stored departments, used only for the count and the alarm-module check
        // below.
        List<Department> availableDepartments = new ArrayList<>(mDataManager.getDepartments());

        mLoginManager.selectDepartment(dept);
        mLoginManager.loadChatMessage();

        int remainingPasswordDays = mSession.getRemainingPasswordDays();
        boolean allowPasswordChange = mSession.allowPasswordChange();

        if (shouldRegisterAsAlarmDepartment(dept) && availableDepartments.size() > 1 && mLoginManager.hasDepartmentsWithAlarmModule(availableDepartments)) {
            showAlarmDepartmentSelection(dept, mNavigator, mSession);
        } else if (remainingPasswordDays >= 0) {
            if (shouldRegisterAsAlarmDepartment(dept) && !mSession.isDm80Only()) {
                mLoginManager.selectAlarmDepartment(selectedDepartment);
            }

            mNavigator.showChangePasswordDialog(remainingPasswordDays, mApplicationSettings.isFederatedAuth(), allowPasswordChange);
        } else {
            if (shouldRegisterAsAlarmDepartment(dept) && !mSession.isDm80Only()) {
                mLoginManager.selectAlarmDepartment(selectedDepartment);
            }

            mNavigator.navigateToMainActivity();
        }
    }

    /**
     * True only when the alarm department feature is on and this department has the Alarm module;
     * every alarm registration above depends on it.
     */
    private boolean shouldRegisterAsAlarmDepartment(Department department) {
        return mCheckFeature.hasFeature(Dm80Feature.AlarmDepartmentsSelection) && department.hasModule(Module.Alarm);
    }

    /**
     * Cancelling the choice logs out the session that the successful login opened.
     */
    @Override
    public void onDepartmentSelectionCanceled() {
        mLoginManager.logout();
    }

    @Override
    public void onAlarmDepartmentSelected(List<Department> depts) {
        mLoginManager.selectAlarmDepartment(depts);
    }

    /**
     * Sends type "Sms" with the code directly and leaves the stored two-factor fields unchanged.
     */
    @Override
    public void onSmsCodeProvided(String username, String password, String smsCode) {
        mView.showLoggingIn();
        mLoginManager.login(username, password, "Sms", smsCode, new MyLoginManagerCallback());
    }

    /**
     * Must run before the other handlers, which all use mView. Saved usernames are offered only
     * when federated authentication is off.
     */
    @Override
    public void takeView(LoginContract.View view) {
        mView = view;
        if (!mApplicationSettings.isFederatedAuth()) {
            mView.setUserNames(getUsernames());
        }
    }

    @Override
    public void detachView() {
        mView = null;
    }

    /**
     * Collects each stored session user's identifier in the order DataManager returns them; the
     * list is empty when none are stored.
     */
    private ArrayList<String> getUsernames() {
        ArrayList<String> userNames = new ArrayList<>();
        for (SessionUser user : mDataManager.getSessionUsers()) {
            userNames.add(user.getIdentifier());
        }
        return userNames;
    }

    @Override
    public void unsubscribe() {
        mLoginManager.disposeBackgroundProcess();
    }

    /**
     * Has nothing to start; work begins from the view's calls.
     */
    @Override
    public void subscribe() {
    }

    /**
     * Shows "Version mismatch" when the error carries details and "Unknown Error" when it does
     * not; the details must be a LoginError or null for the cast to succeed.
     */
    private void handleOutdatedVersion(ApiError apiError) {
        LoginError details = (LoginError) apiError.getDetails();
        mView.hideProgress();
        if (details != null) {
            mView.loginFailed("Version mismatch");
        } else {
            mView.loginFailed("Unknown Error");
        }
    }

    /**
     * Receives LoginManager results for every login kind; as an inner class it reads the
     * presenter's current mView, session and managers.
     */
    private class MyLoginManagerCallback implements LoginManager.LoginManagerCallback {
        @Override
        public void onLoggedIn() {
            // An empty DM80 version skips this check. Otherwise the version is compared with
            // "15.4", and a result of -1 shows the app-too-new message and logs out, skipping
            // department handling.
            if (!TextUtils.isEmpty(mSession.getDm80Version())) {
                VersionLoader loader = new VersionLoader();

                boolean newer = loader.compareVersions("15.4", mSession.getDm80Version()) == -1;
                if (newer) {
                    mMainThread.post(() -> {
                        mView.hideProgress();
                        mView.showAppTooNew();
                        mLoginManager.logout();
                    });
                    return;
                }
            }

            // A null or empty list ends the login with a no-departments message and a logout.
            // Otherwise department selection runs, and the beacon battery alarm starts with the
            // session's scan interval.
            List<Department> departments = mLoginManager.getAvailableDepartments();
            if (departments != null && !departments.isEmpty()) {
                showDepartmentSelection();
                mBeaconManager.startBatteryStatusAlarm(mSession.getBeaconBatteryScanInterval());
            } else {
                mMainThread.post(() -> {
                    Timber.e("Cannot login user without departments");
                    mView.hideProgress();
                    mView.showNoDepartments();
                    mLoginManager.logout();
                });
            }
        }

        /**
         * Dispatches on the error name: "Unknown" counts as a connection failure,
         * "OutdatedVersion" goes to the version handling, and any other name goes to
         * handleLoginError.
         */
        @Override public void onLoginFailed(ApiError loginError) {
            switch (loginError.name) {
                case "Unknown":
                    mView.showConnectionFailed();
                    break;
                case "OutdatedVersion":
                    handleOutdatedVersion(loginError);
                    break;
                default:
                    handleLoginError(loginError);
                    break;
            }
        }

        @Override
        public void onLoginTimeout() {
            mView.loginTimeout();
        }

        /**
         * These remaining callbacks each pass one outcome straight to the matching view message.
         */
        @Override public void onConnectionFailed() {
            mView.showConnectionFailed();
        }

        @Override public void onClientNotConfigured() {
            mView.showClientNotConfigured();
        }

        @Override public void onHostUnknown() {
            mView.showHostUnknown();
        }

        @Override public void onNoConnection() {
            mView.showNoConnection();
        }
    }
}
