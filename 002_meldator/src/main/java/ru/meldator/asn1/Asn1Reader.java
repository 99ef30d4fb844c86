package ru.meldator.asn1;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.SequenceInputStream;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import ru.meldator.annotations.ExcludeObfuscation;
import ru.meldator.common.io.Streams;
import ru.meldator.oid.ObjectIdentifier;

/**
 * Класс, читающий данные из потока {@code InputStream} согласно правилам кодирования BER, CER или DER.
 */
@ExcludeObfuscation
public class Asn1Reader implements Closeable {
    /**
     * Перечисление, определяющее текущее состояние читателя.
     */
    enum ReaderState {EXPECTING_IDENTIFIER, EXPECTING_LENGTH, EXPECTING_CONTENT, CONTENT, EOF, CLOSED}

    /**
     * The content length of the current element. Throughout the class, a negative value marks the
     * indefinite-length form.
     */
    private long length;

    /**
     * Elements fully consumed so far. close() checks this against the minimum, and
     * internalCloseElement() against the maximum.
     */
    private int numberOfElements;

    /**
     * The most recent header read. After an end-of-contents marker it keeps that tag, and close()
     * relies on this.
     */
    private Asn1Tag tag;

    private final TlvInputStream stream;

    private final boolean manageStream;

    private ReaderState state;

    private final int minimumNumberOfElements;

    private final int maximumNumberOfElements;

    private final boolean indefiniteLength;

    /**
     * Создает новый экземпляр класса {@code Asn1Reader}.
     *
     * @param stream {@code InputStream}, содержащий ASN.1 данные
     */
    public Asn1Reader(final InputStream stream) {
        // The caller's stream is not managed, so closing this reader never closes it. It also
        // allows any number of top-level elements.
        this(new TlvInputStream(stream, false, -1), false, 0, Integer.MAX_VALUE, false);
    }

    private Asn1Reader(final TlvInputStream stream, final boolean manageStream, final int minimumNumberOfElements, final int maximumNumberOfElements, final boolean indefiniteLength) {
        if (stream == null) {
            throw new IllegalArgumentException("{stream} is null");
        }
        if (minimumNumberOfElements < 0) {
            throw new IllegalArgumentException("{minimumNumberOfElements} is negative");
        }
        if (maximumNumberOfElements < minimumNumberOfElements) {
            throw new IllegalArgumentException("{maximumNumberOfElements} is less than {minimumNumberOfElements}");
        }
        this.stream = stream;
        this.manageStream = manageStream;
        // A maximum of 0 starts the reader in EOF, so it reads no element. An indefinite-length
        // reader still reads its end-of-contents marker in close().
        state = (maximumNumberOfElements > 0) ? ReaderState.EXPECTING_IDENTIFIER : ReaderState.EOF;
        this.minimumNumberOfElements = minimumNumberOfElements;
        this.maximumNumberOfElements = maximumNumberOfElements;
        this.indefiniteLength = indefiniteLength;
    }

    /**
     * Converts one ASCII digit to its value, for example '7' gives 7. Any other character, such as
     * 'A', is rejected.
     */
    private int decimal(final int ch) throws Asn1Exception {
        if (ch < '0' || ch > '9') {
            throw new Asn1Exception(String.format("expected ['0'..'9'], actual '%c'", (char) (ch)));
        }

        return ch - '0';
    }

    final void internalCloseElement() throws IOException {
        if ((state != ReaderState.EXPECTING_CONTENT) && (state != ReaderState.CONTENT)) {
            throw new Asn1Exception(state.toString());
        }
        state = ReaderState.EXPECTING_IDENTIFIER;
        numberOfElements++;
        // When the child count reaches the maximum, the reader closes itself at once. For an
        // indefinite-length reader this also reads and checks the end-of-contents marker, and a
        // later hasNext() returns false without reading further.
        if (numberOfElements == maximumNumberOfElements) {
            close();
        }
    }

    private BigInteger internalReadBigInteger() throws IOException {
        if (tag.getEncoding() != Asn1Tag.Encoding.PRIMITIVE) {
            throw new Asn1Exception(String.format("unable to decode content as INTEGER: content encoding is %s", tag.getEncoding()));
        }
        if ((length < 1) || (length > Integer.MAX_VALUE)) {
            throw new Asn1Exception(String.format("unable to decode content as INTEGER/BigInteger: content length is %d", length));
        }

        // BigInteger reads the octets as big-endian two's complement, so 0x80 gives -128 and 00 80
        // gives 128. Empty content is rejected above because it is not a valid INTEGER.
        BigInteger integer = new BigInteger(Streams.readFully(stream, (int) (length)));
        internalCloseElement();
        return integer;
    }

    private byte[] internalReadBitString() throws IOException {
        if (tag.getEncoding() == Asn1Tag.Encoding.PRIMITIVE) {
            return internalReadPrimitiveBitString();
        } else if (tag.getEncoding() == Asn1Tag.Encoding.CONSTRUCTED) {
            return internalReadConstructedBitString();
        } else {
            throw new AssertionError(tag.getEncoding());
        }
    }

    private boolean internalReadBoolean() throws IOException {
        if (tag.getEncoding() != Asn1Tag.Encoding.PRIMITIVE) {
            throw new Asn1Exception(String.format("unable to decode content as BOOLEAN: content encoding is %s", tag.getEncoding()));
        }
        if (length != 1) {
            throw new Asn1Exception(String.format("unable to decode content as BOOLEAN: content length is %d", length));
        }

        int ch = Streams.readUnsignedByteFully(stream);
        internalCloseElement();
        // Any non-zero octet, such as 0x01 or 0xFF, is read as true.
        return (ch != 0);
    }

    private Asn1Reader internalReadConstructed(final int minimumNumberOfChildren, final int maximumNumberOfChildren) {
        if (minimumNumberOfChildren < 0) {
            throw new IllegalArgumentException("{minimumNumberOfChildren} is negative");
        }
        if (maximumNumberOfChildren < minimumNumberOfChildren) {
            throw new IllegalArgumentException("{maximumNumberOfChildren} is less than {minimumNumberOfChildren}");
        }

        // Closing the child reader closes this element of the parent reader.
        final TlvInputStream stream = new TlvInputStream(this.stream, false, length) {
            @Override
            public void close() throws IOException {
                super.close();
                // The parent counts this element only after the child stream itself has been
                // closed.
                internalCloseElement();
            }
        };
        // The child reader is confined to this element's length octets. A negative length makes
        // the child an indefinite-length reader that must end on an end-of-contents marker.
        return new Asn1Reader(stream, true, minimumNumberOfChildren, maximumNumberOfChildren, length < 0);
    }

    private byte[] internalReadConstructedBitString() throws IOException {
        final InputStream stream = internalStreamConstructedBitString();
        final byte[] bytes;
        try {
            bytes = Streams.readFully(stream);
        } catch (final IOException | RuntimeException e) {
            // A failure while closing is discarded here, so a read failure is not replaced by a
            // close failure.
            try {
                stream.close();
            } catch (final IOException ignored) {
            }
            throw e;
        }
        stream.close();
        return bytes;
    }

    private byte[] internalReadConstructedOctetString() throws IOException {
        final InputStream stream = internalStreamConstructedOctetString();
        final byte[] bytes;
        try {
            bytes = Streams.readFully(stream);
        } catch (final IOException | RuntimeException e) {
            // A failure while closing is discarded here, so a read failure is not replaced by a
            // close failure.
            try {
                stream.close();
            } catch (final IOException ignored) {
            }
            throw e;
        }
        stream.close();
        return bytes;
    }

