package ru.meldator.asn1;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CodingErrorAction;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import ru.meldator.annotations.ExcludeObfuscation;
import ru.meldator.oid.ObjectIdentifier;

/**
 * Writes an output stream in the BER, DER or CER encoding per ITU-T Rec. X.690.
 * <p>
 * To write an identifier and length "manually", use writeContent(tag, buffer) method. This method accepts byte array containing contents octets and generates that identifier and length octets. If contents have identical or similar representation in the BER, DER or CER, they can be passed "as is": object identifier, boolean, primitive content of BIT STRING, or composite content of BIT STRING with only one child, primitive content of OCTET STRING, or composite content of OCTET STRING with only one child, NULL, etc.
 * @see <a target="_blank" href="http://www.itu.int/rec/T-REC-X.690/en">ITU-T X.690 (2008) - Information technology - ASN.1 encoding rules: Specification of Basic Encoding Rules (BER), Canonical Encoding Rules (CER) and Distinguished Encoding Rules (DER)</a>
 */
@ExcludeObfuscation
public class Asn1Writer implements Closeable, Flushable {

    /**
     * Per-element cycle: EXPECTING_IDENTIFIER, then EXPECTING_LENGTH, then EXPECTING_CONTENT, then
     * back to EXPECTING_IDENTIFIER. CONTENT marks an element open with no length step. CLOSED is
     * final.
     */
    enum State {
        EXPECTING_IDENTIFIER,
        EXPECTING_LENGTH,
        EXPECTING_CONTENT,
        CONTENT,
        CLOSED
    }

    /**
     * When true, close() also closes the underlying stream. Only nested writers set it.
     */
    private final boolean manageStream;

    private final int maximumNumberOfElements;

    private final int minimumNumberOfElements;

    /**
     * Complete elements written so far, checked against both limits.
     */
    private int numberOfElements;

    private State state;

    /**
     * Package-visible so the element stream classes can write to it directly.
     */
    final ListeningOutputStream stream;

    /**
     * Initializes a new instance of Asn1Writer class
     *
     * @param stream stream to write
     * @throws IllegalArgumentException thrown if {@code stream} is null
     */
    public Asn1Writer(OutputStream stream) {
        // The caller's stream is not owned, so close() flushes it but leaves it open. Any number
        // of top-level elements is allowed.
        this(new ListeningOutputStream(stream, false), false, 0, Integer.MAX_VALUE);
    }

    /**
     * The count limits are inclusive: between minimum and maximum elements may be written before
     * close().
     */
    private Asn1Writer(ListeningOutputStream stream, boolean manageStream, int minimumNumberOfElements, int maximumNumberOfElements) {
        if (stream == null)
            throw new IllegalArgumentException("{stream} is null");
        if (minimumNumberOfElements < 0)
            throw new IllegalArgumentException("{minimumNumberOfElements} is negative");
        if (maximumNumberOfElements < minimumNumberOfElements)
            throw new IllegalArgumentException("{maximumNumberOfElements} is less than {minimumNumberOfElements}");
        this.stream = stream;
        this.manageStream = manageStream;
        this.state = State.EXPECTING_IDENTIFIER;
        this.minimumNumberOfElements = minimumNumberOfElements;
        this.maximumNumberOfElements = maximumNumberOfElements;
    }

    /**
     * Validates a tag given as parts, before anything is written.
     */
    private void checkTag(Asn1Tag.Type tagType, Asn1Tag.Encoding tagEncoding, int tagNumber) {
        if (tagType == null)
            throw new IllegalArgumentException("{tagType} is null");
        if (tagEncoding == null)
            throw new IllegalArgumentException("{tagEncoding} is null");
        if (tagNumber < 0)
            throw new IllegalArgumentException("{tagNumber} is negative");
        // 2097151 is 2^21 - 1, the largest number that fits in three 7-bit groups.
        if (tagNumber > 2097151)
            throw new IllegalArgumentException("{tagNumber} is greater than the maximum supported value");
    }

    /**
     * Only null is checked. Type, encoding and number are taken from the tag as they are.
     */
    private void checkTag(Asn1Tag tag) {
        if (tag == null)
            throw new IllegalArgumentException("{tag} is null");
    }

    /**
     * Finishes the element just written. This is only legal after its length was written
     * (EXPECTING_CONTENT) or while it is open (CONTENT). Anything else means a call came out of
     * order. It is package-visible so the element streams can finish an element they started.
     */
    final void internalCloseElement() throws IOException {
        if (state != State.EXPECTING_CONTENT && state != State.CONTENT)
            throw new Asn1Exception(state.toString());
        state = State.EXPECTING_IDENTIFIER;
        // Every complete element counts as one, whatever its content, including pre-encoded
        // elements passed in whole.
        numberOfElements++;
        // Reaching the maximum closes this writer at once. For a nested writer with a fixed child
        // count, that is what writes the enclosing element. Further writes then fail on the CLOSED
        // state. With Integer.MAX_VALUE as the maximum, this practically never fires.
        if (numberOfElements == maximumNumberOfElements)
            close();
    }

    private OutputStream internalStreamBitString(Asn1Tag.Type tagType, Asn1Tag.Encoding tagEncoding, int tagNumber, boolean allowIndefiniteLength) throws IOException {
        OutputStream stream;
        if (tagEncoding == Asn1Tag.Encoding.PRIMITIVE) {
            // Primitive encoding cannot use indefinite length. Public callers reject or never
            // build this combination, so reaching it is an internal error.
            if (allowIndefiniteLength)
                throw new AssertionError(allowIndefiniteLength);
            stream = internalStreamPrimitiveBitString(tagType, tagNumber);
        } else if (tagEncoding == Asn1Tag.Encoding.CONSTRUCTED) {
            stream = allowIndefiniteLength
                    ? internalStreamConstructedIndefiniteBitString(tagType, tagNumber)
                    : internalStreamConstructedDefiniteBitString(tagType, tagNumber);
        } else {
            throw new AssertionError(tagEncoding);
        }
        return stream;
    }

    /**
     * Constructed definite-length BIT STRING stream. The identifier is written now. The wrapped
     * buffer collects the constructed contents, and its close writes the length and content into
     * this writer.
     */
    private OutputStream internalStreamConstructedDefiniteBitString(Asn1Tag.Type tagType, int tagNumber) throws IOException {
        internalWriteIdentifier(tagType, Asn1Tag.Encoding.CONSTRUCTED, tagNumber);
        final Asn1Writer writer = this;
        return new DefiniteLengthBitStringStream(new ListeningOutputStream(new ByteArrayOutputStream(1024) {

            @Override
            public final void close() throws IOException {
                byte[] buffer = toByteArray();
                writer.internalWriteLength(buffer.length);
                writer.stream.write(buffer);
                writer.internalCloseElement();
            }

        }, true));
    }

    private OutputStream internalStreamConstructedDefiniteOctetString(Asn1Tag.Type tagType, int tagNumber) throws IOException {
        internalWriteIdentifier(tagType, Asn1Tag.Encoding.CONSTRUCTED, tagNumber);
        final Asn1Writer writer = this;
        return new DefiniteLengthOctetStringStream(new ListeningOutputStream(new ByteArrayOutputStream(1024) {

            @Override
            public final void close() throws IOException {
                byte[] buffer = toByteArray();
                writer.internalWriteLength(buffer.length);
                writer.stream.write(buffer);
                writer.internalCloseElement();
            }

        }, true));
    }

    /**
     * Indefinite-length form: the identifier and indefinite length go out at once. The returned
     * stream writes to this writer's stream unbuffered. This writer stays in EXPECTING_CONTENT
     * until internalCloseElement is called for it.
     */
    private OutputStream internalStreamConstructedIndefiniteBitString(Asn1Tag.Type tagType, int tagNumber) throws IOException {
        internalWriteIdentifier(tagType, Asn1Tag.Encoding.CONSTRUCTED, tagNumber);
        internalWriteLength(-1);
        return new IndefiniteLengthBitStringStream(this, stream);
    }

    /**
     * Same as the BIT STRING variant: nothing is buffered, and this writer stays in
     * EXPECTING_CONTENT until the element is closed.
     */
    private OutputStream internalStreamConstructedIndefiniteOctetString(Asn1Tag.Type tagType, int tagNumber) throws IOException {
        internalWriteIdentifier(tagType, Asn1Tag.Encoding.CONSTRUCTED, tagNumber);
        internalWriteLength(-1);
        return new IndefiniteLengthOctetStringStream(this, stream);
    }

    private OutputStream internalStreamOctetString(Asn1Tag.Type tagType, Asn1Tag.Encoding tagEncoding, int tagNumber, boolean allowIndefiniteLength) throws IOException {
        OutputStream stream;
        if (tagEncoding == Asn1Tag.Encoding.PRIMITIVE) {
            // Primitive encoding cannot use indefinite length. Public callers never pass this
            // combination.
            if (allowIndefiniteLength)
                throw new AssertionError(allowIndefiniteLength);
            stream = internalStreamPrimitiveOctetString(tagType, tagNumber);
        } else if (tagEncoding == Asn1Tag.Encoding.CONSTRUCTED) {
            stream = allowIndefiniteLength
                    ? internalStreamConstructedIndefiniteOctetString(tagType, tagNumber)
                    : internalStreamConstructedDefiniteOctetString(tagType, tagNumber);
        } else {
            throw new AssertionError(tagEncoding);
        }
        return stream;
    }

