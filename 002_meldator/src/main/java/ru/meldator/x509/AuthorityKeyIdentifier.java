/*
 * Models the X.509 AuthorityKeyIdentifier extension: an optional key identifier [0], an optional
 * issuer [1] and an optional serial number [2], each held as null when absent. The reader
 * constructor tests the three context tags in ascending order, so the elements must appear in that
 * order, and write emits them the same way. The issuer is supported only as a single directoryName
 * GeneralName with tag [4]. Any other name form, or more than one name, raises Asn1Exception.
 */
package ru.meldator.x509;

import java.io.IOException;
import java.math.BigInteger;

import javax.security.auth.x500.X500Principal;

import ru.meldator.annotations.ExcludeObfuscation;
import ru.meldator.asn1.Asn1Exception;
import ru.meldator.asn1.Asn1Reader;
import ru.meldator.asn1.Asn1Tag;
import ru.meldator.asn1.Asn1Tags;
import ru.meldator.asn1.Asn1ValueConverter;
import ru.meldator.asn1.Asn1Writable;
import ru.meldator.asn1.Asn1WritableConverter;
import ru.meldator.asn1.Asn1Writer;
import ru.meldator.oid.PKIXObjectIdentifiers;

@ExcludeObfuscation
public final class AuthorityKeyIdentifier implements Asn1Writable {
    public static final Asn1ValueConverter<AuthorityKeyIdentifier> CONVERTER = new Asn1WritableConverter("AuthorityKeyIdentifier", PKIXObjectIdentifiers.id_ce_authorityKeyIdentifier) {
        @Override
        public Object read(Asn1Reader reader) throws IOException {
            return new AuthorityKeyIdentifier(reader);
        }
    };

    /**
     * Each of the three fields may be null, whether set through the constructor or left null by an
     * absent element.
     */
    private final KeyIdentifier keyIdentifier;
    private final X500Principal authorityCertIssuer;
    private final BigInteger authorityCertSerialNumber;

    public AuthorityKeyIdentifier(Asn1Reader reader) throws IOException {
        if (reader == null) {
            throw new IllegalArgumentException("{reader} is null");
        }
        Asn1Reader sequence = reader.readConstructed(Asn1Tags.SEQUENCE_TAG);
        // Each optional element is tested by its context tag before it is read. An absent one is
        // skipped and its field set to null.
        if (sequence.hasNext(Asn1Tag.Type.CONTEXT, 0)) {
            this.keyIdentifier = new KeyIdentifier(sequence);
        } else {
            this.keyIdentifier = null;
        }
        if (sequence.hasNext(Asn1Tag.Type.CONTEXT, 1)) {
            Asn1Reader name = sequence.readConstructed();
            // Only the directoryName alternative, context tag [4], is accepted inside
            // GeneralNames.
            if (!name.hasNext(Asn1Tag.Type.CONTEXT, 4)) {
                throw new Asn1Exception("unsupported GeneralName/CHOICE");
            }
            // The content of [4] is passed to X500Principal as a DER Name. A malformed encoding
            // makes X500Principal throw IllegalArgumentException.
            this.authorityCertIssuer = new X500Principal(name.readContent());
            // A second GeneralName after the first is rejected rather than ignored.
            if (name.hasNext()) {
                throw new Asn1Exception("unsupported GeneralNames size");
            }
            name.close();
        } else {
            this.authorityCertIssuer = null;
        }
        if (sequence.hasNext(Asn1Tag.Type.CONTEXT, 2)) {
            this.authorityCertSerialNumber = sequence.readBigInteger();
        } else {
            this.authorityCertSerialNumber = null;
        }
        sequence.close();
    }

    /**
     * Nothing is validated here. All three arguments may be null, and writing such an instance
     * produces an empty SEQUENCE.
     */
    public AuthorityKeyIdentifier(KeyIdentifier keyIdentifier, X500Principal authorityCertIssuer, BigInteger authorityCertSerialNumber) {
        this.keyIdentifier = keyIdentifier;
        this.authorityCertIssuer = authorityCertIssuer;
        this.authorityCertSerialNumber = authorityCertSerialNumber;
    }

    @Override
    public boolean equals(Object that) {
        if (this == that) {
            return true;
        } else if (that instanceof AuthorityKeyIdentifier) {
            AuthorityKeyIdentifier identifier = (AuthorityKeyIdentifier) that;
            // Null-safe comparison field by field: two null fields match, and a null against a
            // non-null field does not.
            return (this.keyIdentifier == null ? identifier.keyIdentifier == null : this.keyIdentifier.equals(identifier.keyIdentifier))
                    && (this.authorityCertIssuer == null ? identifier.authorityCertIssuer == null : this.authorityCertIssuer.equals(identifier.authorityCertIssuer))
                    && (this.authorityCertSerialNumber == null ? identifier.authorityCertSerialNumber == null : this.authorityCertSerialNumber.equals(identifier.authorityCertSerialNumber));
        } else {
            return false;
        }
    }

    public X500Principal getAuthorityCertIssuer() {
        return this.authorityCertIssuer;
    }

    public BigInteger getAuthorityCertSerialNumber() {
        return this.authorityCertSerialNumber;
    }

    public KeyIdentifier getKeyIdentifier() {
        return this.keyIdentifier;
    }

    @Override
    public int hashCode() {
        // Starts from the key identifier's hash plus 629, then for each later field multiplies by
        // 37 and adds that field's hash, with null counting as 0. With all fields null this gives
        // 629, then 629*37 = 23273, then 23273*37 = 861101. Overflow simply wraps.
        int hashCode = (this.keyIdentifier == null ? 0 : this.keyIdentifier.hashCode());
        hashCode += 629;
        hashCode = hashCode * 37 + (this.authorityCertIssuer == null ? 0 : this.authorityCertIssuer.hashCode());
        hashCode = hashCode * 37 + (this.authorityCertSerialNumber == null ? 0 : this.authorityCertSerialNumber.hashCode());
        return hashCode;
    }

    @Override
    public void write(Asn1Writer writer) throws IOException {
        Asn1Writer sequence = writer.writeConstructed(Asn1Tags.SEQUENCE_TAG);
        if (this.keyIdentifier != null) {
            sequence.writeOctetString(Asn1Tag.Type.CONTEXT, 0, this.keyIdentifier.getValue());
        }
        if (this.authorityCertIssuer != null) {
            // Nests the issuer's DER encoding inside a [4] element inside a [1] element, matching
            // the single-name layout the reader constructor accepts.
            sequence.writeConstructed(Asn1Tag.Type.CONTEXT, 1, 1).writeConstructed(Asn1Tag.Type.CONTEXT, 4, 1).writeElement(this.authorityCertIssuer.getEncoded());
        }
        if (this.authorityCertSerialNumber != null) {
            // The serial number goes under context tag [2], last, which keeps the order the reader
            // constructor expects.
            sequence.writeBigInteger(Asn1Tag.Type.CONTEXT, 2, this.authorityCertSerialNumber);
        }
        sequence.close();
    }

}
