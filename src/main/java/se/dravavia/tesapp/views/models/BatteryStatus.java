/*
 * Sets a battery icon from a lock's battery status: Unknown, Critical and Low each show their own
 * drawable, and any other status hides the icon.
 */
package se.dravavia.tesapp.views.models;

import android.view.View;
import android.widget.ImageView;

import se.dravavia.android.network.dtos.LockDto;
import se.dravavia.tesapp.R;

public class BatteryStatus {

    public static void setBattStatusIcon(LockDto.BatteryStatus batteryStatus, ImageView battIcon) {
        switch (batteryStatus) {
            case Unknown:
                battIcon.setImageResource(R.drawable.ic_list_battery_unknown);
                // Visibility is set in each case because an earlier call on the same view may have
                // hidden it.
                battIcon.setVisibility(View.VISIBLE);
                break;
            case Critical:
                battIcon.setImageResource(R.drawable.ic_list_battery_critical);
                battIcon.setVisibility(View.VISIBLE);
                break;
            case Low:
                battIcon.setImageResource(R.drawable.ic_list_battery_warning);
                battIcon.setVisibility(View.VISIBLE);
                break;
            // INVISIBLE hides the icon but keeps its space in the layout.
            default:
                //We don't need to show icon if battery has status "good"
                battIcon.setVisibility(View.INVISIBLE);
        }
    }
}
