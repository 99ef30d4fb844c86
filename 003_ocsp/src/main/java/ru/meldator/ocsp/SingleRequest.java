/*
 * Holds one certificate entry of an OCSP request: the CertId being asked about and the entry's own
 * extensions. It is written as a SEQUENCE containing the CertId, followed by the extensions when
 * there are any. The package-private constructor is called by OCSPRequest.addRequest.
 */
package ru.meldator.ocsp;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import ru.meldator.asn1.Asn1Tag;
import ru.meldator.asn1.Asn1Tags;
import ru.meldator.asn1.Asn1Writer;
import ru.meldator.asn1.x509.Extension;
import ru.meldator.oid.ObjectIdentifier;

public final class SingleRequest {

  private final CertId certId;
  private Map<ObjectIdentifier, Extension> extensions;

  /**
   * @param certId identifies the certificate for which OCSP status requested
   */
  SingleRequest(CertId certId) {
    if (certId == null)
      throw new IllegalArgumentException("{identifier} is null");
    this.certId = certId;
    this.extensions = new LinkedHashMap<ObjectIdentifier, Extension>();
  }

  /**
   * Extensions go under context tag 0 and only when the map is non-empty; with none, the SEQUENCE
   * holds just the CertId.
   */
  final void write(Asn1Writer writer)
      throws IOException {
    Asn1Writer sequenceWriter = writer.writeConstructed(Asn1Tags.SEQUENCE_TAG);
    this.certId.write(sequenceWriter);
    if (!this.extensions.isEmpty()) {
      Asn1Writer extensionsWriter = sequenceWriter
          .writeConstructed(Asn1Tag.Type.CONTEXT, 0, 1)
          .writeConstructed(Asn1Tags.SEQUENCE_TAG);
      for (Extension extension : this.extensions.values())
        extension.write(extensionsWriter);
      extensionsWriter.close();
    }
    sequenceWriter.close();
  }

  /**
   * @return String representation of this object
   */
  @Override
  public final String toString() {
    StringBuilder stringBuilder = new StringBuilder();

    stringBuilder.append("Request[");

    // CertId prints only its hex serial number, so entries for different issuers can look alike.
    stringBuilder.append("certificate=").append(this.certId);

    stringBuilder.append(',');

    stringBuilder.append("extensions=").append(this.extensions.values());

    stringBuilder.append(']');

    return stringBuilder.toString();
  }
}
