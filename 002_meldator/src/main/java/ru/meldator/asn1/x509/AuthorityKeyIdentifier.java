package ru.meldator.asn1.x509;

import java.io.IOException;

import ru.meldator.annotations.ExcludeObfuscation;
import ru.meldator.asn1.Asn1Reader;
import ru.meldator.asn1.Asn1Tag;
import ru.meldator.asn1.Asn1Tags;

/**
 * The AuthorityKeyIdentifier object.
 */
@ExcludeObfuscation
public class AuthorityKeyIdentifier {
    /** The key identifier. */
    private final byte[] keyIdentifier;
    private final byte[] authorityCertIssuer;
    private final byte[] authorityCertSerialNumber;

    /**
     * Instantiates a new AuthorityKeyIdentifier object.
     *
     * @param reader the reader, must not be <code>null</code>
     *
     * @throws java.io.IOException the i/o error occurred
     * @throws IllegalArgumentException if the reader is <code>null</code>
     */
    public AuthorityKeyIdentifier(Asn1Reader reader) throws IOException {
        if (reader == null) {
            throw new IllegalArgumentException("{reader} is null");
        }

        // The extension value is an OCTET STRING wrapping a SEQUENCE; both layers are opened here.
        Asn1Reader sequence = reader.readConstructed(Asn1Tags.OCTET_STRING_TAG, 1).readConstructed(Asn1Tags.SEQUENCE_TAG);
        // The optional context-tagged fields are checked in tag order 0, 1, 2. Each absent field
        // is left null.
        if (sequence.hasNext(Asn1Tag.Type.CONTEXT, 0)) {
            keyIdentifier = sequence.readOctetString();
        } else {
            keyIdentifier = null;
        }
        if (sequence.hasNext(Asn1Tag.Type.CONTEXT, 1)) {
            // Kept as returned by readElement, without further decoding.
            authorityCertIssuer = sequence.readElement();
        } else {
            authorityCertIssuer = null;
        }
        if (sequence.hasNext(Asn1Tag.Type.CONTEXT, 2)) {
            authorityCertSerialNumber = sequence.readElement();
        } else {
            authorityCertSerialNumber = null;
        }
        sequence.close();
    }

    /**
     * Returns a copy of the key identifier.
     * @return the key identifier
     */
    public byte[] getKeyIdentifier() {
        // A copy is returned so callers cannot change the stored identifier.
        return keyIdentifier == null ? null : keyIdentifier.clone();
    }
}
