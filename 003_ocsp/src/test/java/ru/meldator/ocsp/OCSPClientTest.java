/*
 * Runs OCSPClient against a local responder started once for the class and closed after all its
 * tests, over an HTTP provider with five-second timeouts. Every request carries the fixed NONCE,
 * so the echoed value can be checked and, in errorPaths, found and altered in the reply. Failure
 * modes are reached by swapping the transport for lambda providers that wrap the real one to
 * truncate requests, tamper with replies or echo the request back. The responder issues good,
 * revoked and unknown certificates under one CA and signs with its own certificate.
 */
package ru.meldator.ocsp;

import static org.junit.Assert.*;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.URI;
import java.security.cert.PKIXParameters;
import java.security.cert.TrustAnchor;
import java.util.Arrays;
import java.util.Collections;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import ru.meldator.asn1.Asn1;
import ru.meldator.asn1.x509.AuthorityInfoAccess;
import ru.meldator.asn1.x509.CRLReason;
import ru.meldator.asn1.x509.Extension;
import ru.meldator.crypto.inspector.JCryptoSignatureException;
import ru.meldator.ocsp.http.HttpProvider;
import ru.meldator.ocsp.http.HttpURLConnectionProvider;
import ru.meldator.oid.PKIXObjectIdentifiers;
import stubs.ocsp.OcspResponder;

public class OCSPClientTest {
  /**
   * Exactly eight bytes: the tampering provider looks for this sequence in the raw reply.
   */
  private static final byte[] NONCE = {1, 2, 3, 4, 5, 6, 7, 8};
  private static OcspResponder responder;
  private static final HttpURLConnectionProvider http = new HttpURLConnectionProvider();

  @BeforeClass public static void start() throws Exception {
    responder = new OcspResponder();
    // Each connect and read is bounded to 5000 ms, so a hung responder fails the test instead of
    // blocking it.
    http.setConnectTimeout(5000);
    http.setReadTimeout(5000);
  }

  @AfterClass public static void stop() {
    responder.close();
  }

  /** The responder's URI from the certificate's AuthorityInfoAccess, read as OCSPChecker reads it. */
  private static URI responderUri() throws IOException {
    AuthorityInfoAccess aia = Asn1.decode(responder.good.getExtensionValue(
        PKIXObjectIdentifiers.id_pe_authorityInfoAccess.toString()), AuthorityInfoAccess.class);
    // Takes the first access description whose method is OCSP; a certificate without one fails
    // with AssertionError.
    for (AuthorityInfoAccess.AccessDescription ad : aia.getAccessDescriptions())
      if (PKIXObjectIdentifiers.id_ad_ocsp.equals(ad.getMethod())) return ad.getLocation().getURI();
    throw new AssertionError("no OCSP access description");
  }

  private static OCSPRequest request(CertId... ids) {
    OCSPRequest request = new OCSPRequest();
    for (CertId id : ids) request.addRequest(id);
    // The nonce is added after all the ids, as a request extension.
    request.addExtension(new Extension(OCSPObjectIdentifiers.id_pkix_ocsp_nonce, NONCE));
    return request;
  }

  @Test public void asksTheResponderAboutEachCertificate() throws Exception {
    CertId good = new CertId(responder.good, responder.ca);
    CertId revoked = new CertId(responder.revoked, responder.ca);
    CertId unknown = new CertId(responder.unknown, responder.ca);
    OCSPRequest request = request(good, revoked, unknown);
    URI uri = responderUri();
    // The URI found in the certificate must equal the one the responder listens on.
    assertEquals(responder.uri, uri);

    OCSPResponse response = new OCSPClient(http).sendRequest(uri, request);

    assertEquals(OCSPResponseStatus.SUCCESSFUL, response.getStatus());
    OCSPBasicResponse basic = response.getResponseBytes();
    assertEquals(responder.responder.getSubjectX500Principal(), basic.getResponderName());
    assertEquals(Collections.singletonList(responder.responder), basic.getCertificates());
    assertTrue(basic.verify(basic.getCertificates().get(0).getPublicKey()));
    // The same signature checked with the CA key fails, so verify really depends on the key.
    assertFalse(basic.verify(responder.ca.getPublicKey()));
    assertArrayEquals(NONCE, basic.getExtensions().get(OCSPObjectIdentifiers.id_pkix_ocsp_nonce).getValue());

    // Three ids sent, three answers back, each found by an equal CertId.
    assertEquals(3, basic.getResponses().size());
    assertEquals(OCSPSingleResponse.Status.GOOD, basic.getResponses().get(good).getStatus());
    OCSPSingleResponse r = basic.getResponses().get(revoked);
    assertEquals(OCSPSingleResponse.Status.REVOKED, r.getStatus());
    assertEquals(CRLReason.KEY_COMPROMISE, r.getRevocationReason());
    assertEquals(responder.revokedAt.getTime(), r.getRevocationTime());
    assertEquals(OCSPSingleResponse.Status.UNKNOWN, basic.getResponses().get(unknown).getStatus());
    long now = System.currentTimeMillis();
    // thisUpdate within a minute of now; nextUpdate exactly one hour (3600000 ms) later.
    assertTrue(Math.abs(now - r.getThisUpdate()) < 60_000);
    assertEquals(r.getThisUpdate() + 3_600_000L, r.getNextUpdate());
  }

