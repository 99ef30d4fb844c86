package ru.meldator.x509;

import java.io.IOException;

import ru.meldator.annotations.ExcludeObfuscation;
import ru.meldator.asn1.Asn1Reader;
import ru.meldator.asn1.Asn1Tags;
import ru.meldator.asn1.Asn1ValueConverter;
import ru.meldator.asn1.Asn1Writable;
import ru.meldator.asn1.Asn1WritableConverter;
import ru.meldator.asn1.Asn1Writer;
import ru.meldator.oid.PKIXObjectIdentifiers;

@ExcludeObfuscation
public final class BasicConstraints implements Asn1Writable {

    public static final Asn1ValueConverter<BasicConstraints> CONVERTER = new Asn1WritableConverter("BasicConstraints", PKIXObjectIdentifiers.id_ce_basicConstraints) {
        @Override
        public Object read(Asn1Reader reader) throws IOException {
            return new BasicConstraints(reader);
        }
    };

    private final boolean ca;
    private final int pathLenConstraint;

    /**
     * @param reader non-<code>null</code> ASN.1 reader
     * @throws IOException on I/O error
     */
    public BasicConstraints(Asn1Reader reader) throws IOException {
        if (reader == null) {
            throw new IllegalArgumentException("{reader} is null");
        }
        Asn1Reader sequence = reader.readConstructed(Asn1Tags.SEQUENCE_TAG);
        // An absent cA field means false.
        if (sequence.hasNext(Asn1Tags.BOOLEAN_TAG)) {
            this.ca = sequence.readBoolean(Asn1Tags.BOOLEAN_TAG);
        } else {
            this.ca = false;
        }
        // An absent pathLenConstraint becomes Integer.MAX_VALUE (unlimited) for a CA and -1 for a
        // non-CA. This matches the one-argument constructor.
        if (sequence.hasNext(Asn1Tags.INTEGER_TAG)) {
            this.pathLenConstraint = sequence.readInteger(Asn1Tags.INTEGER_TAG);
        } else if (this.ca) {
            this.pathLenConstraint = Integer.MAX_VALUE;
        } else {
            this.pathLenConstraint = -1;
        }
        sequence.close();
    }

    /**
     * @param ca {@code true} if subject public key can be used to verify
     *           certificate signatures, {@code false} otherwise
     */
    public BasicConstraints(boolean ca) {
        // A CA with no limit gets Integer.MAX_VALUE. A non-CA gets -1.
        this(ca, (ca ? Integer.MAX_VALUE : -1));
    }

    /**
     * @param ca              {@code true} if subject public key can be used to
     *                        verify certificate signatures, {@code false} otherwise
     * @param pathLenConstraint non-negative integer value indicating maximal length
     *                        of verification path ({@code Integer.MAX_VALUE} if
     *                        unlimited) for a CA, negative value otherwise
     */
    public BasicConstraints(boolean ca, int pathLenConstraint) {
        // This enforces the rule that a CA has a value of 0 or more, and a non-CA has a negative
        // value.
        if (ca && pathLenConstraint < 0) {
            throw new IllegalArgumentException("CA certificate should have non-negative pathLenConstraint");
        } else if (!ca && pathLenConstraint >= 0) {
            throw new IllegalArgumentException("non-CA certificate should have negative pathLenConstraint");
        }
        this.ca = ca;
        this.pathLenConstraint = pathLenConstraint;
    }

    @Override
    public boolean equals(Object that) {
        if (this == that) {
            return true;
        } else if (that instanceof BasicConstraints) {
            BasicConstraints constraints = (BasicConstraints) that;
            return this.ca == constraints.ca && this.pathLenConstraint == constraints.pathLenConstraint;
        } else {
            return false;
        }
    }

    /**
     * @return non-negative integer value indicating maximal length of certificate
     * verification path or {@code Integer.MAX_VALUE} if unlimited; negative for a non-CA
     */
    public int getPathLenConstraint() {
        return this.pathLenConstraint;
    }

    @Override
    public int hashCode() {
        int hashCode = (this.ca ? 1 : 0);
        // 629 is 17 * 37, the same seed as in the other value classes.
        hashCode += 629;
        hashCode = hashCode * 37 + this.pathLenConstraint;
        return hashCode;
    }

    /**
     * @return {@code true} if CA bit true, {@code false} otherwise
     */
    public boolean isCA() {
        return this.ca;
    }

    @Override
    public void write(Asn1Writer writer) throws IOException {
        Asn1Writer sequence = writer.writeConstructed(Asn1Tags.SEQUENCE_TAG);
        // A non-CA is written as an empty SEQUENCE, because an absent cA reads back as false.
        if (this.ca) {
            sequence.writeBoolean(Asn1Tags.BOOLEAN_TAG, true);
            // Integer.MAX_VALUE is left out, since an absent value reads back as unlimited for a
            // CA. For example, (true, MAX_VALUE) round-trips, and (true, 3) writes INTEGER 3.
            if (this.pathLenConstraint >= 0 && this.pathLenConstraint < Integer.MAX_VALUE) {
                sequence.writeInteger(Asn1Tags.INTEGER_TAG, this.pathLenConstraint);
            }
        }
        sequence.close();
    }

}
