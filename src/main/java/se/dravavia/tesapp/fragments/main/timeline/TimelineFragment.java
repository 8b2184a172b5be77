/*
 * Base fragment that shows timeline entries in a RecyclerView and acts as the TimelineView for a
 * presenter. The presenter pushes state into it: entry lists, the approve mode, refresh results
 * and schedule-update banners. The fragment sends entry clicks, swipe refresh, approve and cancel
 * presses, and checkbox selections back to the presenter. The approve mode decides which floating
 * buttons are shown, may open a sign dialog, and adds extra bottom padding to the list.
 * mPaddingAdded tracks that padding so it is added only once and removed when the mode is left or
 * the fragment pauses. The update banner animates its height between zero and bar_height, and
 * subclasses turn on auto-scroll by overriding shouldAutoScroll.
 */
package se.dravavia.tesapp.fragments.main.timeline;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import se.dravavia.tesapp.R;
import se.dravavia.tesapp.TESApp;
import se.dravavia.tesapp.data.ApplicationSettings;
import se.dravavia.tesapp.fragments.base.SessionFragment;
import se.dravavia.tesapp.fragments.lss.activity.SignDialog;
import se.dravavia.tesapp.mvp.presenters.TimelinePresenter;
import se.dravavia.tesapp.mvp.views.TimelineView;
import se.dravavia.tesapp.utils.Utility;
import se.dravavia.tesapp.views.TitleBar;
import se.dravavia.tesapp.views.models.TimelineEntry;

/**
 * Fragment that shows a list of timeline entries.
 */
