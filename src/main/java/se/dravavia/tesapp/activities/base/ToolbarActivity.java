package se.dravavia.tesapp.activities.base;

import android.graphics.drawable.ColorDrawable;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;

import javax.inject.Inject;

import se.dravavia.tesapp.R;
import se.dravavia.tesapp.domain.CheckDeviceSettings;
import se.dravavia.tesapp.domain.CheckFeature;
import se.dravavia.tesapp.managers.device.DeviceManager;
import se.dravavia.tesapp.network.ConnectionListenerImpl;

/**
 * A screen with the action bar of a logged-in user; the bar turns red while the server
 * connection is lost (ClientStateListener) and back with resetActionBarColor. Subclasses inject
 * themselves with their own type, so these fields are set.
 */
public abstract class ToolbarActivity extends BaseActivity {

    @Inject protected ConnectionListenerImpl mConnectionListener;
    @Inject protected CheckFeature mCheckFeature;
    @Inject protected DeviceManager mDeviceManager;
    @Inject protected CheckDeviceSettings mCheckDeviceSettings;

    public void resetActionBarColor() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(
                    new ColorDrawable(ContextCompat.getColor(this, R.color.toolbar_color)));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Alerts at once if the connection was lost while this screen was away.
        mConnectionListener.setCurrentActivity(this);
        mConnectionListener.updateUI();
    }
}
