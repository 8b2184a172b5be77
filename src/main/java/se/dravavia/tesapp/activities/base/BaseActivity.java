/*
 * Base activity that the app's screens extend. onCreate builds the per-activity injection
 * component from the application component, injects the shared helpers, locks portrait orientation
 * and inflates a single fragment container. It also listens for the local "toggle-wifi-action"
 * broadcast, which shows a dialog that opens the system wifi panel. Lifecycle registrations come
 * in pairs: onStart sets up NFC and a receiver for application-restriction changes, which onStop
 * removes, and onResume registers a shutdown receiver and enables NFC foreground dispatch, which
 * onPause undoes. NFC intents that arrive through onNewIntent are decoded and passed to whichever
 * NFCListener is current, which is the activity itself unless a fragment has set another.
 */
package se.dravavia.tesapp.activities.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.RestrictionsManager;
import android.content.pm.ActivityInfo;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import javax.inject.Inject;

import se.dravavia.tesapp.AnalyticsDelegate;
import se.dravavia.tesapp.R;
import se.dravavia.tesapp.TESApp;
import se.dravavia.tesapp.activities.LoginActivity;
import se.dravavia.tesapp.activities.delegates.PermissionDelegate;
import se.dravavia.tesapp.background.receivers.BootReceiver;
import se.dravavia.tesapp.data.ApplicationSettings;
import se.dravavia.tesapp.data.DataManager;
import se.dravavia.tesapp.di.activity.ActivityComponent;
import se.dravavia.tesapp.di.activity.ActivityModule;
import se.dravavia.tesapp.di.app.TESComponent;
import se.dravavia.tesapp.domain.CheckDeviceSettings;
import se.dravavia.tesapp.domain.CheckFeature;
import se.dravavia.tesapp.domain.CheckPermission;
import se.dravavia.tesapp.fragments.base.BaseContract;
import se.dravavia.tesapp.fragments.base.BaseFragment;
import se.dravavia.tesapp.fragments.base.NFCListener;
import se.dravavia.tesapp.fragments.lock.upgrade.UpgradeLockDialog;
import se.dravavia.tesapp.managers.AlarmSoundManager;
import se.dravavia.tesapp.managers.PrePackagedRingtonesHandler;
import se.dravavia.tesapp.managers.login.Session;
import se.dravavia.tesapp.managers.navigator.Navigator;
import se.dravavia.tesapp.tesrest.WifiToggler;
import se.dravavia.tesapp.tesrest.tes.connection.Connection;
import se.dravavia.tesapp.utils.DialogHelper;
import se.dravavia.tesapp.utils.NFCUtil;
import se.dravavia.tesapp.views.helpers.TESDialog;
import se.dravavia.tesapp.views.helpers.TESToast;

import timber.log.Timber;

/**
 * Implements BaseContract for toasts, dialogs, progress and the activity component, and
 * NFCListener so the activity can be the fallback receiver of scan callbacks.
 */
public abstract class BaseActivity extends AppCompatActivity implements BaseContract, NFCListener {

    /**
     * Intent extra key under which launchForPerson stores the person id.
     */
    public static final String PERSON_ID = "person_id";
    /**
     * Boolean extra set by intentAfterCrash. When it is true, onResume shows the error-report
     * dialog, then removes the extra so the dialog appears once for that intent.
     */
    public static final String INTENT_RESTART = "intent_restarted";
    /**
     * Keys read from the managed application-restrictions bundle in updateRestrictions. Each key
     * that is missing falls back to the value already held in ApplicationSettings.
     */
    private static final String PHONE_NAME = "PHONE_NAME";
    private static final String PHONE_NUMBER = "PHONE_NUMBER";
    private static final String PRIMARY_TRANSPORT = "PRIMARY_TRANSPORT";
    private static final String PRIMARY_ADDRESS = "PRIMARY_ADDRESS";
    private static final String PRIMARY_PORT = "PRIMARY_PORT";
    private static final String SECONDARY_TRANSPORT = "SECONDARY_TRANSPORT";
    private static final String SECONDARY_ADDRESS = "SECONDARY_ADDRESS";
    private static final String SECONDARY_PORT = "SECONDARY_PORT";

