package se.dravavia.tesapp.fragments.lss.activity;

import android.content.Context;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.StringRes;

import se.dravavia.tesapp.R;
import se.dravavia.tesapp.views.helpers.TESDialog;

/**
 * Asks for the user's password to sign something; the listener checks it (an empty one too) and
 * dismisses the dialog when it is accepted.
 */
public class SignDialog extends TESDialog {

    private final EditText mEditText;

    public SignDialog(Context context, SignListener listener, @StringRes int title) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_add_note, getContentViewGroup(), false);
        mEditText = view.findViewById(R.id.note_message);
        mEditText.setHint(R.string.enter_password);
        mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        setContent(view);
        setTitle(title);
        setCancelButton(R.string.cancel);
        setPrimaryButton(R.string.sign, v -> listener.onSign(mEditText.getText().toString()), false);
    }

    public interface SignListener {
        void onSign(String password);
    }
}
