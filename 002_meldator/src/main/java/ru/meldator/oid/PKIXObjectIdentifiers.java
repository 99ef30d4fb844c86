package ru.meldator.oid;

import ru.meldator.annotations.ExcludeObfuscation;

/**
 * Набор объектных идентификаторов для X.509 сертификатов, списков отзыва (CRL) и другие элементы PKIX.
 */
@ExcludeObfuscation
public final class PKIXObjectIdentifiers {

    /**
     * Основной объектный идентификатор для PKIX - "1.3.6.1.5.5.7".
     */
    public static final ObjectIdentifier id_pkix = new ObjectIdentifier(1, 3, 6, 1, 5, 5, 7);

    /**
     * Объектный идентификатор для X.509 расширений сертификата - "2.5.29".
     */
    public static final ObjectIdentifier id_ce = new ObjectIdentifier(2, 5, 29);

    /**
     * Объектный идентификатор, определяющий расширение для сертификата «Authority Key Identifier» - "2.5.29.35".
     */
    public static final ObjectIdentifier id_ce_authorityKeyIdentifier = id_ce.arc(35);

    /**
     * Объектный идентификатор, определяющий расширение для сертификата «Subject Key Identifier» - "2.5.29.14".
     */
    public static final ObjectIdentifier id_ce_subjectKeyIdentifier = id_ce.arc(14);

    /**
     * Объектный идентификатор, определяющий расширение для сертификата «Key Usage» - "2.5.29.15".
     */
    public static final ObjectIdentifier id_ce_keyUsage = id_ce.arc(15);

    /**
     * Объектный идентификатор, определяющий расширение для сертификата «Certificate Policies» - "2.5.29.32".
     */
    public static final ObjectIdentifier id_ce_certificatePolicies = id_ce.arc(32);

    /**
     * Объектный идентификатор, определяющий уточнение для расширения для сертификата «Certificate Policies» - "2.5.29.32.0".
     */
    public static final ObjectIdentifier anyPolicy = id_ce_certificatePolicies.arc(0);

    /**
     * Корень для типов квалификаторов политик сертификата - "1.3.6.1.5.5.7.2".
     */
    public static final ObjectIdentifier id_qt = id_pkix.arc(2);

    /**
     * Объектный идентификатор, определяющий расширение для сертификата «CPS (Certificate Practice Statement) Pointer» - "1.3.6.1.5.5.7.2.1".
     */
    public static final ObjectIdentifier id_qt_cps = id_qt.arc(1);

    /**
     * Объектный идентификатор, определяющий расширение для сертификата «User Notice» - "1.3.6.1.5.5.7.2.2".
     */
    public static final ObjectIdentifier id_qt_unotice = id_qt.arc(2);

    /**
     * Объектный идентификатор, определяющий расширение для сертификата «Policy Mappings» - "2.5.29.33".
     */
    public static final ObjectIdentifier id_ce_policyMappings = id_ce.arc(33);

    /**
     * Объектный идентификатор, определяющий расширение для сертификата «Subject Alternative Name» - "2.5.29.17".
     */
    public static final ObjectIdentifier id_ce_subjectAltName = id_ce.arc(17);

    /**
     * Объектный идентификатор, определяющий расширение для сертификата «Issuer Alternative Name» - "2.5.29.18".
     */
    public static final ObjectIdentifier id_ce_issuerAltName = id_ce.arc(18);

    /**
     * Объектный идентификатор, определяющий расширение для сертификата «Subject Directory Attributes»  - "2.5.29.9".
     */
    public static final ObjectIdentifier id_ce_subjectDirectoryAttributes = id_ce.arc(9);

    /**
     * Объектный идентификатор, определяющий расширение для сертификата «Basic Constraints» - "2.5.29.19".
     */
    public static final ObjectIdentifier id_ce_basicConstraints = id_ce.arc(19);

    /**
     * Объектный идентификатор, определяющий расширение для сертификата «Name Constraints» - "2.5.29.30".
     */
    public static final ObjectIdentifier id_ce_nameConstraints = id_ce.arc(30);

    /**
     * Объектный идентификатор, определяющий расширение для сертификата «Policy Constraints» - "2.5.29.36".
     */
    public static final ObjectIdentifier id_ce_policyConstraints = id_ce.arc(36);

    /**
     * Объектный идентификатор, определяющий расширение для сертификата «Extended Key Usage» - "2.5.29.37".
     */
    public static final ObjectIdentifier id_ce_extKeyUsage = id_ce.arc(37);

