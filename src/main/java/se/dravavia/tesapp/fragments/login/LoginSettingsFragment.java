/*
 * Fragment screen where the user enters login connection settings: phone number and name, plus
 * address, port and transport for a primary and a secondary server. Input flows one way to the
 * presenter: Save and Verify read the fields and pass them on. Results flow back through the view
 * methods, which mark fields valid or in error, toggle the buttons and leave the screen. Fields
 * can also be filled from stored settings or from a scanned QR code holding properties text. The
 * chosen transports live in two int fields kept in step with the dropdown text, and every view
 * callback assumes bindView has already run and set the widget fields.
 */
package se.dravavia.tesapp.fragments.login;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBar;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.material.textfield.TextInputLayout;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import se.dravavia.tesapp.R;
import se.dravavia.tesapp.activities.barcodereader.BarcodeActivity;
import se.dravavia.tesapp.activities.base.BaseActivity;
import se.dravavia.tesapp.activities.delegates.PermissionDelegate;
import se.dravavia.tesapp.data.ApplicationSettings;
import se.dravavia.tesapp.di.fragment.FragmentComponent;
import se.dravavia.tesapp.fragments.base.PresenterFragment;
import se.dravavia.tesapp.tesrest.tes.connection.Connection;
import se.dravavia.tesapp.utils.LoginSettingTextValidator;
import se.dravavia.tesapp.utils.Utility;

import timber.log.Timber;

