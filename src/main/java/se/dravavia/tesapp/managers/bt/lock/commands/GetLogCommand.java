/*
 * Downloads a lock's event log in two stages over one connection. The 0x16 request's response
 * gives an unsigned 16-bit entry count, which sizes the logEntries array. Nested GetLogChunk
 * (0x14) requests then run repeatedly, and each one appends the entries from its response at
 * receivedLogCount. The inner classes share both fields with the outer command, so the chunk
 * response writes directly into the outer array.
 */
package se.dravavia.tesapp.managers.bt.lock.commands;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Date;

import se.dravavia.tesapp.managers.bt.BtKey;
import se.dravavia.tesapp.managers.bt.commonlock.LockConnection;
import se.dravavia.tesapp.managers.bt.commonlock.LogEntry;

public class GetLogCommand extends BaseCommand {

    /**
     * Starts as an empty array, so logEntries() returns a zero-length array rather than null
     * before a run.
     */
    private LogEntry[] logEntries = new LogEntry[]{};
    public LogEntry[] logEntries() { return logEntries; }

    private int receivedLogCount;

    @Override
    public int cmdId() {
        return 0x16;
    }

    @Override
    protected void handleResponse(BtKey key, LockConnection connection) throws IOException {
        LogSizeResponse response =
                new LogSizeResponse(connection.inputStream());
        response.throwLockExceptionIfStatusCodeWithError();

        GetLogChunk getLogChunkCmd = new GetLogChunk();
        receivedLogCount = 0;
        // With a count of zero the loop is skipped and no chunk is requested.
        while(receivedLogCount < logEntries.length) {
            int countBefore = receivedLogCount;
            getLogChunkCmd.execute(key, connection);
            // Stops an endless loop if the lock replies with a chunk that holds no entries.
            if (receivedLogCount <= countBefore) {
                throw new IOException("Log chunk contained no entries");
            }
        }
    }

    public class LogSizeResponse extends CommandResponse {
        public LogSizeResponse(DataInputStream dis) throws IOException {
            super(dis);
            int logEntryCount = dis.readUnsignedShort();
            logEntries = new LogEntry[logEntryCount];
        }
    }

    public class GetLogChunk extends BaseCommand {

        @Override
        public int cmdId() {
            return 0x14;
        }

        @Override
        protected void handleResponse(BtKey key, LockConnection connection) throws IOException {
            LogChunkResponse response =
                    new LogChunkResponse(connection.inputStream());
            response.throwLockExceptionIfStatusCodeWithError();
        }

        public class LogChunkResponse extends CommandResponse {
            public LogChunkResponse(DataInputStream dis) throws IOException {
                super(dis);

                // Each entry takes 16 bytes, and integer division drops any remainder; for
                // example, a data length of 40 gives 2 entries.
                int logEntryCount = dataLength() / 16;
                // Append this chunk after the entries already received
                for (int i = 0; i < logEntryCount; i++) {
                    LogEntry entry = readLogEntry(dis);
                    // Extra entries are still read, which keeps the stream aligned, but they are
                    // not stored. For example, with 5 expected and 3 already received, a 4-entry
                    // chunk stores 2 and sets receivedLogCount to 7, which ends the outer loop.
                    if (receivedLogCount + i < logEntries.length) {
                        logEntries[receivedLogCount + i] = entry;
                    }
                }
                receivedLogCount += logEntryCount;
            }

            private LogEntry readLogEntry(DataInputStream dis) throws IOException {
                Date date = readDate(dis);
                byte[] addressBytes = new byte[6];
                dis.readFully(addressBytes);
                // The address bytes are decoded with the platform default charset.
                String address = new String(addressBytes);
                // read() returns 0 to 255 for a byte, or -1 at end of stream.
                int eventType = dis.read();
                int other = dis.read();
                dis.readShort(); // Skipping bytes in between
                return new LogEntry(date, address, eventType, other);
            }
        }
    }

}
