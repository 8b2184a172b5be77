/*
 * Implements the login View and forwards the user's input to the presenter. The login button takes
 * one of three paths, checked in order: an SMS code once one has been asked for, the federated web
 * login started as a separate activity whose result comes back through onActivityResult, or a
 * plain username and password. Most show methods re-enable the button and hide the spinner before
 * showing a message or dialog, so a failed attempt can be retried. The department choices are
 * built here as dialogs; picks and cancels go back to the presenter.
 */
package se.dravavia.tesapp.fragments.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import se.dravavia.tesapp.R;
import se.dravavia.tesapp.activities.ChangePasswordActivity;
import se.dravavia.tesapp.activities.base.BaseActivity;
import se.dravavia.tesapp.activities.externallogin.LoginExternallyActivity;
import se.dravavia.tesapp.data.ApplicationSettings;
import se.dravavia.tesapp.data.models.Department;
import se.dravavia.tesapp.di.fragment.FragmentComponent;
import se.dravavia.tesapp.fragments.base.NFCListener;
import se.dravavia.tesapp.fragments.base.PresenterFragment;
import se.dravavia.tesapp.managers.login.Session;
import se.dravavia.tesapp.managers.navigator.Navigator;
import se.dravavia.tesapp.tesrest.error.ApiError;
import se.dravavia.tesapp.tesrest.model.actiondata.login.LoginError;
import se.dravavia.tesapp.tesrest.model.actiondata.login.LoginReceivedData;
import se.dravavia.tesapp.views.helpers.TESDialog;

/**
 * Login screen: username and password (or the federated web login), the second factor by NFC
 * tag, YubiKey or SMS code, then the department choice. While shown it receives the scanned
 * tags of its activity.
 */
