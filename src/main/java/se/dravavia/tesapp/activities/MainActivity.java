package se.dravavia.tesapp.activities;

import android.os.Bundle;

import se.dravavia.tesapp.activities.base.DrawerActivity;
import se.dravavia.tesapp.fragments.main.timeline.GeneralTimeLineFragment;

/**
 * The main screen of a planning user: the day's timeline, with the module menu in the drawer.
 */
public class MainActivity extends DrawerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDefaultFragment(GeneralTimeLineFragment.newInstance(false));
    }

    @Override
    public String toString() {
        return "MainActivity";
    }
}
