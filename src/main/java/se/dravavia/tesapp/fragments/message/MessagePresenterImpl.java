/*
 * Drives one message dialog from the session Realm. init loads the message by id and hands its
 * fields to show, which also keeps the attachment id for later. A download request first looks for
 * a stored attachment with that id and only asks the downloader when none exists. Both paths end
 * in openAttachment, which shows playback or restores the download button. Download callbacks are
 * posted to the main thread before they touch the view, and closing the dialog marks an unread
 * message read.
 */
package se.dravavia.tesapp.fragments.message;

import android.text.TextUtils;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;

import javax.inject.Inject;

import se.dravavia.tesapp.data.models.Attachment;
import se.dravavia.tesapp.data.models.Message;
import se.dravavia.tesapp.data.realm.RealmFactory;
import se.dravavia.tesapp.fragments.base.BasePresenterImpl;
import se.dravavia.tesapp.mvp.presenters.MessagePresenter;
import se.dravavia.tesapp.mvp.views.MessageView;
import se.dravavia.tesapp.network.RestDataDownloader;
import se.dravavia.tesapp.network.RestDataPoster;
import se.dravavia.tesapp.network.callbacks.AttachmentDownloadCallback;
import se.dravavia.tesapp.utils.MainThread;

/**
 * One message: shows it, downloads and opens its audio attachment, and marks it read (locally and
 * on the server) when the dialog is closed. Attachments and the read mark go to the TES server
 * (RestDataDownloader, RestDataPoster).
 */
public class MessagePresenterImpl extends BasePresenterImpl<MessageView> implements MessagePresenter {

    protected final RealmFactory mRealmFactory;
    protected final RestDataDownloader mDataDownloader;
    protected final RestDataPoster mDataPoster;
    private final AttachmentConverter mAttachmentConverter;
    protected final MainThread mMainThread;
    /**
     * Null when init found no message with the id. Nothing is shown then, and dismissal marks
     * nothing.
     */
    private Message mMessage;
    private String mAttachmentId;

    @Inject
    public MessagePresenterImpl(RealmFactory realmFactory, RestDataDownloader dataDownloader, RestDataPoster dataPoster,
                                AttachmentConverter attachmentConverter, MainThread mainThread) {
        mRealmFactory = realmFactory;
        mDataDownloader = dataDownloader;
        mDataPoster = dataPoster;
        mAttachmentConverter = attachmentConverter;
        mMainThread = mainThread;
    }

    @Override
    public void init(String messageId) {
        mMessage = mRealmFactory.getSessionRealm().where(Message.class).equalTo("id", messageId).findFirst();
        if (mMessage != null) {
            show(mMessage.getSubject(), mMessage.getFrom(), mMessage.getSentDate(), mMessage.getBody(),
                    mMessage.getAttachmentId());
        }
    }

    /**
     * Shows a text with its sender and date, and offers its attachment when it has one.
     */
    protected void show(String subject, String sender, Date sent, String body, String attachmentId) {
        // A missing date shows as an empty string. Otherwise the date and the time both use the
        // short style of the default locale.
        String date = sent == null ? ""
                : DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(sent);
        mView.showMessage(subject, sender, date, body);
        mAttachmentId = attachmentId;
        if (!TextUtils.isEmpty(attachmentId)) {
            mView.showAttachmentDownload();
        }
    }

    @Override
    public void onAttachmentDownloadRequested() {
        mView.showAttachmentDownloadProgress();
        // Copied into a final local so the callbacks open the attachment that was asked for at
        // this moment, even if show sets a new id in the meantime.
        final String attachmentId = mAttachmentId;
        // An attachment already in the Realm is opened straight away without a download.
        if (getAttachment(attachmentId) != null) {
            openAttachment(attachmentId);
            return;
        }
        mDataDownloader.getAttachment(attachmentId, new AttachmentDownloadCallback() {
            @Override
            public void onAttachmentDownloaded() {
                mMainThread.post(() -> openAttachment(attachmentId));
            }

            @Override
            public void onAttachmentDownloadFailed() {
                mMainThread.post(() -> {
                    if (mView != null) {
                        mView.failedDownloadingAttachment();
                        mView.showAttachmentDownload();
                    }
                });
            }
        });
    }

    private Attachment getAttachment(String attachmentId) {
        return mRealmFactory.getSessionRealm().where(Attachment.class).equalTo("AttachmentID", attachmentId)
                .findFirst();
    }

    /**
     * The view may have been detached while the download ran, and then nothing is done. The
     * attachment is read again from the Realm because the download callback carries no data.
     */
    private void openAttachment(String attachmentId) {
        if (mView == null) {
            return;
        }
        Attachment attachment = getAttachment(attachmentId);
        File file = attachment == null ? null : mAttachmentConverter.saveAttachmentToTempFile(attachment);
        // A missing attachment and a failed temp-file save are handled alike: the error is shown
        // and the download button comes back so the user can try again.
        if (file == null) {
            mView.failedOpeningAttachment();
            mView.showAttachmentDownload();
        } else {
            mView.showPlaybackControls(file.getPath());
        }
    }

    @Override
    public void onDialogDismissed() {
        // Messages that are already read skip both the local write and the post.
        if (mMessage != null && !mMessage.isRead()) {
            String id = mMessage.getId();
            // The message is looked up again inside the transaction, through the realm the
            // transaction provides, and changed there. The id string is taken first for that
            // lookup and for the post.
            mRealmFactory.sessionTransaction(realm ->
                    realm.where(Message.class).equalTo("id", id).findFirst().setRead(true));
            mDataPoster.postMessageRead(id);
        }
    }
}