public class LoginSettingsFragment
        extends PresenterFragment<LoginSettingsContract.Presenter, LoginSettingsContract.View>
        implements LoginSettingsContract.View {

    /**
     * Request code that onActivityResult matches to tell the barcode scan result apart from other
     * results, which go to super.
     */
    private static final int RC_BARCODE_CAPTURE = 9001;

    private EditText mPhoneNbr;
    private TextInputLayout mPhoneNbrTextInput;
    private EditText mPhoneName;
    private EditText mPrimaryAddress;
    private TextInputLayout mPrimaryAddressTextInput;
    private EditText mSecondaryAddress;
    private TextInputLayout mSecondaryAddressTextInput;
    private EditText mPrimaryPort;
    private TextInputLayout mPrimaryPortTextInput;
    private EditText mSecondaryPort;
    private TextInputLayout mSecondaryPortTextInput;
    private AutoCompleteTextView mPrimaryTransport;
    /**
     * Adapter position of the primary transport, later used directly as a Connection.Transport
     * ordinal; it stays 0 until a dropdown click, showAppSettings or a QR scan sets it.
     */
    private int mPrimaryTransportValue;
    private AutoCompleteTextView mSecondaryTransport;
    private int mSecondaryTransportValue;
    private View mProgressBar;
    private View mVerifyProgressBar;
    private Button mSaveButton;
    private Button mVerifyButton;
    private ArrayAdapter<CharSequence> mAdapter;

    @Override
    public String viewName() {
        return "Login Settings";
    }

    @Override
    protected void inject(FragmentComponent component) {
        component.inject(this);
    }

    @Override
    protected int layoutToInflate() {
        return R.layout.fragment_login_settings;
    }

    @Override
    protected void bindView(final View view, Bundle savedInstanceState) {

        // Only fields that get focus and text validation go in this list; phone name is left out,
        // so it is never validated or marked.
        List<TextInputLayout> layoutList = new ArrayList<>();
        mPhoneNbrTextInput = view.findViewById(R.id.phone_nbr_textinput);
        layoutList.add(mPhoneNbrTextInput);
        mPhoneNbr = mPhoneNbrTextInput.getEditText();
        TextInputLayout mPhoneNameTextInput = view.findViewById(R.id.phone_name_textinput);
        mPhoneName = mPhoneNameTextInput.getEditText();
        mPrimaryAddressTextInput = view.findViewById(R.id.primary_address_textinput);
        mPrimaryAddress = mPrimaryAddressTextInput.getEditText();
        layoutList.add(mPrimaryAddressTextInput);
        mSecondaryAddressTextInput = view.findViewById(R.id.secondary_address_textinput);
        mSecondaryAddress = mSecondaryAddressTextInput.getEditText();
        layoutList.add(mSecondaryAddressTextInput);
        mPrimaryPortTextInput = view.findViewById(R.id.primary_port_textinput);
        mPrimaryPort = mPrimaryPortTextInput.getEditText();
        layoutList.add(mPrimaryPortTextInput);
        mSecondaryPortTextInput = view.findViewById(R.id.secondary_port_textinput);
        mSecondaryPort = mSecondaryPortTextInput.getEditText();
        layoutList.add(mSecondaryPortTextInput);
        mPrimaryTransport = view.findViewById(R.id.primary_spinner);
        mSecondaryTransport = view.findViewById(R.id.secondary_spinner);

        // Both dropdowns share one adapter, so positions in R.array.bearer_array must follow the
        // order of Connection.Transport constants for getSelectedTransport to map them right.
        mAdapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.bearer_array,
                android.R.layout.simple_spinner_dropdown_item);

        mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mPrimaryTransport.setAdapter(mAdapter);
        mSecondaryTransport.setAdapter(mAdapter);
        // The listener stores only the position; the displayed text is set by the dropdown itself.
        mPrimaryTransport.setOnItemClickListener((parent, view1, position, id) -> mPrimaryTransportValue = position);
        mSecondaryTransport.setOnItemClickListener((parent, view12, position, id) -> mSecondaryTransportValue = position);

        mProgressBar = view.findViewById(R.id.progressBar);
        mVerifyButton = view.findViewById(R.id.verify);
        mVerifyProgressBar = view.findViewById(R.id.verify_progressBar);
        mVerifyButton.setOnClickListener(v -> verifyConnection(view));

        final View advancedView = view.findViewById(R.id.advanced_settings);
        final TextView advanced = view.findViewById(R.id.advanced_toggle);
        // The toggle starts as "+" with the advanced section as laid out; each click flips the
        // sign and the section's visibility together, so they stay paired.
        advanced.setText(String.format(getString(R.string.advanced), "+"));
        advanced.setOnClickListener(v -> {
            advanced.setText(getAdvancedString(advanced));
            advancedView.setVisibility(advancedView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        });

        Button cancelButton = view.findViewById(R.id.cancel);
        cancelButton.setOnClickListener(v -> mPresenter.onCancelLoginSettingsClick());

        mSaveButton = view.findViewById(R.id.save);
        // Phone number and ports are passed untrimmed while name and addresses are trimmed; the
        // presenter does the parsing and validation.
        mSaveButton.setOnClickListener((v) -> {
            Connection.Transport primaryTransport = getSelectedTransport(mPrimaryTransportValue);
            Connection.Transport secondaryTransport = getSelectedTransport(mSecondaryTransportValue);
            mPresenter.onSaveLoginSettingsClick(mPhoneNbr.getText().toString(),
                    mPhoneName.getText().toString().trim(),
                    mPrimaryAddress.getText().toString().trim(),
                    mPrimaryPort.getText().toString(),
                    primaryTransport,
                    mSecondaryAddress.getText().toString().trim(),
                    mSecondaryPort.getText().toString(),
                    secondaryTransport);
        });

        TextView appVersion = view.findViewById(R.id.app_version);
        appVersion.setText(Utility.getApplicationVersion());
        setHasOptionsMenu(true);
        setupTextInputListeners(layoutList);
    }

    /**
     * Reads the same fields as Save, minus phone name, and hides the keyboard first. A
     * NumberFormatException thrown during the presenter call is reported on the primary address
     * field, not on a port field.
     */
    private void verifyConnection(View view) {
        try {
            Connection.Transport primaryTransport = getSelectedTransport(mPrimaryTransportValue);
            Connection.Transport secondaryTransport = getSelectedTransport(mSecondaryTransportValue);
            hideKeyboard(view);
            mPresenter.onVerifyConnectionClick(getActivity(),
                    mPhoneNbr.getText().toString(),
                    mPrimaryAddress.getText().toString().trim(),
                    mPrimaryPort.getText().toString(),
                    primaryTransport,
                    mSecondaryAddress.getText().toString().trim(),
                    mSecondaryPort.getText().toString(),
                    secondaryTransport);
        } catch (NumberFormatException nfe) {
            showPrimaryAddressInvalid();
        }
    }

    /**
     * Each field clears its error when it loses focus and is checked as it changes by a
     * LoginSettingTextValidator bound to its layout; layouts without an EditText are skipped.
     */
    private void setupTextInputListeners(List<TextInputLayout> layouts) {
        for (TextInputLayout layout : layouts) {
            EditText editText = layout.getEditText();
            if (editText != null) {
                editText.setOnFocusChangeListener((view, hasFocus) -> clearError(layout, hasFocus));
                editText.addTextChangedListener(new LoginSettingTextValidator(layout));
            }
        }
    }

    /**
     * Maps a dropdown position to its enum constant by ordinal: a negative value gives DEFAULT,
     * and a value past the last constant would throw ArrayIndexOutOfBoundsException.
     */
    private Connection.Transport getSelectedTransport(int transportValue) {
        if (transportValue < 0) return Connection.Transport.DEFAULT;
        return Connection.Transport.values()[transportValue];
    }

    /**
     * Ports are stored as numbers and shown via String.valueOf. Each transport ordinal is saved in
     * its field before the dropdown text is set, because setting text does not fire the item click
     * listener.
     */
    @Override
    public void showAppSettings(ApplicationSettings appSettings) {
        mPhoneNbr.setText(appSettings.getPhoneNumber());
        mPhoneName.setText(appSettings.getPhoneName());
        mPrimaryAddress.setText(appSettings.getPrimaryAddress());
        mPrimaryPort.setText(String.valueOf(appSettings.getPrimaryPort()));
        mPrimaryTransportValue = appSettings.getPrimaryTransport().ordinal();
        restoreTransportValue(mPrimaryTransportValue, mPrimaryTransport);
        mSecondaryAddress.setText(appSettings.getSecondaryAddress());
        mSecondaryPort.setText(String.valueOf(appSettings.getSecondaryPort()));
        mSecondaryTransportValue = appSettings.getSecondaryTransport().ordinal();
        restoreTransportValue(mSecondaryTransportValue, mSecondaryTransport);
    }

    /**
     * The spinner is shown exactly while the button is disabled, so passing false marks a
     * verification in progress.
     */
    @Override
    public void enableVerifyButton(boolean value) {
        mVerifyButton.setEnabled(value);
        mVerifyProgressBar.setVisibility(value ? View.GONE : View.VISIBLE);
    }

    /**
     * Same pairing as the verify button: disabling Save shows the save progress bar.
     */
    @Override
    public void enableSaveButton(boolean value) {
        mSaveButton.setEnabled(value);
        mProgressBar.setVisibility(value ? View.GONE : View.VISIBLE);
    }

    /**
     * Passing false to setText stops the dropdown from filtering its list on the new text. Nothing
     * happens if the adapter is not yet created.
     */
    private void restoreTransportValue(int position, AutoCompleteTextView transport) {
        if(mAdapter != null) {
            CharSequence savedItem = mAdapter.getItem(position);
            transport.setText(savedItem, false);
        }
    }

    /**
     * Reads the current sign from the first character of the shown text, so the advanced string
     * must begin with its placeholder; "+" becomes "-" and anything else becomes "+".
     */
    private String getAdvancedString(TextView advanced) {
        return String.format(getString(R.string.advanced), advanced.getText().charAt(0) == '+' ? '-' : '+');
    }

    /**
     * When logged in, the settings screen is popped off the activity's back stack and the action
     * bar is hidden again; when not, the whole activity closes.
     */
    @Override
    public void leaveSettings(boolean isLoggedIn) {
        if (isLoggedIn) {
            getActivity().getFragmentManager().popBackStack();
            ActionBar actionBar = ((BaseActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        } else {
            getActivity().finish();
        }
    }

    /**
     * Only the logged-out case acts here; when logged in, back does nothing in this method.
     */
    @Override
    public void onLoginSettingsBackPressed(boolean isLoggedIn) {
        if (!isLoggedIn) {
            getActivity().finish();
        }
    }

    /**
     * Passing false for focus forces clearError to clear every validated field, resetting its end
     * icon to the clear icon.
     */
    @Override
    public void resetValidatedStatus() {
        clearError(mPhoneNbrTextInput, false);
        clearError(mPrimaryAddressTextInput, false);
        clearError(mSecondaryAddressTextInput, false);
        clearError(mPrimaryPortTextInput, false);
        clearError(mSecondaryPortTextInput, false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.login_settings_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * The settings entry is hidden since this screen is itself the settings screen.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem settingsOption = menu.findItem(R.id.settings);
        settingsOption.setVisible(false);
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * The scanner starts only once camera permission is granted, and the result comes back to
     * onActivityResult with RC_BARCODE_CAPTURE. The call always falls through to super, whose
     * result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.qrscan) {
            PermissionDelegate.doWithPermission(getActivity(),
                    R.string.request_camera_permission_qr,
                    Manifest.permission.CAMERA,
                    () -> {
                        Intent barcodeIntent = new Intent(getActivity(), BarcodeActivity.class);
                        startActivityForResult(barcodeIntent, RC_BARCODE_CAPTURE);
                    });
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only the invalid case is shown; a valid phone number leaves the field's current state.
     */
    @Override
    public void showValidPhoneNbr(boolean hasValidPhoneNbr) {
        if (!hasValidPhoneNbr) {
            setTextInputOnError(mPhoneNbrTextInput, R.string.no_phone_nbr);
        }
    }

    @Override
    public void showPrimaryAddressValid() {
        setTextInputOnSuccess(mPrimaryAddressTextInput);
    }

    @Override
    public void showPrimaryAddressCertificateError() {
        setTextInputOnError(mPrimaryAddressTextInput, R.string.certificate_error);
    }

    @Override
    public void showPrimaryAddressInvalid() {
        setTextInputOnError(mPrimaryAddressTextInput, R.string.invalid_server_specified);
    }

    @Override
    public void showSecondaryAddressValid() {
        setTextInputOnSuccess(mSecondaryAddressTextInput);
    }

    @Override
    public void showSecondaryAddressCertificateError() {
        setTextInputOnError(mSecondaryAddressTextInput, R.string.certificate_error);
    }

    @Override
    public void showSecondaryAddressInvalid() {
        setTextInputOnError(mSecondaryAddressTextInput, R.string.invalid_server_specified);
    }

    @Override
    public void showValidPrimaryPort(boolean hasValidPort) {
        if (hasValidPort) {
            setTextInputOnSuccess(mPrimaryPortTextInput);
        } else {
            setTextInputOnError(mPrimaryPortTextInput, R.string.invalid_port_specified);
        }
    }

    @Override
    public void showValidSecondaryPort(boolean hasValidPort) {
        if (hasValidPort) {
            setTextInputOnSuccess(mSecondaryPortTextInput);
        } else {
            setTextInputOnError(mSecondaryPortTextInput, R.string.invalid_port_specified);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful result with no intent or an empty "barcode" extra changes nothing; any
        // other result code shows a "not available" error.
        if (requestCode == RC_BARCODE_CAPTURE) {
            if (resultCode == CommonStatusCodes.SUCCESS) {
                if (data != null) {
                    String barcode = data.getStringExtra("barcode");
                    Timber.d("got data");
                    if (!TextUtils.isEmpty(barcode)) {
                        parseData(barcode);
                    }
                } else {
                    Timber.d("No barcode captured, intent data is null");
                }
            } else {
                Timber.d("Error: " + CommonStatusCodes.getStatusCodeString(resultCode));
                error(R.string.not_avilable);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The scanned text is read as Java properties, one key=value per line. Missing keys get
     * defaults: empty addresses, phone number and name, port "10000" and DEFAULT transport. For
     * example "address=host-a" plus "phoneNbr=123" fills the primary address and phone, sets both
     * ports to 10000 and both transports to DEFAULT.
     */
    private void parseData(String barcode) {
        Properties properties = new Properties();
        try (StringReader stringReader = new StringReader(barcode)) {
            properties.load(stringReader);
            mPrimaryAddress.setText(properties.getProperty("address", ""));
            mPrimaryPort.setText(String.valueOf(properties.getProperty("port", "10000")));

            mSecondaryAddress.setText(properties.getProperty("secondaryAddress", ""));
            mSecondaryPort.setText(String.valueOf(properties.getProperty("secondaryPort", "10000")));

            mPhoneNbr.setText(properties.getProperty("phoneNbr", ""));
            mPhoneName.setText(properties.getProperty("phoneName", ""));
            // The transport names are matched case-insensitively by getSelectionPosition, and each
            // dropdown is updated after its position is stored.
            String server = properties.getProperty("serverBearer", Connection.Transport.DEFAULT.name());
            mPrimaryTransportValue = getSelectionPosition(server);
            restoreTransportValue(mPrimaryTransportValue, mPrimaryTransport);

            String secondaryServerBearer = properties.getProperty("secondaryServerBearer",
                    Connection.Transport.DEFAULT.name());
            mSecondaryTransportValue = getSelectionPosition(secondaryServerBearer);
            restoreTransportValue(mSecondaryTransportValue, mSecondaryTransport);
        } catch (IOException e) {
            Timber.e("failed to read data");
        }
    }

    /**
     * Upper-cases the name and looks it up in Connection.Transport; an unknown name gives position
     * 0, the first constant, not necessarily DEFAULT.
     */
    private int getSelectionPosition(String server) {
        try {
            return Connection.Transport.valueOf(server.toUpperCase()).ordinal();
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    @Override
    public void onBackPressed() {
        mPresenter.onLoginSettingsBackPressed();
    }

    /**
     * Clears any error and shows a check icon; null layouts are ignored.
     */
    private void setTextInputOnSuccess(TextInputLayout textInputLayout) {
        if (textInputLayout != null) {
            textInputLayout.setError(null);
            textInputLayout.setEndIconDrawable(R.drawable.ic_list_circle_check);
        }
    }

    /**
     * Sets the message as both error text and its accessibility description, then moves focus to
     * the field. Gaining focus does not trigger clearError, so the error stays until the user
     * leaves the field.
     */
    private void setTextInputOnError(TextInputLayout textInputLayout, @StringRes int errorMessage) {
        String error = getString(errorMessage);
        textInputLayout.setError(error);
        textInputLayout.setErrorContentDescription(error);
        textInputLayout.requestFocus();
    }

    /**
     * Clears only when focus is lost or forced with false, so an error stays visible while the
     * user is editing that field.
     */
    private void clearError(TextInputLayout textInputLayout, boolean hasFocus) {
        if (textInputLayout != null && !hasFocus) {
            textInputLayout.setError(null);
            textInputLayout.setEndIconDrawable(R.drawable.ic_input_clear);
        }
    }

    /**
     * Focus is cleared from the given view before the soft keyboard is hidden, using that view's
     * window token.
     */
    private void hideKeyboard(View view) {
        view.clearFocus();
        final InputMethodManager inputManager = (InputMethodManager) getActivity().getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
