/*
 * Collects per-certificate SingleRequests keyed by CertId plus request-level extensions, and
 * encodes them as an unsigned OCSP request. addRequest and addExtension reject duplicates, write
 * requires at least one request, and entries are written in the order they were added.
 */
package ru.meldator.ocsp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ru.meldator.asn1.Asn1Tag;
import ru.meldator.asn1.Asn1Tags;
import ru.meldator.asn1.Asn1Writer;
import ru.meldator.asn1.x509.Extension;
import ru.meldator.oid.ObjectIdentifier;

public final class OCSPRequest {

  /**
   * The map preserves insertion order, so requests are encoded in the order addRequest was called.
   */
  private Map<CertId, SingleRequest> requests;
  private Map<ObjectIdentifier, Extension> extensions;
  private List<X509Certificate> certificates;

  public OCSPRequest() {
    this.requests = new LinkedHashMap<CertId, SingleRequest>();
    this.extensions = new LinkedHashMap<ObjectIdentifier, Extension>();
    this.certificates = Collections.emptyList();
  }

  /**
   * Duplicates are detected with CertId.equals, meaning the same algorithm, name hash, key hash
   * and serial. Callers add extensions to the returned SingleRequest, which is the instance stored
   * and later written.
   */
  public final SingleRequest addRequest(CertId certificateIdentifier) {
    if (this.requests.containsKey(certificateIdentifier))
      throw new IllegalStateException("{certificateIdentifier} already added");
    SingleRequest request = new SingleRequest(certificateIdentifier);
    if (this.requests.put(certificateIdentifier, request) != null)
        throw new AssertionError(); // not possible
    return request;
  }

  public final void write(Asn1Writer writer)
      throws IOException {

    // The empty case is rejected before anything reaches the writer.
    if (this.requests.isEmpty())
      throw new IllegalStateException(
          "request does not contain any certificates");

    Asn1Writer sequenceWriter = writer.writeConstructed(Asn1Tags.SEQUENCE_TAG);

    ByteArrayOutputStream tbsWriter = new ByteArrayOutputStream(1024);
    sequenceWriter.addListener(tbsWriter);

    {
      Asn1Writer tbsRequestWriter =
          sequenceWriter.writeConstructed(Asn1Tags.SEQUENCE_TAG);

      if (!this.certificates.isEmpty())
        tbsRequestWriter.writeConstructed(Asn1Tag.Type.CONTEXT, 1, 1)
            .writeConstructed(Asn1Tag.Type.CONTEXT, 4, 1)
            .writeElement(this.certificates.get(0).getSubjectX500Principal()
                .getEncoded());

      {
        Asn1Writer requestsWriter =
            tbsRequestWriter.writeConstructed(Asn1Tags.SEQUENCE_TAG);
        for (SingleRequest request : this.requests.values())
          request.write(requestsWriter);
        requestsWriter.close();
      }

      // requestExtensions are written under context tag 2 only when at least one extension was
      // added.
      if (!this.extensions.isEmpty()) {
        Asn1Writer extensionsWriter = tbsRequestWriter
            .writeConstructed(Asn1Tag.Type.CONTEXT, 2, 1)
            .writeConstructed(Asn1Tags.SEQUENCE_TAG);
        for (Extension extension : this.extensions.values())
          extension.write(extensionsWriter);
        extensionsWriter.close();
      }

      tbsRequestWriter.close();
    }

    sequenceWriter.removeListener(tbsWriter);
    byte[] tbsRequest = tbsWriter.toByteArray();

    sequenceWriter.close();
  }

  /**
   * A second extension with the same OID raises IllegalStateException, and the first one is kept.
   */
  public final void addExtension(Extension extension) {
    if (this.extensions.containsKey(extension.getIdentifier()))
      throw new IllegalStateException("{extension} already added");
    if (this.extensions.put(extension.getIdentifier(), extension) != null)
      throw new AssertionError(); // not possible
  }

  /**
   * @return String representation
   */
  @Override
  public final String toString() {
    StringBuilder stringBuilder = new StringBuilder();

    stringBuilder.append("OCSPRequest[");

    // The encoding never writes a version field, so the default 0 is shown.
    stringBuilder.append("version=").append(0);

    stringBuilder.append(',');

    stringBuilder.append("requests=").append(this.requests.values());

    stringBuilder.append(',');

    stringBuilder.append("extensions=").append(this.extensions.values());

    stringBuilder.append(']');

    return stringBuilder.toString();
  }
}
