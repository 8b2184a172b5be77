/*
 * The lock installation screen. It first shows the locks found by the scan, then, once connected
 * to one, a panel to rename it, edit hold time and installation type, calibrate, open, lock and
 * manage an RFID black list. The fragment passes address, description and person id to the
 * presenter, routes every button to it, and shows the progress, status and configuration the
 * presenter pushes back. Whether the list or the panel is visible follows the state set by the
 * presenter. It keeps the last configuration shown, so the save button edits and returns that same
 * object.
 */
package se.dravavia.tesapp.fragments.lock.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

import se.dravavia.tesapp.R;
import se.dravavia.tesapp.data.models.LockInfo;
import se.dravavia.tesapp.di.fragment.FragmentComponent;
import se.dravavia.tesapp.fragments.base.SessionFragment;
import se.dravavia.tesapp.managers.lock.LockDevice;
import se.dravavia.tesapp.managers.lock.configuration.LockConfiguration;
import se.dravavia.tesapp.mvp.presenters.LockSettingsPresenter;
import se.dravavia.tesapp.mvp.views.LockSettingsView;

/**
 * Lock installation screen: the locks found by the scan, then the chosen lock's settings.
 */
public class LockSettingsFragment extends SessionFragment<LockSettingsPresenter, LockSettingsView> implements LockSettingsView {
    /**
     * Argument keys filled by newInstance and read back in onViewCreated.
     */
    private static final String ARG_ADDRESS = "address";
    private static final String ARG_DESCRIPTION = "description";
    private static final String ARG_PERSON_ID = "person_id";

    private TextView mHeader;
    private TextView mStatus;
    private ProgressBar mProgress;
    private ListView mFoundList;
    private View mSettings;
    private TextView mLockType;
    private EditText mName;
    private EditText mInstallationType;
    private EditText mHoldTime;
    private EditText mRfid;
    private ArrayAdapter<String> mFoundAdapter;
    /**
     * Kept in the same order as the rows of mFoundAdapter by showFoundLockList; null until the
     * first list arrives.
     */
    private List<LockDevice> mFoundLocks;
    /**
     * The configuration last shown by showConfig; the save button edits this object in place.
     */
    private LockConfiguration mConfiguration;

    public static LockSettingsFragment newInstance(String address, String description, String personId) {
        LockSettingsFragment f = new LockSettingsFragment();
        Bundle arguments = new Bundle();
        arguments.putString(ARG_ADDRESS, address);
        arguments.putString(ARG_DESCRIPTION, description);
        arguments.putString(ARG_PERSON_ID, personId);
        f.setArguments(arguments);
        return f;
    }

    @Override
    protected int layoutToInflate() {
        return R.layout.fragment_lock_settings;
    }

    @Override
    protected void bindView(View contentView, Bundle savedInstanceState) {
        mHeader = contentView.findViewById(R.id.lock_settings_header);
        mStatus = contentView.findViewById(R.id.lock_settings_status);
        mProgress = contentView.findViewById(R.id.lock_settings_progress);
        mFoundList = contentView.findViewById(R.id.lock_settings_found);
        mSettings = contentView.findViewById(R.id.lock_settings_panel);
        mLockType = contentView.findViewById(R.id.lock_settings_type);
        mName = contentView.findViewById(R.id.lock_settings_name);
        mInstallationType = contentView.findViewById(R.id.lock_settings_installation_type);
        mHoldTime = contentView.findViewById(R.id.lock_settings_hold_time);
        mRfid = contentView.findViewById(R.id.lock_settings_rfid);
        mFoundAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
        mFoundList.setAdapter(mFoundAdapter);
        // The row position indexes mFoundLocks because both are filled in the same order.
        mFoundList.setOnItemClickListener((parent, view, position, id) -> mPresenter.onLockItemClick(mFoundLocks.get(position)));
        // The name is saved by the presenter against the stored lock info, not against the
        // connected device.
        contentView.findViewById(R.id.lock_settings_save_name).setOnClickListener(v -> mPresenter.onSaveLockName(mName.getText().toString()));
        // Save does nothing until a configuration has been shown. Hold time is written into the
        // configuration directly, while installation type goes through the presenter onto its
        // stored configuration. That is the same object showConfig received, so the update sends
        // both values.
        contentView.findViewById(R.id.lock_settings_save).setOnClickListener(v -> {
            if (mConfiguration != null) {
                mConfiguration.setHoldTime(parse(mHoldTime, mConfiguration.getHoldTime()));
                mPresenter.onSetInstallationType(parse(mInstallationType, mConfiguration.getInstallationType()));
                mPresenter.onSettingsUpdateClick(mConfiguration);
            }
        });
        contentView.findViewById(R.id.lock_settings_calibrate).setOnClickListener(v -> mPresenter.onRunCalibration());
        contentView.findViewById(R.id.lock_settings_lock).setOnClickListener(v -> mPresenter.onSettingsLockClick());
        contentView.findViewById(R.id.lock_settings_unlock).setOnClickListener(v -> mPresenter.onSettingsUnlockClick());
        contentView.findViewById(R.id.lock_settings_blacklist_add).setOnClickListener(v -> mPresenter.onAddToBlackList(mRfid.getText().toString()));
        contentView.findViewById(R.id.lock_settings_blacklist_clear).setOnClickListener(v -> mPresenter.onClearBlackList());
        contentView.findViewById(R.id.lock_settings_cancel).setOnClickListener(v -> mPresenter.onScanCancel());
    }

