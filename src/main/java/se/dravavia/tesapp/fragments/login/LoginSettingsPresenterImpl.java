/*
 * Drives the login-settings screen: it checks the phone number and server address fields, tests
 * the connection to the primary server and an optional secondary server, and saves the settings
 * before moving to login. takeView attaches the screen, fills in a missing phone number and name
 * from the device, and shows the stored settings. detachView clears the view, and unsubscribe
 * disposes the three outstanding requests. Verification tests the primary server first and starts
 * the secondary test only after the primary one ends; either way the chain ends in resetView.
 * Saving writes the settings, fetches the external authentication setting, and then goes to login
 * whether that fetch succeeds or fails.
 */
package se.dravavia.tesapp.fragments.login;

import android.content.Context;
import android.text.TextUtils;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.net.ssl.SSLHandshakeException;

import se.dravavia.tesapp.data.ApplicationSettings;
import se.dravavia.tesapp.managers.device.DeviceManager;
import se.dravavia.tesapp.managers.navigator.Navigator;
import se.dravavia.tesapp.network.PhoneInfo;
import se.dravavia.tesapp.tesrest.ServerHandler;
import se.dravavia.tesapp.tesrest.model.actiondata.connection.CheckConnectionReceivedData;
import se.dravavia.tesapp.tesrest.model.actiondata.connection.ExternalAuthReceivedData;
import se.dravavia.tesapp.tesrest.tes.UrlUtil;
import se.dravavia.tesapp.tesrest.tes.connection.Connection;

public class LoginSettingsPresenterImpl implements LoginSettingsContract.Presenter {

    private LoginSettingsContract.View mView;
    private ApplicationSettings mAppSettings;
    private Navigator mNavigator;
    private final ServerHandler mServerHandler;

    /**
     * In-flight primary and secondary connection tests; a new verification disposes each of them
     * before replacing it, and unsubscribe disposes them too.
     */
    private Disposable mPrimaryConnectionTestSubs;
    private Disposable mSecondaryConnectionTestSubs;
    private DeviceManager mDeviceManager;
    private PhoneInfo mPhoneInfo;
    /**
     * External-authentication request started by a save; it is disposed in unsubscribe.
     */
    private Disposable mFederatedAuthSettingSubscriber;

    @Inject
    public LoginSettingsPresenterImpl(ApplicationSettings appSettings,
                                      Navigator navigator,
                                      ServerHandler serverHandler,
                                      DeviceManager deviceManager,
                                      PhoneInfo phoneInfo) {
        mAppSettings = appSettings;
        mNavigator = navigator;
        mServerHandler = serverHandler;
        mDeviceManager = deviceManager;
        mPhoneInfo = phoneInfo;
    }

