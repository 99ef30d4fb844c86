package ru.meldator.crypto.keys;

import static ru.meldator.asn1.Asn1Tag.Encoding.PRIMITIVE;
import static ru.meldator.asn1.Asn1Tag.Type.CONTEXT;
import static ru.meldator.asn1.Asn1Tags.BIT_STRING_TAG;
import static ru.meldator.asn1.Asn1Tags.GENERALIZED_TIME_TAG;
import static ru.meldator.asn1.Asn1Tags.INTEGER_TAG;
import static ru.meldator.asn1.Asn1Tags.OCTET_STRING_TAG;
import static ru.meldator.asn1.Asn1Tags.SEQUENCE_TAG;
import static ru.meldator.asn1.Asn1Tags.UTC_TIME_TAG;
import static ru.meldator.common.util.ByteOrder.LittleEndian;

import java.io.IOException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Date;

import ru.meldator.annotations.ExcludeObfuscation;
import ru.meldator.asn1.Asn1;
import ru.meldator.asn1.Asn1Exception;
import ru.meldator.asn1.Asn1Reader;
import ru.meldator.asn1.Asn1Tag;
import ru.meldator.asn1.Asn1Writable;
import ru.meldator.asn1.Asn1Writer;
import ru.meldator.asn1.gost.GostR341001PublicKeyParameters;
import ru.meldator.asn1.gost.GostR341012v256PublicKeyParameters;
import ru.meldator.asn1.gost.GostR341012v512PublicKeyParameters;
import ru.meldator.asn1.x509.AlgorithmIdentifier;
import ru.meldator.asn1.x509.Validity;
import ru.meldator.crypto.gost28147.Gost28147ParamSet;
import ru.meldator.crypto.gost28147.Gost28147SecretKey;
import ru.meldator.crypto.gost3410.GostR341001PrivateKey;
import ru.meldator.crypto.gost3410.GostR341012v256PrivateKey;
import ru.meldator.crypto.gost3410.GostR341012v512PrivateKey;
import ru.meldator.crypto.gost3410.GostR3410ECParamSet;
import ru.meldator.crypto.gost3410.GostR3410ECPrivateKey;
import ru.meldator.crypto.gost3410.GostR3410ECPublicKey;
import ru.meldator.oid.GOSTObjectIdentifiers;
import ru.meldator.oid.TK26ObjectIdentifiers;

/**
 * Дополнительная информация о ключе ViPNet.
 */
@ExcludeObfuscation
public final class ViPNetKeyInfoRecord implements Asn1Writable {

    /**
     * 450 days of 30-day months in milliseconds: 450 * 86 400 000 = 38 880 000 000. Used as the
     * default lifetime when neither the key nor a certificate gives one.
     */
    private static final long FIFTEEN_MONTHS = 38880000000L;

    /**
     * Not final because setKeyClass changes it. It takes part in equals and hashCode, so changing
     * it on a record held in a hash-based collection breaks lookups.
     */
    private int m_KeyClass;
    private final int m_KeyType;
    private final AlgorithmIdentifier m_Algorithm;
    private final byte[] m_SerialNumber;
    private final byte[] m_AddSerialNumber;
    private final byte[] m_CertSerialNumber;
    private final byte[] m_SubjectUID;
    private final byte[] m_RecipientUID;
    private final Validity m_Validity;
    private final byte[] m_KeyUID;
    private final Integer m_Flags;

    /**
     * Создание дополнительной информации о ключе.
     *
     * @param keyClass класс ключа.
     * @param keyType  код ключа.
     * @param algorithm информация о параметрах асимметричного ключа.
     * @param serialNumber серийный номер сертификата.
     * @param addSerialNumber дополнительный серийный номер.
     * @param certSerialNumber серийный номер сертификата.
     * @param subjectUID идентификатор субъекта ключа, может быть {@code null}.
     * @param recipientUID   идентификатор получателя ключа, может быть {@code null}.
     * @param validity       срок действия ключа, может быть {@code null}.
     * @param keyUID         уникальный идентификатор ключа.
     */
    public ViPNetKeyInfoRecord(int keyClass, int keyType, AlgorithmIdentifier algorithm, byte[] serialNumber, byte[] addSerialNumber, byte[] certSerialNumber, byte[] subjectUID, byte[] recipientUID, Validity validity, byte[] keyUID) {
        m_KeyClass = keyClass;
        m_KeyType = keyType;
        m_Algorithm = algorithm;
        // Arrays are copied on the way in and out (see the getters), so callers cannot change a
        // record's bytes. m_Algorithm and m_Validity are stored by reference.
        m_SerialNumber = serialNumber == null ? null : serialNumber.clone();
        m_AddSerialNumber = addSerialNumber == null ? null : addSerialNumber.clone();
        m_CertSerialNumber = certSerialNumber == null ? null : certSerialNumber.clone();
        m_SubjectUID = subjectUID == null ? null : subjectUID.clone();
        m_RecipientUID = recipientUID == null ? null : recipientUID.clone();
        m_Validity = validity;
        m_KeyUID = keyUID == null ? null : keyUID.clone();
        m_Flags = null;
    }

