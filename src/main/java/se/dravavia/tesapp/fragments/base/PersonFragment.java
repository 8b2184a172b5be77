/*
 * Base for session screens about one person. showPerson stores the person's id so that
 * showKeychain can open KeychainDialog for that person. The keychain opens only after the location
 * permission is granted and the device's location setting reports enabled.
 */
package se.dravavia.tesapp.fragments.base;

import android.Manifest;

import javax.inject.Inject;

import se.dravavia.tesapp.R;
import se.dravavia.tesapp.activities.base.BaseActivity;
import se.dravavia.tesapp.activities.delegates.PermissionDelegate;
import se.dravavia.tesapp.domain.CheckDeviceSettings;
import se.dravavia.tesapp.domain.DeviceSetting;
import se.dravavia.tesapp.fragments.lock.scan.KeychainDialog;
import se.dravavia.tesapp.mvp.presenters.PersonPresenter;
import se.dravavia.tesapp.mvp.views.PersonView;

/**
 * A session screen about one person. The presenter names the person; the keychain opens for that
 * person once location (permission and setting) allows the lock scan.
 */
public abstract class PersonFragment<P extends PersonPresenter<V>, V extends PersonView>
        extends SessionFragment<P, V> implements PersonView {

    @Inject protected CheckDeviceSettings mCheckDeviceSettings;

    /**
     * Null until showPerson runs; showKeychain passes whatever is stored at that moment.
     */
    private String mPersonId;

    protected abstract void showPersonName(String name);

    @Override
    public void showPerson(String personId, String name) {
        mPersonId = personId;
        showPersonName(name);
    }

    @Override
    public void showKeychain() {
        // Checks the permission first, using the given text as the reason. Only then is the
        // location setting queried, and that answer arrives in a callback.
        PermissionDelegate.doWithPermission(getActivity(), R.string.locks_need_location_permission,
                Manifest.permission.ACCESS_FINE_LOCATION,
                () -> mCheckDeviceSettings.requestDeviceSettingStatus(DeviceSetting.LOCATION, enabled -> {
                    // When location is off, nothing is shown: no dialog and no message.
                    if (enabled) {
                        ((BaseActivity) getActivity()).showDialog(KeychainDialog.newInstance(mPersonId));
                    }
                }));
    }

    @Override
    public void showNoteNotSaved() {
        error(R.string.note_not_saved);
    }
}
