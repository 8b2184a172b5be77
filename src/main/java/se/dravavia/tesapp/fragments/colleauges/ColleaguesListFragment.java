/*
 * Shows the user's colleagues in a RecyclerView and lets the user refresh, call, chat with or open
 * the schedule of a colleague, handing every action to the presenter. Two SwipeRefreshLayouts
 * exist: one wraps the list and the other is the placeholder shown when the adapter is empty, and
 * both start the same presenter download. initPresenter reads the sort-by-alarm flag from the
 * fragment arguments, opens a progress dialog and starts the first download. It relies on the
 * dialog built in bindView. The presenter then calls back through the ColleaguesListView methods
 * to fill the adapter, stop the spinners and show a success or error message. While the fragment
 * is resumed, a NotificationManager callback re-runs the presenter's subscribe on the UI thread.
 */
package se.dravavia.tesapp.fragments.colleauges;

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

import javax.inject.Inject;

import se.dravavia.tesapp.R;
import se.dravavia.tesapp.data.models.ChatMessageUnseen;
import se.dravavia.tesapp.data.models.ColleagueInfo;
import se.dravavia.tesapp.di.fragment.FragmentComponent;
import se.dravavia.tesapp.domain.CheckFeature;
import se.dravavia.tesapp.domain.Dm80Feature;
import se.dravavia.tesapp.fragments.base.SessionFragment;
import se.dravavia.tesapp.managers.NotificationManager;
import se.dravavia.tesapp.mvp.presenters.ColleaguesListPresenter;
import se.dravavia.tesapp.mvp.views.ColleaguesListView;

/**
 * Presents a list of colleagues.
 */

