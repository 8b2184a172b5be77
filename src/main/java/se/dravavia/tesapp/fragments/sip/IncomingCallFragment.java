package se.dravavia.tesapp.fragments.sip;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import net.gotev.sipservice.SipServiceCommand;

import se.dravavia.tesapp.R;

public class IncomingCallFragment extends Fragment {
    View view;
    String accountID;
    String displayName;
    int callId;
    boolean isVideo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_sip_call_incoming, container, false);

        ImageButton mAcceptCall = view.findViewById(R.id.button_accept);
        mAcceptCall.setOnClickListener(view -> SipServiceCommand.acceptIncomingCall(getContext(), accountID, callId, isVideo));

        ImageButton mDeclineCall = view.findViewById(R.id.button_hangup);
        mDeclineCall.setOnClickListener(view -> SipServiceCommand.declineIncomingCall(getContext(), accountID, callId));

        return view;
    }

    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        accountID = requireArguments().getString("AccountID");
        callId = requireArguments().getInt("CallID");
        isVideo = requireArguments().getBoolean("IsVideo");
        displayName = requireArguments().getString("DisplayName");

        TextView displayNameText = view.findViewById(R.id.callerUri);
        displayNameText.setText(displayName);
    }

    public void acceptCall(View view) {
        SipServiceCommand.acceptIncomingCall(getContext(), accountID, callId, isVideo);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
