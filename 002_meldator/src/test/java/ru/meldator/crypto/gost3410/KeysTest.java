/*
 * Exercises key creation for GOST 28147-89 and GOST R 34.10. Secret keys come from raw bytes, from
 * a password and at random. Key pairs for the 2001, 2012-256 and 2012-512 families go through
 * generation, X.509 encoding and their key factories. The last test checks the length and range
 * limits that refuse bad keys. Secret keys are compared only by ECB output through assertKey and
 * the CipherTest helpers. Public keys are compared by their point Q, as the provider returns it
 * and as BouncyCastle decodes the same encoding.
 */
package ru.meldator.crypto.gost3410;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECPoint;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.crypto.digests.GOST3411Digest;
import org.bouncycastle.crypto.engines.GOST28147Engine;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.util.Arrays;
import org.bouncycastle.util.Pack;
import org.junit.Test;

import ru.meldator.crypto.gost28147.CipherTest;
import ru.meldator.crypto.gost28147.Gost28147KeyGeneratorSpi;
import ru.meldator.crypto.gost28147.Gost28147PasswordKeySpec;
import ru.meldator.crypto.gost28147.Gost28147SecretKey;
import ru.meldator.crypto.gost28147.Gost28147SecretKeyFactorySpi;
import ru.meldator.crypto.gost28147.Gost28147SecretKeySpec;

/** Job 4: secret keys (raw, random, password-based) and GOST R 34.10 key pairs with their encodings. */
public class KeysTest {

    /** The key known by one ECB block (CryptoPro-A), against BouncyCastle's under the raw key. */
    static void assertKey(byte[] raw, Object key) throws Exception {
        // Both sides encrypt the zero block; BouncyCastle gets the raw bytes and no IV, so equal
        // output shows the provider key holds those bytes.
        assertArrayEquals(CipherTest.bc(new GOST28147Engine(), raw, null, new byte[8]), CipherTest.ecb((Gost28147SecretKey) key, new byte[8]));
    }

