package ru.meldator.asn1.x509;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Formatter;

import ru.meldator.annotations.ExcludeObfuscation;
import ru.meldator.asn1.Asn1Reader;
import ru.meldator.asn1.Asn1Tags;
import ru.meldator.asn1.Asn1Writable;
import ru.meldator.asn1.Asn1Writer;
import ru.meldator.common.util.Hex;
import ru.meldator.oid.ObjectIdentifier;

/**
 * The Extension object.
 */
@ExcludeObfuscation
public class Extension implements Asn1Writable {
    /** The extension identifier. */
    private final ObjectIdentifier identifier;
    /** The critical flag. */
    private final boolean critical;
    /** The extension value. */
    private final byte[] value;

    /**
     * Instantiates a new Extension object. A default value for <code>critical</code> flag is {@code false}.
     *
     * @param reader the reader, must not be <code>null</code>
     *
     * @throws java.io.IOException the i/o error occurred
     * @throws IllegalArgumentException if the reader is <code>null</code>
     */
    public Extension(Asn1Reader reader) throws IOException {
        if (reader == null) {
            throw new IllegalArgumentException("{reader} is null");
        }

        Asn1Reader sequence = reader.readConstructed();
        identifier = sequence.readObjectIdentifier(Asn1Tags.OBJECT_IDENTIFIER_TAG);
        // The BOOLEAN is optional. Short-circuiting means readBoolean runs only when one is
        // present, and an absent flag means false.
        critical = sequence.hasNext(Asn1Tags.BOOLEAN_TAG) && sequence.readBoolean();
        // Holds the OCTET STRING contents, which encode the extension value itself.
        value = sequence.readOctetString(Asn1Tags.OCTET_STRING_TAG);
        sequence.close();
    }

    /**
     * Instantiates a new Extension object.
     *
     * @param identifier the extension identifier, must not be <code>null</code>
     * @param critical the critical flag
     * @param value the extension value, must not be <code>null</code>
     *
     * @throws IllegalArgumentException if the extension identifier or extension value are <code>null</code>
     */
    public Extension(ObjectIdentifier identifier, boolean critical, byte[] value) {
        if (identifier == null) {
            throw new IllegalArgumentException("{identifier} is null");
        }
        if (value == null) {
            throw new IllegalArgumentException("{value} is null");
        }
        this.identifier = identifier;
        this.critical = critical;
        // Copied so later changes to the caller's array do not alter this extension.
        this.value = value.clone();
    }

    /**
     * Instantiates a new Extension object. A default value for <code>critical</code> flag is {@code false}.
     *
     * @param identifier the extension identifier, must not be <code>null</code>
     * @param value the extension value, must not be <code>null</code>
     *
     * @throws IllegalArgumentException if the extension identifier or extension value are <code>null</code>
     */
    public Extension(ObjectIdentifier identifier, byte[] value) {
        this(identifier, false, value);
    }

    /**
     * Only failures from write propagate; an IOException from closing the writer is discarded.
     */
    public void encode(OutputStream stream) throws IOException {
        Asn1Writer writer = new Asn1Writer(stream);
        try {
            write(writer);
        } finally {
            try {
                writer.close();
            } catch (IOException e) {
                // errors on close are ignored
            }
        }
    }

    /** {@inheritDoc} */
    @Override
    public boolean equals(Object object) {
        boolean equal = true;
        if (this != object) {
            if (object instanceof Extension) {
                Extension extension = (Extension) object;
                // All three fields take part, matching hashCode.
                if (!identifier.equals(extension.identifier) ||
                        critical != extension.critical || !Arrays.equals(value, extension.value)) {
                    equal = false;
                }
            } else {
                equal = false;
            }
        }
        return equal;
    }

    /**
     * Returns the extension identifier in string format.
     * @return the extension identifier in string format
     */
    public String getId() {
        return identifier.toString();
    }

    /**
     * Returns the extension identifier.
     * @return the extension identifier
     */
    public ObjectIdentifier getIdentifier() {
        return identifier;
    }

    /**
     * Returns a copy of the extension value.
     * @return the extension value
     */
    public byte[] getValue() {
        return value.clone();
    }

    /** {@inheritDoc} */
    @Override
    public int hashCode() {
        // For example, with identifier hash 0 and not critical: (0 + 629) * 37 = 23273, plus 1
        // gives 23274, times 37 gives 861138, plus the value hash. Overflow wraps silently.
        int hash = identifier.hashCode();
        hash += 629;
        hash *= 37;
        hash += critical ? 0 : 1;
        hash *= 37;
        hash += Arrays.hashCode(value);
        return hash;
    }

    /**
     * Returns {@code true} if critical flag is set.
     * @return {@code true} if critical flag is set, {@code false} otherwise
     */
    public boolean isCritical() {
        return critical;
    }

    /** {@inheritDoc} */
    @Override
    public String toString() {
        Formatter formatter = new Formatter();
        // The name is always reported as unknown; only the identifier is shown.
        formatter.format("Extension: name = %s, OID = %s, critical = %s, value = %n%s",
                "unknown", identifier, critical, Hex.encode(value, 1, 16));
        return formatter.toString();
    }

    /** {@inheritDoc} */
    @Override
    public void write(Asn1Writer writer) throws IOException {
        Asn1Writer sequence = writer.writeConstructed(Asn1Tags.SEQUENCE_TAG);
        sequence.writeObjectIdentifier(Asn1Tags.OBJECT_IDENTIFIER_TAG, identifier);
        // The flag is written only when true, matching the parser's default of false. An explicit
        // FALSE read in is therefore not written back.
        if (critical) {
            sequence.writeBoolean(Asn1Tags.BOOLEAN_TAG, critical);
        }
        // The whole value array is written as the OCTET STRING contents.
        sequence.writeOctetString(Asn1Tags.OCTET_STRING_TAG, value, 0, value.length);
        sequence.close();
    }
}
