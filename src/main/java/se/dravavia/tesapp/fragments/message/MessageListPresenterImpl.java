/*
 * Keeps the inbox view in step with the stored messages. subscribe opens a live query on the
 * session Realm, sorted by SentDate with the newest first, and pushes each emitted result to the
 * view. A refresh only asks the downloader for messages and reports success or failure; the list
 * itself changes only through the live query. Both subscriptions are held in fields so unsubscribe
 * can dispose of them.
 */
package se.dravavia.tesapp.fragments.message;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.realm.Sort;

import javax.inject.Inject;

import se.dravavia.tesapp.data.models.Message;
import se.dravavia.tesapp.data.realm.RealmFactory;
import se.dravavia.tesapp.fragments.base.BasePresenterImpl;
import se.dravavia.tesapp.managers.navigator.Navigator;
import se.dravavia.tesapp.mvp.presenters.MessageListPresenter;
import se.dravavia.tesapp.mvp.views.MessageListView;
import se.dravavia.tesapp.network.RestDataDownloader;

/**
 * The message inbox: shows the stored messages, newest first, as they change and fetches the
 * user's messages from the server (as the message timer does) on refresh.
 */
public class MessageListPresenterImpl extends BasePresenterImpl<MessageListView> implements MessageListPresenter {

    private final RealmFactory mRealmFactory;
    private final RestDataDownloader mRestDataDownloader;
    private final Navigator mNavigator;
    private Disposable mMessages;
    private Disposable mRefresh;

    @Inject
    public MessageListPresenterImpl(RealmFactory realmFactory, RestDataDownloader restDataDownloader,
                                    Navigator navigator) {
        mRealmFactory = realmFactory;
        mRestDataDownloader = restDataDownloader;
        mNavigator = navigator;
    }

    @Override
    public void subscribe() {
        // asFlowable emits the current results and again after each change to them, so the view
        // never has to be told to reload. The null check covers emissions that arrive after the
        // view is detached.
        mMessages = mRealmFactory.getSessionRealm().where(Message.class)
                .sort("SentDate", Sort.DESCENDING).findAll().asFlowable().subscribe(messages -> {
            if (mView != null) {
                mView.showMessages(messages);
            }
        });
    }

    @Override
    public void unsubscribe() {
        // Either field is null when subscribe or a refresh never ran.
        if (mMessages != null) {
            mMessages.dispose();
        }
        if (mRefresh != null) {
            mRefresh.dispose();
        }
    }

    @Override
    public void onRefreshRequested() {
        // The downloaded messages are not used here. The refresh indicator is hidden on both
        // success and error, so it never stays visible.
        mRefresh = mRestDataDownloader.downloadMessages()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(messages -> {
                    if (mView != null) {
                        mView.hideRefresh();
                        mView.showRefreshSuccess();
                    }
                }, error -> {
                    if (mView != null) {
                        mView.hideRefresh();
                        mView.showRefreshFailed();
                    }
                });
    }

    @Override
    public void onMessageSelected(Message message) {
        mNavigator.showMessageDialog(message.getId());
    }
}
