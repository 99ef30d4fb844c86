/*
 * Derives a GOST 28147-89 secret key from a GOST R 34.10-2001 private key, one peer public key and
 * an 8-byte UKM value. engineInit with params sets the private key and the UKM, which is read from
 * the IV of an IvParameterSpec. engineDoPhase then accepts exactly one public key on the same
 * parameter set. engineGenerateSecret(String) calls the private key's generateSecret with a new
 * GostR341194CryptoProDigestSpi. Each key produced clears the public key, so further keys need
 * another doPhase with the same private key and UKM. Raw secret bytes are never returned.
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
import ru.meldator.crypto.gost3411.GostR341194CryptoProDigestSpi;

/**
 * ГОСТ Р 34.10-2001 DH. Согласование ключа.
 *
*/
@ExcludeObfuscation
public class GostR341001KeyAgreementSpi extends KeyAgreementSpi implements Disposable {
    
    /** Собственный секретный ключ */
    private GostR341001PrivateKey privateKey;
    
    /** Полученный открытый ключ */
    private GostR341001PublicKey publicKey;
    
    /** 
     * Открытое UKM-слагаемое.
     */
    private BigInteger ukm;
    

    @Override
    public void dispose() {
        privateKey = null;
        publicKey = null;
        ukm = null;
    }
    
    
    @Override
    protected Key engineDoPhase( // CS_IGNORE
            final Key key, // CS_IGNORE
            final boolean lastPhase) throws InvalidKeyException {

        // State checks come first, so an uninitialised or already completed agreement fails with
        // IllegalStateException before the key is examined.
        if (privateKey == null || ukm == null) {
            throw new IllegalStateException("key agreement is not initialized");
        }
        if (publicKey != null) {
            throw new IllegalStateException("second phase already executed");
        }
        if (key == null) {
            throw new InvalidKeyException("{key} is null");
        }

        // Проверка ключа

        if (!(key instanceof GostR341001PublicKey)) {
            throw new InvalidKeyException(String.format(
                    "unsupported %s/%s public key", 
                    key.getAlgorithm(), key.getFormat()));
        }
        // Only two-party agreement is supported, so this single call must be the last phase.
        if (!lastPhase) {
            throw new UnsupportedOperationException(
                    "multiparty key agreement is not supported");
        }

        GostR341001PublicKey publicKey = (GostR341001PublicKey) key;

        if (publicKey.isDisposed()) {
            throw new InvalidKeyException("key is disposed");
        }
        // Both keys must share one parameter set, compared with equals.
        if (!privateKey.getParamSet().equals(publicKey.getParamSet())) {
            throw new InvalidKeyException(
                    "private and public keys are not "
                    + "from the same curve");
        }

        this.publicKey = publicKey;
        // Two-party agreement has no intermediate key, so null is returned.
        return null;
    }

    
    @Override
    protected int engineGenerateSecret(
            final byte[] sharedSecret, final int offset)
            throws ShortBufferException {
        
        throw new UnsupportedOperationException(
                "raw secret key is not available");
    }

    
    @Override
    protected SecretKey engineGenerateSecret(final String algorithm)
            throws NoSuchAlgorithmException, InvalidKeyException {
        
        if (privateKey == null || publicKey == null) {
            throw new IllegalStateException("key agreement is not initialized "
                    + "or not completed");
        }
        if (algorithm == null) {
            throw new NoSuchAlgorithmException("{algorithm} is null");
        }
        // Only the GOST 28147-89 key algorithm is accepted, either by name or by the OID string,
        // compared ignoring case.
        if (!"GOST28147-89".equalsIgnoreCase(algorithm)
                && !"1.2.643.2.2.21".equalsIgnoreCase(algorithm)) {
            throw new NoSuchAlgorithmException(String.format(
                    "unsupported secret key algorithm %s", algorithm));
        }

        // Генерация ключа
        
        try {
            return privateKey.generateSecret(
                    publicKey, ukm, new GostR341194CryptoProDigestSpi());
        } finally {
            // Runs whether generation succeeds or throws. It clears only the public key, so the
            // private key and UKM can serve another doPhase.
            engineReset();
        }
    }

    
    @Override
    protected byte[] engineGenerateSecret() {
        throw new UnsupportedOperationException(
                "raw secret key is not available");
    }

    
    @Override
    protected void engineInit(
            final Key key, final SecureRandom random) throws InvalidKeyException {
        
        // The UKM can only come from an IvParameterSpec, so this form accepts only a null key,
        // which clears all state.
        if (key != null) {
            throw new UnsupportedOperationException(
                   "GOST3410-2001DH key agreement must be initialized using "
                   + "an IvParameterSpec");
        }
        dispose();
    }
    

    @Override
    protected void engineInit(
            final Key key,
            final AlgorithmParameterSpec params,
            final SecureRandom random) 
            throws InvalidKeyException, InvalidAlgorithmParameterException {

        // A null key clears all state instead of initialising.
        if (key == null) {
            dispose();
        } else {
            // Проверка ключа
            
            if (!(key instanceof GostR341001PrivateKey)) {
                throw new InvalidKeyException(String.format(
                        "unsupported %s/%s private key", 
                        key.getAlgorithm(), key.getFormat()));
            }
            
            GostR341001PrivateKey privateKey = (GostR341001PrivateKey) key;
            if (privateKey.isDisposed()) {
                throw new InvalidKeyException("key is disposed");
            }
            
            // Установка секретного ключа

            this.privateKey = privateKey;
            // ukm is cleared before params are checked, so if any check below throws, doPhase
            // refuses with IllegalStateException until a successful init.
            this.ukm = null;

            // Установка параметров

            if (!(params instanceof IvParameterSpec)) {
                throw new InvalidAlgorithmParameterException(
                        "GOST3410-2001DH key agreement must be initialized "
                        + "using an IvParameterSpec");
            }
            
            byte[] iv = ((IvParameterSpec) params).getIV();
            if (iv.length != 8) {
                throw new InvalidAlgorithmParameterException(
                        "IV length is not 8 bytes");
            }

            // The 8 IV bytes are read as a little-endian number; an all-zero IV is rejected.
            final BigInteger value = ByteOrder.LittleEndian.bytesToBigInteger(
                    iv, 0, iv.length);
            if (BigInteger.ZERO.equals(value)) {
                throw new InvalidAlgorithmParameterException("IV is zero");
            }
            ukm = value;
            
            // Clears any public key from an earlier agreement, so a fresh doPhase is required.
            engineReset();
        }
    }

    
    void engineReset() {
        publicKey = null;
    }

    
    @Override
    protected void finalize() throws Throwable {
        // dispose drops the key and UKM references when the object is collected.
        dispose();
        super.finalize();
    }
}