public class LoginFragment extends PresenterFragment<LoginContract.Presenter, LoginContract.View>
        implements LoginContract.View, NFCListener {

    /**
     * Request code of the federated login activity; onActivityResult uses it to tell that result
     * apart from any other.
     */
    private static final int RC_EXTERNAL_LOGIN = 9002;

    @Inject ApplicationSettings mApplicationSettings;

    private AutoCompleteTextView mUsername;
    private EditText mPassword;
    private EditText mSmsCode;
    private TextView mTwoFactorInfo;
    private Button mLoginButton;
    private View mProgress;
    /**
     * Set once the presenter asks for an SMS code; nothing in this class clears it, so every later
     * login click sends the code.
     */
    private boolean mSmsRequested;

    @Override
    public String viewName() {
        return "Login";
    }

    @Override
    protected void inject(FragmentComponent component) {
        component.inject(this);
    }

    @Override
    protected int layoutToInflate() {
        return R.layout.fragment_login;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        mUsername = view.findViewById(R.id.username);
        mPassword = view.findViewById(R.id.password);
        mSmsCode = view.findViewById(R.id.sms_code);
        mTwoFactorInfo = view.findViewById(R.id.two_factor_info);
        mProgress = view.findViewById(R.id.login_progress);
        mLoginButton = view.findViewById(R.id.login_button);
        mLoginButton.setOnClickListener(v -> onLoginClick());
        view.findViewById(R.id.login_settings).setOnClickListener(v -> mPresenter.onSettingsClick());
        // A federated login asks for the password in the web login, not here.
        mPassword.setVisibility(mApplicationSettings.isFederatedAuth() ? View.GONE : View.VISIBLE);
    }

    private void onLoginClick() {
        // The username is trimmed, but the password is passed exactly as typed, spaces included.
        String username = mUsername.getText().toString().trim();
        String password = mPassword.getText().toString();
        // The SMS check comes first, so a federated login that needs an SMS code sends the code
        // instead of opening the web login again.
        if (mSmsRequested) {
            mPresenter.onSmsCodeProvided(username, password, mSmsCode.getText().toString().trim());
        } else if (mApplicationSettings.isFederatedAuth()) {
            // The typed username is passed to the web login activity; the password field is hidden
            // in this mode.
            startActivityForResult(LoginExternallyActivity.newIntent(getActivity(), username), RC_EXTERNAL_LOGIN);
        } else {
            mPresenter.onLoginClick(username, password);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes go to the superclass untouched.
        if (requestCode != RC_EXTERNAL_LOGIN) {
            super.onActivityResult(requestCode, resultCode, data);
        } else if (resultCode == Activity.RESULT_OK && data != null) {
            LoginReceivedData loginData =
                    (LoginReceivedData) data.getSerializableExtra(LoginExternallyActivity.ARG_LOGIN_DATA);
            // An outdated version is turned into an ApiError whose LoginError detail carries the
            // same status, instead of going to onFederatedLogin.
            if (LoginReceivedData.VERSION_OUTDATED.equals(loginData.status)) {
                LoginError details = new LoginError();
                details.status = loginData.status;
                mPresenter.onFederatedLoginVersionOutdated(new ApiError(loginData.status, details));
            } else {
                mPresenter.onFederatedLogin(loginData);
            }
        } else if (data != null && data.hasExtra(LoginExternallyActivity.ARG_STATUS_MSG)) {
            // A failure message from the web login is shown like any other login failure.
            loginFailed(data.getStringExtra(LoginExternallyActivity.ARG_STATUS_MSG));
        }
    }

    @Override
    public void onNfcTagScanned(String id) {
        // NFC tags and YubiKey reads arrive from the activity through NFCListener and go to the
        // presenter unchanged.
        mPresenter.onTagScanned(id);
    }

    @Override
    public void onYubicoTagScanned(String id) {
        mPresenter.onYubicoScanned(id);
    }

    @Override
    public void hideKeyboard() {
        ((BaseActivity) getActivity()).hideKeyboard();
    }

    @Override
    public void showNoUsername() {
        mUsername.setError(getString(R.string.login_no_username));
    }

    @Override
    public void showNoPassword() {
        mPassword.setError(getString(R.string.login_no_password));
    }

    @Override
    public void showLoggingIn() {
        mLoginButton.setEnabled(false);
        mProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        mLoginButton.setEnabled(true);
        mProgress.setVisibility(View.GONE);
    }

    /**
     * Ends the waiting state and shows the instruction for the second factor.
     */
    private void showTwoFactor(int infoRes) {
        hideProgress();
        mTwoFactorInfo.setText(infoRes);
        mTwoFactorInfo.setVisibility(View.VISIBLE);
    }

    @Override
    public void showRfidLogin() {
        showTwoFactor(R.string.login_scan_rfid);
    }

    @Override
    public void showYubicoLogin() {
        showTwoFactor(R.string.login_scan_yubico);
    }

    @Override
    public void showSmsLogin() {
        showTwoFactor(R.string.login_enter_sms_code);
        // From here on, the login button sends the code; see onLoginClick.
        mSmsRequested = true;
        mSmsCode.setVisibility(View.VISIBLE);
    }

    @Override
    public void showChangePassword() {
        hideProgress();
        error(R.string.login_password_expired);
        ChangePasswordActivity.starter(getActivity());
    }

    @Override
    public void loginFailed(String reason) {
        // The reason is inserted into the login_failed text and shown by the activity.
        hideProgress();
        ((BaseActivity) getActivity()).error(getString(R.string.login_failed, reason));
    }

    @Override
    public void showDepartmentSelection(List<Department> departments) {
        hideProgress();
        // Names are added in the order of the departments, so the clicked position maps back to
        // the same department.
        List<String> names = new ArrayList<>();
        for (Department department : departments) {
            names.add(department.getName());
        }
        TESDialog dialog = new TESDialog(getActivity());
        dialog.setTitle(R.string.select_department)
                .setList(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names),
                        (parent, view, position, id) -> {
                            dialog.dismiss();
                            // Uses the original list, not the names, so the presenter receives the
                            // Department object.
                            mPresenter.onDepartmentSelected(departments.get(position));
                        })
                .setSecondaryButton(R.string.cancel, v -> {
                    dialog.dismiss();
                    mPresenter.onDepartmentSelectionCanceled();
                })
                .show();
    }

    @Override
    public void showAlarmDepartment(Department selected, List<Department> departments,
                                    Navigator navigator, Session session) {
        hideProgress();
        // The presenter's onAlarmDepartmentSelected serves as the dialog's listener; the dialog
        // itself then opens the next screen.
        new AlarmDepartmentSelectionDialog(getActivity(), selected, departments, navigator, session,
                mApplicationSettings.isFederatedAuth(), mPresenter::onAlarmDepartmentSelected).show();
    }

    @Override
    public void showRfidScanned() {
        showTwoFactor(R.string.login_rfid_scanned);
    }

    @Override
    public void showYubicoScanned() {
        showTwoFactor(R.string.login_yubico_scanned);
    }

    @Override
    public void setUserNames(ArrayList<String> userNames) {
        // Replaces the username suggestions with the given names, which the field shows in a
        // drop-down as the user types.
        mUsername.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, userNames));
    }

    @Override
    public void showAppTooNew() {
        // Unlike the connection failures below, this method and showNoDepartments leave the button
        // and spinner as they are.
        error(R.string.login_app_too_new);
    }

    @Override
    public void showNoDepartments() {
        error(R.string.login_no_departments);
    }

    @Override
    public void showConnectionFailed() {
        // Each of these network failures ends the waiting state before showing its message.
        hideProgress();
        error(R.string.login_connection_failed);
    }

    @Override
    public void loginTimeout() {
        hideProgress();
        error(R.string.login_timeout);
    }

    @Override
    public void showClientNotConfigured() {
        hideProgress();
        error(R.string.login_not_configured);
    }

    @Override
    public void showHostUnknown() {
        hideProgress();
        error(R.string.login_host_unknown);
    }

    @Override
    public void showNoConnection() {
        hideProgress();
        error(R.string.login_no_connection);
    }
}
