/*
 * Binds the shared GostR3410ECSignature engine to GOST R 34.10-2001 keys. It fixes a length
 * argument of 64 and names the accepted public and private key classes. The two concrete variants
 * differ only in the digest given to the constructor: one uses GostR341194CryptoProDigest, and the
 * other uses PassThroughDigest(32). Each variant's doSelfTest calls verify with a fresh instance
 * of itself, a fixed key pair on CryptoPro_A, a message and an expected signature.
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
import ru.meldator.oid.GOSTObjectIdentifiers;

/**
 * The GOST R 34.10-2001 ECDSA signature implementation.
 */
@ExcludeObfuscation
public abstract class GostR341001SignatureSpi extends GostR3410ECSignature<GostR341001ParamSet> {

    GostR341001SignatureSpi(BlockDigest digestSpi) {
        // The 64 matches the length of the expected signatures in both self-tests, each of which
        // is 128 hex digits, or 64 bytes.
        super(64, digestSpi, GostR341001PublicKey.class, GostR341001PrivateKey.class);
    }

    /**
     * This hook and the public-key hook below are empty, so no 2001-specific test is applied to
     * either key at this point.
     */
    @Override
    final void checkPrivateKey(GostR3410ECPrivateKey<GostR341001ParamSet> key) throws InvalidKeyException {
    }

    @Override
    final void checkPublicKey(GostR3410ECPublicKey<GostR341001ParamSet> key) throws InvalidKeyException {
    }

    /**
     * The GOST R 34.10-2001 ECDSA signature with GOST R 34.11-94 digest implementation.
     */
    @ExcludeObfuscation
    public static final class WithGostR341194Digest extends GostR341001SignatureSpi {

        public WithGostR341194Digest() {
            super(new GostR341194CryptoProDigest());
        }

        @Override
        public final boolean doSelfTest() throws Exception {
            // The private scalar is given as a one-element BigInteger array, the form the
            // GostR341001PrivateKey constructor takes. The public point is supplied directly
            // rather than derived from it, so fixed values are used on both sides.
            return verify(new WithGostR341194Digest(),

                    new GostR341001PrivateKey(
                            "GOST3410-2001",
                            GOSTObjectIdentifiers.id_GostR3410_2001,
                            false,
                            GostR341001ParamSet.CryptoPro_A,
                            new BigInteger[]{
                                    new BigInteger("1a9aeec0f5da9de9a26169c762f0ac10533a0eab5a1f8f52da38b89646e6ff8b", 16)
                            },
                            ViPNetRandom.getViPNetRandom()),

                    new GostR341001PublicKey(
                            "GOST3410-2001",
                            GOSTObjectIdentifiers.id_GostR3410_2001,
                            false,
                            GostR341001ParamSet.CryptoPro_A,
                            new ECPoint(
                                    new BigInteger("41b2e8d69aeb1739099304bde4dc9ed4cdab0c7d70e7968845a43347bc248188", 16),
                                    new BigInteger("5951448520ec65d1dd8013d0a422e9602b380f89b3aafbb42b079c6b8f0df7b0", 16))),

                    Hex.decode("dfee61e18c6163c84fb1801097cdd3809aa37c92e0a688af06b7bd176d0575bc" +
                            "0844472cef058d54cb5b29dbbcb3cf299e60369dc11398ff9e"),

                    Hex.decode("f7aeb7f416b30c190d3e5cdb541867f5fa22e77ee3dfcf46f95c94ba4a06d167" +
                            "8309bcc582cdc1b2cefcd3955a85b456ca9c9402caf88963a" +
                            "47c3ed379fe12aa"));
        }
    }

    /**
     * The GOST R 34.10-2001 ECDSA signature without digest implementation.
     */
    @ExcludeObfuscation
    public static final class WithoutDigest extends GostR341001SignatureSpi {

        public WithoutDigest() {
            // The 32 matches the 32-byte message (64 hex digits) given to this variant's
            // self-test.
            super(new PassThroughDigest(32));
        }

        @Override
        public final boolean doSelfTest() throws Exception {
            // Uses a key pair different from the hashing variant's, on the same CryptoPro_A set.
            return verify(new WithoutDigest(),

                    new GostR341001PrivateKey(
                            "GOST3410-2001",
                            GOSTObjectIdentifiers.id_GostR3410_2001,
                            false,
                            GostR341001ParamSet.CryptoPro_A,
                            new BigInteger[]{
                                    new BigInteger("6468516d1a15560d373ef0b2dc0e830c9ae5409bb4ab5b6d2a9ba9e2f7a71e9c", 16)
                            },
                            ViPNetRandom.getViPNetRandom()),

                    new GostR341001PublicKey(
                            "GOST3410-2001",
                            GOSTObjectIdentifiers.id_GostR3410_2001,
                            false,
                            GostR341001ParamSet.CryptoPro_A,
                            new ECPoint(
                                    new BigInteger("34f7d80b50886e86695be1525eb74a875357268153b6fd7f1c61c22742fac12c", 16),
                                    new BigInteger("32ea2f40402b6a987ce0e907acf6f8e8c83222530af1c6245265a2ee511ef437", 16))),

                    Hex.decode("84a4e5fe437bb9720324539a8c9c29af8e4d4df681d4647594c7cf5edb75e60f"),

                    Hex.decode("34d8aa800a5b3ce5d382f1768b166fa1c09878296f09b99f5d4c434839f24f1e" +
                            "9f5591daceee84206ec1d36a205eace8a659f6f2cc868dfc7384e5d40c427320"));
        }
    }
}
