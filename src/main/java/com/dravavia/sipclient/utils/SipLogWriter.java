/*
 * Forwards the message text of each pjsua2 log entry to Logger.debug under the tag "SipLogWriter",
 * passing on no other part of the entry.
 */
package com.dravavia.sipclient.utils;

import net.gotev.sipservice.Logger;

import org.pjsip.pjsua2.LogEntry;
import org.pjsip.pjsua2.LogWriter;

public class SipLogWriter extends LogWriter {

    @Override
    public void write(LogEntry logEntry) {
        Logger.debug("SipLogWriter", logEntry.getMsg());
    }
}
