/*
 * Checks certificate revocation over OCSP as a PKIXCertPathChecker that a PKIX validator calls for
 * each certificate of a path. For every certificate it finds the issuer, which is either the
 * certificate checked just before it or a matching trust anchor. It then picks a responder URI
 * from a per-CA mapping, the certificate's authority information access extension, or a default.
 * It sends the request through OCSPClient and validates the response's time, nonce, signer and the
 * status of the single certificate. The validator must call init(false) before each path, which
 * clears the stored previous certificate, and then pass certificates in order from the trust
 * anchor toward the target, because each accepted certificate becomes the issuer of the next one.
 */
package ru.meldator.ocsp;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URI;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.SignatureException;
import java.security.cert.CertPathValidatorException;
import java.security.cert.CertStore;
import java.security.cert.CertStoreException;
import java.security.cert.Certificate;
import java.security.cert.PKIXCertPathChecker;
import java.security.cert.PKIXParameters;
import java.security.cert.TrustAnchor;
import java.security.cert.X509CertSelector;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

import ru.meldator.annotations.ExcludeObfuscation;
import ru.meldator.asn1.Asn1;
import ru.meldator.asn1.Asn1Exception;
import ru.meldator.asn1.x509.AuthorityInfoAccess;
import ru.meldator.asn1.x509.AuthorityKeyIdentifier;
import ru.meldator.asn1.x509.Extension;
import ru.meldator.asn1.x509.SubjectKeyIdentifier;
import ru.meldator.crypto.inspector.JCryptoSignatureException;
import ru.meldator.ocsp.http.HttpProvider;
import ru.meldator.ocsp.http.HttpURLConnectionProvider;
import ru.meldator.oid.PKIXObjectIdentifiers;

/**
 * Checks the revocation status of the {@link java.security.cert.X509Certificate X.509} certificates
 * of a {@link java.security.cert.CertPath certification path} using the Online Certificate Status
 * Protocol (OCSP) while the path is validated by the certification path validator.
 */
@ExcludeObfuscation
public class OCSPChecker extends PKIXCertPathChecker {
    /**
     * Shared by all instances and set only after verifySignature returns normally, so later
     * constructions skip the check; if the check throws, the flag stays false and the next
     * construction tries again.
     */
    private static boolean verified;
    /**
     * OIDs reported by getSupportedExtensions, built once in the static block below and shared by
     * every instance.
     */
    private static final Set<String> supportedExtensions;
    /**
     * One shared SecureRandom fills the nonce bytes of every request made by any instance.
     */
    private static final Random randomNonce;

    static {
        Set<String> set = new HashSet<String>();
        set.add(PKIXObjectIdentifiers.id_pe_authorityInfoAccess.toString());
        set.add(OCSPObjectIdentifiers.id_pkix_ocsp_nocheck.toString());
        // Wrapped as unmodifiable because the same set object is handed out to every caller of
        // getSupportedExtensions.
        supportedExtensions = Collections.unmodifiableSet(set);
        randomNonce = new SecureRandom();
    }

    /**
     * Built once from the HttpProvider given to the constructor and used for every request this
     * checker sends.
     */
    private final OCSPClient client;
    /**
     * Kept by reference and read on every check, so the trust anchors, cert stores and validation
     * date come from this object at the time of the check.
     */
    private final PKIXParameters parameters;
    private final boolean allowAnyCA;
    private final int nonceLength;
    /**
     * Null until the first setCAResponderLocation call; lookups treat null as having no entries,
     * and keys match by certificate equality.
     */
    private Map<X509Certificate, URI> caResponderLocations;
    private URI defaultResponderLocation;
    /**
     * Certificate accepted by the last successful check call; it serves as the issuer of the next
     * certificate and is reset to null by init.
     */
    private X509Certificate previous;
    /**
     * Allowed clock difference in milliseconds, never negative; the default 0 means times are
     * compared exactly.
     */
    private long timeTolerance;

