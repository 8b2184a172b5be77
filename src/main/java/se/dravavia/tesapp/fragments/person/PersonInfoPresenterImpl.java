/*
 * Loads a person from DataManager by id and pushes each part of that person's data into the view,
 * then handles the view's clicks, mostly by passing the person's fields to Navigator. init must
 * run first: it sets mPerson, which every other method reads without a null check. Camera, RFID
 * and lock actions are revealed only after role permission checks, and everything to do with notes
 * runs only when the NotesModule feature is on. subscribe and unsubscribe create and dispose the
 * one stored notes subscription.
 */
package se.dravavia.tesapp.fragments.person;

import android.text.TextUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import se.dravavia.android.network.incoming.responses.login.Role;
import se.dravavia.tesapp.R;
import se.dravavia.tesapp.data.DataManager;
import se.dravavia.tesapp.data.models.Relative;
import se.dravavia.tesapp.domain.CheckDeviceSettings;
import se.dravavia.tesapp.domain.CheckFeature;
import se.dravavia.tesapp.domain.CheckPermission;
import se.dravavia.tesapp.domain.DeviceSetting;
import se.dravavia.tesapp.domain.NotesInteractor;
import se.dravavia.tesapp.domain.TesFeature;
import se.dravavia.tesapp.fragments.base.PersonWithCameraPresenterImpl;
import se.dravavia.tesapp.fragments.visit.AddNoteDialog;
import se.dravavia.tesapp.managers.navigator.Navigator;
import se.dravavia.tesapp.mvp.presenters.PersonInfoPresenter;
import se.dravavia.tesapp.mvp.views.PersonInfoView;
import se.dravavia.tesapp.network.RestDataDownloader;
import se.dravavia.tesapp.views.models.KeyInfo;
import se.dravavia.tesapp.views.models.RelativeListItem;

