/*
 * Routes navigation requests from the rest of the app to screens on the one hosting activity it is
 * built with. Most methods do one of four things: hand a new fragment to the activity's
 * showFragment, hand a dialog fragment to showDialog, build a TESDialog or DialogHelper dialog in
 * place, or start another activity with an intent. Some methods first check which activity hosts
 * them, such as AlarmActivity or LockActivity, and then either swap a fragment in place or launch
 * that activity. The only mutable state besides the injected activity and delegate is the
 * alarm-reason dialog reference, which blocks a second such dialog while one is held. The session
 * arrives by field injection after the constructor runs.
 */
package se.dravavia.tesapp.managers.navigator;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;

import java.util.List;

import javax.inject.Inject;

import se.dravavia.tesapp.R;
import se.dravavia.tesapp.activities.AlarmActivity;
import se.dravavia.tesapp.activities.ChangePasswordActivity;
import se.dravavia.tesapp.activities.LockActivity;
import se.dravavia.tesapp.activities.LssActivity;
import se.dravavia.tesapp.activities.base.BaseActivity;
import se.dravavia.tesapp.activities.delegates.ModuleNavigationDelegate;
import se.dravavia.tesapp.data.models.LockInfo;
import se.dravavia.tesapp.data.models.Parameter;
import se.dravavia.tesapp.di.activity.ActivityScope;
import se.dravavia.tesapp.fragments.activity.ActivityFragment;
import se.dravavia.tesapp.fragments.alarm.AlarmFragment;
import se.dravavia.tesapp.fragments.chat.ChatListFragment;
import se.dravavia.tesapp.fragments.lock.install.LockInstallerFragment;
import se.dravavia.tesapp.fragments.lock.scan.KeychainDialog;
import se.dravavia.tesapp.fragments.lock.settings.LockSettingsFragment;
import se.dravavia.tesapp.fragments.login.LoginFragment;
import se.dravavia.tesapp.fragments.login.LoginSettingsFragment;
import se.dravavia.tesapp.fragments.lss.activity.LssWorkShiftFragment;
import se.dravavia.tesapp.fragments.main.timeline.ColleagueTimeLineFragment;
import se.dravavia.tesapp.fragments.main.timeline.CompletedVisitTimeLineFragment;
import se.dravavia.tesapp.fragments.main.timeline.GeneralTimeLineFragment;
import se.dravavia.tesapp.fragments.main.timeline.PatientTimeLineFragment;
import se.dravavia.tesapp.fragments.message.MessageDialog;
import se.dravavia.tesapp.fragments.message.MessageListFragment;
import se.dravavia.tesapp.fragments.ongoingactions.OngoingActionListFragment;
import se.dravavia.tesapp.fragments.person.PersonInfoFragment;
import se.dravavia.tesapp.fragments.person.RFIDRegistrationDialog;
import se.dravavia.tesapp.fragments.servicelist.ServiceListFragment;
import se.dravavia.tesapp.fragments.settings.TagReaderDialog;
import se.dravavia.tesapp.fragments.visit.EditVisitFragment;
import se.dravavia.tesapp.fragments.visit.RelayListener;
import se.dravavia.tesapp.fragments.visit.RelayPlaybackDialog;
import se.dravavia.tesapp.fragments.visit.RelayRecordDialog;
import se.dravavia.tesapp.fragments.visit.VisitNameDialog;
import se.dravavia.tesapp.fragments.visit.personselection.PersonSelectionFragment;
import se.dravavia.tesapp.managers.login.Session;
import se.dravavia.tesapp.utils.DialogHelper;
import se.dravavia.tesapp.utils.Utility;
import se.dravavia.tesapp.views.dialogs.AlarmReasonDialog;
import se.dravavia.tesapp.views.helpers.TESDialog;
import se.dravavia.tesapp.views.models.ReasonListItem;

import timber.log.Timber;

