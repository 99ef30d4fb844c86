package ru.meldator.asn1;

import java.io.IOException;

/** A value that writes its own ASN.1 encoding. */
public interface Asn1Writable {
    void write(Asn1Writer writer) throws IOException;
}
