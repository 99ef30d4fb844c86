/*
 * Holds a PKCS #9 challenge password as a Java string and converts it to and from ASN.1. Reading
 * accepts a PrintableString, decoded as ASCII, or a UTF8String, and rejects every other
 * DirectoryString choice. Writing always emits a UTF8String, so a value read from a
 * PrintableString comes back out under a different tag. CONVERTER ties the challengePassword
 * attribute identifier to the reader constructor.
 */
package ru.meldator.pkcs9;

import java.io.IOException;

import ru.meldator.annotations.ExcludeObfuscation;
import ru.meldator.asn1.Asn1Exception;
import ru.meldator.asn1.Asn1Reader;
import ru.meldator.asn1.Asn1Tags;
import ru.meldator.asn1.Asn1ValueConverter;
import ru.meldator.asn1.Asn1Writable;
import ru.meldator.asn1.Asn1WritableConverter;
import ru.meldator.asn1.Asn1Writer;
import ru.meldator.oid.PKCS9ObjectIdentifiers;

/**
 * <p>
 * ChallengePassword ::= DirectoryString
 * DirectoryString ::= CHOICE {
 * teletexString TeletexString(SIZE (1..MAX)),
 * printableString PrintableString(SIZE (1..MAX)),
 * universalString UniversalString(SIZE (1..MAX)),
 * utf8String UTF8String(SIZE (1..MAX)),
 * bmpString BMPString(SIZE (1..MAX)) }
 */
@ExcludeObfuscation
public final class ChallengePassword implements Asn1Writable {

    /**
     * The read method only delegates to the reader constructor, so every parsing rule for this
     * attribute lives in that constructor.
     */
    public static final Asn1ValueConverter<ChallengePassword> CONVERTER = new Asn1WritableConverter("ChallengePassword", PKCS9ObjectIdentifiers.pkcs_9_at_challengePassword) {
        @Override
        public Object read(Asn1Reader reader) throws IOException {
            return new ChallengePassword(reader);
        }
    };


    /**
     * Never null once either constructor returns, which equals, hashCode and toString rely on.
     */
    private final String value;

    /**
     * @param value non-<code>null</code> password value
     */
    public ChallengePassword(String value) {
        if (value == null) {
            throw new IllegalArgumentException("{value} is null");
        }
        this.value = value;
    }

    /**
     * @param reader non-<code>null</code> ASN.1 reader
     * @throws IOException on I/O error
     */
    public ChallengePassword(Asn1Reader reader) throws IOException {
        if (reader == null) {
            throw new IllegalArgumentException("{reader} is null");
        }
        // Only two of the five CHOICE alternatives are checked. A TeletexString, UniversalString
        // or BMPString value ends in an Asn1Exception.
        if (reader.hasNext(Asn1Tags.PRINTABLE_STRING_TAG)) {
            this.value = reader.readString("ASCII");
        } else if (reader.hasNext(Asn1Tags.UTF8_STRING_TAG)) {
            this.value = reader.readString("UTF-8");
        } else {
            throw new Asn1Exception("unsupported DirectoryString CHOICE");
        }
    }

    @Override
    public boolean equals(Object that) {
        if (this == that) {
            return true;
        } else if (that instanceof ChallengePassword) {
            ChallengePassword password = (ChallengePassword) that;
            // Only the text is compared, because the tag the value was read with is not kept. A
            // PrintableString and a UTF8String holding the same characters are therefore equal.
            return this.value.equals(password.value);
        } else {
            return false;
        }
    }

    /**
     * @return non-<code>null</code> password value
     */
    public String getValue() {
        return this.value;
    }

    @Override
    public int hashCode() {
        return this.value.hashCode();
    }

    @Override
    public String toString() {
        // Wraps the value in double quotes without escaping, so abc prints as "abc" and a quote
        // inside the value is printed as is.
        return String.format("\"%s\"", this.value);
    }

    @Override
    public void write(Asn1Writer writer) throws IOException {
        // Always a UTF8String, whichever tag the value was read from.
        writer.writeString(Asn1Tags.UTF8_STRING_TAG, this.value, "UTF-8");
    }

}
