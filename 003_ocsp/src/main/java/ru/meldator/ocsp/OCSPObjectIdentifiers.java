/*
 * Defines the OCSP object identifiers as constants: id_pkix_ocsp aliases id-ad-ocsp, and each of
 * the others appends one arc from 1 to 8 to it. OCSPChecker uses the nonce and nocheck
 * identifiers.
 */
package ru.meldator.ocsp;

import ru.meldator.annotations.ExcludeObfuscation;
import ru.meldator.oid.ObjectIdentifier;
import ru.meldator.oid.PKIXObjectIdentifiers;

/**
 * The object identifiers used in this package.
 */
@ExcludeObfuscation
public final class OCSPObjectIdentifiers {
    public static final ObjectIdentifier
            id_pkix_ocsp = PKIXObjectIdentifiers.id_ad_ocsp,
            id_pkix_ocsp_basic = id_pkix_ocsp.arc(1),
            id_pkix_ocsp_nonce = id_pkix_ocsp.arc(2),
            id_pkix_ocsp_crl = id_pkix_ocsp.arc(3),
            id_pkix_ocsp_response = id_pkix_ocsp.arc(4),
            id_pkix_ocsp_nocheck = id_pkix_ocsp.arc(5),
            id_pkix_ocsp_archive_cutoff = id_pkix_ocsp.arc(6),
            id_pkix_ocsp_service_locator = id_pkix_ocsp.arc(7),
            id_pkix_ocsp_pref_sig_algs = id_pkix_ocsp.arc(8);

    /**
     * The private constructor keeps this holder of constants from being instantiated.
     */
    private OCSPObjectIdentifiers() {
    }
}