    @Override
    public void takeView(LoginSettingsContract.View view) {
        mView = view;
        setPhoneNumberAndName();
        mView.showAppSettings(mAppSettings);
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void detachView() {
        mView = null;
    }

    @Override
    public void unsubscribe() {
        if (mPrimaryConnectionTestSubs != null) {
            mPrimaryConnectionTestSubs.dispose();
        }

        if (mSecondaryConnectionTestSubs != null) {
            mSecondaryConnectionTestSubs.dispose();
        }

        if (mFederatedAuthSettingSubscriber != null) {
            mFederatedAuthSettingSubscriber.dispose();
        }
    }

    /**
     * The stored values are replaced with the device's values only when both the stored number and
     * the stored name are empty, so a value the user already entered in either field is kept.
     */
    private void setPhoneNumberAndName() {
        if (TextUtils.isEmpty(mAppSettings.getPhoneNumber()) &&
                TextUtils.isEmpty(mAppSettings.getPhoneName())) {
            mAppSettings.setPhoneNumberAndName(mPhoneInfo.getPhoneNumber(), mPhoneInfo.getPhoneDeviceName());
        }
    }

    /**
     * An SSL handshake failure is shown as a certificate problem; any other error, including the
     * 15-second timeout, is shown as an invalid address.
     */
    private void showPrimaryAddressError(Throwable throwable) {
        if (throwable instanceof SSLHandshakeException) {
            mView.showPrimaryAddressCertificateError();
        } else {
            mView.showPrimaryAddressInvalid();
        }
    }

    /**
     * Runs after the primary test ends. A null observable means no secondary address was entered,
     * so the chain finishes at once.
     */
    private void startSecondaryAddressChecking(Connection.Transport primaryTransport,
                                               Single<Object> transportObservable) {
        if (transportObservable != null) {
            checkSecondaryTransport(primaryTransport, transportObservable);
        } else {
            resetView(primaryTransport);
        }
    }

    private void showSecondaryAddressError(Throwable throwable) {
        if (throwable instanceof SSLHandshakeException) {
            mView.showSecondaryAddressCertificateError();
        } else {
            mView.showSecondaryAddressInvalid();
        }
    }

    /**
     * Sets the primary transport as the desired transport and re-enables the verify button that
     * onVerifyConnectionClick disabled.
     */
    private void resetView(Connection.Transport primaryTransport) {
        mServerHandler.setDesiredTransport(primaryTransport,null);
        mView.enableVerifyButton(true);}

    /**
     * Validates the input and checks the connection to the primary address and,
     * if one is given, to the secondary address.
     *
     * @param context           The context
     * @param phoneNbr          The users' input of the phone number
     * @param primaryAddress    The users' input for the primary address
     * @param primaryPort       The users' input for the primary port
     * @param primaryTransport  The users' selected primary transport
     * @param secondaryAddress  The users' input for the secondary address
     * @param secondaryPort     The users' input for the secondary port
     * @param secondaryTransport The users' selected secondary transport
     */
    @Override
    public void onVerifyConnectionClick(Context context,
                                        String phoneNbr,
                                        String primaryAddress,
                                        String primaryPort,
                                        Connection.Transport primaryTransport,
                                        String secondaryAddress,
                                        String secondaryPort,
                                        Connection.Transport secondaryTransport) {
        // On invalid input the method returns without disabling the button or starting a test;
        // allFieldsAreValid has already flagged the field.
        if (allFieldsAreValid(phoneNbr, primaryAddress, primaryPort, secondaryAddress, secondaryPort)) {

            String fullPrimaryAddress = UrlUtil.createCompleteAddress(primaryAddress, primaryPort);

            // The old primary test is disposed and nulled because checkAddresses starts a new test
            // only when this field is null.
            if (mPrimaryConnectionTestSubs != null) {
                mPrimaryConnectionTestSubs.dispose();
                mPrimaryConnectionTestSubs = null;
            }

            // The button stays disabled until resetView runs at the end of the test chain.
            mView.enableVerifyButton(false);

            Single<CheckConnectionReceivedData> checkPrimaryConnectionObs =
                    mServerHandler.checkConnection(fullPrimaryAddress, primaryTransport, false);

            // Stays null when the secondary address is empty.
            Single<Object> checkSecondaryConnectionObs = null;


            if (!TextUtils.isEmpty(secondaryAddress)) {
                String fullSecondaryAddress = UrlUtil.createCompleteAddress(secondaryAddress, secondaryPort);

                if (mSecondaryConnectionTestSubs != null) {
                    mSecondaryConnectionTestSubs.dispose();
                    mSecondaryConnectionTestSubs = null;
                }

                checkSecondaryConnectionObs = mServerHandler.checkConnection(fullSecondaryAddress, secondaryTransport, false);


            }

            checkAddresses(checkPrimaryConnectionObs, checkSecondaryConnectionObs, primaryTransport);

        }
    }

    private void checkAddresses(Single<CheckConnectionReceivedData> checkPrimaryConnectionObs,
                                Single<Object> checkSecondaryConnectionObs,
                                Connection.Transport primaryTransport) {
        // A primary test that is still referenced is disposed instead of replaced. Coming from
        // onVerifyConnectionClick the field has just been nulled, so a new test is always started.
        if (mPrimaryConnectionTestSubs == null) {
            // The test times out after 15 seconds and reports on the main thread. Only after it
            // succeeds or fails is the secondary test subscribed. If the subscription is disposed
            // first, doAfterTerminate does not fire, so neither the secondary test nor resetView
            // runs.
            mPrimaryConnectionTestSubs = checkPrimaryConnectionObs
                    .timeout(15, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doAfterTerminate(() -> startSecondaryAddressChecking(primaryTransport, checkSecondaryConnectionObs))
                    .subscribe((o) -> mView.showPrimaryAddressValid(),
                            (Throwable e) -> showPrimaryAddressError(e));
        } else {
            mPrimaryConnectionTestSubs.dispose();
            mPrimaryConnectionTestSubs = null;
        }
    }

    private void checkSecondaryTransport(Connection.Transport primaryTransport, Single<Object> transportObservable) {
        // Uses the same 15-second timeout and main-thread delivery. resetView runs after success
        // or error and ends the verification.
        mSecondaryConnectionTestSubs = transportObservable
                .timeout(15, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(() -> resetView(primaryTransport))
                .subscribe((o) -> mView.showSecondaryAddressValid(),
                        throwable -> showSecondaryAddressError(throwable));
    }

    @Override
    public void onCancelLoginSettingsClick() {
        // The view gets the current configured state and decides how to leave the screen.
        mView.leaveSettings(mAppSettings.isConfigured());
    }

    @Override
    public void onLoginSettingsBackPressed() {
        mView.onLoginSettingsBackPressed(mAppSettings.isConfigured());
    }

    /**
     * Saves the connection settings on valid input, fetches the external
     * authentication setting and then navigates to the login.
     *
     * @param phoneNbr          The users' input of the phone number
     * @param phoneName         The users' input of the phone name
     * @param primaryAddress    The users' input for the primary address
     * @param primaryPort       The users' input for the primary port
     * @param primaryTransport  The users' selected primary transport
     * @param secondaryAddress  The users' input for the secondary address
     * @param secondaryPort     The users' input for the secondary port
     * @param secondaryTransport The users' selected secondary transport
     */
    @Override
    public void onSaveLoginSettingsClick(String phoneNbr,
                                         String phoneName,
                                         String primaryAddress,
                                         String primaryPort,
                                         Connection.Transport primaryTransport,
                                         String secondaryAddress,
                                         String secondaryPort,
                                         Connection.Transport secondaryTransport) {
        if (allFieldsAreValid(phoneNbr, primaryAddress, primaryPort, secondaryAddress, secondaryPort)) {
            int secondaryPortInt;
            // Validation requires a port whenever a secondary address is given, so the default of
            // 10000 is used only when no secondary address was entered. For example, an empty port
            // gives 10000 and "8443" gives 8443.
            if (TextUtils.isEmpty(secondaryPort)) {
                secondaryPortInt = 10000;
            } else {
                secondaryPortInt = Integer.parseInt(secondaryPort);
            }

            // Settings are written before the network request, so they stay saved even if the
            // external authentication fetch fails.
            mAppSettings.setConnectionSettings(phoneName, phoneNbr, primaryAddress,
                    Integer.parseInt(primaryPort), primaryTransport, secondaryAddress,
                    secondaryPortInt, secondaryTransport);

            String fullPrimaryAddress = UrlUtil.createCompleteAddress(primaryAddress, primaryPort);

            // The setting is fetched from the primary address only, with a 10-second timeout. The
            // save button is disabled on subscribe and re-enabled once the request ends.
            mFederatedAuthSettingSubscriber = mServerHandler
                    .getExternalAuthSetting(fullPrimaryAddress, primaryTransport, false)
                    .timeout(10, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(it -> mView.enableSaveButton(false))
                    .doAfterTerminate(() -> mView.enableSaveButton(true))
                    .subscribe((ExternalAuthReceivedData data) -> {
                        // The fetched configuration is stored before navigating. On error or
                        // timeout the stored authentication setting is left as it was, and
                        // navigation to login still happens.
                        mAppSettings.setExternalAuthConfig(data, false);
                        navigateToLogin();
                    }, throwable -> navigateToLogin());

        }
    }

    private void navigateToLogin() {
        mNavigator.navigateToLogin();
    }

    /**
     * Fields are checked in this order: phone number, primary address, primary port, then the
     * secondary address and port. Checking stops at the first failure, so after
     * resetValidatedStatus clears old marks only that field is flagged. The secondary pair is
     * checked only when an address is given, and a secondary port with no address is accepted.
     */
    private boolean allFieldsAreValid(String phoneNbr,
                                      String primaryAddress,
                                      String primaryPort,
                                      String secondaryAddress,
                                      String secondaryPort) {
        mView.resetValidatedStatus();

        if (isInvalidPhoneNumber(phoneNbr)) {
            mView.showValidPhoneNbr(false);
            return false;
        } else {
            mView.showValidPhoneNbr(true);
        }

        if (isInvalidAddress(primaryAddress)) {
            mView.showPrimaryAddressInvalid();
            return false;
        }

        if (TextUtils.isEmpty(primaryPort)) {
            mView.showValidPrimaryPort(false);
            return false;
        }

        if (!TextUtils.isEmpty(secondaryAddress)) {
            if (isInvalidAddress(secondaryAddress)) {
                mView.showSecondaryAddressInvalid();
                return false;
            }

            if (TextUtils.isEmpty(secondaryPort)) {
                mView.showValidSecondaryPort(false);
                return false;
            }
        }

        return true;
    }

    /**
     * A blank or whitespace-only number is invalid. Otherwise the whole untrimmed string must be
     * digits with an optional leading plus: "+123456" passes, while "12 34" and " 123" fail on the
     * spaces.
     */
    private boolean isInvalidPhoneNumber(String phoneNbr) {
        if (TextUtils.isEmpty(phoneNbr.trim())) {
            return true;
        } else {
            return !phoneNbr.matches("\\+?\\d+");
        }
    }

    private boolean isInvalidAddress(String address) {
        return !(UrlUtil.isUrl(address));
    }
}
