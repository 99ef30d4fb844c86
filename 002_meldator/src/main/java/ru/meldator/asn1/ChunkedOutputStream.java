/*
 * Collects written bytes in a 1024-byte buffer and passes each full buffer, or on flush a partial
 * one, to the subclass's writeChunk together with the wrapped ListeningOutputStream, which close
 * then closes.
 */
package ru.meldator.asn1;

import java.io.IOException;
import java.io.OutputStream;

abstract class ChunkedOutputStream extends OutputStream {

    /** The target. */
    private final ListeningOutputStream sink;

    /** The buffer. */
    private byte[] buffer;

    /** The count. */
    private int count;

    ChunkedOutputStream(ListeningOutputStream stream) {
        if (stream == null) {
            throw new IllegalArgumentException("{stream} is null");
        }
        sink = stream;
        buffer = new byte[1024];
    }

    abstract void writeChunk(ListeningOutputStream target, byte[] buffer, int offset, int length)
            throws IOException;

    /**
     * Flush buffer.
     *
     * @param force force
     * @throws IOException if an I/O error occurs
     */
    final void flushBuffer(boolean force) throws IOException {
        // A full buffer is always emitted, a partial one only when forced, so an empty buffer
        // never yields a zero-length chunk.
        if ((count == buffer.length) || (force && (count > 0))) {
            writeChunk(sink, buffer, 0, count);
            count = 0;
        }
    }

    @Override
    public void close() throws IOException {
        flush();
        sink.close();
    }

    @Override
    public void flush() throws IOException {
        flushBuffer(true);
        sink.flush();
    }

    @Override
    public void write(int b) throws IOException {
        buffer[count++] = (byte) b;
        flushBuffer(false);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        // The buffer is topped up first so earlier bytes keep their order; if it fills,
        // flushBuffer empties it and count is back to zero.
        int writeLen = (buffer.length - count);
        if (writeLen > len) {
            writeLen = len;
        }
        System.arraycopy(b, off, buffer, count, writeLen);
        count += writeLen;
        flushBuffer(false);

        len -= writeLen;
        off += writeLen;
        // Whole buffer-sized runs go straight from the caller's array: with an empty buffer, len
        // 2500 gives one buffered chunk of 1024, one direct chunk of 1024, and 452 bytes left
        // buffered.
        while (len >= buffer.length) {
            writeChunk(sink, b, off, buffer.length);
            off += buffer.length;
            len -= buffer.length;
        }

        if (len > 0) {
            System.arraycopy(b, off, buffer, count, len);
            count += len;
        }
    }
}
