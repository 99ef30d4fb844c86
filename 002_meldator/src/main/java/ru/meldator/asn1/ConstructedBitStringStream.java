/*
 * Reads the content of a constructed BIT STRING as one byte stream, allowing only primitive BIT
 * STRING chunks and consuming each chunk's leading unused-bits octet before its data.
 */
package ru.meldator.asn1;

import java.io.EOFException;
import java.io.IOException;

class ConstructedBitStringStream extends ConstructedValueStream {

  ConstructedBitStringStream(TlvInputStream source) {
    super(source);
  }

  @Override
  final void handleTag(Asn1Tag tag) throws IOException {
    if (!tag.equals(Asn1Tags.BIT_STRING_TAG)) {
      throw new Asn1Exception(
          String.format("unexpected nested %s inside constructed BIT STRING", tag));
    }
    // Read through this stream, so the octet counts against the chunk length set before handleTag.
    final int unusedBits = read();
    if (unusedBits < 0) {
      throw new EOFException("unexpected end of input source");
    } else if (unusedBits < 0 || unusedBits > 7) {
      throw new Asn1Exception(String
          .format("unable to decode content as BIT STRING: unused bits is %d", unusedBits));
    }
  }
}