    /**
     * A stream-written primitive BIT STRING always has 0 unused bits. The caller writes whole
     * octets only, and the buffer is emitted with a 00 octet in front.
     */
    private OutputStream internalStreamPrimitiveBitString(Asn1Tag.Type tagType, int tagNumber) throws IOException {
        internalWriteIdentifier(tagType, Asn1Tag.Encoding.PRIMITIVE, tagNumber);
        final Asn1Writer writer = this;
        return new ByteArrayOutputStream() {

            @Override
            public final void close() throws IOException {
                byte[] buffer = toByteArray();
                // Plus one for the unused-bit octet. For example, 3 written bytes give length 4,
                // and the content is 00 followed by those 3 bytes.
                writer.internalWriteLength(buffer.length + 1);
                writer.stream.write(0);
                writer.stream.write(buffer);
                writer.internalCloseElement();
            }
        };
    }

    private OutputStream internalStreamPrimitiveOctetString(Asn1Tag.Type tagType, int tagNumber) throws IOException {
        internalWriteIdentifier(tagType, Asn1Tag.Encoding.PRIMITIVE, tagNumber);
        final Asn1Writer writer = this;
        // Primitive content must be complete before its length is known, so everything written is
        // buffered. The element is emitted and counted only on close().
        return new ByteArrayOutputStream() {

            @Override
            public final void close() throws IOException {
                byte[] buffer = toByteArray();
                writer.internalWriteLength(buffer.length);
                writer.stream.write(buffer);
                writer.internalCloseElement();
            }
        };
    }

    private void internalWriteBigInteger(Asn1Tag.Type tagType, int tagNumber, BigInteger value) throws IOException {
        if (value == null)
            throw new IllegalArgumentException("{value} is null");
        // toByteArray() already gives the minimal two's-complement octets that INTEGER content
        // needs. It is computed before the identifier, so a null value fails with the state
        // unchanged.
        byte[] buffer = value.toByteArray();
        internalWriteIdentifier(tagType, Asn1Tag.Encoding.PRIMITIVE, tagNumber);
        internalWriteLength(buffer.length);
        stream.write(buffer);
        internalCloseElement();
    }

    /**
     * Every argument is checked before dispatch, so a rejected call writes nothing. Constructed
     * encoding wraps the bits as one primitive child.
     */
    private void internalWriteBitString(Asn1Tag.Type tagType, Asn1Tag.Encoding tagEncoding, int tagNumber, int unusedBits, byte[] value, int offset, int length) throws IOException {
        if (unusedBits < 0 || unusedBits > 7)
            throw new IllegalArgumentException(String.format("invalid value of {unusedBits}: %s", unusedBits));
        if (value == null)
            throw new IllegalArgumentException("{buffer} is null");
        if (offset < 0 || length < 0 || value.length < offset + length)
            throw new IllegalArgumentException("invalid combination of the {value}.length, {offset} and {length}");
        if (tagEncoding == Asn1Tag.Encoding.PRIMITIVE)
            internalWritePrimitiveBitString(tagType, tagNumber, unusedBits, value, offset, length);
        else if (tagEncoding == Asn1Tag.Encoding.CONSTRUCTED)
            internalWriteConstructedBitString(tagType, tagNumber, unusedBits, value, offset, length);
        else
            throw new AssertionError(tagEncoding);
    }

    private void internalWriteBoolean(Asn1Tag.Type tagType, int tagNumber, boolean value) throws IOException {
        internalWriteIdentifier(tagType, Asn1Tag.Encoding.PRIMITIVE, tagNumber);
        internalWriteLength(1);
        // TRUE is written as 0xFF and FALSE as 0x00. DER and CER permit only 0xFF for TRUE.
        stream.write(value ? 0xFF : 0x00);
        internalCloseElement();
    }

    /**
     * Opens a nested element and returns a child writer that writes its contents. This writer
     * stays locked until the child finishes. In definite mode the state stays EXPECTING_LENGTH. In
     * indefinite mode it is CONTENT. Either way any write here fails the EXPECTING_IDENTIFIER
     * check. The child-count limits are checked before the identifier is written, so a bad count
     * leaves this writer's state unchanged.
     */
    private Asn1Writer internalWriteConstructed(Asn1Tag.Type tagType, Asn1Tag.Encoding tagEncoding, int tagNumber, int minimumNumberOfChildren, int maximumNumberOfChildren, boolean allowIndefiniteLength) throws IOException {
        if (minimumNumberOfChildren < 0)
            throw new IllegalArgumentException("{minimumNumberOfChildren} is negative");
        if (maximumNumberOfChildren < minimumNumberOfChildren)
            throw new IllegalArgumentException("{maximumNumberOfChildren} is less than {minimumNumberOfChildren}");
        internalWriteIdentifier(tagType, tagEncoding, tagNumber);
        ListeningOutputStream contentStream;
        if (allowIndefiniteLength) {
            // The length is written as -1 (indefinite) right after the identifier. Children are
            // then written straight through to this writer's stream as they come.
            internalWriteLength(-1);
            // CONTENT marks an element that is open with no length to wait for.
            // internalCloseElement accepts it once the indefinite stream finishes.
            state = State.CONTENT;
            contentStream = new IndefiniteLengthConstructedStream(this, stream, false);
        } else {
            final Asn1Writer writer = this;
            // In definite mode the child's bytes are held in memory, because the length octets
            // must come before the content. Nothing reaches this writer's stream until the buffer
            // is closed. 1024 is only the initial capacity.
            contentStream = new ListeningOutputStream(new ByteArrayOutputStream(1024) {

                @Override
                public final void close() throws IOException {
                    // Closing the child's buffer finishes the element on this writer: length
                    // first, then the buffered contents, then the element is counted here.
                    byte[] buffer = toByteArray();
                    writer.internalWriteLength(buffer.length);
                    writer.stream.write(buffer);
                    writer.internalCloseElement();
                }
            }, true);
        }
        // The child owns its content stream (manageStream true). Closing the child closes that
        // stream, and that close is what emits the element into this writer.
        return new Asn1Writer(contentStream, true, minimumNumberOfChildren, maximumNumberOfChildren);
    }

    private void internalWriteConstructedBitString(Asn1Tag.Type tagType, int tagNumber, int unusedBits, byte[] value, int offset, int length) throws IOException {
        internalWriteIdentifier(tagType, Asn1Tag.Encoding.CONSTRUCTED, tagNumber);
        // The bits are wrapped as exactly one primitive BIT STRING [UNIVERSAL 3] child. The outer
        // length counts the child's tag octets, length octets, the unused-bit octet and the value
        // bytes.
        internalWriteLength(length + 1 + ListeningOutputStream.getTagLength(3) + ListeningOutputStream.getLengthFieldSize(length + 1));
        stream.writeTag(Asn1Tag.Type.UNIVERSAL, Asn1Tag.Encoding.PRIMITIVE, 3);
        stream.writeLength(1 + length);
        // The first content octet of a BIT STRING holds the number of unused bits (0 to 7) in the
        // final octet.
        stream.write(unusedBits);
        // All bytes but the last are copied unchanged. The last is written masked below. An empty
        // value writes only the unused-bit octet, giving length 1.
        if (length > 1)
            stream.write(value, offset, length - 1);
        if (length > 0) {
            byte lastByte = value[offset + (length - 1)];
            // The shift binds tighter than the AND, so this is lastByte & (0xFF << unusedBits). It
            // forces the unused trailing bits to zero. For example, unusedBits 3 gives mask 0xF8,
            // so a last byte 0xFF is written as 0xF8. Bits of the mask above bit 7 do not matter
            // because write(int) keeps only the low eight bits.
            stream.write(lastByte & 0xFF << unusedBits);
        }
        internalCloseElement();
    }

    private void internalWriteConstructedOctetString(Asn1Tag.Type tagType, int tagNumber, byte[] value, int offset, int length) throws IOException {
        internalWriteIdentifier(tagType, Asn1Tag.Encoding.CONSTRUCTED, tagNumber);
        // The value is wrapped as exactly one primitive OCTET STRING [UNIVERSAL 4] child. The
        // outer length is the child's tag size plus its length-field size plus the value length.
        // For example, a 5-byte value with one-octet tag and length fields gives outer length 7.
        internalWriteLength(ListeningOutputStream.getTagLength(4) + length + ListeningOutputStream.getLengthFieldSize(length));
        stream.writeTag(Asn1Tag.Type.UNIVERSAL, Asn1Tag.Encoding.PRIMITIVE, 4);
        stream.writeLength(length);
        stream.write(value, offset, length);
        internalCloseElement();
    }

    /**
     * The tag's encoding bit is written exactly as given. The content is not checked against it.
     */
    private void internalWriteContent(Asn1Tag tag, byte[] content, int offset, int length) throws IOException {
        if (content == null)
            throw new IllegalArgumentException("{content} is null");
        if (offset < 0 || length < 0 || content.length < offset + length)
            throw new IllegalArgumentException("invalid combination of the {content}.length, {offset} and {length}");
        internalWriteIdentifier(tag.getType(), tag.getEncoding(), tag.getNumber());
        internalWriteLength(length);
        stream.write(content, offset, length);
        internalCloseElement();
    }

    /**
     * The bytes are written verbatim, with no parsing. However many elements they hold, they count
     * as one element here, and an empty array counts too.
     */
    private void internalWriteElement(byte[] element, int offset, int length) throws IOException {
        if (element == null)
            throw new IllegalArgumentException("{element} is null");
        if (offset < 0 || length < 0 || element.length < offset + length)
            throw new IllegalArgumentException("invalid combination of the {element}.length, {offset} and {length}");
        if (state != State.EXPECTING_IDENTIFIER)
            throw new Asn1Exception(state.toString());
        stream.write(element, offset, length);
        // CONTENT lets internalCloseElement accept an element that had no length step.
        state = State.CONTENT;
        internalCloseElement();
    }

