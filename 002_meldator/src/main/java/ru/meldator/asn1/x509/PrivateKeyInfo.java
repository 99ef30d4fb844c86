package ru.meldator.asn1.x509;

import java.io.IOException;

import ru.meldator.annotations.ExcludeObfuscation;
import ru.meldator.asn1.Asn1Exception;
import ru.meldator.asn1.Asn1Reader;
import ru.meldator.asn1.Asn1Tag;
import ru.meldator.asn1.Asn1Tags;
import ru.meldator.asn1.Asn1Writable;
import ru.meldator.asn1.Asn1Writer;

/**
 * A private key info.
 */
@ExcludeObfuscation
public class PrivateKeyInfo implements Asn1Writable {

    /**
     * The private key algorithm.
     */
    private final AlgorithmIdentifier privateKeyAlgorithm;

    /**
     * The private key encoded.
     */
    private final byte[] privateKey;

    /**
     * Version of PrivateKeyInfo structure.
     */
    private final int version;

    /**
     * Creates a PrivateKeyInfo.
     *
     * @param reader reference to stream
     * @throws IOException any encoding problems
     */
    public PrivateKeyInfo(Asn1Reader reader) throws IOException {
        if (reader == null)
            throw new IllegalArgumentException("{reader} is null");

        // Elements are read in SEQUENCE order: version, algorithm, key, then the optional
        // attributes. Reordering these calls breaks parsing.
        Asn1Reader reader1 = reader.readConstructed(Asn1Tags.SEQUENCE_TAG);
        version = reader1.readInteger(Asn1Tags.INTEGER_TAG);
        // Only version 0 is accepted. Any other value fails before the algorithm is read.
        if (version != 0)
            throw new Asn1Exception(String.format(
                    "unsupported PrivateKeyInfo.version: %s", version));
        privateKeyAlgorithm = new AlgorithmIdentifier(reader1);
        privateKey = reader1.readOctetString(Asn1Tags.OCTET_STRING_TAG);

        // optional attributes [0] are skipped
        if (reader1.hasNext(Asn1Tag.Type.CONTEXT, 0)) {
            reader1.skipElement();
        }
        reader1.close();
    }

    /**
     * Returns the private key as bytes.
     *
     * @return the private key
     */
    public byte[] getPrivateKey() {
        // A copy is returned so callers cannot change the stored key.
        return privateKey.clone();
    }

    /**
     * Returns the private key algorithm.
     *
     * @return the private key algorithm
     */
    public AlgorithmIdentifier getPrivateKeyAlgorithm() {
        return privateKeyAlgorithm;
    }

    /**
     * Returns the version.
     *
     * @return the version
     */
    public int getVersion() {
        return version;
    }

    /**
     * {@inheritDoc}
     * @param writer ASN.1 writer
     * @throws IOException any encoding problems
     */
    @Override
    public void write(final Asn1Writer writer) throws IOException {
        Asn1Writer writer1 = writer.writeConstructed(Asn1Tags.SEQUENCE_TAG);
        writer1.writeInteger(Asn1Tags.INTEGER_TAG, version);
        privateKeyAlgorithm.write(writer1);
        writer1.writeOctetString(Asn1Tags.OCTET_STRING_TAG, privateKey);
        writer1.close();
    }
}
