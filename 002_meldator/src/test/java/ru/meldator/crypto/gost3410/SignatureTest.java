/*
 * Checks GOST R 34.10 signatures and VKO key agreement against published vectors, then checks
 * refusals. vector() does most of the work. It builds a private key from d and compares its
 * derived Q with the published point. It then verifies the published signature and a fresh one
 * over the same digest, through sign() and verify(), which each run init, update and finish in
 * that order. The 256-bit VKO result is checked as a GOST 28147-89 key fingerprint, the 512-bit
 * one as raw bytes.
 */
package ru.meldator.crypto.gost3410;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.spec.ECPoint;

import javax.crypto.spec.IvParameterSpec;

import org.bouncycastle.util.Arrays;
import org.bouncycastle.util.encoders.Hex;
import org.junit.Test;

import ru.meldator.crypto.BlockSignature;
import ru.meldator.crypto.gost28147.CipherTest;
import ru.meldator.crypto.gost28147.Gost28147SecretKey;

/** Job 5: GOST R 34.10-2001 and 34.10-2012 (256, 512) signatures, and VKO key agreement. */
public class SignatureTest {

    /**
     * Each helper inits the spi first, so one spi can alternate between signing and verifying, as
     * vector() does.
     */
    static byte[] sign(BlockSignature spi, PrivateKey key, byte[] message) throws Exception {
        spi.engineInitSign(key);
        spi.engineUpdate(message, 0, message.length);
        return spi.engineSign();
    }

    static boolean verify(BlockSignature spi, PublicKey key, byte[] message, byte[] signature) throws Exception {
        spi.engineInitVerify(key);
        spi.engineUpdate(message, 0, message.length);
        return spi.engineVerify(signature);
    }

    /**
     * Hex without a minus sign always parses as a non-negative value.
     */
    static BigInteger hex(String hex) {
        return new BigInteger(hex, 16);
    }

    /** A GOST 28147-89 key (raw or made by VKO) known by one encrypted block. */
    static byte[] ecb(Object key) throws Exception {
        // Raw bytes go through CipherTest.key first, so a published key and a derived one are
        // fingerprinted the same way.
        return CipherTest.ecb(key instanceof byte[] ? CipherTest.key((byte[]) key) : (Gost28147SecretKey) key, new byte[8]);
    }

    /** The key made from d has the published Q; the published signature s || r of e (a digest, little-endian) and a fresh one verify. */
    static void vector(GostR3410ECKeyFactory<?> factory, GostR3410ECPrivateKeySpec<?> d, String qx, String qy, String e, String sr,
            BlockSignature spi) throws Exception {
        GostR3410ECPrivateKey<?> key = factory.engineGeneratePrivate(d);
        // Q derived from d must equal the published coordinates.
        assertEquals(new ECPoint(hex(qx), hex(qy)), key.generatePublic().getPointQ());
        // The published digest hex is reversed into the byte order the WithoutDigest signers take.
        byte[] digest = Arrays.reverse(Hex.decode(e));
        assertTrue(verify(spi, key.generatePublic(), digest, Hex.decode(sr)));
        // A fresh signature over the same digest must verify under the same public key.
        assertTrue(verify(spi, key.generatePublic(), digest, sign(spi, key, digest)));
    }