/**
 * This class is the central location to hold transition logic between different activities.
 */
@ActivityScope
public class NavigatorImpl implements Navigator {

    /**
     * Filled by field injection only after the constructor returns, so it is still null while the
     * constructor runs.
     */
    protected @Inject
    Session mSession;
    /**
     * Serves as the context for every dialog, intent and fragment transaction this class makes, so
     * every screen opened here is tied to this activity.
     */
    private BaseActivity mActivity;
    private ModuleNavigationDelegate mModuleNavigationDelegate;
    /**
     * Holds the alarm-reason dialog opened by showAlarmReasonDialog or handed to
     * setAlarmReasonDialog. While it is non-null, no new one is created, and nothing in this class
     * sets it back to null.
     */
    private AlarmReasonDialog mAlarmReasonDialog;

    @Inject
    public NavigatorImpl(BaseActivity baseActivity,
                         ModuleNavigationDelegate moduleNavigationDelegate) {
        mActivity = baseActivity;
        mModuleNavigationDelegate = moduleNavigationDelegate;
    }

    @Override
    public void navigateToMessages() {
        Timber.i("Navigating to Messages");
        mActivity.showFragment(new MessageListFragment());
    }

    @Override
    public void showMessageDialog(String id) {
        Timber.i("Navigating to Message with ID %s", id);
        mActivity.showDialog(MessageDialog.newInstance(id));
    }

    @Override
    public void showCallInfo(final List<String> numbers, String name) {
        Timber.i("Navigating to CallInfo title=%s numbers=%s", name, numbers);
        // An empty list shows an info message instead of an empty chooser. The list must be
        // non-null because size() is called on it directly.
        if (numbers.size() > 0) {
            // Give parameters so that we get one number per textview
            final ArrayAdapter<String> itemsAdapter =
                new ArrayAdapter<>(mActivity, R.layout.list_item_number, R.id.number, numbers);

            final TESDialog dialog = new TESDialog(mActivity);

            dialog.setTitle(name)
                .setList(itemsAdapter, (parent, view, position, id) -> {
                    startCallActivity(numbers.get(position));
                    dialog.dismiss();
                })
                .showCancelButton()
                .setCancelButton(R.string.close)
                .show();
        } else {
            mActivity.info(R.string.missing_phone_number);
        }
    }

    @Override
    public void showAlert(int titleNo, String delegate, int instructionNo) {
        Timber.i("Navigate to Alert");
        mActivity.showAlert(titleNo, delegate, instructionNo);
    }

    @Override
    public void showParameterDialog(int titleNo, List<Parameter> parameterList,
                                    DialogHelper.ParameterDialogClickListener callback) {
        DialogHelper.showParameterDialog(mActivity, titleNo, parameterList, callback);
    }

    @Override
    public void navigateToLockSettings(String address, String description, String personId) {
        Timber.i("Navigate to LockSettings for personid %s", personId);
        mActivity.showFragment(LockSettingsFragment.newInstance(address, description, personId));
    }

    @Override
    public void navigateToAlarm(String id, boolean finishActivityOnComplete) {
        Timber.i("Navigate to Alarm %s", id);
        // When already inside AlarmActivity, the alarm fragment replaces the current content.
        // Otherwise a new AlarmActivity is started with the same data passed as intent extras.
        if (mActivity instanceof AlarmActivity) {
            mActivity.showFragment(AlarmFragment.newInstance(id, finishActivityOnComplete));
        } else {
            Intent intent = new Intent(mActivity, AlarmActivity.class);
            intent.putExtra("disable_drawer", true);
            // The single id is wrapped in a one-element array because the extra "alarm_ids"
            // carries a String array.
            intent.putExtra("alarm_ids", new String[]{id});
            intent.putExtra("finish_activity", finishActivityOnComplete);
            mActivity.startActivity(intent);
        }
    }

