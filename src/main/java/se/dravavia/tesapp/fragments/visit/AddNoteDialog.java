/*
 * Builds its content in the constructor from the note layout and wires the save button to
 * onSaveClick. onSaveClick hands a non-empty text to the listener and then closes the dialog.
 */
package se.dravavia.tesapp.fragments.visit;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import se.dravavia.tesapp.R;
import se.dravavia.tesapp.activities.base.BaseActivity;
import se.dravavia.tesapp.views.helpers.TESDialog;

/**
 * Asks for the text of a new note. An empty text is refused with a warning and the dialog stays.
 */
public class AddNoteDialog extends TESDialog {

    private final AddNoteListener mListener;
    private final EditText mEditText;
    private final BaseActivity mActivity;

    public AddNoteDialog(BaseActivity activity, AddNoteListener listener) {
        super(activity);
        mActivity = activity;
        mListener = listener;
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_add_note, getContentViewGroup(), false);
        mEditText = view.findViewById(R.id.note_message);
        setContent(view);
        setTitle(R.string.add_note);
        setCancelButton(R.string.cancel);
        setPrimaryButton(R.string.save, v -> onSaveClick(), false);
    }

    private void onSaveClick() {
        String note = mEditText.getText().toString();
        // TextUtils.isEmpty rejects only null or zero-length text, so a note of just spaces is
        // saved.
        if (TextUtils.isEmpty(note)) {
            mActivity.warning(R.string.note_empty);
        } else {
            // The listener is told before dismiss, so it receives the note while the dialog is
            // still open.
            mListener.onNoteAdded(note);
            dismiss();
        }
    }

    public interface AddNoteListener {
        void onNoteAdded(String note);
    }
}