    /**
     * Чтение дополнительной информации об ключе из ASN.1.
     *
     * @param reader читатель последовательности ASN.1 байтов.
     * @throws IllegalArgumentException если {@code reader = null}.
     * @throws Asn1Exception            если в {@code reader} последовательность ASN.1 байтов содержится ошибка.
     * @throws IOException              если возникла ошибка чтения.
     */
    public ViPNetKeyInfoRecord(Asn1Reader reader) throws IOException {
        if (reader == null) throw new IllegalArgumentException("{reader} is null");
        // Optional fields are probed one by one in ascending context-tag order, matching write.
        // hasNext only looks at the next element, so an optional field placed out of order is not
        // picked up here.
        Asn1Reader reader1 = reader.readConstructed(SEQUENCE_TAG);
        m_KeyClass = reader1.readInteger(INTEGER_TAG); // 0
        m_KeyType = reader1.readInteger(INTEGER_TAG); // 1
        if (reader1.hasNext(CONTEXT, 0)) { // 2
            m_Algorithm = new AlgorithmIdentifier(reader1.readConstructed(1));
        } else {
            m_Algorithm = null;
        }
        if (reader1.hasNext(CONTEXT, 1)) { // 3
            m_SerialNumber = reader1.readConstructed(1).readOctetString(OCTET_STRING_TAG);
        } else {
            m_SerialNumber = null;
        }
        if (reader1.hasNext(CONTEXT, 2)) { // 4
            m_AddSerialNumber = reader1.readConstructed(1).readOctetString(OCTET_STRING_TAG);
        } else {
            m_AddSerialNumber = null;
        }
        if (reader1.hasNext(CONTEXT, 3)) { // 5
            m_CertSerialNumber = reader1.readConstructed(1).readOctetString(OCTET_STRING_TAG);
        } else {
            m_CertSerialNumber = null;
        }
        if (reader1.hasNext(CONTEXT, 4)) { // 6
            m_SubjectUID = reader1.readConstructed(1).readOctetString(OCTET_STRING_TAG);
        } else {
            m_SubjectUID = null;
        }
        if (reader1.hasNext(CONTEXT, 5)) { // 7
            m_RecipientUID = reader1.readConstructed(1).readOctetString(OCTET_STRING_TAG);
        } else {
            m_RecipientUID = null;
        }
        if (reader1.hasNext(CONTEXT, 6)) { // 8
            Asn1Reader reader2 = reader1.readConstructed(1);
            if (reader2 == null) throw new IllegalArgumentException("{reader} is null");
            Asn1Reader reader3 = reader2.readConstructed(SEQUENCE_TAG);
            Asn1Tag tag1;
            long val1;
            // notBefore may be UTCTime, GeneralizedTime or an implicit primitive [0] holding
            // GeneralizedTime content. The tag that was found is stored in the Validity together
            // with the time.
            if (reader3.hasNext(UTC_TIME_TAG)) {
                tag1 = UTC_TIME_TAG;
                val1 = reader3.readUTCTime();
            } else if (reader3.hasNext(GENERALIZED_TIME_TAG)) {
                tag1 = GENERALIZED_TIME_TAG;
                val1 = reader3.readGeneralizedTime();
            } else if (reader3.hasNext(CONTEXT, 0)) {
                tag1 = new Asn1Tag(CONTEXT, PRIMITIVE, 0);
                val1 = reader3.readGeneralizedTime();
            } else {
                throw new Asn1Exception("expected CHOICE/UTCTime or CHOICE/GeneralizedTime");
            }
            Asn1Tag tag2;
            long val2;
            // Same choice for notAfter, with the implicit form tagged [1] instead of [0].
            if (reader3.hasNext(UTC_TIME_TAG)) {
                tag2 = UTC_TIME_TAG;
                val2 = reader3.readUTCTime();
            } else if (reader3.hasNext(GENERALIZED_TIME_TAG)) {
                tag2 = GENERALIZED_TIME_TAG;
                val2 = reader3.readGeneralizedTime();
            } else if (reader3.hasNext(CONTEXT, 1)) {
                tag2 = new Asn1Tag(CONTEXT, PRIMITIVE, 1);
                val2 = reader3.readGeneralizedTime();
            } else {
                throw new Asn1Exception("expected CHOICE/UTCTime or CHOICE/GeneralizedTime");
            }
            reader3.close();
            m_Validity = new Validity(tag1, val1, tag2, val2);
        } else {
            m_Validity = null;
        }
        if (reader1.hasNext(CONTEXT, 7)) { // 9
            m_KeyUID = reader1.readConstructed(1).readBitString(BIT_STRING_TAG);
        } else {
            m_KeyUID = null;
        }
        // Tags [8] and [9] are rejected rather than skipped, so a record carrying either fails to
        // load as a whole. write never emits them.
        if (reader1.hasNext(CONTEXT, 8)) { // 10
            throw new Asn1Exception("KeyInfoRecord.m_Syncro is not supported");
        }
        if (reader1.hasNext(CONTEXT, 9)) { // 11
            throw new Asn1Exception("KeyInfoRecord.m_Imito is not supported");
        }
        if (reader1.hasNext(CONTEXT, 10)) { // 12
            // Flags are kept as an Integer so that "absent" (null) stays distinct from 0.
            m_Flags = Integer.valueOf(reader1.readConstructed(1).readInteger(INTEGER_TAG));
        } else {
            m_Flags = null;
        }
        reader1.close();
    }

