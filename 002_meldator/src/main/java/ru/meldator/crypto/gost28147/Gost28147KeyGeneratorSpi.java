/*
 * Generates 256-bit keys from a random source: the shared default one, or the one given in a
 * Gost28147KeyGeneratorParameterSpec. dispose drops the source, and key generation then throws
 * until an engineInit call sets it again.
 */
package ru.meldator.crypto.gost28147;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidParameterException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Arrays;

import javax.crypto.KeyGeneratorSpi;

import ru.meldator.annotations.ExcludeObfuscation;
import ru.meldator.common.util.Disposable;
import ru.meldator.crypto.random.ViPNetRandom;

/** Generates a GOST 28147-89 key. */
@ExcludeObfuscation
public class Gost28147KeyGeneratorSpi extends KeyGeneratorSpi implements Disposable {
    /**
     * Set at construction, so a key can be generated without calling engineInit.
     */
    private ViPNetRandom random = ViPNetRandom.getViPNetRandom();

    public void dispose() {
        this.random = null;
    }

    @Override
    protected Gost28147SecretKey engineGenerateKey() {
        if (random == null) {
            throw new IllegalStateException("GOST28147-89 key generator is not initialized");
        }

        // raw key material is wiped once the key object is built
        final byte[] key = new byte[32];
        try {
            // Fills all 32 bytes (256 bits) through nextSessionBytes; the same source is also
            // passed to the new key object.
            random.nextSessionBytes(key);
            return new Gost28147SecretKey(key, random);
        } finally {
            Arrays.fill(key, (byte) 0);
        }

    }

    @Override
    protected void engineInit(int keySize, SecureRandom random) {
        // Only 256 is accepted. The SecureRandom argument is ignored and the shared default source
        // is used.
        if (keySize != 256)
            throw new InvalidParameterException(String.format("unsupported key size %d", keySize));

        this.random = ViPNetRandom.getViPNetRandom();
    }

    @Override
    protected void engineInit(SecureRandom random) {
        // The SecureRandom argument is ignored here as well; the shared default source is
        // restored.
        this.random = ViPNetRandom.getViPNetRandom();
    }

    @Override
    protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException {
        // A null spec disposes the generator instead of restoring the default source, so
        // engineGenerateKey throws until it is initialized again.
        if (params != null) {
            if (!(params instanceof Gost28147KeyGeneratorParameterSpec))
                throw new InvalidAlgorithmParameterException("GOST28147-89 key generator must be initialized using a Gost28147KeyGeneratorParameterSpec");
            else this.random = ((Gost28147KeyGeneratorParameterSpec) params).getRandom();
        } else dispose();

    }

    @Override
    protected void finalize() throws Throwable {
        // Drops the source reference when the object is collected.
        dispose();
        super.finalize();
    }
}