public abstract class TimelineFragment<T extends TimelinePresenter<V>, V extends TimelineView> extends SessionFragment<T, V>
        implements TimelineView {

    /**
     * Formats the hour and minute in 24-hour form, such as 14:05, for the update banner text.
     */
    private static final SimpleDateFormat timeOnly = new SimpleDateFormat("HH:mm", Locale.US);
    /**
     * Length in milliseconds of both banner animations.
     */
    private static final int ANIMATION_DURATION = 200;

    /**
     * Argument key read in initPresenter. When the key or the whole bundle is missing, it counts
     * as false.
     */
    public static final String ARG_APPROVE_MODE = "approve_mode";

    private TimelineAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private TextView mEmptyView;
    private FloatingActionButton mApproveButton;
    private FloatingActionButton mCancelApproveButton;
    private List<TimelineEntry> mTimelineEntries;
    private SwipeRefreshLayout mSwipeContainer;
    private ScrollView mEmptyContainer;
    private ScrollView mForceUpdateContainer;
    private TextView mUpdateInfo;
    private ProgressBar mLoading;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Read only in bindView, so setTimeline must be called before the view is bound to hide the
     * toolbar.
     */
    private boolean mTimeline;
    private SignDialog mSignDialog;
    /**
     * True while the extra approve-mode padding is on the list's bottom. Adding and removing are
     * both guarded by this flag, so the padding never stacks.
     */
    private boolean mPaddingAdded;
    private TitleBar mBlackToolbar;
    /**
     * Extra bottom space passed to Utility.convertDpToPixels before it is applied.
     */
    private static final int PADDING_APPROVE_MODE = 150;

    @Override
    protected int layoutToInflate() {
        return R.layout.fragment_timeline;
    }

    /**
     * Wires the views and hands every user action to the presenter. This is the only place the
     * adapter and layout manager are created, so the other view methods rely on it having run.
     */
    @Override
    protected void bindView(View v, Bundle savedInstanceState) {
        mRecyclerView = v.findViewById(R.id.list);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mEmptyContainer = v.findViewById(R.id.empty_container);
        mForceUpdateContainer = v.findViewById(R.id.force_update_container);
        mUpdateInfo = v.findViewById(R.id.update_info);
        mLoading = v.findViewById(R.id.loading);

        mAdapter = new TimelineAdapter(getActivity());
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setFragment(this);
        mAdapter.setOnEntryClickListener(entry ->
            mPresenter.onTimelineEntryClick(entry));

        mEmptyView = v.findViewById(R.id.empty);
        mSwipeContainer = v.findViewById(R.id.swipe_container);
        // Pull-to-refresh stays off until the presenter calls enableRefresh.
        mSwipeContainer.setEnabled(false);
        mSwipeContainer.setOnRefreshListener(mPresenter::onRefreshRequested);
        mBlackToolbar = v.findViewById(R.id.titlebar);

        // The toolbar hidden here is shown again by either showTitle overload.
        if(mTimeline) {
            hideBlackToolbar();
        }

        mApproveButton = v.findViewById(R.id.approveButton);
        mApproveButton.setOnClickListener(button -> mPresenter.approve());
        // The tag records whether a button is meant to be visible. It starts as false and is kept
        // in step by setVisibilityOfFab.
        mApproveButton.setTag(R.id.show_timeline_fab, false);

        mCancelApproveButton = v.findViewById(R.id.cancelApproveButton);
        mCancelApproveButton.setOnClickListener(button -> mPresenter.cancel());
        mCancelApproveButton.setTag(R.id.show_timeline_fab, false);
    }

    private void hideBlackToolbar() {
        mBlackToolbar.setVisibility(View.GONE);
    }
    private void showBlackToolbar() {
        mBlackToolbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissSignDialog() {
        // The reference is cleared after dismissing, so repeated calls do nothing.
        if (mSignDialog != null) {
            mSignDialog.dismiss();
            mSignDialog = null;
        }
    }

    @Override
    public void showTitle(int title) {
        mBlackToolbar.setTitle(title);
        showBlackToolbar();
    }

    @Override
    public void showTitle(String title) {
        mBlackToolbar.setTitle(title);
        showBlackToolbar();
    }

    @Override
    public void showPasswordError() {
        ApplicationSettings mAppSettings = TESApp.staticComponent().applicationSettings();
        // With federated authentication the message refers to the username, otherwise to the
        // password.
        final int message = mAppSettings.isFederatedAuth() ? R.string.inactivity_invalid_username : R.string.inactivity_invalid_password;
        error(message);
    }

    @Override
    public void showTextEmptyError() {
        error(R.string.missing_password);
    }

    @Override
    public void setEmptyView(int emptyViewStr) {
        mEmptyView.setText(emptyViewStr);
    }

    /**
     * Replaces the adapter's contents with the new list. An empty list shows the empty container.
     * A non-empty list shows the list and, only when the subclass allows auto-scroll, asks the
     * presenter for a scroll position.
     */
    @Override
    public void showTimelineEntries(List<TimelineEntry> timelineEntries) {
        mAdapter.clear();
        mAdapter.addAll(timelineEntries);
        mAdapter.notifyDataSetChanged();

        if (timelineEntries.size() == 0) {
            showEmptyView();
        } else {
            showList();
            if(shouldAutoScroll()) {
                mPresenter.findScrollPosition(timelineEntries);
            }
        }

        // Kept so doAutoScroll can repeat the scroll search later without a new list.
        mTimelineEntries = timelineEntries;
    }

    private void showList() {
        mEmptyContainer.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    private void showEmptyView() {
        mRecyclerView.setVisibility(View.GONE);
        mEmptyContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void showCannotOpenEntry() {
        info(R.string.cant_open_this);
    }

    @Override
    public void hideRefresh() {
        mSwipeContainer.setRefreshing(false);
    }

    @Override
    public void showRefreshFailed() {
        error(R.string.schedule_refresh_failed);
    }

    @Override
    public void showRefreshSuccess() {
        success(R.string.schedule_refresh_success);
    }

    @Override
    public void enableRefresh() {
        mSwipeContainer.setEnabled(true);
    }

    @Override
    public void showLoading() {
        mLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        mLoading.setVisibility(View.GONE);
    }

    /**
     * The tag becomes true only for VISIBLE. GONE and INVISIBLE both store false.
     */
    private void setVisibilityOfFab(FloatingActionButton fab, int visibility) {
        fab.setVisibility(visibility);
        boolean fabVisible = (visibility == View.VISIBLE);
        fab.setTag(R.id.show_timeline_fab, fabVisible);
    }

    /**
     * APPROVE_POSSIBLE shows only the approve button with the calendar icon. Both ongoing states
     * show approve and cancel with the check icon, and SIGNING_ONGOING also opens a sign dialog
     * whose result goes to the presenter's sign. Any other mode hides both buttons.
     */
    @Override
    public void setApproveUI(ApproveHandler.ApproveMode approveMode) {
        switch (approveMode) {
            case APPROVE_POSSIBLE:
                setVisibilityOfFab(mCancelApproveButton, View.GONE);
                mApproveButton.setImageResource(R.drawable.ic_calendar_check_white_24dp);
                setVisibilityOfFab(mApproveButton, View.VISIBLE);
                break;

            case APPROVAL_ONGOING:
                setVisibilityOfFab(mCancelApproveButton, View.VISIBLE);
                mApproveButton.setImageResource(R.drawable.ic_check_white_24dp);
                setVisibilityOfFab(mApproveButton, View.VISIBLE);
                break;

            case SIGNING_ONGOING:
                showSignVisitsDialog(mPresenter::sign);
                setVisibilityOfFab(mCancelApproveButton, View.VISIBLE);
                mApproveButton.setImageResource(R.drawable.ic_check_white_24dp);
                setVisibilityOfFab(mApproveButton, View.VISIBLE);
                break;

            default:
                setVisibilityOfFab(mCancelApproveButton, View.GONE);
                mApproveButton.setImageResource(R.drawable.ic_calendar_check_white_24dp);
                setVisibilityOfFab(mApproveButton, View.GONE);
                break;
        }

        // Trace: APPROVAL_ONGOING without padding adds it. A following SIGNING_ONGOING neither
        // adds nor removes, because the flag is set and the mode is still ongoing. A later
        // APPROVE_POSSIBLE removes it.
        if (shouldAddPadding(approveMode)) {
            addPaddingToRecyclerView();
        } else if (mPaddingAdded) {
            removePaddingFromRecyclerView(approveMode);
        }

        // Rebinds every row so the rows can reflect the new mode.
        mAdapter.notifyDataSetChanged();
    }

    private boolean isInApprovalOrSigningState(ApproveHandler.ApproveMode approveMode) {
        return approveMode == ApproveHandler.ApproveMode.APPROVAL_ONGOING || approveMode == ApproveHandler.ApproveMode.SIGNING_ONGOING;
    }

    private boolean shouldAddPadding(ApproveHandler.ApproveMode approveMode) {
        return isInApprovalOrSigningState(approveMode) && !mPaddingAdded;
    }

    /**
     * Takes the larger of the relative and absolute padding. The value is passed back as left
     * padding, so the horizontal padding survives when only the bottom changes.
     */
    private int getRecyclerViewPaddingStart() {
        int paddingStart = mRecyclerView.getPaddingStart();
        int paddingLeft = mRecyclerView.getPaddingLeft();

        return Math.max(paddingStart, paddingLeft);
    }

    private int getRecyclerViewPaddingEnd() {
        int paddingEnd = mRecyclerView.getPaddingEnd();
        int paddingRight = mRecyclerView.getPaddingRight();

        return Math.max(paddingEnd, paddingRight);
    }

    /**
     * Subtracts the same margin that addPaddingToRecyclerView added. Example: a bottom of 16 grows
     * to 16 + m and returns to 16.
     */
    private void removePaddingFromRecyclerView() {
        int end = getRecyclerViewPaddingEnd();
        int start = getRecyclerViewPaddingStart();
        int top = mRecyclerView.getPaddingTop();
        int listItemMargin = Utility.convertDpToPixels(getResources(),PADDING_APPROVE_MODE);
        int bottom=mRecyclerView.getPaddingBottom() - listItemMargin;

        mRecyclerView.setPadding(start, top, end, bottom);
        mPaddingAdded = false;
    }

    /**
     * Removes the padding only when the mode is neither approval nor signing.
     */
    private void removePaddingFromRecyclerView(ApproveHandler.ApproveMode approveMode) {
        if (!isInApprovalOrSigningState(approveMode)) {
            removePaddingFromRecyclerView();
        }
    }

    /**
     * Adds the margin on top of the current bottom padding, so the layout's own bottom padding is
     * kept.
     */
    private void addPaddingToRecyclerView() {
        int start = getRecyclerViewPaddingStart();
        int end = getRecyclerViewPaddingEnd();
        int top = mRecyclerView.getPaddingTop();
        int listItemMargin = Utility.convertDpToPixels(getResources(),PADDING_APPROVE_MODE);
        int bottom = mRecyclerView.getPaddingBottom() + listItemMargin;

        mRecyclerView.setPadding(start, top, end, bottom);
        mPaddingAdded = true;
    }

    @Override
    protected boolean shouldTrackAsScreen() {
        return false;
    }

    @Override
    public String viewName() {
        return "Timeline";
    }

    /**
     * Removing the padding here also clears the flag, so the next ongoing-mode setApproveUI adds
     * it again exactly once.
     */
    @Override
    public void onPause() {
        super.onPause();

        if(mPaddingAdded) {
            removePaddingFromRecyclerView();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Affects the toolbar only if called before bindView runs.
     */
    public void setTimeline(boolean timeline) {
        this.mTimeline = timeline;
    }

    @Override
    protected void initPresenter() {
        // Starts the presenter in approval mode only when the arguments ask for it.
        Bundle args = getArguments();
        if (args != null) {
            mPresenter.setApprovalOngoing(args.getBoolean(ARG_APPROVE_MODE, false));
        } else {
            mPresenter.setApprovalOngoing(false);
        }
    }

    /**
     * The dialog is stored so dismissSignDialog can close it later.
     */
    private void showSignVisitsDialog(SignDialog.SignListener signListener) {
        mSignDialog = new SignDialog(getActivity(), signListener, R.string.sign_visits);
        mSignDialog.show();
    }

    /**
     * Off in this base class. Both showTimelineEntries and doAutoScroll check it, so subclasses
     * enable scrolling by overriding it.
     */
    public boolean shouldAutoScroll() {
        return false;
    }

    @Override
    public void showApprovingToast() {
        info(R.string.approving_visits);
    }

    @Override
    public void scrollTo(int position) {
        // An offset of 0 puts the item at the top edge of the list.
        mLinearLayoutManager.scrollToPositionWithOffset(position, 0);
    }

    public ApproveHandler.ApproveMode getApproveMode() {
        return mPresenter.getApproveMode();
    }

    /**
     * Selection state lives in the presenter. This method and isSelectedId only forward to it.
     */
    public void onCheckBoxClicked(String entry) {
        mPresenter.entrySelected(entry);
    }

    public boolean isSelectedId(String id) {
        return mPresenter.isSelectedId(id);
    }

    /**
     * The null check on mPresenter lets this be called before the presenter exists.
     */
    public void doAutoScroll() {
        if(shouldAutoScroll() && mPresenter != null) {
            mPresenter.findScrollPosition(mTimelineEntries);
        }
    }

    /**
     * Shows the blocking update container and a banner with no close icon and no click handler, so
     * the user cannot dismiss it from here.
     */
    @Override
    public void showForceUpdateRequired(Date time) {
        mAdapter.setScheduleUpdateTime(time);
        mForceUpdateContainer.setVisibility(View.VISIBLE);
        mUpdateInfo.setText(getString(R.string.updated_at_time_please_refresh, timeOnly.format(time)));
        mUpdateInfo.setOnClickListener(null);
        mUpdateInfo.setCompoundDrawables(null, null, null, null);
        expandUpdateInfo();
    }

    /**
     * Hides the force-update container in every case. When showNotificationBanner is false, the
     * banner is neither shown nor hidden, so it keeps its current state.
     */
    @Override
    public void showScheduleUpdated(Date time, boolean showNotificationBanner) {
        mForceUpdateContainer.setVisibility(View.GONE);
        mAdapter.setScheduleUpdateTime(time);

        if (showNotificationBanner) {
            mUpdateInfo.setText(getString(R.string.updated_at_time, timeOnly.format(time)));
            mUpdateInfo.setOnClickListener(view -> mPresenter.closeUpdateInfoClicked());
            // The close icon sits at the right, but the click handler covers the whole banner
            // text.
            mUpdateInfo.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    getResources().getDrawable(R.drawable.ic_action_close, null),
                    null
            );

            expandUpdateInfo();
        }
    }

    @Override
    public void hideScheduleUpdated() {
        mForceUpdateContainer.setVisibility(View.GONE);
        collapseUpdateInfo();
    }

    private void expandUpdateInfo() {
        // Returns early when the banner is already visible, so a repeated call does not restart
        // the animation from zero.
        if (mUpdateInfo.getVisibility() == View.VISIBLE) return;

        final int targetHeight = getUpdateInfoHeight();
        // The height is set to zero before the banner becomes visible, so it grows from nothing
        // rather than flashing at full size.
        mUpdateInfo.getLayoutParams().height = 0;
        mUpdateInfo.setVisibility(View.VISIBLE);

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The height follows the elapsed fraction: with a target of 56 px, a time of 0.5
                // gives 28. The last frame uses the exact target, so truncation cannot leave it
                // short.
                mUpdateInfo.getLayoutParams().height = interpolatedTime >= 1
                        ? targetHeight
                        : (int)(targetHeight * interpolatedTime);
                mUpdateInfo.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        a.setDuration(ANIMATION_DURATION);
        mUpdateInfo.startAnimation(a);
    }

    private void collapseUpdateInfo() {
        // Returns early when already gone, so repeated hide calls do nothing.
        if (mUpdateInfo.getVisibility() == View.GONE) return;

        final int initialHeight = getUpdateInfoHeight();

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if(interpolatedTime >= 1){
                    mUpdateInfo.setVisibility(View.GONE);
                }else{
                    ViewGroup.LayoutParams layoutParams = mUpdateInfo.getLayoutParams();
                    // The height shrinks from full to zero. It is not restored afterwards, because
                    // expandUpdateInfo sets it to zero again before showing.
                    layoutParams.height = initialHeight - (int)(initialHeight * interpolatedTime);
                    mUpdateInfo.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        a.setDuration(ANIMATION_DURATION);
        mUpdateInfo.startAnimation(a);
    }

    /**
     * Both animations use the bar_height dimension, rounded to whole pixels, as the full height
     * instead of measuring the banner.
     */
    private int getUpdateInfoHeight() {
        return Math.round(getResources().getDimension(R.dimen.bar_height));
    }
}