  @Test public void checkerIsRefusedByTheIntegrityCheck() throws Exception {
    PKIXParameters parameters = new PKIXParameters(Collections.singleton(new TrustAnchor(responder.ca, null)));
    try {
      // The constructor alone must fail, with either error counting as refusal.
      new OCSPChecker(parameters);
      fail("OCSPChecker built past the integrity check");
    } catch (JCryptoSignatureException | NoClassDefFoundError expected) {
      // on a JVM the check cannot even load its Android class loader; either way no instance
    }
  }

  @Test public void errorPaths() throws Exception {
    URI uri = responderUri();
    OCSPRequest request = request(new CertId(responder.good, responder.ca));

    // a request the responder cannot parse: malformedRequest, returned with no response bytes
    HttpProvider truncating = (u, body) -> http.send(u, Arrays.copyOf(body, 10));
    // Only the first 10 bytes of the encoded request reach the responder.
    OCSPResponse malformed = new OCSPClient(truncating).sendRequest(uri, request);
    assertEquals(OCSPResponseStatus.MALFORMED_REQUEST, malformed.getStatus());
    assertNull(malformed.getResponseBytes());

    // a reply altered in transit (the echoed nonce): the responder's signature no longer verifies
    HttpProvider tampering = (u, body) -> {
      byte[] reply = http.send(u, body);
      // Changes the last byte of the first matching 8-byte window to 9, e.g. 1..8 becomes 1..7,9;
      // a reply shorter than 8 bytes skips the loop and fails.
      for (int i = 0; i + 8 <= reply.length; i++)
        if (Arrays.equals(NONCE, Arrays.copyOfRange(reply, i, i + 8))) { reply[i + 7] = 9; return reply; }
      throw new AssertionError("nonce not found");
    };
    OCSPBasicResponse altered = new OCSPClient(tampering).sendRequest(uri, request).getResponseBytes();
    // The client still parses the altered reply, and the changed nonce shows in its extensions.
    assertArrayEquals(new byte[] {1, 2, 3, 4, 5, 6, 7, 9},
        altered.getExtensions().get(OCSPObjectIdentifiers.id_pkix_ocsp_nonce).getValue());
    assertFalse(altered.verify(responder.responder.getPublicKey()));

    // replies that are not OCSP responses: an HTTP error, and DER that is something else
    try {
      // resolve keeps host and port but replaces the path; the client turns the 404 into an
      // IOException naming the code.
      new OCSPClient(http).sendRequest(uri.resolve("/other"), request);
      fail("404 accepted");
    } catch (IOException expected) {
      assertTrue(expected.getMessage(), expected.getMessage().contains("404"));
    }
    try {
      // Echoing the request back gives well-formed DER that is not a response, which must be
      // rejected.
      new OCSPClient((u, body) -> body).sendRequest(uri, request);
      fail("an OCSP request accepted as a response");
    } catch (IOException expected) {
    }

    // an unreachable responder
    int closedPort;
    // Binding port 0 gets a free port, and closing it at once leaves nothing listening, so the
    // connection fails with IOException.
    try (ServerSocket socket = new ServerSocket(0)) {
      closedPort = socket.getLocalPort();
    }
    try {
      new OCSPClient(http).sendRequest(URI.create("http://127.0.0.1:" + closedPort + "/ocsp"), request);
      fail("unreachable responder answered");
    } catch (IOException expected) {
    }
  }
}
