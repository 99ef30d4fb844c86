package ru.meldator.asn1;

import java.io.IOException;

/**
 * Contents of a constructed definite-length OCTET STRING: each chunk becomes a primitive OCTET
 * STRING segment. Closing closes the target, which writes the whole element.
 */
class DefiniteLengthOctetStringStream extends ChunkedOutputStream {

    DefiniteLengthOctetStringStream(ListeningOutputStream stream) {
        super(stream);
    }

    @Override
    void writeChunk(ListeningOutputStream target, byte[] buffer, int offset, int length) throws IOException {
        target.writeTag(Asn1Tag.Type.UNIVERSAL, Asn1Tag.Encoding.PRIMITIVE, 4);
        target.writeLength(length);
        target.write(buffer, offset, length);
    }
}
