package ru.meldator.oid;

import ru.meldator.annotations.ExcludeObfuscation;

/**
 * Набор объектных идентификаторов, используемых в стандарте PKCS #9.
 */
@ExcludeObfuscation
public final class PKCS9ObjectIdentifiers {

    /**
     * This triggers initialization of PKCSObjectIdentifiers first and gives 1.2.840.113549.1.9.
     * Every constant below is derived from it, so it must stay first.
     */
    public static final ObjectIdentifier pkcs_9 = PKCSObjectIdentifiers.pkcs.arc(9);

    /**
     * Value 1.2.840.113549.1.9.0; private, so not visible outside this class.
     */
    private static final ObjectIdentifier pkcs_9_mo = pkcs_9.arc(0);

    /**
     * Value 1.2.840.113549.1.9.24; private, so not visible outside this class.
     */
    private static final ObjectIdentifier pkcs_9_oc = pkcs_9.arc(24);

    /**
     * Корень для PKCS #9 атрибутов - "1.2.840.113549.1.9.25".
     */
    private static final ObjectIdentifier pkcs_9_at = pkcs_9.arc(25);

    /**
     * Корень для PKCS #9 атрибутов синтаксиса - "1.2.840.113549.1.9.26".
     */
    private static final ObjectIdentifier pkcs_9_sx = pkcs_9.arc(26);

    /**
     * Корень для PKCS #9 attribute matching rules - "1.2.840.113549.1.9.27".
     */
    private static final ObjectIdentifier pkcs_9_mr = pkcs_9.arc(27);

    /**
     * Объектный идентификатор, определяющий атрибут «email address» - "1.2.840.113549.1.9.1".
     */
    public static final ObjectIdentifier pkcs_9_at_emailAddress = pkcs_9.arc(1);

    /**
     * Объектный идентификатор, определяющий атрибут «unstructured name» - "1.2.840.113549.1.9.2".
     */
    public static final ObjectIdentifier pkcs_9_at_unstructuredName = pkcs_9.arc(2);

    /**
     * Объектный идентификатор, определяющий атрибут «content type» - "1.2.840.113549.1.9.3".
     */
    public static final ObjectIdentifier pkcs_9_at_contentType = pkcs_9.arc(3);

    /**
     * Объектный идентификатор, определяющий атрибут «message digest» - "1.2.840.113549.1.9.4".
     */
    public static final ObjectIdentifier pkcs_9_at_messageDigest = pkcs_9.arc(4);

    /**
     * Объектный идентификатор, определяющий атрибут «signing time» - "1.2.840.113549.1.9.5".
     */
    public static final ObjectIdentifier pkcs_9_at_signingTime = pkcs_9.arc(5);

    /**
     * Объектный идентификатор, определяющий атрибут «countersignature» - "1.2.840.113549.1.9.6".
     */
    public static final ObjectIdentifier pkcs_9_at_counterSignature = pkcs_9.arc(6);

    /**
     * Объектный идентификатор, определяющий атрибут «challenge password» - "1.2.840.113549.1.9.7".
     */
    public static final ObjectIdentifier pkcs_9_at_challengePassword = pkcs_9.arc(7);

    /**
     * Объектный идентификатор, определяющий атрибут «unstructured address» - "1.2.840.113549.1.9.8".
     */
    public static final ObjectIdentifier pkcs_9_at_unstructuredAddress = pkcs_9.arc(8);

    /**
     * Объектный идентификатор, определяющий атрибут «extended certificate attribute» - "1.2.840.113549.1.9.9".
     */
    public static final ObjectIdentifier pkcs_9_at_extendedCertificateAttributes = pkcs_9.arc(9);

    /**
     * Объектный идентификатор, определяющий атрибут «signing description» - "1.2.840.113549.1.9.13".
     */
    public static final ObjectIdentifier pkcs_9_at_signingDescription = pkcs_9.arc(13);

    /**
     * Объектный идентификатор, определяющий атрибут «extension request» - "1.2.840.113549.1.9.14".
     */
    public static final ObjectIdentifier pkcs_9_at_extensionRequest = pkcs_9.arc(14);

    /**
     * Объектный идентификатор, определяющий атрибут «S/MIME Capabilities» - "1.2.840.113549.1.9.15".
     */
    public static final ObjectIdentifier pkcs_9_at_smimeCapabilities = pkcs_9.arc(15);

    /**
     * Not instantiable; the class only holds constants. The attribute constants extend pkcs_9
     * directly, so emailAddress is 1.2.840.113549.1.9.1, not a child of pkcs_9_at. Each arc call
     * creates a new instance; compare with equals, never ==.
     */
    private PKCS9ObjectIdentifiers() {
    }
}
