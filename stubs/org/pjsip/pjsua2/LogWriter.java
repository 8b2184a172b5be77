// Stand-in for PJSIP's SWIG binding org.pjsip.pjsua2.LogWriter (native pjsua2, not served): the
// receiver of pjsua2 log entries.
package org.pjsip.pjsua2;

public abstract class LogWriter {
    public abstract void write(LogEntry entry);
}
