package se.dravavia.tesapp.activities;

import android.os.Bundle;

import se.dravavia.tesapp.activities.base.DrawerActivity;
import se.dravavia.tesapp.fragments.lss.activity.LssWorkShiftFragment;

/**
 * LSS work shifts: the user's current shift, which can be started, stopped and signed.
 */
public class LssActivity extends DrawerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            setDefaultFragment(LssWorkShiftFragment.newInstance(null, false));
        }
    }

    @Override
    public String toString() {
        return "LssActivity";
    }
}
