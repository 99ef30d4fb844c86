package ru.meldator.oid;

import ru.meldator.annotations.ExcludeObfuscation;

/**
 * Набор объектных идентификаторов, используемых в стандартах PKCS #1, PKCS #7 и в криптографических алгоритмах
 * RSA, MD2, MD5, SHA1, SHA224, SHA256, SHA384 и SHA512.
 */
@ExcludeObfuscation
public final class PKCSObjectIdentifiers {

    /**
     * Корневой объектный идентификатор для PKCS-стандартов - "1.2.840.113549.1".
     */
    public static final ObjectIdentifier pkcs = new ObjectIdentifier(1, 2, 840, 113549, 1);

    /**
     * Корень для PKCS #1 объектных идентификаторов - "1.2.840.113549.1.1".
     */
    public static final ObjectIdentifier pkcs_1 = pkcs.arc(1);

    /**
     * Корень для PKCS #7 объектных идентификаторов - "1.2.840.113549.1.7".
     */
    public static final ObjectIdentifier pkcs_7 = pkcs.arc(7);

    /**
     * Объектный идентификатор алгоритма хэширования MD2 - "1.2.840.113549.2.2".
     */
    public static final ObjectIdentifier id_md2 = new ObjectIdentifier(1, 2, 840, 113549, 2, 2);

    /**
     * Объектный идентификатор алгоритма хэширования MD5 - "1.2.840.113549.2.5".
     */
    public static final ObjectIdentifier id_md5 = new ObjectIdentifier(1, 2, 840, 113549, 2, 5);

    /**
     * Объектный идентификатор алгоритма хэширования SHA-1 - "1.3.14.3.2.26".
     */
    public static final ObjectIdentifier id_sha1 = new ObjectIdentifier(1, 3, 14, 3, 2, 26);

    /**
     * Объектный идентификатор алгоритма хэширования SHA-224 - "2.16.840.1.101.3.4.2.4".
     */
    public static final ObjectIdentifier id_sha224 = new ObjectIdentifier(2, 16, 840, 1, 101, 3, 4, 2, 4);

    /**
     * Объектный идентификатор алгоритма хэширования SHA-256 - "2.16.840.1.101.3.4.2.1".
     */
    public static final ObjectIdentifier id_sha256 = new ObjectIdentifier(2, 16, 840, 1, 101, 3, 4, 2, 1);

    /**
     * Объектный идентификатор алгоритма хэширования SHA-384 - "2.16.840.1.101.3.4.2.2".
     */
    public static final ObjectIdentifier id_sha384 = new ObjectIdentifier(2, 16, 840, 1, 101, 3, 4, 2, 2);

    /**
     * Объектный идентификатор алгоритма хэширования SHA-512 - "2.16.840.1.101.3.4.2.3".
     */
    public static final ObjectIdentifier id_sha512 = new ObjectIdentifier(2, 16, 840, 1, 101, 3, 4, 2, 3);

    /**
     * Объектный идентификатор алгоритма шифрования RSA - "1.2.840.113549.1.1.1".
     */
    public static final ObjectIdentifier rsaEncryption = pkcs_1.arc(1);

    /**
     * Объектный идентификатор алгоритма цифровой подписи DSA - "1.2.840.10040.4.1".
     */
    public static final ObjectIdentifier id_dsa = new ObjectIdentifier(1, 2, 840, 10040, 4, 1);

    /**
     * Объектный идентификатор алгоритма цифровой подписи MD2WithRSAEncryption - "1.2.840.113549.1.1.2".
     */
    public static final ObjectIdentifier md2WithRSAEncryption = pkcs_1.arcs(2);

    /**
     * Объектный идентификатор алгоритма цифровой подписи MD5WithRSAEncryption - "1.2.840.113549.1.1.4".
     */
    public static final ObjectIdentifier md5WithRSAEncryption = pkcs_1.arcs(4);

    /**
     * Объектный идентификатор алгоритма цифровой подписи SHA1WithRSAEncryption - "1.2.840.113549.1.1.5".
     */
    public static final ObjectIdentifier sha1WithRSAEncryption = pkcs_1.arcs(5);

    /**
     * Объектный идентификатор алгоритма цифровой подписи SHA224WithRSAEncryption - "1.2.840.113549.1.1.14".
     */
    public static final ObjectIdentifier sha224WithRSAEncryption = pkcs_1.arc(14);

    /**
     * Объектный идентификатор алгоритма цифровой подписи SHA256WithRSAEncryption - "1.2.840.113549.1.1.11".
     */
    public static final ObjectIdentifier sha256WithRSAEncryption = pkcs_1.arc(11);

    /**
     * Объектный идентификатор алгоритма цифровой подписи SHA384WithRSAEncryption - "1.2.840.113549.1.1.12".
     */
    public static final ObjectIdentifier sha384WithRSAEncryption = pkcs_1.arc(12);

    /**
     * Объектный идентификатор алгоритма цифровой подписи SHA512WithRSAEncryption - "1.2.840.113549.1.1.13".
     */
    public static final ObjectIdentifier sha512WithRSAEncryption = pkcs_1.arc(13);

