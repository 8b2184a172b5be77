/*
 * Drives the positions screen. It requests positions from the REST downloader, repeats that
 * request every five seconds while subscribed, and passes the persisted positions to the view
 * whenever the local store emits. Data reaches the view only through the persisted stream, and the
 * presenter never forwards downloaded data itself. User-requested updates pass a FeedbackCallback
 * whose outcome is posted to the main thread to stop the refresh indicators and report success or
 * failure. takeView must precede store emissions, and subscribe must precede unsubscribe, because
 * both paths use fields set there.
 */
package se.dravavia.tesapp.fragments.tablet;

import android.os.Handler;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.subscribers.DisposableSubscriber;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import se.dravavia.tesapp.data.DataManager;
import se.dravavia.tesapp.data.models.CareRecipientPosition;
import se.dravavia.tesapp.network.RestDataDownloader;
import se.dravavia.tesapp.network.callbacks.CareRecipientsPositionsCallback;
import se.dravavia.tesapp.utils.MainThread;

import timber.log.Timber;

public class CareRecipientsPositionsPresenterImpl implements CareRecipientsPositionsPresenter {

    RestDataDownloader mRestDataDownloader;

    private CareRecipientsPositionsView mView;
    /**
     * MainThread is stored as a Handler, so the assignment compiles only because MainThread is a
     * Handler type.
     */
    private final Handler mMainThread;
    private final DataManager mPersistedDataManager;
    private DisposableSubscriber<RealmResults<CareRecipientPosition>> mPersistedCareRecipientsPositionsChangedSubscriber;
    /**
     * Overwritten on every update call, so only the latest download's Disposable is kept.
     */
    private Disposable mNewCareRecipientsPositionsReceivedSubscription;
    private Disposable mIntervalRefreshSubscriber;

    @Inject
    public CareRecipientsPositionsPresenterImpl(RestDataDownloader restDataDownloader,
                                MainThread mainThread, DataManager dataManager) {

        mRestDataDownloader = restDataDownloader;
        mMainThread = mainThread;
        mPersistedDataManager = dataManager;
    }

    @Override
    public void onUpdateCareRecipientsPositions(boolean userRequested) {
        // A null callback marks a background refresh, which sends no feedback to the view.
        CareRecipientsPositionsCallback careRecipientsPositionsCallback = null;
        if (userRequested) {
            careRecipientsPositionsCallback = new FeedbackCallback();
        }
        mNewCareRecipientsPositionsReceivedSubscription = mRestDataDownloader.getCareRecipientsPositions(careRecipientsPositionsCallback);
    }

    @Override
    public void takeView(CareRecipientsPositionsView view) {
        mView = view;
    }
    
    @Override
    public void detachView() {
        mView = null;
    }

    @Override
    public void unsubscribe() {
        // All three fields start null, so this needs subscribe and at least one update call to
        // have run first.
        mPersistedCareRecipientsPositionsChangedSubscriber.dispose();
        mNewCareRecipientsPositionsReceivedSubscription.dispose();
        mIntervalRefreshSubscriber.dispose();
    }

    /**
     * The interval's first tick comes after five seconds, so the first load relies on
     * initPresenter. Ticks run on RxJava's computation scheduler, so polled downloads are
     * requested off the main thread.
     */
    @Override
    public void subscribe() {

        // Refresh care recipients positions from server every five seconds.
        mIntervalRefreshSubscriber = Observable.interval(5, TimeUnit.SECONDS)
                .doOnNext(aLong -> onUpdateCareRecipientsPositions(false))
                .subscribe();

        // Register a change listener to the persisted care recipients positions list.
        mPersistedCareRecipientsPositionsChangedSubscriber = mPersistedDataManager.getCareRecipientPositions()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new PersistedCareRecipientsPositionsChangedSubscription());
    }


    /**
     * observeOn puts onNext on the main thread. Unlike the feedback path, onNext does not check
     * for a detached view, so mView must be set whenever the store emits.
     */
    private class PersistedCareRecipientsPositionsChangedSubscription
            extends DisposableSubscriber<RealmResults<CareRecipientPosition>> {

        @Override
        public void onComplete() {
            Timber.d("CareRecipientsPositions list subscriber completed");
        }

        @Override
        public void onError(Throwable e) {
            Timber.e(e);
        }

        @Override
        public void onNext(RealmResults<CareRecipientPosition> careRecipientPositions) {

            // Every position is wrapped, invalid ones included; the adapter collapses those rows.
            ArrayList<CareRecipientPositionListAdapterItem> careRecipientPositionListAdapterItems = new ArrayList<>();

            // Wrap each position in a list item
            for (CareRecipientPosition careRecipientPosition : careRecipientPositions) {
                careRecipientPositionListAdapterItems.add(new CareRecipientPositionListAdapterItem(careRecipientPosition));
            }

            mView.showCareRecipientsPositions(careRecipientPositionListAdapterItems);
        }
    }

    /**
     * Used only for user-requested updates. Each outcome posts to the main thread before touching
     * the view and does nothing when the view has been detached.
     */
    private class FeedbackCallback implements CareRecipientsPositionsCallback {

        @Override
        public void onCareRecipientsPositionsDownloaded() {
            onSuccessfulRefresh();
        }

        @Override
        public void onCareRecipientsPositionsFailed() {
            mMainThread.post(() -> {
                if (mView != null) {
                    mView.hideRefresh();
                    mView.showRefreshFailed();
                }
            });
        }

        @Override
        public void onCareRecipientsPositionsEmpty() {
            // An empty result is reported as a successful refresh, the same as a download.
            onSuccessfulRefresh();
        }

        private void onSuccessfulRefresh() {
            mMainThread.post(() -> {
                if (mView != null) {
                    mView.hideRefresh();
                    mView.showRefreshSuccess();
                }
            });
        }
    }
}
