/*
 * Holds one certificate under an alias and reports itself as a certificate entry; the
 * package-visible constructor stamps the creation time from the current clock, and a null
 * certificate is rejected with IllegalArgumentException.
 */
package ru.meldator.crypto.keys;

import java.security.cert.Certificate;

final class CertificateEntry extends KeyStoreEntry {

    private final Certificate certificate;

    private CertificateEntry(String alias, long creationDate, Certificate certificate) {
        super(alias, creationDate);
        if (certificate == null) {
            throw new IllegalArgumentException("{certificate} is null");
        }
        this.certificate = certificate;
    }

    CertificateEntry(String alias, Certificate certificate) {
        this(alias, System.currentTimeMillis(), certificate);
    }

    @Override
    public final boolean containsCertificate() {
        return true;
    }

    @Override
    public final Certificate getCertificate() {
        return certificate;
    }
}
