/*
 * Holds one ViPNet container record: an information record plus a key part laid out as encrypted
 * key, MAC, then an 8-byte synchro value. A record is either parsed from a stream (4-byte
 * little-endian total length, ASN.1 info record, 4-byte little-endian key part length, key part)
 * or built by encrypting a key under a protection key, and write emits that same layout. getKey
 * reverses the construction: it checks the MAC over the stored key and the encoded key info with
 * the supplied key-encryption key, then decrypts either a GOST 28147 secret key or a GOST R 34.10
 * private key. Unlock attempts are throttled through two static maps shared by all instances and
 * keyed by the hex of the encrypted key bytes.
 */
package ru.meldator.crypto.keys;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.logging.Logger;

import javax.crypto.Cipher;
import javax.crypto.ShortBufferException;

import ru.meldator.annotations.ExcludeObfuscation;
import ru.meldator.asn1.Asn1;
import ru.meldator.asn1.Asn1Reader;
import ru.meldator.asn1.gost.GostR341001PublicKeyParameters;
import ru.meldator.asn1.gost.GostR341012v256PublicKeyParameters;
import ru.meldator.asn1.gost.GostR341012v512PublicKeyParameters;
import ru.meldator.asn1.x509.AlgorithmIdentifier;
import ru.meldator.asn1.x509.SubjectPublicKeyInfo;
import ru.meldator.common.io.Streams;
import ru.meldator.common.util.ByteOrder;
import ru.meldator.common.util.Hex;
import ru.meldator.crypto.ViPNetKey;
import ru.meldator.crypto.gost28147.Gost28147CipherParameterSpec;
import ru.meldator.crypto.gost28147.Gost28147CipherSpi;
import ru.meldator.crypto.gost28147.Gost28147MacParameterSpec;
import ru.meldator.crypto.gost28147.Gost28147MacSpi;
import ru.meldator.crypto.gost28147.Gost28147ParamSet;
import ru.meldator.crypto.gost28147.Gost28147SecretKey;
import ru.meldator.crypto.gost3410.GostR341001ParamSet;
import ru.meldator.crypto.gost3410.GostR341001PrivateKey;
import ru.meldator.crypto.gost3410.GostR341012v256ParamSet;
import ru.meldator.crypto.gost3410.GostR341012v256PrivateKey;
import ru.meldator.crypto.gost3410.GostR341012v512ParamSet;
import ru.meldator.crypto.gost3410.GostR341012v512PrivateKey;
import ru.meldator.oid.GOSTObjectIdentifiers;
import ru.meldator.oid.ObjectIdentifier;
import ru.meldator.oid.TK26ObjectIdentifiers;

/**
 * Запись контейнера ViPNet.
 */
@ExcludeObfuscation
public final class ViPNetContainerEntry {

    private static final Logger LOGGER = Logger.getLogger(ViPNetContainerEntry.class.getName());

    /**
     * Максимальное число неудачных попыток расшифрования ключа
     */
    private static final int ATTEMPT_COUNT = 10;

    /**
     * Для каждого литерала ("псевдо контейнера") - счетчик неуспешных попыток дешифрования ключевой записи контейнера
     */
    private static final ConcurrentHashMap<String, AtomicInteger> keyAttemptsMap =
            new ConcurrentHashMap<String, AtomicInteger>();

    /**
     * Для каждого литерала ("псевдо контейнера") - время до которого ключ будет заблокирован (при неуспешной попытке)
     */
    private static final ConcurrentHashMap<String, AtomicLong> keyUnlockTimeMap =
            new ConcurrentHashMap<String, AtomicLong>();

    /**
     * Информационная запись.
     */
    private final ViPNetInfoRecord info;

    /**
     * Зашифрованный ключ, его имитовставка и синхропосылка.
     */
    private final byte[] keyPart;

