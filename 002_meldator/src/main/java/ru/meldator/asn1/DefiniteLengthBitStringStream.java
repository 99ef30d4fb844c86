package ru.meldator.asn1;

import java.io.IOException;

/**
 * Contents of a constructed definite-length BIT STRING: each chunk becomes a primitive BIT STRING
 * segment with 0 unused bits. Closing closes the target, which writes the whole element.
 */
class DefiniteLengthBitStringStream extends ChunkedOutputStream {

    DefiniteLengthBitStringStream(ListeningOutputStream stream) {
        super(stream);
    }

    @Override
    void writeChunk(ListeningOutputStream target, byte[] buffer, int offset, int length) throws IOException {
        target.writeTag(Asn1Tag.Type.UNIVERSAL, Asn1Tag.Encoding.PRIMITIVE, 3);
        target.writeLength(length + 1);
        target.write(0);
        target.write(buffer, offset, length);
    }
}
