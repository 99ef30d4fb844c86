// Stand-in for an OCSP responder (RFC 6960) that 003_ocsp's client asks about certificates: a loopback HTTP server
// (POST /ocsp, application/ocsp-request) whose answers BouncyCastle's bcpkix builds and signs. The run makes its own
// test CA (ECDSA P-256): a CA certificate, a good one, a revoked one (keyCompromise, at start time), one the
// responder has no record of, and the responder's certificate (id-kp-OCSPSigning). The end-entity certificates
// name http://127.0.0.1:<port>/ocsp in their AuthorityInfoAccess. Answers come from its state: good, revoked with
// reason and time, unknown (no record or another issuer); a request that does not parse gets malformedRequest.
// The request's nonce extension is echoed.
package stubs.ocsp;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.bouncycastle.asn1.ocsp.OCSPObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AccessDescription;
import org.bouncycastle.asn1.x509.AuthorityInformationAccess;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.CRLReason;
import org.bouncycastle.asn1.x509.ExtendedKeyUsage;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.Extensions;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.KeyPurposeId;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509ExtensionUtils;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cert.ocsp.BasicOCSPRespBuilder;
import org.bouncycastle.cert.ocsp.CertificateID;
import org.bouncycastle.cert.ocsp.CertificateStatus;
import org.bouncycastle.cert.ocsp.OCSPReq;
import org.bouncycastle.cert.ocsp.OCSPResp;
import org.bouncycastle.cert.ocsp.OCSPRespBuilder;
import org.bouncycastle.cert.ocsp.Req;
import org.bouncycastle.cert.ocsp.RespID;
import org.bouncycastle.cert.ocsp.RevokedStatus;
import org.bouncycastle.cert.ocsp.UnknownStatus;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.DigestCalculatorProvider;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public final class OcspResponder implements AutoCloseable {
    public final URI uri;
    public final X509Certificate ca, good, revoked, unknown, responder;
    public final Date revokedAt = new Date(System.currentTimeMillis() / 1000 * 1000);
    public final int revokedReason = CRLReason.keyCompromise;

    private final HttpServer server;
    private final Map<BigInteger, CertificateStatus> state = new HashMap<>();
    private final KeyPair caKeys, responderKeys;
    private final X509CertificateHolder caHolder;
    private final DigestCalculatorProvider digests;
    private long serial = 1;

    public OcspResponder() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/ocsp", this::handle);
        uri = URI.create("http://127.0.0.1:" + server.getAddress().getPort() + "/ocsp");
        digests = new JcaDigestCalculatorProviderBuilder().build();
        caKeys = keys();
        ca = issue("CN=Test CA", caKeys.getPublic(), true, null);
        caHolder = new JcaX509CertificateHolder(ca);
        good = issue("CN=Good", keys().getPublic(), false, null);
        revoked = issue("CN=Revoked", keys().getPublic(), false, null);
        unknown = issue("CN=Unrecorded", keys().getPublic(), false, null);
        responderKeys = keys();
        responder = issue("CN=Test OCSP Responder", responderKeys.getPublic(), false, KeyPurposeId.id_kp_OCSPSigning);
        state.put(good.getSerialNumber(), CertificateStatus.GOOD);
        state.put(revoked.getSerialNumber(), new RevokedStatus(revokedAt, revokedReason));
        server.start();
    }

    private static KeyPair keys() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        generator.initialize(256);
        return generator.generateKeyPair();
    }

    private X509Certificate issue(String subject, PublicKey key, boolean isCa, KeyPurposeId purpose) throws Exception {
        JcaX509ExtensionUtils utils = new JcaX509ExtensionUtils();
        long now = System.currentTimeMillis();
        JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(new X500Name("CN=Test CA"),
                BigInteger.valueOf(serial++), new Date(now - 60_000), new Date(now + 86_400_000L), new X500Name(subject), key);
        builder.addExtension(Extension.subjectKeyIdentifier, false, utils.createSubjectKeyIdentifier(key));
        builder.addExtension(Extension.authorityKeyIdentifier, false,
                utils.createAuthorityKeyIdentifier(isCa ? key : caKeys.getPublic()));
        builder.addExtension(Extension.basicConstraints, true, new BasicConstraints(isCa));
        if (purpose != null) {
            builder.addExtension(Extension.extendedKeyUsage, false, new ExtendedKeyUsage(purpose));
        } else if (!isCa) {
            builder.addExtension(Extension.authorityInfoAccess, false, new AuthorityInformationAccess(
                    new AccessDescription(AccessDescription.id_ad_ocsp,
                            new GeneralName(GeneralName.uniformResourceIdentifier, uri.toString()))));
        }
        return new JcaX509CertificateConverter().getCertificate(builder.build(signer(caKeys)));
    }

    private static ContentSigner signer(KeyPair keys) throws Exception {
        return new JcaContentSignerBuilder("SHA256withECDSA").build(keys.getPrivate());
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] answer;
        try {
            // OCSP over HTTP also allows a GET whose request is base64-encoded in the URL, but
            // this stub reads only the request body whatever the method, so a GET here carries an
            // empty body and gets malformedRequest.
            answer = answer(exchange.getRequestBody().readAllBytes()).getEncoded();
        } catch (Exception e) {
            throw new IOException(e);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/ocsp-response");
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private OCSPResp answer(byte[] body) throws Exception {
        OCSPReq request;
        try {
            request = new OCSPReq(body);
        } catch (Exception e) {
            return new OCSPRespBuilder().build(OCSPRespBuilder.MALFORMED_REQUEST, null);
        }
        BasicOCSPRespBuilder builder = new BasicOCSPRespBuilder(new RespID(X500Name.getInstance(
                responder.getSubjectX500Principal().getEncoded())));
        Date now = new Date();
        for (Req one : request.getRequestList()) {
            CertificateID id = one.getCertID();
            boolean ours = id.matchesIssuer(caHolder, digests) && state.containsKey(id.getSerialNumber());
            builder.addResponse(id, ours ? state.get(id.getSerialNumber()) : new UnknownStatus(),
                    now, new Date(now.getTime() + 3_600_000L));
        }
        Extension nonce = request.getExtension(OCSPObjectIdentifiers.id_pkix_ocsp_nonce);
        if (nonce != null) {
            builder.setResponseExtensions(new Extensions(nonce));
        }
        return new OCSPRespBuilder().build(OCSPRespBuilder.SUCCESSFUL, builder.build(signer(responderKeys),
                new X509CertificateHolder[] {new JcaX509CertificateHolder(responder)}, now));
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