    /**
     * Читает запись из указанного потока.
     * 
     * @param inputStream входной поток
     * @throws IOException возникла ошибка ввода-вывода
     * @throws CertificateException не удалось прочитать один из сертификатов
     */
    public ViPNetContainerEntry(InputStream inputStream) throws IOException, CertificateException {
        if (inputStream == null) throw new IllegalArgumentException("{inputStream} is null");

        // These 4 bytes mirror what write puts first: the encoded info length plus 4 plus the key
        // part length.
        byte[] tmp = Streams.readFully(inputStream, 4);

        // общая длина записи читается, но не используется
        ByteOrder.LittleEndian.bytesToInt(tmp, 0);

        // The info record is decoded from the same stream, so afterwards the stream must sit
        // exactly at the 4-byte key part length that follows it.
        Asn1Reader asn1Reader = new Asn1Reader(inputStream);
        info = new ViPNetInfoRecord(asn1Reader);
        asn1Reader.close();

        // The next 4 bytes give the key part length in little-endian order; for a record built by
        // the encrypting constructor this is the encrypted key length plus the MAC length plus 8.
        tmp = Streams.readFully(inputStream, 4);

        // getKey treats the last 12 bytes of this part as MAC and synchro, so it needs the part to
        // be at least 12 bytes long.
        keyPart = readBytes(inputStream, ByteOrder.LittleEndian.bytesToInt(tmp, 0));
    }

