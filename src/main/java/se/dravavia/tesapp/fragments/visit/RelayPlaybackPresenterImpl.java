package se.dravavia.tesapp.fragments.visit;

import javax.inject.Inject;

import se.dravavia.tesapp.data.models.PerformerRelay;
import se.dravavia.tesapp.data.realm.RealmFactory;
import se.dravavia.tesapp.fragments.message.AttachmentConverter;
import se.dravavia.tesapp.fragments.message.MessagePresenterImpl;
import se.dravavia.tesapp.mvp.presenters.RelayPlaybackPresenter;
import se.dravavia.tesapp.network.RestDataDownloader;
import se.dravavia.tesapp.network.RestDataPoster;
import se.dravavia.tesapp.network.callbacks.RelayDownloadCallback;
import se.dravavia.tesapp.utils.MainThread;

/**
 * Fetches the relay left for a person and shows it with its recording (the REST server has no
 * path for acknowledging it).
 */
public class RelayPlaybackPresenterImpl extends MessagePresenterImpl implements RelayPlaybackPresenter {

    private final RestDataDownloader mRestDataDownloader;
    private String mPersonId;

    @Inject
    public RelayPlaybackPresenterImpl(RealmFactory realmFactory, RestDataDownloader restDataDownloader,
                                      RestDataPoster restDataPoster, AttachmentConverter attachmentConverter,
                                      MainThread mainThread) {
        super(realmFactory, restDataDownloader, restDataPoster, attachmentConverter, mainThread);
        mRestDataDownloader = restDataDownloader;
    }

    @Override
    public void init(String personId) {
        mPersonId = personId;
        mRestDataDownloader.getRelay(personId, new RelayDownloadCallback() {
            @Override
            public void onRelayInfoDownloaded() {
                mMainThread.post(() -> showRelay());
            }

            @Override
            public void onNoRelayAvailable() {
                // The dialog says no relay has been left from the start, and nothing shown is acknowledged.
            }

            @Override
            public void onRelayInfoDownloadFailed() {
                mMainThread.post(() -> {
                    if (mView != null) {
                        mView.failedDownloadingAttachment();
                    }
                });
            }
        });
    }

    private void showRelay() {
        if (mView == null) {
            return;
        }
        PerformerRelay relay = mRealmFactory.getSessionRealm().where(PerformerRelay.class)
                .equalTo("PersonId", mPersonId).findFirst();
        if (relay == null) {
            return;
        }
        show(null, relay.getFrom(), relay.getCreated(), relay.getText(), relay.getAttachmentId());
    }

    @Override
    public void onDialogDismissed() {
        // The REST server has no path for acknowledging a relay that was shown.
    }
}
