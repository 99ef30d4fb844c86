package ru.meldator.asn1.x509;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import ru.meldator.annotations.ExcludeObfuscation;
import ru.meldator.asn1.Asn1Reader;
import ru.meldator.asn1.Asn1Tags;
import ru.meldator.asn1.Asn1Writable;
import ru.meldator.asn1.Asn1Writer;

/**
 * A subject public key info.
 */
@ExcludeObfuscation
public class SubjectPublicKeyInfo implements Asn1Writable {

    /**
     * Creates SubjectPublicKeyInfo instance.
     *
     * @param reader reference to stream
     * @throws IOException any encoding problems
     */
    public SubjectPublicKeyInfo(final Asn1Reader reader) throws IOException {
        if (reader == null)
            throw new IllegalArgumentException("{reader} is null");

        // All parsing happens in Content, so the reader and byte-array constructors accept exactly
        // the same input.
        this.content = new Content(reader);
    }

    /**
     * Creates SubjectPublicKeyInfo instance.
     *
     * @param algorithm pubkey algorithm identifier
     * @param key pubkey bits
     */
    public SubjectPublicKeyInfo(final AlgorithmIdentifier algorithm,
                                final byte[] key) {
        if (algorithm == null)
            throw new IllegalArgumentException("{algorithm} is null");

        if (key == null)
            throw new IllegalArgumentException("{key} is null");

        // The key is copied so that later changes to the caller's array do not affect this object.
        this.content = new Content(algorithm, key.clone());
    }

    /**
     * Creates SubjectPublicKeyInfo instance.
     *
     * @param info SPKI bytes
     */
    public SubjectPublicKeyInfo(final byte[] info) {
        if (info == null)
            throw new IllegalArgumentException("{info} is null");

        Asn1Reader reader
                = new Asn1Reader(new ByteArrayInputStream(info));
        // The IOException is turned into an IllegalArgumentException, so this constructor declares
        // no checked exception. The cause is kept.
        try {
            this.content = new Content(reader);
        } catch (IOException ioe) {
            throw new IllegalArgumentException(
                    "{info} does not contain proper SubjectPublicKeyInfo structure", ioe);
        } finally {
            // The reader is closed on both success and failure. A close failure is ignored because
            // the parse outcome is already decided.
            try {
                reader.close();
            } catch (IOException ioe) {
                // ignore
            }
        }
    }

    /**
     * Returns the algorithm.
     *
     * @return the algorithm
     */
    public AlgorithmIdentifier getAlgorithm() {
        return content.algorithm;
    }

    /**
     * Returns the public key.
     *
     * @return the public key
     */
    public byte[] getKey() {
        // A copy is returned; the internal array is never handed out.
        return content.key.clone();
    }

    /**
     * {@inheritDoc}
     * @param writer ASN.1 writer
     * @throws IOException any encoding problems
     */
    @Override
    public void write(final Asn1Writer writer) throws IOException {
        Asn1Writer writer1 = writer.writeConstructed(Asn1Tags.SEQUENCE_TAG);
        this.content.algorithm.write(writer1);
        // The unused-bits count is always 0, so the key is written as whole bytes.
        writer1.writeBitString(Asn1Tags.BIT_STRING_TAG,
                0,
                // ^^^ bitsUnused
                this.content.key
                // ^^^ bits
        );

        writer1.close();

    }

    /**
     * A content.
     */
    static final class Content {


        /**
         * Content.
         *
         * @param reader reference to stream
         * @throws IOException any encoding problems
         */
        Content(final Asn1Reader reader) throws IOException {
            // Algorithm and then key are read inside one SEQUENCE; this order must match write.
            Asn1Reader reader1 = reader.readConstructed(Asn1Tags.SEQUENCE_TAG);
            this.algorithm = new AlgorithmIdentifier(reader1);
            this.key = reader1.readBitString(Asn1Tags.BIT_STRING_TAG);
            reader1.close();

        }

        /**
         * Content.
         *
         * @param algorithm algorithm identifier
         * @param key pubkey bits
         */
        Content(final AlgorithmIdentifier algorithm,
                final byte[] key) {
            this.algorithm = algorithm;
            this.key = key;
        }

        /**
           * Public key algorithm identifier.
           */
        private final AlgorithmIdentifier algorithm;

        /**
         * The subjectPublicKey bits.
         */
        private final byte[] key;
    }

    /**
        * Content.
        */
    private final Content content;
}
