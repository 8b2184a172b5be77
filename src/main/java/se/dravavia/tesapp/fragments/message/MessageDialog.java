/*
 * Dialog fragment that shows one message and its audio attachment. newInstance stores the message
 * ID in the arguments, and onViewCreated passes it to the presenter. The presenter then drives the
 * view through showMessage and the attachment states: a download button, a spinner while
 * downloading, and finally playback controls backed by an AttachmentPlayback. Dismissal is
 * reported to the presenter, and detaching stops any playback.
 */
package se.dravavia.tesapp.fragments.message;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import se.dravavia.tesapp.R;
import se.dravavia.tesapp.di.fragment.FragmentComponent;
import se.dravavia.tesapp.fragments.base.SessionFragment;
import se.dravavia.tesapp.mvp.presenters.MessagePresenter;
import se.dravavia.tesapp.mvp.views.MessageView;

public class MessageDialog extends SessionFragment<MessagePresenter, MessageView> implements MessageView {
    private static final String ARG_MESSAGE_ID = "message_id";

    private View mPlaybackWrapper;
    private ProgressBar mProgress;
    private TextView mBody;
    private TextView mDate;
    private TextView mSender;
    private View mAttachmentView;
    private Button mAttachmentButton;
    private AttachmentPlayback attachmentPlayback;

    /**
     * Create the dialog through this method so the message ID travels in the arguments bundle,
     * which survives fragment recreation.
     */
    public static MessageDialog newInstance(String messageId) {
        MessageDialog f = new MessageDialog();

        Bundle arguments = new Bundle();
        arguments.putString(ARG_MESSAGE_ID, messageId);
        f.setArguments(arguments);

        return f;
    }

    @Override
    protected int layoutToInflate() {
        return R.layout.dialog_message;
    }

    @Override
    protected void bindView(View contentView, Bundle savedInstanceState) {
        mPlaybackWrapper = contentView.findViewById(R.id.playback_wrapper);
        mProgress = contentView.findViewById(R.id.attachment_downloading);
        mAttachmentView = contentView.findViewById(R.id.audio_attachment);

        mBody = contentView.findViewById(R.id.body);
        mDate = contentView.findViewById(R.id.date);
        mSender = contentView.findViewById(R.id.sender);

        // Dismissal by the close button or any other way is reported to the presenter.
        dialog().setCancelButton(R.string.close).setDismissListener(d -> mPresenter.onDialogDismissed());

        mAttachmentButton = mAttachmentView.findViewById(R.id.attachment_button);
        mAttachmentButton.setOnClickListener(v ->mPresenter.onAttachmentDownloadRequested());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The ID is read back from the arguments set in newInstance; getArguments is null if the
        // dialog was built any other way.
        mPresenter.init(getArguments().getString(ARG_MESSAGE_ID));
    }

    @Override
    protected void inject(FragmentComponent fragmentComponent) {
        fragmentComponent.inject(this);
    }

    @Override
    public void onDetach() {
        // Stopping playback releases the media player and cancels its timer; the reference is
        // cleared so a later detach does not stop it again.
        super.onDetach();
        if (attachmentPlayback != null) {
            attachmentPlayback.stopPlayback();
            attachmentPlayback = null;
        }
    }

    @Override
    public String viewName() {
        return "Message Dialog";
    }

    @Override public void showMessage(String subject, String sender, String date, String body) {
        dialog().setTitle(subject);
        mSender.setText(sender);
        mDate.setText(date);
        mBody.setText(body);
    }

    @Override
    public void showAttachmentDownloadProgress() {
        // Swaps the download button for the spinner while the download runs.
        mAttachmentButton.setVisibility(View.GONE);
        mProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void showAttachmentDownload() {
        // Starting attachment state: the section is visible with only the download button, and
        // both the spinner and the player are hidden.
        mAttachmentView.setVisibility(View.VISIBLE);
        mPlaybackWrapper.setVisibility(View.GONE);
        mProgress.setVisibility(View.GONE);
        mAttachmentButton.setVisibility(View.VISIBLE);
    }

    @Override public void showPlaybackControls(String playbackPath) {
        mAttachmentView.setVisibility(View.VISIBLE);
        mPlaybackWrapper.setVisibility(View.VISIBLE);
        mProgress.setVisibility(View.GONE);

        // The player views are looked up inside the playback wrapper and handed to a new
        // AttachmentPlayback, which starts preparing the file at playbackPath straight away.
        ProgressBar progressBar = mPlaybackWrapper.findViewById(R.id.player_progressbar);
        ImageButton playButton = mPlaybackWrapper.findViewById(R.id.play_button);
        ImageButton stopButton = mPlaybackWrapper.findViewById(R.id.stop_button);
        TextView playerState = mPlaybackWrapper.findViewById(R.id.player_state);
        attachmentPlayback = new AttachmentPlayback(playbackPath, getActivity(), playButton, stopButton, progressBar,
                playerState);
    }

    @Override public void failedOpeningAttachment() {
        error(R.string.failed_opening_attachment);
    }

    @Override public void failedDownloadingAttachment() {
        error(R.string.attachment_download_failed);
    }
}
