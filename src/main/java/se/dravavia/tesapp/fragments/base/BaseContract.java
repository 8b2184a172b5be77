/*
 * Lists the host activity operations a fragment may call: the keyboard, the dependency component,
 * progress and alert dialogs, and registering the one NFC listener. BaseFragment casts the
 * attached context to it.
 */
package se.dravavia.tesapp.fragments.base;

import android.content.DialogInterface;

import androidx.annotation.StringRes;

import se.dravavia.tesapp.di.activity.ActivityComponent;

/**
 * What a fragment sees of its host activity.
 */
public interface BaseContract {

    void hideKeyboard();

    /**
     * PresenterFragment injects itself through this component's fragmentComponent when it
     * attaches.
     */
    ActivityComponent activityComponent();

    void onFinishLoadingFragment();

    void progressDialog(@StringRes int res);

    void progressDialog(@StringRes int res, boolean isCancelable,
                        DialogInterface.OnCancelListener onCancelListener);

    void dismissProgress();

    void setNFCListener(NFCListener nfcListener);

    /**
     * BaseFragment passes itself here on pause, after registering itself on resume.
     */
    void removeNFCListener(NFCListener expectedListener);

    void showAlertDialog(int title, int message);

    void showAlertDialog(int title, int message, DialogInterface.OnDismissListener onDismissListener);
}
