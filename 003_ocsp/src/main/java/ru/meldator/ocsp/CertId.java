/*
 * Identifies one certificate for an OCSP query by four values: a hash algorithm, a hash of the
 * issuer's encoded name, an issuer key hash and the certificate's serial number. These values come
 * from one of three sources: the certificate alone, the certificate together with its issuer
 * certificate, or an encoded SEQUENCE read through an Asn1Reader. write emits the fields in the
 * same order the reader constructor consumes them. The fields never change after construction, and
 * equals and hashCode cover all four, which lets requests and responses use CertId as a map key.
 */
package ru.meldator.ocsp;

import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.X509Certificate;
import java.util.Arrays;

import ru.meldator.asn1.Asn1;
import ru.meldator.asn1.Asn1Reader;
import ru.meldator.asn1.Asn1Tags;
import ru.meldator.asn1.Asn1Writer;
import ru.meldator.asn1.x509.AlgorithmIdentifier;
import ru.meldator.asn1.x509.AlgorithmMapper;
import ru.meldator.asn1.x509.AuthorityKeyIdentifier;
import ru.meldator.asn1.x509.SubjectPublicKeyInfo;
import ru.meldator.oid.PKCSObjectIdentifiers;
import ru.meldator.oid.PKIXObjectIdentifiers;

public final class CertId {

  /**
   * The two certificate-based public constructors fix this to SHA-1, while the reader constructor
   * keeps whatever algorithm the encoding names.
   */
  private final AlgorithmIdentifier hashAlgorithm;
  private final byte[] issuerNameHash;
  private final byte[] issuerKeyHash;
  private final BigInteger serialNumber;

  /**
   * Works without the issuer certificate. The name hash is SHA-1 over the certificate's issuer DN,
   * and the key hash is copied unchanged from the keyIdentifier of the authority key identifier
   * extension. A certificate lacking that extension or its keyIdentifier is rejected with
   * IllegalArgumentException.
   */
  public CertId(X509Certificate certificate) {
    if (certificate == null)
      throw new IllegalArgumentException("{certificate} is null");

    MessageDigest messageDigest;
    try {
      // The Java platform requires SHA-1 to be available, so a missing implementation is treated
      // as impossible.
      messageDigest = MessageDigest.getInstance("SHA-1");
    } catch (NoSuchAlgorithmException ex)
      { throw new AssertionError(ex); }
    this.hashAlgorithm =
        new AlgorithmIdentifier(PKCSObjectIdentifiers.id_sha1);
    this.issuerNameHash = messageDigest.digest(
        certificate.getIssuerX500Principal().getEncoded());
    byte[] value = certificate.getExtensionValue(
        PKIXObjectIdentifiers.id_ce_authorityKeyIdentifier.toString());
    if (value == null)
      throw new IllegalArgumentException("{certificate} does not contain the "
          + "id-ce-authorityKeyIdentifier extension");
    AuthorityKeyIdentifier authorityKeyIdentifier;
    try {
      // Decoding failures are reported as IllegalArgumentException so that callers see a bad
      // certificate rather than an I/O error.
      authorityKeyIdentifier = (AuthorityKeyIdentifier) Asn1.decode(
          value, AuthorityKeyIdentifier.class);
    } catch (IOException ex)
      { throw new IllegalArgumentException(ex); }
    this.issuerKeyHash = authorityKeyIdentifier.getKeyIdentifier();
    if (this.issuerKeyHash == null)
      throw new IllegalArgumentException("expected id-ce-authorityKeyIdentifier"
          + "/keyIdentifier");
    this.serialNumber = certificate.getSerialNumber();
  }