    private void internalWriteGeneralizedTime(Asn1Tag.Type tagType, int tagNumber, long time) throws IOException {
        // A GMT calendar keeps the default time zone from shifting the fields. The trailing 'Z'
        // added below relies on that.
        Calendar calendar = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
        calendar.setTimeInMillis(time);
        // Produces YYYYMMDDHHMMSS.mmm in GMT. The fixed locale keeps the fields independent of the
        // default locale.
        String str = String.format(Locale.ENGLISH, "%tY%<tm%<td%<tH%<tM%<tS.%<tL", calendar);
        // Trailing zeros of the fraction are dropped. The '.' stops the loop, so the seconds
        // digits are never touched. For example, .500 becomes .5.
        while (str.charAt(str.length() - 1) == '0')
            str = str.substring(0, str.length() - 1);
        // If every fractional digit was zero, the bare '.' goes too. For example, .000 leaves no
        // fraction at all.
        if (str.charAt(str.length() - 1) == '.')
            str = str.substring(0, str.length() - 1);
        str += 'Z';
        byte[] buffer;
        try {
            // US-ASCII is a charset every Java platform must support, so this exception cannot
            // occur.
            buffer = str.getBytes("US-ASCII");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
        internalWriteIdentifier(tagType, Asn1Tag.Encoding.PRIMITIVE, tagNumber);
        internalWriteLength(buffer.length);
        stream.write(buffer);
        internalCloseElement();
    }

    /**
     * Identifier octets may only start a new element. After this the writer waits for the length.
     */
    private void internalWriteIdentifier(Asn1Tag.Type tagType, Asn1Tag.Encoding tagEncoding, int tagNumber) throws IOException {
        if (state != State.EXPECTING_IDENTIFIER)
            throw new Asn1Exception(state.toString());
        stream.writeTag(tagType, tagEncoding, tagNumber);
        state = State.EXPECTING_LENGTH;
    }

    /**
     * Writes the shortest two's-complement form, 1 to 4 octets. 0 gives 00, 127 gives 7F, 128
     * gives 00 80, -1 gives FF, -128 gives 80, and -129 gives FF 7F.
     */
    private void internalWriteInteger(Asn1Tag.Type tagType, int tagNumber, int value) throws IOException {
        int offset = 0;
        byte[] buffer = new byte[] {
                (byte) (value >> 24),
                (byte) (value >>> 16),
                (byte) (value >>> 8),
                (byte) value
        };
        // Zero has no non-zero octet to stop on, so it is pinned to the single last octet (00).
        if (value == 0x00000000) {
            offset = 3;
        } else if (value > 0x00000000) {
            // This loop needs no bound: a positive value always has a non-zero octet, so offset
            // stops at 3 at the latest.
            while (buffer[offset] == 0x00) 
                offset++;
            // If the first kept octet has its top bit set, it would read back as negative. Step
            // back one octet to keep a leading 00. For example, 0x80 becomes 00 80.
            if ((buffer[offset] & 0x80) == 0x80)
                offset--;
        } else {
            // For negatives, leading FF octets are dropped, but never past the last octet, so -1
            // still keeps one FF.
            while (offset < 3 && buffer[offset] == (byte) 0xFF) 
                offset++;
            // If the first kept octet lacks its top bit, it would read back as positive. Step back
            // to keep one FF. For example, -129 is FF FF FF 7F and is written as FF 7F.
            if ((buffer[offset] & 0x80) != 0x80)
                offset--;
        }
        internalWriteIdentifier(tagType, Asn1Tag.Encoding.PRIMITIVE, tagNumber);
        internalWriteLength(4 - offset);
        stream.write(buffer, offset, 4 - offset);
        internalCloseElement();
    }

    /**
     * A length of -1 stands for indefinite length. Every call site writes it right after the
     * identifier.
     */
    private void internalWriteLength(long length) throws IOException {
        if (state != State.EXPECTING_LENGTH)
            throw new Asn1Exception(state.toString());
        stream.writeLength(length);
        state = State.EXPECTING_CONTENT;
    }

    /**
     * NULL has a zero length and no content octets.
     */
    private void internalWriteNull(Asn1Tag.Type tagType, int tagNumber) throws IOException {
        internalWriteIdentifier(tagType, Asn1Tag.Encoding.PRIMITIVE, tagNumber);
        internalWriteLength(0);
        internalCloseElement();
    }

    /**
     * Encodes each arc in base 128, most significant group first. Every octet except the last of
     * an arc has 0x80 set. The first two arcs share one value.
     */
    private void internalWriteObjectIdentifier(Asn1Tag.Type tagType, int tagNumber, ObjectIdentifier value) throws IOException {
        if (value == null)
            throw new IllegalArgumentException("{value} is null");
        int[] components = value.getArcs();
        int offset = 0;
        byte[] buffer = new byte[value.getLength() << 2];
        for (int i = 0; i < components.length; ) {
            int x;
            if (i == 0) {
                // The first two arcs become arc0 * 40 + arc1. For example, 1.2 gives 42, a single
                // octet 0x2A. With only one arc, the value is arc0 * 40, and i += 2 ends the loop.
                x = components[0] * 40;
                if (components.length > 1)
                    x += components[1];
                i += 2;
            } else {
                x = components[i++];
            }
            // A negative value cannot be split into 7-bit groups here. It covers a negative arc or
            // an arc0 * 40 + arc1 that overflowed int.
            if (x < 0)
                throw new AssertionError(x);
            // Five 7-bit groups cover all 31 bits of a non-negative int. The top group holds at
            // most 3 bits.
            byte[] section = new byte[] {
                    (byte) (x >> 28 & 0x7F), (byte) (x >> 21 & 0x7F), (byte) (x >> 14 & 0x7F), (byte) (x >> 7 & 0x7F), (byte) (x & 0x7F)
            };
            int sectionOffset = 0;
            // Leading zero groups are skipped, but the bound of 4 always keeps the last group, so
            // a zero arc is written as one 00 octet.
            while (sectionOffset < 4 && section[sectionOffset] == 0) 
                sectionOffset++;
            // The continuation bit goes on every kept group except the last. For example, 840 has
            // groups 6 and 72 and is written as 0x86 0x48.
            for (int j = sectionOffset; j < 4; j++) 
                section[j] |= 0x80;
            System.arraycopy(section, sectionOffset, buffer, offset, 5 - sectionOffset);
            offset += (5 - sectionOffset);
        }
        internalWriteIdentifier(tagType, Asn1Tag.Encoding.PRIMITIVE, tagNumber);
        internalWriteLength(offset);
        stream.write(buffer, 0, offset);
        internalCloseElement();
    }

    /**
     * Arguments are checked before dispatch, so a rejected call writes nothing. Constructed
     * encoding wraps the value as one primitive child.
     */
    private void internalWriteOctetString(Asn1Tag.Type tagType, Asn1Tag.Encoding tagEncoding, int tagNumber, byte[] value, int offset, int length) throws IOException {
        if (value == null)
            throw new IllegalArgumentException("{value} is null");
        if (offset < 0 || length < 0 || value.length < offset + length)
            throw new IllegalArgumentException("invalid combination of the {value}.length, {offset} and {length}");
        if (tagEncoding == Asn1Tag.Encoding.PRIMITIVE)
            internalWritePrimitiveOctetString(tagType, tagNumber, value, offset, length);
        else if (tagEncoding == Asn1Tag.Encoding.CONSTRUCTED)
            internalWriteConstructedOctetString(tagType, tagNumber, value, offset, length);
        else
            throw new AssertionError(tagEncoding);
    }

    private void internalWritePrimitiveBitString(Asn1Tag.Type tagType, int tagNumber, int unusedBits, byte[] value, int offset, int length) throws IOException {
        internalWriteIdentifier(tagType, Asn1Tag.Encoding.PRIMITIVE, tagNumber);
        internalWriteLength(1 + length);
        // The unused-bit count goes first, so the content length is one more than the value
        // length.
        stream.write(unusedBits);
        if (length > 1)
            stream.write(value, offset, length - 1);
        if (length > 0) {
            byte lastByte = value[offset + (length - 1)];
            // Same masking as the constructed form: the expression is lastByte & (0xFF <<
            // unusedBits), which clears the unused low bits of the final octet. For example,
            // unusedBits 1 turns 0x7F into 0x7E.
            stream.write(lastByte & 0xFF << unusedBits);
        }
        internalCloseElement();
    }

    private void internalWritePrimitiveOctetString(Asn1Tag.Type tagType, int tagNumber, byte[] value, int offset, int length) throws IOException {
        internalWriteIdentifier(tagType, Asn1Tag.Encoding.PRIMITIVE, tagNumber);
        internalWriteLength(length);
        stream.write(value, offset, length);
        internalCloseElement();
    }

    private void internalWriteString(Asn1Tag.Type tagType, int tagNumber, String value, String charsetName) throws IOException {
        if (value == null)
            throw new IllegalArgumentException("{value} is null");
        // An unknown or malformed charset name makes Charset.forName throw an
        // IllegalArgumentException subclass before anything is written.
        CharsetEncoder encoder = Charset.forName(charsetName).newEncoder()
                .onMalformedInput(CodingErrorAction.REPORT).onUnmappableCharacter(CodingErrorAction.REPORT);
        // Encoding happens before the identifier is written, so an encoding failure leaves the
        // state unchanged. With REPORT, a character the charset cannot encode throws
        // CharacterCodingException, an IOException, instead of being replaced.
        ByteBuffer buffer = encoder.encode(CharBuffer.wrap(value));
        internalWriteIdentifier(tagType, Asn1Tag.Encoding.PRIMITIVE, tagNumber);
        int length = buffer.remaining();
        byte[] array = buffer.array();
        // The encoder's buffer may be larger than its content, so the slice is taken from
        // position() relative to arrayOffset(), and remaining() gives its size.
        int offset = buffer.arrayOffset() + buffer.position();
        // skip the byte order mark the UTF-16 encoder puts in front
        if (charsetName.equals("UTF-16") && length > 2 && array[0] == (byte) 0xfe && array[1] == (byte) 0xff) {
            length -= 2;
            offset += 2;
        }
        internalWriteLength(length);
        stream.write(array, offset, length);
        internalCloseElement();
    }

    private void internalWriteUTCTime(Asn1Tag.Type tagType, int tagNumber, long time) throws IOException {
        Calendar calendar = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
        calendar.setTimeInMillis(time);
        // YYMMDDHHMMSSZ in GMT: only the last two digits of the year are kept, and milliseconds
        // are dropped.
        String str = String.format(Locale.ENGLISH, "%ty%<tm%<td%<tH%<tM%<tSZ", calendar);
        byte[] buffer;
        try {
            buffer = str.getBytes("US-ASCII");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
        internalWriteIdentifier(tagType, Asn1Tag.Encoding.PRIMITIVE, tagNumber);
        internalWriteLength(buffer.length);
        stream.write(buffer);
        internalCloseElement();
    }

    /**
     * Adds a listener to be notified of output operations of {@code stream}
     *
     * @param listener listener to be added
     * @throws IllegalArgumentException thrown if {@code listener} is null
     */
    public void addListener(OutputStream listener) {
        if (listener == null)
            throw new IllegalArgumentException("{listener} is null");
        // Listeners are attached to this writer's own stream, so a nested writer's listener sees
        // only that element's contents.
        this.stream.addListener(listener);
    }

    /**
     * Closes this stream. The general contract of close is that it closes the output stream. A closed stream cannot perform output operations and cannot be reopened.
     *
     * @throws Asn1Exception thrown if {@code state} is not {@code State.EXPECTING_IDENTIFIER} or {@code State.CLOSED} or the number of elements written into this stream is less than expected
     * @throws IOException   thrown if any I/O error occurs
     */
    @Override
    public void close() throws IOException {
        // Only a writer between elements can close. Closing while an element is half written
        // throws. Closing an already closed writer does nothing.
        if (state == State.EXPECTING_IDENTIFIER) {
            // The state becomes CLOSED before the count check. If that check throws, a later
            // close() is a no-op, and neither flush nor the content-stream close runs.
            state = State.CLOSED;
            if (numberOfElements < minimumNumberOfElements)
                throw new Asn1Exception("number of elements written into this stream is less than expected");
            this.stream.flush();
            // The public constructor never owns the caller's stream, so that stream is only
            // flushed. Nested writers own their content stream, and closing it writes the element
            // into the parent.
            if (manageStream)
                this.stream.close();
        } else if (state != State.CLOSED) {
            throw new Asn1Exception(state.toString());
        }
    }

    /**
     * Flushes this stream by writing any buffered output to the underlying stream. The general contract of flush is that calling it is an indication that, if any bytes previously written have been buffered by the implementation of the output stream, such bytes should immediately be written to their intended destination.
     *
     * @throws IOException thrown if any I/O error occurs
     */
    @Override
    public void flush() throws IOException {
        // For a nested definite-length writer this reaches only the in-memory buffer. The parent
        // sees the bytes only when the child is closed.
        this.stream.flush();
    }

    /**
     * Removes a listener
     *
     * @param listener listener to be removed
     * @throws IllegalArgumentException thrown if {@code listener} is null
     */
    public void removeListener(OutputStream listener) {
        if (listener == null)
            throw new IllegalArgumentException("{listener} is null");
        this.stream.removeListener(listener);
    }

    /**
     * Writes a BigInteger value as the ASN.1 INTEGER value [UNIVERSAL 2]
     *
     * @param value BigInteger value
     * @throws Asn1Exception            thrown if a method has been issued out of order
     * @throws IllegalArgumentException thrown if {@code value} is null
     * @throws IOException              thrown if any I/O error occurs
     */
    public void writeBigInteger(BigInteger value) throws IOException {
        internalWriteBigInteger(Asn1Tag.Type.UNIVERSAL, 2, value);
    }

    /**
     * Writes a BigInteger value as the ASN.1 INTEGER value
     *
     * @param tagType   tag type
     * @param tagNumber tag number
     * @param value     BigInteger value
     * @throws Asn1Exception            thrown if a method has been issued out of order
     * @throws IllegalArgumentException thrown if {@code tagType} or {@code value} is null
     * @throws IOException              thrown if any I/O error occurs
     */
    public void writeBigInteger(Asn1Tag.Type tagType, int tagNumber, BigInteger value) throws IOException {
        checkTag(tagType, Asn1Tag.Encoding.PRIMITIVE, tagNumber);
        internalWriteBigInteger(tagType, tagNumber, value);
    }

    /**
     * Writes a BigInteger value as the ASN.1 INTEGER value
     *
     * @param tag   the tag
     * @param value BigInteger value
     * @throws Asn1Exception            thrown if a method has been issued out of order
     * @throws IllegalArgumentException thrown if {@code tag} is not {@code Asn1Tag.Encoding.PRIMITIVE} or {@code tag} or {@code value} is null
     * @throws IOException              thrown if any I/O error occurs
     */
    public void writeBigInteger(Asn1Tag tag, BigInteger value) throws IOException {
        checkTag(tag);
        if (tag.getEncoding() != Asn1Tag.Encoding.PRIMITIVE)
            throw new IllegalArgumentException("INTEGER value encoding should be PRIMITIVE");
        internalWriteBigInteger(tag.getType(), tag.getNumber(), value);
    }

    /**
     * Writes an array of bytes as the ASN.1 BIT STRING value [UNIVERSAL 3]
     *
     * @param unusedBits number of unused bits at the end
     * @param value      an array of bytes
     * @throws Asn1Exception            thrown if a method has been issued out of order
     * @throws IllegalArgumentException thrown if {@code unusedBits}&nbsp;{@code <}&nbsp;{@code 0} or {@code unusedBits}&nbsp;{@code >}&nbsp;{@code 7} or {@code value} is null
     * @throws IOException              thrown if any I/O error occurs
     */
    public void writeBitString(int unusedBits, byte[] value) throws IOException {
        // Checked here because value.length is needed for the length argument.
        if (value == null)
            throw new IllegalArgumentException("{value} is null");
        internalWriteBitString(Asn1Tag.Type.UNIVERSAL, Asn1Tag.Encoding.PRIMITIVE, 3, unusedBits, value, 0, value.length);
    }

    /**
     * Writes a portion of an array of bytes as the ASN.1 BIT STRING value [UNIVERSAL 3]
     *
     * @param unusedBits number of unused bits at the end
     * @param value      an array of bytes
     * @param offset     an offset in the data
     * @param length     the maximum number of octets to write
     * @throws Asn1Exception            thrown if a method has been issued out of order
     * @throws IllegalArgumentException thrown if {@code unusedBits}&nbsp;{@code <}&nbsp;{@code 0} or {@code unusedBits}&nbsp;{@code >}&nbsp;{@code 7} or the combination of the {@code value}.length, {@code offset} and {@code length} is invalid or {@code value} is null
     * @throws IOException              thrown if any I/O error occurs
     */
    public void writeBitString(int unusedBits, byte[] value, int offset, int length) throws IOException {
        internalWriteBitString(Asn1Tag.Type.UNIVERSAL, Asn1Tag.Encoding.PRIMITIVE, 3, unusedBits, value, offset, length);
    }

    /**
     * Writes an array of bytes as the ASN.1 BIT STRING value
     *
     * @param tagType    tag type
     * @param tagNumber  tag number
     * @param unusedBits number of unused bits at the end
     * @param value      an array of bytes
     * @throws Asn1Exception            thrown if a method has been issued out of order
     * @throws IllegalArgumentException thrown if {@code unusedBits}&nbsp;{@code <}&nbsp;{@code 0} or {@code unusedBits}&nbsp;{@code >}&nbsp;{@code 7} or {@code tagType} or {@code value} is null
     * @throws IOException              thrown if any I/O error occurs
     */
    public void writeBitString(Asn1Tag.Type tagType, int tagNumber, int unusedBits, byte[] value) throws IOException {
        checkTag(tagType, Asn1Tag.Encoding.PRIMITIVE, tagNumber);
        if (value == null)
            throw new IllegalArgumentException("{value} is null");
        internalWriteBitString(tagType, Asn1Tag.Encoding.PRIMITIVE, tagNumber, unusedBits, value, 0, value.length);
    }

    /**
     * Writes a portion of an array of bytes as the ASN.1 BIT STRING value
     *
     * @param tagType    tag type
     * @param tagNumber  tag number
     * @param unusedBits number of unused bits at the end
     * @param value      an array of bytes
     * @param offset     an offset in the data
     * @param length     the maximum number of octets to write
     * @throws Asn1Exception            thrown if a method has been issued out of order
     * @throws IllegalArgumentException thrown if {@code unusedBits}&nbsp;{@code <}&nbsp;{@code 0} or {@code unusedBits}&nbsp;{@code >}&nbsp;{@code 7} or the combination of the {@code value}.length, {@code offset} and {@code length} is invalid or {@code tagType} is null
     * @throws IOException              thrown if any I/O error occurs
     */
    public void writeBitString(Asn1Tag.Type tagType, int tagNumber, int unusedBits, byte[] value, int offset, int length) throws IOException {
        checkTag(tagType, Asn1Tag.Encoding.PRIMITIVE, tagNumber);
        internalWriteBitString(tagType, Asn1Tag.Encoding.PRIMITIVE, tagNumber, unusedBits, value, offset, length);
    }

    /**
     * Writes an array of bytes as the ASN.1 BIT STRING value
     *
     * @param tag        the tag
     * @param unusedBits number of unused bits at the end
     * @param value      an array of bytes
     * @throws Asn1Exception            thrown if a method has been issued out of order
     * @throws IllegalArgumentException thrown if {@code tag} or {@code value} is null
     * @throws IOException              thrown if any I/O error occurs
     */
    public void writeBitString(Asn1Tag tag, int unusedBits, byte[] value) throws IOException {
        checkTag(tag);
        if (value == null)
            throw new IllegalArgumentException("{value} is null");
        // The tag's encoding decides the form. Constructed wraps the bits as one primitive BIT
        // STRING child.
        internalWriteBitString(tag.getType(), tag.getEncoding(), tag.getNumber(), unusedBits, value, 0, value.length);
    }

    /**
     * Writes a portion of an array of bytes as the ASN.1 BIT STRING value
     *
     * @param tag        the tag
     * @param unusedBits number of unused bits at the end
     * @param value      an array of bytes
     * @param offset     an offset in the data
     * @param length     the maximum number of octets to write
     * @throws Asn1Exception            thrown if a method has been issued out of order
     * @throws IllegalArgumentException thrown if {@code tag} is null or the combination of the {@code value}.length, {@code offset} and {@code length} is invalid
     * @throws IOException              thrown if any I/O error occurs
     */
    public void writeBitString(Asn1Tag tag, int unusedBits, byte[] value, int offset, int length) throws IOException {
        checkTag(tag);
        internalWriteBitString(tag.getType(), tag.getEncoding(), tag.getNumber(), unusedBits, value, offset, length);
    }

    /**
     * Returns an output stream for writing the ASN.1 BIT STRING value [UNIVERSAL 3] (in primitive form)
     *
     * @return an OutputStream for writing the contents of ASN.1 BIT STRING element
     * @throws Asn1Exception thrown if a method has been issued out of order
     * @throws IOException   thrown if any I/O error occurs
     */
    public OutputStream writeBitStringAsStream() throws IOException {
        return internalStreamBitString(Asn1Tag.Type.UNIVERSAL, Asn1Tag.Encoding.PRIMITIVE, 3, false);
    }

    /**
     * Returns an output stream for writing the ASN.1 BIT STRING value (in primitive form)
     *
     * @param tagType   tag type
     * @param tagNumber tag number
     * @return an OutputStream for writing the contents of ASN.1 BIT STRING element
     * @throws Asn1Exception            thrown if a method has been issued out of order
     * @throws IllegalArgumentException thrown if {@code tagType} is null
     * @throws IOException              thrown if any I/O error occurs
     */
    public OutputStream writeBitStringAsStream(Asn1Tag.Type tagType, int tagNumber) throws IOException {
        checkTag(tagType, Asn1Tag.Encoding.PRIMITIVE, tagNumber);
        return internalStreamBitString(tagType, Asn1Tag.Encoding.PRIMITIVE, tagNumber, false);
    }

    /**
     * Returns an output stream for writing the ASN.1 BIT STRING value
     *
     * @param tagType               tag type
     * @param tagNumber             tag number
     * @param allowIndefiniteLength a value indicating whether to encode the stream using indefinite length (indefinite length mode)
     * @return an OutputStream for writing the contents of ASN.1 BIT STRING element
     * @throws Asn1Exception            thrown if a method has been issued out of order
     * @throws IllegalArgumentException thrown if {@code tagType} is null
     * @throws IOException              thrown if any I/O error occurs
     */
    public OutputStream writeBitStringAsStream(Asn1Tag.Type tagType, int tagNumber, boolean allowIndefiniteLength) throws IOException {
        // Indefinite length implies constructed encoding, and definite implies primitive. The tag
        // is checked with the encoding that will actually be used.
        checkTag(tagType, allowIndefiniteLength ? Asn1Tag.Encoding.CONSTRUCTED : Asn1Tag.Encoding.PRIMITIVE, tagNumber);
        return internalStreamBitString(tagType, allowIndefiniteLength ? Asn1Tag.Encoding.CONSTRUCTED : Asn1Tag.Encoding.PRIMITIVE, tagNumber, allowIndefiniteLength);
    }

    /**
     * Returns an output stream for writing the ASN.1 BIT STRING value (definite length)
     *
     * @param tag the tag
     * @return an OutputStream for writing the contents of ASN.1 BIT STRING element
     * @throws Asn1Exception            thrown if a method has been issued out of order
     * @throws IllegalArgumentException thrown if {@code tag} is null
     * @throws IOException              thrown if any I/O error occurs
     */
    public OutputStream writeBitStringAsStream(Asn1Tag tag) throws IOException {
        // The tag's own encoding decides the form. Constructed gives a buffered definite-length
        // element.
        checkTag(tag);
        return internalStreamBitString(tag.getType(), tag.getEncoding(), tag.getNumber(), false);
    }

    /**
     * Returns an output stream for writing the ASN.1 BIT STRING value
     *
     * @param tag                   the tag
     * @param allowIndefiniteLength a value indicating whether to encode the stream using indefinite length (indefinite length mode)
     * @return an OutputStream for writing the contents of ASN.1 BIT STRING element
     * @throws Asn1Exception            thrown if a method has been issued out of order
     * @throws IllegalArgumentException thrown if {@code tag} is null or {@code tag} is {@code Asn1Tag.Encoding.PRIMITIVE} in indefinite length mode
     * @throws IOException              thrown if any I/O error occurs
     */
    public OutputStream writeBitStringAsStream(Asn1Tag tag, boolean allowIndefiniteLength) throws IOException {
        checkTag(tag);
        // Rejected here, before anything is written.
        if (tag.getEncoding() == Asn1Tag.Encoding.PRIMITIVE && allowIndefiniteLength)
            throw new IllegalArgumentException("BIT STRING value encoding should be CONSTRUCTED when using indefinite length mode");
        return internalStreamBitString(tag.getType(), tag.getEncoding(), tag.getNumber(), allowIndefiniteLength);
    }

    /**
     * Returns an output stream for writing the ASN.1 BIT STRING value [UNIVERSAL 3]
     *
     * @param allowIndefiniteLength a value indicating whether to encode the stream using indefinite length (indefinite length mode)
     * @return an OutputStream for writing the contents of ASN.1 BIT STRING element
     * @throws Asn1Exception        thrown if a method has been issued out of order
     * @throws IOException          thrown if any I/O error occurs
     */
    public OutputStream writeBitStringAsStream(boolean allowIndefiniteLength) throws IOException {
        // Indefinite length implies constructed form, and definite implies primitive form.
        return internalStreamBitString(Asn1Tag.Type.UNIVERSAL, allowIndefiniteLength ? Asn1Tag.Encoding.CONSTRUCTED : Asn1Tag.Encoding.PRIMITIVE, 3, allowIndefiniteLength);
    }

    /**
     * Writes a boolean value as the ASN.1 BOOLEAN element
     *
     * @param tagType   tag type
     * @param tagNumber tag number
     * @param value     boolean value
     * @throws Asn1Exception            thrown if a method has been issued out of order
     * @throws IllegalArgumentException thrown if {@code tagType} is null
     * @throws IOException              thrown if any I/O error occurs
     */
    public void writeBoolean(Asn1Tag.Type tagType, int tagNumber, boolean value) throws IOException {
        checkTag(tagType, Asn1Tag.Encoding.PRIMITIVE, tagNumber);
        internalWriteBoolean(tagType, tagNumber, value);
    }

    /**
     * Writes a boolean value as the ASN.1 BOOLEAN element
     *
     * @param tag   the tag
     * @param value boolean value
     * @throws Asn1Exception            thrown if a method has been issued out of order
     * @throws IllegalArgumentException thrown if {@code tag} is not {@code Asn1Tag.Encoding.PRIMITIVE} or {@code tag} is null
     * @throws IOException              thrown if any I/O error occurs
     */
    public void writeBoolean(Asn1Tag tag, boolean value) throws IOException {
        checkTag(tag);
        if (tag.getEncoding() != Asn1Tag.Encoding.PRIMITIVE)
            throw new IllegalArgumentException("BOOLEAN value encoding should be PRIMITIVE");
        internalWriteBoolean(tag.getType(), tag.getNumber(), value);
    }

    /**
     * Writes a boolean value as the ASN.1 BOOLEAN element [UNIVERSAL 1]
     *
     * @param value boolean value
     * @throws Asn1Exception thrown if a method has been issued out of order
     * @throws IOException   thrown if any I/O error occurs
     */
    public void writeBoolean(boolean value) throws IOException {
        internalWriteBoolean(Asn1Tag.Type.UNIVERSAL, 1, value);
    }

    /**
     * Writes a new ASN.1 element (in constructed form)
     *
     * @param tagType   tag type
     * @param tagNumber tag number
     * @return an Asn1Writer object that can be used for writing the contents of ASN.1 element
     * @throws IllegalArgumentException thrown if {@code tagType} is null
     * @throws Asn1Exception            thrown if a method has been issued out of order
     * @throws IOException              thrown if any I/O error occurs
     */
    public Asn1Writer writeConstructed(Asn1Tag.Type tagType, int tagNumber) throws IOException {
        checkTag(tagType, Asn1Tag.Encoding.CONSTRUCTED, tagNumber);
        return internalWriteConstructed(tagType, Asn1Tag.Encoding.CONSTRUCTED, tagNumber, 0, Integer.MAX_VALUE, false);
    }

    /**
     * Writes a new ASN.1 element (in constructed form)
     *
     * @param tagType          tag type
     * @param tagNumber        tag number
     * @param numberOfChildren the immediate children the stream should accept
     * @return an Asn1Writer object that can be used for writing the contents of ASN.1 element
     * @throws IllegalArgumentException thrown if {@code tagType} is null or {@code numberOfChildren}&nbsp;{@code <}&nbsp;{@code 0}
     * @throws Asn1Exception            thrown if a method has been issued out of order
     * @throws IOException              thrown if any I/O error occurs
     */
    public Asn1Writer writeConstructed(Asn1Tag.Type tagType, int tagNumber, int numberOfChildren) throws IOException {
        checkTag(tagType, Asn1Tag.Encoding.CONSTRUCTED, tagNumber);
        // Minimum and maximum are both numberOfChildren. The child writer closes itself, and
        // writes the element, right after the last child.
        return internalWriteConstructed(tagType, Asn1Tag.Encoding.CONSTRUCTED, tagNumber, numberOfChildren, numberOfChildren, false);
    }

    /**
     * Writes a new ASN.1 element (in constructed form)
     *
     * @param tagType               tag type
     * @param tagNumber             tag number
     * @param minimumNumberOfChildren the minimum number of immediate children the stream should accept
     * @param maximumNumberOfChildren the maximum number of immediate children the stream should accept
     * @param allowIndefiniteLength a value indicating whether to encode the stream using indefinite length (indefinite length mode)
     * @return an Asn1Writer object that can be used for writing the contents of ASN.1 element
     * @throws IllegalArgumentException thrown if {@code tagType} is null or {@code minimumNumberOfChildren}&nbsp;{@code <}&nbsp;{@code 0} or {@code maximumNumberOfChildren}&nbsp;{@code <}&nbsp;{@code minimumNumberOfChildren}
     * @throws Asn1Exception            thrown if a method has been issued out of order
     * @throws IOException              thrown if any I/O error occurs
     */
    public Asn1Writer writeConstructed(Asn1Tag.Type tagType, int tagNumber, int minimumNumberOfChildren, int maximumNumberOfChildren, boolean allowIndefiniteLength) throws IOException {
        checkTag(tagType, Asn1Tag.Encoding.CONSTRUCTED, tagNumber);
        return internalWriteConstructed(tagType, Asn1Tag.Encoding.CONSTRUCTED, tagNumber, minimumNumberOfChildren, maximumNumberOfChildren, allowIndefiniteLength);
    }

    /**
     * Writes a new ASN.1 element (in constructed form)
     *
     * @param tagType               tag type
     * @param tagNumber             tag number
     * @param numberOfChildren      the immediate children the stream should accept
     * @param allowIndefiniteLength a value indicating whether to encode the stream using indefinite length (indefinite length mode)
     * @return an Asn1Writer object that can be used for writing the contents of ASN.1 element
     * @throws IllegalArgumentException thrown if {@code tagType} is null or {@code numberOfChildren}&nbsp;{@code <}&nbsp;{@code 0}
     * @throws Asn1Exception            thrown if a method has been issued out of order
     * @throws IOException              thrown if any I/O error occurs
     */
    public Asn1Writer writeConstructed(Asn1Tag.Type tagType, int tagNumber, int numberOfChildren, boolean allowIndefiniteLength) throws IOException {
        checkTag(tagType, Asn1Tag.Encoding.CONSTRUCTED, tagNumber);
        return internalWriteConstructed(tagType, Asn1Tag.Encoding.CONSTRUCTED, tagNumber, numberOfChildren, numberOfChildren, allowIndefiniteLength);
    }

    /**
     * Writes a new ASN.1 element (in constructed form)
     *
     * @param tagType               tag type
     * @param tagNumber             tag number
     * @param allowIndefiniteLength a value indicating whether to encode the stream using indefinite length (indefinite length mode)
     * @return an Asn1Writer object that can be used for writing the contents of ASN.1 element
     * @throws IllegalArgumentException thrown if {@code tagType} is null
     * @throws Asn1Exception            thrown if a method has been issued out of order
     * @throws IOException              thrown if any I/O error occurs
     */
    public Asn1Writer writeConstructed(Asn1Tag.Type tagType, int tagNumber, boolean allowIndefiniteLength) throws IOException {
        checkTag(tagType, Asn1Tag.Encoding.CONSTRUCTED, tagNumber);
        return internalWriteConstructed(tagType, Asn1Tag.Encoding.CONSTRUCTED, tagNumber, 0, Integer.MAX_VALUE, allowIndefiniteLength);
    }

    /**
     * Writes a new ASN.1 element
     *
     * @param tag the tag
     * @return an Asn1Writer object that can be used for writing the contents of ASN.1 element
     * @throws IllegalArgumentException thrown if {@code tag} is null
     * @throws Asn1Exception            thrown if a method has been issued out of order
     * @throws IOException              thrown if any I/O error occurs
     */
    public Asn1Writer writeConstructed(Asn1Tag tag) throws IOException {
        // The null check for tag happens in the four-argument overload.
        return writeConstructed(tag, 0, Integer.MAX_VALUE, false);
    }

    /**
     * Writes a new ASN.1 element
     *
     * @param tag              the tag
     * @param numberOfChildren the children the stream should accept
     * @return an Asn1Writer object that can be used for writing the contents of ASN.1 element
     * @throws IllegalArgumentException thrown if {@code tag} is null or {@code numberOfChildren}&nbsp;{@code <}&nbsp;{@code 0}
     * @throws Asn1Exception            thrown if a method has been issued out of order
     * @throws IOException              thrown if any I/O error occurs
     */
    public Asn1Writer writeConstructed(Asn1Tag tag, int numberOfChildren) throws IOException {
        return writeConstructed(tag, numberOfChildren, numberOfChildren, false);
    }

    /**
     * Writes a new ASN.1 element
     *
     * @param tag                   the tag
     * @param minimumNumberOfChildren the minimum number of immediate children the stream should accept
     * @param maximumNumberOfChildren the maximum number of immediate children the stream should accept
     * @param allowIndefiniteLength a value indicating whether to encode the stream using indefinite length (indefinite length mode)
     * @return an Asn1Writer object that can be used for writing the contents of ASN.1 element
     * @throws IllegalArgumentException thrown if {@code tag} is null or {@code minimumNumberOfChildren}&nbsp;{@code <}&nbsp;{@code 0} or {@code maximumNumberOfChildren}&nbsp;{@code <}&nbsp;{@code minimumNumberOfChildren}
     * @throws Asn1Exception            thrown if a method has been issued out of order
     * @throws IOException              thrown if any I/O error occurs
     */
    public Asn1Writer writeConstructed(Asn1Tag tag, int minimumNumberOfChildren, int maximumNumberOfChildren, boolean allowIndefiniteLength) throws IOException {
        checkTag(tag);
        // The tag's own encoding is written, so a primitive tag is used as given.
        return internalWriteConstructed(tag.getType(), tag.getEncoding(), tag.getNumber(), minimumNumberOfChildren, maximumNumberOfChildren, allowIndefiniteLength);    
    }

    /**
     * Writes a new ASN.1 element
     *
     * @param tag                   the tag
     * @param numberOfChildren      the immediate children the stream should accept
     * @param allowIndefiniteLength a value indicating whether to encode the stream using indefinite length (indefinite length mode)
     * @return an Asn1Writer object that can be used for writing the contents of ASN.1 element
     * @throws IllegalArgumentException thrown if {@code tag} is null or {@code numberOfChildren}&nbsp;{@code <}&nbsp;{@code 0}
     * @throws Asn1Exception            thrown if a method has been issued out of order
     * @throws IOException              thrown if any I/O error occurs
     */
    public Asn1Writer writeConstructed(Asn1Tag tag, int numberOfChildren, boolean allowIndefiniteLength) throws IOException {
        return writeConstructed(tag, numberOfChildren, numberOfChildren, allowIndefiniteLength);
    }

    /**
     * Writes a new ASN.1 element
     *
     * @param tag                   the tag
     * @param allowIndefiniteLength a value indicating whether to encode the stream using indefinite length (indefinite length mode)
     * @return an Asn1Writer object that can be used for writing the contents of ASN.1 element
     * @throws IllegalArgumentException thrown if {@code tag} is null
     * @throws Asn1Exception            thrown if a method has been issued out of order
     * @throws IOException              thrown if any I/O error occurs
     */
    public Asn1Writer writeConstructed(Asn1Tag tag, boolean allowIndefiniteLength) throws IOException {
        return writeConstructed(tag, 0, Integer.MAX_VALUE, allowIndefiniteLength);        
    }

    /**
     * Writes an ASN.1 element using tag and content
     *
     * @param tag     the tag
     * @param content an array of bytes containing an encoded element content
     * @throws Asn1Exception            thrown if a method has been issued out of order
     * @throws IllegalArgumentException thrown if {@code tag} or {@code content} is null
     * @throws IOException              thrown if any I/O error occurs
     */
    public void writeContent(Asn1Tag tag, byte[] content) throws IOException {
        checkTag(tag);
        if (content == null)
            throw new IllegalArgumentException("{content} is null");
        internalWriteContent(tag, content, 0, content.length);
    }

    /**
     * Writes an already encoded element as is
     *
     * @param element an array of bytes containing an encoded element
     * @throws Asn1Exception            thrown if a method has been issued out of order
     * @throws IllegalArgumentException thrown if {@code element} is null
     * @throws IOException              thrown if any I/O error occurs
     */
    public void writeElement(byte[] element) throws IOException {
        if (element == null)
            throw new IllegalArgumentException("{element} is null");
        internalWriteElement(element, 0, element.length);
    }

    /**
     * Writes the GeneralizedTime value [UNIVERSAL 24]
     *
     * @param time time in milliseconds since January 1, 1970, 00:00:00.000 GMT
     * @throws Asn1Exception thrown if a method has been issued out of order
     * @throws IOException   thrown if any I/O error occurs
     */
    public void writeGeneralizedTime(long time) throws IOException {
        internalWriteGeneralizedTime(Asn1Tag.Type.UNIVERSAL, 24, time);
    }

    /**
     * Writes the GeneralizedTime value
     *
     * @param tagType   tag type
     * @param tagNumber tag number
     * @param time      time in milliseconds since January 1, 1970, 00:00:00.000 GMT
     * @throws Asn1Exception            thrown if a method has been issued out of order
     * @throws IllegalArgumentException thrown if {@code tagType} is null
     * @throws IOException              thrown if any I/O error occurs
     */
    public void writeGeneralizedTime(Asn1Tag.Type tagType, int tagNumber, long time) throws IOException {
        checkTag(tagType, Asn1Tag.Encoding.PRIMITIVE, tagNumber);
        internalWriteGeneralizedTime(tagType, tagNumber, time);
    }

    /**
     * Writes the GeneralizedTime value
     *
     * @param tag  the tag
     * @param time time in milliseconds since January 1, 1970, 00:00:00.000 GMT
     * @throws Asn1Exception            thrown if a method has been issued out of order
     * @throws IllegalArgumentException thrown if {@code tag} is not {@code Asn1Tag.Encoding.PRIMITIVE} or {@code tag} is null
     * @throws IOException              thrown if any I/O error occurs
     */
    public void writeGeneralizedTime(Asn1Tag tag, long time) throws IOException {
        checkTag(tag);
        if (tag.getEncoding() != Asn1Tag.Encoding.PRIMITIVE)
            throw new IllegalArgumentException("GeneralizedTime value encoding should be PRIMITIVE");
        internalWriteGeneralizedTime(tag.getType(), tag.getNumber(), time);
    }

    /**
     * Writes a 4-byte integer value as the ASN.1 INTEGER value [UNIVERSAL 2]
     *
     * @param value integer value
     * @throws Asn1Exception thrown if a method has been issued out of order
     * @throws IOException   thrown if any I/O error occurs
     */
    public void writeInteger(int value) throws IOException {
        // Despite being a 4-byte int, the value is written in 1 to 4 octets, whichever is
        // shortest.
        internalWriteInteger(Asn1Tag.Type.UNIVERSAL, 2, value);
    }

    /**
     * Writes a 4-byte integer value as the ASN.1 INTEGER value
     *
     * @param tagType   tag type
     * @param tagNumber tag number
     * @param value     integer value
     * @throws Asn1Exception            thrown if a method has been issued out of order
     * @throws IllegalArgumentException thrown if {@code tagType} is null
     * @throws IOException              thrown if any I/O error occurs
     */
    public void writeInteger(Asn1Tag.Type tagType, int tagNumber, int value) throws IOException {
        checkTag(tagType, Asn1Tag.Encoding.PRIMITIVE, tagNumber);
        internalWriteInteger(tagType, tagNumber, value);
    }

    /**
     * Writes a 4-byte integer value as the ASN.1 INTEGER value
     *
     * @param tag   the tag
     * @param value integer value
     * @throws Asn1Exception            thrown if a method has been issued out of order
     * @throws IllegalArgumentException thrown if {@code tag} is not {@code Asn1Tag.Encoding.PRIMITIVE} or {@code tag} is null
     * @throws IOException              thrown if any I/O error occurs
     */
    public void writeInteger(Asn1Tag tag, int value) throws IOException {
        checkTag(tag);
        if (tag.getEncoding() != Asn1Tag.Encoding.PRIMITIVE)
            throw new IllegalArgumentException("INTEGER value encoding should be PRIMITIVE");
        internalWriteInteger(tag.getType(), tag.getNumber(), value);
    }

    /**
     * Writes the ASN.1 NULL value [UNIVERSAL 5]
     *
     * @throws Asn1Exception thrown if a method has been issued out of order
     * @throws IOException   thrown if any I/O error occurs
     */
    public void writeNull() throws IOException {
        internalWriteNull(Asn1Tag.Type.UNIVERSAL, 5);
    }

    /**
     * Writes the ASN.1 NULL value
     *
     * @param tagType   tag type
     * @param tagNumber tag number
     * @throws Asn1Exception            thrown if a method has been issued out of order
     * @throws IllegalArgumentException thrown if {@code tagType} is null
     * @throws IOException              thrown if any I/O error occurs
     */
    public void writeNull(Asn1Tag.Type tagType, int tagNumber) throws IOException {
        checkTag(tagType, Asn1Tag.Encoding.PRIMITIVE, tagNumber);
        internalWriteNull(tagType, tagNumber);
    }

    /**
     * Writes the ASN.1 NULL value
     *
     * @param tag the tag
     * @throws Asn1Exception            thrown if a method has been issued out of order
     * @throws IllegalArgumentException thrown if {@code tag} is not {@code Asn1Tag.Encoding.PRIMITIVE} or {@code tag} is null
     * @throws IOException              thrown if any I/O error occurs
     */
    public void writeNull(Asn1Tag tag) throws IOException {
        checkTag(tag);
        if (tag.getEncoding() != Asn1Tag.Encoding.PRIMITIVE)
            throw new IllegalArgumentException("NULL value encoding should be PRIMITIVE");
        internalWriteNull(tag.getType(), tag.getNumber());
    }

    /**
     * Writes an Object Identifier value as the ASN.1 OBJECT IDENTIFIER value
     *
     * @param tagType   tag type
     * @param tagNumber tag number
     * @param value     Object Identifier value
     * @throws Asn1Exception            thrown if a method has been issued out of order
     * @throws IllegalArgumentException thrown if {@code tagType} or {@code value} is null
     * @throws IOException              thrown if any I/O error occurs
     */
    public void writeObjectIdentifier(Asn1Tag.Type tagType, int tagNumber, ObjectIdentifier value) throws IOException {
        checkTag(tagType, Asn1Tag.Encoding.PRIMITIVE, tagNumber);
        internalWriteObjectIdentifier(tagType, tagNumber, value);
    }

    /**
     * Writes an Object Identifier value as the ASN.1 OBJECT IDENTIFIER value
     *
     * @param tag   the tag
     * @param value Object Identifier value
     * @throws Asn1Exception            thrown if a method has been issued out of order
     * @throws IllegalArgumentException thrown if {@code tag} is not {@code Asn1Tag.Encoding.PRIMITIVE} or {@code tag} or {@code value} is null
     * @throws IOException              thrown if any I/O error occurs
     */
    public void writeObjectIdentifier(Asn1Tag tag, ObjectIdentifier value) throws IOException {
        checkTag(tag);
        if (tag.getEncoding() != Asn1Tag.Encoding.PRIMITIVE)
            throw new IllegalArgumentException("OBJECT IDENTIFIER value encoding should be PRIMITIVE");
        internalWriteObjectIdentifier(tag.getType(), tag.getNumber(), value);
    }

    /**
     * Writes an Object Identifier value as the ASN.1 OBJECT IDENTIFIER value [UNIVERSAL 6]
     *
     * @param value Object Identifier value
     * @throws Asn1Exception            thrown if a method has been issued out of order
     * @throws IllegalArgumentException thrown if {@code value} is null
     * @throws IOException              thrown if any I/O error occurs
     */
    public void writeObjectIdentifier(ObjectIdentifier value) throws IOException {
        internalWriteObjectIdentifier(Asn1Tag.Type.UNIVERSAL, 6, value);
    }

    /**
     * Writes an array of bytes as the ASN.1 OCTET STRING value
     *
     * @param tagType   tag type
     * @param tagNumber tag number
     * @param value     an array of bytes
     * @throws Asn1Exception            thrown if a method has been issued out of order
     * @throws IllegalArgumentException thrown if {@code tagType} or {@code value} is null
     * @throws IOException              thrown if any I/O error occurs
     */
    public void writeOctetString(Asn1Tag.Type tagType, int tagNumber, byte[] value) throws IOException {
        checkTag(tagType, Asn1Tag.Encoding.PRIMITIVE, tagNumber);
        if (value == null)
            throw new IllegalArgumentException("{value} is null");
        internalWriteOctetString(tagType, Asn1Tag.Encoding.PRIMITIVE, tagNumber, value, 0, value.length);
    }

    /**
     * Writes a portion of an array of bytes as the ASN.1 OCTET STRING value
     *
     * @param tagType   tag type
     * @param tagNumber tag number
     * @param value     an array of bytes
     * @param offset    an offset in the data
     * @param length    the maximum number of octets to write
     * @throws Asn1Exception            thrown if a method has been issued out of order
     * @throws IllegalArgumentException thrown if {@code tagType} is null
     * @throws IOException              thrown if any I/O error occurs
     */
    public void writeOctetString(Asn1Tag.Type tagType, int tagNumber, byte[] value, int offset, int length) throws IOException {
        checkTag(tagType, Asn1Tag.Encoding.PRIMITIVE, tagNumber);
        internalWriteOctetString(tagType, Asn1Tag.Encoding.PRIMITIVE, tagNumber, value, offset, length);
    }

    /**
     * Writes an array of bytes as the ASN.1 OCTET STRING value
     *
     * @param tag   the tag
     * @param value an array of bytes
     * @throws Asn1Exception            thrown if a method has been issued out of order
     * @throws IllegalArgumentException thrown if {@code tag} or {@code value} is null
     * @throws IOException              thrown if any I/O error occurs
     */
    public void writeOctetString(Asn1Tag tag, byte[] value) throws IOException {
        checkTag(tag);
        if (value == null)
            throw new IllegalArgumentException("{value} is null");
        // The tag's encoding decides the form. Constructed wraps the value as one primitive OCTET
        // STRING child.
        internalWriteOctetString(tag.getType(), tag.getEncoding(), tag.getNumber(), value, 0, value.length);
    }

    /**
     * Writes a portion of an array of bytes as the ASN.1 OCTET STRING value
     *
     * @param tag    the tag
     * @param value  an array of bytes
     * @param offset an offset in the data
     * @param length the maximum number of octets to write
     * @throws Asn1Exception            thrown if a method has been issued out of order
     * @throws IllegalArgumentException thrown if {@code tag} is null
     * @throws IOException              thrown if any I/O error occurs
     */
    public void writeOctetString(Asn1Tag tag, byte[] value, int offset, int length) throws IOException {
        checkTag(tag);
        internalWriteOctetString(tag.getType(), tag.getEncoding(), tag.getNumber(), value, offset, length);
    }

    /**
     * Writes an array of bytes as the ASN.1 OCTET STRING value [UNIVERSAL 4]
     *
     * @param value an array of bytes
     * @throws Asn1Exception            thrown if a method has been issued out of order
     * @throws IllegalArgumentException thrown if {@code value} is null
     * @throws IOException              thrown if any I/O error occurs
     */
    public void writeOctetString(byte[] value) throws IOException {
        if (value == null)
            throw new IllegalArgumentException("{value} is null");
        internalWriteOctetString(Asn1Tag.Type.UNIVERSAL, Asn1Tag.Encoding.PRIMITIVE, 4, value, 0, value.length);
    }

    /**
     * Writes a portion of an array of bytes as the ASN.1 OCTET STRING value [UNIVERSAL 4]
     *
     * @param value  an array of bytes
     * @param offset an offset in the data
     * @param length the maximum number of octets to write
     * @throws Asn1Exception thrown if a method has been issued out of order
     * @throws IOException   thrown if any I/O error occurs
     */
    public void writeOctetString(byte[] value, int offset, int length) throws IOException {
        internalWriteOctetString(Asn1Tag.Type.UNIVERSAL, Asn1Tag.Encoding.PRIMITIVE, 4, value, offset, length);
    }

    /**
     * Returns an output stream for writing the ASN.1 OCTET STRING value [UNIVERSAL 4] (in primitive form)
     *
     * @return an OutputStream for writing the contents of ASN.1 OCTET STRING element
     * @throws Asn1Exception thrown if a method has been issued out of order
     * @throws IOException   thrown if any I/O error occurs
     */
    public OutputStream writeOctetStringAsStream() throws IOException {
        return internalStreamOctetString(Asn1Tag.Type.UNIVERSAL, Asn1Tag.Encoding.PRIMITIVE, 4, false);
    }

    /**
     * Returns an output stream for writing the ASN.1 OCTET STRING value (in primitive form)
     *
     * @param tagType   tag type
     * @param tagNumber tag number
     * @return an OutputStream for writing the contents of ASN.1 OCTET STRING element
     * @throws Asn1Exception            thrown if a method has been issued out of order
     * @throws IllegalArgumentException thrown if {@code tagType} is null
     * @throws IOException              thrown if any I/O error occurs
     */
    public OutputStream writeOctetStringAsStream(Asn1Tag.Type tagType, int tagNumber) throws IOException {
        checkTag(tagType, Asn1Tag.Encoding.PRIMITIVE, tagNumber);
        return internalStreamOctetString(tagType, Asn1Tag.Encoding.PRIMITIVE, tagNumber, false);
    }

    /**
     * Returns an output stream for writing the ASN.1 OCTET STRING value
     *
     * @param tagType               tag type
     * @param tagNumber             tag number
     * @param allowIndefiniteLength a value indicating whether to encode the stream using indefinite length (indefinite length mode)
     * @return an OutputStream for writing the contents of ASN.1 OCTET STRING element
     * @throws Asn1Exception            thrown if a method has been issued out of order
     * @throws IllegalArgumentException thrown if {@code tagType} is null
     * @throws IOException              thrown if any I/O error occurs
     */
    public OutputStream writeOctetStringAsStream(Asn1Tag.Type tagType, int tagNumber, boolean allowIndefiniteLength) throws IOException {
        // Indefinite length implies constructed encoding, and definite implies primitive. The tag
        // is checked with the encoding that will actually be used.
        checkTag(tagType, allowIndefiniteLength ? Asn1Tag.Encoding.CONSTRUCTED : Asn1Tag.Encoding.PRIMITIVE, tagNumber);
        return internalStreamOctetString(tagType, allowIndefiniteLength ? Asn1Tag.Encoding.CONSTRUCTED : Asn1Tag.Encoding.PRIMITIVE, tagNumber, allowIndefiniteLength);
    }

    /**
     * Returns an output stream for writing the ASN.1 OCTET STRING value (definite length)
     *
     * @param tag the tag
     * @return an OutputStream for writing the contents of ASN.1 OCTET STRING element
     * @throws Asn1Exception            thrown if a method has been issued out of order
     * @throws IllegalArgumentException thrown if {@code tag} is null
     * @throws IOException              thrown if any I/O error occurs
     */
    public OutputStream writeOctetStringAsStream(Asn1Tag tag) throws IOException {
        checkTag(tag);
        return internalStreamOctetString(tag.getType(), tag.getEncoding(), tag.getNumber(), false);
    }

    /**
     * Returns an output stream for writing the ASN.1 OCTET STRING value
     *
     * @param tag                   the tag
     * @param allowIndefiniteLength a value indicating whether to encode the stream using indefinite length (indefinite length mode)
     * @return an OutputStream for writing the contents of ASN.1 OCTET STRING element
     * @throws Asn1Exception            thrown if a method has been issued out of order
     * @throws IllegalArgumentException thrown if {@code tag} is null or {@code tag} is {@code Asn1Tag.Encoding.PRIMITIVE} in indefinite length mode
     * @throws IOException              thrown if any I/O error occurs
     */
    public OutputStream writeOctetStringAsStream(Asn1Tag tag, boolean allowIndefiniteLength) throws IOException {
        checkTag(tag);
        // Rejected here, before anything is written.
        if (tag.getEncoding() == Asn1Tag.Encoding.PRIMITIVE && allowIndefiniteLength)
            throw new IllegalArgumentException("OCTET STRING value encoding should be CONSTRUCTED when using indefinite length mode");
        return internalStreamOctetString(tag.getType(), tag.getEncoding(), tag.getNumber(), allowIndefiniteLength);
    }

    /**
     * Returns an output stream for writing the ASN.1 OCTET STRING value [UNIVERSAL 4]
     *
     * @param allowIndefiniteLength a value indicating whether to encode the stream using indefinite length (indefinite length mode)
     * @return an OutputStream for writing the contents of ASN.1 OCTET STRING element
     * @throws Asn1Exception        thrown if a method has been issued out of order
     * @throws IOException          thrown if any I/O error occurs
     */
    public OutputStream writeOctetStringAsStream(boolean allowIndefiniteLength) throws IOException {
        // Indefinite length implies constructed form, and definite implies primitive form.
        return internalStreamOctetString(Asn1Tag.Type.UNIVERSAL, allowIndefiniteLength ? Asn1Tag.Encoding.CONSTRUCTED : Asn1Tag.Encoding.PRIMITIVE, 4, allowIndefiniteLength);
    }

    /**
     * Writes a string using the specified character set
     *
     * @param tagType     tag type
     * @param tagNumber   tag number
     * @param value       string value
     * @param charsetName character set name
     * @throws Asn1Exception            thrown if a method has been issued out of order
     * @throws IllegalArgumentException thrown if {@code tagType} or {@code value} is null or the character set is not supported
     * @throws IOException              thrown if any I/O error occurs
     */
    public void writeString(Asn1Tag.Type tagType, int tagNumber, String value, String charsetName) throws IOException {
        checkTag(tagType, Asn1Tag.Encoding.PRIMITIVE, tagNumber);
        internalWriteString(tagType, tagNumber, value, charsetName);
    }

    /**
     * Writes a string using the specified character set
     *
     * @param tag         the tag
     * @param value       string value
     * @param charsetName character set name
     * @throws Asn1Exception            thrown if a method has been issued out of order
     * @throws IllegalArgumentException thrown if {@code tag} is not {@code Asn1Tag.Encoding.PRIMITIVE}, {@code tag} or {@code value} is null or the character set is not supported
     * @throws IOException              thrown if any I/O error occurs
     */
    public void writeString(Asn1Tag tag, String value, String charsetName) throws IOException {
        checkTag(tag);
        if (tag.getEncoding() != Asn1Tag.Encoding.PRIMITIVE)
            throw new IllegalArgumentException("character string value encoding should be PRIMITIVE");
        internalWriteString(tag.getType(), tag.getNumber(), value, charsetName);
    }

    /**
     * Writes the UTCTime value [UNIVERSAL 23]
     *
     * @param time time in milliseconds since January 1, 1970, 00:00:00.000 GMT
     * @throws Asn1Exception thrown if a method has been issued out of order
     * @throws IOException   thrown if any I/O error occurs
     */
    public void writeUTCTime(long time) throws IOException {
        internalWriteUTCTime(Asn1Tag.Type.UNIVERSAL, 23, time);
    }

    /**
     * Writes the UTCTime value
     *
     * @param tagType   tag type
     * @param tagNumber tag number
     * @param time      time in milliseconds since January 1, 1970, 00:00:00.000 GMT
     * @throws Asn1Exception            thrown if a method has been issued out of order
     * @throws IllegalArgumentException thrown if {@code tagType} is null
     * @throws IOException              thrown if any I/O error occurs
     */
    public void writeUTCTime(Asn1Tag.Type tagType, int tagNumber, long time) throws IOException {
        checkTag(tagType, Asn1Tag.Encoding.PRIMITIVE, tagNumber);
        internalWriteUTCTime(tagType, tagNumber, time);
    }

    /**
     * Writes the UTCTime value
     *
     * @param tag  the tag
     * @param time time in milliseconds since January 1, 1970, 00:00:00.000 GMT
     * @throws Asn1Exception            thrown if a method has been issued out of order
     * @throws IllegalArgumentException thrown if {@code tag} is not {@code Asn1Tag.Encoding.PRIMITIVE} or {@code tag} is null
     * @throws IOException              thrown if any I/O error occurs
     */
    public void writeUTCTime(Asn1Tag tag, long time) throws IOException {
        checkTag(tag);
        if (tag.getEncoding() != Asn1Tag.Encoding.PRIMITIVE)
            throw new IllegalArgumentException("UTCTime value encoding should be PRIMITIVE");
        internalWriteUTCTime(tag.getType(), tag.getNumber(), time);
    }

}
