/*
 * Shows the care recipient positions list and lets the user refresh it through the presenter.
 * bindView wires two swipe layouts, one around the list and one shown when the list is empty, to
 * the same listener. That listener shows a progress dialog and asks the presenter for a
 * user-requested update. The presenter then calls hideRefresh to stop both spinners and the
 * dialog, and showCareRecipientsPositions to replace the adapter data and toggle the empty view.
 * initPresenter starts a silent update.
 */
package se.dravavia.tesapp.fragments.tablet;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.List;

import se.dravavia.tesapp.R;
import se.dravavia.tesapp.di.fragment.FragmentComponent;
import se.dravavia.tesapp.fragments.base.SessionFragment;

public class CareRecipientsPositionsListFragment extends SessionFragment<CareRecipientsPositionsPresenter, CareRecipientsPositionsView> implements CareRecipientsPositionsView {

    /**
     * Twenty seconds in milliseconds, used as the postDelayed delay so the dialog closes even if
     * no presenter reply arrives.
     */
    private final static long PROGRESS_TIMEOUT = 20 * 1000;

    private SwipeRefreshLayout mEmptySwipe;

    private CareRecipientsPositionsListAdapter mAdapter;
    private ProgressDialog mProgressDialog;
    private SwipeRefreshLayout mSwipeContainer;
    /**
     * Bound to the main looper so that the delayed hide runs on the UI thread.
     */
    private Handler mUIHandler = new Handler(Looper.getMainLooper());

    @Override
    public String viewName() {
        return "Care Recipients Positions";
    }

    @Override
    protected void inject(FragmentComponent component) {
        component.inject(this);
    }

    @Override
    protected int layoutToInflate() {
        return R.layout.fragment_care_recipients_positions;
    }

    /**
     * The timeout runs hideProgress after twenty seconds whether or not hideRefresh has already
     * closed the dialog.
     */
    private void showProgress() {
        mProgressDialog.show();
        // Hide the progress dialog again after a timeout.
        mUIHandler.postDelayed(() -> hideProgress(), PROGRESS_TIMEOUT);
    }

    /**
     * Called from both the timeout and hideRefresh, so it can run twice for one refresh.
     */
    private void hideProgress() {
        // Only dismiss while the fragment is attached to a living activity.
        if (getActivity() != null && !getActivity().isDestroyed()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Runs when the user cancels the dialog, for example with the back key, because outside
     * touches are disabled; the whole screen is left, not just the dialog.
     */
    private void onCancelProgress(DialogInterface dialog) {
        // Back press if progress dialog is cancelled.
        if (getFragmentManager() != null) {
            getFragmentManager().popBackStack();
        }
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {

        mEmptySwipe = view.findViewById(R.id.empty_swipe);
        // The empty-state layout refreshes the same way as the list layout, so a pull works
        // whether or not rows exist.
        mEmptySwipe.setOnRefreshListener(getOnRefreshListener());

        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setOnCancelListener(di -> onCancelProgress(di));
        mProgressDialog.setMessage(getString(R.string.care_recipients_positions_updating));

        RecyclerView listView = view.findViewById(R.id.list_care_recipients);
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new CareRecipientsPositionsListAdapter(getActivity());
        listView.setAdapter(mAdapter);

        mSwipeContainer = view.findViewById(R.id.swipe_container);
        mSwipeContainer.setOnRefreshListener(getOnRefreshListener());
        mSwipeContainer.setClickable(false);
    }

    private SwipeRefreshLayout.OnRefreshListener getOnRefreshListener() {
        // Shows the dialog first, then requests with userRequested true, so the presenter answers
        // through hideRefresh plus success or error feedback.
        return () -> {
            showProgress();
            ((CareRecipientsPositionsPresenter) mPresenter).onUpdateCareRecipientsPositions(true);
        };
    }

    @Override
    protected void initPresenter() {
        // Initial load with userRequested false: no feedback callback is passed, so hideRefresh is
        // not called from this path.
        mPresenter.onUpdateCareRecipientsPositions(false);
    }

    private void checkAdapterIsEmpty() {
        // The empty view tracks the raw item count. A list holding only invalid positions counts
        // one row or more, so it shows neither rows nor the empty view.
        if (mAdapter.getItemCount() == 0) {
            mEmptySwipe.setVisibility(View.VISIBLE);
        } else {
            mEmptySwipe.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideRefresh() {
        mEmptySwipe.setRefreshing(false);
        mSwipeContainer.setRefreshing(false);
        hideProgress();
    }

    @Override
    public void showCareRecipientsPositions(List<CareRecipientPositionListAdapterItem> careRecipientPositionItem) {
        mAdapter.clear();
        mAdapter.setList(careRecipientPositionItem);
        // Must follow setList because it reads the new item count; a null list here leaves zero
        // rows and shows the empty view.
        checkAdapterIsEmpty();
    }

    @Override
    public void showRefreshSuccess() {
        success(R.string.list_updated);
    }

    @Override
    public void showRefreshFailed() {
        error(R.string.list_update_error);
    }
}
