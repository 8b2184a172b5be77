package se.dravavia.tesapp.fragments.message;

import io.reactivex.disposables.Disposable;
import io.realm.Sort;

import javax.inject.Inject;

import se.dravavia.tesapp.data.realm.RealmFactory;
import se.dravavia.tesapp.data.models.Message;
import se.dravavia.tesapp.managers.navigator.Navigator;
import se.dravavia.tesapp.mvp.presenters.MessageListPresenter;
import se.dravavia.tesapp.mvp.views.MessageListView;
import se.dravavia.tesapp.network.DataDownloader;
import se.dravavia.tesapp.network.callbacks.DataReadyCallback;
import se.dravavia.tesapp.utils.MainThread;

/**
 * The message inbox: shows the stored messages, newest first, as they change and fetches new ones
 * on refresh.
 */
public class MessageListPresenterImpl implements MessageListPresenter {

    private final RealmFactory mRealmFactory;
    private final DataDownloader mDataDownloader;
    private final Navigator mNavigator;
    private final MainThread mMainThread;
    private MessageListView mView;
    private Disposable mMessages;

    @Inject
    public MessageListPresenterImpl(RealmFactory realmFactory, DataDownloader dataDownloader,
                                    Navigator navigator, MainThread mainThread) {
        mRealmFactory = realmFactory;
        mDataDownloader = dataDownloader;
        mNavigator = navigator;
        mMainThread = mainThread;
    }

    @Override
    public void takeView(MessageListView view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
    }

    @Override
    public void subscribe() {
        mMessages = mRealmFactory.getSessionRealm().where(Message.class)
                .sort("SentDate", Sort.DESCENDING).findAll().asFlowable().subscribe(messages -> {
            if (mView != null) {
                mView.showMessages(messages);
            }
        });
    }

    @Override
    public void unsubscribe() {
        if (mMessages != null) {
            mMessages.dispose();
        }
    }

    @Override
    public void onRefreshRequested() {
        mDataDownloader.fetchNewMessages(new DataReadyCallback() {
            @Override
            public void onDataReady() {
                mMainThread.post(() -> {
                    if (mView != null) {
                        mView.hideRefresh();
                        mView.showRefreshSuccess();
                    }
                });
            }

            @Override
            public void onFailure() {
                mMainThread.post(() -> {
                    if (mView != null) {
                        mView.hideRefresh();
                        mView.showRefreshFailed();
                    }
                });
            }
        });
    }

    @Override
    public void onMessageSelected(Message message) {
        mNavigator.showMessageDialog(message.getId());
    }
}
