package ru.meldator.asn1;

import java.io.IOException;

/**
 * Contents of a constructed indefinite-length element: passes the children straight to the
 * writer's stream. Closing writes the end-of-contents octets and finishes the element in the
 * writer.
 */
class IndefiniteLengthConstructedStream extends ListeningOutputStream {

    private final Asn1Writer writer;
    private final ListeningOutputStream target;

    IndefiniteLengthConstructedStream(Asn1Writer writer, ListeningOutputStream stream, boolean closeUnderlying) {
        super(stream, closeUnderlying);
        this.writer = writer;
        this.target = stream;
    }

    @Override
    public void close() throws IOException {
        // The end-of-contents octets belong to the enclosing element, so they bypass this stream's
        // listeners.
        target.write(0);
        target.write(0);
        super.close();
        writer.internalCloseElement();
    }
}