    private byte[] internalReadContent() throws IOException {
        // The content is returned as one array, so the length must be definite and must fit in an
        // int.
        if ((length < 0) || (length > Integer.MAX_VALUE)) {
            throw new Asn1Exception(String.format("unable to decode content as byte array: content length is %d", length));
        }

        byte[] bytes = Streams.readFully(stream, (int) (length));
        internalCloseElement();
        return bytes;
    }

    private InputStream internalReadContentAsStream() throws IOException {
        // Only a definite length gives the bound this stream needs to stop at.
        if (length < 0) {
            throw new Asn1Exception(String.format("unable to decode content as byte stream: content length is %d", length));
        }

        return new TlvInputStream(stream, false, length) {
            @Override
            public void close() throws IOException {
                // Any unread content is skipped before the element is marked done, so the parent
                // reader is positioned at the next header however little the caller read.
                Streams.skipFully(this, getRemaining());
                super.close();
                internalCloseElement();
            }
        };
    }

    private byte[] internalReadElement() throws IOException {
        if ((length < 0) || (length > Integer.MAX_VALUE)) {
            throw new Asn1Exception(String.format("unable to decode element as byte array: content length is %d", length));
        }

        byte[] bytes = Streams.readFully(stream, (int) (length));
        // The header octets recorded by the stream are put back in front of the content. For
        // example, a 1-octet tag, the 3 length octets 82 01 2C and 300 content octets give a
        // 304-byte element.
        byte[] element = new byte[stream.identifierLength + stream.lengthOctetCount + bytes.length];
        System.arraycopy(stream.identifierOctets, 0, element, 0, stream.identifierLength);
        System.arraycopy(stream.lengthOctets, 0, element, stream.identifierLength, stream.lengthOctetCount);
        System.arraycopy(bytes, 0, element, stream.identifierLength + stream.lengthOctetCount, bytes.length);

        internalCloseElement();
        return element;
    }

    private InputStream internalReadElementAsStream() throws IOException {
        if (length < 0) {
            throw new Asn1Exception(String.format("unable to decode element as byte stream: content length is %d", length));
        }

        return new InputStream() {
            final TlvInputStream content = new TlvInputStream(stream, false, length);
            final InputStream element;

            {
                byte[] bytes = new byte[stream.identifierLength + stream.lengthOctetCount];
                System.arraycopy(stream.identifierOctets, 0, bytes, 0, stream.identifierLength);
                System.arraycopy(stream.lengthOctets, 0, bytes, stream.identifierLength, stream.lengthOctetCount);

                // The reconstructed identifier and length octets are followed by the live content
                // stream.
                element = new SequenceInputStream(new ByteArrayInputStream(bytes), content);
            }

            @Override
            public int read() throws IOException {
                return element.read();
            }

            @Override
            public int read(final byte[] buffer, final int offset, final int count) throws IOException {
                return element.read(buffer, offset, count);
            }

            @Override
            public int available() throws IOException {
                return element.available();
            }

            @Override
            public void close() throws IOException {
                // Skipping the rest of the content keeps the parent aligned on the next element
                // even if the caller stopped early.
                Streams.skipFully(content, content.getRemaining());
                element.close();
                internalCloseElement();
            }
        };
    }

    private void internalReadHeader() throws IOException {
        if (internalReadIdentifier()) {
            internalReadLength();
            // Only a constructed element may use the indefinite form, because only nested elements
            // can supply its end-of-contents marker.
            if ((tag.getEncoding() != Asn1Tag.Encoding.CONSTRUCTED) && (length < 0)) {
                throw new Asn1Exception(String.format("length indefinite encoding form used with %s content encoding", tag.getEncoding()));
            }
            // Universal primitive tag 0 is the end-of-contents marker. It must be exactly two
            // octets with length 0 in a single octet, and it is only allowed inside an
            // indefinite-length element, where it ends the reader.
            if ((tag.getType() == Asn1Tag.Type.UNIVERSAL) && (tag.getEncoding() == Asn1Tag.Encoding.PRIMITIVE) && (tag.getNumber() == 0)) {
                if ((length != 0) || (stream.lengthOctetCount != 1)) {
                    throw new Asn1Exception("invalid end-of-contents marker encoding");
                }
                if (!indefiniteLength) {
                    throw new Asn1Exception("unexpected end-of-contents marker");
                }
                state = ReaderState.EOF;
            }
        }
    }

    private boolean internalReadIdentifier() throws IOException {
        if (state != ReaderState.EXPECTING_IDENTIFIER) {
            throw new Asn1Exception(state.toString());
        }

        tag = stream.readTag();
        // A null tag means the input ended cleanly between elements, which is a normal EOF rather
        // than an error.
        if (tag == null) {
            state = ReaderState.EOF;
            return false;
        } else {
            state = ReaderState.EXPECTING_LENGTH;
            return true;
        }
    }

    private int internalReadInteger() throws IOException {
        if (tag.getEncoding() != Asn1Tag.Encoding.PRIMITIVE) {
            throw new Asn1Exception(String.format("unable to decode content as INTEGER: content encoding is %s", tag.getEncoding()));
        }
        if ((length < 1) || (length > Integer.BYTES)) {
            throw new Asn1Exception(String.format("unable to decode content as INTEGER/int: content length is %d", length));
        }

        // The first octet is read signed so that the result is sign-extended two's complement. For
        // example, FF 01 gives (-1 << 8) | 0x01 = -255, and 00 FF gives 255. At most 4 octets are
        // accepted, so nothing is shifted out of the int.
        int value = Streams.readSignedByteFully(stream);
        for (int i = 1; i < length; i++) {
            value = (value << Byte.SIZE) | Streams.readUnsignedByteFully(stream);
        }
        internalCloseElement();
        return value;
    }

    private void internalReadLength() throws IOException {
        if (state != ReaderState.EXPECTING_LENGTH) {
            throw new Asn1Exception(state.toString());
        }
        length = stream.readLength();
        state = ReaderState.EXPECTING_CONTENT;
    }

    /**
     * The result is always null. The type parameter only lets the call fit any reference type at
     * the call site.
     */
    private <T> T internalReadNull() throws IOException {
        if (tag.getEncoding() != Asn1Tag.Encoding.PRIMITIVE) {
            throw new Asn1Exception(String.format("unable to decode content as NULL: content encoding is %s", tag.getEncoding()));
        }
        if (length != 0) {
            throw new Asn1Exception(String.format("unable to decode content as NULL: content length is %d", length));
        }

        internalCloseElement();
        return null;
    }

