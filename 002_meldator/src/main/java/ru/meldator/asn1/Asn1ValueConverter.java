package ru.meldator.asn1;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import ru.meldator.annotations.ExcludeObfuscation;
import ru.meldator.oid.ObjectIdentifier;

/**
 * Provides the decoding of the ASN.1 DER representation of a value into object and the encoding of
 * the value object to the ASN.1 DER representation.
 * <p>
 * Implement this abstract class to support decoding and encoding of the new values in ASN.1 DER
 * format or to instruct the decoder about using an alternative representation of values of an
 * existing type.
 * </p>
 *
 * @param <T> the type of value converted by this converter.
 */
@ExcludeObfuscation
public abstract class Asn1ValueConverter<T> {

    /** The descriptive name. */
    private final String name;

    /** The value identifier. */
    private final ObjectIdentifier identifier;

    /**
     * Initializes a newly created {@code Asn1ValueConverter} object.
     *
     * @param name the descriptive name (must be not {@code null}).
     * @param value the value identifier (value of {@code null} indicates that there is no
     * identifier).
     */
    protected Asn1ValueConverter(String name, ObjectIdentifier value) {
        // name is stored without a check; a null identifier means the value has none.
        this.name = name;
        identifier = value;
    }

    /**
     * Decodes the {@code encodedValue} from the ASN.1 DER representation
     * and
     * returns an object containing information from the decoded value.
     *
     * @param encodedValue the value encoded in ASN.1 DER representation (must be not {@code null}).
     * @return decoded value.
     * @throws IllegalArgumentException if the {@code encodedValue} does not contain valid value.
     */
    public T decode(byte[] encodedValue) {
        // Read failures surface as IllegalArgumentException, so callers of decode and
        // toString(byte[]) need not handle IOException. The reader is closed in every case, and
        // close failures are ignored.
        final ByteArrayInputStream byteIn = new ByteArrayInputStream(encodedValue);
        final Asn1Reader in = new Asn1Reader(byteIn);
        try {
            return read(in);
        } catch (final IOException e) {
            throw new IllegalArgumentException(e);
        } finally {
            try {
                in.close();
            } catch (final IOException ignored) {
            }
        }
    }

    /**
     * Encodes the decoded {@code value} to the ASN.1 DER representation.
     *
     * @param value the decoded value (must be not {@code null}).
     * @return {@code value} encoded in the ASN.1 DER representation.
     */
    public byte[] encode(T value) {
        // Writing into an in-memory buffer is not expected to fail, so an IOException from write
        // is treated as a programming error. The bytes are taken only after close.
        final ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        final Asn1Writer out = new Asn1Writer(byteOut);
        try {
            write(out, value);
        } catch (final IOException ioe) {
            throw new AssertionError(ioe);
        } finally {
            try {
                out.close();
            } catch (final IOException ignored) {
            }
        }
        return byteOut.toByteArray();
    }

    /**
     * Returns the identifier of the value.
     *
     * @return the identifier of the value or value of {@code null} if there is not such.
     */
    public ObjectIdentifier getIdentifier() {
        return identifier;
    }

    /**
     * Returns the descriptive name.
     *
     * @return the descriptive name of the value.
     */
    public String getName() {
        return name;
    }

    /**
     * Decodes the value of T class from the {@code reader}.
     *
     * @param reader the DER reader (must be not {@code null}).
     * @return the decoded object.
     * @throws IOException if the decoding fails.
     */
    public abstract T read(Asn1Reader reader) throws IOException;

    /**
     * Return the user friendly representation of the decoded {@code value}.
     *
     * @param value the T value object (must be not {@code null}).
     * @return the user friendly representation of the decoded {@code value}.
     */
    public abstract String toString(T value);

    /**
     * Return the user friendly representation of the ASN.1 encoded T value.
     *
     * @param encodedValue the value encoded in ASN.1 DER representation (must be not {@code null}).
     * @return the user friendly representation of the decoded {@code value}.
     */
    public String toString(byte[] encodedValue) {
        // An IllegalArgumentException from decode propagates unchanged.
        final T value = decode(encodedValue);
        return toString(value);
    }

    /**
     * Encodes the value to the DER writer.
     *
     * @param writer the DER writer (must be not {@code null}).
     * @param value the T value object (must be not {@code null}).
     * @throws IOException if the encoding fails.
     */
    public abstract void write(Asn1Writer writer, T value) throws IOException;
}
