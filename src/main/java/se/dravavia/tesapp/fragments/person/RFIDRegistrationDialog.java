/*
 * A dialog fragment that passes NFC scans on to its presenter. The person id travels in the
 * arguments from newInstance to initPresenter, the presenter shows the person's name, and a
 * scanned tag id is handed over for registration. When the presenter reports success, the dialog
 * shows a message and closes itself.
 */
package se.dravavia.tesapp.fragments.person;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import se.dravavia.tesapp.R;
import se.dravavia.tesapp.di.fragment.FragmentComponent;
import se.dravavia.tesapp.fragments.base.NFCListener;
import se.dravavia.tesapp.fragments.base.SessionFragment;
import se.dravavia.tesapp.mvp.presenters.RFIDRegistrationPresenter;
import se.dravavia.tesapp.mvp.views.RFIDRegistrationView;

/**
 * Asks the user to scan a person's new RFID tag; the scanned tag is registered for the person.
 */
public class RFIDRegistrationDialog extends SessionFragment<RFIDRegistrationPresenter, RFIDRegistrationView>
        implements RFIDRegistrationView, NFCListener {

    private static final String ARG_PERSON_ID = "person_id";

    private TextView mPersonName;

    public static RFIDRegistrationDialog newInstance(String personId) {
        return withArgument(new RFIDRegistrationDialog(), ARG_PERSON_ID, personId);
    }

    @Override
    protected void inject(FragmentComponent component) {
        component.inject(this);
    }

    @Override
    protected int layoutToInflate() {
        return R.layout.dialog_rfid_registration;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        mPersonName = view.findViewById(R.id.rfid_person_name);
        // The dialog has only a cancel button; registration happens on a scan, not on a button
        // press.
        dialog().setTitle(R.string.register_rfid_tag).setCancelButton(R.string.cancel);
    }

    @Override
    protected void initPresenter() {
        mPresenter.init(getArguments().getString(ARG_PERSON_ID));
    }

    @Override
    public void onNfcTagScanned(String id) {
        mPresenter.onTagScanned(id);
    }

    @Override
    public void onYubicoTagScanned(String otp) {
    }

    @Override
    public void showPersonName(String name) {
        mPersonName.setText(name);
    }

    @Override
    public void showTagRegistered() {
        success(R.string.rfid_tag_registered);
        dismiss();
    }

    @Override
    public String viewName() {
        return "RFID Registration";
    }
}
