package se.dravavia.tesapp.fragments.visit;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import javax.inject.Inject;

import se.dravavia.tesapp.R;
import se.dravavia.tesapp.di.fragment.FragmentComponent;
import se.dravavia.tesapp.fragments.message.MessageDialog;
import se.dravavia.tesapp.mvp.presenters.RelayPlaybackPresenter;

/**
 * The relay left for a person: who left it, when, its text and its recording, shown as a message
 * whose id is the person's and whose presenter is the relay's.
 */
public class RelayPlaybackDialog extends MessageDialog {

    @Inject RelayPlaybackPresenter mRelayPresenter;

    public static RelayPlaybackDialog newInstance(String personId) {
        RelayPlaybackDialog dialog = new RelayPlaybackDialog();
        dialog.setArguments(MessageDialog.newInstance(personId).getArguments());
        return dialog;
    }

    @Override
    protected void inject(FragmentComponent component) {
        component.inject(this);
        mPresenter = mRelayPresenter;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        super.bindView(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.body)).setText(R.string.no_relay);
        dialog().setTitle(R.string.relay);
    }

    @Override
    public void showMessage(String subject, String sender, String date, String body) {
        super.showMessage(getString(R.string.relay), sender, date, body);
    }

    @Override
    public String viewName() {
        return "Relay Playback";
    }
}
