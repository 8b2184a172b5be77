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

public class OutgoingCallFragment extends Fragment {
    View view;
    String accountID;
    String displayName;
    int callId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_sip_call_outgoing, container, false);

        ImageButton mHangupCall = view.findViewById(R.id.button_hangup_out_calling);
        mHangupCall.setOnClickListener(view -> SipServiceCommand.declineIncomingCall(getContext(), accountID, callId));

        return view;
    }


    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        accountID = requireArguments().getString("AccountID");
        callId = requireArguments().getInt("CallID");
        displayName = requireArguments().getString("DisplayName");

        TextView displayNameText = view.findViewById(R.id.callerUri_out_calling);
        displayNameText.setText(displayName);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
