// 003_ocsp's example: starts the stand-in OCSP responder (stubs.ocsp.OcspResponder), asks it about one certificate
// and prints its status. Not compiled into the module; run from the repository root after the build:
//   java -cp 002_meldator/target/classes:003_ocsp/target/classes:stubs/target/classes:$HOME/.m2/repository/org/bouncycastle/bcprov-jdk18on/1.80/bcprov-jdk18on-1.80.jar:$HOME/.m2/repository/org/bouncycastle/bcpkix-jdk18on/1.80/bcpkix-jdk18on-1.80.jar:$HOME/.m2/repository/org/bouncycastle/bcutil-jdk18on/1.80.2/bcutil-jdk18on-1.80.2.jar 003_ocsp/example/OcspExample.java
import java.util.Date;

import ru.meldator.ocsp.CertId;
import ru.meldator.ocsp.OCSPBasicResponse;
import ru.meldator.ocsp.OCSPClient;
import ru.meldator.ocsp.OCSPRequest;
import ru.meldator.ocsp.OCSPResponse;
import ru.meldator.ocsp.OCSPSingleResponse;
import stubs.ocsp.OcspResponder;

public class OcspExample {
    public static void main(String[] args) throws Exception {
        // Try-with-resources closes the responder at the end, also when a step throws.
        try (OcspResponder responder = new OcspResponder()) {
            // The id names the revoked certificate together with the CA that issued it.
            CertId id = new CertId(responder.revoked, responder.ca);
            OCSPRequest request = new OCSPRequest();
            request.addRequest(id);
            OCSPResponse response = new OCSPClient().sendRequest(responder.uri, request);
            System.out.println("response status: " + response.getStatus());
            // Response bytes exist only for a successful status, so this line and the ones below
            // assume the responder answered normally.
            OCSPBasicResponse basic = response.getResponseBytes();
            System.out.println("signed by " + basic.getResponderName() + ", signature valid: "
                    + basic.verify(basic.getCertificates().get(0).getPublicKey()));
            // Responses are looked up by CertId, so the id that was sent finds its answer.
            OCSPSingleResponse single = basic.getResponses().get(id);
            // Reason and time are printed only for REVOKED; the time is milliseconds turned into
            // an Instant.
            System.out.println(responder.revoked.getSubjectX500Principal() + " (serial " + id + "): " + single.getStatus()
                    + (single.getStatus() == OCSPSingleResponse.Status.REVOKED ? ", reason "
                    + single.getRevocationReason() + ", since " + new Date(single.getRevocationTime()).toInstant() : ""));
        }
    }
}
