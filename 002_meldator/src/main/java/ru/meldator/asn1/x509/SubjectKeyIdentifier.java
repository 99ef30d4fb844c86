package ru.meldator.asn1.x509;

import java.io.IOException;

import ru.meldator.annotations.ExcludeObfuscation;
import ru.meldator.asn1.Asn1Reader;
import ru.meldator.asn1.Asn1Tags;

/**
 * The SubjectKeyIdentifier object.
 */
@ExcludeObfuscation
public class SubjectKeyIdentifier {
    /** The key identifier. */
    private final byte[] keyIdentifier;

    /**
     * Instantiates a new SubjectKeyIdentifier object.
     *
     * @param reader the reader, must not be <code>null</code>
     *
     * @throws java.io.IOException the i/o error occurred
     * @throws IllegalArgumentException if the reader is <code>null</code>
     */
    public SubjectKeyIdentifier(Asn1Reader reader) throws IOException {
        if (reader == null) {
            throw new IllegalArgumentException("{reader} is null");
        }

        // The extension value is an OCTET STRING wrapping the KeyIdentifier OCTET STRING.
        Asn1Reader value = reader.readConstructed(Asn1Tags.OCTET_STRING_TAG, 1);
        keyIdentifier = value.readOctetString(Asn1Tags.OCTET_STRING_TAG);
        value.close();
    }

    /**
     * Returns a copy of the key identifier.
     * @return the key identifier
     */
    public byte[] getKeyIdentifier() {
        return keyIdentifier.clone();
    }
}