    private ObjectIdentifier internalReadObjectIdentifier() throws IOException {
        if (tag.getEncoding() != Asn1Tag.Encoding.PRIMITIVE) {
            throw new Asn1Exception(String.format("unable to decode content as OBJECT IDENTIFIER: content encoding is %s", tag.getEncoding()));
        }
        if ((length < 1) || (length > Integer.MAX_VALUE)) {
            throw new Asn1Exception(String.format("unable to decode content as OBJECT IDENTIFIER: content length is %d", length));
        }

        // The buffer holds length + 1 arcs. Each content octet ends at most one subidentifier, and
        // only the first subidentifier becomes two arcs. For example, 3 octets 2A 03 04 give at
        // most 4 arcs: 1.2.3.4.
        int[] identifiers = new int[(int) (length) + 1];
        int index = 0;
        for (int i = 0; i < length; ) {
            int subidentifier = 0, j = 0, k = 0;
            boolean bool = true;
            for (; bool && (i < length); ) {
                // A subidentifier may have at most 4 octets, or 28 value bits, so the shifted sum
                // always fits in a positive int. A fifth octet is rejected rather than
                // overflowing.
                if (k >= 4) {
                    throw new Asn1Exception("subidentifier with more than 4 octets is not supported");
                }

                int ch = Streams.readUnsignedByteFully(stream);
                // Base-128 big-endian: the low 7 bits carry the value and the high bit means "more
                // octets follow". For example, 86 48 gives (6 << 7) + 0x48 = 840.
                subidentifier = (subidentifier << 7) + (ch & 0x7F);
                bool = ((ch & 0x80) == 0x80);
                k++;
                i++;
            }
            // If the high bit is still set here, the content ran out in the middle of a
            // subidentifier.
            if (bool) {
                throw new Asn1Exception("unexpected end of data while reading subidentifier");
            }

            // The first subidentifier packs two arcs as 40 * X + Y. 0x2A (42) gives 1.2, 39 gives
            // 0.39, and 85 gives 2.5. Any value of 80 or more belongs to arc 2, so the second arc
            // there is not limited to 39.
            if (index == 0) {
                if (subidentifier < 40) {
                    j = 0;
                    identifiers[0] = j;
                    identifiers[1] = subidentifier;
                } else if (subidentifier < 80) {
                    j = 1;
                    identifiers[0] = j;
                    identifiers[1] = subidentifier - 40;
                } else {
                    j = 2;
                    identifiers[0] = j;
                    identifiers[1] = subidentifier - 80;
                }

                index = 2;
            } else {
                identifiers[index] = subidentifier;
                index++;
            }
        }
        int[] array = new int[index];
        System.arraycopy(identifiers, 0, array, 0, index);

        internalCloseElement();
        return new ObjectIdentifier(array);
    }

    private byte[] internalReadOctetString() throws IOException {
        if (tag.getEncoding() == Asn1Tag.Encoding.PRIMITIVE) {
            // The primitive form is read directly with this length, so the int bound is checked
            // here before internalReadPrimitiveOctetString casts it.
            if ((length < 0) || (length > Integer.MAX_VALUE)) {
                throw new Asn1Exception(String.format("unable to decode content as OCTET STRING: content length is %d", length));
            }
            return internalReadPrimitiveOctetString();
        } else if (tag.getEncoding() == Asn1Tag.Encoding.CONSTRUCTED) {
            return internalReadConstructedOctetString();
        } else {
            throw new AssertionError(tag.getEncoding());
        }
    }

    private byte[] internalReadPrimitiveBitString() throws IOException {
        if ((length < 1) || (length > Integer.MAX_VALUE)) {
            throw new Asn1Exception(String.format("unable to decode content as BIT STRING: content length is %d", length));
        }

        int unusedBits = Streams.readUnsignedByteFully(stream);
        if ((unusedBits < 0) || (unusedBits > 7)) {
            throw new Asn1Exception(String.format("unable to decode content as BIT STRING: unused bits is %d", unusedBits));
        }
        // A BIT STRING with only the unused-bits octet holds no bits, so it may only declare 0
        // unused bits.
        if ((length == 1) && (unusedBits != 0)) {
            throw new Asn1Exception(String.format("unable to decode content as BIT STRING: unused bits is %d, while the content is empty", unusedBits));
        }

        // The initial octet was the unused-bits count, so the data is length - 1 octets long.
        // Length 1 gives an empty array.
        byte[] bytes = Streams.readFully(stream, (int) (length) - 1);
        if (bytes.length > 0) {
            int i = bytes.length - 1;
            // The trailing unused bits of the last octet are forced to zero. With unusedBits = 3,
            // a last octet of 0xFF becomes 0xF8. With 0 unused bits the mask is 0xFF and the octet
            // is unchanged.
            bytes[i] = (byte) ((0xFF << unusedBits) & bytes[i]);
        }

        internalCloseElement();
        return bytes;
    }

    /**
     * The caller has already checked that length is definite and fits in an int.
     */
    private byte[] internalReadPrimitiveOctetString() throws IOException {
        byte[] bytes = Streams.readFully(stream, (int) (length));
        internalCloseElement();
        return bytes;
    }

    private String internalReadString(final String charsetName) throws IOException {
        if (tag.getEncoding() != Asn1Tag.Encoding.PRIMITIVE) {
            throw new Asn1Exception(String.format("unable to decode content as character string: content encoding is %s", tag.getEncoding()));
        }
        if ((length < 0) || (length > Integer.MAX_VALUE)) {
            throw new Asn1Exception(String.format("unable to decode content as character string: content length is %d", length));
        }

        // REPORT makes malformed or unmappable input fail with a CharacterCodingException instead
        // of being silently replaced.
        CharBuffer chars = Charset.forName(charsetName).newDecoder().onMalformedInput(CodingErrorAction.REPORT).onUnmappableCharacter(CodingErrorAction.REPORT).decode(ByteBuffer.wrap(Streams.readFully(stream, (int) (length))));
        internalCloseElement();
        return chars.toString();
    }

    private long internalReadTime(final boolean generalizedTime) throws IOException {
        if (tag.getEncoding() != Asn1Tag.Encoding.PRIMITIVE) {
            throw new Asn1Exception(String.format("unable to decode content as %s: content encoding is %s", generalizedTime ? "GeneralizedTime" : "UTCTime", tag.getEncoding()));
        }
        if (generalizedTime) {
            // GeneralizedTime runs from 12 characters (YYYYMMDDhhmm) to 23 (12 + ss 2 + '.' 1 + 3
            // fraction digits + a 5-character offset). UTCTime has a 2-digit year, so its bounds
            // are 10 and 21.
            if ((length < 12) || (length > 23)) {
                throw new Asn1Exception(String.format("unable to decode content as %s: content length is %d", "GeneralizedTime", length));
            }
        } else {
            if ((length < 10) || (length > 21)) {
                throw new Asn1Exception(String.format("unable to decode content as %s: content length is %d", "UTCTime", length));
            }
        }

        TlvInputStream stream = new TlvInputStream(this.stream, false, length);
        Calendar calendar = new GregorianCalendar();
        calendar.clear();
        // Non-lenient mode makes out-of-range fields, such as month 13 or 31 April, fail in
        // getTimeInMillis instead of rolling over into the next month.
        calendar.setLenient(false);
        // A value with no 'Z' and no offset suffix is read as UTC.
        calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
        int year, ch;

        if (generalizedTime) {
            year = 1000 * decimal(Streams.readUnsignedByteFully(stream)) + 100 * decimal(Streams.readUnsignedByteFully(stream)) + 10 * decimal(Streams.readUnsignedByteFully(stream)) + decimal(Streams.readUnsignedByteFully(stream));
        } else {
            year = 10 * decimal(Streams.readUnsignedByteFully(stream)) + decimal(Streams.readUnsignedByteFully(stream));
            // A two-digit UTCTime year is placed in the window 1950..2049: "49" gives 2049 and
            // "50" gives 1950.
            if (year < 50) {
                year += 2000;
            } else {
                year += 1900;
            }
        }
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, 10 * decimal(Streams.readUnsignedByteFully(stream)) + decimal(Streams.readUnsignedByteFully(stream)) - 1);
        calendar.set(Calendar.DAY_OF_MONTH, 10 * decimal(Streams.readUnsignedByteFully(stream)) + decimal(Streams.readUnsignedByteFully(stream)));
        calendar.set(Calendar.HOUR_OF_DAY, 10 * decimal(Streams.readUnsignedByteFully(stream)) + decimal(Streams.readUnsignedByteFully(stream)));
        calendar.set(Calendar.MINUTE, 10 * decimal(Streams.readUnsignedByteFully(stream)) + decimal(Streams.readUnsignedByteFully(stream)));
        // Seconds, fraction and zone are all optional. Checking the remaining count first means
        // that a value ending right after the minutes reaches the end check with ch = -1 instead
        // of an EOF error.
        ch = (stream.getRemaining() > 0) ? Streams.readUnsignedByteFully(stream) : -1;
        if ((ch >= '0') && (ch <= '9')) {
            calendar.set(Calendar.SECOND, 10 * decimal(ch) + decimal(Streams.readUnsignedByteFully(stream)));
            ch = (stream.getRemaining() > 0) ? Streams.readUnsignedByteFully(stream) : -1;
            // A fraction is accepted only after seconds, with either '.' or ',' as the separator.
            if ((ch == '.') || (ch == ',')) {
                int millis = 0, i = 0;
                while (stream.getRemaining() > 0) {
                    ch = Streams.readUnsignedByteFully(stream);
                    if ((ch < '0') || (ch > '9')) {
                        break;
                    }

                    millis = (millis * 10) + ch - '0';
                    i++;
                    // ch is reset after every digit, so it keeps a value only when the loop stops
                    // on a non-digit. That character is then checked as a zone suffix below.
                    ch = -1;
                }
                if ((i == 0) || (i > 3)) {
                    throw new Asn1Exception(String.format("millisecond field has %d digits", i));
                }
                // The fraction is scaled to exactly 3 digits: ".5" gives 500 ms, ".05" gives 50 ms
                // and ".123" gives 123 ms. No digits, or more than three, are rejected.
                for (; i < 3; i++) {
                    millis *= 10;
                }
                calendar.set(Calendar.MILLISECOND, millis);
            }
        }
        if (ch == 'Z') {
            calendar.setTimeZone(TimeZone.getTimeZone("GMT"));
            ch = -1;
        } else if ((ch == '+') || (ch == '-')) {
            // hhmm is turned into milliseconds. "+0330" gives (60 * 3 + 30) * 60 * 1000 =
            // 12,600,000, and '-' negates it.
            calendar.set(Calendar.ZONE_OFFSET, (ch == '+' ? 1 : -1) * (60 * (10 * decimal(Streams.readUnsignedByteFully(stream)) + decimal(Streams.readUnsignedByteFully(stream))) + (10 * decimal(Streams.readUnsignedByteFully(stream))) + decimal(Streams.readUnsignedByteFully(stream))) * 60 * 1000);
            ch = -1;
        }
        // ch >= 0 here means a character was read that matched no allowed field. Any unread octet
        // is also trailing data.
        if ((ch >= 0) || (stream.getRemaining() > 0)) {
            throw new Asn1Exception("unexpected trailing data");
        }