    /**
     * Reads exactly length bytes in chunks of at most 8192, so the output grows with the data
     * actually received rather than with the declared length; a length of 0 gives an empty array,
     * a negative one an IOException, and an early end of stream an EOFException.
     */
    private static byte[] readBytes(InputStream in, int length) throws IOException {
        if (length < 0) throw new IOException("invalid length: " + length);
        int chunk = Math.min(length, 8192);
        ByteArrayOutputStream out = new ByteArrayOutputStream(chunk);
        byte[] buffer = new byte[chunk];
        int remaining = length;
        while (remaining > 0) {
            int n = in.read(buffer, 0, Math.min(remaining, buffer.length));
            if (n < 0) throw new EOFException("unexpected end of stream");
            out.write(buffer, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }

    /**
     * Создаёт и шифрует запись по указанному ключу.
     * 
     * @param info информационная запись
     * @param key ключ
     * @param defenceKey ключ защиты
     */
    public ViPNetContainerEntry(
            final ViPNetInfoRecord info,
            final ViPNetKey key,
            final Gost28147SecretKey defenceKey) {
        if (info == null) throw new IllegalArgumentException("{info} is null");
        if (key == null) throw new IllegalArgumentException("{key} is null");
        if (defenceKey == null) throw new IllegalArgumentException("{defenceKey} is null");
        this.info = info;

        byte[] encryptedKey;
        // A fresh 8-byte synchro from the protection key's random source is the encryption IV and
        // is stored as the last 8 bytes of keyPart, where getKey reads it back.
        byte[] encryptionSynchro = new byte[8];
        defenceKey.getRandom().nextSynchroBytes(encryptionSynchro);
        // Each supported key type encrypts itself under defenceKey with CryptoPro_A; getKey
        // decrypts with the same parameter set, so both sides must change together.
        if (key instanceof Gost28147SecretKey) {
            encryptedKey = ((Gost28147SecretKey) key).getEncryptedCFB(
                    Gost28147ParamSet.CryptoPro_A,
                    defenceKey,
                    encryptionSynchro);
        } else if (key instanceof GostR341001PrivateKey) {
            encryptedKey = ((GostR341001PrivateKey) key).getEncrypted(
                    Gost28147ParamSet.CryptoPro_A,
                    defenceKey,
                    encryptionSynchro);
        } else if (key instanceof GostR341012v256PrivateKey) {
            encryptedKey = ((GostR341012v256PrivateKey) key).getEncrypted(
                    Gost28147ParamSet.CryptoPro_A,
                    defenceKey,
                    encryptionSynchro);
        } else if (key instanceof GostR341012v512PrivateKey) {
            encryptedKey = ((GostR341012v512PrivateKey) key).getEncrypted(
                    Gost28147ParamSet.CryptoPro_A,
                    defenceKey,
                    encryptionSynchro);
        } else {
            // Any other ViPNetKey implementation is rejected before a MAC is computed, so no entry
            // is created.
            throw new IllegalArgumentException("unsupported key");
        }
        // The MAC uses the protection key and covers the encrypted key followed by the encoded key
        // info; getKey feeds the same two inputs in the same order, so reordering either side
        // makes every MAC check fail.
        Gost28147MacSpi macg = new Gost28147MacSpi();
        try {
            macg.engineInit(
                    defenceKey,
                    new Gost28147MacParameterSpec(Gost28147ParamSet.CryptoPro_A));
        } catch (GeneralSecurityException e) {
            // An exception from initialising with a GOST 28147 key and a fixed parameter set is
            // not expected here and surfaces as AssertionError.
            throw new AssertionError(e);
        }
        macg.engineUpdate(encryptedKey, 0, encryptedKey.length);
        byte[] keyInfoEncoded = info.getEncodedKeyInfo();
        macg.engineUpdate(keyInfoEncoded, 0, keyInfoEncoded.length);
        byte[] mac = macg.engineDoFinal();
        // keyPart is encrypted key, then MAC, then synchro; getKey takes the trailing 12 bytes as
        // a 4-byte MAC and an 8-byte synchro, so the MAC must be 4 bytes long for the record to
        // round-trip.
        keyPart = new byte[encryptedKey.length + mac.length + 8];
        System.arraycopy(encryptedKey, 0, keyPart, 0, encryptedKey.length);
        System.arraycopy(mac, 0, keyPart, encryptedKey.length, mac.length);
        System.arraycopy(
                encryptionSynchro,
                0,
                keyPart,
                encryptedKey.length + mac.length,
                encryptionSynchro.length);
    }

    /**
     * Decrypts a 32-byte GOST 28147 key stored in CFB mode with the given parameter set and 8-byte
     * IV, and wraps the plaintext in a new secret key that uses the decryption key's random
     * source; the argument checks throw directly, outside the wrapping try.
     */
    private Gost28147SecretKey fromEncryptedCFB(
            Gost28147ParamSet decryptionParamSet,
            Gost28147SecretKey decryptionKey,
            byte[] iv,
            byte[] encryptedKey) {
        if (decryptionParamSet == null) throw new IllegalArgumentException("{decryptionParamSet} is null");
        if (decryptionKey == null) throw new IllegalArgumentException("{decryptionKey} is null");
        if (iv == null || iv.length != 8) throw new IllegalArgumentException("{iv} is null or its length is not 8");
        if (encryptedKey == null || encryptedKey.length != 32) {
            throw new IllegalArgumentException("{encryptedKey} is null or its length is not 32");
        }

        Gost28147CipherSpi cipher = new Gost28147CipherSpi();
        try {
            cipher.engineSetMode("CFB");
            cipher.engineInit(
                    Cipher.DECRYPT_MODE,
                    decryptionKey,
                    new Gost28147CipherParameterSpec(decryptionParamSet, iv),
                    null);
            // The plaintext buffer is zeroed in the finally block once the key object is built,
            // whether that construction succeeds or throws.
            byte[] keyBytes = new byte[encryptedKey.length];
            try {
                cipher.engineDoFinal(encryptedKey, 0, encryptedKey.length, keyBytes, 0);
            } catch (ShortBufferException e) {
                throw new IllegalArgumentException("Encrypted data size should be divisible by 8", e);
            }
            try {
                return new Gost28147SecretKey(keyBytes, decryptionKey.getRandom());
            } finally {
                Arrays.fill(keyBytes, (byte) 0);
            }
        } catch (Exception e) {
            // Every exception from cipher setup, decryption or key construction, including the
            // IllegalArgumentException thrown above for a short buffer, ends up wrapped in one
            // IllegalArgumentException.
            throw
                new IllegalArgumentException(
                        "Key encryption error",
                        e);
        }
    }

    /**
     * Вычисляет задержку до следующего разрешения попытки дешифрования ключа
     *
     * @param attemptNum номер неуспешной попытки 
     * @return время задержки в секундах для ключа после неудачной попытки его расшифровки
     */
    private long getDelay(int attemptNum) {
        // Returns 2 to the power attemptNum, e.g. attempt 0 gives 1 second, attempt 3 gives 8, and
        // attempt 9, the last one that ATTEMPT_COUNT admits, gives 512.
        long result = 1;
        for (int i = 0; i < attemptNum; i++) {
            result <<= 1;
        }
        return result;
    }

    /**
     * Resolves the GOST R 34.10-2001 parameter set and decrypts the private key with it; when the
     * algorithm has no parameters, the DH identifier selects CryptoPro_XchA and any other
     * identifier selects CryptoPro_A.
     */
    private ViPNetKey parseGostR341001PrivateKey(
            AlgorithmIdentifier algorithm,
            ObjectIdentifier identifier,
            Gost28147SecretKey kek,
            byte[] iv,
            byte[] storedKey)
        throws UnrecoverableKeyException {
        GostR341001ParamSet paramSet;
        if (algorithm.getParameters() == null) {
            paramSet =
                GOSTObjectIdentifiers.id_GostR3410_2001DH.equals(identifier)
                    ? GostR341001ParamSet.CryptoPro_XchA
                    : GostR341001ParamSet.CryptoPro_A;
        } else {
            GostR341001PublicKeyParameters parameters;
            try {
                 parameters =
                     Asn1.decode(
                             algorithm.getParameters(),
                             GostR341001PublicKeyParameters.class);
            } catch (IOException e) {
                // Undecodable parameters are reported as an unrecoverable key, keeping only the
                // message of the IOException.
                throw new UnrecoverableKeyException(e.getMessage());
            }
            paramSet = GostR341001ParamSet.tryValueOf(parameters.getPublicKeyParamSet());
            // Parameters that name an encryption parameter set are refused; the decryption below
            // always uses CryptoPro_A, whatever the parameters say.
            if (parameters.getEncryptionParamSet() != null) {
                throw new UnrecoverableKeyException(
                        String.format(
                            "key parameters specify %s encryption param set",
                            parameters.getEncryptionParamSet()));
            }
        }
        // Decryption uses the same CryptoPro_A set, key-encryption key and synchro that the MAC
        // check in getKey used.
        return GostR341001PrivateKey.fromEncrypted(
                Gost28147ParamSet.CryptoPro_A,
                kek,
                iv,
                storedKey,
                identifier,
                paramSet,
                false);
    }

    /**
     * Follows the same steps as the 2001 parser, but with the 2012 256-bit parameter-set type.
     */
    private ViPNetKey parseGostR341012v256PrivateKey(
            AlgorithmIdentifier algorithm,
            ObjectIdentifier identifier,
            Gost28147SecretKey kek,
            byte[] iv,
            byte[] storedKey)
        throws UnrecoverableKeyException {
        GostR341012v256ParamSet paramSet;
        if (algorithm.getParameters() == null) {
            paramSet =
                GOSTObjectIdentifiers.id_GostR3410_2001DH.equals(identifier)
                    ? GostR341012v256ParamSet.CryptoPro_XchA
                    : GostR341012v256ParamSet.CryptoPro_A;
        } else {
            GostR341012v256PublicKeyParameters parameters;
            try {
                parameters =
                    Asn1.decode(
                        algorithm.getParameters(),
                        GostR341012v256PublicKeyParameters.class);
            } catch (IOException e) {
                e.printStackTrace();
                throw new UnrecoverableKeyException(e.getMessage());
            }
            paramSet = GostR341012v256ParamSet.tryValueOf(parameters.getPublicKeyParamSet());
            if (parameters.getEncryptionParamSet() != null) {
                throw new UnrecoverableKeyException(
                        String.format(
                            "key parameters specify %s encryption param set",
                            parameters.getEncryptionParamSet()));
            }
        }
        return GostR341012v256PrivateKey.fromEncrypted(
                Gost28147ParamSet.CryptoPro_A,
                kek,
                iv,
                storedKey,
                identifier,
                paramSet,
                false);
    }

    /**
     * Unlike the other two parsers, this one has no branch for absent algorithm parameters and
     * always decodes them.
     */
    private ViPNetKey parseGostR341012v512PrivateKey(
        AlgorithmIdentifier algorithm,
        ObjectIdentifier identifier,
        Gost28147SecretKey kek,
        byte[] iv,
        byte[] storedKey)
        throws UnrecoverableKeyException {
        GostR341012v512PublicKeyParameters parameters;
        try {
            parameters =
                Asn1.decode(
                    algorithm.getParameters(),
                    GostR341012v512PublicKeyParameters.class);
        } catch (IOException e) {
            throw new UnrecoverableKeyException(e.getMessage());
        }
        GostR341012v512ParamSet paramSet = GostR341012v512ParamSet.tryValueOf(parameters.getPublicKeyParamSet());
        if (parameters.getEncryptionParamSet() != null) {
            throw new UnrecoverableKeyException(
                String.format(
                    "key parameters specify %s encryption param set",
                    parameters.getEncryptionParamSet()));
        }
        return GostR341012v512PrivateKey.fromEncrypted(
            Gost28147ParamSet.CryptoPro_A,
            kek,
            iv,
            storedKey,
            identifier,
            paramSet,
            false);
    }

    /**
     * Entries are equal when their info records are equal and their key parts hold the same bytes,
     * which matches hashCode.
     */
    @Override
    public final boolean equals(Object o) {
        return
                this == o
                        || (o instanceof ViPNetContainerEntry
                                && info.equals(((ViPNetContainerEntry) o).info)
                                && Arrays.equals(keyPart, ((ViPNetContainerEntry) o).keyPart));
    }

    /**
     * Возвращает информационную запись.
     * 
     * @return информационная запись
     */
    public final ViPNetInfoRecord getInfo() {
        return info;
    }
    
    /**
     * Расшифровывает ключ с помощью указанного ключа защиты.
     * 
     * @param kek ключ защиты
     * @return экземпляр ключа
     * @throws UnrecoverableKeyException указанный ключ защиты неправилен
     */
    public final ViPNetKey getKey(Gost28147SecretKey kek)
            throws UnrecoverableKeyException {
        // storedKey is everything before the trailing 4-byte MAC and 8-byte synchro; e.g. a
        // 44-byte key part gives a 32-byte stored key.
        byte[] storedKey = new byte[keyPart.length - 12];
        // Блокировка по литералу ключа
        String literal = Hex.encode(Arrays.copyOf(keyPart, storedKey.length));
        // ct is the instant the lock check compares against; a new map entry starts at ct, which
        // means it is already unlocked.
        long ct = System.currentTimeMillis();
        // Получение атомика времени разблокировки повторных попыток дешифрования ключа. По умолчанию - текущее мгновение (нет блокировки)
        AtomicLong unlockTime = keyUnlockTimeMap.putIfAbsent(literal, new AtomicLong(ct));
        // putIfAbsent returns null when it inserted the new value, so the stored instance is
        // fetched back so that the shared one is updated.
        if (unlockTime == null) {
            unlockTime = keyUnlockTimeMap.get(literal);
        }
        long tmpTime = unlockTime.get();
        // Проверка разлочена ли попытка дешифрования ключевой записи ключа соответствующего контейнера
        if (tmpTime > ct) {
            // This exception is thrown before the attempt counter is touched, so calls made during
            // the delay do not use up attempts.
            String msg = "Key will be unlocked after " + (tmpTime - ct) + " ms";
            LOGGER.warning(msg);
            throw new KeyLockedException(msg);
        }
        // Получение атомика номера попытки дешифрования ключа. По умолчанию - 0
        final AtomicInteger attempt = new AtomicInteger(0);
        // If another thread inserted a counter first, that counter is used; otherwise the local
        // one just stored is used.
        AtomicInteger curAttempt = keyAttemptsMap.putIfAbsent(literal, attempt);
        if (curAttempt == null) {
            curAttempt = attempt;
        }
        // The counter is incremented before the MAC is checked, so every admitted call counts as a
        // failure until a matching MAC resets it to 0.
        int attemptNum = curAttempt.getAndIncrement();
        // Проверка сколько неудачных попыток уже было
        if (attemptNum >= ATTEMPT_COUNT) {
            // Once ATTEMPT_COUNT admitted calls have failed, every further call for this literal
            // fails here; nothing in this class removes map entries, so the lock lasts as long as
            // the maps do.
            String msg = "Key is locked until ViPNet provider reloading";
            LOGGER.warning(msg);
            throw new KeyLockedException(msg);
        }
        // Установка времени разблокировки
        ct = System.currentTimeMillis();
        // Each admitted attempt moves the unlock time to now plus 2^attemptNum seconds, e.g. the
        // third failure (attemptNum 2) blocks for 4 seconds; compareAndSet against the value read
        // earlier lets only one of several concurrent callers set it.
        unlockTime.compareAndSet(tmpTime, ct + getDelay(attemptNum) * 1000);

        // Splits keyPart into stored key, 4-byte MAC and 8-byte synchro, in the order the
        // encrypting constructor wrote them.
        System.arraycopy(keyPart, 0, storedKey, 0, storedKey.length);
        byte[] mac = new byte[4];
        System.arraycopy(keyPart, storedKey.length, mac, 0, mac.length);
        byte[] iv = new byte[8];
        System.arraycopy(keyPart, storedKey.length + mac.length, iv, 0, iv.length);

        // The MAC is recomputed with the candidate kek over the stored key and the encoded key
        // info; a mismatch means a wrong kek or altered data and leaves the attempt counted as
        // failed.
        Gost28147MacSpi macg = new Gost28147MacSpi();
        try {
            macg.engineInit(
                    kek,
                    new Gost28147MacParameterSpec(Gost28147ParamSet.CryptoPro_A));
        } catch (GeneralSecurityException e) {
            throw new AssertionError(e);
        }
        macg.engineUpdate(storedKey, 0, storedKey.length);
        byte[] keyInfoEncoded = info.getEncodedKeyInfo();
        macg.engineUpdate(keyInfoEncoded, 0, keyInfoEncoded.length);
        byte[] computedMac = macg.engineDoFinal();
        if (!Arrays.equals(mac, computedMac)) {
            String msg = "Invalid kek. Expected mac:" + Hex.encode(mac)
                    + ", actual mac:" + Hex.encode(computedMac);
            LOGGER.warning(msg);
            throw new UnrecoverableKeyException(msg);
        }
        // Имитовставка совпала: сброс счетчика и разблокировка
        curAttempt.set(0);
        // Success clears the lock and the counter before decryption, so a later decryption or
        // parsing error is not counted as a failed attempt.
        unlockTime.set(System.currentTimeMillis());
        ViPNetKey key;
        // When the low two bits of the key class are 0, the entry holds a symmetric GOST 28147
        // key, decrypted in CFB mode and required to be 32 bytes; any other value means a private
        // key.
        if ((info.getKeyInfo().getKeyClass() & 3) == 0) {
            key =
                fromEncryptedCFB(
                    Gost28147ParamSet.CryptoPro_A,
                    kek,
                    iv,
                    storedKey);
        } else {
            // When a certificate is present and its public key decodes, its algorithm replaces the
            // one in the key info; a decoding failure silently keeps the key info value.
            AlgorithmIdentifier algorithm = info.getKeyInfo().getAlgorithm();
            if (info.getCertificate() != null) {
                try {
                    algorithm =
                            Asn1.decode(
                                    info.getCertificate().getPublicKey().getEncoded(),
                                    SubjectPublicKeyInfo.class)
                                .getAlgorithm();
                } catch (IOException e) {
                    // игнорируем
                }
            }
            if (algorithm == null) {
                String msg = "KeyInfo.Algorithm is not specified";
                LOGGER.warning(msg);
                throw new UnrecoverableKeyException(msg);
            }
            // The identifier picks the parser: one of three 2001-family identifiers, or the TC26
            // 256-bit or 512-bit one; any other identifier is an unrecoverable key.
            ObjectIdentifier identifier = algorithm.getIdentifier();
            if (GOSTObjectIdentifiers.id_GostR3410_2001.equals(identifier)
                    || GOSTObjectIdentifiers.id_GostR3411_94_with_GostR3410_2001.equals(identifier)
                    || GOSTObjectIdentifiers.id_GostR3410_2001DH.equals(identifier))
                key = parseGostR341001PrivateKey(algorithm, identifier, kek, iv, storedKey);
            else if (TK26ObjectIdentifiers.id_tc26_gost3410_12_256.equals(identifier))
                key = parseGostR341012v256PrivateKey(algorithm, identifier, kek, iv, storedKey);
            else if (TK26ObjectIdentifiers.id_tc26_gost3410_12_512.equals(identifier))
                key = parseGostR341012v512PrivateKey(algorithm, identifier, kek, iv, storedKey);
            else
                throw
                    new UnrecoverableKeyException(
                        String.format(
                                "unsupported key algorithm %s",
                                identifier));
        }
        return key;
    }

    @Override
    public final int hashCode() {
        // Combines the same two fields that equals compares, so equal entries get equal hash
        // codes.
        return
                37 * (629 + info.hashCode())
                        + Arrays.hashCode(keyPart);
    }

    /**
     * Записывает запись в указанный поток.
     * 
     * @param outputStream выходной поток
     * @throws IOException возникла ошибка ввода-вывода
     */
    public final void write(OutputStream outputStream) throws IOException {
        if (outputStream == null) throw new IllegalArgumentException("{outputStream} is null");

        byte[] tmp = Asn1.encode(info);
        // The leading length counts the encoded info, the 4-byte key part length field and the key
        // part, but not itself; e.g. 100 bytes of info and a 44-byte key part give 148.
        outputStream.write(ByteOrder.LittleEndian.intToBytes(tmp.length + 4 + keyPart.length));
        outputStream.write(tmp);
        outputStream.write(ByteOrder.LittleEndian.intToBytes(keyPart.length));
        outputStream.write(keyPart);
    }
}
