/*
 * Implements the JCA KeyStoreSpi over an abstract entry store: subclasses supply entries(),
 * getEntry(), setEntry() and deleteEntry(), and the engine methods read and write through them.
 * Writing a key wraps it with a GOST 28147 key-encryption key, taken from a
 * ViPNetKeyProtectionParameter or derived from a password. It then builds key and info records and
 * stores the resulting container entry under the alias. Reading a key takes the reverse path
 * through getEntry(alias).getKey(). Aliases, size and certificate lookups skip entries whose
 * exists() is false.
 */
package ru.meldator.crypto.keys;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.UnrecoverableEntryException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import ru.meldator.common.util.ByteOrder;
import ru.meldator.crypto.gost28147.Gost28147PasswordKeySpec;
import ru.meldator.crypto.gost28147.Gost28147SecretKey;
import ru.meldator.crypto.gost3410.GostR341001PrivateKey;
import ru.meldator.crypto.gost3410.GostR341001PublicKey;
import ru.meldator.crypto.gost3410.GostR341012v256PrivateKey;
import ru.meldator.crypto.gost3410.GostR341012v256PublicKey;
import ru.meldator.crypto.gost3410.GostR341012v512PrivateKey;
import ru.meldator.crypto.gost3410.GostR341012v512PublicKey;
import ru.meldator.crypto.random.ViPNetRandom;

/**
 * Хранилище ключей, содержимое которого хранится в ViPNet контейнерах.
 */
abstract class ViPNetKeyStoreSpi extends KeyStoreSpi {

    ViPNetKeyStoreSpi() {
    }

    /**
     * Returns null when the entry holds no key, as it does for an absent alias; otherwise the
     * entry unwraps its key with keyEncryptionKey and may throw UnrecoverableKeyException.
     */
    private Key getKey(String alias, Gost28147SecretKey keyEncryptionKey) throws UnrecoverableKeyException {
        KeyStoreEntry entry = getEntry(alias);
        return (entry.containsKey() ? entry.getKey(keyEncryptionKey) : null);
    }

    /**
     * Builds a container entry for a GostR341001PrivateKey, which must not be disposed. The public
     * key is derived from the private key and its point Q is packed into 64 bytes. Only the first
     * certificate of the chain is attached, cast to X509Certificate; a null or empty chain
     * attaches none, and a non-X.509 first element fails with ClassCastException.
     */
    private ViPNetContainerEntry setGostR341001Key(GostR341001PrivateKey key, Gost28147SecretKey keyEncryptionKey,
                                                   ViPNetKeyInfoRecord keyEncryptionKeyInfoRecord,
                                                   Certificate[] certificateChain) throws KeyStoreException {
        if (key.isDisposed()) {
            throw new KeyStoreException("{key} is disposed");
        }
        /*
         * выполняем эвристическую подстановку сертификата из цепочки сертификатов
         */
        final X509Certificate certificate = (((certificateChain != null) && (certificateChain.length != 0)) ? (X509Certificate) certificateChain[0] : null);
        final GostR341001PublicKey publicKey = key.generatePublic();
        // Example: X fills bytes 0..31 with its least significant byte at index 0, and Y fills
        // bytes 32..63 the same way.
        final byte[] publicKeyBytes = new byte[64];
        ByteOrder.LittleEndian.bigIntegerToBytes(publicKey.getPointQ().getAffineX(), publicKeyBytes, 0, 32);
        ByteOrder.LittleEndian.bigIntegerToBytes(publicKey.getPointQ().getAffineY(), publicKeyBytes, 32, 32);
        /*
         * создаём ключевую и информационную записи для приватного ключа
         */
        ViPNetKeyInfoRecord keyInfoRecord = new ViPNetKeyInfoRecord(key, certificate);
        // The info record ties this key's record to the key-encryption key's record, the
        // certificate and the packed public point; the entry then pairs it with the key and
        // keyEncryptionKey.
        ViPNetInfoRecord infoRecord = new ViPNetInfoRecord(
                keyInfoRecord,
                keyEncryptionKeyInfoRecord,
                certificate,
                publicKeyBytes
        );
        return new ViPNetContainerEntry(infoRecord, key, keyEncryptionKey);
    }