    /**
     * Создание дополнительной информации о ключе для {@linkplain Gost28147SecretKey симметричного ключа ГОСТ 28147-89}
     * без уникального идентификатора ключа.
     *
     * @param secretKey ключ ГОСТ 28147-89.
     * @throws IllegalArgumentException если {@code secretKey = null}.
     */
    public ViPNetKeyInfoRecord(Gost28147SecretKey secretKey) {
        // Builds a record with no key identifier (flag false).
        this(secretKey, 64, 0x602E, false);
    }

    /**
     * Создание дополнительной информации о ключе для {@linkplain Gost28147SecretKey симметричного ключа ГОСТ 28147-89}.
     *
     * @param secretKey ключ ГОСТ 28147-89.
     * @param keyClass  класс ключа.
     * @param keyType   код ключа.
     * @param flag      признак вычисления уникального идентификатора ключа.
     * @throws IllegalArgumentException если {@code secretKey = null}.
     */
    public ViPNetKeyInfoRecord(Gost28147SecretKey secretKey, int keyClass, int keyType, boolean flag) {
        if (secretKey == null) throw new IllegalArgumentException("{secretKey} is null");
        m_KeyClass = keyClass;
        m_KeyType = keyType;
        m_Algorithm = null;
        m_SerialNumber = null;
        m_AddSerialNumber = null;
        m_CertSerialNumber = null;
        m_SubjectUID = null;
        m_RecipientUID = null;
        m_Validity = null;
        // With flag set, the identifier is the key encrypted under itself in CFB mode, using the
        // CryptoPro-A parameter set and a new 8-byte initial vector.
        m_KeyUID = flag ? secretKey.getEncryptedCFB(Gost28147ParamSet.CryptoPro_A, secretKey, new byte[8]) : null;
        m_Flags = null;
    }

    /**
     * Создание дополнительной информации о ключе для {@linkplain GostR341001PrivateKey секретного ключа ГОСТ Р 34.10-2001}.
     *
     * @param privateKey асимметричный секретный ключ.
     * @throws IllegalArgumentException если {@code privateKey = null}.
     */
    @SuppressWarnings("SameParameterValue")
    public ViPNetKeyInfoRecord(GostR341001PrivateKey privateKey, X509Certificate cert) {
        this(privateKey, cert, 1, 0xAA24);
    }

    /**
     * Создание дополнительной информации о ключе для {@linkplain GostR341012v256PrivateKey секретного ключа ГОСТ Р 34.10-2012 256 бит}.
     *
     * @param privateKey асимметричный секретный ключ.
     * @throws IllegalArgumentException если {@code privateKey = null}.
     */
    public ViPNetKeyInfoRecord(GostR341012v256PrivateKey privateKey, X509Certificate cert) {
        this(privateKey, cert, 1, 0x2E49);
    }