    @Test
    public void signsVerifiesAndAgreesOnPublishedVectors() throws Exception {
        // RFC 5832, 7.1 = RFC 7091, 7.1 (test curve), for 34.10-2001 and 34.10-2012 (256)
        BigInteger d = hex("7a929ade789bb9be10ed359dd39a72c11b60961f49397eee1d19ce9891ec3b28");
        // In order: Qx, Qy, the digest e and the 64-byte signature s || r.
        String[] v = {"7f2b49e270db6d90d8595bec458b50c58585ba1d4e9b788f6689dbd8e56fd80b", "26f1b489d6701dd185c8413a977b3cbbaf64d1c593d26627dffb101a87ff77da",
                "2dfbc1b372d89a1188c09c52e0eec61fce52032ab1022e8e67ece6672b043ee5",
                "01456c64ba4642a1653c235a98a60249bcd6d3f746b631df928014f6c5bf9c4041aa28d2f1ab148280cd9ed56feda41974053554a42767b83ad043fd39dc0493"};
        vector(new GostR341001KeyFactorySpi.Signature(), new GostR341001PrivateKeySpec(GostR341001ParamSet.Test, d), v[0], v[1], v[2], v[3],
                new GostR341001SignatureSpi.WithoutDigest());
        vector(new GostR341012v256KeyFactorySpi(), new GostR341012v256PrivateKeySpec(GostR341012v256ParamSet.Test, d), v[0], v[1], v[2], v[3],
                new GostR341012v256SignatureSpi.WithoutDigest());
        // RFC 7091, 7.2 (512-bit test curve)
        vector(new GostR341012v512KeyFactorySpi(), new GostR341012v512PrivateKeySpec(GostR341012v512ParamSet.Test_512,
                        hex("0ba6048aadae241ba40936d47756d7c93091a0e8514669700ee7508e508b102072e8123b2200a0563322dad2827e2714a2636b7bfd18aadfc62967821fa18dd4")),
                "115dc5bc96760c7b48598d8ab9e740d4c4a85a65be33c1815b5c320c854621dd5a515856d13314af69bc5b924c8b4ddff75c45415c1d9dd9dd33612cd530efe1",
                "37c7c90cd40b0f5621dc3ac1b751cfa0e2634fa0503b3d52639f5d7fb72afd61ea199441d943ffe7f0c70a2759a3cdb84c114e1f9339fdf27f35eca93677beec",
                "3754f3cfacc9e0615c4f4a7c4d8dab531b09b6f9c170c533a71d147035b0c5917184ee536593f4414339976c647c5d5a407adedb1d560c4fc6777d2972075b8c",
                "1081b394696ffe8e6585e7a9362d26b6325f56778aadbc081c0bfbe933d52ff5823ce288e8c4f362526080df7f70ce406a6eeb1f56919cb92a9853bde73e5b4a"
                        + "2f86fa60a081091a23dd795e1e3c689ee512a3c82ee0dcc2643c78eea8fcacd35492558486b20f1c9ec197c90699850260c93bcbcd9c5c3317e19344e173ae36",
                new GostR341012v512SignatureSpi.WithoutDigest());

        // RFC 7836, A.2: VKO_GOSTR3410_2012_256 and _512 on id-tc26-gost-3410-12-512-paramSetA (keys and UKM little-endian)
        GostR341012v512KeyFactorySpi keys = new GostR341012v512KeyFactorySpi();
        // The key is published as little-endian bytes; reversing them and reading with signum 1
        // gives a non-negative d.
        Key a = keys.engineGeneratePrivate(new GostR341012v512PrivateKeySpec(GostR341012v512ParamSet.A_512, new BigInteger(1, Arrays.reverse(Hex.decode(
                "c990ecd972fce84ec4db022778f50fcac726f46708384b8d458304962d7147f8c2db41cef22c90b102f2968404f9b9be6d47c79692d81826b32b8daca43cb667")))));
        // Party B's public key is derived from its private key spec and then passed to the
        // factory, so only A's private key and B's public key enter the agreement.
        Key b = keys.engineGeneratePublic(new GostR341012v512PrivateKeySpec(GostR341012v512ParamSet.A_512, new BigInteger(1, Arrays.reverse(Hex.decode(
                "48c859f7b6f11585887cc05ec6ef1390cfea739b1a18c0d4662293ef63b79e3b8014070b44918590b4b996acfea4edfbbbcccc8c06edd8bf5bda92a51392d0db")))).generatePublic());
        // An 8-byte, non-zero UKM, the form the refusal tests below require.
        IvParameterSpec ukm = new IvParameterSpec(Hex.decode("1d80603c8544c727"));
        GostR341012v256KeyAgreementSpi vko256 = new GostR341012v256KeyAgreementSpi();
        // Init with one's own private key and the UKM, then a single final phase with the peer's
        // public key.
        vko256.engineInit(a, ukm, null);
        vko256.engineDoPhase(b, true);
        // The 256-bit result is a GOST 28147 key, so it is compared with the published KEK by
        // encrypting the zero block under each.
        assertArrayEquals(ecb(Hex.decode("c9a9f5bee62dd4ff74c2118b0576bdd508291489cb71e7b2c015b67c6654f6f4")), ecb(vko256.engineGenerateSecret("GOST28147-89")));
        GostR341012v512KeyAgreementSpi vko512 = new GostR341012v512KeyAgreementSpi();
        vko512.engineInit(a, ukm, null);
        vko512.engineDoPhase(b, true);
        // The 512-bit result is read as 64 raw bytes and compared as hex.
        assertEquals("79f002a96940ce7bde3259a52e015297adaad84597a0d205b50e3e1719f97bfa"
                + "7ee9b905898f46f855c6b3c43931416752dfd6ef8cbcac4c396bfea828ddbf3d", Hex.toHexString(vko512.engineGenerateSecret()));
    }

