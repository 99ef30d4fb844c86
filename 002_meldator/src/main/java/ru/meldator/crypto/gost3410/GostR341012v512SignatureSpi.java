/*
 * Signs and verifies with 512-bit GOST R 34.10-2012 keys, leaving the signature arithmetic to
 * GostR3410ECSignature and adding a key-length check on both key kinds plus a known-answer
 * self-test. The two nested classes differ only in the digest they hand to the base. One runs
 * GostR341112v512Digest over the input; the other takes a PassThroughDigest sized 64. Both
 * self-tests sign and check the same fixed key pair on Test_512 over the same TEST_HASH input,
 * each against its own expected signature.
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

/**
 * Signature over 512-bit keys, where subclasses choose the digest. Both subclasses produce 128-byte
 * signatures.
 */
@ExcludeObfuscation
public abstract class GostR341012v512SignatureSpi extends GostR3410ECSignature<GostR341012v512ParamSet> {

    /** Ключ примера ГОСТ Р 34.10-2012 (RFC 7091, 7.2) на параметрах id-tc26-gost-3410-12-512-paramSetTest. */
    private static final String TEST_D = "0ba6048aadae241ba40936d47756d7c93091a0e8514669700ee7508e508b102072e8123b2200a0563322dad2827e2714a2636b7bfd18aadfc62967821fa18dd4";
    /**
     * Affine x and y of the public point Q that belongs to TEST_D, parsed as base-16 hex. The
     * point must match TEST_D, or the self-test fails.
     */
    private static final String TEST_QX = "115dc5bc96760c7b48598d8ab9e740d4c4a85a65be33c1815b5c320c854621dd5a515856d13314af69bc5b924c8b4ddff75c45415c1d9dd9dd33612cd530efe1";
    private static final String TEST_QY = "37c7c90cd40b0f5621dc3ac1b751cfa0e2634fa0503b3d52639f5d7fb72afd61ea199441d943ffe7f0c70a2759a3cdb84c114e1f9339fdf27f35eca93677beec";
    /** e примера RFC 7091, 7.2, байты в порядке младший первым. */
    private static final String TEST_HASH = "8c5b0772297d77c64f0c561ddbde7a405a5d7c646c97394341f4936553ee847191c5b03570141da733c570c1f9b6091b53ab8d4d7c4a4f5c61e0c9accff35437";

    /**
     * Bit length a key's parameter set must report; both nested classes pass 512.
     */
    private final int keyLength;

    /*package*/ GostR341012v512SignatureSpi(int signatureSize, BlockDigest digestSpi, int keyLength) {
        // The 128 is the signature size in bytes, and the two key classes tie the base to the
        // 512-bit key types.
        super(signatureSize, digestSpi, GostR341012v512PublicKey.class, GostR341012v512PrivateKey.class);
        this.keyLength = keyLength;
    }

    @Override
    final void checkPrivateKey(GostR3410ECPrivateKey<GostR341012v512ParamSet> key) throws InvalidKeyException {
        // A key whose parameter set reports any length other than keyLength is refused before use,
        // with the message "signature requires 512-bit key" for both subclasses.
        if (key.getParamSet().getLength() != keyLength) {
            throw new InvalidKeyException(String.format("signature requires %d-bit key", keyLength));
        }
    }

    @Override
    final void checkPublicKey(GostR3410ECPublicKey<GostR341012v512ParamSet> key) throws InvalidKeyException {
        // Same check as for the private key, so a mismatched public key fails at verification
        // set-up rather than giving a wrong answer.
        if (key.getParamSet().getLength() != keyLength) {
            throw new InvalidKeyException(String.format("signature requires %d-bit key", keyLength));
        }
    }

    /**
     * Builds the fixed private key from TEST_D (BigInteger with radix 16 always gives a
     * non-negative value) and the public point from TEST_QX and TEST_QY. It then passes them, the
     * decoded TEST_HASH and the decoded expected signature to verify, whose boolean is the
     * self-test result. Each expected string is two 128-hex-digit halves, so 128 bytes, matching
     * the size given to the constructor.
     */
    static boolean selfTest(GostR341012v512SignatureSpi signature, String expectedSignature) throws Exception {
        return verify(
                signature,
                new GostR341012v512PrivateKey("GOST3410-2012-512", TK26ObjectIdentifiers.id_tc26_gost3410_12_512, false, GostR341012v512ParamSet.Test_512, new BigInteger[]{
                        new BigInteger(TEST_D, 16),
                }, ViPNetRandom.getViPNetRandom()),
                new GostR341012v512PublicKey("GOST3410-2012-512", TK26ObjectIdentifiers.id_tc26_gost3410_12_512, false, GostR341012v512ParamSet.Test_512, new ECPoint(
                        new BigInteger(TEST_QX, 16),
                        new BigInteger(TEST_QY, 16))),
                Hex.decode(TEST_HASH),
                Hex.decode(expectedSignature));
    }

    /**
     * Hashes the message with GostR341112v512Digest before the signature step.
     */
    @ExcludeObfuscation
    public static final class WithGostR341112Digest extends GostR341012v512SignatureSpi {

        /**
         * GostR341112v512Digest hashes whatever is fed in, so in the self-test TEST_HASH is
         * treated as a message and hashed once more before signing.
         */
        public WithGostR341112Digest() {
            super(
                    128,
                    new GostR341112v512Digest(),
                    512);
        }

        /**
         * The same key pair and input as WithoutDigest; the known signature is s || r over the
         * GOST R 34.11-2012 (512) hash of the input.
         */
        @Override
        public final boolean doSelfTest() throws Exception {
            // Runs on a new instance, so a self-test never touches the state of the object it is
            // called on.
            return selfTest(new WithGostR341112Digest(),
                    "0e29241f8ecf952b86b2079815f1b2faa01cb9e7432a61f199aeaeb306b81aa5fb962e1798fdf7cf240e98f07d459469f9bdd57be930a38c170bfa9c35424fcf"
                    + "3dcd55bd91543c219d427021168a0f58e6bc49813ab5573094f0d05cb75c46f68d6dec2b71dada1305bd2eec0ba43ebddf778c3a9d2cb34854912be69290c082");
        }
    }

    /**
     * Variant that takes a PassThroughDigest sized 64 in place of a hash function, with the same
     * 128-byte signatures and 512-bit key check as WithGostR341112Digest.
     */
    @ExcludeObfuscation
    public static final class WithoutDigest extends GostR341012v512SignatureSpi {

        public WithoutDigest() {
            super(
                    128,
                    new PassThroughDigest(64),
                    512);
        }

        /**
         * The known signature is s || r of the RFC 7091 (7.2) example.
         */
        @Override
        public final boolean doSelfTest() throws Exception {
            // Same key pair and TEST_HASH input as the sibling, but the digest differs, so the
            // expected signature differs too.
            return selfTest(new WithoutDigest(),
                    "1081b394696ffe8e6585e7a9362d26b6325f56778aadbc081c0bfbe933d52ff5823ce288e8c4f362526080df7f70ce406a6eeb1f56919cb92a9853bde73e5b4a"
                    + "2f86fa60a081091a23dd795e1e3c689ee512a3c82ee0dcc2643c78eea8fcacd35492558486b20f1c9ec197c90699850260c93bcbcd9c5c3317e19344e173ae36");
        }
    }
}
