package se.dravavia.tesapp.fragments.base;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.StringRes;

import javax.inject.Inject;

import se.dravavia.tesapp.AnalyticsDelegate;
import se.dravavia.tesapp.domain.CheckPermission;
import se.dravavia.tesapp.managers.login.Session;
import se.dravavia.tesapp.views.helpers.TESDialog;
import se.dravavia.tesapp.views.helpers.TESToast;

import timber.log.Timber;

/**
 * Base of every screen fragment. The host activity is the contract C; while resumed, a fragment
 * that is an NFCListener gets the tags and YubiKey OTPs it reads. Shown in the activity's
 * container it is a plain fragment; shown with showDialog its view sits inside a TESDialog frame,
 * which dialog() returns.
 */
public abstract class BaseFragment<C extends BaseContract> extends DialogFragment {

    @Inject protected Session mSession;
    @Inject protected TESToast mToast;
    @Inject protected CheckPermission mPerm;
    @Inject protected AnalyticsDelegate mAnalytics;

    protected C mContract;
    private TESDialog mDialog;

    public abstract String viewName();

    /**
     * The fragment, with this one string as its arguments (for newInstance).
     */
    protected static <F extends DialogFragment> F withArgument(F fragment, String key, String value) {
        Bundle arguments = new Bundle();
        arguments.putString(key, value);
        fragment.setArguments(arguments);
        return fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContract = (C) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState);
    }

    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return dialog().getDialog();
    }

    /**
     * The frame this fragment is shown in when it is shown as a dialog.
     */
    public TESDialog dialog() {
        if (mDialog == null) {
            mDialog = new TESDialog(getActivity());
        }
        return mDialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this instanceof NFCListener) {
            mContract.setNFCListener((NFCListener) this);
        }
        if (shouldTrackAsScreen()) {
            Timber.i("Screen shown: %s", viewName());
        }
    }

    @Override
    public void onPause() {
        if (this instanceof NFCListener) {
            mContract.removeNFCListener((NFCListener) this);
        }
        super.onPause();
    }

    protected boolean shouldTrackAsScreen() {
        return true;
    }

    /**
     * Told by the host before it pops the back stack.
     */
    public void onBackPressed() {
    }

    public void success(@StringRes int resId) {
        mToast.success(resId);
    }

    public void error(@StringRes int resId) {
        mToast.error(resId);
    }

    public void info(@StringRes int resId) {
        mToast.info(resId);
    }

    public void warning(@StringRes int resId) {
        mToast.warning(resId);
    }
}