    /**
     * Объектный идентификатор, определяющий уточнение для расширения для сертификата «Extended Key Usage» - "2.5.29.37.0".
     */
    public static final ObjectIdentifier anyExtendedKeyUsage = id_ce_extKeyUsage.arc(0);

    /**
     * Объектный идентификатор для Key Purpose - "1.3.6.1.5.5.7.3".
     */
    public static final ObjectIdentifier id_kp = id_pkix.arc(3);

    /**
     * Объектный идентификатор для Key Purpose «Server Authentication» - "1.3.6.1.5.5.7.3.1".
     */
    public static final ObjectIdentifier id_kp_serverAuth = id_kp.arc(1);

    /**
     * Объектный идентификатор для Key Purpose «Client Authentication» - "1.3.6.1.5.5.7.3.2".
     */
    public static final ObjectIdentifier id_kp_clientAuth = id_kp.arc(2);

    /**
     * Объектный идентификатор для Key Purpose «Code Signing» - "1.3.6.1.5.5.7.3.3".
     */
    public static final ObjectIdentifier id_kp_codeSigning = id_kp.arc(3);

    /**
     * Объектный идентификатор для Key Purpose «Email Protection» - "1.3.6.1.5.5.7.3.4".
     */
    public static final ObjectIdentifier id_kp_emailProtection = id_kp.arc(4);

    /**
     * Объектный идентификатор для Key Purpose «Time Stamping» - "1.3.6.1.5.5.7.3.8".
     */
    public static final ObjectIdentifier id_kp_timeStamping = id_kp.arc(8);

    /**
     * Объектный идентификатор для Key Purpose «OCSP Signing» - "1.3.6.1.5.5.7.3.9".
     */
    public static final ObjectIdentifier id_kp_OCSPSigning = id_kp.arc(9);

    /**
     * Объектный идентификатор, определяющий расширение для списка (CRL) отзыва «CRL Distribution Points» - "2.5.29.31".
     */
    public static final ObjectIdentifier id_ce_cRLDistributionPoints = id_ce.arc(31);

    /**
     * Объектный идентификатор, определяющий расширение для сертификата «Inhibit Any Policy» - "2.5.29.54".
     */
    public static final ObjectIdentifier id_ce_inhibitAnyPolicy = id_ce.arc(54);

    /**
     * Объектный идентификатор, определяющий расширение для сертификата «Freshest CRL» - "2.5.29.46".
     */
    public static final ObjectIdentifier id_ce_freshestCRL = id_ce.arc(46);

    /**
     * Объектный идентификатор для X.509 расширений - "1.3.6.1.5.5.7.1".
     */
    public static final ObjectIdentifier id_pe = id_pkix.arc(1);

    /**
     * Объектный идентификатор, определяющий расширение для сертификата «Authority Info Access» - "1.3.6.1.5.5.7.1.1".
     */
    public static final ObjectIdentifier id_pe_authorityInfoAccess = id_pe.arc(1);

    /**
     * Объектный идентификатор для доступа к информации сертификата Центра - "1.3.6.1.5.5.7.48".
     */
    public static final ObjectIdentifier id_ad = id_pkix.arc(48);

    /**
     * Объектный идентификатор для Центра OCSP - "1.3.6.1.5.5.7.48.1".
     */
    public static final ObjectIdentifier id_ad_ocsp = id_ad.arc(1);

    /**
     * Объектный идентификатор для Центра издателя - "1.3.6.1.5.5.7.48.2".
     */
    public static final ObjectIdentifier id_ad_caIssuers = id_ad.arc(2);

    /**
     * Объектный идентификатор, определяющий расширение для сертификата «Subject Information Access» - "1.3.6.1.5.5.7.1.11".
     */
    public static final ObjectIdentifier id_pe_subjectInfoAccess = id_pe.arc(11);

    /**
     * Объектный идентификатор для доступа к информации репозитория сертификатов - "1.3.6.1.5.5.7.48.5".
     */
    public static final ObjectIdentifier id_ad_caRepository = id_ad.arc(5);

    /**
     * Объектный идентификатор для доступа к информации службы аттестации времени - "1.3.6.1.5.5.7.48.3".
     */
    public static final ObjectIdentifier id_ad_timeStamping = id_ad.arc(3);

    private PKIXObjectIdentifiers() {
    }
}
