/*
 * Splits login into a passive View, which only shows states and dialogs, and a Presenter, which
 * receives the user's input and the scanned second factors and decides what the View shows next.
 */
package se.dravavia.tesapp.fragments.login;

import java.util.ArrayList;
import java.util.List;

import se.dravavia.tesapp.data.models.Department;
import se.dravavia.tesapp.managers.login.Session;
import se.dravavia.tesapp.managers.navigator.Navigator;
import se.dravavia.tesapp.tesrest.error.ApiError;
import se.dravavia.tesapp.tesrest.model.actiondata.login.LoginReceivedData;

/**
 * Contract between the login screen and its presenter: credentials, second factor, department
 * and alarm-department selection.
 */
public interface LoginContract {
    interface View extends se.dravavia.tesapp.mvp.views.View {
        void hideKeyboard();
        void showNoUsername();
        void showNoPassword();
        void showLoggingIn();
        void hideProgress();
        void showRfidLogin();
        void showYubicoLogin();
        void showSmsLogin();
        void showChangePassword();
        void loginFailed(String reason);
        void showDepartmentSelection(List<Department> departments);
        /**
         * Also receives the navigator and session, because the alarm-department dialog ends the
         * login flow itself.
         */
        void showAlarmDepartment(Department selected, List<Department> departments, Navigator navigator, Session session);
        void showRfidScanned();
        void showYubicoScanned();
        void setUserNames(ArrayList<String> userNames);
        void showAppTooNew();
        void showNoDepartments();
        void showConnectionFailed();
        void loginTimeout();
        void showClientNotConfigured();
        void showHostUnknown();
        void showNoConnection();
    }

    interface Presenter extends se.dravavia.tesapp.mvp.presenters.Presenter<View> {
        void onSettingsClick();
        void onLoginClick(String username, String password);
        /**
         * Results of the federated web login; an outdated app version arrives as its own call
         * carrying an ApiError.
         */
        void onFederatedLogin(LoginReceivedData loginData);
        void onFederatedLoginVersionOutdated(ApiError error);
        void onResetLoginType();
        /**
         * Called with the id read from an NFC tag while the login screen is shown.
         */
        void onTagScanned(String tagId);
        void onYubicoScanned(String yubico);
        void onDepartmentSelected(Department department);
        void onDepartmentSelectionCanceled();
        void onAlarmDepartmentSelected(List<Department> departments);
        /**
         * Sends the username and password again together with the code, so the presenter receives
         * all three at once.
         */
        void onSmsCodeProvided(String username, String password, String smsCode);
    }
}