  /**
   * The digest named by hashAlgorithm is looked up through AlgorithmMapper, and an unknown or
   * unavailable name becomes IllegalArgumentException. The name hash covers the issuer's subject
   * DN, so it matches the issuer DN recorded in the certificate.
   */
  private CertId(
      X509Certificate certificate, BigInteger serialNumber,
      X509Certificate issuer, AlgorithmIdentifier hashAlgorithm) {

    if (certificate == null)
      throw new IllegalArgumentException("{certificate} or {serialNumber} is"
          + " null");
    if (issuer == null)
      throw new IllegalArgumentException("{issuer} is null");

    MessageDigest messageDigest;
    try {
      messageDigest = MessageDigest.getInstance(
          AlgorithmMapper.getAlgorithmName("MessageDigest",
              hashAlgorithm.getIdentifier()));
    } catch (NoSuchAlgorithmException ex)
      { throw new IllegalArgumentException(ex); }
    this.hashAlgorithm = hashAlgorithm;
    this.issuerNameHash =
        messageDigest.digest(issuer.getSubjectX500Principal().getEncoded());
    SubjectPublicKeyInfo spki;
    try {
      spki = (SubjectPublicKeyInfo) Asn1.decode(
          issuer.getPublicKey().getEncoded(), SubjectPublicKeyInfo.class);
    } catch (IOException ex)
      { throw new IllegalArgumentException(ex); }
    // Only the key value returned by spki.getKey() is hashed, not the whole SubjectPublicKeyInfo
    // encoding.
    this.issuerKeyHash = messageDigest.digest(spki.getKey());

    this.serialNumber = (certificate == null)
        ? null
        : certificate.getSerialNumber();
  }

  /**
   * <p>The <code>CertId</code> message does not require for
   * {@link Extension#getIdentifier() id-ce-authorityKeyIdentifier extension}
   * to be present in the source of <code>certificate</code>.
   * @param certificate
   * @param issuer
   */
  public CertId(X509Certificate certificate, X509Certificate issuer) {
    this(certificate, null, issuer,
        new AlgorithmIdentifier(PKCSObjectIdentifiers.id_sha1));
  }

  /**
   * The four fields must appear in the fixed order hashAlgorithm, issuerNameHash, issuerKeyHash,
   * serialNumber.
   */
  public CertId(Asn1Reader reader)
      throws IOException {

    if (reader == null)
      throw new IllegalArgumentException("{asn1Value} is null");

    Asn1Reader sequenceReader = reader.readConstructed(Asn1Tags.SEQUENCE_TAG);

    this.hashAlgorithm = new AlgorithmIdentifier(sequenceReader);
    this.issuerNameHash = sequenceReader.readOctetString(Asn1Tags.OCTET_STRING_TAG);
    this.issuerKeyHash = sequenceReader.readOctetString(Asn1Tags.OCTET_STRING_TAG);
    this.serialNumber = sequenceReader.readBigInteger(Asn1Tags.INTEGER_TAG);

    sequenceReader.close();
  }

  public final void write(Asn1Writer writer)
      throws IOException {

    Asn1Writer sequenceWriter = writer.writeConstructed(Asn1Tags.SEQUENCE_TAG);

    this.hashAlgorithm.write(sequenceWriter);
    sequenceWriter.writeOctetString(Asn1Tags.OCTET_STRING_TAG, this.issuerNameHash);
    sequenceWriter.writeOctetString(Asn1Tags.OCTET_STRING_TAG, this.issuerKeyHash);
    sequenceWriter.writeBigInteger(Asn1Tags.INTEGER_TAG, this.serialNumber);

    sequenceWriter.close();
  }

  @Override
  public final boolean equals(Object object) {
    if (this == object) return true;
    else if (object instanceof CertId) {
      CertId that = (CertId) object;
      // Hash arrays are compared by content, so a CertId decoded from a response equals one built
      // for the request when every field matches.
      return this.hashAlgorithm.equals(that.hashAlgorithm)
          && Arrays.equals(this.issuerNameHash, that.issuerNameHash)
          && Arrays.equals(this.issuerKeyHash, that.issuerKeyHash)
          && this.serialNumber.equals(that.serialNumber);
    } else return false;
  }

  @Override
  public final int hashCode() {
    // Hash is ((((17*37+h1)*37+h2)*37+h3)*37+h4) in wrapping int arithmetic; the first step gives
    // 629+h1.
    int result = 17;
    result = (result * 37) + this.hashAlgorithm.hashCode();
    result = (result * 37) + Arrays.hashCode(this.issuerNameHash);
    result = (result * 37) + Arrays.hashCode(this.issuerKeyHash);
    result = (result * 37) + this.serialNumber.hashCode();
    return result;
  }

  /**
   * @return String representation of this object
   */
  @Override
  public final String toString() {
    // Only the serial number is shown, in lowercase hex: serial 255 prints "0xff".
    return "0x" + this.serialNumber.toString(16);
  }
}