    /**
     * Создание дополнительной информации о ключе для {@linkplain GostR341012v512PrivateKey секретного ключа ГОСТ Р 34.10-2012 512 бит}.
     *
     * @param privateKey асимметричный секретный ключ.
     * @throws IllegalArgumentException если {@code privateKey = null}.
     */
    public ViPNetKeyInfoRecord(GostR341012v512PrivateKey privateKey, X509Certificate cert) {
        this(privateKey, cert, 1, 0x2E3D);
    }

    /**
     * Key types other than the three GOST R 34.10 subclasses are rejected by getParameters with
     * IllegalArgumentException before any field beyond the class and type is set.
     */
    public ViPNetKeyInfoRecord(GostR3410ECPrivateKey<? extends GostR3410ECParamSet> privateKey, X509Certificate cert, int keyClass, int keyType) {
        if (privateKey == null) throw new IllegalArgumentException("{privateKey} is null");
        m_KeyClass = keyClass;
        m_KeyType = keyType;
        byte[] params;
        try {
            params = getParameters(privateKey);
        } catch (IOException e) {
            // Encoding in memory is treated as unable to fail, so a checked IOException is turned
            // into an AssertionError.
            throw new AssertionError(e);
        }
        m_Algorithm = new AlgorithmIdentifier(privateKey.getAlgorithmIdentifier(), params);
        if (cert == null) {
            m_SerialNumber = null;
        } else {
            // BigInteger.toByteArray is big-endian two's complement and can carry a leading 0x00
            // sign byte. Reversing gives little-endian order with that byte at the end. For
            // example, serial 0x80 becomes {0x00, 0x80}, which is stored as {0x80, 0x00}.
            byte[] bytes = cert.getSerialNumber().toByteArray();

            //Инверсируем порядок байт
            m_SerialNumber = new byte[bytes.length];
            for (int i = 0; i < bytes.length; i++) {
                m_SerialNumber[m_SerialNumber.length - 1 - i] = bytes[i];
            }
        }
        m_AddSerialNumber = null;
        m_CertSerialNumber = null;
        m_SubjectUID = null;
        m_RecipientUID = null;
        // Validity is chosen in this order: the key's own validity, then the certificate's
        // notBefore/notAfter, then now plus FIFTEEN_MONTHS. The two currentTimeMillis calls may
        // differ by a few milliseconds.
        Validity validity = privateKey.getValidity();
        if (validity == null) {
            if (cert == null) {
                validity = new Validity(System.currentTimeMillis(), System.currentTimeMillis() + FIFTEEN_MONTHS);
            } else {
                Date from = cert.getNotBefore();
                Date to = cert.getNotAfter();
                validity = new Validity(from.getTime(), to.getTime());
            }
        }
        m_Validity = validity;
        // The chosen validity is written back to the key, so the key and this record carry the
        // same period. Only this class can create the Accessor that this call requires.
        privateKey.setValidity(m_Validity, new Accessor());
        byte[] publicKeyXY = getPublicKeyBytes(privateKey);
        // The identifier is the first 8 bytes of the little-endian X coordinate of the public
        // point, that is, its 8 low-order bytes.
        m_KeyUID = new byte[8];
        System.arraycopy(publicKeyXY, 0, m_KeyUID, 0, m_KeyUID.length);
        m_Flags = null;
    }

    private byte[] getParameters(GostR3410ECPrivateKey<? extends GostR3410ECParamSet> privateKey) throws IOException {
        if (privateKey instanceof GostR341001PrivateKey) {
            // Each key family is paired with its own digest parameters: GOST R 34.11-94 CryptoPro
            // for 2001 keys, and the 256- or 512-bit GOST R 34.11-2012 identifiers for 2012 keys.
            return Asn1.encode(new GostR341001PublicKeyParameters(privateKey.getParamSet().getIdentifier(), GOSTObjectIdentifiers.id_GostR3411_94_CryptoProParamSet));
        } else if (privateKey instanceof GostR341012v256PrivateKey) {
            return Asn1.encode(new GostR341012v256PublicKeyParameters(privateKey.getParamSet().getIdentifier(), TK26ObjectIdentifiers.id_tc26_gost3411_12_256));
        } else if (privateKey instanceof GostR341012v512PrivateKey) {
            return Asn1.encode(new GostR341012v512PublicKeyParameters(privateKey.getParamSet().getIdentifier(), TK26ObjectIdentifiers.id_tc26_gost3411_12_512));
        }
        throw new IllegalArgumentException("Unsupported private key type:" + privateKey.getClass());
    }

