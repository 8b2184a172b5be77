/*
 * Connects the colleagues screen to the REST downloader, the local DataManager and the Navigator.
 * onUpdateColleagues starts a download, choosing the all-colleagues call or the default call from
 * the LoadAllColleagues feature, and ColleaguesCallback reports the outcome to the view on the
 * main thread. subscribe listens to the stored colleagues for the session's personnel id and
 * rebuilds the adapter items on every emission. The view reference is set by takeView and cleared
 * by detachView, and the download callbacks check it for null. unsubscribe disposes both the
 * subscription and the download handle without null checks. Both subscribe and onUpdateColleagues
 * must therefore have run before unsubscribe is called.
 */
package se.dravavia.tesapp.fragments.colleauges;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.subscribers.DisposableSubscriber;
import io.realm.RealmResults;

import java.util.ArrayList;

import javax.inject.Inject;

import se.dravavia.tesapp.data.DataManager;
import se.dravavia.tesapp.data.models.ColleagueInfo;
import se.dravavia.tesapp.domain.CheckFeature;
import se.dravavia.tesapp.domain.Dm80Feature;
import se.dravavia.tesapp.managers.login.Session;
import se.dravavia.tesapp.managers.navigator.Navigator;
import se.dravavia.tesapp.mvp.presenters.ColleaguesListPresenter;
import se.dravavia.tesapp.mvp.views.ColleaguesListView;
import se.dravavia.tesapp.network.RestDataDownloader;
import se.dravavia.tesapp.network.callbacks.ColleaguesInfoCallback;
import se.dravavia.tesapp.utils.MainThread;

import timber.log.Timber;

/**
 * Implements the usecases for the list of colleagues.
 */

public class ColleaguesListPresenterImpl implements ColleaguesListPresenter {
    private RestDataDownloader mRestDataDownloader;
    private Session mSession;
    private Navigator mNavigator;
    private CheckFeature mCheckFeature;
    /**
     * Each onUpdateColleagues call overwrites this handle. Only the latest download is therefore
     * disposed by unsubscribe.
     */
    private Disposable mUpdateColleagueSub;
    private ColleaguesListView mView;
    private DisposableSubscriber mColleagueInfoSubscription;
    private final DataManager mDataManager;
    private final MainThread mMainThread;
    /**
     * This flag is read in ColleagueSubscriber.onNext, so a change takes effect from the next
     * emission.
     */
    private boolean mSortByAlarm = false;

    @Inject public ColleaguesListPresenterImpl(final RestDataDownloader restDataDownloader,
                                        final Session session,
                                        final Navigator navigator,
                                        final DataManager dataManager,
                                        final MainThread mainThread,
                                        final CheckFeature checkFeature) {
        mRestDataDownloader = restDataDownloader;
        mSession = session;
        mNavigator = navigator;
        mDataManager = dataManager;
        mMainThread = mainThread;
        mCheckFeature = checkFeature;
    }

    @Override
    public void onUpdateColleagues() {
        // The same feature flag also decides, in onNext, whether colleagues are grouped by
        // department.
        if(mCheckFeature.hasFeature(Dm80Feature.LoadAllColleagues)) {
            mUpdateColleagueSub = mRestDataDownloader.getAllColleaguesInfo(new ColleaguesCallback());
        }else {
            mUpdateColleagueSub = mRestDataDownloader.getColleaguesInfo(new ColleaguesCallback());
        }
    }

    @Override public void onCallColleague(final String phoneNumber) {
        mNavigator.startCallActivity(phoneNumber);
    }

    @Override public void startChatWith(final String personnelCode){
        mNavigator.navigateToChatList(personnelCode);}

    @Override public void onColleagueClicked(final String colleagueId) {
        mNavigator.navigateToColleagueSchedule(colleagueId);
    }

    @Override public void takeView(ColleaguesListView view) {
        mView = view;
        // On attach, the view learns whether LoadAllColleagues is on, which is the same flag that
        // picks the download call.
        view.separateColleagues(mCheckFeature.hasFeature(Dm80Feature.LoadAllColleagues));
    }

    @Override public void detachView() {
        mView = null;
    }

    @Override public void unsubscribe() {
        mColleagueInfoSubscription.dispose();
        mUpdateColleagueSub.dispose();
    }

    @Override public void subscribe() {
        // Emissions are observed on the Android main thread, so onNext can update the view
        // directly.
        mColleagueInfoSubscription = mDataManager
                .getColleaguesInfo(mSession.getPersonnelId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ColleagueSubscriber());
    }

    @Override
    public void setSortByAlarm(boolean sortByAlarm) {
        mSortByAlarm = sortByAlarm;
    }

    private class ColleagueSubscriber extends DisposableSubscriber<RealmResults<ColleagueInfo>> {

        @Override public void onNext(
                final RealmResults<ColleagueInfo> colleagueList) {
            // With LoadAllColleagues on, items are built using the session's department guid.
            // Otherwise the RealmResults are copied into a plain ArrayList, and only the sort flag
            // is applied.
            String mainDepartmentId = mSession.getDepartmentGuid();
            boolean separate = mCheckFeature.hasFeature(Dm80Feature.LoadAllColleagues);
            ArrayList<ColleagueListAdapterItem> colleagueListAdapter;
            if (separate){
                colleagueListAdapter = ColleagueListAdapterAggregator.Companion.getColleagueListAdapter(colleagueList,mainDepartmentId,mSortByAlarm);
            } else {
                colleagueListAdapter = ColleagueListAdapterAggregator.Companion.getColleagueListAdapter(new ArrayList<>(colleagueList),mSortByAlarm);
            }

            // With Chatting on, the unseen-message data from DataManager goes to the view together
            // with the items. Otherwise the single-argument overload is used.
            if (mCheckFeature.hasFeature(Dm80Feature.Chatting)){
                mView.showColleaguesInfo(colleagueListAdapter,mDataManager.getUnSeenCount());
            } else {
                mView.showColleaguesInfo(colleagueListAdapter);
            }
        }

        @Override public void onError(final Throwable e) {
            // Stream errors are only logged, and the view is not told.
            Timber.e(e);
        }

        @Override public void onComplete() {
            Timber.d("Message list subscriber completed");
        }
    }

    private class ColleaguesCallback implements ColleaguesInfoCallback {

        @Override
        public void onColleaguesInfoDownloaded() {
            // The work is posted through MainThread. The null check covers a view that was
            // detached between the download finishing and this post running.
            mMainThread.post(() -> {
                if (mView != null) {
                    mView.hideRefresh();
                    mView.showRefreshSuccess();
                }
                // After a successful download with Chatting on, chat history is fetched for the
                // session user. This happens even when no view is attached.
                if(mCheckFeature.hasFeature(Dm80Feature.Chatting)){
                    mRestDataDownloader.getChatsHistory(mSession.getPersonnelId(),
                            null,0,true
                    );
                }
            });
        }

        @Override
        public void onColleaguesInfoFailed() {
            mMainThread.post(() -> {
                if (mView != null) {
                    mView.hideRefresh();
                    mView.showRefreshFailed();
                }
            });
        }

        @Override
        public void onColleaguesInfoEmpty() {
            // An empty result is reported to the user as a successful refresh, the same way as a
            // normal download.
            mMainThread.post(() -> {
                if (mView != null) {
                    mView.hideRefresh();
                    mView.showRefreshSuccess();
                }
            });
        }
    }
}
