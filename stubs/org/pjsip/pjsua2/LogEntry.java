// Stand-in for PJSIP's SWIG binding org.pjsip.pjsua2.LogEntry (native pjsua2, not served): one
// pjsua2 log line.
package org.pjsip.pjsua2;

public class LogEntry {
    private final String msg;

    public LogEntry(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