    /**
     * Same steps as setGostR341001Key for GostR341012v256PrivateKey, again 32 bytes per coordinate
     * and 64 in all.
     */
    private ViPNetContainerEntry setGostR341012v256Key(GostR341012v256PrivateKey key, Gost28147SecretKey keyEncryptionKey,
                                                       ViPNetKeyInfoRecord keyEncryptionKeyInfoRecord,
                                                       Certificate[] certificateChain) throws KeyStoreException {
        if (key.isDisposed()) {
            throw new KeyStoreException("{key} is disposed");
        }
        /*
         * выполняем эвристическую подстановку сертификата из цепочки сертификатов
         */
        final X509Certificate certificate = (((certificateChain != null) && (certificateChain.length != 0)) ? (X509Certificate) certificateChain[0] : null);
        final GostR341012v256PublicKey publicKey = key.generatePublic();
        final byte[] publicKeyBytes = new byte[64];
        ByteOrder.LittleEndian.bigIntegerToBytes(publicKey.getPointQ().getAffineX(), publicKeyBytes, 0, 32);
        ByteOrder.LittleEndian.bigIntegerToBytes(publicKey.getPointQ().getAffineY(), publicKeyBytes, 32, 32);
        /*
         * создаём ключевую и информационную записи для приватного ключа
         */
        ViPNetKeyInfoRecord keyInfoRecord = new ViPNetKeyInfoRecord(key, certificate);
        ViPNetInfoRecord infoRecord = new ViPNetInfoRecord(
                keyInfoRecord,
                keyEncryptionKeyInfoRecord,
                certificate,
                publicKeyBytes
        );
        return new ViPNetContainerEntry(infoRecord, key, keyEncryptionKey);
    }

    /**
     * Same steps for GostR341012v512PrivateKey, but each coordinate takes 64 bytes: X goes in
     * bytes 0..63 and Y in 64..127 of a 128-byte array.
     */
    private ViPNetContainerEntry setGostR341012v512Key(GostR341012v512PrivateKey key, Gost28147SecretKey keyEncryptionKey,
                                                       ViPNetKeyInfoRecord keyEncryptionKeyInfoRecord,
                                                       Certificate[] certificateChain) throws KeyStoreException {
        if (key.isDisposed()) {
            throw new KeyStoreException("{key} is disposed");
        }
        /*
         * выполняем эвристическую подстановку сертификата из цепочки сертификатов
         */
        final X509Certificate certificate = (((certificateChain != null) && (certificateChain.length != 0)) ? (X509Certificate) certificateChain[0] : null);
        final GostR341012v512PublicKey publicKey = key.generatePublic();
        final byte[] publicKeyBytes = new byte[128];
        ByteOrder.LittleEndian.bigIntegerToBytes(publicKey.getPointQ().getAffineX(), publicKeyBytes, 0, 64);
        ByteOrder.LittleEndian.bigIntegerToBytes(publicKey.getPointQ().getAffineY(), publicKeyBytes, 64, 64);
        /*
         * создаём ключевую и информационную записи для приватного ключа
         */
        ViPNetKeyInfoRecord keyInfoRecord = new ViPNetKeyInfoRecord(key, certificate);
        ViPNetInfoRecord infoRecord = new ViPNetInfoRecord(
                keyInfoRecord,
                keyEncryptionKeyInfoRecord,
                certificate,
                publicKeyBytes
        );
        return new ViPNetContainerEntry(infoRecord, key, keyEncryptionKey);
    }

    abstract void deleteEntry(String alias);

