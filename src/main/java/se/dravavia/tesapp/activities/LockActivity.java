/*
 * Shows a LockInstallerFragment for the person id from the PERSON_ID extra; the id is null when
 * the extra is absent.
 */
package se.dravavia.tesapp.activities;

import android.os.Bundle;

import se.dravavia.tesapp.activities.base.BaseActivity;
import se.dravavia.tesapp.fragments.lock.install.LockInstallerFragment;

/**
 * The locks of one person (extra PERSON_ID), from BaseActivity.launchForPerson.
 */
public class LockActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDefaultFragment(LockInstallerFragment.newInstance(getIntent().getStringExtra(PERSON_ID)));
    }

    @Override
    public String toString() {
        return "LockActivity";
    }
}