    @Override
    public void navigateToPersonInfo(String id) {
        Timber.i("Navigate to Person %s", id);
        mActivity.showFragment(PersonInfoFragment.newInstance(id));
    }

    @Override
    public void showAlarmReasonDialog(List<ReasonListItem> reasonList,
                                      AlarmReasonDialog.AlarmReasonDialogCallback callback) {
        Timber.i("Navigate to Alarm Reason");
        // A dialog is created only when none is held. A second call while one is held does
        // nothing, and its reason list and callback are dropped.
        if (getAlarmReasonDialog() == null) {
            mAlarmReasonDialog = new AlarmReasonDialog(mActivity, reasonList, callback);
            mAlarmReasonDialog.show();
        }
    }

    @Override
    public AlarmReasonDialog getAlarmReasonDialog() {
        return mAlarmReasonDialog;
    }

    @Override
    public void setAlarmReasonDialog(AlarmReasonDialog alarmReasonDialog) {
        this.mAlarmReasonDialog = alarmReasonDialog;
    }

    @Override
    public void navigateToTagReader() {
        Timber.i("Navigate to Tag Reader");
        mActivity.showDialog(new TagReaderDialog());
    }

    @Override
    public void navigateToLockSettingsList(String personId) {
        // Inside LockActivity the installer fragment is shown in place. From any other activity,
        // LockActivity is launched for the person.
        if (mActivity instanceof LockActivity) {
            Timber.i("Navigate to Lock Settings by Fragment %s", personId);
            mActivity.showFragment(LockInstallerFragment.newInstance(personId));
        } else {
            Timber.i("Navigate to Lock Settings by Activity %s", personId);
            BaseActivity.launchForPerson(mActivity, LockActivity.class, personId);
        }
    }

    @Override
    public void navigateToChatList(String personId) {
        Timber.i("Navigate to Chat List for %s", personId);
        mActivity.showFragment(ChatListFragment.newInstance(personId));
    }

    @Override
    public TESDialog showYesNoDialog(int titleNo, int contentNo, boolean cancel,
                                     DialogHelper.YesNoDialogCallback callback) {
        // Returns the dialog so the caller can keep or dismiss it. All building and showing is
        // left to DialogHelper.
        return DialogHelper.showYesNoDialog(mActivity, titleNo, contentNo, cancel, callback);
    }

    @Override
    public void showKeychainDialog(String personId) {
        Timber.i("Navigate to KeyChain Dialog %s", personId);
        mActivity.showDialog(KeychainDialog.newInstance(personId));
    }

    @Override
    public void showSelectLockDialog(String personId, KeychainDialog.LockActionCallback callback,
                                     KeychainDialog.DialogType type) {
        Timber.i("Navigate to KeyChain Dialog %s", personId);
        mActivity.showDialog(KeychainDialog.newInstance(personId, callback, type));
    }

    @Override
    public void showVisitNameDialog(String currentVisitName, List<Parameter> visitNames,
                                    VisitNameDialog.VisitNameDialogCallback callback) {
        Timber.i("Navigate to visit name dialog");
        new VisitNameDialog(mActivity, visitNames, currentVisitName, callback).show();
    }

    @Override
    public void navigateToServiceSelection(String id) {
        Timber.i("Navigate to service selection %s", id);
        mActivity.showFragment(ServiceListFragment.newInstance(id));
    }

    @Override
    public void goBack() {
        Timber.i("Navigate up, goBack()");
        mActivity.onBackPressed();
    }

    @Override
    public void navigateToPersonSelection(String visitId) {
        Timber.i("Navigate to Person Selection %s", visitId);
        mActivity.showFragment(PersonSelectionFragment.newInstance(visitId));
    }

    @Override
    public void showRelayPlaybackDialog(String personId) {
        Timber.i("Navigate to Relay playback %s", personId);
        mActivity.showDialog(RelayPlaybackDialog.newInstance(personId));
    }

