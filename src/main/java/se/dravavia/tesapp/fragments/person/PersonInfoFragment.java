/*
 * Shows one person's details screen. A ListView's header carries the name, identity number, alarm
 * code, address and action links, its rows list relatives, and its footer is a visit schedule
 * button. Every click is only forwarded to the presenter, and the presenter calls the show and
 * hide methods here to fill in data and reveal optional parts. Those methods write into views
 * found in bindView, so they work only after bindView has run. The person id travels in the
 * argument bundle set by newInstance and is handed to the presenter in initPresenter.
 */
package se.dravavia.tesapp.fragments.person;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import se.dravavia.tesapp.R;
import se.dravavia.tesapp.activities.base.BaseActivity;
import se.dravavia.tesapp.activities.delegates.PermissionDelegate;
import se.dravavia.tesapp.data.models.Note;
import se.dravavia.tesapp.di.fragment.FragmentComponent;
import se.dravavia.tesapp.fragments.base.PersonWithCameraFragment;
import se.dravavia.tesapp.fragments.visit.AddNoteDialog;
import se.dravavia.tesapp.fragments.visit.ExpandableListAdapter;
import se.dravavia.tesapp.fragments.visit.ExpandableNoteListParent;
import se.dravavia.tesapp.mvp.presenters.PersonInfoPresenter;
import se.dravavia.tesapp.mvp.views.PersonInfoView;
import se.dravavia.tesapp.views.helpers.TESDialog;
import se.dravavia.tesapp.views.models.KeyInfo;
import se.dravavia.tesapp.views.models.RelativeListItem;