    /**
     * Common write path for the password and protection-parameter variants. It checks alias and
     * key, picks a builder from the concrete key class and stores the result via setEntry. A GOST
     * 28147 secret key gets a record with no certificate or public key. Any other key class is
     * refused, and the message names its algorithm, format and class.
     */
    private void setKey(String alias, Key key, Gost28147SecretKey keyEncryptionKey,
                        ViPNetKeyInfoRecord keyEncryptionKeyInfoRecord,
                        Certificate[] certificateChain) throws KeyStoreException {
        if (alias == null) {
            throw new KeyStoreException("{alias} is null");
        }
        if (key == null) {
            throw new KeyStoreException("{key} is null");
        }
        ViPNetContainerEntry containerEntry;
        if (key instanceof Gost28147SecretKey) {
            Gost28147SecretKey secretKey = (Gost28147SecretKey) key;
            if (secretKey.isDisposed()) {
                throw new KeyStoreException("{key} is disposed");
            }
            ViPNetKeyInfoRecord keyInfoRecord = new ViPNetKeyInfoRecord(secretKey);
            ViPNetInfoRecord infoRecord = new ViPNetInfoRecord(keyInfoRecord, keyEncryptionKeyInfoRecord);
            containerEntry = new ViPNetContainerEntry(infoRecord, secretKey, keyEncryptionKey);
        } else if (key instanceof GostR341001PrivateKey) {
            containerEntry = setGostR341001Key((GostR341001PrivateKey) key, keyEncryptionKey,
                    keyEncryptionKeyInfoRecord, certificateChain);
        } else if (key instanceof GostR341012v256PrivateKey) {
            containerEntry = setGostR341012v256Key((GostR341012v256PrivateKey) key, keyEncryptionKey,
                    keyEncryptionKeyInfoRecord, certificateChain);
        } else if (key instanceof GostR341012v512PrivateKey) {
            containerEntry = setGostR341012v512Key((GostR341012v512PrivateKey) key, keyEncryptionKey,
                    keyEncryptionKeyInfoRecord, certificateChain);
        } else {
            throw new KeyStoreException(String.format("unsupported key %s/%s (%s)",
                    key.getAlgorithm(),
                    key.getFormat(),
                    key.getClass().getName()));
        }
        // The stored entry pairs the alias with the container entry, so later getEntry(alias)
        // lookups reach it.
        setEntry(alias, new ViPNetStoreKeyEntry(alias, containerEntry));
    }

    /**
     * Enumerates the aliases of existing entries lazily over a single entries() iterator, created
     * once when the enumeration is built.
     */
    @Override
    public Enumeration<String> engineAliases() {
        return new Enumeration<String>() {

            private final Iterator<? extends KeyStoreEntry> iterator = entries();
            private KeyStoreEntry currentEntry;

            // Advances until an existing entry is cached in currentEntry, skipping those whose
            // exists() is false. A cached entry stops the scan, so repeated hasMoreElements calls
            // consume nothing. With true, it hands out the cached entry and clears it, or throws
            // NoSuchElementException when none is left. Example: for entries A, absent, B,
            // hasMoreElements caches A and nextElement returns A; the next call skips the absent
            // entry and caches B.
            private KeyStoreEntry findNextEntry(boolean returnCurrentAndDestroy) {
                while ((currentEntry == null) && iterator.hasNext()) {
                    final KeyStoreEntry entry = iterator.next();
                    if (entry.exists()) {
                        currentEntry = entry;
                    }
                }
                final KeyStoreEntry entry = currentEntry;
                if (returnCurrentAndDestroy) {
                    if (currentEntry == null) {
                        throw new NoSuchElementException();
                    }
                    currentEntry = null;
                }
                return entry;
            }

            @Override
            public final boolean hasMoreElements() {
                return findNextEntry(false) != null;
            }

            @Override
            public final String nextElement() {
                return findNextEntry(true).getAlias();
            }
        };
    }

    /**
     * Relies on getEntry returning an entry for any alias and reporting absence through exists().
     */
    @Override
    public boolean engineContainsAlias(String alias) {
        return getEntry(alias).exists();
    }

    @Override
    public void engineDeleteEntry(String alias) {
        deleteEntry(alias);
    }

    /**
     * Null for absent entries and for entry types that do not override getCertificate.
     */
    @Override
    public Certificate engineGetCertificate(String alias) {
        return getEntry(alias).getCertificate();
    }

    /**
     * Scans in entries() order and returns the alias of the first existing entry whose certificate
     * equals the argument; a null argument or no match gives null.
     */
    @Override
    public String engineGetCertificateAlias(Certificate certificate) {
        if (certificate != null) {
            for (Iterator<? extends KeyStoreEntry> i = entries(); i.hasNext(); ) {
                KeyStoreEntry entry = i.next();
                if (entry.exists() && certificate.equals(entry.getCertificate())) {
                    return entry.getAlias();
                }
            }
        }
        return null;
    }

