/*
 * Base entry type whose defaults report no key, no certificate and no chain; subclasses override
 * only what they hold. Presence is decided by the alias alone: an entry with a null alias counts
 * as absent, so exists() is false and getCreationDate() gives null. Subclasses must pass a
 * non-null alias, and the creation time is kept as epoch milliseconds.
 */
package ru.meldator.crypto.keys;

import java.security.Key;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.util.Date;

import ru.meldator.crypto.gost28147.Gost28147SecretKey;

class KeyStoreEntry {

    /**
     * Shared absent entry, the only instance built with a null alias, so its exists() is false.
     */
    public final static KeyStoreEntry EMPTY = new KeyStoreEntry();
    private final String alias;
    private final long creationDate;

    private KeyStoreEntry() {
        this.alias = null;
        this.creationDate = 0L;
    }

    protected KeyStoreEntry(String alias, long creationDate) {
        if (alias == null) {
            throw new IllegalArgumentException("{alias} is null");
        }
        this.alias = alias;
        this.creationDate = creationDate;
    }

    public boolean containsCertificate() {
        return false;
    }

    public boolean containsKey() {
        return false;
    }

    public boolean exists() {
        return alias != null;
    }

    public String getAlias() {
        return alias;
    }

    public Certificate getCertificate() {
        return null;
    }

    public Certificate[] getCertificateChain() {
        return null;
    }

    public Date getCreationDate() {
        // A new Date is created on each call, so callers cannot change the stored time through it.
        return (alias == null ? null : new Date(creationDate));
    }

    public Key getKey(Gost28147SecretKey keyEncryptionKey) throws UnrecoverableKeyException {
        return null;
    }
}
