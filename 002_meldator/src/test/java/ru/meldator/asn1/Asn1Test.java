/*
 * Tests the ASN.1 reader and writer through one SEQUENCE that holds each primitive kind plus a
 * streamed OCTET STRING. It is written with definite and with indefinite lengths, and read back
 * value by value with a check that nothing follows. The same round-trip test then checks both
 * encodings against BouncyCastle. It also checks the x509 and pkcs9 structures against fixed
 * encodings through Asn1.encode and Asn1.decode. assertRejected turns a hex input and a read
 * action into a pass only when an IOException ends it. The last test writes constructed BIT
 * STRINGs whose sizes sit either side of length-octet limits.
 */
package ru.meldator.asn1;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;

import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.x509.Extensions;
import org.bouncycastle.util.encoders.Hex;
import org.junit.Test;

import ru.meldator.asn1.x509.AlgorithmIdentifier;
import ru.meldator.asn1.x509.Extension;
import ru.meldator.asn1.x509.Validity;
import ru.meldator.oid.ObjectIdentifier;
import ru.meldator.pkcs9.ChallengePassword;
import ru.meldator.pkcs9.ExtensionRequest;

/** Job 6: ASN.1 read and write, definite and indefinite lengths, the x509/pkcs9 structures. */
public class Asn1Test {

    /**
     * The trailing 123 ms make the two time types differ on read: UTCTime drops them and
     * GeneralizedTime keeps them.
     */
    private static final long TIME = 1700000000123L;
    private static final ObjectIdentifier RSA = ObjectIdentifier.parseObjectIdentifier("1.2.840.113549.1.1.1");
    /**
     * 2500 bytes cannot be given in a one-octet length; 2500 is 0x09C4, two length octets in the
     * definite form.
     */
    private static final byte[] BLOB = new byte[2500];

    static {
        // The cast wraps, so values repeat every 256 bytes: index 256 holds 0 again.
        for (int i = 0; i < BLOB.length; i++) BLOB[i] = (byte) i;
    }

