package ru.meldator.asn1.x509;

import java.io.IOException;
import java.util.Arrays;

import ru.meldator.annotations.ExcludeObfuscation;
import ru.meldator.asn1.Asn1Reader;
import ru.meldator.asn1.Asn1Tags;
import ru.meldator.asn1.Asn1Writable;
import ru.meldator.asn1.Asn1Writer;
import ru.meldator.oid.ObjectIdentifier;

/**
 * The AlgorithmIdentifier object.
 */
@ExcludeObfuscation
public class AlgorithmIdentifier implements Asn1Writable {
    /** The algorithm identifier. */
    private final ObjectIdentifier identifier;
    /** The parameters. */
    private final byte[] parameters;
    /**
     * Controls whether write emits an explicit NULL when parameters are null. Parsing sets it from
     * whether a NULL was present; the identifier constructors set it to true.
     */
    private boolean writeNullParameters;

    /**
     * Instantiates a new AlgorithmIdentifier object.
     *
     * @param reader the reader, must not be <code>null</code>
     *
     * @throws java.io.IOException the i/o error occurred
     * @throws IllegalArgumentException if the reader is <code>null</code>
     */
    public AlgorithmIdentifier(Asn1Reader reader) throws IOException {
        if (reader == null) {
            throw new IllegalArgumentException("{reader} is null");
        }

        Asn1Reader sequence = reader.readConstructed(Asn1Tags.SEQUENCE_TAG);
        identifier = sequence.readObjectIdentifier(Asn1Tags.OBJECT_IDENTIFIER_TAG);
        // NULL is tested before the generic element so an explicit NULL is recorded in the flag
        // and written again by write.
        if (sequence.hasNext(Asn1Tags.NULL_TAG)) {
            parameters = (byte[]) sequence.readNull();
            writeNullParameters = true;
        } else if (sequence.hasNext()) {
            // Any other parameter element is kept as returned by readElement and written back
            // unchanged by write.
            parameters = sequence.readElement();
        } else {
            parameters = null;
            // Absent parameters clear the flag, so write omits the field and the encoding
            // round-trips.
            writeNullParameters = false;
        }
        sequence.close();
    }

    /**
     * Instantiates a new AlgorithmIdentifier object.
     *
     * @param identifier the algorithm identifier, must not be <code>null</code>
     *
     * @throws IllegalArgumentException if the algorithm identifier is <code>null</code>
     */
    public AlgorithmIdentifier(ObjectIdentifier identifier) {
        this(identifier, null);
    }

    /**
     * Instantiates a new AlgorithmIdentifier object.
     *
     * @param identifier the algorithm identifier, must not be <code>null</code>
     * @param parameters the parameters
     *
     * @throws IllegalArgumentException if the algorithm identifier is <code>null</code>
     */
    public AlgorithmIdentifier(ObjectIdentifier identifier, byte[] parameters) {
        if (identifier == null) {
            throw new IllegalArgumentException("{identifier} is null");
        }
        this.identifier = identifier;
        // Copied so later changes to the caller's array do not alter this object.
        this.parameters = (parameters == null) ? null : parameters.clone();
        // Instances built from an identifier write NULL for missing parameters unless the flag is
        // cleared.
        writeNullParameters = true;
    }

    /** {@inheritDoc} */
    @Override
    public boolean equals(Object object) {
        boolean equal = true;
        if (this != object) {
            if (object instanceof AlgorithmIdentifier) {
                AlgorithmIdentifier other = (AlgorithmIdentifier) object;
                // The NULL-writing flag is ignored here and in hashCode, so two objects differing
                // only in it are equal.
                if (!identifier.equals(other.identifier) || !Arrays.equals(parameters, other.parameters)) {
                    equal = false;
                }
            } else {
                equal = false;
            }
        }
        return equal;
    }

    /**
     * Returns the algorithm identifier.
     * @return the algorithm identifier
     */
    public ObjectIdentifier getIdentifier() {
        return identifier;
    }

    /**
     * Returns a copy of the parameters.
     * @return the parameters
     */
    public byte[] getParameters() {
        return parameters == null ? null : parameters.clone();
    }

    /** {@inheritDoc} */
    @Override
    public int hashCode() {
        int hash = identifier == null ? 0 : identifier.hashCode();
        hash += 629;
        hash *= 37;
        // Arrays.hashCode of null is 0, so null parameters add nothing: an identifier hashing to 0
        // gives (0 + 629) * 37 = 23273.
        hash += Arrays.hashCode(parameters);
        return hash;
    }

    public boolean isWriteNullParameters() {
        return writeNullParameters;
    }

    public void setWriteNullParameters(boolean writeNullParameters) {
        this.writeNullParameters = writeNullParameters;
    }

    /** {@inheritDoc} */
    @Override
    public String toString() {
        return identifier.toString();
    }

    /** {@inheritDoc} */
    @Override
    public void write(Asn1Writer writer) throws IOException {
        Asn1Writer sequence = writer.writeConstructed(Asn1Tags.SEQUENCE_TAG);
        sequence.writeObjectIdentifier(identifier);
        // Null parameters are written as NULL only when the flag is set; otherwise the field is
        // left out.
        if (parameters == null) {
            if (writeNullParameters) {
                sequence.writeNull();
            }
        } else {
            sequence.writeElement(parameters);
        }
        sequence.close();
    }
}
