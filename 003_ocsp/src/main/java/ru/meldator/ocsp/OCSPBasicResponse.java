/*
 * Parses a basic OCSP response into fields that do not change after construction: the responder
 * identity, the production time, single responses keyed by CertId, extensions, the signature
 * algorithm and value, and any attached certificates. While the tbsResponseData SEQUENCE is read,
 * a listener copies its encoded bytes. verify later feeds exactly those bytes to a JCA Signature
 * together with a caller-supplied public key. Duplicate CertIds or duplicate extension OIDs fail
 * the parse, and both maps keep the order of the encoding.
 */
package ru.meldator.ocsp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.security.auth.x500.X500Principal;

import ru.meldator.asn1.Asn1Exception;
import ru.meldator.asn1.Asn1Reader;
import ru.meldator.asn1.Asn1Tag;
import ru.meldator.asn1.Asn1Tags;
import ru.meldator.asn1.x509.AlgorithmIdentifier;
import ru.meldator.asn1.x509.AlgorithmMapper;
import ru.meldator.asn1.x509.Extension;
import ru.meldator.oid.ObjectIdentifier;

public final class OCSPBasicResponse {

  /**
   * Parsing rejects any value other than 0, so every constructed instance holds 0 here.
   */
  private final int version;
  /**
   * Exactly one of responderName and responderKeyHash is non-null, depending on which responderID
   * choice was encoded.
   */
  private final X500Principal responderName;
  private final byte[] responderKeyHash;
  private final long producedAt;
  private final Map<CertId, OCSPSingleResponse> responses;
  private final Map<ObjectIdentifier, Extension> extensions;
  /**
   * The signature covers these bytes as they were received, so verification uses them rather than
   * a re-encoding of the parsed fields.
   */
  private final byte[] tbsResponseData;
  private final AlgorithmIdentifier signatureAlgorithm;
  private final byte[] signature;
  private final List<X509Certificate> certificates;

  OCSPBasicResponse(Asn1Reader reader)
      throws IOException {

    if (reader == null)
      throw new IllegalArgumentException("{reader} is null");

    Asn1Reader sequenceReader = reader.readConstructed(Asn1Tags.SEQUENCE_TAG);

    // collects the encoded tbsResponseData bytes for signature verification
    ByteArrayOutputStream tbsReader = new ByteArrayOutputStream(1024);
    // The listener is attached just before tbsResponseData is read and removed just after it
    // closes. Moving either point would change the captured bytes and make verify fail for a valid
    // response.
    sequenceReader.addListener(tbsReader);

    {
      Asn1Reader tbsResponseDataReader =
          sequenceReader.readConstructed(Asn1Tags.SEQUENCE_TAG);

      // version is optional and explicitly tagged; when it is absent, the default 0 applies.
      if (tbsResponseDataReader.hasNext(Asn1Tag.Type.CONTEXT, 0))
        this.version = tbsResponseDataReader.readConstructed(1)
            .readInteger(Asn1Tags.INTEGER_TAG);
      else
        this.version = 0;

      if (this.version != 0x00)
        throw new Asn1Exception(
            String.format("unsupported response version: %s", this.version));

      // responderID is a choice. Context tag 1 carries the responder's DN and tag 2 a key hash; if
      // neither is present, parsing fails with Asn1Exception.
      if (tbsResponseDataReader.hasNext(Asn1Tag.Type.CONTEXT, 1)) {
        this.responderName =
            new X500Principal(tbsResponseDataReader.readContent());
        this.responderKeyHash = null;
      } else if (tbsResponseDataReader.hasNext(Asn1Tag.Type.CONTEXT, 2)) {
        this.responderName = null;
        this.responderKeyHash = tbsResponseDataReader.readConstructed(1)
            .readOctetString(Asn1Tags.OCTET_STRING_TAG);
      } else
        throw new Asn1Exception("expected responderID field");

      this.producedAt = tbsResponseDataReader
          .readGeneralizedTime(Asn1Tags.GENERALIZED_TIME_TAG);

      {
        Map<CertId, OCSPSingleResponse> responses =
            new LinkedHashMap<CertId, OCSPSingleResponse>();

        Asn1Reader responsesReader =
            tbsResponseDataReader.readConstructed(Asn1Tags.SEQUENCE_TAG);

        // Single responses are read until the next element is not a SEQUENCE, so an empty list
        // gives an empty map. A non-null result from put means an equal CertId was already seen,
        // and the whole response is rejected.
        while (responsesReader.hasNext(Asn1Tags.SEQUENCE_TAG)) {
          OCSPSingleResponse response = new OCSPSingleResponse(responsesReader);
          if (responses.put(response.getCertId(), response) != null)
            throw new Asn1Exception(String.format(
                "response contains more than one instance of the single response"
                    + " with %s identifier", response.getCertId()));
        }

        responsesReader.close();

        this.responses = Collections.unmodifiableMap(responses);
      }

      // Extensions are optional under context tag 1 and follow the same duplicate rule, keyed by
      // OID. When they are absent, the map is an empty immutable map.
      if (tbsResponseDataReader.hasNext(Asn1Tag.Type.CONTEXT, 1)) {
        Map<ObjectIdentifier, Extension> extensions =
            new LinkedHashMap<ObjectIdentifier, Extension>();

        Asn1Reader extensionsReader = tbsResponseDataReader
            .readConstructed(1).readConstructed(Asn1Tags.SEQUENCE_TAG);

        while (extensionsReader.hasNext(Asn1Tags.SEQUENCE_TAG)) {
          Extension extension = new Extension(extensionsReader);
          if (extensions.put(extension.getIdentifier(), extension) != null)
            throw new Asn1Exception(String.format(
                "response contains more than one instance of the extension"
                    + " with %s identifier", extension.getIdentifier()));
        }

        extensionsReader.close();

        this.extensions = Collections.unmodifiableMap(extensions);
      } else
        this.extensions = Collections.emptyMap();

      tbsResponseDataReader.close();
    }

    // Detaching here keeps the signature algorithm, signature value and certificates out of the
    // signed bytes.
    sequenceReader.removeListener(tbsReader);
    this.tbsResponseData = tbsReader.toByteArray();

    this.signatureAlgorithm = new AlgorithmIdentifier(sequenceReader);
    this.signature = sequenceReader.readBitString(Asn1Tags.BIT_STRING_TAG);

    // The certs field is optional under context tag 0. Each certificate element is streamed into
    // an X.509 CertificateFactory, and CertificateException is rethrown as Asn1Exception so
    // callers deal with a single parse-error type.
    if (sequenceReader.hasNext(Asn1Tag.Type.CONTEXT, 0)) {
      List<X509Certificate> certificates = new ArrayList<X509Certificate>();

      Asn1Reader certificatesReader = sequenceReader
          .readConstructed(1)
          .readConstructed(Asn1Tags.SEQUENCE_TAG);

      try {
        CertificateFactory factory = CertificateFactory.getInstance("X.509");

        while (certificatesReader.hasNext(Asn1Tags.SEQUENCE_TAG)) {
          InputStream certificateStream =
              certificatesReader.readElementAsStream();
          certificates.add(
              (X509Certificate) factory.generateCertificate(certificateStream));
          certificateStream.close();
        }
      } catch (CertificateException ex)
        { throw new Asn1Exception(ex); }

      certificatesReader.close();

      this.certificates = Collections.unmodifiableList(certificates);
    } else
      this.certificates = Collections.emptyList();

    sequenceReader.close();
  }