    @Override
    public void showMap(String address, String zip, String city) {
        Timber.i("Navigate to show map in google maps");

        // A null or empty address shows a message and stops before any intent is built. Zip and
        // city are not checked, so a null there is formatted as the text "null".
        if (TextUtils.isEmpty(address)) {
            mActivity.info(R.string.no_address);
            return;
        }

        // For example, address "Road 1", zip "111 22" and city "Town" give "Road 1, 111 22 Town".
        String addressString = String.format("%s, %s %s", address, zip, city);

        // A geo URI with 0,0 coordinates and a q parameter asks the map app to search for the
        // text, and z=17 sets the zoom level. Uri.encode escapes spaces and commas, so "Road 1,
        // 111 22 Town" becomes "Road%201%2C%20111%2022%20Town".
        Intent intent = new Intent(Intent.ACTION_VIEW,
            Uri.parse("geo:0,0?q=" + Uri.encode(addressString) + "&z=17"));


        // The handler check comes first because startActivity throws ActivityNotFoundException
        // when no app resolves the intent.
        if (isAvailable(intent)) {
            mActivity.startActivity(intent);
        } else {
            Timber.e("No activity to handle map intent");
            mActivity.error(R.string.no_app_for_maps);
        }

    }

    @Override
    public void showRelayRecordDialog(String personId, RelayListener relayListener) {
        Timber.i("Navigate to Relay record %s", personId);
        mActivity.showDialog(RelayRecordDialog.newInstance(personId, relayListener));
    }

    @Override
    public void showRFIDDialog(String personId) {
        Timber.i("Navigate to Register RFID dialog %s", personId);
        mActivity.showDialog(RFIDRegistrationDialog.newInstance(personId));
    }

    @Override
    public void showLockUpgradeDialog(LockInfo lock) {
        // The lock must be non-null, since its serial number is read before anything else.
        Timber.i("Navigate to Lock Upgrade %s", lock.getSerialNumber());
        String deviceAddress = lock.upgradeLockAddress();
        // When upgradeLockAddress returns null, the method returns without showing anything or
        // telling the user.
        if (deviceAddress != null) {
            mActivity.showLockUpgradeDialog(deviceAddress);
        }
    }

    @Override
    public void showAlertDialog(int titleNo, int messageNo,
                                DialogInterface.OnDismissListener listener) {
        Timber.i("Navigate to Alert Dialog");
        // Attaching a dialog window to an activity that is finishing or destroyed can throw, so
        // the dialog is skipped in that case. The dismiss listener then never fires.
        if (!mActivity.isFinishing()
            && !mActivity.isDestroyed()) {
            DialogHelper.showAlertDialog(mActivity, titleNo, messageNo, listener);
        }
    }

    @Override
    public void startLockActivityForPerson(String personId) {
        Timber.i("Navigate to Lock Activity %s", personId);
        BaseActivity.launchForPerson(mActivity, LockActivity.class, personId);
    }

    @Override
    public void navigateToActivity(String activityId) {
        Timber.i("Navigate to Personnel Activity %s", activityId);
        mActivity.showFragment(ActivityFragment.newInstance(activityId));
    }

    @Override
    public void navigateToOngoingLss(String lssWorkShiftId, boolean autoStartStop) {
        Timber.i("Navigate to ongoing lss %s", lssWorkShiftId);
        // Unlike the other showFragment calls here, this one passes a tag string with the
        // fragment.
        mActivity.showFragment(LssWorkShiftFragment.newInstance(lssWorkShiftId, autoStartStop),
            "LssWorkShiftFragment");
    }

    @Override
    public void navigateToLssActivity() {
        Timber.i("Navigate to lss activity");
        Intent startActivity = new Intent(mActivity, LssActivity.class);
        // The same "disable_drawer" extra is set when AlarmActivity is started from
        // navigateToAlarm.
        startActivity.putExtra("disable_drawer", true);
        mActivity.startActivity(startActivity);
    }

