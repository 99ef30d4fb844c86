/*
 * Carries a byte array, a private key and public keys as a KeyStore load/store parameter; it
 * offers only getters, and its protection parameter is always null.
 */
package ru.meldator.crypto.keys;

import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;

public class KeyStoreLoadParameter implements KeyStore.LoadStoreParameter {
    private byte[] data;
    private PrivateKey privateKey;
    private PublicKey[] publicKeys;

    public final byte[] getData() {
        return data;
    }

    public final PrivateKey getPrivateKey() {
        return privateKey;
    }

    public final PublicKey[] getPublicKeys() {
        return publicKeys;
    }

    /**
     * @return null
     */
    @Override
    public KeyStore.ProtectionParameter getProtectionParameter() {
        return null;
    }
}
