package ru.meldator.crypto;

import java.util.Arrays;

/**
 * Returns a given block unchanged.
 */
public final class PassThroughDigest extends BlockDigest {

    /** Block. */
    private final byte[] block;

    /**
     * Initializes a new instance of the {@link PassThroughDigest} class with
     * specified size of data block.
     *
     * @param blockSize
     *            data block size
     */
    public PassThroughDigest(int blockSize) {
        // The digest length equals the buffer size, so the digest is the input zero-padded to
        // blockSize. For example, with blockSize 4, input 01 02 gives 01 02 00 00.
        super(blockSize, blockSize);
        block = new byte[blockSize];
    }

    /**
     * Because nothing is consumed, input longer than blockSize makes BlockDigest throw
     * BufferOverflowException.
     */
    @Override
    protected final int compress(byte[] data, int offset, int length) {
        // Consumes nothing; data stays in the buffer until the digest is taken.
        return 0;
    }

    @Override
    protected final void resetState() {
        // Clear the previous block.
        Arrays.fill(block, (byte) 0);
    }

    @Override
    protected final void writeDigest(byte[] output, int offset) {
        // Copy the block to the output directly.
        System.arraycopy(block, 0, output, offset, block.length);
    }

    /**
     * Only the first length bytes are copied, and the rest is zeroed, so no input from a previous
     * message survives.
     */
    @Override
    protected final void padBuffer(byte[] input, int offset, int length) {
        // Copy data.
        System.arraycopy(input, 0, block, 0, length);
        // Append zeroes.
        Arrays.fill(block, length, block.length, (byte)0);
    }
}