    /**
     * Creates a new instance of the {@link OCSPChecker} with the specified {@link PKIXParameters}.
     * Using this constructor is equivalent to
     * <code>{@linkplain #OCSPChecker(PKIXParameters, boolean, int, HttpProvider) new OCSPChecker}(parameters,
     * false, 0, new {@linkplain HttpURLConnectionProvider HttpURLConnectionProvider}())</code>.
     * You can use {@link #setDefaultResponderLocation(URI)} to specify the OCSP responder location
     * used when neither a CA-specific location nor the authority information access
     * {@link Extension extension} of the certificate provides one.
     *
     * @param parameters parameters used to initialize {@link java.security.cert.CertPathValidator
     *                   X.509} certification path validator
     * @throws IllegalArgumentException
     *                                  if <code>parameters</code> is <code>null</code>
     */
    public OCSPChecker(PKIXParameters parameters) {
        this(parameters, false, 0, new HttpURLConnectionProvider());
    }

    /**
     * Creates a new instance of the {@link OCSPChecker} with the specified configuration.
     *
     * @param parameters  parameters used to initialize {@link java.security.cert.CertPathValidator
     *                    X.509} certification path validator
     * @param allowAnyCA  if set to <code>true</code>, CA certificates are not checked via OCSP;
     *                    if set to <code>false</code>, only CA certificates specified as trust anchors
     *                    in the provided <code>parameters</code> are not checked
     * @param nonceLength the length of the OCSP request nonce in bytes, <code>0</code> for no nonce
     * @param provider    the {@link HttpProvider} to use by the underlying
     *                    {@link OCSPClient OCSP client}
     * @throws IllegalArgumentException
     *                                  if <code>parameters</code> or
     *                                  <code>provider</code> is <code>null</code>, or
     *                                  <code>nonceLength</code> is negative
     */
    public OCSPChecker(PKIXParameters parameters, boolean allowAnyCA, int nonceLength, HttpProvider provider) {
        // The integrity check runs before the arguments are validated, so it happens even when the
        // constructor then rejects them.
        if (!verified) {
            verifySignature();
            verified = true;
        }
        if (parameters == null) {
            throw new IllegalArgumentException("{parameters} is null");
        }
        if (nonceLength < 0) {
            throw new IllegalArgumentException("{nonceLength} is negative");
        }
        if (provider == null) {
            throw new IllegalArgumentException("{provider} is null");
        }
        this.parameters = parameters;
        this.allowAnyCA = allowAnyCA;
        this.nonceLength = nonceLength;
        this.client = new OCSPClient(provider);
    }