    private static byte[] write(boolean indefinite) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Asn1Writer writer = new Asn1Writer(out);
        // Child writers are closed in reverse order of opening, octets then seq then writer, so
        // each inner element is finished before its parent.
        Asn1Writer seq = writer.writeConstructed(Asn1Tags.SEQUENCE_TAG, indefinite);
        // -129 is one below the one-octet range -128..127, so its two's-complement content takes
        // two octets, 0xFF 0x7F.
        seq.writeInteger(-129);
        // 2^100 needs 101 value bits, which fit in 13 octets with the sign bit clear.
        seq.writeBigInteger(BigInteger.ONE.shiftLeft(100));
        seq.writeObjectIdentifier(RSA);
        seq.writeBoolean(true);
        seq.writeNull();
        seq.writeUTCTime(TIME);
        seq.writeGeneralizedTime(TIME);
        seq.writeString(Asn1Tags.UTF8_STRING_TAG, "Привет", "UTF-8");
        // 3 unused bits: the reader is expected to clear the low three bits of the last octet.
        seq.writeBitString(3, new byte[] {(byte) 0xAA, (byte) 0xFF});
        // Only the indefinite run uses the streaming form with the flag set; the definite run uses
        // the no-argument overload.
        OutputStream octets = indefinite ? seq.writeOctetStringAsStream(true) : seq.writeOctetStringAsStream();
        octets.write(BLOB);
        octets.close();
        seq.close();
        writer.close();
        return out.toByteArray();
    }

    private static void read(byte[] encoded) throws IOException {
        Asn1Reader reader = new Asn1Reader(new ByteArrayInputStream(encoded));
        Asn1Reader seq = reader.readConstructed(Asn1Tags.SEQUENCE_TAG);
        assertEquals(-129, seq.readInteger());
        assertEquals(BigInteger.ONE.shiftLeft(100), seq.readBigInteger());
        assertEquals(RSA, seq.readObjectIdentifier());
        assertTrue(seq.readBoolean());
        seq.readNull();
        // 1700000000123 comes back as 1700000000000, since UTCTime holds whole seconds in this
        // reader.
        assertEquals(TIME - 123, seq.readUTCTime());
        assertEquals(TIME, seq.readGeneralizedTime());
        assertEquals("Привет", seq.readString(Asn1Tags.UTF8_STRING_TAG, "UTF-8"));
        // 0xFF with its three unused low bits cleared is 0xFF & 0xF8 = 0xF8.
        assertArrayEquals(new byte[] {(byte) 0xAA, (byte) 0xF8}, seq.readBitString());
        assertArrayEquals(BLOB, seq.readOctetString());
        // No element may trail inside the SEQUENCE, and below, none after it at top level.
        assertFalse(seq.hasNext());
        seq.close();
        assertFalse(reader.hasNext());
        reader.close();
    }

    @Test
    public void writesAndReadsDefiniteAndIndefiniteLengthsAndStructures() throws IOException {
        byte[] definite = write(false);
        byte[] indefinite = write(true);
        // Under the ASN.1 rules, the indefinite form opens with the SEQUENCE identifier and the
        // 0x80 length octet and ends with the two-zero end-of-contents.
        assertEquals("3080", Hex.toHexString(indefinite, 0, 2));
        assertEquals("0000", Hex.toHexString(indefinite, indefinite.length - 2, 2));
        // BouncyCastle reads both encodings as the same value and re-encodes it in DER as we wrote it
        assertArrayEquals(definite, ASN1Primitive.fromByteArray(definite).getEncoded("DER"));
        // The indefinite bytes re-encoded as DER equal the definite bytes, so both writes carry
        // the same values.
        assertArrayEquals(definite, ASN1Primitive.fromByteArray(indefinite).getEncoded("DER"));
        read(definite);
        read(indefinite);

        AlgorithmIdentifier algorithm = new AlgorithmIdentifier(RSA);
        // The expected bytes are fixed, so any change to the AlgorithmIdentifier encoding shows up
        // here, not only in the round trip.
        assertEquals("300d06092a864886f70d0101010500", Hex.toHexString(Asn1.encode(algorithm)));
        assertEquals(algorithm, Asn1.decode(Asn1.encode(algorithm), AlgorithmIdentifier.class));
        Validity validity = new Validity(TIME, TIME + 86400000L);
        assertEquals(validity, Asn1.decode(Asn1.encode(validity), Validity.class));
        Extension critical = new Extension(ObjectIdentifier.parseObjectIdentifier("2.5.29.19"), true, Hex.decode("30030101ff"));
        Extension plain = new Extension(ObjectIdentifier.parseObjectIdentifier("2.5.29.14"), Hex.decode("04020102"));
        ExtensionRequest request = new ExtensionRequest(critical, plain);
        byte[] encoded = Asn1.encode(request);
        assertEquals(request, Asn1.decode(encoded, ExtensionRequest.class));
        // BouncyCastle parsing the ExtensionRequest bytes as Extensions shows the layout is one it
        // accepts. The critical flag and the second extension's octets must survive that parse.
        Extensions bc = Extensions.getInstance(encoded);
        assertTrue(bc.getExtension(new org.bouncycastle.asn1.ASN1ObjectIdentifier("2.5.29.19")).isCritical());
        assertArrayEquals(Hex.decode("04020102"), bc.getExtension(
                new org.bouncycastle.asn1.ASN1ObjectIdentifier("2.5.29.14")).getExtnValue().getOctets());
        // The encoded form and the decoding input differ in their first octet, the tag, so
        // decoding accepts a string type the encoder does not emit.
        assertEquals("0c0470617373", Hex.toHexString(Asn1.encode(new ChallengePassword("pass"))));
        assertEquals("pass", Asn1.decode(Hex.decode("130470617373"), ChallengePassword.class).getValue());
    }

    private interface Read {
        Object from(Asn1Reader reader) throws IOException;
    }

    /**
     * Any IOException counts as rejection, whether it comes from the read or from close. An
     * AssertionError from fail, or any runtime exception, is not caught and so fails the test.
     */
    private static void assertRejected(String hex, Read read) {
        try {
            Asn1Reader reader = new Asn1Reader(new ByteArrayInputStream(Hex.decode(hex)));
            read.from(reader);
            reader.close();
            fail(hex + " accepted");
        } catch (IOException expected) {
            // Asn1Exception, or EOFException for input that ends early
        }
    }

    @Test
    public void rejectsCorruptAndTruncatedInput() {
        assertRejected("300502010104", Asn1Reader::readElement);  // content shorter than its length
        assertRejected("3082", Asn1Reader::readElement);          // length octets cut
        assertRejected("ff", Asn1Reader::readElement);            // identifier octets cut
        assertRejected("0480", Asn1Reader::readElement);          // indefinite length on a primitive
        // The lambda reads the one INTEGER and closes the child, so the end-of-contents is still
        // being looked for when the input runs out.
        assertRejected("3080020101", r -> {                       // no end-of-contents
            Asn1Reader seq = r.readConstructed();
            seq.readInteger();
            seq.close();
            return null;
        });
        // Constructor references serve as Read, so these structure types are built straight from
        // an Asn1Reader.
        assertRejected("300400000101", AlgorithmIdentifier::new); // end-of-contents in a definite length
        assertRejected("300406022a86", AlgorithmIdentifier::new); // OID cut inside a subidentifier
        assertRejected("3000", Validity::new);                    // a field missing
        assertRejected("300f170d3939313333313030303030305a", Validity::new); // month 13
        assertRejected("030208ff", Asn1Reader::readBitString);    // 8 unused bits
        assertRejected("0200", Asn1Reader::readBigInteger);       // empty INTEGER
    }

    @Test
    public void rejectsWrongTag() {
        assertRejected("310506032a0304", AlgorithmIdentifier::new);   // SET for SEQUENCE
        assertRejected("3003020101", Validity::new);                 // INTEGER for a time
        assertRejected("160470617373", ChallengePassword::new);      // IA5String
        // An element of another tag, given to the tagged readInteger, must be refused rather than
        // read as an INTEGER.
        assertRejected("0401ff", r -> r.readInteger(Asn1Tags.INTEGER_TAG));
        assertRejected("3003010100", Extension::new);                // BOOLEAN for the OID
    }

    @Test
    public void writesConstructedBitStringAtLengthBoundaries() throws IOException {
        // the child BIT STRING holds the value plus its unused-bits octet: 127 and 255 bytes cross a length-octet boundary
        for (int n : new int[] {126, 127, 128, 254, 255, 256}) {
            // n = 127 gives 128 content octets, past the one-octet short form. n = 255 gives 256,
            // the first size needing two length octets.
            byte[] value = java.util.Arrays.copyOf(BLOB, n);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            Asn1Writer writer = new Asn1Writer(out);
            // A constructed tag with 0 unused bits, so the whole value is expected back byte for
            // byte.
            writer.writeBitString(new Asn1Tag(Asn1Tag.Type.UNIVERSAL, Asn1Tag.Encoding.CONSTRUCTED, 3), 0, value);
            writer.close();
            Asn1Reader reader = new Asn1Reader(new ByteArrayInputStream(out.toByteArray()));
            assertArrayEquals("length " + n, value, reader.readBitString());
            // A false hasNext shows that the whole constructed encoding was consumed by one
            // readBitString.
            assertFalse(reader.hasNext());
        }
    }
}
