package ru.meldator.crypto.keys;

import java.security.Key;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.logging.Logger;

import ru.meldator.annotations.ExcludeObfuscation;
import ru.meldator.asn1.x509.Validity;
import ru.meldator.crypto.ViPNetKey;
import ru.meldator.crypto.gost28147.Gost28147SecretKey;
import ru.meldator.crypto.gost3410.GostR3410ECPrivateKey;

/**
 * Запись хранилища ключей ViPNet, содержащая ключ контейнера.
 */
@ExcludeObfuscation
public final class ViPNetStoreKeyEntry extends KeyStoreEntry {

    private static final Logger LOGGER = Logger.getLogger(ViPNetStoreKeyEntry.class.getName());

    private final ViPNetContainerEntry containerEntry;

    /**
     * Создание записи ключа хранилища ключей ViPNet.
     *
     * @param alias           псевдоним ключа или сертификата.
     * @param timestamp       время создания записи.
     * @param containerEntry  запись контейнера ключа.
     * @throws IllegalArgumentException если {@code containerEntry = null}.
     */
    ViPNetStoreKeyEntry(String alias, long timestamp, ViPNetContainerEntry containerEntry) {
        super(alias, timestamp);
        if (containerEntry == null) throw new IllegalArgumentException("{containerEntry} is null");
        this.containerEntry = containerEntry;
    }

    /**
     * Создание записи ключа хранилища ключей ViPNet.
     *
     * @param alias           псевдоним ключа или сертификата.
     * @param containerEntry  запись контейнера ключа.
     * @throws IllegalArgumentException если {@code containerEntry = null}.
     */
    ViPNetStoreKeyEntry(String alias, ViPNetContainerEntry containerEntry) {
        // The entry timestamp is the moment of construction.
        this(alias, System.currentTimeMillis(), containerEntry);
    }

    @Override
    public final boolean containsKey() {
        return true;
    }

    @Override
    public final Certificate getCertificate() {
        // Returns null when the container has no certificate.
        return containerEntry.getInfo().getCertificate();
    }

    @Override
    public final Certificate[] getCertificateChain() {
        X509Certificate cert = containerEntry.getInfo().getCertificate();
        // Returns null rather than an empty array when no certificate exists. Otherwise the chain
        // holds only the entry's own certificate.
        return cert == null ? null : new Certificate[]{cert};
    }

    /**
     * Получение записи контейнера ключа.
     *
     * @return запись контейнера ключа.
     */
    public final ViPNetContainerEntry getContainerEntry() {
        return containerEntry;
    }

    @Override
    public final Key getKey(Gost28147SecretKey password) throws UnrecoverableKeyException {
        ViPNetKey key = containerEntry.getKey(password);
        // Only GOST R 34.10 private keys get a validity applied. Other key kinds are returned as
        // loaded.
        if (key instanceof GostR3410ECPrivateKey) {
            GostR3410ECPrivateKey ecPrivateKey = (GostR3410ECPrivateKey) key;
            ViPNetInfoRecord info = containerEntry.getInfo();
            if (info != null) {
                ViPNetKeyInfoRecord keyInfo = info.getKeyInfo();
                if (keyInfo != null) {
                    Validity validity = keyInfo.getValidity();
                    if (validity != null) {
                        // The stored validity is reapplied to the key on every retrieval.
                        ecPrivateKey.setValidity(validity, new Accessor());
                        long now = System.currentTimeMillis();
                        // A key outside its validity period is still returned. Being early or
                        // expired only produces a log warning.
                        if (now < validity.getNotBefore()) LOGGER.warning("Key validity has not yet come");
                        if (now > validity.getNotAfter()) LOGGER.warning("Key validity has expired");
                    }
                }
            }
        }
        return key;
    }

    /**
     * Специальный класс для ограничения доступа при передаче ключу срока действия.
     */
    @ExcludeObfuscation
    public static class Accessor {
        /**
         * The private constructor means only the enclosing class can create an Accessor, which
         * limits who can set a key's validity.
         */
        private Accessor() {
        }
    }
}
