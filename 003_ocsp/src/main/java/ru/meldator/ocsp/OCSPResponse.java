/*
 * Decodes the outer OCSP response envelope. The status code is read first. When the optional
 * responseBytes field is present, its type OID must be the basic response type, and the content is
 * handed to OCSPBasicResponse.
 */
package ru.meldator.ocsp;

import java.io.IOException;

import ru.meldator.asn1.Asn1Exception;
import ru.meldator.asn1.Asn1Reader;
import ru.meldator.asn1.Asn1Tag;
import ru.meldator.asn1.Asn1Tags;
import ru.meldator.oid.ObjectIdentifier;

public final class OCSPResponse {

  private final OCSPResponseStatus status;
  private final ObjectIdentifier responseType;
  private final OCSPBasicResponse responseBytes;

  /**
   * @param reader with next element as <code>
   *        OCSPResponse ::= SEQUENCE {
   *          responseStatus OCSPResponseStatus,
   *          responseBytes [0] EXPLICIT ResponseBytes OPTIONAL }</code>
   * @throws IOException
   * @see #getStatus()
   * @see #getResponseBytes()
   */
  public OCSPResponse(Asn1Reader reader)
      throws IOException {

    Asn1Reader sequenceReader = reader.readConstructed(Asn1Tags.SEQUENCE_TAG);

    // The status is read as an ENUMERATED value. A code with no matching constant, such as 4,
    // throws IllegalArgumentException from fromCode rather than an IOException.
    this.status = OCSPResponseStatus.fromCode(
        sequenceReader.readInteger(Asn1Tags.ENUMERATED_TAG));

    // responseBytes is present only under context tag 0. Otherwise both the type and the body stay
    // null, which is what getResponseBytes reports.
    if (sequenceReader.hasNext(Asn1Tag.Type.CONTEXT, 0x00)) {
      Asn1Reader responseBytesReader = sequenceReader
          .readConstructed(1)
          .readConstructed(Asn1Tags.SEQUENCE_TAG);
      this.responseType =
          responseBytesReader.readObjectIdentifier(Asn1Tags.OBJECT_IDENTIFIER_TAG);
      // Any other type aborts with Asn1Exception, so a non-null responseBytes is always a parsed
      // basic response.
      if (!OCSPObjectIdentifiers.id_pkix_ocsp_basic.equals(this.responseType))
        throw new Asn1Exception(String.format("unsupported response type: %s",
            this.responseType));
      // The basic response is parsed from inside the OCTET STRING that wraps it.
      this.responseBytes = new OCSPBasicResponse(responseBytesReader
          .readConstructed(Asn1Tags.OCTET_STRING_TAG, 1));
      responseBytesReader.close();
    } else {
      this.responseType = null;
      this.responseBytes = null;
    }

    sequenceReader.close();
  }

  public final OCSPResponseStatus getStatus() {
    return this.status;
  }

  /**
   * @return <code>null</code> if the response does not contain
   *         <code>responseBytes</code>
   */
  public final OCSPBasicResponse getResponseBytes() {
    return this.responseBytes;
  }

  /**
   * @return String representation of this object
   */
  @Override
  public final String toString() {
    StringBuilder stringBuilder = new StringBuilder();

    stringBuilder.append("OCSPResponse[");

    stringBuilder.append("status=").append(this.status);

    stringBuilder.append(',');

    stringBuilder.append("type=").append(this.responseType);

    stringBuilder.append(',');

    stringBuilder.append("response=").append(this.responseBytes);

    stringBuilder.append(']');

    return stringBuilder.toString();
  }
}