    /**
     * Every chain element is cast to X509Certificate and a new JCryptoX509Certificate is built
     * from it, so callers never get the stored objects. A non-X.509 element fails with
     * ClassCastException, and an entry without a chain gives null.
     */
    @Override
    public Certificate[] engineGetCertificateChain(String alias) {
        Certificate[] certificatesChain = getEntry(alias).getCertificateChain();
        if (certificatesChain == null) {
            return null;
        }
        final Certificate[] res = new Certificate[certificatesChain.length];
        for (int i = 0; i < res.length; ++i) {
            X509Certificate certificate = (X509Certificate) certificatesChain[i];
            res[i] = new JCryptoX509Certificate(certificate);
        }
        return res;
    }

    @Override
    public Date engineGetCreationDate(String alias) {
        return getEntry(alias).getCreationDate();
    }

    /**
     * Only a ViPNetKeyProtectionParameter is handled here, and its secret key unwraps the stored
     * key. The result's class picks the entry type: a GOST 28147 key gives a SecretKeyEntry, and a
     * supported private key gives a PrivateKeyEntry with the chain from engineGetCertificateChain.
     * With no key, certificate entries give a TrustedCertificateEntry and anything else gives
     * null. Other parameters fall back to the KeyStoreSpi default.
     */
    @Override
    public KeyStore.Entry engineGetEntry(String alias, KeyStore.ProtectionParameter protectionParameter)
            throws KeyStoreException, NoSuchAlgorithmException, UnrecoverableEntryException {
        final KeyStore.Entry res;
        if (protectionParameter instanceof ViPNetKeyProtectionParameter) {
            Key key = getKey(alias, ((ViPNetKeyProtectionParameter) protectionParameter).getSecretKey());
            if (key instanceof Gost28147SecretKey) {
                res = new KeyStore.SecretKeyEntry((Gost28147SecretKey) key);
            } else if (key instanceof PrivateKey) {
                Certificate[] certificateChain = engineGetCertificateChain(alias);
                if (key instanceof GostR341001PrivateKey) {
                    res = new KeyStore.PrivateKeyEntry((GostR341001PrivateKey) key, certificateChain);
                } else if (key instanceof GostR341012v256PrivateKey) {
                    res = new KeyStore.PrivateKeyEntry((GostR341012v256PrivateKey) key, certificateChain);
                } else if (key instanceof GostR341012v512PrivateKey) {
                    res = new KeyStore.PrivateKeyEntry((GostR341012v512PrivateKey) key, certificateChain);
                } else {
                    throw new AssertionError(key);
                }
            } else if (key == null) {
                res = (engineIsCertificateEntry(alias)
                        ? new KeyStore.TrustedCertificateEntry(engineGetCertificate(alias)) : null);
            } else {
                throw new AssertionError(key);
            }
        } else {
            res = super.engineGetEntry(alias, protectionParameter);
        }
        return res;
    }

    /**
     * Derives a GOST 28147 key-encryption key from the password with a random source, then unwraps
     * the entry's key with it. Any failure during derivation is rethrown as
     * UnrecoverableKeyException carrying only the original message.
     */
    @Override
    public Key engineGetKey(String alias, char[] password) throws UnrecoverableKeyException {
        Gost28147SecretKey keyEncryptionKey;
        try {
            keyEncryptionKey = new Gost28147SecretKey(
                    new Gost28147PasswordKeySpec(password).getKey(),
                    ViPNetRandom.getViPNetRandom()
            );
        } catch (Exception ex) {
            throw new UnrecoverableKeyException(ex.getMessage());
        }
        return getKey(alias, keyEncryptionKey);
    }

    @Override
    public boolean engineIsCertificateEntry(String alias) {
        return getEntry(alias).containsCertificate();
    }

    @Override
    public boolean engineIsKeyEntry(String alias) {
        return getEntry(alias).containsKey();
    }

    /**
     * Stores a certificate-only entry through setEntry, stamped with the current time.
     */
    @Override
    public void engineSetCertificateEntry(String alias, Certificate certificate) throws KeyStoreException {
        if (alias == null) {
            throw new KeyStoreException("{alias} is null");
        }
        if (certificate == null) {
            throw new KeyStoreException("{certificate} is null");
        }
        setEntry(alias, new CertificateEntry(alias, certificate));
    }