    /**
     * Returns normally when the certificate is a trust anchor, is a CA exempted by allowAnyCA, or
     * carries the id-pkix-ocsp-nocheck extension. Otherwise it throws unless a correctly signed,
     * current response reports GOOD for this certificate.
     */
    private void check(X509Certificate certificate) throws CertPathValidatorException, IOException {
        if (isTrusted(certificate)) {
            return;
        }
        // getBasicConstraints returns -1 for end-entity certificates, so any other value marks a
        // CA, which allowAnyCA exempts from the request.
        if (allowAnyCA && certificate.getBasicConstraints() != -1) {
            return;
        }
        // Only the presence of the nocheck extension matters; its value is never decoded.
        byte[] ocspNocheck = certificate.getExtensionValue(OCSPObjectIdentifiers.id_pkix_ocsp_nocheck.toString());
        if (ocspNocheck != null) {
            return;
        }
        // After init there is no previous certificate for the first certificate of the path. Its
        // issuer is then searched among the trust anchors by issuer name, narrowed by the
        // authority key identifier when that extension is present.
        X509Certificate issuer = previous;
        if (issuer == null) {
            byte[] authorityKeyId = certificate.getExtensionValue(PKIXObjectIdentifiers.id_ce_authorityKeyIdentifier.toString());
            byte[] keyId = authorityKeyId == null ? null : Asn1.decode(authorityKeyId,
                    AuthorityKeyIdentifier.class).getKeyIdentifier();
            List<X509Certificate> trusted = getTrusted(certificate.getIssuerX500Principal(), keyId);
            // No match leaves the issuer null; the request then uses the one-argument CertId, and
            // no per-CA responder location can apply.
            if (trusted.size() == 1) {
                issuer = trusted.get(0);
            } else if (trusted.size() > 1) {
                throw new CertPathValidatorException("more than one trust anchor with the same " +
                        "subject name and key identifier, unable to decide on the issuer of the certificate");
            }
        }
        if (issuer != null) {
            try {
                // Confirms that the chosen issuer really signed this certificate before the issuer
                // is used for the CertId and the responder lookup.
                certificate.verify(issuer.getPublicKey());
            } catch (GeneralSecurityException ex) {
                throw new CertPathValidatorException("failed to locate the issuer of the certificate", ex);
            }
        }
        // Responder precedence is the per-CA mapping for the issuer, then the first id-ad-ocsp
        // entry in the certificate's AIA extension, then defaultResponderLocation; if all three
        // are null, the check fails.
        URI ocspResponderLocation = issuer == null ? null : getCAResponderLocation(issuer);
        if (ocspResponderLocation == null) {
            byte[] authorityInfoAccess = certificate.getExtensionValue(
                    PKIXObjectIdentifiers.id_pe_authorityInfoAccess.toString());
            ocspResponderLocation = getResponderUri(authorityInfoAccess);
        }
        if (ocspResponderLocation == null) {
            ocspResponderLocation = defaultResponderLocation;
        }
        if (ocspResponderLocation == null) {
            throw new CertPathValidatorException("unable to find the location of the OCSP responder");
        } else {
            OCSPRequest request = new OCSPRequest();
            CertId singleRequest;
            if (issuer == null) {
                singleRequest = new CertId(certificate);
            } else {
                singleRequest = new CertId(certificate, issuer);
            }
            request.addRequest(singleRequest);
            Extension nonceExtension = null;
            // With nonceLength 0, no nonce is sent and nonceExtension stays null, which also skips
            // the nonce comparison further down.
            if (nonceLength > 0) {
                byte[] nonce = new byte[nonceLength];
                randomNonce.nextBytes(nonce);
                nonceExtension = new Extension(OCSPObjectIdentifiers.id_pkix_ocsp_nonce, nonce);
                request.addExtension(nonceExtension);
            }
            OCSPResponse response = client.sendRequest(ocspResponderLocation, request);
            if (response.getStatus() != OCSPResponseStatus.SUCCESSFUL) {
                throw new CertPathValidatorException(String.format("OCSP response status: %s", response.getStatus()));
            }
            // The validation time is the date set in the parameters, or the current clock when
            // none is set; every time comparison below uses this value.
            Date currentTime = parameters.getDate();
            long certPathValidatorTime = currentTime == null ? System.currentTimeMillis() : currentTime.getTime();
            OCSPBasicResponse basicResponse = response.getResponseBytes();
            // producedAt may be later than the validation time by at most timeTolerance; for
            // example, with a tolerance of 5000, a response produced 3000 ms ahead still passes.
            if (compareTimeUsingTolerance(certPathValidatorTime, basicResponse.getProducedAt()) < 0) {
                throw new CertPathValidatorException("OCSP response produced in the future");
            }
            Extension responseNonce = basicResponse.getExtensions().get(OCSPObjectIdentifiers.id_pkix_ocsp_nonce);
            // The nonces are compared only when both the request and the response carry one, and
            // the comparison uses Extension equality.
            if (nonceExtension != null && responseNonce != null && !nonceExtension.equals(responseNonce)) {
                throw new CertPathValidatorException("OCSP response nonce and OCSP request nonce are not the same");
            }
            // The first certificate embedded in the response is taken as the signer. When none is
            // embedded, the signer is looked up by responder name and key hash among both the
            // trust anchors and the cert stores.
            X509Certificate responderCertificate = basicResponse.getCertificates().isEmpty() ? null :
                    basicResponse.getCertificates().get(0);
            if (responderCertificate == null) {
                List<X509Certificate> any = getAny(basicResponse.getResponderName(), basicResponse.getResponderKeyHash());
                // A lookup with no match leaves the signer null, which fails the check just below.
                if (any.size() == 1) {
                    responderCertificate = any.get(0);
                } else if (any.size() > 1) {
                    throw new CertPathValidatorException("more than one certificate with the same subject name and " +
                            "key identifier, unable to decide on the certificate used to sign the response");
                }
            }
            if (responderCertificate == null) {
                throw new CertPathValidatorException("failed to locate the certificate used to sign the response");
            } else if (!responderCertificate.equals(issuer) && !isTrusted(responderCertificate)) {
                try {
                    responderCertificate.checkValidity(new Date(certPathValidatorTime));
                    List<String> extendedKeyUsage = responderCertificate.getExtendedKeyUsage();
                    if (extendedKeyUsage == null || !extendedKeyUsage.contains(
                            PKIXObjectIdentifiers.id_kp_OCSPSigning.toString())) {
                        throw new CertPathValidatorException("OCSP response signed with the certificate " +
                                "which is not authorized to do so");
                    } else {
                        X509Certificate responderCaCertificate = null;
                        byte[] authorityKeyId = responderCertificate.getExtensionValue(
                                PKIXObjectIdentifiers.id_ce_authorityKeyIdentifier.toString());
                        byte[] keyId = authorityKeyId == null ? null : Asn1.decode(authorityKeyId,
                                AuthorityKeyIdentifier.class).getKeyIdentifier();
                        List<X509Certificate> trusted = getTrusted(responderCertificate.getIssuerX500Principal(), keyId);
                        if (trusted.size() == 1) {
                            responderCaCertificate = trusted.get(0);
                        } else if (trusted.size() > 1) {
                            throw new CertPathValidatorException("more than one trust anchor with the same " +
                                    "subject name and key identifier, unable to decide on the issuer of " +
                                    "the certificate used to sign the response");
                        }
                        // The issuer of the checked certificate is the fallback only when no trust
                        // anchor matches the signer.
                        if (responderCaCertificate == null) {
                            responderCaCertificate = issuer;
                        }
                        if (responderCaCertificate == null) {
                            throw new CertPathValidatorException("failed to locate the issuer of " +
                                    "the certificate used to sign the response");
                        } else {
                            responderCertificate.verify(responderCaCertificate.getPublicKey());
                        }
                    }
                } catch (CertPathValidatorException ex) {
                    // Rethrown unchanged because CertPathValidatorException is itself a
                    // GeneralSecurityException, and the catch below would otherwise wrap these
                    // specific messages into a generic one.
                    throw ex;
                } catch (GeneralSecurityException ex) {
                    throw new CertPathValidatorException("failed to validate the certificate used to sign the response", ex);
                }
            }
            try {
                // responderCertificate cannot be null here, because the null case threw above;
                // each signature failure is wrapped as a CertPathValidatorException.
                if (!basicResponse.verify(responderCertificate.getPublicKey())) {
                    throw new CertPathValidatorException("OCSP response signature verification failed");
                }
            } catch (NoSuchAlgorithmException ex) {
                throw new CertPathValidatorException(ex);
            } catch (InvalidAlgorithmParameterException ex) {
                throw new CertPathValidatorException(ex);
            } catch (InvalidKeyException ex) {
                throw new CertPathValidatorException(ex);
            } catch (SignatureException ex) {
                throw new CertPathValidatorException(ex);
            }
            // The answer is looked up with the same CertId object that was sent, so finding it
            // depends on CertId equality with the CertId decoded from the response.
            OCSPSingleResponse singleResponse = basicResponse.getResponses().get(singleRequest);
            if (singleResponse == null) {
                throw new CertPathValidatorException("OCSP response does not contain a response for " +
                        "the certificate supplied in the OCSP request");
            } else {
                switch (singleResponse.getStatus()) {
                    case GOOD:
                        long thisUpdate = singleResponse.getThisUpdate();
                        // thisUpdate may be later than the validation time only within
                        // timeTolerance, just like producedAt above.
                        if (compareTimeUsingTolerance(certPathValidatorTime, thisUpdate) < 0) {
                            throw new CertPathValidatorException("OCSP response contains " +
                                    "certificate revocation status produced in the future");
                        } else {
                            long nextUpdate = singleResponse.getNextUpdate();
                            // When the response omits nextUpdate, it equals thisUpdate and the
                            // staleness test is skipped. Otherwise, a validation time past
                            // nextUpdate plus the tolerance rejects the status as stale.
                            if (nextUpdate != thisUpdate && compareTimeUsingTolerance(certPathValidatorTime,
                                    nextUpdate) > 0) {
                                throw new CertPathValidatorException("OCSP response contains " +
                                        "stale certificate revocation status");
                            }
                            // This break is reached only in the GOOD branch, so a GOOD status
                            // within its time window is the one way out of the switch without an
                            // exception.
                            break;
                        }
                    case REVOKED:
                        // Locale.ENGLISH fixes the wording of the %tc date in the message,
                        // whatever the default locale is.
                        throw new CertPathValidatorException(String.format(Locale.ENGLISH,
                                "certificate has been revoked, date: %tc, reason: %s",
                                singleResponse.getRevocationTime(), singleResponse.getRevocationReason()));
                    case UNKNOWN:
                        throw new CertPathValidatorException("certificate revocation status is unknown");
                    default:
                        // Reached only if Status gains a constant that this switch does not
                        // handle.
                        throw new AssertionError(singleResponse.getStatus());
                }
            }
        }
    }