    /**
     * Current target for NFC scan callbacks. It is this activity after onCreate, is replaced by
     * setNFCListener and is restored to this activity by removeNFCListener.
     */
    private NFCListener mNFCListener;

    private NfcAdapter mNfcAdapter;
    /**
     * The one progress dialog shared by progressDialog and dismissProgress. It is null when none
     * has been created or after a dismissal.
     */
    private ProgressDialog mProgressDialog;

    protected TESComponent mComponent;
    protected ActivityComponent mActivityComponent;

    @Inject protected AnalyticsDelegate mAnalytics;

    // Inject in all activities that extend this class
    @Inject protected DataManager mDataManager;
    @Inject protected TESToast mToast;
    @Inject protected Navigator mNavigator;
    @Inject protected CheckPermission mPerm;
    @Inject protected CheckFeature mFeature;
    @Inject protected CheckDeviceSettings mCheckDeviceSettings;
    @Inject protected AlarmSoundManager mAlarmSoundManager;
    @Inject public Session mSession;
    @Inject protected PrePackagedRingtonesHandler mPrePackagedRingtonesHandler;
    @Inject protected SipCallListener mSipCallListener;

    /**
     * Set in onCreate, so the telephony permission request runs on the first onResume of each
     * activity instance only.
     */
    private boolean mShouldCheckPermissions;
    /**
     * True between onResume and onPause. progressDialog creates a new dialog only while this is
     * true.
     */
    private boolean mIsResumed;
    private boolean mIsNetworkStateReceiverRegistered;

    /**
     * Not null only between onResume and onPause, where it is registered and unregistered.
     */
    private BroadcastReceiver mBroadcastReceiverShutdown = null;
    private BroadcastReceiver mWifiToggleReceiver;
    private BroadcastReceiver mBroadcastReceiver;

    /**
     * Relaunches this same activity class with SINGLE_TOP, so NFC discoveries reach onNewIntent of
     * the running instance instead of starting a new one.
     */
    private PendingIntent mNfcActivityIntent;

    /**
     * NEW_TASK is needed because the context may not be an activity. The restart extra makes
     * onResume in the started activity show the error-report dialog.
     */
    public static Intent intentAfterCrash(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.putExtra(INTENT_RESTART, true);
        return intent;
    }

    /**
     * Starts classToLaunch without a transition animation and puts personId in the intent under
     * PERSON_ID.
     */
    public static void launchForPerson(Context context, Class classToLaunch, String personId) {
        Intent intent = new Intent(context, classToLaunch);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra(PERSON_ID, personId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The component must be built and injected before any @Inject field is used, because the
        // next lines already use mPrePackagedRingtonesHandler and mSession.
        mComponent = ((TESApp) getApplication()).component();
        mActivityComponent = mComponent.activityComponent(new ActivityModule(this));
        mActivityComponent.inject(this);
        mPrePackagedRingtonesHandler.ensureDefaultRingtonesAvailable();

        setOrientation();

        // Every subclass shares this layout. Its single container is what showFragment and
        // setDefaultFragment replace.
        setContentView(R.layout.fragment_container);
        // The activity handles scans itself until a fragment installs its own listener.
        mNFCListener = this;
        configActionBar();

        mShouldCheckPermissions = true;
        if (mSession.hasSession()) {
            mIsNetworkStateReceiverRegistered = true;
        }

        final BaseActivity activity = this;
        mWifiToggleReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Broadcasts without a requestCode extra are ignored. The code is passed to
                // startActivityForResult, so onActivityResult reports the outcome under the same
                // code to WifiToggler and CheckDeviceSettings.
                int requestCode = intent.getIntExtra("requestCode", -1);
                if (requestCode == -1) return;
                boolean enableWifi = intent
                    .getBooleanExtra("enableWifi", false); // Default: disable wifi

                int descriptionRes;

                if (enableWifi) {
                    descriptionRes = R.string.request_enable_wifi;

                    Timber.d("Summoning dialog to request enabling wifi");
                } else {
                    descriptionRes = R.string.request_disable_wifi;

                    Timber.d("Summoning dialog to request disabling wifi");
                }
                new TESDialog(activity)
                    .setTitle(R.string.wifi_toggle_title)
                    .setContent(descriptionRes)
                    .setPrimaryButton(R.string.ok, view -> {
                        // The dialog only asks the user. The actual change is made by the user in
                        // the system wifi panel that this intent opens.
                        Intent hIntent = new Intent(Settings.Panel.ACTION_WIFI);

                        try {
                            startActivityForResult(hIntent, requestCode);
                        } catch (ActivityNotFoundException anfe) {
                            Timber.e(anfe, "Could not find activity to summon wifi request box");
                        }
                    })
                    .show();
            }
        };

