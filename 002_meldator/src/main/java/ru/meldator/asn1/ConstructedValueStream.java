/*
 * Joins the primitive chunks nested in a constructed value into one byte stream, reading each
 * chunk header from the shared TlvInputStream only when the previous chunk is used up. Subclasses
 * check each chunk tag in handleTag. The value ends when the source's limit runs out or, for an
 * unbounded source, at an end-of-contents marker.
 */
package ru.meldator.asn1;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Implements reading of a {@linkplain Asn1Tag.Encoding#CONSTRUCTED constructed value} according to
 * the rules of the ASN.1 DER encoding.
 */
abstract class ConstructedValueStream extends InputStream {

  private final TlvInputStream source;

  /**
   * Bytes left in the current chunk; 0 means the next header must be read, -1 means the value has
   * ended.
   */
  private long remaining;

  ConstructedValueStream(TlvInputStream stream) {
    if (stream == null) {
      throw new IllegalArgumentException("{stream} is null");
    }
    source = stream;
  }

  private void advance() throws IOException {
    while (remaining == 0) {
      final Asn1Tag tag = source.readTag();
      if (tag == null) {
        // A missing tag is a clean end only when the source's limit is used up exactly; an
        // unbounded source (-1) counts as truncated.
        if (source.getRemaining() != 0) {
          throw new EOFException("unexpected end of input source while reading constructed value");
        }
        remaining = -1;
        break;
      }
      final long len = source.readLength();
      if (len < 0) {
        throw new Asn1Exception(String.format(
            "unexpected nested %s with indefinite length inside constructed value", tag));
      } else if (tag.getType() != Asn1Tag.Type.UNIVERSAL
          || tag.getEncoding() != Asn1Tag.Encoding.PRIMITIVE
          || tag.getNumber() != 0) {
        // Set before handleTag so a subclass can read leading chunk octets through this stream.
        remaining = len;
        handleTag(tag);
      } else {
        // The marker must be exactly 0x00 0x00 and is accepted only when the source has no limit,
        // that is inside an indefinite-length value.
        if (len != 0 || source.lengthOctetCount != 1) {
          throw new Asn1Exception("invalid end-of-contents marker encoding");
        } else if (source.getRemaining() >= 0) {
          throw new Asn1Exception("unexpected end-of-contents marker");
        }
        remaining = -1;
        break;
      }
    }
  }

  @Override
  public void close() throws IOException {
    source.close();
  }

  abstract void handleTag(Asn1Tag tag) throws IOException;

  @Override
  public int read() throws IOException {
    advance();
    int ret;
    if (remaining > 0) {
      ret = source.read();
    } else {
      ret = -1;
    }
    if (ret >= 0) {
      --remaining;
    } else if (remaining > 0) {
      throw new EOFException("unexpected end of input source while reading constructed value chunk");
    }
    return ret;
  }

  @Override
  public int read(byte[] buffer, int offset, int length) throws IOException {
    advance();
    int ret;
    if (remaining > 0) {
      // Clamped to the chunk, so one call never reads across a chunk boundary into the next
      // header.
      ret = source.read(buffer, offset, length > remaining ? (int) remaining : length);
    } else {
      ret = -1;
    }
    if (ret >= 0) {
      remaining -= ret;
    } else if (remaining > 0) {
      throw new EOFException("unexpected end of input source while reading constructed value chunk");
    }
    return ret;
  }

  @Override
  public long skip(long n) throws IOException {
    advance();
    long ret;
    if (remaining > 0) {
      ret = source.skip(n > remaining ? remaining : n);
    } else {
      ret = 0;
    }
    if (ret > 0) {
      remaining -= ret;
    }
    return ret;
  }
}