    /**
     * Returns -1, 0 or 1 for the sign of t1 - t2, treating any difference within ±timeTolerance as
     * 0. For example, with a tolerance of 1000, t1 = 10000 and t2 = 10800 give a difference of
     * -800 and a result of 0. Rejecting negative inputs also keeps the subtraction from
     * overflowing.
     */
    private int compareTimeUsingTolerance(long t1, long t2) {
        if ((t1 >= 0) && (t2 >= 0)) {
            long diff = (t1 - t2);
            if ((-timeTolerance <= diff) && (diff <= timeTolerance)) {
                diff = 0;
            }
            return diff < 0 ? -1 : (diff == 0 ? 0 : 1);
        }
        throw new IllegalArgumentException("negative value as a number of " +
                "milliseconds is not supported");
    }

    /**
     * Trust anchor matches come first in the list, then cert store matches, with no removal of
     * duplicates; the caller treats more than one entry as ambiguous.
     */
    private List<X509Certificate> getAny(X500Principal subjectName, byte[] keyIdentifier) throws IOException {
        List<X509Certificate> result = new ArrayList<X509Certificate>();
        result.addAll(getTrusted(subjectName, keyIdentifier));
        result.addAll(getUntrusted(subjectName, keyIdentifier));
        return result;
    }

    /**
     * Returns the URI of the first id-ad-ocsp access description, or null when the extension is
     * absent or has no OCSP entry. Throws Asn1Exception when that first entry's location is not a
     * URI.
     */
    private URI getResponderUri(byte[] authorityInfoAccessExtnValue)
            throws IOException {
        if (authorityInfoAccessExtnValue != null) {
            AuthorityInfoAccess aia = Asn1.decode(
                    authorityInfoAccessExtnValue, AuthorityInfoAccess.class);
            for (AuthorityInfoAccess.AccessDescription ad : aia.getAccessDescriptions()) {
                if (PKIXObjectIdentifiers.id_ad_ocsp.equals(ad.getMethod())) {
                    URI uri = ad.getLocation().getURI();
                    if (uri != null) {
                        return uri;
                    } else {
                        throw new Asn1Exception("expected GeneralName/CHOICE/uniformResourceIdentifier as " +
                                "the value of the id-pe-authorityInfoAccess/AccessDescription/accessLocation");
                    }
                }
            }
        }
        return null;
    }

