/*
 * Holds one lock log entry as parsed by GetLogCommand: its timestamp, the six address bytes
 * decoded as text, an event-type byte and one more byte. All values are set in the constructor and
 * only read afterward.
 */
package se.dravavia.tesapp.managers.bt.commonlock;

import java.util.Date;

public class LogEntry {

    private Date date;
    private String address;
    private int eventType;
    private int other;

    public LogEntry(Date date, String address, int eventType, int other) {
        this.date = date;
        this.address = address;
        this.eventType = eventType;
        this.other = other;
    }

    public Date date() { return date; }
    public String address() { return address; }
    public int eventType() { return eventType; }
    public int other() { return other; }
}
