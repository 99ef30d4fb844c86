/*
 * Runs a two-party GOST R 34.10-2012 Diffie-Hellman agreement that yields a GOST28147-89 secret
 * key. The required order is engineInit with a private key and an optional 8-byte IV (the UKM),
 * then a single engineDoPhase with the peer key as the last phase, then
 * engineGenerateSecret(String). The state lives in privateKey, publicKey and ukm. Once derivation
 * is attempted, publicKey is cleared, so another doPhase is needed, while the private key and UKM
 * remain. Both the 256 and 512 key classes are accepted, and the derivation itself is delegated to
 * the private key's generateSecret with a GostR341112v256Spi digest.
 */
package ru.meldator.crypto.gost3410;

import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.KeyAgreementSpi;
import javax.crypto.SecretKey;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.IvParameterSpec;

import ru.meldator.annotations.ExcludeObfuscation;
import ru.meldator.common.util.ByteOrder;
import ru.meldator.common.util.Disposable;
import ru.meldator.crypto.gost3411.GostR341112v256Spi;

/**
 * GOST R 34.10-2012-256 Diffie-Hellman key agreement SPI.
 */
@ExcludeObfuscation
public class GostR341012v256KeyAgreementSpi
        extends KeyAgreementSpi
        implements Disposable {

    private GostR3410ECPrivateKey<? extends GostR3410ECParamSet> privateKey;
    private GostR3410ECPublicKey<? extends GostR3410ECParamSet> publicKey;
    /**
     * ukm also marks initialisation: it is non-null only after engineInit with a key succeeds, and
     * doPhase refuses to run while it is null.
     */
    private BigInteger ukm;

    @Override
    public void dispose() {
        privateKey = null;
        publicKey = null;
        ukm = null;
    }

    @Override
    protected Key engineDoPhase(Key key, boolean lastPhase) throws InvalidKeyException {
        // The state checks come before any key check, so a second doPhase fails with
        // IllegalStateException even if the new key is acceptable.
        if (privateKey == null || ukm == null) {
            throw new IllegalStateException("key agreement is not initialized");
        }
        if (publicKey != null) {
            throw new IllegalStateException("second phase already executed");
        }

        if (key == null) {
            throw new InvalidKeyException("{key} is null");
        }
        if (!(key instanceof GostR341012v256PublicKey) &&
                !(key instanceof GostR341012v512PublicKey)) {
            throw new InvalidKeyException(String.format("unsupported %s/%s public key", key.getAlgorithm(), key.getFormat()));
        }
        // This is checked after the key type, so a wrong key is reported as InvalidKeyException
        // before a non-final phase is refused.
        if (!lastPhase) {
            throw new UnsupportedOperationException("multiparty key agreement is not supported");
        }

        GostR3410ECPublicKey publicKey = (GostR3410ECPublicKey) key;
        if (publicKey.isDisposed()) {
            throw new InvalidKeyException("key is disposed");
        }
        // The field is only written after every check passes, so a rejected key leaves the
        // agreement waiting for a valid phase.
        if (!privateKey.getParamSet().equals(publicKey.getParamSet())) {
            throw new InvalidKeyException("private and public keys are not from the same curve");
        }

        this.publicKey = publicKey;
        // Returns null because a two-party exchange produces no intermediate key.
        return null;
    }

    @Override
    protected int engineGenerateSecret(byte[] sharedSecret, int offset) throws ShortBufferException {
        throw new UnsupportedOperationException("raw secret key is not available");
    }

    @Override
    protected SecretKey engineGenerateSecret(String algorithm) throws NoSuchAlgorithmException, InvalidKeyException {
        if (privateKey == null || publicKey == null) {
            throw new IllegalStateException("key agreement is not initialized or not completed");
        }

        if (algorithm == null) {
            throw new NoSuchAlgorithmException("{algorithm} is null");
        }
        // The name match ignores case and also accepts the dotted OID string. This check runs
        // outside the try block, so a rejected name leaves the completed phase in place and the
        // call can be retried.
        if (!"GOST28147-89".equalsIgnoreCase(algorithm) && !"1.2.643.2.2.21".equalsIgnoreCase(algorithm)) {
            throw new NoSuchAlgorithmException(String.format("unsupported secret key algorithm %s", algorithm));
        }

        try {
            GostR341112v256Spi digest = new GostR341112v256Spi();
            // engineInit admits only the 256 and 512 private key types, so any key failing this
            // test takes the 512 branch below.
            if (privateKey instanceof GostR341012v256PrivateKey) {
                return ((GostR341012v256PrivateKey) privateKey)
                        .generateSecret(((GostR341012v256PublicKey) publicKey), ukm, digest);
            }

            return ((GostR341012v512PrivateKey) privateKey)
                    .generateSecret(((GostR341012v512PublicKey) publicKey), ukm, digest);
        } finally {
            // Runs whether derivation returns or throws, and clears only publicKey.
            engineReset();
        }
    }

    @Override
    protected byte[] engineGenerateSecret() {
        throw new UnsupportedOperationException("raw secret key is not available");
    }

    @Override
    protected void engineInit(Key key, SecureRandom random) throws InvalidKeyException {
        if (key != null) {
            throw new UnsupportedOperationException("GOST3410-2012-256DH key agreement " +
                    "must be initialized using an IvParameterSpec");
        }

        // With a null key this clears all state, as the parameter overload does when given a null
        // key.
        dispose();
    }

    @Override
    protected void engineInit(Key key, AlgorithmParameterSpec params, SecureRandom random)
            throws InvalidKeyException, InvalidAlgorithmParameterException {
        if (key == null) {
            dispose();
            return;
        }

        if (!(key instanceof GostR341012v256PrivateKey) &&
                !(key instanceof GostR341012v512PrivateKey)) {
            throw new InvalidKeyException(String.format("unsupported %s/%s private key", key.getAlgorithm(), key.getFormat()));
        }

        GostR3410ECPrivateKey privateKey = (GostR3410ECPrivateKey) key;
        if (privateKey.isDisposed()) {
            throw new InvalidKeyException("key is disposed");
        }

        this.privateKey = privateKey;
        // Cleared before the IV is validated, so a rejected IV leaves ukm null. doPhase then
        // reports the agreement as uninitialised rather than reusing an earlier UKM.
        this.ukm = null;

        if (params instanceof IvParameterSpec) {
            byte[] ivBytes = ((IvParameterSpec) params).getIV();
            if (ivBytes.length != 8) {
                throw new InvalidAlgorithmParameterException("IV length is not 8 bytes");
            }

            // The IV is read little-endian: bytes 01 00 00 00 00 00 00 00 give ukm = 1, the same
            // value set when no IvParameterSpec is passed. An IV whose value is zero is refused.
            BigInteger value = ByteOrder.LittleEndian.bytesToBigInteger(ivBytes, 0, ivBytes.length);
            if (BigInteger.ZERO.equals(value)) {
                throw new InvalidAlgorithmParameterException("IV is zero");
            }
            this.ukm = value;
        } else {
            this.ukm = BigInteger.ONE;
        }

        // Drops any public key left from an earlier exchange, so re-initialising always restarts
        // at doPhase.
        engineReset();
    }

    void engineReset() {
        this.publicKey = null;
    }

    @Override
    protected void finalize() throws Throwable {
        this.dispose();
        super.finalize();
    }
}
