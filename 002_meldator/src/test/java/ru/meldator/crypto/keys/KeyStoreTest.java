/*
 * Exercises two key stores through the standard KeyStore API: a container store written to and
 * read back from a byte stream, and a directory store saved to a temporary folder. Every store is
 * wrapped in an anonymous KeyStore subclass and must be loaded before entries are set. Keys are
 * compared without exporting them: private keys through the public key they derive, secret keys
 * through fingerprint. The lockout checks rely on a static map of unlock times in the container
 * entry class, which delayPasses clears through reflection.
 */
package ru.meldator.crypto.keys;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreSpi;
import java.security.Signature;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import javax.security.auth.x500.X500Principal;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ru.meldator.crypto.gost28147.Gost28147ParamSet;
import ru.meldator.crypto.gost28147.Gost28147SecretKey;
import ru.meldator.crypto.gost3410.GostR341012v256KeyPairGeneratorParameterSpec;
import ru.meldator.crypto.gost3410.GostR341012v256KeyPairGeneratorSpi;
import ru.meldator.crypto.gost3410.GostR341012v256ParamSet;
import ru.meldator.crypto.gost3410.GostR341012v256PrivateKey;
import ru.meldator.crypto.random.ViPNetRandom;
import ru.meldator.x509.X509CertificateBuilder;

/** Job 8: the ViPNet container and directory key stores. */
public class KeyStoreTest {

    private static final char[] PASSWORD = "пароль".toCharArray();
    /**
     * WRONG is PASSWORD with one extra character, so a near miss must still be refused.
     */
    private static final char[] WRONG = "пароль1".toCharArray();

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static KeyStore keyStore(KeyStoreSpi spi) {
        // KeyStore's constructor is protected, so an empty anonymous subclass reaches it; the
        // provider is null and the type is just the given string.
        return new KeyStore(spi, null, "ViPNet") {
        };
    }

    private static Gost28147SecretKey secretKey(int seed) {
        // All 32 bytes equal the seed's low byte, e.g. seed 1 gives 32 bytes of 0x01; equal seeds
        // give equal keys, different seeds different ones.
        byte[] bytes = new byte[32];
        Arrays.fill(bytes, (byte) seed);
        return new Gost28147SecretKey(bytes, ViPNetRandom.getViPNetRandom());
    }

    /** The key encrypted under itself: equal only for equal keys (the key material is not exported). */
    private static byte[] fingerprint(Gost28147SecretKey key) {
        // A fixed 8-byte IV and parameter set make the output depend on the key alone.
        return key.getEncryptedCFB(Gost28147ParamSet.CryptoPro_A, key, new byte[8]);
    }

    private static void assertRefused(KeyStore store, String alias, char[] password, boolean locked) throws Exception {
        // Passes only if getKey throws UnrecoverableKeyException; locked chooses whether it must
        // be the KeyLockedException kind or the plain wrong-password kind, and the exception
        // message becomes the failure text. Any other exception propagates and fails the test.
        try {
            store.getKey(alias, password);
            fail("key given out");
        } catch (UnrecoverableKeyException e) {
            assertEquals(e.getMessage(), locked, e instanceof KeyLockedException);
        }
    }

    /** Lets the growing delay after a failed attempt pass, without waiting for it. */
    @SuppressWarnings("unchecked")
    private static void delayPasses() throws Exception {
        // The map is private and static, hence setAccessible and field.get(null); setting each
        // unlock time to zero lets the next attempt through at once instead of sleeping.
        Field field = ViPNetContainerEntry.class.getDeclaredField("keyUnlockTimeMap");
        field.setAccessible(true);
        for (AtomicLong unlockTime : ((Map<String, AtomicLong>) field.get(null)).values()) unlockTime.set(0);
    }

