package se.dravavia.tesapp.fragments.visit;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import se.dravavia.tesapp.R;
import se.dravavia.tesapp.di.fragment.FragmentComponent;
import se.dravavia.tesapp.fragments.base.SessionFragment;
import se.dravavia.tesapp.fragments.message.AttachmentPlayback;
import se.dravavia.tesapp.mvp.presenters.RelayPlaybackPresenter;
import se.dravavia.tesapp.mvp.views.MessageView;

/**
 * The relay left for a person: who left it, when, its text and its recording.
 */
public class RelayPlaybackDialog extends SessionFragment<RelayPlaybackPresenter, MessageView> implements MessageView {

    private static final String ARG_PERSON_ID = "person_id";

    private View mPlaybackWrapper;
    private ProgressBar mProgress;
    private TextView mBody;
    private TextView mDate;
    private TextView mSender;
    private View mAttachmentView;
    private Button mAttachmentButton;
    private AttachmentPlayback mAttachmentPlayback;

    public static RelayPlaybackDialog newInstance(String personId) {
        RelayPlaybackDialog dialog = new RelayPlaybackDialog();
        Bundle args = new Bundle();
        args.putString(ARG_PERSON_ID, personId);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected void inject(FragmentComponent component) {
        component.inject(this);
    }

    @Override
    protected int layoutToInflate() {
        return R.layout.dialog_message;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        mPlaybackWrapper = view.findViewById(R.id.playback_wrapper);
        mProgress = view.findViewById(R.id.attachment_downloading);
        mAttachmentView = view.findViewById(R.id.audio_attachment);
        mBody = view.findViewById(R.id.body);
        mBody.setText(R.string.no_relay);
        mDate = view.findViewById(R.id.date);
        mSender = view.findViewById(R.id.sender);
        mAttachmentButton = mAttachmentView.findViewById(R.id.attachment_button);
        mAttachmentButton.setOnClickListener(v -> mPresenter.onAttachmentDownloadRequested());
        dialog().setTitle(R.string.relay).setCancelButton(R.string.close)
                .setDismissListener(d -> mPresenter.onDialogDismissed());
    }

    @Override
    protected void initPresenter() {
        mPresenter.init(getArguments().getString(ARG_PERSON_ID));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mAttachmentPlayback != null) {
            mAttachmentPlayback.stopPlayback();
            mAttachmentPlayback = null;
        }
    }

    @Override
    public void showMessage(String subject, String sender, String date, String body) {
        mSender.setText(sender);
        mDate.setText(date);
        mBody.setText(body);
    }

    @Override
    public void showAttachmentDownloadProgress() {
        mAttachmentButton.setVisibility(View.GONE);
        mProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void showAttachmentDownload() {
        mAttachmentView.setVisibility(View.VISIBLE);
        mPlaybackWrapper.setVisibility(View.GONE);
        mProgress.setVisibility(View.GONE);
        mAttachmentButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void showPlaybackControls(String playbackPath) {
        mAttachmentView.setVisibility(View.VISIBLE);
        mPlaybackWrapper.setVisibility(View.VISIBLE);
        mProgress.setVisibility(View.GONE);
        mAttachmentPlayback = new AttachmentPlayback(playbackPath, getActivity(),
                mPlaybackWrapper.findViewById(R.id.play_button), mPlaybackWrapper.findViewById(R.id.stop_button),
                mPlaybackWrapper.findViewById(R.id.player_progressbar), mPlaybackWrapper.findViewById(R.id.player_state));
    }

    @Override
    public void failedOpeningAttachment() {
        error(R.string.failed_opening_attachment);
    }

    @Override
    public void failedDownloadingAttachment() {
        error(R.string.attachment_download_failed);
    }

    @Override
    public String viewName() {
        return "Relay Playback";
    }
}
