package se.dravavia.tesapp.utils;

import android.text.Editable;
import android.text.TextWatcher;

import com.google.android.material.textfield.TextInputLayout;

import se.dravavia.tesapp.R;

/**
 * An edited server setting is no longer verified: its error and its check mark go, until the
 * settings are checked again.
 */
public class LoginSettingTextValidator implements TextWatcher {

    private final TextInputLayout mLayout;

    public LoginSettingTextValidator(TextInputLayout layout) {
        mLayout = layout;
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable text) {
        mLayout.setError(null);
        mLayout.setEndIconDrawable(R.drawable.ic_input_clear);
    }
}