    /**
     * A ViPNetKeyProtectionParameter supplies the key-encryption key directly. Its record is built
     * with 64 and false, where the password variant uses 1024 and true; both use 0x602e. Secret
     * and private key entries go through setKey, the latter with its certificate chain, and other
     * entry types are refused. Any other parameter falls back to the KeyStoreSpi default.
     */
    @Override
    public void engineSetEntry(String alias, KeyStore.Entry entry, KeyStore.ProtectionParameter protectionParameter)
            throws KeyStoreException {
        if (protectionParameter instanceof ViPNetKeyProtectionParameter) {
            Gost28147SecretKey keyEncryptionKey = ((ViPNetKeyProtectionParameter) protectionParameter).getSecretKey();
            ViPNetKeyInfoRecord keyEncryptionKeyInfoRecord
                    = new ViPNetKeyInfoRecord(
                    keyEncryptionKey,
                    64,
                    0x602e,
                    false
            );
            if (entry instanceof KeyStore.SecretKeyEntry) {
                setKey(alias, ((KeyStore.SecretKeyEntry) entry).getSecretKey(),
                        keyEncryptionKey, keyEncryptionKeyInfoRecord, null);
            } else if (entry instanceof KeyStore.PrivateKeyEntry) {
                KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) entry;
                setKey(alias, privateKeyEntry.getPrivateKey(),
                        keyEncryptionKey, keyEncryptionKeyInfoRecord, privateKeyEntry.getCertificateChain());
            } else {
                throw new KeyStoreException(String.format(
                        "entry type %s can not be protected with ViPNetKeyProtectionParameter",
                        entry.getClass().getName()
                ));
            }
        } else {
            super.engineSetEntry(alias, entry, protectionParameter);
        }
    }

    /**
     * Derives the key-encryption key from the password as engineGetKey does and turns derivation
     * failures into KeyStoreException with the original message. The key is then stored through
     * setKey with the given chain.
     */
    @Override
    public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) throws KeyStoreException {
        Gost28147SecretKey keyEncryptionKey;
        try {
            keyEncryptionKey = new Gost28147SecretKey(new Gost28147PasswordKeySpec(password).getKey(),
                    ViPNetRandom.getViPNetRandom());
        } catch (Exception ex) {
            throw new KeyStoreException(ex.getMessage());
        }

        ViPNetKeyInfoRecord keyEncryptionKeyInfoRecord
                = new ViPNetKeyInfoRecord(
                keyEncryptionKey,
                1024,
                0x602e,
                true
        );
        setKey(alias, key, keyEncryptionKey, keyEncryptionKeyInfoRecord, chain);
    }

    /**
     * Accepts an already serialized container: the bytes are parsed, and both parse errors become
     * the same KeyStoreException. Exactly one entry is required, so zero or several entries are
     * refused. No password or key-encryption key is involved; the parsed entry is stored as it is.
     */
    @Override
    public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) throws KeyStoreException {
        if (alias == null) {
            throw new KeyStoreException("{alias} is null");
        }
        if (key == null) {
            throw new KeyStoreException("{key} is null");
        }
        ByteArrayInputStream is = new ByteArrayInputStream(key);
        ViPNetContainer vpc;
        try {
            vpc = new ViPNetContainer(is);
        } catch (IOException exc) {
            throw new KeyStoreException("{key} is not a ViPNet container");
        } catch (CertificateException exc) {
            throw new KeyStoreException("{key} is not a ViPNet container");
        }
        List<ViPNetContainerEntry> vpces = vpc.getEntries();
        if (vpces.size() != 1) {
            throw new KeyStoreException("{key} is not a ViPNet container with a single entry");
        }
        setEntry(alias, new ViPNetStoreKeyEntry(alias, vpces.get(0)));
    }

    /**
     * Counts only entries whose exists() is true and walks the whole iterator on each call.
     */
    @Override
    public int engineSize() {
        int size = 0;
        for (Iterator<? extends KeyStoreEntry> i = entries(); i.hasNext(); ) {
            size += (i.next().exists() ? 1 : 0);
        }
        return size;
    }

    /**
     * Yields all stored entries; callers filter with exists(), so absent ones may appear.
     */
    abstract Iterator<? extends KeyStoreEntry> entries();

    /**
     * Every caller dereferences the result at once, so a null return would throw
     * NullPointerException; an unknown alias has to be reported by an entry whose exists() is
     * false.
     */
    abstract KeyStoreEntry getEntry(String alias);

    /**
     * setKey, engineSetCertificateEntry and the byte-array engineSetKeyEntry all write through
     * here after their own null checks.
     */
    abstract void setEntry(String alias, KeyStoreEntry entry) throws KeyStoreException;
}