    @Test
    public void makesSecretKeysAndKeyPairs() throws Exception {
        Gost28147SecretKeyFactorySpi factory = new Gost28147SecretKeyFactorySpi();
        // Unlike the cipher's engineInit, the factory accepts a plain SecretKeySpec and turns it
        // into a provider key.
        assertKey(CipherTest.KEY, factory.engineGenerateSecret(new SecretKeySpec(CipherTest.KEY, "GOST28147-89")));

        // Password: h1 = H(password), h2 = H(password || h1) with 34.11-94 (CryptoPro), password in Windows-1251;
        // the 64 bytes h1 || h2 are a masked key (key + mask, mask), so the key is h1 - h2 word by word
        byte[] password = "пароль".getBytes("windows-1251");
        GOST3411Digest digest = new GOST3411Digest(GOST28147Engine.getSBox("D-A"));
        byte[] h1 = new byte[32], h2 = new byte[32], raw = new byte[32];
        digest.update(password, 0, password.length);
        digest.doFinal(h1, 0);
        // BouncyCastle's doFinal resets the digest, so the second hash starts fresh over the
        // password and then h1.
        digest.update(password, 0, password.length);
        digest.update(h1, 0, 32);
        digest.doFinal(h2, 0);
        // Subtracts each little-endian 32-bit word modulo 2^32, so a word 1 minus a word 2 gives
        // 0xffffffff.
        for (int i = 0; i < 32; i += 4) Pack.intToLittleEndian(Pack.littleEndianToInt(h1, i) - Pack.littleEndianToInt(h2, i), raw, i);
        // The spec takes chars, not bytes, so the byte encoding happens inside the factory.
        assertKey(raw, factory.engineGenerateSecret(new Gost28147PasswordKeySpec("пароль".toCharArray())));

        // KeyGenerator's constructor is protected, so the anonymous subclass wraps the SPI with a
        // null provider.
        KeyGenerator generator = new KeyGenerator(new Gost28147KeyGeneratorSpi(), null, "GOST28147-89") {};
        // The size is in bits: 256 for a 32-byte key. 128 is refused in rejectsWrongKeyLengths.
        generator.init(256);
        byte[] block = new byte[8];
        // Two generated keys must encrypt the zero block differently.
        assertFalse(Arrays.areEqual(CipherTest.ecb((Gost28147SecretKey) generator.generateKey(), block),
                CipherTest.ecb((Gost28147SecretKey) generator.generateKey(), block)));

        // Key pairs: X.509 encoding decoded back by the key factory and read alike by BouncyCastle; key specs round trip
        Object[][] cases = {
                {new GostR341001KeyPairGeneratorSpi.Signature(), new GostR341001KeyPairGeneratorParameterSpec(GostR341001ParamSet.CryptoPro_A),
                        new GostR341001KeyFactorySpi.Signature(), "ECGOST3410"},
                {new GostR341012v256KeyPairGeneratorSpi(), new GostR341012v256KeyPairGeneratorParameterSpec(GostR341012v256ParamSet.CryptoPro_B),
                        new GostR341012v256KeyFactorySpi(), "ECGOST3410-2012"},
                {new GostR341012v512KeyPairGeneratorSpi(), new GostR341012v512KeyPairGeneratorParameterSpec(GostR341012v512ParamSet.A_512),
                        new GostR341012v512KeyFactorySpi(), "ECGOST3410-2012"}};
        // Each row holds a generator, its parameter spec, the matching key factory and the
        // BouncyCastle algorithm name for the same encoding; the two 2012 sizes share one name.
        for (Object[] c : cases) {
            GostR3410ECKeyPairGenerator<?> pairs = (GostR3410ECKeyPairGenerator<?>) c[0];
            // No SecureRandom is passed.
            pairs.initialize((GostR3410ECKeyPairGeneratorParameterSpec<?>) c[1], null);
            KeyPair pair = pairs.generateKeyPair();
            ECPoint q = ((GostR3410ECPublicKey<?>) pair.getPublic()).getPointQ();
            // Recomputing Q from the private key must give the generated public point.
            assertEquals(q, ((GostR3410ECPrivateKey<?>) pair.getPrivate()).generatePublic().getPointQ());

            GostR3410ECKeyFactory<?> keys = (GostR3410ECKeyFactory<?>) c[2];
            byte[] encoded = pair.getPublic().getEncoded();
            GostR3410ECPublicKey<?> decoded = keys.engineGeneratePublic(new X509EncodedKeySpec(encoded));
            assertEquals(q, decoded.getPointQ());
            // Re-encoding the decoded key must give the same bytes, not only the same point.
            assertArrayEquals(encoded, decoded.getEncoded());
            // Asking for the generic KeySpec lets the factory choose the spec type; feeding that
            // spec back must rebuild the same Q.
            assertEquals(q, keys.engineGeneratePublic(keys.engineGetKeySpec(decoded, KeySpec.class)).getPointQ());
            // A new BouncyCastle provider instance is used directly, without registering it; its
            // ECPoint must equal the provider's point by coordinates.
            ECPublicKey bc = (ECPublicKey) KeyFactory.getInstance((String) c[3], new BouncyCastleProvider()).generatePublic(new X509EncodedKeySpec(encoded));
            assertEquals(q, bc.getW());
        }
    }

    @Test
    public void rejectsWrongKeyLengths() throws Exception {
        // GOST 28147-89 keys are 32 bytes (64 when masked)
        assertThrows(IllegalArgumentException.class, () -> new Gost28147SecretKeySpec(new byte[16]));
        // The factory refuses the same length in a generic SecretKeySpec, with the checked
        // key-spec exception.
        assertThrows(InvalidKeySpecException.class,
                () -> new Gost28147SecretKeyFactorySpi().engineGenerateSecret(new SecretKeySpec(new byte[16], "GOST28147-89")));
        // A 128-bit size is refused at init.
        assertThrows(InvalidParameterException.class, () -> new KeyGenerator(new Gost28147KeyGeneratorSpi(), null, "GOST28147-89") {}.init(128));

        // GOST R 34.10: d in (0, q); a 512-bit key or its encoding is refused where a 256-bit one is expected
        assertThrows(IllegalArgumentException.class,
                () -> new GostR341012v256PrivateKeySpec(GostR341012v256ParamSet.CryptoPro_A, GostR341012v256ParamSet.CryptoPro_A.getQ()));
        GostR341012v512KeyPairGeneratorSpi pairs = new GostR341012v512KeyPairGeneratorSpi();
        pairs.initialize(new GostR341012v512KeyPairGeneratorParameterSpec(GostR341012v512ParamSet.A_512), null);
        KeyPair pair = pairs.generateKeyPair();
        // A 512-bit private key given to a 256-bit signer is refused at engineInitSign.
        assertThrows(InvalidKeyException.class, () -> new GostR341012v256SignatureSpi.WithoutDigest().engineInitSign(pair.getPrivate()));
        // The 512-bit public key's X.509 encoding is refused by the 256-bit factory.
        assertThrows(InvalidKeySpecException.class,
                () -> new GostR341012v256KeyFactorySpi().engineGeneratePublic(new X509EncodedKeySpec(pair.getPublic().getEncoded())));
    }
}
