/*
 * Writes each byte to a wrapped stream and copies it, in the same call, to every registered
 * listener stream. It also encodes ASN.1 tag and length headers through that same write path. The
 * size helpers use the same thresholds as writeTag and writeLength, so a size computed in advance
 * matches the bytes written later. Flush and close reach only the wrapped stream.
 */
package ru.meldator.asn1;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

class ListeningOutputStream extends OutputStream {

    /**
     * Listeners are kept in the order added and duplicates are allowed, so a stream added twice
     * receives each byte twice, and removeListener drops only its first occurrence.
     */
    private final List<OutputStream> listeners = new ArrayList<OutputStream>(1);
    private final OutputStream underlyingStream;
    /**
     * When false, close leaves the wrapped stream open for its caller.
     */
    private final boolean closeUnderlying;

    ListeningOutputStream(OutputStream stream, boolean closeUnderlying) {
        if (stream == null)
            throw new IllegalArgumentException("{stream} is null");
        underlyingStream = stream;
        this.closeUnderlying = closeUnderlying;
    }

    /**
     * Counts identifier octets as writeTag emits them: one octet for tags below 31, otherwise a
     * 0x1F lead octet plus one to three base-128 octets. For example, tag 200 needs 1 + 2 = 3.
     * Tags of 2^21 or more fail with AssertionError.
     */
    static int getTagLength(int contentSpecificTag) {
        if (contentSpecificTag < 0x1Fl)
            return 1;
        if (contentSpecificTag < (0x80l << 0))
            return 2;
        if (contentSpecificTag < (0x80l << 7))
            return 3;
        if (contentSpecificTag < (0x80l << 14))
            return 4;
        throw new AssertionError(contentSpecificTag);
    }

    /**
     * Negative (indefinite) lengths and lengths below 128 take one byte. Otherwise the loop
     * narrows a 7-byte mask while the value still fits. For 300 it stops at mask 0xFF with 2
     * bytes, giving 1 + 2 = 3.
     */
    static int getLengthFieldSize(long contentLength) {
        if (contentLength >= 0 && contentLength >= (0x1l << 7)) {
            long mask = 0xFFFFFFFFFFFFFFl;
            int numBytes = 8;
            while ((mask & contentLength) == contentLength) {
                mask >>>= 8;
                --numBytes;
            }
            return numBytes + 1;
        } else {
            return 1;
        }
    }

    final void writeLength(long contentLength) throws IOException {
        if (contentLength < 0) {
            // A negative length means indefinite length, written as the single byte 0x80.
            write(0x80);
        } else if (contentLength < 0x80l) {
            write((byte) contentLength);
        } else {
            long mask = 0xFFFFFFFFFFFFFFl;
            int numBytes = 8;
            while ((mask & contentLength) == contentLength) {
                mask >>>= 8;
                --numBytes;
            }
            // Long form writes 0x80 plus the byte count, then the value in big-endian order, so
            // 300 becomes 0x82 0x01 0x2C.
            write(0x80 | numBytes);
            while (numBytes > 0) {
                --numBytes;
                write((byte) (contentLength >> (numBytes << 3)));
            }
        }
    }

    public final void addListener(OutputStream listener) {
        if (listener == null) {
            throw new IllegalArgumentException("{listener} is null");
        }
        listeners.add(listener);
    }

    final void writeTag(Asn1Tag.Type type, Asn1Tag.Encoding encoding, int contentSpecificTag) throws IOException {
        if (contentSpecificTag < 0x1F) {
            write(type.mask | encoding.mask | contentSpecificTag);
        } else {
            write(type.mask | encoding.mask | 0x1F);

            if (contentSpecificTag < (0x80 << 0)) {
                write(contentSpecificTag);
            } else if (contentSpecificTag < (0x80 << 7)) {
                write(0x80 | (0x7F & (contentSpecificTag >> 7)));
                write(0x7F & contentSpecificTag);
            } else if (contentSpecificTag < (0x80 << 14)) {
                write(0x80 | (0x7F & (contentSpecificTag >> 14)));
                write(0x80 | (0x7F & (contentSpecificTag >> 7)));
                write(0x7F & contentSpecificTag);
            } else {
                throw new AssertionError(contentSpecificTag);
            }
        }
    }

    public final void removeListener(OutputStream listener) {
        if (listener == null) {
            throw new IllegalArgumentException("{listener} is null");
        }
        listeners.remove(listener);
    }

    @Override
    public void close() throws IOException {
        if (closeUnderlying) {
            underlyingStream.close();
        }
    }

    @Override
    public void flush() throws IOException {
        underlyingStream.flush();
    }

    @Override
    public void write(int b) throws IOException {
        underlyingStream.write(b);
        for (OutputStream listener : listeners) {
            listener.write(b);
        }
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        underlyingStream.write(b, off, len);
        for (OutputStream listener : listeners) {
            listener.write(b, off, len);
        }
    }
}
