/*
 * A dialog listing the person's locks that the scan finds in range, with buttons on each row to
 * open or lock it. The fragment forwards the person id to the presenter, shows the searching and
 * found states the presenter pushes, and passes taps back. When a dialog type is given, only the
 * matching button is shown. When a callback is given, the first finished lock action reports its
 * success and closes the dialog.
 */
package se.dravavia.tesapp.fragments.lock.scan;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

import se.dravavia.tesapp.R;
import se.dravavia.tesapp.di.fragment.FragmentComponent;
import se.dravavia.tesapp.fragments.base.SessionFragment;
import se.dravavia.tesapp.mvp.presenters.KeychainPresenter;
import se.dravavia.tesapp.mvp.views.KeychainView;
import se.dravavia.tesapp.views.models.KeyChainLock;

/**
 * The keychain of a care recipient: the person's locks in range, each with open and lock buttons.
 * Opened to select a lock (a DialogType and a LockActionCallback given), it offers only that
 * action and reports its result to the callback.
 */
public class KeychainDialog extends SessionFragment<KeychainPresenter, KeychainView> implements KeychainView {
    /**
     * Argument keys. The dialog type is also stored here so bindView can restore it when the
     * fragment is recreated without the fields set by newInstance.
     */
    private static final String ARG_PERSON_ID = "person_id";
    private static final String ARG_DIALOG_TYPE = "dialog_type";

    public interface LockActionCallback {
        void onLockActionDone(boolean success);
    }

    public enum DialogType {
        UNLOCK, LOCK
    }

    /**
     * Set only by the three-argument newInstance and not kept in the arguments, so it is null when
     * the one-argument factory was used.
     */
    private LockActionCallback mCallback;
    private DialogType mDialogType;
    private ProgressBar mProgress;
    private TextView mStatus;
    private ArrayAdapter<KeyChainLock> mAdapter;

    public static KeychainDialog newInstance(String personId) {
        KeychainDialog f = new KeychainDialog();
        Bundle arguments = new Bundle();
        arguments.putString(ARG_PERSON_ID, personId);
        f.setArguments(arguments);
        return f;
    }

    /**
     * Builds on the one-argument factory so the person-id bundle already exists, then stores the
     * type both in the field and in the bundle.
     */
    public static KeychainDialog newInstance(String personId, LockActionCallback callback, DialogType dialogType) {
        KeychainDialog f = newInstance(personId);
        f.mCallback = callback;
        f.mDialogType = dialogType;
        f.getArguments().putSerializable(ARG_DIALOG_TYPE, dialogType);
        return f;
    }

    @Override
    protected int layoutToInflate() {
        return R.layout.dialog_keychain;
    }

    @Override
    protected void bindView(View contentView, Bundle savedInstanceState) {
        // Falls back to the bundle when the field is empty, such as after recreation. With neither
        // source, the type stays null and both buttons show.
        if (mDialogType == null) {
            mDialogType = (DialogType) getArguments().getSerializable(ARG_DIALOG_TYPE);
        }
        mProgress = contentView.findViewById(R.id.keychain_progress);
        mStatus = contentView.findViewById(R.id.keychain_status);
        ListView list = contentView.findViewById(R.id.keychain_list);
        mAdapter = new ArrayAdapter<KeyChainLock>(getActivity(), R.layout.list_item_keychain_lock, R.id.keychain_lock_name) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                KeyChainLock lock = getItem(position);
                Button unlock = row.findViewById(R.id.keychain_lock_unlock);
                Button lockButton = row.findViewById(R.id.keychain_lock_lock);
                // A LOCK dialog hides the open button, an UNLOCK dialog hides the lock button, and
                // a null type hides neither.
                unlock.setVisibility(mDialogType == DialogType.LOCK ? View.GONE : View.VISIBLE);
                lockButton.setVisibility(mDialogType == DialogType.UNLOCK ? View.GONE : View.VISIBLE);
                // Listeners are set on every getView call because a recycled row would otherwise
                // act on the lock of its previous item.
                unlock.setOnClickListener(v -> mPresenter.onLockUnlock(lock));
                lockButton.setOnClickListener(v -> mPresenter.onLockLock(lock));
                return row;
            }
        };
        list.setAdapter(mAdapter);
        Button searchAgain = contentView.findViewById(R.id.keychain_search_again);
        searchAgain.setOnClickListener(v -> mPresenter.onSearchAgainClick());
        // Any dismissal of the dialog tells the presenter, which stops the scan.
        dialog().setTitle(R.string.keychain_title).setCancelButton(R.string.cancel)
                .setDismissListener(d -> mPresenter.onCancelledClick());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPresenter.init(getArguments().getString(ARG_PERSON_ID));
    }

    @Override
    protected void inject(FragmentComponent fragmentComponent) {
        fragmentComponent.inject(this);
    }

    @Override
    public String viewName() {
        return "Keychain Dialog";
    }

    @Override
    public void showSearching() {
        mAdapter.clear();
        mProgress.setVisibility(View.VISIBLE);
        mStatus.setText(R.string.keychain_searching);
    }

    @Override
    public void showLocks(List<KeyChainLock> locks) {
        mProgress.setVisibility(View.GONE);
        mStatus.setText(R.string.keychain_locks_in_range);
        mAdapter.clear();
        mAdapter.addAll(locks);
    }

    @Override
    public void showStatus(int messageResId) {
        mStatus.setText(messageResId);
    }

    @Override
    public void showLockActionDone(int messageResId, boolean success) {
        mProgress.setVisibility(View.GONE);
        mStatus.setText(messageResId);
        // Without a callback the dialog stays open and shows the result. With a callback, the
        // result is reported and the dialog closes.
        if (mCallback != null) {
            mCallback.onLockActionDone(success);
            dismiss();
        }
    }
}
