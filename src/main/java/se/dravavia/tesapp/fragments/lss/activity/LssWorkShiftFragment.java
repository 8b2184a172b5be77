/*
 * Shows one person's ongoing work shift and passes its arguments to the presenter, which decides
 * whether to show the shift and whether to ask for signing at once. The sign dialog is built here
 * on each request and kept in a field, so that a successful signing can close it. A wrong password
 * leaves the dialog open and shows an error. After signing, the fragment removes itself from the
 * back stack.
 */
package se.dravavia.tesapp.fragments.lss.activity;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import java.util.Date;

import se.dravavia.tesapp.R;
import se.dravavia.tesapp.di.fragment.FragmentComponent;
import se.dravavia.tesapp.fragments.base.SessionFragment;
import se.dravavia.tesapp.mvp.presenters.LssWorkShiftPresenter;
import se.dravavia.tesapp.mvp.views.LssWorkShiftView;

/**
 * An ongoing LSS work shift: whose it is and since when; the sign button finishes it with the
 * user's password.
 */
public class LssWorkShiftFragment extends SessionFragment<LssWorkShiftPresenter, LssWorkShiftView>
        implements LssWorkShiftView {

    private static final String ARG_ID = "lss_work_shift_id";
    /**
     * Passed to init, where it lets opening the screen create a shift or ask for signing at once.
     */
    private static final String ARG_AUTO_START_STOP = "auto_start_stop";

    private TextView mPerson;
    private TextView mStart;
    /**
     * The dialog shown last; showWorkShiftSigned dismisses this one.
     */
    private SignWorkShiftDialog mSignDialog;

    public static LssWorkShiftFragment newInstance(String lssWorkShiftId, boolean autoStartStop) {
        LssWorkShiftFragment fragment = new LssWorkShiftFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ID, lssWorkShiftId);
        args.putBoolean(ARG_AUTO_START_STOP, autoStartStop);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void inject(FragmentComponent component) {
        component.inject(this);
    }

    @Override
    protected int layoutToInflate() {
        return R.layout.fragment_lss_work_shift;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        mPerson = view.findViewById(R.id.lss_person);
        mStart = view.findViewById(R.id.lss_start);
        view.findViewById(R.id.lss_sign).setOnClickListener(v -> mPresenter.onSignClick());
    }

    @Override
    protected void initPresenter() {
        // The id is read back from the arguments set by newInstance; the presenter's init reads
        // the stored shift right away.
        mPresenter.init(getArguments().getString(ARG_ID), getArguments().getBoolean(ARG_AUTO_START_STOP));
    }

    @Override
    public void showWorkShift(String personName, Date start) {
        mPerson.setText(personName);
        // A missing start leaves the text empty; otherwise the time is formatted with the device's
        // 12- or 24-hour setting.
        mStart.setText(start == null ? "" : getString(R.string.lss_started,
                DateFormat.getTimeFormat(getActivity()).format(start)));
    }

    @Override
    public void showSignDialog() {
        mSignDialog = new SignWorkShiftDialog(getActivity(), new SignWorkShiftDialog.SignWorkShiftListener() {
            @Override
            public void onTextEmpty() {
                error(R.string.missing_password);
            }

            @Override
            public void onWorkShiftSigned(String password) {
                mPresenter.onWorkShiftSigned(password);
            }
        });
        mSignDialog.show();
    }

    @Override
    public void showPasswordError() {
        error(R.string.inactivity_invalid_password);
    }

    @Override
    public void showWorkShiftSigned() {
        mSignDialog.dismiss();
        success(R.string.lss_signed);
        // Popping the back stack leaves the screen once the shift is stopped.
        getFragmentManager().popBackStack();
    }

    @Override
    public String viewName() {
        return "LSS Work Shift";
    }
}
