package ru.meldator.crypto;

import java.nio.BufferOverflowException;
import java.security.DigestException;
import java.security.MessageDigestSpi;
import java.util.Arrays;

/** Message digest that processes input through an internal block buffer. */
public abstract class BlockDigest extends MessageDigestSpi implements Cloneable {

    /** Message digest length, in bytes. */
    private final int digestLength;

    /** Input data buffer. */
    private byte[] buffer;

    /** Number of bytes currently held in the buffer. */
    private int bufferedLength;

    /**
     * Initializes a new instance of the {@link BlockDigest} class with
     * specified digest length and buffer size.
     *
     * @param digestLength
     *            message digest length, in bytes
     * @param paddedBlockLength
     *            buffer size, in bytes
     */
    protected BlockDigest(int digestLength, int paddedBlockLength) {
        // Zero is accepted for both values. With a zero-length buffer, the first single-byte
        // update throws BufferOverflowException.
        if (digestLength < 0) {
            throw new IllegalArgumentException("{digestSize} is negative");
        } else if (paddedBlockLength < 0) {
            throw new IllegalArgumentException("{bufferSize} is negative");
        }

        this.digestLength = digestLength;
        // This array is the only state this class copies on clone; subclasses must copy their own
        // arrays.
        this.buffer = new byte[paddedBlockLength];
    }

    /**
     * Compresses the data block.
     *
     * @param input
     *            input buffer
     * @param offset
     *            input buffer offset
     * @param length
     *            length of data, in bytes
     *
     * @return the number of bytes consumed
     */
    protected abstract int compress(byte[] input, int offset, int length);

    /** Resets the internal state. */
    protected abstract void resetState();

    /** Writes the digest. */
    protected abstract void writeDigest(byte[] output, int offset);

    /**
     * Pads the data block.
     *
     * @param input
     *            input buffer
     * @param offset
     *            input buffer offset
     * @param length
     *            length of data, in bytes
     */
    protected abstract void padBuffer(byte[] input, int offset, int length);

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Clone the object.
        BlockDigest result = (BlockDigest) super.clone();
        // Clone buffer.
        result.buffer = buffer.clone();
        // super.clone is shallow, so without the copy above both digests would write into one
        // buffer.
        return result;
    }

    @Override
    protected final int engineDigest(byte[] buffer, int offset, int length) throws DigestException {
        // Check arguments.
        if (buffer == null) {
            throw new IllegalArgumentException("{digest} is null");
        } else if (offset < 0 || length < 0 || buffer.length < offset + length) {
            // The check covers the whole output range, but only digestLength bytes are written;
            // any extra space is left untouched.
            throw new IndexOutOfBoundsException(String.format("{digest}.length = %d, {offset} = %d, {length} = %d",
                    buffer.length, offset, length));
        } else if (length < digestLength) {
            throw new DigestException(String.format("{length} = %d, but at least %d bytes are required",
                    length, digestLength));
        }

        // Compute digest.
        try {
            // Fill the buffer.
            Arrays.fill(this.buffer, bufferedLength, this.buffer.length, (byte) 0);
            // The tail past bufferedLength is zeroed first, so padBuffer never sees stale bytes
            // from earlier input.
            padBuffer(this.buffer, 0, bufferedLength);

            // Copy digest to the output buffer.
            writeDigest(buffer, offset);

            // Return.
            return digestLength;
        } finally {
            // Reset the state.
            engineReset();
        }
    }

    @Override
    protected final byte[] engineDigest() {
        // Buffer for message digest.
        byte[] digest;

        // Compute digest.
        try {
            // Fill the buffer.
            Arrays.fill(buffer, bufferedLength, buffer.length, (byte) 0);
            padBuffer(buffer, 0, bufferedLength);

            // Create the output buffer.
            digest = new byte[digestLength];

            // Copy digest to the output buffer.
            writeDigest(digest, 0);
        } finally {
            // Reset the state.
            engineReset();
        }

        // Return.
        return digest;
    }

    @Override
    protected final int engineGetDigestLength() {
        return digestLength;
    }

    @Override
    protected final void engineReset() {
        // Reset the buffer.
        Arrays.fill(buffer, (byte) 0);
        // The buffer is zeroed, not merely marked empty, so earlier input does not stay in memory.
        bufferedLength = 0;

        // Reset the internal state.
        resetState();
    }

    @Override
    protected final void engineUpdate(byte input) {
        // Check overflow.
        if (bufferedLength == buffer.length) {
            // A full buffer means compress consumed nothing last time; new input is rejected
            // rather than dropped.
            throw new BufferOverflowException();
        }

        // Update the buffer.
        buffer[bufferedLength] = input;
        bufferedLength++;

        // Compress the buffer.
        if (bufferedLength == buffer.length) {
            // compress returns how many bytes it consumed, and only those are subtracted from the
            // held count.
            bufferedLength -= compress(buffer, 0, buffer.length);
        }
    }

    /**
     * There are three steps. First, top up a partly filled buffer. Next, feed input straight to
     * compress while more than one buffer remains. Then keep the tail in the buffer. For example,
     * with a 32-byte buffer, an empty buffer, 70 input bytes and compress taking 32 per call: two
     * direct calls consume 64 bytes and the last 6 are buffered. An exact 32-byte tail is buffered
     * and compressed there.
     */
    @Override
    protected final void engineUpdate(byte[] input, int offset, int length) {
        // Check arguments.
        if (input == null) {
            throw new IllegalArgumentException("{input} is null");
        } else if (offset < 0 || length < 0 || input.length < offset + length) {
            throw new IndexOutOfBoundsException(String.format("{input}.length = %d, {offset} = %d, {length} = %d",
                    input.length, offset, length));
        }

        // Fill the buffer, if necessary.
        while (bufferedLength > 0 && bufferedLength < buffer.length && length > 0) {
            // Deduce the length of the data block to be copied.
            int n = Math.min(buffer.length - bufferedLength, length);

            // Copy.
            System.arraycopy(input, offset, buffer, bufferedLength, n);

            // Update offset and length.
            offset += n;
            length -= n;

            // Update buffered length.
            bufferedLength += n;

            // Compress.
            if (bufferedLength == buffer.length) {
                bufferedLength -= compress(buffer, 0, buffer.length);
            }
        }

        // Check overflow.
        if (bufferedLength > 0 && length > 0) {
            // Input is left over but the buffer still holds data, so compress freed no room and
            // the input cannot be accepted.
            throw new BufferOverflowException();
        }

        // Compress input, if necessary.
        while (length > buffer.length) {
            // Compress.
            int n = compress(input, offset, length);

            // Check overflow.
            if (n == 0) {
                // A compress that consumes nothing would loop forever here.
                throw new BufferOverflowException();
            }

            // Update offset and length.
            offset += n;
            length -= n;
        }

        // Set the remaining input block, if necessary.
        if (length > 0) {
            // Copy.
            System.arraycopy(input, offset, buffer, bufferedLength, length);

            // Update buffered length and perform the final compression.
            bufferedLength += length;

            // A tail that exactly fills the buffer is compressed at once, so the next update
            // starts with room.
            if (bufferedLength == buffer.length) {
                bufferedLength -= compress(buffer, 0, buffer.length);
            }
        }
    }
}
