package ru.meldator.ocsp;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import ru.meldator.annotations.ExcludeObfuscation;
import ru.meldator.asn1.Asn1Exception;
import ru.meldator.asn1.Asn1Reader;
import ru.meldator.asn1.Asn1Tag;
import ru.meldator.asn1.Asn1Tags;
import ru.meldator.asn1.x509.CRLReason;
import ru.meldator.asn1.x509.Extension;
import ru.meldator.oid.ObjectIdentifier;

/**
 * <strong><code>SingleResponse</code></strong> ASN.1 type of an OCSP response:
 * <pre>
 * SingleResponse ::= SEQUENCE {
 *      certID                       CertID,
 *      certStatus                   CertStatus,
 *      thisUpdate                   GeneralizedTime,
 *      nextUpdate         [0]       EXPLICIT GeneralizedTime OPTIONAL,
 *      singleExtensions   [1]       EXPLICIT Extensions OPTIONAL }
 *
 * CertStatus ::= CHOICE {
 *      good        [0]     IMPLICIT NULL,
 *      revoked     [1]     IMPLICIT RevokedInfo,
 *      unknown     [2]     IMPLICIT UnknownInfo }
 *
 * RevokedInfo ::= SEQUENCE {
 *      revocationTime              GeneralizedTime,
 *      revocationReason    [0]     EXPLICIT CRLReason OPTIONAL } </pre>
 */
public final class OCSPSingleResponse {
    private final CertId certId;
    private final Status status;
    private final long revocationTime;
    private final CRLReason revocationReason;
    private final long thisUpdate;
    private final long nextUpdate;
    private final Map<ObjectIdentifier, Extension> extensions;

    /**
     * Decodes a <strong><code>SingleResponse</code></strong> ASN.1 object.
     *
     * @param reader the {@link Asn1Reader}
     * @throws IOException if the object cannot be decoded
     */
    OCSPSingleResponse(Asn1Reader reader) throws IOException {
        if (reader == null) {
            throw new IllegalArgumentException("{reader} is null");
        }
        Asn1Reader sequenceReader = reader.readConstructed(Asn1Tags.SEQUENCE_TAG);
        this.certId = new CertId(sequenceReader);
        if (sequenceReader.hasNext(Asn1Tag.Type.CONTEXT, 0)) {
            this.status = Status.GOOD;
            sequenceReader.readNull();
            this.revocationTime = 0;
            this.revocationReason = CRLReason.UNSPECIFIED;
        } else if (sequenceReader.hasNext(Asn1Tag.Type.CONTEXT, 1)) {
            this.status = Status.REVOKED;

            Asn1Reader revokedInfoReader = sequenceReader.readConstructed();
            this.revocationTime = revokedInfoReader.readGeneralizedTime(Asn1Tags.GENERALIZED_TIME_TAG);

            if (revokedInfoReader.hasNext(Asn1Tag.Type.CONTEXT, 0)) {
                Asn1Reader reasonCodeReader = revokedInfoReader.readConstructed(1);
                int reasonCode = reasonCodeReader.readInteger(Asn1Tags.ENUMERATED_TAG);
                this.revocationReason = CRLReason.decode(reasonCode);
            } else {
                this.revocationReason = CRLReason.UNSPECIFIED;
            }

            revokedInfoReader.close();
        } else if (sequenceReader.hasNext(Asn1Tag.Type.CONTEXT, 2)) {
            this.status = Status.UNKNOWN;
            sequenceReader.readNull();
            this.revocationTime = 0;
            this.revocationReason = CRLReason.UNSPECIFIED;
        } else {
            throw new Asn1Exception("expected certStatus field");
        }

        this.thisUpdate = sequenceReader.readGeneralizedTime(Asn1Tags.GENERALIZED_TIME_TAG);

        if (sequenceReader.hasNext(Asn1Tag.Type.CONTEXT, 0)) {
            Asn1Reader explicitGeneralizedTimeReader = sequenceReader.readConstructed(1);
            this.nextUpdate = explicitGeneralizedTimeReader.readGeneralizedTime(Asn1Tags.GENERALIZED_TIME_TAG);
        } else {
            this.nextUpdate = this.thisUpdate;
        }

        if (sequenceReader.hasNext(Asn1Tag.Type.CONTEXT, 1)) {
            Asn1Reader explicitExtensionsReader = sequenceReader.readConstructed(1);
            Asn1Reader extensionsReader = explicitExtensionsReader.readConstructed();

            Map<ObjectIdentifier, Extension> map = new LinkedHashMap<ObjectIdentifier, Extension>();
            while (extensionsReader.hasNext(Asn1Tags.SEQUENCE_TAG)) {
                Extension extension = new Extension(extensionsReader);
                if (map.put(extension.getIdentifier(), extension) != null) {
                    throw new Asn1Exception(String.format("response contains more than one instance " +
                            "of the single extension with %s identifier", extension.getIdentifier()));
                }
            }
            this.extensions = Collections.unmodifiableMap(map);

            extensionsReader.close();
        } else {
            this.extensions = Collections.emptyMap();
        }

        sequenceReader.close();
    }

    /**
     * Returns the certificate identifier.
     *
     * @return the certificate identifier
     */
    public final CertId getCertId() {
        return this.certId;
    }

    /**
     * Returns the certificate status.
     *
     * @return the {@link Status certificate status}
     */
    public final Status getStatus() {
        return this.status;
    }

    /**
     * Returns the time at which the certificate was revoked.
     *
     * @return the time at which the certificate was revoked in the
     * {@link java.util.Date} constructor format or <code>0</code>
     * if the certificate status is not {@link Status#REVOKED}
     */
    public final long getRevocationTime() {
        return this.revocationTime;
    }

    /**
     * Returns the reason why the certificate was revoked.
     *
     * @return the {@link CRLReason reason} why the certificate
     * was revoked or {@link CRLReason#UNSPECIFIED CRLReason.UNSPECIFIED}
     * if the certificate status is not {@link Status#REVOKED} or no reason is given
     */
    public final CRLReason getRevocationReason() {
        return this.revocationReason;
    }

    /**
     * Returns the time at which the status being indicated is known to be correct.
     *
     * @return the time at which the status being indicated is known to be correct
     * in the {@link java.util.Date} constructor format
     */
    public final long getThisUpdate() {
        return this.thisUpdate;
    }

    /**
     * Returns the time at or before which newer information will be available
     * about the status of the certificate.
     *
     * @return the time at or before which newer information will be available
     * about the status of the certificate in the {@link java.util.Date} constructor
     * format or, if the response does not contain this time, the value returned
     * by {@link #getThisUpdate()}
     */
    public final long getNextUpdate() {
        return this.nextUpdate;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("OCSPSingleResponse[");
        builder.append("certificate=").append(this.certId);
        builder.append(',');
        builder.append("status=").append(this.status);
        if (this.status == Status.REVOKED) {
            builder.append(',');
            builder.append("revocationTime=").append(this.revocationTime);
            builder.append(',');
            builder.append("revocationReason=").append(this.revocationReason);
        }
        builder.append(',');
        builder.append("thisUpdate=").append(this.thisUpdate);
        builder.append(',');
        builder.append("nextUpdate=").append(this.nextUpdate);
        builder.append(',');
        builder.append("extensions=").append(this.extensions.values());
        builder.append(']');
        return builder.toString();
    }

    /**
     * Enumerates the certificate statuses.
     */
    @ExcludeObfuscation
    public enum Status {
        GOOD,
        REVOKED,
        UNKNOWN
    }
}
