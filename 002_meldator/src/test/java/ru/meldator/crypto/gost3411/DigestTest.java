/*
 * Checks each digest SPI against fixed expected hex values. The digest helper feeds the whole
 * message to a fresh SPI in one engineUpdate call and hex-encodes engineDigest, so no state
 * carries from one check to the next. For one SPI the expected value is not written down but
 * computed at run time by BouncyCastle's GOST3411Digest with the same S-box, so the two
 * implementations must agree. The 2012 expectations, and the M2 input itself, are byte-reversed
 * before use, so the SPIs are checked on the reversed byte order.
 */
package ru.meldator.crypto.gost3411;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;

import org.bouncycastle.crypto.digests.GOST3411Digest;
import org.bouncycastle.crypto.engines.GOST28147Engine;
import org.bouncycastle.util.Arrays;
import org.bouncycastle.util.encoders.Hex;
import org.junit.Test;

/** Job 1: GOST R 34.11-94 (test and CryptoPro parameters) and 34.11-2012 (256, 512) digests. */
public class DigestTest {

    /**
     * One update covers the whole array, then engineDigest finishes and returns the hash; an empty
     * array passes length 0 and still yields a full-length digest.
     */
    private static String digest(BlockDigestSpi spi, byte[] message) {
        spi.engineUpdate(message, 0, message.length);
        return Hex.toHexString(spi.engineDigest());
    }

    /** RFC 6986 prints messages and hashes as numbers, most significant byte first. */
    private static String reversed(String hex) {
        // Decodes, reverses and re-encodes, so "0a0b" becomes "0b0a"; the hex length is unchanged.
        return Hex.toHexString(Arrays.reverse(Hex.decode(hex)));
    }

    @Test
    public void digestsMatchPublishedVectors() {
        // RFC 5831, 7.3.1 (test parameters): 50 bytes, two blocks and a padded tail
        byte[] m50 = "Suppose the original message has length = 50 bytes".getBytes(StandardCharsets.US_ASCII);
        assertEquals("471aba57a60a770d3a76130635c1fbea4ef14de51f78b4ae57dd893b62f55208",
                digest(new GostR341194TestDigestSpi(), m50));
        // CryptoPro parameters: cross-checked with BouncyCastle's GOST R 34.11-94 on the D-A S-box
        GOST3411Digest bc = new GOST3411Digest(GOST28147Engine.getSBox("D-A"));
        bc.update(m50, 0, m50.length);
        byte[] expected = new byte[32];
        // doFinal writes the 32-byte result at offset 0, so the array must hold at least that
        // much.
        bc.doFinal(expected, 0);
        assertEquals(Hex.toHexString(expected), digest(new GostR341194CryptoProDigestSpi(), m50));

        // RFC 6986, 10.1 (M1, 63 bytes) and 10.2 (M2, 72 bytes)
        byte[] m1 = "012345678901234567890123456789012345678901234567890123456789012".getBytes(StandardCharsets.US_ASCII);
        // The decoded bytes are flipped just as reversed flips the expected values, so the message
        // is hashed in the reversed byte order.
        byte[] m2 = Arrays.reverse(Hex.decode("fbe2e5f0eee3c820fbeafaebef20fffbf0e1e0f0f520e0ed20e8ece0ebe5f0f2f120fff0eeec20f120"
                + "faf2fee5e2202ce8f6f3ede220e8e6eee1e8f0f2d1202ce8f0f2e5e220e5d1"));
        // The same M1 goes through both 2012 SPIs: the 512-bit result is 128 hex characters, the
        // 256-bit one 64.
        assertEquals(reversed("486f64c1917879417fef082b3381a4e211c324f074654c38823a7b76f830ad00"
                + "fa1fbae42b1285c0352f227524bc9ab16254288dd6863dccd5b9f54a1ad0541b"), digest(new GostR341112v512Spi(), m1));
        assertEquals(reversed("00557be5e584fd52a449b16b0251d05d27f94ab76cbaa6da890b59d8ef1e159d"),
                digest(new GostR341112v256Spi(), m1));
        assertEquals(reversed("28fbc9bada033b1460642bdcddb90c3fb3e56c497ccd0f62b8a2ad4935e85f03"
                + "7613966de4ee00531ae60f3b5a47f8dae06915d5f2f194996fcabf2622e6881e"), digest(new GostR341112v512Spi(), m2));
        assertEquals(reversed("508f7e553c06501d749a66fc28c6cac0b005746d97537fa85d9e40904efed29d"),
                digest(new GostR341112v256Spi(), m2));
    }
}
