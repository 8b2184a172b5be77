// Stand-in for net.gotev.sipservice.SipCall of the pjsip-android SIP service library (not served):
// one call of the stand-in call model (SipService), incoming or outgoing.
package net.gotev.sipservice;

import com.dravavia.sipclient.SipClientManager;

import org.pjsip.pjsua2.pjsip_inv_state;

public class SipCall {
    final int id;
    final String accountId;
    final String remoteUri;
    final String displayName;
    final boolean incoming;
    final SipClientManager.CallerType callerType;
    boolean video;
    pjsip_inv_state state = pjsip_inv_state.PJSIP_INV_STATE_NULL;
    long connectTimestamp;
    boolean localMute;
    boolean localVideoMute;
    final StringBuilder dtmf = new StringBuilder();

    SipCall(int id, String accountId, String remoteUri, String displayName, boolean incoming,
            boolean video, SipClientManager.CallerType callerType) {
        this.id = id;
        this.accountId = accountId;
        this.remoteUri = remoteUri;
        this.displayName = displayName;
        this.incoming = incoming;
        this.video = video;
        this.callerType = callerType;
    }

    /** A call is active from the time it is placed or rings until it is disconnected. */
    public boolean isActive() {
        return state != pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED
                && state != pjsip_inv_state.PJSIP_INV_STATE_NULL;
    }
}
