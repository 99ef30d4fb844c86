/*
 * Wraps an input stream with an optional byte limit and parses DER identifier and length octets
 * from it. The raw octets and decoded length are kept in package fields that TagReplayStream and
 * ConstructedValueStream read. Every byte consumed, headers included, is also written to each
 * registered listener. A negative limit means unbounded; otherwise reading stops at the limit as
 * if at end of input.
 */
package ru.meldator.asn1;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

class TlvInputStream extends InputStream {

  private final InputStream input;
  private final boolean closeInput;

  /**
   * Bytes still allowed under the limit, or -1 when unbounded; both read methods decrement it.
   */
  private long remaining;

  private final List<OutputStream> listeners = new ArrayList<>(1);

  /**
   * Four octets allow the leading octet and three 7-bit groups, so the largest long-form number is
   * 2^21 - 1, matching Asn1Tag.MAX_NUMBER.
   */
  byte[] identifierOctets = new byte[4];
  int identifierLength;

  /**
   * One leading octet plus up to eight length octets.
   */
  byte[] lengthOctets = new byte[9];
  int lengthOctetCount;

  /**
   * -1 marks the indefinite length form.
   */
  long contentLength;

  private Asn1Tag currentTag;

  TlvInputStream(InputStream in, boolean closeOnClose, long limit) {
    if (in == null) {
      throw new IllegalArgumentException("{stream} is null");
    }
    input = in;
    closeInput = closeOnClose;
    remaining = limit < 0 ? -1 : limit;
  }

  public final long getRemaining() {
    return remaining;
  }

  public final void addListener(OutputStream active) {
    if (active == null) {
      throw new IllegalArgumentException("{listener} is null");
    }
    listeners.add(active);
  }

  @Override
  public int available() throws IOException {
    final int avail = input.available();
    return (remaining >= 0) && (avail > remaining) ? (int) remaining : avail;
  }

  @SuppressWarnings({"ImplicitNumericConversion", "MagicNumber"})
  final Asn1Tag readTag() throws IOException {
    Asn1Tag ret = null;
    // Returns null only when no byte is left at the start of a tag; end of input inside the
    // identifier is an error.
    final int identifier = read();
    if (identifier < 0) {
      currentTag = null;
    } else {
      int number;
      identifierOctets[0] = (byte) identifier;
      identifierLength = 1;
      if ((identifier & 0x1f) == 0x1f) {
        number = 0;
        int octet;
        do {
          if (identifierLength >= identifierOctets.length) {
            throw new Asn1Exception(String.format(
                "identifier long encoding form with more than %d octets is not supported",
                identifierOctets.length));
          }
          octet = read();
          if (octet < 0) {
            throw new EOFException("unexpected end of input source while reading identifier octets");
          } else if ((identifierLength == 1) && ((octet & 0x7f) == 0)) {
            throw new Asn1Exception(
                String.format("identifier long encoding form with invalid second octet: 0x%02x%02x",
                    identifier, octet));
          }
          // Example: 0x1f 0x81 0x00 gives 1 after the first group and (1 << 7) + 0 = 128 after the
          // second.
          number = (number << 7) + (octet & 0x7f);
          identifierOctets[identifierLength++] = (byte) octet;
        } while ((octet & 0x80) == 0x80);
        // Numbers below 31 must use the single-octet form.
        if (number < 31) {
          throw new Asn1Exception(String.format(
              "identifier long encoding form is used for a tag with number %d", number));
        }
      } else {
        number = identifier & 0x1f;
      }
      // Enum order matches the top bits: 0xA3 gives index 2, CONTEXT; bit 0x20 set, CONSTRUCTED;
      // and number 3.
      final Asn1Tag.Type type = Asn1Tag.Type.values()[(identifier & 0xc0) >>> 6];
      final Asn1Tag.Encoding encoding = Asn1Tag.Encoding.values()[(identifier & 0x20) >>> 5];
      ret = currentTag = new Asn1Tag(type, encoding, number);
    }
    return ret;
  }

  public final void removeListener(OutputStream active) {
    if (active == null) {
      throw new IllegalArgumentException("{listener} is null");
    }
    listeners.remove(active);
  }

  @SuppressWarnings({"ImplicitNumericConversion", "MagicNumber"})
  final long readLength() throws IOException {
    final int firstOctet = read();
    if (firstOctet < 0) {
      throw new EOFException("unexpected end of input source while reading length octets");
    } else if (firstOctet == 0xff) {
      throw new Asn1Exception("leading octet of the length encoding form has reserved value 0xff");
    }
    lengthOctets[0] = (byte) firstOctet;
    lengthOctetCount = 1;
    // 0x80 is the indefinite form; 0x00 to 0x7f give the length directly, e.g. 0x05 is 5.
    if (firstOctet == 0x80) {
      contentLength = -1;
    } else if ((firstOctet & 0x80) == 0) {
      contentLength = firstOctet & 0x7f;
    } else {
      contentLength = 0;
      int remaining = firstOctet & 0x7f;
      if (remaining > (lengthOctets.length - 1)) {
        throw new Asn1Exception(
            String.format("length long encoding form with more than %d octets is not supported",
                lengthOctets.length));
      }
      for (; remaining > 0; --remaining) {
        final int next = read();
        if (next < 0) {
          throw new EOFException("unexpected end of input source while reading length octets");
        }
        // Example: 0x82 0x01 0x00 gives (1 << 8) + 0 = 256.
        contentLength = (contentLength << 8) + next;
        lengthOctets[lengthOctetCount++] = (byte) next;
      }
      // Eight octets whose first has the top bit set wrap the long negative, which is reported
      // here.
      if (contentLength < 0) {
        throw new Asn1Exception(
            "length long encoding form specifies value greater than Long.MAX_VALUE");
      }
    }
    return contentLength;
  }

  @Override
  public void close() throws IOException {
    // The wrapped stream is closed only if the constructor asked for it.
    if (closeInput) {
      input.close();
    }
  }

  @Override
  public int read() throws IOException {
    int ret;
    if (remaining != 0) {
      ret = input.read();
    } else {
      ret = -1;
    }
    if (ret >= 0) {
      if (remaining > 0) {
        --remaining;
      }
      // Listeners get the byte only after the limit check, so they receive exactly what callers
      // consume.
      for (OutputStream o : listeners) {
        o.write(ret);
      }
    }
    return ret;
  }

  @Override
  public int read(byte[] buffer, int offset, int length) throws IOException {
    int ret;
    if (remaining != 0) {
      // The request is cut to the bytes left under the limit.
      ret = input.read(buffer, offset, (remaining >= 0) && (length > remaining) ? (int) remaining
          : length);
    } else {
      ret = -1;
    }
    if (ret > 0) {
      if (remaining > 0) {
        remaining -= ret;
      }
      for (final OutputStream o : listeners) {
        o.write(buffer, offset, ret);
      }
    }
    return ret;
  }
}
