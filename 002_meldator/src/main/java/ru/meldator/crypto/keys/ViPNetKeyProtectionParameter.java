package ru.meldator.crypto.keys;

import java.security.KeyStore;

import ru.meldator.crypto.gost28147.Gost28147SecretKey;

/**
 * Protects a key store entry with a key-encryption key given directly, instead of a password.
 */
public class ViPNetKeyProtectionParameter implements KeyStore.ProtectionParameter {
    private final Gost28147SecretKey secretKey;

    public ViPNetKeyProtectionParameter(Gost28147SecretKey secretKey) {
        if (secretKey == null) {
            throw new IllegalArgumentException("{secretKey} is null");
        }
        this.secretKey = secretKey;
    }

    public final Gost28147SecretKey getSecretKey() {
        return secretKey;
    }
}
