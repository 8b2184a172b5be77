/*
 * Shows a password prompt for signing a work shift. It reuses the note layout's text field,
 * switched to masked password input, and passes each press of the sign button to the listener:
 * empty text goes to onTextEmpty, anything else goes to onWorkShiftSigned as the password.
 */
package se.dravavia.tesapp.fragments.lss.activity;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import se.dravavia.tesapp.R;
import se.dravavia.tesapp.views.helpers.TESDialog;

public class SignWorkShiftDialog extends TESDialog {

    private View mView;
    private SignWorkShiftListener mListener;
    private EditText mEditText;

    public SignWorkShiftDialog(Context context, SignWorkShiftListener listener){
        super(context);
        mListener = listener;

        mView = LayoutInflater.from(context).inflate(R.layout.dialog_add_note, getContentViewGroup(), false);

        mEditText = mView.findViewById(R.id.note_message);
        mEditText.setHint(R.string.enter_password);
        mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        setContent(mView);
        setTitle(R.string.sign_workshift);
        setCancelButton(R.string.cancel);
        setPrimaryButton(R.string.sign, v-> onClick(), false);
    }

    /**
     * Reads the field again on every press. Whitespace-only input counts as non-empty, because
     * TextUtils.isEmpty checks only for null or zero length, so "  " would be passed on as a
     * password.
     */
    private void onClick(){
        if(TextUtils.isEmpty(mEditText.getText().toString())) {
            mListener.onTextEmpty();
        }
        else{
            mListener.onWorkShiftSigned(mEditText.getText().toString());
        }
    }
    /**
     * The owner of the dialog implements this interface to react to a sign attempt; the dialog
     * itself does not validate the password.
     */
    public interface SignWorkShiftListener {
        void onTextEmpty();
        void onWorkShiftSigned(String password);
    }
}
