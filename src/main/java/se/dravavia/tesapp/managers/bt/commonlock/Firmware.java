/*
 * Holds a firmware image with its version and checksum. writeDescriptorToStream writes the header
 * the lock gets first, and chunks returns a new cursor that hands out the image in slices of at
 * most 128 bytes. Each ChunkEnumeration keeps its own offset, so two enumerations walk the same
 * data independently.
 */
package se.dravavia.tesapp.managers.bt.commonlock;

import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Enumeration;

/**
 * A lock firmware image, sent to the lock as a descriptor and then in chunks.
 */
public class Firmware {
    private static final int MAX_CHUNK_LENGTH = 128;

    private final byte[] mData;
    private final String mVersion;
    private final int mChecksum;

    public Firmware(byte[] data, String version, int checksum) {
        mData = data;
        mVersion = version;
        mChecksum = checksum;
    }

    /**
     * Size (int), checksum (int) and version (UTF).
     */
    public void writeDescriptorToStream(DataOutputStream dos) throws IOException {
        dos.writeInt(mData.length);
        dos.writeInt(mChecksum);
        dos.writeUTF(mVersion);
    }

    public Enumeration<byte[]> chunks() {
        return new ChunkEnumeration();
    }

    public int size() {
        return mData.length;
    }

    public class ChunkEnumeration implements Enumeration<byte[]> {
        private int mIndex;

        @Override
        public boolean hasMoreElements() {
            // An empty image yields no chunks at all.
            return mIndex < mData.length;
        }

        @Override
        public byte[] nextElement() {
            return nextChunk();
        }

        public byte[] nextChunk() {
            // The last chunk may be shorter: a 300-byte image yields 128, 128 and 44 bytes, with
            // the offset going 0, 128, 256, 300.
            int end = Math.min(mIndex + MAX_CHUNK_LENGTH, mData.length);
            byte[] chunk = Arrays.copyOfRange(mData, mIndex, end);
            mIndex = end;
            return chunk;
        }

        public int getCurrentDataIndex() {
            return mIndex;
        }

        public int getMaxChunkLength() {
            return MAX_CHUNK_LENGTH;
        }
    }
}