    @Override
    public void navigateToMainActivity() {
        Timber.i("Navigate to Main Activity");
        mModuleNavigationDelegate.startMainActivity(mActivity);
    }

    @Override
    public void showChangePasswordDialog(int daysLeft, boolean federated, boolean allowPasswordChange) {

        TESDialog dialog = new TESDialog(mActivity)
            .setTitle(R.string.password_will_expire_title);

        // A positive count goes into the formatted text, so daysLeft 3 shows the "expires soon"
        // string with 3. A value of 0 or below shows the "expires during the day" text instead.
        if (daysLeft > 0) {
            dialog.setContent(R.string.will_expire_soon_contain, daysLeft);
        } else {
            dialog.setContent(R.string.password_expires_during_day);
        }

        // Cancelling sends the user on to the main activity, so the dialog never stops that step.
        dialog.showCancelButton(this::navigateToMainActivity);

        // The change-password button is added only for non-federated accounts that allow changes.
        // Otherwise the dialog offers the cancel button alone.
        if (!federated && allowPasswordChange) {
            dialog.setPrimaryButton(
                R.string.change_password,
                v -> ChangePasswordActivity.starter(mActivity));
        }

        dialog.show();
    }

    @Override
    public void navigateToLoginSettings() {
        Timber.i("Navigate to Login Settings");
        mActivity.showFragment(new LoginSettingsFragment());
        // Login settings shows the action bar, and navigateToLogin hides it again.
        mActivity.getSupportActionBar().show();
    }

    @Override
    public void navigateToLogin() {
        Timber.i("Navigate to Login");
        // The back stack is popped before the login fragment becomes the default, so that the
        // entry opened from login settings is removed first.
        mActivity.getFragmentManager().popBackStack();
        mActivity.getSupportActionBar().hide();
        mActivity.setDefaultFragment(new LoginFragment());

    }

    @Override
    public void navigateToEditVisit(String visitId) {
        EditVisitFragment editVisitFragment = new EditVisitFragment();
        // The visit id is passed through the fragment's arguments bundle under the key "visit_id",
        // not through a factory method like the other fragments here.
        Bundle bundle = new Bundle();
        bundle.putString("visit_id", visitId);
        editVisitFragment.setArguments(bundle);

        mActivity.showFragment(editVisitFragment);
    }

    @Override
    public void navigateToApproveVisits() {
        mActivity.showFragment(GeneralTimeLineFragment.newInstance(true));
    }


    @Override
    public void navigateToCompleteVisits() {
        mActivity.showFragment(CompletedVisitTimeLineFragment.newInstance(true));
    }

    @Override
    public void navigateToColleagueSchedule(String colleagueId) {
        // The fragment factory sits on the class's Kotlin companion object, hence the Companion
        // reference.
        mActivity.showFragment(ColleagueTimeLineFragment.Companion.newInstance(colleagueId));
    }

    @Override
    public void showPatientSchedule(String patientId) {
        mActivity.showFragment(PatientTimeLineFragment.Companion.newInstance(patientId));
    }

    @Override
    public void showOngoingActionsList(boolean includePresence) {
        mActivity.showFragment(OngoingActionListFragment.newInstance(includePresence));
    }

    @Override
    public void startCallActivity(String numberToDial) {
        Timber.i("Navigate to call activity %s", numberToDial);
        // Dialing is left entirely to Utility, and showCallInfo also ends up here once a number is
        // chosen.
        Utility.startCallActivity(mActivity, numberToDial);
    }

    private boolean isAvailable(Intent intent) {
        final PackageManager mgr = mActivity.getPackageManager();
        // MATCH_DEFAULT_ONLY limits the query to activities that accept CATEGORY_DEFAULT, which
        // are the ones an implicit startActivity can launch.
        List<ResolveInfo> list =
            mgr.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        // True when at least one activity can handle the intent.
        return list.size() > 0;
    }
}