        long time;
        try {
            // A field that the non-lenient calendar rejects throws IllegalArgumentException here,
            // and it is rethrown as an Asn1Exception.
            time = calendar.getTimeInMillis();
        } catch (final IllegalArgumentException e) {
            throw new Asn1Exception(e);
        }
        internalCloseElement();
        return time;
    }

    private void internalSkipElement() throws IOException {
        if (length < 0) {
            // An indefinite-length element has no byte count, so it cannot be skipped this way.
            throw new Asn1Exception(String.format("unable to skip element: content length is %d", length));
        }

        Streams.skipFully(stream, length);
        internalCloseElement();
    }

    private InputStream internalStreamBitString() throws IOException {
        if (tag.getEncoding() == Asn1Tag.Encoding.PRIMITIVE) {
            return internalStreamPrimitiveBitString();
        } else if (tag.getEncoding() == Asn1Tag.Encoding.CONSTRUCTED) {
            return internalStreamConstructedBitString();
        } else {
            throw new AssertionError(tag.getEncoding());
        }
    }

    private InputStream internalStreamConstructedBitString() {
        final TlvInputStream content = new TlvInputStream(stream, false, length);
        // Concatenates the contents of the nested BIT STRING segments.
        return new InputStream() {
            private final Asn1Reader segments = new Asn1Reader(content, false, 0, Integer.MAX_VALUE, length < 0);
            private InputStream segment;

            @Override
            public int read() throws IOException {
                // Segments are read one at a time. Each segment is closed once it is exhausted, so
                // the segments reader can move on to the next header. A nested constructed segment
                // recurses through readBitStringAsStream.
                while ((segment != null) || segments.hasNext()) {
                    if (segment == null) {
                        // Each primitive segment consumes its own unused-bits octet, so only data
                        // octets are concatenated.
                        segment = segments.readBitStringAsStream();
                    }
                    int ch = segment.read();
                    if (ch >= 0) {
                        return ch;
                    }
                    segment.close();
                    segment = null;
                }
                return -1;
            }

            @Override
            public void close() throws IOException {
                // Draining first leaves the parent stream past every segment and, for the
                // indefinite form, at the end-of-contents marker that segments.close() checks.
                while (read() >= 0) {
                    // skip the remaining segments
                }
                // The segments reader does not own its stream, so the parent element is closed
                // explicitly on the next line.
                segments.close();
                internalCloseElement();
            }
        };
    }

    private InputStream internalStreamConstructedOctetString() {
        final TlvInputStream content = new TlvInputStream(stream, false, length);
        // Concatenates the contents of the nested OCTET STRING segments.
        return new InputStream() {
            private final Asn1Reader segments = new Asn1Reader(content, false, 0, Integer.MAX_VALUE, length < 0);
            private InputStream segment;

            @Override
            public int read() throws IOException {
                // Segments are read one at a time. Each one is closed once exhausted so the
                // segments reader advances, and a nested constructed segment recurses through
                // readOctetStringAsStream.
                while ((segment != null) || segments.hasNext()) {
                    if (segment == null) {
                        segment = segments.readOctetStringAsStream();
                    }
                    int ch = segment.read();
                    if (ch >= 0) {
                        return ch;
                    }
                    segment.close();
                    segment = null;
                }
                return -1;
            }

            @Override
            public void close() throws IOException {
                while (read() >= 0) {
                    // skip the remaining segments
                }
                segments.close();
                internalCloseElement();
            }
        };
    }

    private InputStream internalStreamOctetString() {
        if (tag.getEncoding() == Asn1Tag.Encoding.PRIMITIVE) {
            return internalStreamPrimitiveOctetString();
        } else if (tag.getEncoding() == Asn1Tag.Encoding.CONSTRUCTED) {
            return internalStreamConstructedOctetString();
        } else {
            throw new AssertionError(tag.getEncoding());
        }
    }

    private InputStream internalStreamPrimitiveBitString() throws IOException {
        if ((length < 1) || (length > Integer.MAX_VALUE)) {
            throw new Asn1Exception(String.format("unable to decode content as BIT STRING: content length is %d", length));
        }

        int unusedBits = Streams.readUnsignedByteFully(stream);
        if ((unusedBits < 0) || (unusedBits > 7)) {
            throw new Asn1Exception(String.format("unable to decode content as BIT STRING: unused bits = %d", unusedBits));
        }
        if ((length == 1) && (unusedBits != 0)) {
            throw new Asn1Exception(String.format("unable to decode content as BIT STRING: unused bits = %d, content is empty", unusedBits));
        }

        return new TlvInputStream(stream, false, length - 1) {
            @Override
            public void close() throws IOException {
                Streams.skipFully(this, getRemaining());
                super.close();
                internalCloseElement();
            }
        };
    }

    private InputStream internalStreamPrimitiveOctetString() {
        return new TlvInputStream(stream, false, length) {
            @Override
            public void close() throws IOException {
                Streams.skipFully(this, getRemaining());
                super.close();
                internalCloseElement();
            }
        };
    }

    private void next() throws IOException {
        if (state == ReaderState.EXPECTING_IDENTIFIER) {
            internalReadHeader();
        }
        // After a successful header the state moves to CONTENT, so the element must be consumed by
        // exactly one internal reader before the next header can be read. An unconsumed element
        // fails here.
        if (state == ReaderState.EXPECTING_CONTENT) {
            state = ReaderState.CONTENT;
        } else if (state == ReaderState.EOF) {
            throw new EOFException("unexpected end of input source");
        } else {
            throw new Asn1Exception(state.toString());
        }
    }

    private void next(final Asn1Tag.Type expectedType, final Asn1Tag.Encoding expectedEncoding, final int expectedTagNumber) throws IOException {
        next();
        // A null type or encoding acts as a wildcard. The tag number is always compared.
        if (((expectedType != null) && !expectedType.equals(tag.getType())) || ((expectedEncoding != null) && !expectedEncoding.equals(tag.getEncoding())) || (expectedTagNumber != tag.getNumber())) {
            throw new Asn1Exception(String.format("expected tag [%s %s %s], actual %s", (expectedType == null) ? "*" : expectedType, expectedTagNumber, (expectedEncoding == null) ? "*" : expectedEncoding, tag));
        }
    }

    private void next(final Asn1Tag tag) throws IOException {
        if (tag == null) {
            throw new IllegalArgumentException("{expectedTag} is null");
        }

        next();
        if (!tag.equals(this.tag)) {
            throw new Asn1Exception(String.format("expected %s, actual %s", tag, this.tag));
        }
    }

    /**
     * Регистрирует {@code OutputStream}, который будет получать копию последовательности октетов, читаемых из {@code InputStream}, находящегося в основе.
     *
     * @param listener регистрируемый {@code OutputStream}
     */
    public void addListener(final OutputStream listener) {
        if (listener == null) {
            throw new IllegalArgumentException("{listener} is null");
        }

        stream.addListener(listener);
    }

    /**
     * Закрывает данный {@code Asn1Reader} и блокирует любые дальнейшие операции чтения через него.
     *
     * @throws IOException если возникает ошибка ввода-вывода
     */
    @Override
    public void close() throws IOException {
        // An indefinite-length reader must end on the end-of-contents marker. If the next header
        // has not been read yet, it is read here, so closing early fails when more children
        // follow.
        if (indefiniteLength) {
            if ((state == ReaderState.EOF) && (tag == null) && (maximumNumberOfElements == 0)) {
                state = ReaderState.EXPECTING_IDENTIFIER;
            }
            if (state == ReaderState.EXPECTING_IDENTIFIER) {
                internalReadHeader();
            }
            if ((tag == null) || (tag.getType() != Asn1Tag.Type.UNIVERSAL) || (tag.getEncoding() != Asn1Tag.Encoding.PRIMITIVE) || (tag.getNumber() != 0)) {
                throw new Asn1Exception("expected end-of-contents marker");
            }
        }
        // Closing is only allowed between elements. If a header or content has been started but
        // not consumed, close() fails. A second close() does nothing.
        if ((state == ReaderState.EXPECTING_IDENTIFIER) || (state == ReaderState.EOF)) {
            // The state becomes CLOSED before the minimum-count check, so the reader stays closed
            // even when that check throws.
            state = ReaderState.CLOSED;
            if (numberOfElements < minimumNumberOfElements) {
                throw new Asn1Exception("number of elements read from this stream is less than expected");
            }
            // Only child readers own their stream. Closing that stream is what marks the parent's
            // element as consumed.
            if (manageStream) {
                stream.close();
            }
        } else if (state != ReaderState.CLOSED) {
            throw new Asn1Exception(state.toString());
        }
    }

    /**
     * Проверяет, имеются ли данные для чтения, за которыми следует правильный токен TLV.
     *
     * @return {@code true} если данные для чтения имеются, и в противном случае - {@code false}
     * @throws IOException если возникает ошибка ввода-вывода
     */
    public boolean hasNext() throws IOException {
        if (state == ReaderState.EXPECTING_IDENTIFIER) {
            // The header is read at most once: repeated hasNext() calls find EXPECTING_CONTENT and
            // return true without reading again.
            internalReadHeader();
        }
        if (state == ReaderState.EXPECTING_CONTENT) {
            return true;
        } else if ((state == ReaderState.EOF) || (state == ReaderState.CLOSED)) {
            return false;
        } else {
            throw new Asn1Exception(state.toString());
        }
    }

    /**
     * Проверяет, имеются ли данные для чтения, за которыми следует указанный токен TLV.
     *
     * @param expectedTagType     номер типа ожидаемого токена TLV. Если {@code null}, тип тега не проверяется
     * @param expectedTagNumber   номер тега ожидаемого токена TLV
     * @return {@code true} если данные для чтения имеются, и в противном случае - {@code false}
     * @throws IOException если возникает ошибка ввода-вывода
     */
    public boolean hasNext(final Asn1Tag.Type expectedTagType, final int expectedTagNumber) throws IOException {
        // This only peeks. When the tag does not match, false is returned but the header stays
        // pending, and the next read or skip still handles that element.
        return hasNext() && ((expectedTagType == null) || expectedTagType.equals(tag.getType())) && (expectedTagNumber == tag.getNumber());
    }

    /**
     * Проверяет, имеются ли данные для чтения, за которыми следует указанный токен TLV.
     *
     * @param expectedTag ожидаемый токен TLV
     * @return {@code true} если данные для чтения имеются, и в противном случае - {@code false}
     * @throws IOException если возникает ошибка ввода-вывода
     */
    public boolean hasNext(final Asn1Tag expectedTag) throws IOException {
        if (expectedTag == null) {
            throw new IllegalArgumentException("{expectedTag} is null");
        }

        return hasNext() && expectedTag.equals(tag);
    }

    /**
     * Читает следующий токен TLV и возвращает его содержимое в виде {@code BigInteger}.
     *
     * @return значение
     * @throws IOException если возникает ошибка ввода-вывода
     */
    public BigInteger readBigInteger() throws IOException {
        next();
        return internalReadBigInteger();
    }

    /**
     * Читает следующий токен TLV при условии, что он будет иметь указанный тип тега и возвращает его содержимое в виде {@code BigInteger}.
     *
     * @param expectedTagType   номер типа ожидаемого токена TLV. Если {@code null}, тип тега не проверяется
     * @param expectedTagNumber номер тега ожидаемого токена TLV
     * @return значение
     * @throws IOException если возникает ошибка ввода-вывода
     */
    public BigInteger readBigInteger(final Asn1Tag.Type expectedTagType, final int expectedTagNumber) throws IOException {
        next(expectedTagType, Asn1Tag.Encoding.PRIMITIVE, expectedTagNumber);
        return internalReadBigInteger();
    }

    /**
     * Читает следующий токен TLV при условии, что он будет определена значением аргумента {@code expectedTag} и возвращает его содержимое в виде {@code BigInteger}.
     *
     * @param expectedTag ожидаемый токен TLV
     * @return значение
     * @throws IOException если возникает ошибка ввода-вывода
     */
    public BigInteger readBigInteger(final Asn1Tag expectedTag) throws IOException {
        next(expectedTag);
        return internalReadBigInteger();
    }

    /**
     * Читает следующий токен TLV и возвращает его содержимое в виде массива байтов.
     *
     * @return значение
     * @throws IOException если возникает ошибка ввода-вывода
     */
    public byte[] readBitString() throws IOException {
        next();
        return internalReadBitString();
    }

    /**
     * Читает следующий токен TLV при условии, что он будет иметь указанный тип тега и возвращает его содержимое в виде массива байтов.
     *
     * @param expectedTagType   номер типа ожидаемого токена TLV. Если {@code null}, тип тега не проверяется
     * @param expectedTagNumber номер тега ожидаемого токена TLV
     * @return значение
     * @throws IOException если возникает ошибка ввода-вывода
     */
    public byte[] readBitString(final Asn1Tag.Type expectedTagType, final int expectedTagNumber) throws IOException {
        // The encoding is left open because a BIT STRING may be primitive or constructed.
        next(expectedTagType, null, expectedTagNumber);
        return internalReadBitString();
    }

    /**
     * Читает следующий токен TLV при условии, что он будет определена значением аргумента {@code expectedTag} и возвращает его содержимое в виде массива байтов.
     *
     * @param expectedTag ожидаемый токен TLV
     * @return значение
     * @throws IOException если возникает ошибка ввода-вывода
     */
    public byte[] readBitString(final Asn1Tag expectedTag) throws IOException {
        next(expectedTag);
        return internalReadBitString();
    }

    /**
     * Читает следующий токен TLV и возвращает его содержимое в виде {@code InputStream}.
     *
     * @return значение
     * @throws IOException если возникает ошибка ввода-вывода
     */
    public InputStream readBitStringAsStream() throws IOException {
        next();
        return internalStreamBitString();
    }

    /**
     * Читает следующий токен TLV при условии, что он будет иметь указанный тип тега и возвращает его содержимое в виде {@code InputStream}.
     *
     * @param expectedTagType   номер типа ожидаемого токена TLV. Если {@code null}, тип тега не проверяется
     * @param expectedTagNumber номер тега ожидаемого токена TLV
     * @return значение
     * @throws IOException если возникает ошибка ввода-вывода
     */
    public InputStream readBitStringAsStream(final Asn1Tag.Type expectedTagType, final int expectedTagNumber) throws IOException {
        next(expectedTagType, null, expectedTagNumber);
        return internalStreamBitString();
    }

    /**
     * Читает следующий токен TLV при условии, что он будет определена значением аргумента {@code expectedTag} и возвращает его содержимое в виде {@code InputStream}.
     *
     * @param expectedTag ожидаемый токен TLV
     * @return значение
     * @throws IOException если возникает ошибка ввода-вывода
     */
    public InputStream readBitStringAsStream(final Asn1Tag expectedTag) throws IOException {
        next(expectedTag);
        return internalStreamBitString();
    }

    /**
     * Читает следующий токен TLV и возвращает его содержимое в виде {@code boolean}.
     *
     * @return значение
     * @throws IOException если возникает ошибка ввода-вывода
     */
    public boolean readBoolean() throws IOException {
        next();
        return internalReadBoolean();
    }

    /**
     * Читает следующий токен TLV при условии, что он будет иметь указанный тип тега и возвращает его содержимое в виде {@code boolean}.
     *
     * @param expectedTagType   номер типа ожидаемого токена TLV. Если {@code null}, тип тега не проверяется
     * @param expectedTagNumber номер тега ожидаемого токена TLV
     * @return значение
     * @throws IOException если возникает ошибка ввода-вывода
     */
    public boolean readBoolean(final Asn1Tag.Type expectedTagType, final int expectedTagNumber) throws IOException {
        next(expectedTagType, Asn1Tag.Encoding.PRIMITIVE, expectedTagNumber);
        return internalReadBoolean();
    }

    /**
     * Читает следующий токен TLV при условии, что он будет определена значением аргумента {@code expectedTag} и возвращает его содержимое в виде {@code boolean}.
     *
     * @param expectedTag ожидаемый токен TLV
     * @return значение
     * @throws IOException If an I/O error occurs.
     */
    public boolean readBoolean(final Asn1Tag expectedTag) throws IOException {
        next(expectedTag);
        return internalReadBoolean();
    }

    /**
     * Читает следующий токен TLV без проверки количества дочерних токенов TLV.
     *
     * @return значение
     * @throws IOException если возникает ошибка ввода-вывода
     */
    public Asn1Reader readConstructed() throws IOException {
        next();
        return internalReadConstructed(0, Integer.MAX_VALUE);
    }

    /**
     * Читает следующий токен TLV, проверяя, что он имеет указанное количество дочерних токенов TLV.
     *
     * @param numberOfChildren количество дочерних токенов TLV
     * @return значение
     * @throws IOException если возникает ошибка ввода-вывода
     */
    public Asn1Reader readConstructed(final int numberOfChildren) throws IOException {
        next();
        return internalReadConstructed(numberOfChildren, numberOfChildren);
    }

    /**
     * Читает следующий токен TLV, проверяя, что количество его дочерних токенов TLV не менее {@code minimumNumberOfChildren} и не более {@code maximumNumberOfChildren}.
     *
     * @param minimumNumberOfChildren ожидаемое минимальное количество дочерних токенов TLV
     * @param maximumNumberOfChildren ожидаемое максимальное количество дочерних токенов TLV
     * @return значение
     * @throws IOException если возникает ошибка ввода-вывода
     */
    public Asn1Reader readConstructed(final int minimumNumberOfChildren, final int maximumNumberOfChildren) throws IOException {
        next();
        return internalReadConstructed(minimumNumberOfChildren, maximumNumberOfChildren);
    }

    /**
     * Читает следующий токен TLV при условии, что он будет иметь указанный тип тега, и не проверяет его количество дочерних токенов TLV.
     *
     * @param expectedTagType   номер типа ожидаемого токена TLV. Если {@code null}, тип тега не проверяется
     * @param expectedTagNumber номер тега ожидаемого токена TLV
     * @return значение
     * @throws IOException если возникает ошибка ввода-вывода
     */
    public Asn1Reader readConstructed(final Asn1Tag.Type expectedTagType, final int expectedTagNumber) throws IOException {
        next(expectedTagType, null, expectedTagNumber);
        return internalReadConstructed(0, Integer.MAX_VALUE);
    }

    /**
     * Читает следующий токен TLV при условии, что он будет иметь указанный тип тега и проверяя, что он имеет количество дочерних токенов TLV.
     *
     * @param expectedTagType   номер типа ожидаемого токена TLV. Если {@code null}, тип тега не проверяется
     * @param expectedTagNumber номер тега ожидаемого токена TLV
     * @param numberOfChildren  количество дочерних токенов TLV
     * @return значение
     * @throws IOException если возникает ошибка ввода-вывода
     */
    public Asn1Reader readConstructed(final Asn1Tag.Type expectedTagType, final int expectedTagNumber, final int numberOfChildren) throws IOException {
        next(expectedTagType, null, expectedTagNumber);
        return internalReadConstructed(numberOfChildren, numberOfChildren);
    }

    /**
     * Читает следующий токен TLV при условии, что он будет иметь указанный тип тега и проверяя, что он имеет {@code minimumNumberOfChildren} как минимум и {@code maximumNumberOfChildren} как максимум дочерних токенов TLV.
     *
     * @param expectedTagType         номер типа ожидаемого токена TLV. Если {@code null}, тип тега не проверяется
     * @param expectedTagNumber       номер тега ожидаемого токена TLV
     * @param minimumNumberOfChildren ожидаемое минимальное количество дочерних токенов TLV
     * @param maximumNumberOfChildren ожидаемое максимальное количество дочерних токенов TLV
     * @return значение
     * @throws IOException если возникает ошибка ввода-вывода
     */
    public Asn1Reader readConstructed(final Asn1Tag.Type expectedTagType, final int expectedTagNumber, final int minimumNumberOfChildren, final int maximumNumberOfChildren) throws IOException {
        next(expectedTagType, null, expectedTagNumber);
        return internalReadConstructed(minimumNumberOfChildren, maximumNumberOfChildren);
    }

    /**
     * Читает следующий токен TLV при условии, что он будет определена значением аргумента {@code expectedTag} и не проверяет его количество дочерних токенов TLV.
     *
     * @param expectedTag ожидаемый токен TLV
     * @return значение
     * @throws IOException если возникает ошибка ввода-вывода
     */
    public Asn1Reader readConstructed(final Asn1Tag expectedTag) throws IOException {
        next(expectedTag);
        return internalReadConstructed(0, Integer.MAX_VALUE);
    }

    /**
     * Читает следующий токен TLV при условии, что он будет определена значением аргумента {@code expectedTag} и проверяя, что он имеет количество дочерних токенов TLV.
     *
     * @param expectedTag      ожидаемый токен TLV
     * @param numberOfChildren количество дочерних токенов TLV
     * @return значение
     * @throws IOException если возникает ошибка ввода-вывода
     */
    public Asn1Reader readConstructed(final Asn1Tag expectedTag, final int numberOfChildren) throws IOException {
        next(expectedTag);
        return internalReadConstructed(numberOfChildren, numberOfChildren);
    }

    /**
     * Читает следующий токен TLV при условии, что он будет определена значением аргумента {@code expectedTag} и проверяя, что он имеет {@code minimumNumberOfChildren} как минимум и {@code maximumNumberOfChildren} как максимум дочерних токенов TLV.
     *
     * @param expectedTag             ожидаемый токен TLV
     * @param minimumNumberOfChildren ожидаемое минимальное количество дочерних токенов TLV
     * @param maximumNumberOfChildren ожидаемое максимальное количество дочерних токенов TLV
     * @return значение
     * @throws IOException если возникает ошибка ввода-вывода
     */
    public Asn1Reader readConstructed(final Asn1Tag expectedTag, final int minimumNumberOfChildren, final int maximumNumberOfChildren) throws IOException {
        next(expectedTag);
        return internalReadConstructed(minimumNumberOfChildren, maximumNumberOfChildren);
    }

    /**
     * Читает следующий токен TLV и возвращает его содержимое в виде массива байтов.
     *
     * @return значение
     * @throws IOException если возникает ошибка ввода-вывода
     */
    public byte[] readContent() throws IOException {
        next();
        return internalReadContent();
    }

    /**
     * Читает следующий токен TLV и возвращает его содержимое в виде {@code InputStream}.
     *
     * @return значение
     * @throws IOException если возникает ошибка ввода-вывода
     */
    public InputStream readContentAsStream() throws IOException {
        next();
        return internalReadContentAsStream();
    }

    /**
     * Читает следующий токен TLV и возвращает его идентификатор, длину и содержимое в виде массива байтов.
     * {@code Asn1Reader} ожидает что текущая позиция указывает непосредственно на идентификатор токена TLV.
     *
     * @return значение
     * @throws IOException если возникает ошибка ввода-вывода
     */
    public byte[] readElement() throws IOException {
        next();
        return internalReadElement();
    }

    /**
     * Читает следующий токен TLV и возвращает его идентификатор, длину и содержимое в виде {@code InputStream}.
     * {@code Asn1Reader} ожидает что текущая позиция указывает непосредственно на идентификатор токена TLV.
     *
     * @return значение
     * @throws IOException если возникает ошибка ввода-вывода
     */
    public InputStream readElementAsStream() throws IOException {
        next();
        return internalReadElementAsStream();
    }

    /**
     * Читает следующий токен TLV и возвращает его содержимое в виде значения Epoch-времени в миллисекундах.
     *
     * @return значение
     * @throws IOException если возникает ошибка ввода-вывода
     */
    public long readGeneralizedTime() throws IOException {
        next();
        return internalReadTime(true);
    }

    /**
     * Читает следующий токен TLV  при условии, что он будет иметь указанный тип тега, и возвращает его содержимое в виде значения Epoch-времени в миллисекундах.
     *
     * @param expectedTagType   номер типа ожидаемого токена TLV. Если {@code null}, тип тега не проверяется
     * @param expectedTagNumber номер тега ожидаемого токена TLV
     * @return значение
     * @throws IOException если возникает ошибка ввода-вывода
     */
    public long readGeneralizedTime(final Asn1Tag.Type expectedTagType, final int expectedTagNumber) throws IOException {
        next(expectedTagType, Asn1Tag.Encoding.PRIMITIVE, expectedTagNumber);
        return internalReadTime(true);
    }

    /**
     * Читает следующий токен TLV при условии, что он будет определена значением аргумента {@code expectedTag} и возвращает его содержимое в виде значения Epoch-времени в миллисекундах.
     *
     * @param expectedTag ожидаемый токен TLV
     * @return значение
     * @throws IOException если возникает ошибка ввода-вывода
     */
    public long readGeneralizedTime(final Asn1Tag expectedTag) throws IOException {
        next(expectedTag);
        return internalReadTime(true);
    }

    /**
     * Читает следующий токен TLV и возвращает его содержимое в виде {@code int}.
     *
     * @return значение
     * @throws IOException если возникает ошибка ввода-вывода
     */
    public int readInteger() throws IOException {
        next();
        return internalReadInteger();
    }

    /**
     * Читает следующий токен TLV при условии, что он будет иметь указанный тип тега и возвращает его содержимое в виде {@code int}.
     *
     * @param expectedTagType   номер типа ожидаемого токена TLV. Если {@code null}, тип тега не проверяется
     * @param expectedTagNumber номер тега ожидаемого токена TLV
     * @return значение
     * @throws IOException если возникает ошибка ввода-вывода
     */
    public int readInteger(final Asn1Tag.Type expectedTagType, final int expectedTagNumber) throws IOException {
        // An INTEGER must be primitive, so the encoding is fixed here.
        next(expectedTagType, Asn1Tag.Encoding.PRIMITIVE, expectedTagNumber);
        return internalReadInteger();
    }

    /**
     * Читает следующий токен TLV при условии, что он будет определена значением аргумента {@code expectedTag} и возвращает его содержимое в виде {@code int}.
     *
     * @param expectedTag ожидаемый токен TLV
     * @return значение
     * @throws IOException если возникает ошибка ввода-вывода
     */
    public int readInteger(final Asn1Tag expectedTag) throws IOException {
        next(expectedTag);
        return internalReadInteger();
    }

    /**
     * Читает следующий токен TLV и возвращает его содержимое в виде {@code null}.
     *
     * @return значение
     * @throws IOException если возникает ошибка ввода-вывода
     */
    public <T> T readNull() throws IOException {
        next();
        return internalReadNull();
    }

    /**
     * Читает следующий токен TLV при условии, что он будет иметь указанный тип тега и возвращает его содержимое в виде {@code null}.
     *
     * @param expectedTagType   номер типа ожидаемого токена TLV. Если {@code null}, тип тега не проверяется
     * @param expectedTagNumber номер тега ожидаемого токена TLV
     * @return значение
     * @throws IOException если возникает ошибка ввода-вывода
     */
    public <T> T readNull(final Asn1Tag.Type expectedTagType, final int expectedTagNumber) throws IOException {
        next(expectedTagType, Asn1Tag.Encoding.PRIMITIVE, expectedTagNumber);
        return internalReadNull();
    }

    /**
     * Читает следующий токен TLV при условии, что он будет определена значением аргумента {@code expectedTag} и возвращает его содержимое в виде {@code null}.
     *
     * @param expectedTag ожидаемый токен TLV
     * @return значение
     * @throws IOException если возникает ошибка ввода-вывода
     */
    public <T> T readNull(final Asn1Tag expectedTag) throws IOException {
        next(expectedTag);
        return internalReadNull();
    }

    /**
     * Читает следующий токен TLV и возвращает его содержимое в виде {@code ObjectIdentifier}.
     *
     * @return значение
     * @throws IOException если возникает ошибка ввода-вывода
     */
    public ObjectIdentifier readObjectIdentifier() throws IOException {
        next();
        return internalReadObjectIdentifier();
    }

    /**
     * Читает следующий токен TLV при условии, что он будет иметь указанный тип тега и возвращает его содержимое в виде {@code ObjectIdentifier}.
     *
     * @param expectedTagType   номер типа ожидаемого токена TLV. Если {@code null}, тип тега не проверяется
     * @param expectedTagNumber номер тега ожидаемого токена TLV
     * @return значение
     * @throws IOException если возникает ошибка ввода-вывода
     */
    public ObjectIdentifier readObjectIdentifier(final Asn1Tag.Type expectedTagType, final int expectedTagNumber) throws IOException {
        next(expectedTagType, Asn1Tag.Encoding.PRIMITIVE, expectedTagNumber);
        return internalReadObjectIdentifier();
    }

    /**
     * Читает следующий токен TLV при условии, что он будет определена значением аргумента {@code expectedTag} и возвращает его содержимое в виде {@code ObjectIdentifier}.
     *
     * @param expectedTag ожидаемый токен TLV
     * @return значение
     * @throws IOException если возникает ошибка ввода-вывода
     */
    public ObjectIdentifier readObjectIdentifier(final Asn1Tag expectedTag) throws IOException {
        next(expectedTag);
        return internalReadObjectIdentifier();
    }

    /**
     * Читает следующий токен TLV и возвращает его содержимое в виде массива байтов.
     *
     * @return значение
     * @throws IOException если возникает ошибка ввода-вывода
     */
    public byte[] readOctetString() throws IOException {
        next();
        return internalReadOctetString();
    }

    /**
     * Читает следующий токен TLV при условии, что он будет иметь указанный тип тега и возвращает его содержимое в виде массива байтов.
     *
     * @param expectedTagType   номер типа ожидаемого токена TLV. Если {@code null}, тип тега не проверяется
     * @param expectedTagNumber номер тега ожидаемого токена TLV
     * @return значение
     * @throws IOException если возникает ошибка ввода-вывода
     */
    public byte[] readOctetString(final Asn1Tag.Type expectedTagType, final int expectedTagNumber) throws IOException {
        // The encoding is left open because an OCTET STRING may be primitive or constructed.
        next(expectedTagType, null, expectedTagNumber);
        return internalReadOctetString();
    }

    /**
     * Читает следующий токен TLV при условии, что он будет определена значением аргумента {@code expectedTag} и возвращает его содержимое в виде массива байтов.
     *
     * @param expectedTag ожидаемый токен TLV
     * @return значение
     * @throws IOException если возникает ошибка ввода-вывода
     */
    public byte[] readOctetString(final Asn1Tag expectedTag) throws IOException {
        next(expectedTag);
        return internalReadOctetString();
    }

    /**
     * Читает следующий токен TLV и возвращает его содержимое в виде {@code InputStream}.
     *
     * @return значение
     * @throws IOException если возникает ошибка ввода-вывода
     */
    public InputStream readOctetStringAsStream() throws IOException {
        next();
        return internalStreamOctetString();
    }

    /**
     * Читает следующий токен TLV при условии, что он будет иметь указанный тип тега и возвращает его содержимое в виде {@code InputStream}.
     *
     * @param expectedTagType   номер типа ожидаемого токена TLV. Если {@code null}, тип тега не проверяется
     * @param expectedTagNumber номер тега ожидаемого токена TLV
     * @return значение
     * @throws IOException если возникает ошибка ввода-вывода
     */
    public InputStream readOctetStringAsStream(final Asn1Tag.Type expectedTagType, final int expectedTagNumber) throws IOException {
        next(expectedTagType, null, expectedTagNumber);
        return internalStreamOctetString();
    }

    /**
     * Читает следующий токен TLV при условии, что он будет определена значением аргумента {@code expectedTag} и возвращает его содержимое в виде {@code InputStream}.
     *
     * @param expectedTag ожидаемый токен TLV
     * @return значение
     * @throws IOException если возникает ошибка ввода-вывода
     */
    public InputStream readOctetStringAsStream(final Asn1Tag expectedTag) throws IOException {
        next(expectedTag);
        return internalStreamOctetString();
    }

    /**
     * Читает следующий токен TLV и возвращает его содержимое в виде {@code String}.
     *
     * @param charsetName имя {@code Charset}
     * @return значение
     * @throws IOException если возникает ошибка ввода-вывода
     */
    public String readString(final String charsetName) throws IOException {
        next();
        return internalReadString(charsetName);
    }

    /**
     * Читает следующий токен TLV при условии, что он будет иметь указанный тип тега и возвращает его содержимое в виде {@code String}.
     *
     * @param expectedTagType   номер типа ожидаемого токена TLV. Если {@code null}, тип тега не проверяется
     * @param expectedTagNumber номер тега ожидаемого токена TLV
     * @param charsetName       имя {@code Charset}
     * @return значение
     * @throws IOException если возникает ошибка ввода-вывода
     */
    public String readString(final Asn1Tag.Type expectedTagType, final int expectedTagNumber, final String charsetName) throws IOException {
        next(expectedTagType, Asn1Tag.Encoding.PRIMITIVE, expectedTagNumber);
        return internalReadString(charsetName);
    }

    /**
     * Читает следующий токен TLV при условии, что он будет определена значением аргумента {@code expectedTag} и возвращает его содержимое в виде {@code String}.
     *
     * @param expectedTag ожидаемый токен TLV
     * @param charsetName имя {@code Charset}
     * @return значение
     * @throws IOException если возникает ошибка ввода-вывода
     */
    public String readString(final Asn1Tag expectedTag, final String charsetName) throws IOException {
        next(expectedTag);
        return internalReadString(charsetName);
    }

    /**
     * Читает следующий токен TLV и возвращает его содержимое в виде значения Epoch-времени в миллисекундах.
     *
     * @return значение
     * @throws IOException если возникает ошибка ввода-вывода
     */
    public long readUTCTime() throws IOException {
        next();
        return internalReadTime(false);
    }

    /**
     * Читает следующий токен TLV при условии, что он будет иметь указанный тип тега и возвращает его содержимое в виде значения Epoch-времени в миллисекундах.
     *
     * @param expectedTagType   номер типа ожидаемого токена TLV. Если {@code null}, тип тега не проверяется
     * @param expectedTagNumber номер тега ожидаемого токена TLV
     * @return значение
     * @throws IOException если возникает ошибка ввода-вывода
     */
    public long readUTCTime(final Asn1Tag.Type expectedTagType, final int expectedTagNumber) throws IOException {
        next(expectedTagType, Asn1Tag.Encoding.PRIMITIVE, expectedTagNumber);
        return internalReadTime(false);
    }

    /**
     * Читает следующий токен TLV при условии, что он будет определена значением аргумента {@code expectedTag} и возвращает его содержимое в виде значения Epoch-времени в миллисекундах.
     *
     * @param expectedTag ожидаемый токен TLV
     * @return значение
     * @throws IOException если возникает ошибка ввода-вывода
     */
    public long readUTCTime(final Asn1Tag expectedTag) throws IOException {
        next(expectedTag);
        return internalReadTime(false);
    }

    /**
     * Удаляет зарегистрированный {@code OutputStream}.
     *
     * @param listener удаляемый {@code OutputStream}
     */
    public void removeListener(final OutputStream listener) {
        if (listener == null) {
            throw new IllegalArgumentException("{listener} is null");
        }

        stream.removeListener(listener);
    }

    /**
     * Пропускает следующий токен TLV и его содержимое.
     *
     * @throws IOException если возникает ошибка ввода-вывода
     */
    public void skipElement() throws IOException {
        next();
        internalSkipElement();
    }
}