    @Test
    public void rejectsBadSignaturesAndAgreementInput() throws Exception {
        GostR341012v256KeyPairGeneratorSpi pairs = new GostR341012v256KeyPairGeneratorSpi();
        pairs.initialize(new GostR341012v256KeyPairGeneratorParameterSpec(GostR341012v256ParamSet.CryptoPro_A), null);
        KeyPair pair = pairs.generateKeyPair();
        // This signer takes the plain message, unlike the WithoutDigest signers that take a
        // digest.
        BlockSignature spi = new GostR341012v256SignatureSpi.WithGostR341112Digest();
        byte[] m = "message to sign".getBytes("US-ASCII");
        byte[] signature = sign(spi, pair.getPrivate(), m);
        assertTrue(verify(spi, pair.getPublic(), m, signature));
        // An altered message or signature, or another key, fails; s outside (0, q) or a wrong length throws
        assertFalse(verify(spi, pair.getPublic(), "message to sigN".getBytes("US-ASCII"), signature));
        byte[] altered = signature.clone();
        // Byte 40 lies in r, the second 32 bytes of s || r, so s stays in range and verify returns
        // false instead of throwing.
        altered[40] ^= 1;
        assertFalse(verify(spi, pair.getPublic(), m, altered));
        // A second pair from the same generator and curve must not verify the signature.
        assertFalse(verify(spi, pairs.generateKeyPair().getPublic(), m, signature));
        // Zeroing the first 32 bytes makes s zero, outside (0, q), so verify throws instead of
        // returning false.
        java.util.Arrays.fill(altered, 0, 32, (byte) 0);
        assertThrows(SignatureException.class, () -> verify(spi, pair.getPublic(), m, altered));
        // 63 bytes is one short of the 64 a 256-bit signature needs.
        assertThrows(SignatureException.class, () -> verify(spi, pair.getPublic(), m, Arrays.copyOf(signature, 63)));

        // VKO: the UKM is 8 bytes and not zero; both keys on one curve
        GostR341012v256KeyAgreementSpi vko = new GostR341012v256KeyAgreementSpi();
        // A 7-byte UKM is refused at init.
        assertThrows(InvalidAlgorithmParameterException.class, () -> vko.engineInit(pair.getPrivate(), new IvParameterSpec(new byte[7]), null));
        // Eight zero bytes have the right length but are refused as a zero UKM.
        assertThrows(InvalidAlgorithmParameterException.class, () -> vko.engineInit(pair.getPrivate(), new IvParameterSpec(new byte[8]), null));
        // The generator switches to CryptoPro_B, while pair stays on CryptoPro_A.
        pairs.initialize(new GostR341012v256KeyPairGeneratorParameterSpec(GostR341012v256ParamSet.CryptoPro_B), null);
        vko.engineInit(pair.getPrivate(), new IvParameterSpec(Hex.decode("0102030405060708")), null);
        // A peer key from the other curve is refused at the phase.
        assertThrows(InvalidKeyException.class, () -> vko.engineDoPhase(pairs.generateKeyPair().getPublic(), true));
    }
}
