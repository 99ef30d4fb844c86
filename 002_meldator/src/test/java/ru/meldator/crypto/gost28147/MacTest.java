/*
 * Checks the provider's HMACs over GOST R 34.11 digests and its GOST 28147-89 MAC: the 2012 HMACs
 * against published tags, and the 34.11-94 HMAC and the block-cipher MAC against BouncyCastle on
 * the same input. mac() runs each provider engine through javax.crypto.Mac and bc() runs the
 * BouncyCastle one. Both return lowercase hex, so the results compare as strings.
 */
package ru.meldator.crypto.gost28147;

import static org.junit.Assert.assertEquals;

import javax.crypto.Mac;
import javax.crypto.MacSpi;

import org.bouncycastle.crypto.digests.GOST3411Digest;
import org.bouncycastle.crypto.engines.GOST28147Engine;
import org.bouncycastle.crypto.macs.GOST28147Mac;
import org.bouncycastle.crypto.macs.HMac;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithSBox;
import org.bouncycastle.util.encoders.Hex;
import org.junit.Test;

import ru.meldator.crypto.gost3411.GostR3411HMacSpi;

/** Job 3: GOST 28147-89 MAC and the GOST R 34.11 HMACs. */
public class MacTest {

    static String mac(MacSpi spi, byte[] key, byte[] message) throws Exception {
        // Mac's constructor is protected, so an empty anonymous subclass wraps the SPI directly,
        // with a null provider.
        Mac mac = new Mac(spi, null, "GOST") {};
        // Every engine, HMACs included, gets the CryptoPro_A MAC parameter spec and a key built
        // through the GOST 28147 factory.
        mac.init(CipherTest.key(key), new Gost28147MacParameterSpec(Gost28147ParamSet.CryptoPro_A));
        return Hex.toHexString(mac.doFinal(message));
    }

    static String bc(org.bouncycastle.crypto.Mac mac, byte[] message) {
        mac.update(message, 0, message.length);
        // Sized by getMacSize, so the same helper serves a full-length HMAC and the shorter
        // block-cipher MAC.
        byte[] out = new byte[mac.getMacSize()];
        mac.doFinal(out, 0);
        return Hex.toHexString(out);
    }

    @Test
    public void macsMatchPublishedVectors() throws Exception {
        // RFC 7836, A.1.1 and A.1.2: HMAC_GOSTR3411_2012_256 and _512
        byte[] k = Hex.decode("000102030405060708090a0b0c0d0e0f101112131415161718191a1b1c1d1e1f");
        byte[] t = Hex.decode("0126bdb87800af214341456563780100");
        assertEquals("a1aa5f7de402d7b3d323f2991c8d4534013137010a83754fd0af6d7cd4922ed9",
                mac(new GostR3411HMacSpi.HMAC_12_256(), k, t));
        assertEquals("a59bab22ecae19c65fbde6e5f4e9f5d8549d31f037f9df9b905500e171923a77"
                + "3d5f1530f2ed7e964cb2eedc29e9ad2f3afe93b2814f79f5000ffc0366c251e6",
                mac(new GostR3411HMacSpi.HMAC_12_512(), k, t));

        // No published vectors: cross-checked with BouncyCastle (34.11-94 on the CryptoPro S-box; MAC on CryptoPro-A)
        byte[] m = new byte[37];
        // 37 bytes is neither a multiple of the 8-byte cipher block nor of the 32-byte digest
        // block, so the partial tail is covered.
        for (int i = 0; i < m.length; i++) m[i] = (byte) (i * 13);
        HMac hmac94 = new HMac(new GOST3411Digest(GOST28147Engine.getSBox("D-A")));
        hmac94.init(new KeyParameter(k));
        assertEquals(bc(hmac94, m), mac(new GostR3411HMacSpi.HMAC_94(), k, m));
        GOST28147Mac mac = new GOST28147Mac();
        mac.init(new ParametersWithSBox(new KeyParameter(CipherTest.KEY), GOST28147Engine.getSBox("E-A")));
        assertEquals(bc(mac, m), mac(new Gost28147MacSpi(), CipherTest.KEY, m));
    }
}