public class PersonInfoFragment extends PersonWithCameraFragment<PersonInfoPresenter, PersonInfoView>
        implements PersonInfoView {

    /**
     * Bundle key for the person id: newInstance writes it and initPresenter reads it back.
     */
    public static final String PERSON = "PERSON_ID";

    private View mHeader;
    private TextView mName;
    private TextView mSSN;
    private TextView mAlarmCode;
    private TextView mAddress;
    private TextView mZip;
    private TextView mCamera;
    private View mMap;
    private RelativeListAdapter mRelativeListAdapter;

    private LinearLayout mAddNote;
    private View mNotes;
    private View mActionBar;
    private View mLockSettings;
    private View mRFIDAction;

    /**
     * Create the fragment through this method: initPresenter reads getArguments() without a null
     * check, so a fragment built without arguments throws when it starts.
     */
    public static PersonInfoFragment newInstance(String personID) {
        PersonInfoFragment fragment = new PersonInfoFragment();
        Bundle args = new Bundle();
        args.putString(PERSON, personID);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int layoutToInflate() {
        return R.layout.fragment_person_info;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        // The header is inflated with no parent and only attached to the list below, so its
        // children must be looked up on mHeader, not on the fragment's root view.
        mHeader = View.inflate(getActivity(), R.layout.fragment_person_info_header, null);

        mName = mHeader.findViewById(R.id.name);
        mSSN = mHeader.findViewById(R.id.social_security_nbr);
        mAlarmCode = mHeader.findViewById(R.id.alarm_code);
        mAddress = mHeader.findViewById(R.id.address);
        mZip = mHeader.findViewById(R.id.zip_code);
        mCamera = mHeader.findViewById(R.id.camera);
        mAddNote = mHeader.findViewById(R.id.linearlayout_add_note);
        mMap = mHeader.findViewById(R.id.maps);

        mMap.setOnClickListener(v -> mPresenter.onMapClick());

        final ListView relativeList = view.findViewById(R.id.list);
        // Header and footer are added before setAdapter, the order ListView has long required for
        // header and footer views.
        relativeList.addHeaderView(mHeader);
        Button planeVisitsButton = (Button) View.inflate(getActivity(), R.layout.green_button, null);
        planeVisitsButton.setText(R.string.visit_schedule);
        relativeList.addFooterView(planeVisitsButton);

        planeVisitsButton.setOnClickListener(v -> mPresenter.onPatientScheduleClick());

        mCamera.setOnClickListener(v -> mPresenter.onCameraClick());

        // The adapter gets the presenter's onCallClick as the callback for each relative row. It
        // is kept in a field so showRelatives can fill it later.
        relativeList.setAdapter(mRelativeListAdapter = new RelativeListAdapter(getActivity(),
                mPresenter::onCallClick));

        mHeader.findViewById(R.id.call_layout).setOnClickListener(view1 -> mPresenter.onCallPersonClick());
        mHeader.findViewById(R.id.important_info).setOnClickListener(view1 -> mPresenter.onImportantInfoClick());
        mHeader.findViewById(R.id.directions).setOnClickListener(view1 -> mPresenter.onRoadDescriptionClick());
        mHeader.findViewById(R.id.person_info_add_note).setOnClickListener(view12 -> mPresenter.onAddNoteClick());

        // The bottom action bar is one container shared by notes, lock settings and RFID. Each
        // show method makes it visible along with its own item, and nothing here hides it again.
        mActionBar = view.findViewById(R.id.bottom_actionbar);
        mLockSettings = view.findViewById(R.id.lock_settings);
        mRFIDAction = view.findViewById(R.id.register_nfc_tag);

        mNotes = view.findViewById(R.id.notes_person_fragment);
    }

    @Override
    protected void initPresenter() {
        mPresenter.init(getArguments().getString(PERSON));
    }

    @Override
    protected void inject(FragmentComponent component) {
        component.inject(this);
    }

    @Override
    public void showRelatives(List<RelativeListItem> relatives) {
        // addAll appends to what the adapter already holds, so a second call adds the same
        // relatives a second time.
        mRelativeListAdapter.addAll(relatives);
    }

    @Override
    public void showAddress(String address, String postal) {
        // A null or empty address shows the placeholder text instead. The postal line is shown as
        // given.
        mAddress.setText(TextUtils.isEmpty(address) ? getString(R.string.no_address) : address);
        mZip.setText(postal);
    }

    @Override
    public void showAlarmCode(String alarmCode) {
        // The alarm code row is made visible only here, so it appears only when the presenter has
        // a code to show.
        mAlarmCode.setVisibility(View.VISIBLE);
        mAlarmCode.setText(getString(R.string.alarm_code, alarmCode));
    }

    @Override
    public void showSSN(String ssn) {
        mSSN.setText(ssn);
    }

    @Override
    public void showKeyInfo(KeyInfo keyInfo) {
        // KeyInfo fills the header itself and returns false when it has nothing to show. In that
        // case the lock info row is removed and the address box gets the rounded white background.
        if (!keyInfo.showKeyInfo(getActivity(), mHeader)) {
            mHeader.findViewById(R.id.lock_info).setVisibility(View.GONE);
            mHeader.findViewById(R.id.address_box)
                    .setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.rounded_corner_white_bg));
        }
    }

    @Override
    public String viewName() {
        // Fixed name for this screen, returned whatever person is shown.
        return "Person Info";
    }

    @Override
    public void showRFIDRegister() {
        mActionBar.setVisibility(View.VISIBLE);
        mRFIDAction.setVisibility(View.VISIBLE);
        // The listener is attached only when the action is revealed, so the RFID item does nothing
        // before the presenter calls this.
        mRFIDAction.setOnClickListener(v -> mPresenter.onRFIDActionClick());
    }

    @Override
    public void showLockSettings() {
        mActionBar.setVisibility(View.VISIBLE);
        mLockSettings.setVisibility(View.VISIBLE);
        // A tap first goes through PermissionDelegate for fine location, with the presenter's
        // onLockSettingsClick given as the action to run under that permission.
        mLockSettings.setOnClickListener(v ->
                PermissionDelegate.doWithPermission(getActivity(),
                        R.string.locks_need_location_permission,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        () -> mPresenter.onLockSettingsClick()));
    }

    @Override
    protected void showPersonName(String name) {
        mName.setText(name);
    }

    @Override
    public void showCamera() {
        mCamera.setVisibility(View.VISIBLE);
    }

    @Override
    public void showAddNoteDialog(AddNoteDialog.AddNoteListener addNoteListener) {
        // The host activity must be a BaseActivity, otherwise this cast throws a
        // ClassCastException.
        new AddNoteDialog((BaseActivity) getActivity(), addNoteListener).show();
    }

    @Override
    public void showNotes() {
        mActionBar.setVisibility(View.VISIBLE);
        mNotes.setVisibility(View.VISIBLE);
        mNotes.setOnClickListener(v -> mPresenter.onNotesClick());
    }

    @Override
    public void showNotesDialog(List<Note> customerNotes) {
        // Each note becomes one group of the expandable list, so an empty note list gives a dialog
        // with no rows.
        ArrayList<ExpandableNoteListParent> list = new ArrayList<>();

        for (Note note : customerNotes) {
            list.add(new ExpandableNoteListParent(note));
        }

        ExpandableListAdapter adapter = new ExpandableListAdapter(getActivity(), list);

        ExpandableListView myList = new ExpandableListView(getActivity());
        // Passing null removes the default expand and collapse arrow from the groups.
        myList.setGroupIndicator(null);
        myList.setAdapter(adapter);

        // A new dialog and list are built on every call. The only button is close.
        TESDialog dialog = new TESDialog(getActivity());
        dialog.setTitle(R.string.notes_title);
        dialog.setContent(myList);
        dialog.setCancelButton(R.string.close);
        dialog.show();
    }

    @Override
    public void hideAddNotes() {
        mAddNote.setVisibility(View.GONE);
    }

    @Override
    public void showAddNotes() {
        mAddNote.setVisibility(View.VISIBLE);
    }
}
