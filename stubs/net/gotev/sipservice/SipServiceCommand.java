// Stand-in for net.gotev.sipservice.SipServiceCommand of the pjsip-android SIP service library (not
// served), in the form this project's fork had (6-argument makeCall, removeAllAccounts): each
// command goes to the stand-in call model, SipService. The video commands change nothing there,
// as no media flows.
package net.gotev.sipservice;

import android.content.Context;
import android.view.Surface;

public final class SipServiceCommand {
    private SipServiceCommand() {
    }

    /**
     * Each command here runs at once on the caller's thread and sends its broadcasts before it
     * returns, whereas the library's commands start SipService with an Intent and are carried out
     * later by the service.
     */
    public static String setAccount(Context context, SipAccountData sipAccount) {
        return SipService.setAccount(context, sipAccount);
    }

    public static void removeAccount(Context context, String accountID) {
        SipService.removeAccount(context, accountID);
    }

    public static void removeAllAccounts(Context context) {
        SipService.removeAllAccounts(context);
    }

    public static void restartSipStack(Context context) {
        SipService.restart(context);
    }

    public static void getRegistrationStatus(Context context, String accountID) {
        SipService.register(context, accountID);
    }

    public static void refreshRegistration(Context context, String accountID, int regExpTimeout,
                                           String regContactParams) {
        // The expiry timeout and contact parameters are ignored, so this only reports the
        // registration status again.
        SipService.register(context, accountID);
    }

    public static void setDND(Context context, boolean dnd) {
        SipService.setDnd(dnd);
    }

    public static void makeCall(Context context, String accountID, String numberToCall, boolean isVideo,
                                boolean isVideoConference, boolean autoAnswer) {
        SipService.makeCall(context, accountID, numberToCall, isVideo, isVideoConference, autoAnswer);
    }

    public static void acceptIncomingCall(Context context, String accountID, int callID, boolean isVideo) {
        SipService.accept(context, accountID, callID, isVideo);
    }

    public static void declineIncomingCall(Context context, String accountID, int callID) {
        SipService.decline(context, accountID, callID);
    }

    public static void hangUpCall(Context context, String accountID, int callID) {
        SipService.hangUp(context, accountID, callID);
    }

    public static void hangUpActiveCalls(Context context, String accountID) {
        SipService.hangUpAll(context, accountID);
    }

    public static void sendDTMF(Context context, String accountID, int callID, String dtmfTone) {
        SipService.sendDtmf(accountID, callID, dtmfTone);
    }

    public static void setCallMute(Context context, String accountID, int callID, boolean mute) {
        SipService.setMute(accountID, callID, mute);
    }

    public static void setVideoMute(Context context, String accountID, int callID, boolean mute) {
        SipService.setVideoMute(accountID, callID, mute);
    }

    public static void switchVideoCaptureDevice(Context context, String accountID, int callID) {
    }

    public static void setupIncomingVideoFeed(Context context, String accountID, int callID, Surface surface) {
    }

    public static void startVideoPreview(Context context, String accountID, int callID, Surface surface) {
    }

    public static void changeVideoOrientation(Context context, String accountID, int callID, int orientation) {
    }
}
