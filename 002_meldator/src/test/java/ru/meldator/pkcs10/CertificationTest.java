/*
 * Builds a PKCS#10 request signed by the subject's EC key and re-parses its encoding, checking the
 * signature with both the project class and BouncyCastle. The parsed request's subject, public key
 * and usages then feed a certificate builder signed by a separate issuer key. The certificate is
 * read back through the JDK CertificateFactory, so every field is checked by an independent
 * parser; USAGE is the expected key-usage array at both ends of this path.
 */
package ru.meldator.pkcs10;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.ECGenParameterSpec;
import java.util.Collections;
import java.util.Date;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.operator.jcajce.JcaContentVerifierProviderBuilder;
import org.junit.Test;

import ru.meldator.x509.X509CertificateBuilder;

/** Job 7: a PKCS#10 request and an X.509 certificate built, signed with JDK algorithms and read back. */
public class CertificationTest {

    /**
     * Nine key-usage bits in order: keyUsage(true, false, true) sets bits 0 and 2
     * (digitalSignature, keyEncipherment), and every other bit stays false.
     */
    private static final boolean[] USAGE = {true, false, true, false, false, false, false, false, false};

    @Test
    public void requestAndCertificateAreBuiltSignedAndReadBack() throws Exception {
        KeyPairGenerator ec = KeyPairGenerator.getInstance("EC");
        ec.initialize(new ECGenParameterSpec("secp256r1"));
        KeyPair subjectKeys = ec.generateKeyPair();
        KeyPair issuerKeys = ec.generateKeyPair();
        // The organization holds a comma and quotes that must be escaped in the name, and the
        // common name is non-ASCII, so the round trip covers both.
        X500Principal subject = new X500PrincipalBuilder().country("RU").organization("Org, \"A\"").commonName("Иван").inn("007700000000").build();

        PKCS10CertificationRequest built = new PKCS10CertificationRequestBuilder().subject(subject, subjectKeys.getPublic())
                .challengePassword("secret").keyUsage(true, false, true).extendedKeyUsage("1.3.6.1.5.5.7.3.2")
                .build(Signature.getInstance("SHA256withECDSA"), subjectKeys.getPrivate());
        // Re-parsed from its DER encoding, it must equal the request that was built.
        PKCS10CertificationRequest request = new PKCS10CertificationRequest(built.getEncoded());
        assertEquals(built, request);
        assertTrue(request.verify());
        // BouncyCastle's own parser and verifier accept the same encoding and signature.
        assertTrue(new org.bouncycastle.pkcs.PKCS10CertificationRequest(request.getEncoded())
                .isSignatureValid(new JcaContentVerifierProviderBuilder().build(subjectKeys.getPublic())));
        assertEquals(subject, request.getSubjectX500Principal());
        assertEquals("secret", request.getChallengePassword());
        assertArrayEquals(USAGE, request.getKeyUsage());
        assertEquals(Collections.singletonList("1.3.6.1.5.5.7.3.2"), request.getExtendedKeyUsage());
        assertEquals(subjectKeys.getPublic(), request.getPublicKey());

        // Truncated to whole seconds because certificate times hold no milliseconds, e.g.
        // 1700000000123 ms becomes 1700000000000, so notAfter reads back exactly.
        Date notBefore = new Date(System.currentTimeMillis() / 1000 * 1000);
        // 0x1234 is serial 4660; the subject and key come from the parsed request, not from the
        // originals.
        X509Certificate built509 = new X509CertificateBuilder().serialNumber(BigInteger.valueOf(0x1234))
                .issuer(new X500Principal("CN=Test CA"), issuerKeys.getPublic())
                .subject(request.getSubjectX500Principal(), request.getPublicKey())
                .validity(notBefore, 86400000L).keyUsage(request.getKeyUsage())
                .extendedKeyUsage(request.getExtendedKeyUsage().get(0))
                .build(Signature.getInstance("SHA256withECDSA"), issuerKeys.getPrivate());
        X509Certificate certificate = (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(built509.getEncoded()));
        certificate.verify(issuerKeys.getPublic());
        // One second after notBefore lies inside the one-day window.
        certificate.checkValidity(new Date(notBefore.getTime() + 1000));
        // Version 3 is the one that can carry extensions.
        assertEquals(3, certificate.getVersion());
        assertEquals(BigInteger.valueOf(0x1234), certificate.getSerialNumber());
        assertEquals(subject, certificate.getSubjectX500Principal());
        assertEquals(new X500Principal("CN=Test CA"), certificate.getIssuerX500Principal());
        assertEquals(subjectKeys.getPublic(), certificate.getPublicKey());
        assertEquals("SHA256withECDSA", certificate.getSigAlgName());
        assertEquals(new Date(notBefore.getTime() + 86400000L), certificate.getNotAfter());
        assertArrayEquals(USAGE, certificate.getKeyUsage());
        assertEquals(Collections.singletonList("1.3.6.1.5.5.7.3.2"), certificate.getExtendedKeyUsage());
        // -1 means the certificate is not a CA certificate.
        assertEquals(-1, certificate.getBasicConstraints());
        assertTrue(certificate.getCriticalExtensionOIDs().contains("2.5.29.15"));
        assertTrue(certificate.getNonCriticalExtensionOIDs().containsAll(java.util.Arrays.asList("2.5.29.14", "2.5.29.35")));
    }
}