public class ColleaguesListFragment extends SessionFragment<ColleaguesListPresenter, ColleaguesListView>
        implements ColleaguesListView, ColleaguesListAdapter.OnItemClickListener {
    /**
     * The progress dialog closes on its own after 20000 ms, that is 20 seconds, even if the
     * presenter never calls hideRefresh.
     */
    private static final long PROGRESS_TIMEOUT = 20000;
    private static final String SORT_BY_ALARM_KEY = "SORT_BY_ALARM";
    private SwipeRefreshLayout mSwipeContainer;
    private SwipeRefreshLayout mEmptySwipe;
    private ProgressDialog mProgressDialog;
    /**
     * This handler is bound to the main looper, so the delayed hideProgress from showProgress runs
     * on the UI thread.
     */
    private Handler mUIHandler = new Handler(Looper.getMainLooper());
    private ColleaguesListAdapter mSelectAdapter;

    @Inject public CheckFeature mFeature;
    @Inject NotificationManager mNotificationManager;

    /**
     * The flag is stored in the argument bundle and read back in initPresenter. A fragment created
     * without arguments therefore sorts as if the flag were false.
     */
    public static ColleaguesListFragment newInstance(boolean sortByAlarm){
        Bundle args = new Bundle();
        args.putBoolean(SORT_BY_ALARM_KEY, sortByAlarm);
        ColleaguesListFragment fragment = new ColleaguesListFragment();
        fragment.setArguments(args);
        return fragment;
    }
    /**************************************** LifeCycle ****************************************/

    @Override public void onResume(){
        super.onResume();
        // The flag and the callback are set only between onResume and onPause, because onPause
        // clears both. When the callback fires, it hops to the UI thread through the activity and
        // re-subscribes the presenter.
        mNotificationManager.setIsInColleagueListFragment(true);
        mNotificationManager.setShowNotificationCallBack(
                () -> getActivity().runOnUiThread(
                        () -> mPresenter.subscribe()));
    }

    @Override public void onPause(){
        super.onPause();
        mNotificationManager.setIsInColleagueListFragment(false);
        mNotificationManager.setShowNotificationCallBack(null);
    }
    /**************************************** LifeCycle ****************************************/

    /**************************************** ColleaguesListView ****************************************/

    @Override
    public void showColleaguesInfo(List<ColleagueListAdapterItem> colleagueInfos) {
        showColleaguesInfo(colleagueInfos, null);
    }

    @Override
    public void showColleaguesInfo(List<ColleagueListAdapterItem> colleagueListAdapterItems,
                                   List<ChatMessageUnseen> unSeenList) {
        // The adapter is cleared before the new items are set. The unseen list is null when the
        // single-argument overload is used. The empty placeholder is toggled afterwards so that it
        // matches the new item count.
        mSelectAdapter.clear();
        mSelectAdapter.setList(colleagueListAdapterItems,unSeenList);
        checkAdapterIsEmpty();
    }

    @Override
    public void hideRefresh() {
        // Both spinners are stopped because either swipe layout may have started the refresh. The
        // progress dialog from the initial load is also closed here.
        mEmptySwipe.setRefreshing(false);
        mSwipeContainer.setRefreshing(false);
        hideProgress();
    }

    /**
     * @param flag True if all colleagues are loaded.
     */
    @Override public void separateColleagues(boolean flag) {
    }

    @Override
    public void showRefreshSuccess() {
        success(R.string.list_updated);
    }

    @Override
    public void showRefreshFailed() {
        error(R.string.list_update_error);
    }

    /**************************************** ColleaguesListView ****************************************/

    /**************************************** SessionFragment ****************************************/

    @Override protected void inject(FragmentComponent component) {
        component.inject(this);
    }

    @Override protected int layoutToInflate() {
        return R.layout.fragment_colleagues;
    }

    @Override protected void bindView(View view, Bundle savedInstanceState) {
        mEmptySwipe = view.findViewById(R.id.empty_swipe);
        // Pulling on the empty placeholder runs the same download as the list's swipe container,
        // so the user can retry when nothing is shown.
        mEmptySwipe.setOnRefreshListener(mPresenter::onUpdateColleagues);

        // Tapping outside the dialog does not cancel it. A cancel, such as a back press, goes to
        // onCancelProgress, which leaves the screen.
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setOnCancelListener(this::onCancelProgress);
        mProgressDialog.setMessage(getString(R.string.updating_colleague_status));

        RecyclerView listView = view.findViewById(R.id.list_colleagues);
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The three feature flags are read only once, when the view is bound. A feature change
        // after that point does not reach the adapter until the view is bound again.
        mSelectAdapter = new ColleaguesListAdapter(getActivity(),
                mFeature.hasFeature(Dm80Feature.Chatting),
                mFeature.hasFeature(Dm80Feature.Presence),
                mFeature.hasFeature(Dm80Feature.ColleaguesSchedule));
        listView.setAdapter(mSelectAdapter);
        mSelectAdapter.setOnItemClickListener(this);

        mSwipeContainer = view.findViewById(R.id.swipe_container);
        mSwipeContainer.setOnRefreshListener(mPresenter::onUpdateColleagues);
        mSwipeContainer.setClickable(false);
    }

    @Override protected void initPresenter() {
        boolean sortByAlarm = false;
        // sortByAlarm becomes true only when arguments exist and hold true under
        // SORT_BY_ALARM_KEY. It stays false in every other case.
        if (getArguments() != null && getArguments().getBoolean(SORT_BY_ALARM_KEY, false)) {
            sortByAlarm = true;
        }
        // The sort mode is set before the download starts, so the presenter's subscriber already
        // uses it for the first list it builds.
        mPresenter.setSortByAlarm(sortByAlarm);
        showProgress();
        mPresenter.onUpdateColleagues();
    }
    /**************************************** SessionFragment ****************************************/

    private void checkAdapterIsEmpty() {
        // The placeholder is shown only when the adapter has zero items. A single item is enough
        // to hide it.
        if (mSelectAdapter.getItemCount() == 0) {
            mEmptySwipe.setVisibility(View.VISIBLE);
        } else {
            mEmptySwipe.setVisibility(View.GONE);
        }
    }

    private void showProgress() {
        mProgressDialog.show();
        // The timeout is posted on every call and is never removed. If hideRefresh closes the
        // dialog first, this later call simply runs hideProgress again.
        mUIHandler.postDelayed(this::hideProgress, PROGRESS_TIMEOUT);
    }

    private void hideProgress() {
        // The delayed timeout can fire after the fragment has left. Dismissing therefore happens
        // only while attached to an activity that is not destroyed.
        if (getActivity() != null && !getActivity().isDestroyed()) {
            mProgressDialog.dismiss();
        }
    }

    private void onCancelProgress(DialogInterface dialogInterface) {
        // Cancelling the dialog pops the back stack and leaves this screen. Nothing happens if
        // there is no fragment manager.
        if (getFragmentManager() != null) {
            getFragmentManager().popBackStack();
        }
    }

    @Override public String viewName() {
        return "Colleagues List";
    }

    @Override
    public void onPhoneCallClicked(String phoneNumber) {
        mPresenter.onCallColleague(phoneNumber);
    }

    @Override
    public void onColleagueScheduleClicked(String colleagueId) {
        mPresenter.onColleagueClicked(colleagueId);
    }

    @Override
    public void onChatClicked(ColleagueInfo colleagueInfo) {
        // Chat taps are ignored unless the Chatting feature is on. The presenter receives the
        // colleague's personnel code rather than the colleague id.
        if(mFeature.hasFeature(Dm80Feature.Chatting)){
            mPresenter.startChatWith(colleagueInfo.getPersonnelCode());
        }

    }
}