    /**
     * Объектный идентификатор алгоритма цифровой подписи DSAWithSHA1 - "1.2.840.10040.4.3".
     */
    public static final ObjectIdentifier id_dsa_with_sha1 = new ObjectIdentifier(1, 2, 840, 10040, 4, 3);

    /**
     * Private base for the DSA with SHA-2 constants. It must stay above id_dsa_with_sha224 and
     * id_dsa_with_sha256, which read it during static initialization: arc(1) gives
     * 2.16.840.1.101.3.4.3.1.
     */
    private static final ObjectIdentifier id_dsa_with_sha2 = new ObjectIdentifier(2, 16, 840, 1, 101, 3, 4, 3);

    /**
     * Объектный идентификатор алгоритма цифровой подписи DSAWithSHA224 - "2.16.840.1.101.3.4.3.1".
     */
    public static final ObjectIdentifier id_dsa_with_sha224 = id_dsa_with_sha2.arc(1);

    /**
     * Объектный идентификатор алгоритма цифровой подписи DSAWithSHA256 - "2.16.840.1.101.3.4.3.2".
     */
    public static final ObjectIdentifier id_dsa_with_sha256 = id_dsa_with_sha2.arc(2);

    /**
     * Объектный идентификатор открытого ключа EC - "1.2.840.10045.2.1".
     */
    public static final ObjectIdentifier id_ecPublicKey = new ObjectIdentifier(1, 2, 840, 10045, 2, 1);

    /**
     * Объектный идентификатор алгоритма цифровой подписи ECDSAWithSHA1 - "1.2.840.10045.4.1".
     */
    public static final ObjectIdentifier ecdsa_with_SHA1 = new ObjectIdentifier(1, 2, 840, 10045, 4, 1);

    /**
     * Private base for the ECDSA with SHA-2 constants, which must stay below it. arc(1) through
     * arc(4) give 1.2.840.10045.4.3.1 to 1.2.840.10045.4.3.4.
     */
    private static final ObjectIdentifier ecdsa_with_SHA2 = new ObjectIdentifier(1, 2, 840, 10045, 4, 3);

    /**
     * Объектный идентификатор алгоритма цифровой подписи ECDSAWithSHA224 - "1.2.840.10045.4.3.1".
     */
    public static final ObjectIdentifier ecdsa_with_SHA224 = ecdsa_with_SHA2.arc(1);

    /**
     * Объектный идентификатор алгоритма цифровой подписи ECDSAWithSHA256 - "1.2.840.10045.4.3.2".
     */
    public static final ObjectIdentifier ecdsa_with_SHA256 = ecdsa_with_SHA2.arc(2);

    /**
     * Объектный идентификатор алгоритма цифровой подписи ECDSAWithSHA384 - "1.2.840.10045.4.3.3".
     */
    public static final ObjectIdentifier ecdsa_with_SHA384 = ecdsa_with_SHA2.arc(3);

    /**
     * Объектный идентификатор алгоритма цифровой подписи ECDSAWithSHA512 - "1.2.840.10045.4.3.4".
     */
    public static final ObjectIdentifier ecdsa_with_SHA512 = ecdsa_with_SHA2.arc(4);

    /**
     * Объектный идентификатор, определяющий тип содержимого «data» - "1.2.840.113549.1.7.1".
     */
    public static final ObjectIdentifier id_data = pkcs_7.arc(1);

    /**
     * Объектный идентификатор, определяющий тип содержимого «signed data» - "1.2.840.113549.1.7.2".
     */
    public static final ObjectIdentifier id_signedData = pkcs_7.arc(2);

    /**
     * Объектный идентификатор, определяющий тип содержимого «enveloped data» - "1.2.840.113549.1.7.3".
     */
    public static final ObjectIdentifier id_envelopedData = pkcs_7.arc(3);

    /**
     * Объектный идентификатор, определяющий тип содержимого «digested data» - "1.2.840.113549.1.7.5".
     */
    public static final ObjectIdentifier id_digestedData = pkcs_7.arc(5);

    /**
     * Объектный идентификатор, определяющий тип содержимого «encrypted data» - "1.2.840.113549.1.7.6".
     */
    public static final ObjectIdentifier id_encryptedData = pkcs_7.arc(6);

    /**
     * Not instantiable; the class only holds constants. Static fields initialize top to bottom, so
     * pkcs_1 and pkcs_7 must stay above the constants that extend them, or class loading fails
     * with ExceptionInInitializerError. Some constants are built with arcs(n) and others with
     * arc(n); both append a single arc, so pkcs_1.arcs(5) and pkcs_1.arc(5) are equal, giving
     * 1.2.840.113549.1.1.5. Roots 1 and 2 both pass the constructor check: 1.2 and 1.3 have second
     * arcs under 40, and 2.16 is allowed because root 2 has no bound. Every arc or arcs call
     * creates a new instance, so compare these constants with equals, never with ==.
     */
    private PKCSObjectIdentifiers() {
    }
}