public class PersonInfoPresenterImpl extends PersonWithCameraPresenterImpl<PersonInfoView>
        implements PersonInfoPresenter {

    private final NotesInteractor mNotesInteractor;
    private final CheckPermission mCheckPermission;
    private final CheckDeviceSettings mCheckDeviceSettings;

    private final CheckFeature mFeature;

    /**
     * Holds the subscription made in subscribe, so unsubscribe can dispose it. It stays null when
     * the notes feature is off.
     */
    private Disposable mNotesSub;

    @Inject
    public PersonInfoPresenterImpl(DataManager dataManager,
                                   Navigator navigator,
                                   CheckPermission checkPermission,
                                   RestDataDownloader restDataDownloader,
                                   CheckDeviceSettings checkDeviceSettings,
                                   NotesInteractor notesInteractor,
                                   CheckFeature checkFeature) {
        super(navigator, dataManager, restDataDownloader, checkPermission);
        this.mCheckPermission = checkPermission;
        this.mCheckDeviceSettings = checkDeviceSettings;
        this.mNotesInteractor = notesInteractor;
        this.mFeature = checkFeature;
    }

    @Override
    public void init(String personId) {
        // The looked-up person is used as returned. Every later step dereferences mPerson, so an
        // unknown id makes them throw.
        mPerson = mDataManager.getPerson(personId);

        personInit(mPerson);
        showCameraIfNeeded();
        showSSN();
        showAddress();
        showRelatives();
        showAlarmCode();
        showKeyInfo();
        showCustomerNotes();
        showActions();
    }

    private void showCameraIfNeeded() {
        // Both the camera role and the person's own camera flag are needed. This role check does
        // not take the person, unlike the checks in showActions.
        if (mCheckPermission.checkPermission(Role.CameraViewer) && mPerson.isHasCamera()) {
            mView.showCamera();
        }
    }

    private void showActions() {
        // The two checks are independent, so RFID and lock settings can both appear, or neither.
        if (mCheckPermission.checkPermission(Role.RegisterRfid, mPerson)) {
            mView.showRFIDRegister();
        }

        if (mCheckPermission.checkPermission(Role.LockInstall, mPerson)) {
            mView.showLockSettings();
        }
    }

    private void showKeyInfo() {
        final KeyInfo keyInfo = new KeyInfo(mPerson);
        mView.showKeyInfo(keyInfo);
    }

    private void showSSN() {
        mView.showSSN(mPerson.getSSN());
    }

    @Override
    public void onCallClick(RelativeListItem relative) {
        mNavigator.showCallInfo(relative.getNumbers(), relative.name);
    }

    @Override
    public void onCallPersonClick() {
        // The home and mobile numbers are collected, then removeAll drops every null or empty
        // entry. For example, phone "" and mobile "123" give ["123"], and two missing numbers give
        // an empty list, which is still passed on.
        List<String> mNumbers = new ArrayList<>();
        mNumbers.add(mPerson.getPhoneNo());
        mNumbers.add(mPerson.getMobilePhone());
        mNumbers.removeAll(Arrays.asList(null, ""));
        mNavigator.showCallInfo(mNumbers, mPerson.getName());
    }

    @Override
    public void onImportantInfoClick() {
        mNavigator.showAlert(R.string.important_info, mPerson.getHealthInformation(), R.string.no_important_info);
    }

    @Override
    public void onRoadDescriptionClick() {
        mNavigator.showAlert(R.string.road_description, mPerson.getRouteDescription(), R.string.no_route_desc);
    }

    @Override
    public void onLockSettingsClick() {
        // Airplane mode is checked first. When it is on, only the warning is shown and location is
        // not requested. Otherwise the location status is requested, and navigation happens only
        // when the callback reports it enabled. A false result does nothing.
        if( mCheckDeviceSettings.isOnAirPlaneMode()) {
            mCheckDeviceSettings.showAirplaneModeWarning();
        } else {
            mCheckDeviceSettings.requestDeviceSettingStatus(DeviceSetting.LOCATION,
                    enabled -> {
                        if (enabled) {
                            mNavigator.navigateToLockSettingsList(mPerson.getID());
                        }
                    });
        }
    }

    @Override
    public void onRFIDActionClick() {
        mNavigator.showRFIDDialog(mPerson.getID());
    }

    @Override
    public void onMapClick() {
        mNavigator.showMap(mPerson.getAddress(), mPerson.getZipCode(), mPerson.getCity());
    }

    @Override
    public void onPatientScheduleClick() {
        mNavigator.showPatientSchedule(mPerson.getID());
    }

    private void showAlarmCode() {
        // The view is called only for a non-null, non-empty code, so the alarm code row stays
        // untouched otherwise.
        if (!TextUtils.isEmpty(mPerson.getAlarmCode())) {
                mView.showAlarmCode(mPerson.getAlarmCode());
        }
    }

    private void showRelatives() {
        List<RelativeListItem> relatives = new ArrayList<>();

        // Each relative is wrapped for the list. With no relatives, the view still gets an empty
        // list.
        for (Relative keyHolder : mPerson.getRelatives()) {
            relatives.add(new RelativeListItem(keyHolder));
        }

        mView.showRelatives(relatives);
    }

    private void showAddress() {
        // Zip code and city are joined with one space: zip "12345" and city "Town" give "12345
        // Town". A null part prints as "null".
        String postal = String.format("%s %s", mPerson.getZipCode(), mPerson.getCity());
        mView.showAddress(mPerson.getAddress(), postal);
    }

    @Override
    public void unsubscribe() {
        // The base class cleans up first, then the notes subscription is disposed if subscribe
        // created one.
        super.unsubscribe();

        if (mNotesSub != null) {
            mNotesSub.dispose();
        }
    }

    @Override
    public void subscribe() {
        if (mFeature.hasFeature(TesFeature.NotesModule)) {
            // Only a true result reveals the notes button. False leaves it as it is, and nothing
            // here hides it.
            mNotesSub = mNotesInteractor.hasNotes(mPerson.getID()).subscribe(hasNotes -> {
                if (hasNotes) {
                    mView.showNotes();
                }
            });
        }
    }

    @Override
    public void onNotesClick() {
        // Notes are read from DataManager at tap time, so the dialog shows whatever the last
        // update stored.
        mView.showNotesDialog(mDataManager.getNotes(mPerson.getID()));
    }

    @Override
    public void onAddNoteClick() {
        mView.showAddNoteDialog(new AddNoteListener());
    }

    private void showCustomerNotes() {
        if (mFeature.hasFeature(TesFeature.NotesModule)) {
            // The refresh runs on its own, with its completion and errors both ignored. The
            // add-note entry is shown at once without waiting for it.
            mNotesInteractor.updateNotes(mPerson.getID()).subscribe(() -> {
            }, throwable -> {
            });

            if (mView != null) {
                mView.showAddNotes();
            }
        } else {
            if (mView != null) {
                mView.hideAddNotes();
            }
        }
    }

    /**
     * Called by the add-note dialog. It reads mPerson when the note is submitted, not when the
     * listener is created.
     */
    private class AddNoteListener implements AddNoteDialog.AddNoteListener {

        @Override
        public void onNoteAdded(String note) {
            // The id is captured once so that addNote and the follow-up updateNotes use the same
            // person.
            final String personId = mPerson.getID();

            // Notes are refreshed only after addNote completes, and the result is switched to the
            // main thread before the view is touched. When addNote fails, the view says that the
            // note was not saved.
            mNotesInteractor.addNote(personId, note)
                    .doOnComplete(() -> mNotesInteractor.updateNotes(personId)
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnComplete(() -> {
                                // The view can be detached by the time the refresh finishes, so it
                                // is checked for null before use. This inner subscription is not
                                // stored, so unsubscribe does not dispose it.
                                if (mView != null) {
                                    mView.showNotes();
                                }
                            }).subscribe(() -> {
                            }, throwable -> {
                            }))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aVoid -> {
                    }, throwable -> {
                        // Same null check on the failure path, which runs on the main thread
                        // because of the observeOn above it.
                        if (mView != null) {
                            mView.showNoteNotSaved();
                        }
                    });
        }
    }
}
