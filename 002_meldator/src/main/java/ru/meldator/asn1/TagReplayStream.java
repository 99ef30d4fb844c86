/*
 * Replays the value most recently parsed by a TlvInputStream as a whole TLV: the saved identifier
 * octets, then the saved length octets, then up to contentLength content bytes read live from the
 * source. The saved octets are read from the source's fields on every call, so this stream must be
 * consumed before the source parses another header.
 */
package ru.meldator.asn1;

import java.io.IOException;
import java.io.InputStream;

class TagReplayStream extends InputStream {

    private TlvInputStream source;
    /**
     * Positions within the three segments; each advances only once the segment before it is
     * exhausted.
     */
    private int identifierPos;
    private int lengthPos;
    private int contentPos;

    TagReplayStream(TlvInputStream stream) {
        if (stream == null) {
            throw new IllegalArgumentException("{stream} is null");
        }
        source = stream;
    }

    @Override
    public int read() throws IOException {
        int ret;
        if (identifierPos < source.identifierLength) {
            ret = source.identifierOctets[identifierPos++] & 0xFF;
        } else if (lengthPos < source.lengthOctetCount) {
            ret = source.lengthOctets[lengthPos++] & 0xFF;
        } else if (contentPos < source.contentLength) {
            ++contentPos;
            ret = source.read();
        } else {
            ret = -1;
        }
        return ret;
    }

    @Override
    @SuppressWarnings("ImplicitNumericConversion")
    public int read(byte[] buffer, int offset, int length) throws IOException {
        if (buffer == null) {
            throw new IllegalArgumentException("{b} is null");
        } else if ((offset < 0) || (length < 0) || (buffer.length < (offset + length))) {
            throw new IllegalArgumentException(
                    "invalid combination of the {b}.length, {off} and {len}");
        }
        int n;
        // Each call copies from one segment only, so it can return fewer bytes than asked before
        // the end.
        if (identifierPos < source.identifierLength) {
            n = source.identifierLength - identifierPos;
            if (n > length) {
                n = length;
            }
            System.arraycopy(source.identifierOctets, identifierPos, buffer, offset, n);
            identifierPos += n;
        } else if (lengthPos < source.lengthOctetCount) {
            n = source.lengthOctetCount - lengthPos;
            if (n > length) {
                n = length;
            }
            System.arraycopy(source.lengthOctets, lengthPos, buffer, offset, n);
            lengthPos += n;
        } else if (contentPos < source.contentLength) {
            n = (int) source.contentLength - contentPos;
            if (n > length) {
                n = length;
            }
            n = source.read(buffer, offset, n);
            // Only a positive count advances the position; a -1 from the source is passed back as
            // is.
            if (n > 0) {
                contentPos += n;
            }
        } else {
            n = -1;
        }
        return n;
    }
}
