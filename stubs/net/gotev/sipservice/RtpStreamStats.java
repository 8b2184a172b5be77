// Stand-in for net.gotev.sipservice.RtpStreamStats of the pjsip-android SIP service library (not
// served): the RTP statistics of one direction of a call. The app only passes it on, and the
// stand-in call model sends no call statistics.
package net.gotev.sipservice;

public class RtpStreamStats {
}
