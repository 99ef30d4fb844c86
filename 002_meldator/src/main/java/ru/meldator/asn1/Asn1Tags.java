/*
 * Shared constants for the universal ASN.1 tags, each built from class UNIVERSAL, a primitive or
 * constructed encoding, and the X.680 tag number. Readers and writers compare against these
 * instead of building tags on their own.
 */
package ru.meldator.asn1;

import ru.meldator.asn1.Asn1Tag.Encoding;
import ru.meldator.asn1.Asn1Tag.Type;

/** The universal tags of X.680 the library reads and writes; SEQUENCE and SET are constructed. */
public final class Asn1Tags {
    public static final Asn1Tag BOOLEAN_TAG = new Asn1Tag(Type.UNIVERSAL, Encoding.PRIMITIVE, 1);
    public static final Asn1Tag INTEGER_TAG = new Asn1Tag(Type.UNIVERSAL, Encoding.PRIMITIVE, 2);
    /**
     * BER also allows constructed forms of BIT STRING and OCTET STRING; these constants are the
     * primitive forms.
     */
    public static final Asn1Tag BIT_STRING_TAG = new Asn1Tag(Type.UNIVERSAL, Encoding.PRIMITIVE, 3);
    public static final Asn1Tag OCTET_STRING_TAG = new Asn1Tag(Type.UNIVERSAL, Encoding.PRIMITIVE, 4);
    public static final Asn1Tag NULL_TAG = new Asn1Tag(Type.UNIVERSAL, Encoding.PRIMITIVE, 5);
    public static final Asn1Tag OBJECT_IDENTIFIER_TAG = new Asn1Tag(Type.UNIVERSAL, Encoding.PRIMITIVE, 6);
    public static final Asn1Tag ENUMERATED_TAG = new Asn1Tag(Type.UNIVERSAL, Encoding.PRIMITIVE, 10);
    public static final Asn1Tag UTF8_STRING_TAG = new Asn1Tag(Type.UNIVERSAL, Encoding.PRIMITIVE, 12);
    /**
     * By X.690, tag 16 with the constructed bit (0x20) gives the identifier octet 0x30.
     */
    public static final Asn1Tag SEQUENCE_TAG = new Asn1Tag(Type.UNIVERSAL, Encoding.CONSTRUCTED, 16);
    public static final Asn1Tag SET_TAG = new Asn1Tag(Type.UNIVERSAL, Encoding.CONSTRUCTED, 17);
    public static final Asn1Tag NUMERIC_STRING_TAG = new Asn1Tag(Type.UNIVERSAL, Encoding.PRIMITIVE, 18);
    public static final Asn1Tag PRINTABLE_STRING_TAG = new Asn1Tag(Type.UNIVERSAL, Encoding.PRIMITIVE, 19);
    /**
     * UTCTime is 23 and GeneralizedTime is 24; both are primitive.
     */
    public static final Asn1Tag UTC_TIME_TAG = new Asn1Tag(Type.UNIVERSAL, Encoding.PRIMITIVE, 23);
    public static final Asn1Tag GENERALIZED_TIME_TAG = new Asn1Tag(Type.UNIVERSAL, Encoding.PRIMITIVE, 24);

    /**
     * The private constructor stops the class from being created; it only holds constants.
     */
    private Asn1Tags() {
    }
}
