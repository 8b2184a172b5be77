package se.dravavia.tesapp.domain;

import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.util.SparseArray;
import android.widget.Toast;

import javax.inject.Inject;

import se.dravavia.tesapp.R;
import se.dravavia.tesapp.activities.base.BaseActivity;
import se.dravavia.tesapp.di.activity.ActivityScope;

/**
 * Checks the phone settings a job needs and, when one is off, opens the phone's settings screen
 * for it; the caller hears whether it was switched on when the user comes back.
 */
@ActivityScope
public class CheckDeviceSettings {

    public interface DeviceSettingCallback {
        void onDeviceSettingStatus(boolean enabled);
    }

    private static final int REQUEST_BASE = 0x5E70;

    private final BaseActivity mActivity;
    private final SparseArray<DeviceSettingCallback> mWaiting = new SparseArray<>();

    @Inject
    public CheckDeviceSettings(BaseActivity activity) {
        mActivity = activity;
    }

    public boolean isOnAirPlaneMode() {
        return Settings.Global.getInt(mActivity.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    public void showAirplaneModeWarning() {
        Toast.makeText(mActivity, R.string.airplane_mode_warning, Toast.LENGTH_LONG).show();
    }

    public void requestDeviceSettingStatus(DeviceSetting setting, DeviceSettingCallback callback) {
        if (isEnabled(setting)) {
            callback.onDeviceSettingStatus(true);
        } else {
            int requestCode = REQUEST_BASE + setting.ordinal();
            mWaiting.put(requestCode, callback);
            mActivity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), requestCode);
        }
    }

    /**
     * The settings screen answers without a result code of its own, so the setting is read again.
     */
    public void notifyActivityResult(int requestCode, boolean ok) {
        DeviceSettingCallback callback = mWaiting.get(requestCode);
        if (callback != null) {
            mWaiting.remove(requestCode);
            callback.onDeviceSettingStatus(isEnabled(DeviceSetting.values()[requestCode - REQUEST_BASE]));
        }
    }

    private boolean isEnabled(DeviceSetting setting) {
        LocationManager locationManager = (LocationManager) mActivity.getSystemService(BaseActivity.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