    /**
     * Picks the trust anchors that hold a certificate, where a null name or a null key identifier
     * matches anything; both being null is rejected. With a key identifier, an anchor matches only
     * if its subject key identifier extension decodes to the same bytes, so anchors without that
     * extension are skipped.
     */
    private List<X509Certificate> getTrusted(X500Principal subjectName, byte[] keyIdentifier) throws IOException {
        if (subjectName == null && keyIdentifier == null) {
            throw new IllegalArgumentException("{principal} and {keyIdentifier} are null");
        }
        List<X509Certificate> result = new ArrayList<X509Certificate>();
        Set<TrustAnchor> trustAnchors = parameters.getTrustAnchors();
        for (TrustAnchor trustAnchor : trustAnchors) {
            X509Certificate trustedCert = trustAnchor.getTrustedCert();
            if (trustedCert != null && ((subjectName == null || subjectName.equals(
                    trustedCert.getSubjectX500Principal())))) {
                if (keyIdentifier != null) {
                    byte[] subjectKeyId = trustedCert.getExtensionValue(PKIXObjectIdentifiers.id_ce_subjectKeyIdentifier.toString());
                    if (subjectKeyId == null || !Arrays.equals(keyIdentifier, Asn1.decode(
                            subjectKeyId, SubjectKeyIdentifier.class).getKeyIdentifier())) {
                        continue;
                    }
                }
                result.add(trustedCert);
            }
        }
        return result;
    }

