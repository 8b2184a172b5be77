/*
 * Flashes new firmware to a lock and then waits for the lock to come back. The 0x3D request
 * carries the firmware descriptor, and after an OK status WriteFirmware streams the image as
 * fixed-size 0x3E frames while reporting progress. If the upgrade was not cancelled, a 0x3F
 * request finalizes it. The command then closes the connection and polls reopenUpgrade every two
 * seconds until it succeeds, the 180-second window runs out, or isCancelled is set. Shared state:
 * the nested commands read the outer firmware, isCancelled and observer fields.
 */
package se.dravavia.tesapp.managers.bt.lock.commands;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import se.dravavia.tesapp.data.models.TBDN;
import se.dravavia.tesapp.managers.bt.BtKey;
import se.dravavia.tesapp.managers.bt.commonlock.Firmware;
import se.dravavia.tesapp.managers.bt.commonlock.LockConnection;
import se.dravavia.tesapp.managers.bt.commonlock.LockException;
import se.dravavia.tesapp.managers.bt.commonlock.TimedOutException;
import se.dravavia.tesapp.managers.bt.lock.ProgressObserver;

import timber.log.Timber;

public class UpgradeCommand extends LongRunningCommand {

    private Firmware firmware;
    private LoginCommand loginCmd;

    public UpgradeCommand(Firmware fw, LoginCommand loginCmd) {
        super(120 * 1000L);
        firmware = fw;
        this.loginCmd = loginCmd;
    }

    private ProgressObserver observer;
    public void setProgressObserver(ProgressObserver observer) { this.observer = observer; }
    /**
     * Progress is given in thousandths of the firmware size. If no observer is set, updates are
     * silently dropped.
     */
    private void notifyProgressObserver(int progress) {
        if (observer != null) {
            observer.onProgressChanged(progress);
        }
    }

    @Override
    protected byte[] getParamData() throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        firmware.writeDescriptorToStream(dos);
        return bos.toByteArray();
    }

    @Override
    public void handleResponse(BtKey key, LockConnection connection) throws IOException {
        CommandResponse response =
                new CommandResponse(connection.inputStream());
        response.throwLockExceptionIfStatusCodeWithError();
        
        WriteFirmware writeCmd = new WriteFirmware();
        writeCmd.execute(key, connection);
        // A cancel during writing skips finalizing. The command still closes the connection, but
        // the reconnect loop is then skipped and LockException is thrown.
        if (!isCancelled) {
            FinalizeFirmwareUpgrade finalizeCmd = new FinalizeFirmwareUpgrade();
            finalizeCmd.execute(key, connection);
        }
        
        // Sleep for 0.5 seconds.
        try {
            Thread.sleep(500);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }
        connection.close();
        
        // The deadline counts from the close. Each attempt follows a two-second sleep, so there
        // are at most about 90 attempts before TimedOutException.
        long timeWhenToCancelReopen = System.currentTimeMillis() + 180 * 1000;

        // Keep trying to reconnect...
        while (!isCancelled) {
            // Sleep for two seconds.
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e1) {
                // Restores the thread's interrupt flag before reporting the interrupt as a
                // cancellation.
                Thread.currentThread().interrupt();
                throw new LockException("Upgrade cancelled.");
            }

            if (System.currentTimeMillis() > timeWhenToCancelReopen) {
                throw new TimedOutException();
            }

            try {
                connection.reopenUpgrade();
                // The first successful reopen ends the command normally.
                return;
            } catch (IOException e) {
                Timber.i("Retrying in two seconds...");
            }
        }

        // Reached only when isCancelled is set while waiting to reconnect.
        throw new LockException("Upgrade cancelled.");
    }

    public class WriteFirmware extends BaseCommand {

        Firmware.ChunkEnumeration chunksEnum;

        /**
         * Replaces the single-request execute with one request per chunk on the same connection.
         * Each response must report OK before the next chunk is sent, and cancellation is checked
         * between chunks. As a progress example, a data index of 5000 in a 20000-byte image
         * reports 250.
         */
        public void execute(BtKey tbdn, LockConnection connection) throws IOException {
            chunksEnum = (Firmware.ChunkEnumeration) firmware.chunks();
            while (chunksEnum.hasMoreElements() && !isCancelled) {
                connection.writeRequest(this);

                CommandResponse response =
                        new CommandResponse(connection.inputStream());
                response.throwLockExceptionIfStatusCodeWithError();
                notifyProgressObserver(chunksEnum.getCurrentDataIndex() * 1000 / firmware.size());
            }
        }

        @Override
        public int cmdId() {
            return 0x3E;
        }

        @Override
        public void writeParamData(DataOutputStream dos) throws IOException {
            // Length: data index (4) + chunk length (2) + max chunk length
            int currentDataIndex = chunksEnum.getCurrentDataIndex();
            byte[] chunk = chunksEnum.nextChunk();
            int chunkLength = chunk.length;
            // Every frame declares the same length, whether the chunk is full or short.
            dos.writeInt(chunksEnum.getMaxChunkLength() + 6);
            dos.writeInt(currentDataIndex);
            dos.writeShort(chunkLength);
            dos.write(chunk, 0, chunkLength);

            // Short chunks are padded with 0xFF up to the maximum length. For example, with a
            // maximum of 128, a final chunk of 50 bytes writes a declared length of 134, the
            // index, 50, the 50 data bytes and 78 bytes of padding.
            if (chunkLength < chunksEnum.getMaxChunkLength()) {
                byte[] padding = new byte[chunksEnum.getMaxChunkLength() - chunkLength];
                for (int i = 0; i < padding.length; i++) {
                    padding[i] = (byte) 0xff;
                }
                dos.write(padding);
            }
        }
    }

    public class FinalizeFirmwareUpgrade extends BaseCommand {
        @Override
        public int cmdId() {
            return 0x3F;
        }
    }

    /**
     * Command id 0x3C with BaseCommand's default request and response handling.
     */
    public class GetFirmwareVersion extends BaseCommand {
        @Override
        public int cmdId() {
            return 0x3C;
        }
    }

    @Override
    public int cmdId() {
        return 0x3D;
    }
}
