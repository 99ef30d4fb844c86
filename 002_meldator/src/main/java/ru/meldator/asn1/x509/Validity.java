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
 * X.509 {@code Validity}.
 */
@ExcludeObfuscation
public class Validity implements Asn1Writable {
    /**
     * The notAfter.
     */
    private final long notAfter;
    /**
     * The notAfter tag.
     */
    private final Asn1Tag notAfterTag;
    /**
     * The notBefore.
     */
    private final long    notBefore;
    /**
     * The notBefore tag.
     */
    private final Asn1Tag notBeforeTag;

    /**
     * Create a Validity object with notBefore and notAfter fields encoded as
     * GeneralizedTime.
     * 
     * @param notBefore notBefore time
     * @param notAfter notAfter time
     */
    public Validity(final long notBefore, final long notAfter) {
        // Both fields use GeneralizedTime whatever the year. The other constructors let the tag be
        // chosen.
        this.notBeforeTag = Asn1Tags.GENERALIZED_TIME_TAG;
        this.notBefore = notBefore;
        this.notAfterTag = Asn1Tags.GENERALIZED_TIME_TAG;
        this.notAfter = notAfter;
    }

    /**
     * Create a Validity object with notBefore and notAfter fields encoded
     * according to the given reader.
     *
     * @param reader ASN.1 reader
     * @throws IOException any encoding problems
     */
    public Validity(final Asn1Reader reader) throws IOException {
        if (reader == null)
            throw new IllegalArgumentException("{reader} is null");
        Asn1Reader reader1 = reader.readConstructed(Asn1Tags.SEQUENCE_TAG);

        // Each field is a CHOICE. The tag that was read is kept so that write reproduces the same
        // time type, UTCTime or GeneralizedTime, for each field.
        if (reader1.hasNext(Asn1Tags.UTC_TIME_TAG)) {
            notBeforeTag = Asn1Tags.UTC_TIME_TAG;
            notBefore = reader1.readUTCTime();
        } else if (reader1.hasNext(Asn1Tags.GENERALIZED_TIME_TAG)) {
            notBeforeTag = Asn1Tags.GENERALIZED_TIME_TAG;
            notBefore = reader1.readGeneralizedTime();
        } else {
            throw new Asn1Exception(
                "expected CHOICE/UTCTime or CHOICE/GeneralizedTime"
            );
        }

        // notAfter is resolved independently, so the two fields may use different time types.
        if (reader1.hasNext(Asn1Tags.UTC_TIME_TAG)) {
            notAfterTag = Asn1Tags.UTC_TIME_TAG;
            notAfter = reader1.readUTCTime();
        } else if (reader1.hasNext(Asn1Tags.GENERALIZED_TIME_TAG)) {
            notAfterTag = Asn1Tags.GENERALIZED_TIME_TAG;
            notAfter = reader1.readGeneralizedTime();
        } else {
            throw new Asn1Exception(
                "expected CHOICE/UTCTime or CHOICE/GeneralizedTime"
            );
        }

        reader1.close();
    }

    /**
     * Create a Validity object with notBefore and notAfter fields encoded
     * according to the given tag/time.
     *
     * @param notBeforeTag notBeforeTag time as ASN.1 tag
     * @param notBefore notBefore time
     * @param notAfterTag notAfterTag time as ASN.1 tag
     * @param notAfter notAfter time
     */
    public Validity(final Asn1Tag notBeforeTag, final long notBefore,
        final Asn1Tag notAfterTag, final long notAfter) {
        // Tags are checked only for null. On write, anything other than the UTCTime tag goes
        // through writeGeneralizedTime with that tag.
        if (notBeforeTag == null)
            throw new IllegalArgumentException("{notBeforeTag} is null");
        this.notBeforeTag = notBeforeTag;
        this.notBefore = notBefore;

        if (notAfterTag == null)
            throw new IllegalArgumentException(
                "{notAfterTag} is null");
        this.notAfterTag = notAfterTag;
        this.notAfter = notAfter;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(final Object object) {
        // Tags are not compared: the same instants encoded with different time types are equal.
        // hashCode likewise ignores tags.
        return this == object
                || object instanceof Validity
                && this.notBefore == ((Validity) object).notBefore
                && this.notAfter == ((Validity) object).notAfter;
    }

    /**
     * Gets the notAfter.
     * 
     * @return the notAfter
     */
    public long getNotAfter() {
        return notAfter;
    }

    /**
     * Gets the notBefore.
     * 
     * @return the notBefore
     */
    public long getNotBefore() {
        return notBefore;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        // Each long is folded in as its low then high 32 bits. For example, notBefore =
        // 0x1_0000_0002 contributes 2 and then 1.
        int result = 17;
        result = 37 * result + (int) notBefore;
        result = 37 * result + (int) (notBefore >> 32);
        result = 37 * result + (int) notAfter;
        result = 37 * result + (int) (notAfter >> 32);
        return result;
    }

    /**
     * {@inheritDoc}
     * @param writer ASN.1 writer
     * @throws IOException any encoding problems
     */
    @Override
    public void write(final Asn1Writer writer) throws IOException {
        Asn1Writer writer1 = writer.writeConstructed(Asn1Tags.SEQUENCE_TAG);
        // Tags are compared with equals, not identity, so a tag built by a caller still selects
        // UTCTime.
        if (notBeforeTag.equals(Asn1Tags.UTC_TIME_TAG)) {
            writer1.writeUTCTime(notBefore);
        } else {
            writer1.writeGeneralizedTime(notBeforeTag, notBefore);
        }

        if (notAfterTag.equals(Asn1Tags.UTC_TIME_TAG)) {
            writer1.writeUTCTime(notAfter);
        } else {
            writer1.writeGeneralizedTime(notAfterTag, notAfter);
        }
        writer1.close();
    }
}
