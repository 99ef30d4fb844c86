/*
 * Signature engines for 256-bit GOST R 34.10-2012 keys. The two variants differ only in how the
 * message is reduced before signing: one uses GostR341112v256Digest, the other
 * PassThroughDigest(32). Each produces 64-byte signatures. The superclass handles signing and
 * verification, calling checkPrivateKey or checkPublicKey with the key that is supplied. Each
 * variant has a self-test that runs the inherited verify with a fixed CryptoPro_A key pair, a
 * 32-byte input and an expected signature.
 */
package ru.meldator.crypto.gost3410;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.spec.ECPoint;

import ru.meldator.annotations.ExcludeObfuscation;
import ru.meldator.common.util.Hex;
import ru.meldator.crypto.BlockDigest;
import ru.meldator.crypto.PassThroughDigest;
import ru.meldator.crypto.random.ViPNetRandom;
import ru.meldator.oid.TK26ObjectIdentifiers;

@ExcludeObfuscation
public abstract class GostR341012v256SignatureSpi extends GostR3410ECSignature<GostR341012v256ParamSet> {

    /**
     * Required param-set bit length for keys, passed in by the subclasses as 256.
     */
    private final int keyLength;

    /*package*/ GostR341012v256SignatureSpi(int signatureSize, BlockDigest digestSpi, int keyLength) {
        // Only the concrete 256-bit public and private key classes are registered with the
        // superclass.
        super(signatureSize, digestSpi, GostR341012v256PublicKey.class, GostR341012v256PrivateKey.class);
        this.keyLength = keyLength;
    }

    @Override
    final void checkPrivateKey(GostR3410ECPrivateKey<GostR341012v256ParamSet> key) throws InvalidKeyException {
        // A private key whose param set is not 256 bits is refused with InvalidKeyException.
        if (key.getParamSet().getLength() != keyLength) {
            throw new InvalidKeyException(String.format("signature requires %d-bit key", keyLength));
        }
    }

    @Override
    final void checkPublicKey(GostR3410ECPublicKey<GostR341012v256ParamSet> key) throws InvalidKeyException {
        // Public keys follow the same length rule as private keys.
        if (key.getParamSet().getLength() != keyLength) {
            throw new InvalidKeyException(String.format("signature requires %d-bit key", keyLength));
        }
    }

    /**
     * Hashes the message with GostR341112v256Digest before the signature step.
     */
    @ExcludeObfuscation
    public static final class WithGostR341112Digest extends GostR341012v256SignatureSpi {

        public WithGostR341112Digest() {
            // Arguments: 64-byte signature size, GOST R 34.11-2012 256-bit digest, and 256-bit key
            // length.
            super(
                    64,
                    new GostR341112v256Digest(),
                    256);
        }

        @SuppressWarnings("DuplicatedCode")
        @Override
        public final boolean doSelfTest() throws Exception {
            // Runs the check on a new instance, not on this one, with a non-ephemeral private key
            // and a public key on CryptoPro_A; the result is that of verify.
            return verify(
                    new WithGostR341112Digest(),
                    new GostR341012v256PrivateKey("GOST3410-2012-256", TK26ObjectIdentifiers.id_tc26_gost3410_12_256, false, GostR341012v256ParamSet.CryptoPro_A, new BigInteger[]{
                            new BigInteger("6468516d1a15560d373ef0b2dc0e830c9ae5409bb4ab5b6d2a9ba9e2f7a71e9c", 16),
                    }, ViPNetRandom.getViPNetRandom()),
                    new GostR341012v256PublicKey("GOST3410-2012-256", TK26ObjectIdentifiers.id_tc26_gost3410_12_256, false, GostR341012v256ParamSet.CryptoPro_A, new ECPoint(
                            new BigInteger("34f7d80b50886e86695be1525eb74a875357268153b6fd7f1c61c22742fac12c", 16),
                            new BigInteger("32ea2f40402b6a987ce0e907acf6f8e8c83222530af1c6245265a2ee511ef437", 16))),
                    Hex.decode("84a4e5fe437bb9720324539a8c9c29af8e4d4df681d4647594c7cf5edb75e60f"),
                    Hex.decode("96fc93a4bee019307f32ba06de10845db1b13db547550e280af36e6144ac68807d09b746d8a6e5bb1d1f30c275f8461a299373d339a06cc09f3220ea038231fb"));
        }
    }

    @ExcludeObfuscation
    public static final class WithoutDigest extends GostR341012v256SignatureSpi {

        public WithoutDigest() {
            // Same signature size and key length as the digest variant, but PassThroughDigest(32)
            // takes the place of the hash.
            super(
                    64,
                    new PassThroughDigest(32),
                    256);
        }

        @SuppressWarnings("DuplicatedCode")
        @Override
        public final boolean doSelfTest() throws Exception {
            // Same key pair and the same 32-byte input as the digest variant, but a different
            // expected signature, so the two variants do not sign the same value.
            return verify(
                    new WithoutDigest(),
                    new GostR341012v256PrivateKey("GOST3410-2012-256", TK26ObjectIdentifiers.id_tc26_gost3410_12_256, false, GostR341012v256ParamSet.CryptoPro_A, new BigInteger[]{
                            new BigInteger("6468516d1a15560d373ef0b2dc0e830c9ae5409bb4ab5b6d2a9ba9e2f7a71e9c", 16),
                    }, ViPNetRandom.getViPNetRandom()),
                    new GostR341012v256PublicKey("GOST3410-2012-256", TK26ObjectIdentifiers.id_tc26_gost3410_12_256, false, GostR341012v256ParamSet.CryptoPro_A, new ECPoint(
                            new BigInteger("34f7d80b50886e86695be1525eb74a875357268153b6fd7f1c61c22742fac12c", 16),
                            new BigInteger("32ea2f40402b6a987ce0e907acf6f8e8c83222530af1c6245265a2ee511ef437", 16))),
                    Hex.decode("84a4e5fe437bb9720324539a8c9c29af8e4d4df681d4647594c7cf5edb75e60f"),
                    Hex.decode("34d8aa800a5b3ce5d382f1768b166fa1c09878296f09b99f5d4c434839f24f1e9f5591daceee84206ec1d36a205eace8a659f6f2cc868dfc7384e5d40c427320"));
        }
    }
}