    private byte[] getPublicKeyBytes(GostR3410ECPrivateKey<? extends GostR3410ECParamSet> privateKey) {
        GostR3410ECPublicKey<? extends GostR3410ECParamSet> publicKey = privateKey.generatePublic();

        byte[] publicKeyXY;
        // X fills the first half of the buffer and Y the second, each little-endian in half the
        // length. That gives 32 + 32 bytes for 256-bit curves and 64 + 64 bytes for 512-bit
        // curves.
        if (privateKey instanceof GostR341001PrivateKey || privateKey instanceof GostR341012v256PrivateKey) {
            publicKeyXY = new byte[64];
        } else if (privateKey instanceof GostR341012v512PrivateKey) {
            publicKeyXY = new byte[128];
        } else {
            throw new IllegalArgumentException("Unsupported private key type:" + privateKey.getClass());
        }
        LittleEndian.bigIntegerToBytes(publicKey.getPointQ().getAffineX(), publicKeyXY, 0, publicKeyXY.length / 2);
        LittleEndian.bigIntegerToBytes(publicKey.getPointQ().getAffineY(), publicKeyXY, publicKeyXY.length / 2, publicKeyXY.length / 2);
        return publicKeyXY;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof ViPNetKeyInfoRecord)) return false;
        ViPNetKeyInfoRecord keyInfo = (ViPNetKeyInfoRecord) obj;
        if (m_KeyClass != keyInfo.m_KeyClass) return false;
        if (m_KeyType != keyInfo.m_KeyType) return false;
        if (m_Algorithm == null ? keyInfo.m_Algorithm != null : !m_Algorithm.equals(keyInfo.m_Algorithm)) return false;
        if (!Arrays.equals(m_SerialNumber, keyInfo.m_SerialNumber)) return false;
        if (!Arrays.equals(m_AddSerialNumber, keyInfo.m_AddSerialNumber)) return false;
        if (!Arrays.equals(m_CertSerialNumber, keyInfo.m_CertSerialNumber)) return false;
        if (!Arrays.equals(m_SubjectUID, keyInfo.m_SubjectUID)) return false;
        if (!Arrays.equals(m_RecipientUID, keyInfo.m_RecipientUID)) return false;
        if (m_Validity == null ? keyInfo.m_Validity != null : !m_Validity.equals(keyInfo.m_Validity)) return false;
        if (!Arrays.equals(m_KeyUID, keyInfo.m_KeyUID)) return false;
        if (m_Flags == null ? keyInfo.m_Flags != null : !m_Flags.equals(keyInfo.m_Flags)) return false;
        return true;
    }

    /**
     * Получение дополнительного серийного номера.
     *
     * @return дополнительный серийный номер, {@code null} если он отсутствует.
     */
    public final byte[] getAddSerialNumber() {
        return m_AddSerialNumber == null ? null : m_AddSerialNumber.clone();
    }

    /**
     * Получение информации об алгоритме ключа.
     *
     * @return информация об алгоритме ключа, {@code null} если информация отсутствует.
     */
    public final AlgorithmIdentifier getAlgorithm() {
        return m_Algorithm;
    }

    /**
     * Получение серийного номера сертификата.
     *
     * @return серийный номер сертификата, {@code null} если он отсутствует.
     */
    public final byte[] getCertSerialNumber() {
        return m_CertSerialNumber == null ? null : m_CertSerialNumber.clone();
    }

    /**
     * Получение атрибутов ключа.
     *
     * @return атрибуты ключа или {@code null}.
     */
    public final Integer getFlags() {
        return m_Flags;
    }

    /**
     * Получение класса ключа.
     *
     * @return класс ключа.
     */
    public final int getKeyClass() {
        return m_KeyClass;
    }

    /**
     * Получение типа ключа.
     *
     * @return тип ключа.
     */
    public final int getKeyType() {
        return m_KeyType;
    }

    /**
     * Получение уникального идентификатора ключа.
     *
     * @return уникальный идентификатор ключа или {@code null} если он отстутствует.
     */
    public final byte[] getKeyUID() {
        return m_KeyUID == null ? null : m_KeyUID.clone();
    }

    /**
     * Получение идентификатора получателя ключа.
     *
     * @return идентификатор получателя ключа или {@code null} если он отсутствует.
     */
    public final byte[] getRecipientUID() {
        return m_RecipientUID == null ? null : m_RecipientUID.clone();
    }

    /**
     * Получение серийного номера сертификата.
     *
     * @return серийный номер сертификата, {@code null} если он отсутствует.
     */
    public final byte[] getSerialNumber() {
        return m_SerialNumber == null ? null : m_SerialNumber.clone();
    }

    /**
     * Получение идентификатора субъекта ключа.
     *
     * @return идентификатор субъекта ключа или {@code null} если он отсутствует.
     */
    public final byte[] getSubjectUID() {
        return m_SubjectUID == null ? null : m_SubjectUID.clone();
    }

    /**
     * Получение информации о действии ключа.
     *
     * @return информация о действии ключа или {@code null} если она отсутствует.
     */
    @SuppressWarnings("ReturnOfNull")
    public final Validity getValidity() {
        return m_Validity;
    }

    @Override
    public final int hashCode() {
        // Must stay consistent with equals: every field compared there is mixed in here. Flags are
        // mixed in only when present.
        int result = m_KeyClass + 629;
        result = result * 37 + m_KeyType;
        result = result * 37 + (m_Algorithm == null ? 0 : m_Algorithm.hashCode());
        result = result * 37 + Arrays.hashCode(m_SerialNumber);
        result = result * 37 + Arrays.hashCode(m_AddSerialNumber);
        result = result * 37 + Arrays.hashCode(m_CertSerialNumber);
        result = result * 37 + Arrays.hashCode(m_SubjectUID);
        result = result * 37 + Arrays.hashCode(m_RecipientUID);
        result = result * 37 + (m_Validity != null ? m_Validity.hashCode() : 0);
        result = result * 37 + Arrays.hashCode(m_KeyUID);
        if (m_Flags != null) result = result * 37 + m_Flags.intValue();
        return result;
    }

    /**
     * Установка класса ключа.
     *
     * @param keyClass класс ключа.
     */
    public final void setKeyClass(int keyClass) {
        m_KeyClass = keyClass;
    }

    @Override
    public final void write(Asn1Writer writer) throws IOException {
        Asn1Writer writer1 = writer.writeConstructed(SEQUENCE_TAG);
        writer1.writeInteger(m_KeyClass); // 0
        writer1.writeInteger(m_KeyType); // 1
        if (m_Algorithm != null) {
            // Each optional field is explicitly tagged [n] and written only when non-null, in the
            // same ascending order the reading constructor expects.
            m_Algorithm.write(writer1.writeConstructed(CONTEXT, 0, 1)); // 2
        }
        if (m_SerialNumber != null) { // 3
            writer1.writeConstructed(CONTEXT, 1, 1).writeOctetString(m_SerialNumber);
        }
        if (m_AddSerialNumber != null) { // 4
            writer1.writeConstructed(CONTEXT, 2, 1).writeOctetString(m_AddSerialNumber);
        }
        if (m_CertSerialNumber != null) { // 5
            writer1.writeConstructed(CONTEXT, 3, 1).writeOctetString(m_CertSerialNumber);
        }
        if (m_SubjectUID != null) { // 6
            writer1.writeConstructed(CONTEXT, 4, 1).writeOctetString(m_SubjectUID);
        }
        if (m_RecipientUID != null) { // 7
            writer1.writeConstructed(CONTEXT, 5, 1).writeOctetString(m_RecipientUID);
        }
        if (m_Validity != null) { // 8
            m_Validity.write(writer1.writeConstructed(CONTEXT, 6, 1));
        }
        if (m_KeyUID != null) { // 9
            writer1.writeConstructed(CONTEXT, 7, 1).writeBitString(0, m_KeyUID);
        }
        // Tags [8] and [9] are never written, and the reading constructor rejects them.
        if (m_Flags != null) { // 12
            writer1.writeConstructed(CONTEXT, 10, 1).writeInteger(m_Flags.intValue());
        }
        writer1.close();
    }

    /**
     * Специальный класс для ограничения доступа при передаче ключу срока действия.
     */
    @ExcludeObfuscation
    public static class Accessor {
        /**
         * The private constructor means only the enclosing class can create an Accessor. This
         * limits who can pass a validity to a key.
         */
        private Accessor() {
        }
    }
}
