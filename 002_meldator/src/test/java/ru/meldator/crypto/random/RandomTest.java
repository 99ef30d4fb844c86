package ru.meldator.crypto.random;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ru.meldator.crypto.gost3410.GostR341001ParamSet;

/** Job 9: random bytes from ViPNetRandom's four generators (elliptic, mask, session, synchro). */
public class RandomTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    static byte[] next(ViPNetRandom random, int generator, int length) {
        byte[] bytes = new byte[length];
        if (generator == 0) random.nextEllipticBytes(bytes);
        else if (generator == 1) random.nextMaskBytes(bytes);
        else if (generator == 2) random.nextSessionBytes(bytes);
        else random.nextSynchroBytes(bytes);
        return bytes;
    }

    @Test
    public void givesRandomBytes() throws Exception {
        // Seeded by a random source: the same seed gives the same streams, another seed others
        ViPNetRandom a = new ViPNetRandom(bytes -> Arrays.fill(bytes, (byte) 1));
        ViPNetRandom twin = new ViPNetRandom(bytes -> Arrays.fill(bytes, (byte) 1));
        ViPNetRandom other = new ViPNetRandom(bytes -> Arrays.fill(bytes, (byte) 2));
        assertFalse(a.isTemporary());
        for (int g = 0; g < 4; g++) {
            byte[] first = next(a, g, 13);
            // 13 bytes are the start of a longer draw: every byte asked for is filled
            assertArrayEquals(first, Arrays.copyOf(next(twin, g, 40), 13));
            assertFalse(Arrays.equals(first, next(a, g, 13)));
            assertFalse(Arrays.equals(first, next(other, g, 13)));
        }

        // The shared instance, seeded by SecureRandom
        ViPNetRandom shared = ViPNetRandom.getViPNetRandom();
        assertTrue(shared.isTemporary());
        for (int g = 0; g < 4; g++) assertFalse(Arrays.equals(next(shared, g, 32), next(shared, g, 32)));
        BigInteger q = GostR341001ParamSet.CryptoPro_A.getQ();
        BigInteger k = shared.nextSessionBigInteger(q);
        assertTrue(k.signum() > 0 && k.compareTo(q) < 0 && !k.equals(shared.nextEllipticBigInteger(q)));

        // Seed file: read, mixed with SecureRandom, replaced by the next seed; the key file is written
        File seed = tmp.newFile("seed");
        File keys = new File(tmp.getRoot(), "keys");
        Files.write(seed.toPath(), new byte[32]);
        new ViPNetRandom(seed, keys);
        assertEquals(32, seed.length());
        assertFalse(Arrays.equals(new byte[32], Files.readAllBytes(seed.toPath())));
        assertTrue(keys.length() > 0);
    }
}