    /**
     * Reads a whole number from a text field after trimming spaces. Empty or non-numeric text such
     * as "12a" returns the fallback, and the save button passes the current value as fallback so
     * that setting stays unchanged.
     */
    private static int parse(EditText field, int fallback) {
        try {
            return Integer.parseInt(field.getText().toString().trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        mPresenter.init(arguments.getString(ARG_ADDRESS), arguments.getString(ARG_DESCRIPTION), arguments.getString(ARG_PERSON_ID));
    }

    @Override
    protected void inject(FragmentComponent fragmentComponent) {
        fragmentComponent.inject(this);
    }

    @Override
    public String viewName() {
        return "Lock Settings";
    }

    @Override
    public void showHeader(String header) {
        mHeader.setText(header);
    }

    /**
     * Only SCANNING shows the found list and only CONNECTED shows the settings panel. Any other
     * state, such as DISCONNECTED, hides both.
     */
    @Override
    public void setLockSettingsState(LockSettingsState lockSettingsState) {
        mFoundList.setVisibility(lockSettingsState == LockSettingsState.SCANNING ? View.VISIBLE : View.GONE);
        mSettings.setVisibility(lockSettingsState == LockSettingsState.CONNECTED ? View.VISIBLE : View.GONE);
    }

    @Override
    public void leaveView() {
        getActivity().onBackPressed();
    }

    @Override
    public void showSetLockInAdminMode() {
        showProgress(R.string.lock_settings_set_admin_mode);
    }

    @Override
    public void showLockAlreadyRegistered(String id) {
        mStatus.setText(getString(R.string.lock_settings_already_registered, id));
    }

    /**
     * Shared by the progress methods. The spinner stays visible until hideProgress is called, even
     * if the status text is replaced in the meantime.
     */
    private void showProgress(int messageResId) {
        mProgress.setVisibility(View.VISIBLE);
        mStatus.setText(messageResId);
    }

    @Override
    public void showScanProgress() {
        showProgress(R.string.keychain_searching);
    }

    @Override
    public void showScanProgressNotInAdmin() {
        // Uses the same admin-mode text as showSetLockInAdminMode.
        showProgress(R.string.lock_settings_set_admin_mode);
    }

    @Override
    public void showCalibrationProgress() {
        showProgress(R.string.lock_calibrating);
    }

    @Override
    public void showFetchingSettingsProgress() {
        showProgress(R.string.lock_settings_fetching);
    }

    @Override
    public void showUpdatingSettingsProgress() {
        showProgress(R.string.lock_settings_updating);
    }

    @Override
    public void showUnlockingProgress() {
        showProgress(R.string.lock_unlocking);
    }

    @Override
    public void showLockingProgress() {
        showProgress(R.string.lock_locking);
    }

    @Override
    public void showError(int messageResId) {
        mStatus.setText(messageResId);
    }

    /**
     * Fills the two number fields from the configuration and keeps it for save. The lock name is
     * set by showLockInfo, not here.
     */
    @Override
    public void showConfig(LockConfiguration configuration) {
        mConfiguration = configuration;
        mInstallationType.setText(String.valueOf(configuration.getInstallationType()));
        mHoldTime.setText(String.valueOf(configuration.getHoldTime()));
    }

    @Override
    public void showFoundLockList(List<LockDevice> locks) {
        mFoundLocks = locks;
        mFoundAdapter.clear();
        for (LockDevice lock : locks) {
            // A device is listed by its name, or by its address when it reports no name.
            mFoundAdapter.add(lock.getDeviceName() != null ? lock.getDeviceName() : lock.getDeviceAddress());
        }
    }

    @Override
    public void hideProgress() {
        mProgress.setVisibility(View.GONE);
    }

    /**
     * Looks the button up through getView, so it works only while the fragment's view exists.
     */
    @Override
    public void updateRegButtonText(int resId) {
        ((TextView) getView().findViewById(R.id.lock_settings_save_name)).setText(resId);
    }

    @Override
    public void showLockInfo(LockInfo selectedLock) {
        mName.setText(selectedLock.getLocation());
    }

    @Override
    public void showDisconnectedFromLock() {
        mStatus.setText(R.string.lock_settings_disconnected);
    }

    @Override
    public void showConfigUpdated() {
        mStatus.setText(R.string.lock_settings_updated);
    }

    @Override
    public void showLockOpen() {
        mStatus.setText(R.string.lock_opened);
    }

    @Override
    public void showLockOperationSuccess() {
        mStatus.setText(R.string.lock_operation_done);
    }

    @Override
    public void showLockOperationError() {
        mStatus.setText(R.string.lock_fail_unknown);
    }

    @Override
    public void setLockType(LockConfiguration.LockType lockType) {
        mLockType.setText(lockType.name());
    }

    @Override
    public void showAlertDialog(int messageResId, int callingActivityNeededFor) {
        mStatus.setText(messageResId);
    }
}
