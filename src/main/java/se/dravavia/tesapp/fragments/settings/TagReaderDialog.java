/*
 * A dialog for reading tags. createView inflates the layout, keeps the text view and sets the
 * title and a close button, and each NFC scan after that replaces the shown id with the new one.
 */
package se.dravavia.tesapp.fragments.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import se.dravavia.tesapp.R;
import se.dravavia.tesapp.fragments.base.BaseContract;
import se.dravavia.tesapp.fragments.base.BaseFragment;
import se.dravavia.tesapp.fragments.base.NFCListener;

/**
 * Shows the id of the NFC tag (or the YubiKey OTP) scanned while the dialog is open.
 */
public class TagReaderDialog extends BaseFragment<BaseContract> implements NFCListener {

    private TextView mTagId;

    @Override
    public String viewName() {
        return "Tag Reader";
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_tag_reader, container, false);
        mTagId = view.findViewById(R.id.tag_id);
        dialog().setTitle(R.string.tag_reader).setCancelButton(R.string.close);
        return view;
    }

    @Override
    public void onNfcTagScanned(String id) {
        // Only the latest scan is shown; earlier ids are overwritten.
        mTagId.setText(id);
    }
}
