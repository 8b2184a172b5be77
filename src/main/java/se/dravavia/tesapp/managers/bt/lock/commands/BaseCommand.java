package se.dravavia.tesapp.managers.bt.lock.commands;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import se.dravavia.tesapp.managers.bt.BtKey;
import se.dravavia.tesapp.managers.bt.commonlock.LockConnection;

/**
 * One request to a BT lock and the handling of its answer.
 */
public abstract class BaseCommand {

    public abstract int cmdId();

    public void execute(BtKey key, LockConnection connection) throws IOException {
        connection.writeRequest(this);
        handleResponse(key, connection);
    }

    /**
     * Reads the answer, skipping any data, and throws if the lock reported an error.
     */
    protected void handleResponse(BtKey key, LockConnection connection) throws IOException {
        DataInputStream dis = connection.inputStream();
        CommandResponse response = new CommandResponse(dis);
        dis.skipBytes(response.dataLength());
        response.throwLockExceptionIfStatusCodeWithError();
    }

    protected byte[] getParamData() throws IOException {
        return new byte[0];
    }

    public void writeParamData(DataOutputStream dos) throws IOException {
        byte[] data = getParamData();
        dos.writeInt(data.length);
        dos.write(data);
    }
}