  /**
   * @return <code>null</code> if {@link #getResponderKeyHash()} is not
   *         <code>null</code>
   */
  public final X500Principal getResponderName() {
    return this.responderName;
  }

  /**
   * @param publicKey
   * @return <code>true</code> if <code>publicKey</code> successfully verifies
   *         this Basic OCSP response
   * @throws NoSuchAlgorithmException if algorithm exception
   * @throws InvalidAlgorithmParameterException if algorithm exception
   * @throws InvalidKeyException if algorithm exception
   * @throws SignatureException if algorithm exception
   */
  public final boolean verify(PublicKey publicKey)
      throws NoSuchAlgorithmException, InvalidAlgorithmParameterException,
      InvalidKeyException, SignatureException {
    // The signature algorithm OID is mapped to a JCA name through AlgorithmMapper. A key and
    // signature mismatch makes verify return false, while an unusable algorithm or key raises the
    // declared exceptions.
    Signature signature = Signature.getInstance(
        AlgorithmMapper.getAlgorithmName("Signature",
            this.signatureAlgorithm.getIdentifier()));
    signature.initVerify(publicKey);
    signature.update(this.tbsResponseData);
    return signature.verify(this.signature);
  }

  /**
   * @return <code>null</code> if {@link #getResponderName()} is not
   *         <code>null</code>
   */
  public final byte[] getResponderKeyHash() {
    // A copy is returned, so callers cannot alter the stored hash.
    return this.responderKeyHash == null
        ? null
        : this.responderKeyHash.clone();
  }

  public final long getProducedAt() {
    return this.producedAt;
  }

  /**
   * @return unmodifiable map
   */
  public final Map<CertId, OCSPSingleResponse> getResponses() {
    return this.responses;
  }

  /**
   * @return unmodifiable map where keys are {@link Extension#getIdentifier()
   *         extension identifiers} and values is {@link Extension}
   */
  public final Map<ObjectIdentifier, Extension> getExtensions() {
    return this.extensions;
  }

  /**
   * @return unmodifiable list
   */
  public final List<X509Certificate> getCertificates() {
    return this.certificates;
  }

  /**
   * @return String representation of this object
   */
  @Override
  public final String toString() {
    StringBuilder stringBuilder = new StringBuilder();

    stringBuilder.append("OCSPBasicResponse[");

    stringBuilder.append("version=").append(this.version);

    stringBuilder.append(',');

    stringBuilder.append("producedAt=").append(this.producedAt);

    stringBuilder.append(',');

    // Single responses are listed in encoding order because the map is a LinkedHashMap.
    stringBuilder.append("responses=").append(this.responses.values());

    stringBuilder.append(',');

    stringBuilder.append("extensions=").append(this.extensions.values());

    stringBuilder.append(',');

    stringBuilder.append("signature==").append(this.signatureAlgorithm);

    stringBuilder.append(']');

    return stringBuilder.toString();
  }
}