    @Test
    public void storesAndLoadsKeysAndCertificate() throws Exception {
        GostR341012v256KeyPairGeneratorSpi generator = new GostR341012v256KeyPairGeneratorSpi();
        // A GOST key pair to store, and a separate EC pair only to sign its one-day (86400000 ms)
        // certificate.
        generator.initialize(new GostR341012v256KeyPairGeneratorParameterSpec(GostR341012v256ParamSet.CryptoPro_A), null);
        KeyPair gost = generator.generateKeyPair();
        KeyPairGenerator ec = KeyPairGenerator.getInstance("EC");
        ec.initialize(256);
        KeyPair issuer = ec.generateKeyPair();
        X509Certificate certificate = new X509CertificateBuilder().serialNumber(BigInteger.TEN)
                .issuer(new X500Principal("CN=CA"), issuer.getPublic()).subject(new X500Principal("CN=Key"), gost.getPublic())
                .validity(new Date(), 86400000L).build(Signature.getInstance("SHA256withECDSA"), issuer.getPrivate());

        KeyStore container = keyStore(new ViPNetContainerKeyStoreSpi());
        // load(null, null) starts an empty store; without a load, KeyStore refuses setKeyEntry.
        container.load(null, null);
        container.setKeyEntry("key", gost.getPrivate(), PASSWORD, new Certificate[] {certificate});
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        // Stored with no store password; the key itself is protected by PASSWORD given to
        // setKeyEntry.
        container.store(file, null);
        KeyStore loaded = keyStore(new ViPNetContainerKeyStoreSpi());
        loaded.load(new ByteArrayInputStream(file.toByteArray()), null);
        assertEquals(Collections.singletonList("key"), Collections.list(loaded.aliases()));
        assertEquals(certificate, loaded.getCertificate("key"));
        GostR341012v256PrivateKey key = (GostR341012v256PrivateKey) loaded.getKey("key", PASSWORD);
        // The reloaded private key must derive exactly the public key the generator produced.
        assertArrayEquals(gost.getPublic().getEncoded(), key.generatePublic().getEncoded());

        KeyStore directory = keyStore(new ViPNetDirectoryKeyStoreSpi());
        // load(null) with a null parameter likewise starts an empty directory store.
        directory.load(null);
        directory.setKeyEntry("sign", gost.getPrivate(), PASSWORD, new Certificate[] {certificate});
        // A secret key is stored with no certificate chain.
        directory.setKeyEntry("secret", secretKey(1), PASSWORD, null);
        // Store and reload use the same folder, so the reloaded store sees only what was written
        // there.
        directory.store(new ViPNetDirectoryLoadStoreParameter(folder.getRoot()));
        KeyStore reloaded = keyStore(new ViPNetDirectoryKeyStoreSpi());
        reloaded.load(new ViPNetDirectoryLoadStoreParameter(folder.getRoot()));
        assertEquals(new HashSet<>(Arrays.asList("sign", "secret")), new HashSet<>(Collections.list(reloaded.aliases())));
        assertEquals(certificate, reloaded.getCertificateChain("sign")[0]);
        // A key entry, even one with no certificate, is not a certificate entry.
        assertFalse(reloaded.isCertificateEntry("secret"));
        assertArrayEquals(fingerprint(secretKey(1)), fingerprint((Gost28147SecretKey) reloaded.getKey("secret", PASSWORD)));
        key = (GostR341012v256PrivateKey) reloaded.getKey("sign", PASSWORD);
        assertArrayEquals(gost.getPublic().getEncoded(), key.generatePublic().getEncoded());

        // a wrong password is refused, and the key is then locked for a while even to the right one
        assertRefused(reloaded, "secret", WRONG, false);
        assertRefused(reloaded, "secret", PASSWORD, true);
    }

    @Test
    public void wrongPasswordsLockTheKeyOut() throws Exception {
        KeyStore store = keyStore(new ViPNetDirectoryKeyStoreSpi());
        store.load(null);
        store.setKeyEntry("secret", secretKey(2), PASSWORD, null);
        assertRefused(store, "secret", WRONG, false);
        delayPasses();
        // a right password after the delay gives the key and clears the count
        assertArrayEquals(fingerprint(secretKey(2)), fingerprint((Gost28147SecretKey) store.getKey("secret", PASSWORD)));
        // Ten rounds: in each, the first wrong password is refused as wrong and the immediate
        // retry, made before delayPasses, as locked.
        for (int i = 0; i < 10; i++) {
            assertRefused(store, "secret", WRONG, false);
            assertRefused(store, "secret", WRONG, true);
            delayPasses();
        }
        // ten failures in a row lock the key for good
        assertRefused(store, "secret", PASSWORD, true);
    }

    @Test
    public void getEntryWithKeyParameterGivesNullForAnAbsentAlias() throws Exception {
        KeyStore store = keyStore(new ViPNetDirectoryKeyStoreSpi());
        store.load(null);
        store.setKeyEntry("secret", secretKey(3), PASSWORD, null);
        // The protection parameter holds a different key (seed 4) than the stored one; for an
        // absent alias getEntry must return null rather than throw.
        assertNull(store.getEntry("absent", new ViPNetKeyProtectionParameter(secretKey(4))));
    }
}
