package ru.meldator.asn1;

import java.io.IOException;

/**
 * Contents of a constructed indefinite-length OCTET STRING, written straight into the writer's
 * stream as primitive segments. Closing writes the end-of-contents octets and finishes the element
 * in the writer; the writer's stream stays open.
 */
class IndefiniteLengthOctetStringStream extends DefiniteLengthOctetStringStream {

    private final Asn1Writer writer;
    private final ListeningOutputStream target;

    IndefiniteLengthOctetStringStream(Asn1Writer writer, ListeningOutputStream stream) {
        super(stream);
        this.writer = writer;
        this.target = stream;
    }

    @Override
    public void close() throws IOException {
        flush();
        target.write(0);
        target.write(0);
        writer.internalCloseElement();
    }
}