    /**
     * Makes the same selection over the cert stores through X509CertSelector, whose null criteria
     * match anything. A store that throws is skipped, so the result can be partial.
     */
    private List<X509Certificate> getUntrusted(X500Principal subjectName, byte[] keyIdentifier) {
        if (subjectName == null && keyIdentifier == null) {
            throw new IllegalArgumentException("{principal} and {keyIdentifier} are null");
        }
        List<X509Certificate> result = new ArrayList<X509Certificate>();
        X509CertSelector selector = new X509CertSelector();
        selector.setSubject(subjectName);
        selector.setSubjectKeyIdentifier(keyIdentifier);
        List<CertStore> certStores = parameters.getCertStores();
        for (CertStore store : certStores) {
            try {
                Collection<? extends Certificate> c = store.getCertificates(selector);
                for (Certificate certificate : c) {
                    result.add((X509Certificate) certificate);
                }
            } catch (CertStoreException e) {
                // ignore errors
            }
        }
        return result;
    }

    /**
     * Compares by certificate equality with each anchor's trusted certificate. Anchors built only
     * from a name and a key return null there and never match.
     */
    private boolean isTrusted(X509Certificate certificate) {
        if (certificate != null) {
            Set<TrustAnchor> trustAnchors = parameters.getTrustAnchors();
            for (TrustAnchor anchor : trustAnchors) {
                if (certificate.equals(anchor.getTrustedCert())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Loads an inspector class by reflection and calls its static check with the jar name and the
     * embedded signature text. A failure reaches the caller as a JCryptoSignatureException, or as
     * the RuntimeException thrown by the inspector itself.
     */
    private static void verifySignature() throws JCryptoSignatureException {
        try {
            System.out.println("Verifying classes.dex...");
            Class<?> dexCheckSumInspector = Class.forName("ru.meldator.crypto.inspector.DexCheckSumInspector");
            Method checkMethod = dexCheckSumInspector.getDeclaredMethod("check", String.class, String.class);
            checkMethod.invoke(null, "jcrypto-ocsp.jar", "<JCRYPTO-SIGNATURE>61" +
                    "06875be4fe170942d6edc834eee94739e2f5921445eef654d896040b4b26d" +
                    "e50643d6e5a1d1a5223f89b7dea429f3b160ea41971a7f1cd0025b2b82582" +
                    "94fe</JCRYPTO-SIGNATURE>");
        } catch (JCryptoSignatureException e) {
            throw e;
        } catch (InvocationTargetException e) {
            // Unwraps the reflective call so the inspector's own error reaches the caller: runtime
            // exceptions unchanged, anything else wrapped.
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            } else if (cause != null) {
                throw new JCryptoSignatureException(cause);
            } else {
                throw new JCryptoSignatureException(e);
            }
        } catch (Exception e) {
            // Failures to find the class or method, or to access it, end up here.
            throw new JCryptoSignatureException("Unable to verify checksum for module", e);
        }
    }

    @Override
    public void check(Certificate cert, Collection<String> unresolvedCritExts) throws CertPathValidatorException {
        // A certificate that is not X.509 makes this cast throw ClassCastException.
        X509Certificate current = (X509Certificate) cert;
        try {
            // Unchecked argument and state errors and I/O failures are rewrapped, because
            // CertPathValidatorException is the only checked exception this override may throw.
            check(current);
        } catch (IllegalArgumentException e) {
            throw new CertPathValidatorException(e);
        } catch (IllegalStateException e) {
            throw new CertPathValidatorException(e);
        } catch (IOException e) {
            throw new CertPathValidatorException(e);
        }
        // Set only after a successful check, so a rejected certificate never becomes the issuer of
        // the next one.
        previous = current;
    }

    @Override
    public OCSPChecker clone() {
        // super.clone copies the fields shallowly, so the copy shares the client, the parameters
        // and previous. Only the CA location map is copied, so setCAResponderLocation on one
        // instance does not change the other.
        OCSPChecker clone = (OCSPChecker) super.clone();
        // noinspection unchecked
        if (this.caResponderLocations != null) {
            clone.caResponderLocations = (Map<X509Certificate, URI>) ((HashMap<X509Certificate, URI>)
                    this.caResponderLocations).clone();
        }
        return clone;
    }

    /**
     * <p>Returns the location of the OCSP responder to send OCSP requests to when verifying
     * the validity of the certificates signed by the specified CA certificate.</p>
     *
     * <p>If no location is associated with the specified CA certificate,
     * the return value is <code>null</code>.</p>
     *
     * @param ca the CA certificate
     * @return the CA responder location
     * @throws IllegalArgumentException if <code>ca</code> is <code>null</code>
     */
    public URI getCAResponderLocation(X509Certificate ca) {
        if (ca == null) {
            throw new IllegalArgumentException("{ca} is null");
        }
        // Returns null both when no location was ever set and when this CA has no entry.
        return this.caResponderLocations == null ? null : this.caResponderLocations.get(ca);
    }

    /**
     * Returns the default OCSP responder location.
     *
     * @return the default OCSP responder location
     */
    public URI getDefaultResponderLocation() {
        return this.defaultResponderLocation;
    }

    @Override
    public Set<String> getSupportedExtensions() {
        return supportedExtensions;
    }

    /**
     * Returns the tolerance in milliseconds used to mitigate the effects of small
     * differences in time measured by the system clocks of this computer and
     * the OCSP responder when comparing the times contained in an OCSP response
     * with the validation time.
     * By default, the tolerance is <code>0</code> milliseconds.
     *
     * @return the tolerance in milliseconds
     */
    public long getTimeTolerance() {
        return timeTolerance;
    }

    @Override
    public void init(boolean forward) throws CertPathValidatorException {
        // Only reverse order is accepted, because check relies on each issuer being checked before
        // the certificates it signed.
        if (forward) {
            throw new CertPathValidatorException("forward checking is not supported");
        } else {
            // Clearing previous makes the first certificate of the new path look up its issuer
            // among the trust anchors.
            previous = null;
        }
    }

    @Override
    public boolean isForwardCheckingSupported() {
        return false;
    }

    /**
     * Associates the specified CA certificate with the specified {@link URI
     * OCSP responder location}, which is used when verifying the certificates
     * signed by this CA. If the location is <code>null</code>, any existing
     * association for the CA certificate is removed.
     *
     * @param ca                  the CA certificate
     * @param caResponderLocation the OCSP responder location
     * @throws IllegalArgumentException if <code>ca</code> is <code>null</code>
     */
    public void setCAResponderLocation(X509Certificate ca, URI caResponderLocation) {
        if (ca == null) {
            throw new IllegalArgumentException("{ca} is null");
        }
        if (this.caResponderLocations == null) {
            // The map is created on the first call, even when that call only removes an entry.
            this.caResponderLocations = new HashMap<X509Certificate, URI>();
        }
        if (caResponderLocation == null) {
            this.caResponderLocations.remove(ca);
        } else {
            this.caResponderLocations.put(ca, caResponderLocation);
        }
    }

    /**
     * Sets the default OCSP responder location.
     *
     * @param defaultResponderLocation the default OCSP responder location
     */
    public void setDefaultResponderLocation(URI defaultResponderLocation) {
        this.defaultResponderLocation = defaultResponderLocation;
    }

    /**
     * Sets the tolerance in milliseconds used to mitigate the effects of small
     * differences in time measured by the system clocks of this computer and
     * the OCSP responder when comparing the times contained in an OCSP response
     * with the validation time.
     *
     * @param timeTolerance the tolerance in milliseconds
     * @throws IllegalArgumentException if <code>timeTolerance</code> is negative
     */
    public void setTimeTolerance(long timeTolerance) {
        // Rejecting negative values keeps the ±timeTolerance window in compareTimeUsingTolerance
        // well formed.
        if (timeTolerance < 0) {
            throw new IllegalArgumentException("{timeTolerance} is negative");
        } else {
            this.timeTolerance = timeTolerance;
        }
    }
}