        // Only in-process broadcasts reach this receiver. It is removed in onDestroy, so it stays
        // active while the activity is paused or stopped.
        LocalBroadcastManager.getInstance(this).registerReceiver(mWifiToggleReceiver,
            new IntentFilter("toggle-wifi-action"));
    }

    /**
     * Called from onCreate. A subclass can override it to allow other orientations.
     */
    public void setOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Shows an up arrow and hides the title. onOptionsItemSelected treats the up arrow as a back
     * press.
     */
    protected void configActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    /**
     * Uses the fragment's Class.toString() as the back-stack name, for example "class " followed
     * by the fully qualified class name.
     */
    public void showFragment(Fragment frag) {
        showFragment(frag, frag.getClass().toString());
    }

    /**
     * Adding the transaction to the back stack lets onBackPressed pop back to the fragment that
     * was replaced.
     */
    public void showFragment(Fragment frag, String tag) {
        getFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, frag)
                .addToBackStack(tag)
                .commit();
    }

    /**
     * No back-stack entry is added. A back press from this fragment therefore finds nothing to
     * pop, and the activity finishes.
     */
    public void setDefaultFragment(Fragment frag) {
        getFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, frag)
                .commit();
    }

    /**
     * Removes the fragment and runs the pending transactions synchronously before show(), so the
     * same instance can be shown again without still being attached from an earlier showing.
     */
    public void showDialog(DialogFragment frag) {
        getFragmentManager().beginTransaction().remove(frag).commit();
        getFragmentManager().executePendingTransactions();
        frag.show(getFragmentManager(), frag.getClass().toString());
    }

    public void success(@StringRes int resId) {
        mToast.success(resId);
    }

    public void info(@StringRes int resId) {
        mToast.info(resId);
    }

    public void error(@StringRes int resId) {
        mToast.error(resId);
    }

    public void error(String text) {
        mToast.error(text);
    }

    public void warning(@StringRes int resId) {
        mToast.warning(resId);
    }

    /**
     * A null or empty message shows no dialog and falls back to an info toast with emptyText.
     */
    public void showAlert(int title, String message, int emptyText) {
        if (!TextUtils.isEmpty(message)) {
            new TESDialog(this)
                    .setTitle(title)
                    .setContent(message)
                    .setCancelButton(R.string.ok)
                    .show();
        } else {
            info(emptyText);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow in the action bar behaves exactly like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onBackPressed() {
        // The top fragment is told about the back press before the pop, while it is still in the
        // container. If the back stack is empty, nothing is popped and the activity finishes.
        notifyTopFragmentOnBackPressed();
        if (!getFragmentManager().popBackStackImmediate()) {
            finish();
        }
    }

    @Override
    public void hideKeyboard() {
        // When no view has focus, a null window token is passed.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        imm.hideSoftInputFromWindow(view != null ? view.getWindowToken() : null,
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public ActivityComponent activityComponent() {
        return mActivityComponent;
    }

    /**
     * Called from onStart. mNfcAdapter stays null on devices without NFC, and onResume and onPause
     * then skip foreground dispatch.
     */
    private void setupNFCReader() {
        // Register callback
        mNfcAdapter = NfcAdapter.getDefaultAdapter(this);
        mNfcActivityIntent = PendingIntent.getActivity(
                this, 0, new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The restart extra is removed after it is handled, so a later onResume with the same
        // intent does not show the crash dialog again.
        Intent intent = getIntent();
        if (intent.hasExtra(INTENT_RESTART)) {
            if (intent.getBooleanExtra(INTENT_RESTART, false)) {
                showAlertDialog(R.string.error_dialogue_header, R.string.error_report);
            }
            intent.removeExtra(INTENT_RESTART);
        }

        // A fresh shutdown receiver is registered on each resume and unregistered in onPause.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SHUTDOWN);
        mBroadcastReceiverShutdown = new BootReceiver();
        registerReceiver(mBroadcastReceiverShutdown, filter);

        // Asks for READ_PHONE_STATE and CALL_PHONE through PermissionDelegate. The answer comes
        // back through onRequestPermissionsResult.
        if (mShouldCheckPermissions) {
            PermissionDelegate.ensurePermission(this,
                    R.string.telephony_permissions_explanation,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.CALL_PHONE);
            mShouldCheckPermissions = false;
        }

        mIsResumed = true;
        // Foreground dispatch is allowed only while the activity is resumed, so it is paired with
        // the call in onPause. With null filters and tech lists, scanned tags are delivered to
        // this activity's pending intent.
        if (mNfcAdapter != null) mNfcAdapter.enableForegroundDispatch(this, mNfcActivityIntent, null, null);

        // Reset to false in onPause, so the alarm sound manager knows whether any screen of the
        // app is in the foreground.
        mAlarmSoundManager.setIsAppVisible(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        mIsResumed = false;
        if (mNfcAdapter != null) {
            mNfcAdapter.disableForegroundDispatch(this);
        }

        mAlarmSoundManager.setIsAppVisible(false);


        if (mBroadcastReceiverShutdown != null) {
            unregisterReceiver(mBroadcastReceiverShutdown);
            mBroadcastReceiverShutdown = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // NFC is set up here so the adapter and the pending intent exist before onResume enables
        // dispatch.
        setupNFCReader();

        // Restrictions are applied once at start, and then again on every change broadcast while
        // the activity is started.
        updateRestrictions();
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updateRestrictions();
            }
        };
        // Register callback for changes to Application Restrictions
        IntentFilter restrictionsFilter =
                new IntentFilter(Intent.ACTION_APPLICATION_RESTRICTIONS_CHANGED);
        registerReceiver(mBroadcastReceiver, restrictionsFilter);
    }

    /**
     * An empty restrictions bundle leaves the settings untouched. Otherwise each value comes from
     * the bundle or falls back to the current setting. Example: a bundle holding only
     * PRIMARY_PORT=5061 keeps every other current value and sets the primary port to 5061, and all
     * eight values are written back in one call.
     */
    private void updateRestrictions() {
        // Look up restrictions set for this application
        RestrictionsManager myRestrictionsMgr =
                (RestrictionsManager) getSystemService(Context.RESTRICTIONS_SERVICE);
        Bundle appRestrictions = myRestrictionsMgr.getApplicationRestrictions();
        if (!appRestrictions.isEmpty()) {
            ApplicationSettings applicationSettings = mComponent.applicationSettings();
            String primaryAddress = appRestrictions.getString(PRIMARY_ADDRESS, applicationSettings.getPrimaryAddress());
            int primaryPort = appRestrictions.getInt(PRIMARY_PORT, applicationSettings.getPrimaryPort());
            String primaryTransport = appRestrictions.getString(PRIMARY_TRANSPORT, applicationSettings.getPrimaryTransport().toString());
            String secondaryAddress = appRestrictions.getString(SECONDARY_ADDRESS, applicationSettings.getSecondaryAddress());
            int secondaryPort = appRestrictions.getInt(SECONDARY_PORT, applicationSettings.getSecondaryPort());
            String secondaryTransport = appRestrictions.getString(SECONDARY_TRANSPORT, applicationSettings.getSecondaryTransport().toString());
            String phoneNumber = appRestrictions.getString(PHONE_NUMBER, applicationSettings.getPhoneNumber());
            String phoneName = appRestrictions.getString(PHONE_NAME, applicationSettings.getPhoneName());

            // Both transports start as DEFAULT. Each string is upper-cased before valueOf, so
            // lower-case input matches the upper-case constant. An empty, unknown or null string
            // throws inside the try, is logged, and leaves DEFAULT in place.
            Connection.Transport priTransport = Connection.Transport.DEFAULT;
            Connection.Transport secTransport = Connection.Transport.DEFAULT;
            try { // Don't allow empty or invalid transport
                priTransport = Connection.Transport.valueOf(primaryTransport.toUpperCase());
            } catch (Exception e) {
                Timber.e("Error in parsing/empty primary transport");
            }
            try {
                secTransport = Connection.Transport.valueOf(secondaryTransport.toUpperCase());
            } catch (Exception e) {
                Timber.e("Error in parsing/empty secondary transport");
            }
            // All connection values are written together, including those that only fell back to
            // their current setting.
            applicationSettings.setConnectionSettings(
                phoneName, phoneNumber, primaryAddress,
                primaryPort, priTransport,
                secondaryAddress, secondaryPort,
                secTransport);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The null check and the reset keep this paired with the receiver that onStart creates, so
        // a stop without a matching start unregisters nothing.
        if (mBroadcastReceiver != null) {
            unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }
    }

    @SuppressLint("LogNotTimber")
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Timber.d("Discovered intent: %s", intent);
        // The three NFC discovery actions go to resolveNFCIntent. Any other action, and an intent
        // with no action, go to resolveIntent.
        if (intent.getAction() != null) {
            switch (intent.getAction()) {
                case NfcAdapter.ACTION_NDEF_DISCOVERED:
                case NfcAdapter.ACTION_TAG_DISCOVERED:
                case NfcAdapter.ACTION_TECH_DISCOVERED:
                    resolveNFCIntent(intent);
                    break;
                default:
                    resolveIntent(intent);
                    break;
            }
        } else {
            resolveIntent(intent);
        }
    }

    /**
     * Only logs. Subclasses override this to handle their own intents.
     */
    protected void resolveIntent(Intent intent) {
        Timber.w("Unresolved intent: %s", intent);
    }

    protected void resolveNFCIntent(Intent intent) {
        // Yubico data takes precedence over the raw tag id, which is hex-encoded by NFCUtil. An
        // intent with neither, such as an ordinary launch intent, triggers no callback.
        Tag myTag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        String yubicoData = NFCUtil.getYubicoData(intent);
        if (yubicoData != null) {
            mNFCListener.onYubicoTagScanned(yubicoData);
        } else if (myTag != null) {
            String id = NFCUtil.bytesToHex(myTag.getId());
            mNFCListener.onNfcTagScanned(id);
        }
    }

    @Override
    public void onFinishLoadingFragment() {
        // Re-reads the launching intent once a fragment has loaded, so a tag that started the
        // activity reaches a listener the fragment may just have set.
        resolveNFCIntent(getIntent());
    }

    @SuppressLint("LogNotTimber")
    @Override
    public void onNfcTagScanned(String id) {
        // Default callbacks only log. They run when no fragment has installed a listener.
        Timber.i("NFC tag scanned %s ", id);
    }

    @SuppressLint("LogNotTimber")
    @Override
    public void onYubicoTagScanned(String id) {
        Timber.i("Yubico tag scanned %s ", id);
    }

    @Override
    public void progressDialog(@StringRes int res) {
        // Shortcut for a dialog that cannot be cancelled and has no cancel listener.
        progressDialog(res, false, null);
    }

    @Override
    public void progressDialog(@StringRes int res,
                               boolean isCancelable,
                               DialogInterface.OnCancelListener onCancelListener) {
        // A new dialog is only created while resumed; otherwise an existing dialog is updated.
        String message = getString(res) + "..";

        // Example: called while paused with an existing dialog, the message and cancelability are
        // updated. Called while paused with no dialog, the method returns and nothing is attached.
        // The message always gets ".." appended, so "Loading" becomes "Loading..".
        if (mIsResumed && (mProgressDialog == null || !mProgressDialog.isShowing())) {
            mProgressDialog = ProgressDialog.show(this, "", message, false, isCancelable);

            // Ensure we keep the screen on as long as the progress bar is shown
            mProgressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            if (mProgressDialog == null) return;

            mProgressDialog.setMessage(message);
            mProgressDialog.setCancelable(isCancelable);
        }

        // Runs for both a new and an updated dialog. A null listener keeps whatever listener was
        // set before.
        if (onCancelListener != null) {
            mProgressDialog.setOnCancelListener(onCancelListener);
        }
    }

    @Override
    public void setNFCListener(NFCListener nfcListener) {
        mNFCListener = nfcListener;
    }

    @Override
    public void removeNFCListener(NFCListener expectedListener) {
        // Resets only if the caller still owns the slot. A fragment that removes itself late
        // therefore cannot clear a listener that another fragment has since installed.
        if (mNFCListener == expectedListener) {
            mNFCListener = this;
        }
    }

    @Override
    public void showAlertDialog(int title, int message) {
        DialogHelper.showAlertDialog(this, title, message);
    }

    @Override
    public void showAlertDialog(int title, int message,
                                DialogInterface.OnDismissListener onDismissListener) {
        DialogHelper.showAlertDialog(this, title, message, onDismissListener);
    }

    @Override
    public void dismissProgress() {
        // Only a showing dialog is dismissed and cleared. One that exists but is not showing is
        // kept, and progressDialog replaces it while the activity is resumed.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    @SuppressLint("LogNotTimber")
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mIsNetworkStateReceiverRegistered) {
            mIsNetworkStateReceiverRegistered = false;

        }

        // Counterpart of the registration in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mWifiToggleReceiver);

        Timber.v("%s destroyed", this);
    }

    /**
     * A two-step flow: a confirmation dialog whose primary button opens UpgradeLockDialog for
     * deviceAddress through showDialog.
     */
    public void showLockUpgradeDialog(String deviceAddress) {
        new TESDialog(this)
            .setTitle(R.string.upgrade_title)
            .setContent(R.string.upgrade_message)
            .setCancelButton(R.string.cancel)
            .setPrimaryButton(R.string.update_lock, view -> showUpgradeDialog(deviceAddress))
            .show();
    }

    private void showUpgradeDialog(String deviceAddress) {
        DialogFragment dialog = UpgradeLockDialog.newInstance(deviceAddress);

        showDialog(dialog);
    }

    /**
     * Varargs variants pass the format arguments through to TESToast along with the string
     * resource.
     */
    public void error(int strResId, Object... args) {
        mToast.error(strResId, args);
    }

    public void success(int strResId, Object... args) {
        mToast.success(strResId, args);
    }

    public void warning(int strResId, Object... args) {
        mToast.warning(strResId, args);
    }

    public void info(int strResId, Object... args) {
        mToast.info(strResId, args);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        // Forwards the answer to the permission request made in onResume back to
        // PermissionDelegate.
        PermissionDelegate.onPermissionResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Every subclass must give itself a name. onDestroy uses it in its log line.
     */
    @Override public abstract String toString();

    // Clears all screen- and keyguard-related window flags
    @SuppressWarnings("deprecation")
    public void clearAllFlags() {
        // Undoes all four flags set by overrideKeyguardAndLightUpScreen.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
    }

    @SuppressWarnings("deprecation")
    protected void overrideKeyguardAndLightUpScreen() {
        // Show over the lock screen, dismiss the keyguard and turn the screen on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        // FLAG_KEEP_SCREEN_ON stays set until clearAllFlags. clearKeyguard removes only the two
        // lock-screen flags.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
    }

    @SuppressWarnings("deprecation")
    public void clearKeyguard() {
        // Leaves the screen-on flags in place, so the screen stays lit while the activity no
        // longer shows over the lock screen.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
    }

    private void notifyTopFragmentOnBackPressed() {
        // Only a fragment in the main container that extends BaseFragment gets the callback. Other
        // fragments are skipped.
        Fragment topFragment = getFragmentManager().findFragmentById(R.id.fragment_container);
        if (topFragment instanceof BaseFragment) {
            ((BaseFragment) topFragment).onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // WifiToggler sees every result first, whatever its result code. CheckDeviceSettings is
        // then told true for RESULT_OK and false for RESULT_CANCELED. Any other result code
        // reaches WifiToggler only.
        WifiToggler.INSTANCE.onActivityResult(requestCode, resultCode, data);

        switch (resultCode) {
            case Activity.RESULT_OK:
                mCheckDeviceSettings.notifyActivityResult(requestCode, true);
                break;
            case Activity.RESULT_CANCELED:
                mCheckDeviceSettings.notifyActivityResult(requestCode, false);
                break;
        }
    }
}
