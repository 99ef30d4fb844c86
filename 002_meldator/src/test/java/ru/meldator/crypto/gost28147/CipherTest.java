/*
 * Checks the GOST 28147-89 cipher provider against a published block and against BouncyCastle's
 * implementation of the same modes, then checks that malformed input is refused. The helpers build
 * every cipher the same way. key() makes a provider key through the key factory, init() sets mode
 * and padding before engineInit, and run() fixes the key to KEY and the parameter set to
 * CryptoPro_A. Provider keys are never read byte by byte: ecb() fingerprints a key by one
 * encrypted block, and bc() produces the reference output that ciphertexts and fingerprints are
 * compared with.
 */
package ru.meldator.crypto.gost28147;

import static javax.crypto.Cipher.DECRYPT_MODE;
import static javax.crypto.Cipher.ENCRYPT_MODE;
import static javax.crypto.Cipher.SECRET_KEY;
import static javax.crypto.Cipher.UNWRAP_MODE;
import static javax.crypto.Cipher.WRAP_MODE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.StreamCipher;
import org.bouncycastle.crypto.engines.CryptoProWrapEngine;
import org.bouncycastle.crypto.engines.GOST28147Engine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.modes.GCFBBlockCipher;
import org.bouncycastle.crypto.modes.GOFBBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;
import org.bouncycastle.crypto.params.ParametersWithSBox;
import org.bouncycastle.crypto.params.ParametersWithUKM;
import org.bouncycastle.util.Arrays;
import org.bouncycastle.util.encoders.Hex;
import org.junit.Test;

/** Job 2: GOST 28147-89 in ECB, CBC, CFB and counter modes, padding, key meshing, key wrap. */
public class CipherTest {

    /**
     * Shared 32-byte key: run() encrypts under it, the wrap checks use it as KEK, and the other
     * test classes reuse it; its reversal serves as a second key.
     */
    public static final byte[] KEY = Hex.decode("546d203368656c326973652073736e62206167796967747473656865202c3d73");
    /**
     * The 8-byte IV for CBC, CFB and OFB, also passed as the UKM when wrapping in ECB.
     */
    static final byte[] IV = Hex.decode("0102030405060708");
    static final Gost28147ParamSet A = Gost28147ParamSet.CryptoPro_A;

    /**
     * Goes through the factory with the provider's own key spec, so tests get the key type
     * engineInit accepts; a plain SecretKeySpec with the same bytes is refused by the cipher in
     * rejectsWrongIvAndParameters.
     */
    public static Gost28147SecretKey key(byte[] raw) throws Exception {
        return new Gost28147SecretKeyFactorySpi().engineGenerateSecret(new Gost28147SecretKeySpec(raw));
    }

    /**
     * Mode and padding are set before engineInit, the order the JCE Cipher also uses; iv is handed
     * to the parameter spec as given, null included, and no SecureRandom is passed.
     */
    static Gost28147CipherSpi init(String mode, String padding, int opmode, byte[] key, Gost28147ParamSet ps, byte[] iv) throws Exception {
        Gost28147CipherSpi spi = new Gost28147CipherSpi();
        spi.engineSetMode(mode);
        spi.engineSetPadding(padding);
        spi.engineInit(opmode, key(key), new Gost28147CipherParameterSpec(ps, iv), null);
        return spi;
    }

    static byte[] run(String mode, String padding, int opmode, byte[] iv, byte[] in) throws Exception {
        // Each call builds a fresh cipher, so an encryption and the decryption checked against it
        // never share state.
        return init(mode, padding, opmode, KEY, A, iv).engineDoFinal(in, 0, in.length);
    }

    /** One ECB block on CryptoPro-A: tells keys apart without their bytes. */
    public static byte[] ecb(Gost28147SecretKey key, byte[] in) throws Exception {
        Gost28147CipherSpi spi = new Gost28147CipherSpi();
        spi.engineSetMode("ECB");
        // The spec carries only the parameter set, because ECB refuses an IV.
        spi.engineInit(ENCRYPT_MODE, key, new Gost28147CipherParameterSpec(A), null);
        return spi.engineDoFinal(in, 0, in.length);
    }

    /** BouncyCastle's GOST 28147-89 on the CryptoPro-A S-box ("E-A"). */
    public static byte[] bc(BlockCipher mode, byte[] key, byte[] iv, byte[] in) {
        CipherParameters p = new ParametersWithSBox(new KeyParameter(key), GOST28147Engine.getSBox("E-A"));
        // Always set to encrypt: the reference is only ever compared with ciphertext or with key
        // fingerprints.
        mode.init(true, iv == null ? p : new ParametersWithIV(p, iv));
        byte[] out = new byte[in.length];
        // GCFB and GOFB are stream ciphers in BouncyCastle and take any length, such as 1043 or
        // 1021 bytes; the raw engine and CBC take whole blocks only.
        if (mode instanceof StreamCipher) {
            ((StreamCipher) mode).processBytes(in, 0, in.length, out, 0);
        } else {
            // Steps 8 bytes at a time, so in.length must be a multiple of 8 (1000, or 16 in the
            // padded case), or the last processBlock gets too few input bytes.
            for (int i = 0; i < in.length; i += 8) mode.processBlock(in, i, out, i);
        }
        return out;
    }

    @Test
    public void encryptsAndDecryptsInAllModes() throws Exception {
        // RFC 8891, A.4 (param Z): numbers there are big-endian, the cipher reads little-endian words
        byte[] kz = Hex.decode("ffeeddccbbaa99887766554433221100f0f1f2f3f4f5f6f7f8f9fafbfcfdfeff");
        // Reverses each 4-byte word in place, so the first word ff ee dd cc becomes cc dd ee ff
        // and reads as the same number in little-endian order.
        for (int i = 0; i < 32; i += 4) Arrays.reverseInPlace(kz, i, 4);
        // The plaintext is reversed as one 8-byte number, and the output is reversed back before
        // it is compared with the big-endian hex.
        byte[] z = init("ECB", "NoPadding", ENCRYPT_MODE, kz, Gost28147ParamSet.TC26_Z, null).engineDoFinal(Arrays.reverse(Hex.decode("fedcba9876543210")), 0, 8);
        assertEquals("4ee901e5c2d8ca3d", Hex.toHexString(Arrays.reverse(z)));

        // Cross-checked with BouncyCastle; CFB goes past 1024 bytes, where CryptoPro key meshing changes key and register
        byte[] data = new byte[1043];
        // The cast keeps the low 8 bits, so the pattern runs 0, 7, 14 and wraps at i = 37 (259) to
        // 3, giving blocks that differ from their neighbours.
        for (int i = 0; i < data.length; i++) data[i] = (byte) (i * 7);
        // Each row: mode, padding, IV, BouncyCastle reference and plaintext length; 1000 is 125
        // whole blocks, 1021 leaves a 5-byte tail for OFB, and 13 bytes make PKCS#5 add three
        // bytes of 03.
        Object[][] cases = {
                {"ECB", "NoPadding", null, new GOST28147Engine(), 1000},
                {"CBC", "NoPadding", IV, CBCBlockCipher.newInstance(new GOST28147Engine()), 1000},
                {"CFB", "NoPadding", IV, new GCFBBlockCipher(new GOST28147Engine()), 1043},
                {"OFB", "NoPadding", IV, new GOFBBlockCipher(new GOST28147Engine()), 1021},
                {"CBC", "PKCS5Padding", IV, CBCBlockCipher.newInstance(new GOST28147Engine()), 13}};
        for (Object[] c : cases) {
            byte[] plain = Arrays.copyOf(data, (Integer) c[4]);
            // BouncyCastle's CBC has no padding of its own, so for the padded row it gets the 13
            // bytes plus 03 03 03, 16 in all.
            byte[] padded = c[1].equals("NoPadding") ? plain : Arrays.concatenate(plain, Hex.decode("030303"));
            byte[] encrypted = run((String) c[0], (String) c[1], ENCRYPT_MODE, (byte[]) c[2], plain);
            // The mode name labels a failure; the two CBC rows share that label.
            assertArrayEquals((String) c[0], bc((BlockCipher) c[3], KEY, (byte[]) c[2], padded), encrypted);
            // Decryption uses a separate cipher with the same IV and must strip the padding back
            // to the original length.
            assertArrayEquals((String) c[0], plain, run((String) c[0], (String) c[1], DECRYPT_MODE, (byte[]) c[2], encrypted));
        }

        // Key wrap = RFC 4357, 6.3 (CryptoPro KEK diversification, then 6.1): UKM || encrypted key || MAC
        byte[] cek = Arrays.reverse(KEY);
        // In ECB the IV serves as the UKM; wrapping the reversed KEY under KEY gives 8 UKM bytes,
        // 32 encrypted key bytes and BouncyCastle's 4-byte MAC, 44 bytes in all.
        byte[] wrapped = init("ECB", "NoPadding", WRAP_MODE, KEY, A, IV).engineWrap(key(cek));
        CryptoProWrapEngine bcWrap = new CryptoProWrapEngine();
        bcWrap.init(true, new ParametersWithUKM(new ParametersWithSBox(new KeyParameter(KEY), GOST28147Engine.getSBox("E-A")), IV));
        // BouncyCastle's wrap output lacks the UKM, so it is prefixed here to match the provider's
        // layout.
        assertArrayEquals(Arrays.concatenate(IV, bcWrap.wrap(cek, 0, 32)), wrapped);
        // The unwrapping cipher gets no IV, so the UKM can only come from the first 8 wrapped
        // bytes.
        Object unwrapped = init("ECB", "NoPadding", UNWRAP_MODE, KEY, A, null).engineUnwrap(wrapped, "GOST28147-89", SECRET_KEY);
        // The unwrapped key counts as the original when both encrypt IV to the same block.
        assertArrayEquals(ecb(key(cek), IV), ecb((Gost28147SecretKey) unwrapped, IV));
    }

    @Test
    public void rejectsBadPadding() throws Exception {
        // The last plaintext block decides: a PKCS#5 byte unlike the length, a length past the block, a non-zero ANSI X9.23 filler
        String[] lastBlocks = {"0102030405040505", "0102030405060709", "0102030405060703", "0102030405060700"};
        String[] paddings = {"PKCS5Padding", "PKCS5Padding", "ANSIX923Padding", "PKCS5Padding"};
        byte[] message = Hex.decode("0102030405060708090a0b0c0d");
        for (int i = 0; i < lastBlocks.length; i++) {
            Gost28147CipherSpi spi = init("CBC", paddings[i], DECRYPT_MODE, KEY, A, IV);
            // A zero block followed by the chosen block, encrypted with no padding, gives
            // ciphertext whose decrypted last block holds exactly the bad bytes.
            byte[] bad = run("CBC", "NoPadding", ENCRYPT_MODE, IV, Hex.decode("0000000000000000" + lastBlocks[i]));
            assertThrows(BadPaddingException.class, () -> spi.engineDoFinal(bad, 0, bad.length));
            // the failure leaves the cipher ready for the next message
            byte[] good = run("CBC", paddings[i], ENCRYPT_MODE, IV, message);
            assertArrayEquals(message, spi.engineDoFinal(good, 0, good.length));
        }
        // Without padding the block modes take whole blocks only, and padded ciphertext is whole blocks
        assertThrows(IllegalBlockSizeException.class, () -> run("ECB", "NoPadding", ENCRYPT_MODE, null, message));
        // Padded ciphertext must be a multiple of 8 bytes, so 13 bytes fail with a block-size
        // error, not a padding error.
        assertThrows(IllegalBlockSizeException.class, () -> run("CBC", "PKCS5Padding", DECRYPT_MODE, IV, message));
    }

    @Test
    public void rejectsWrongIvAndParameters() throws Exception {
        // ECB takes no IV (but wrapping its UKM), the other modes need one; an IV is 8 bytes; the key is a GOST key
        assertThrows(InvalidAlgorithmParameterException.class, () -> run("ECB", "NoPadding", ENCRYPT_MODE, IV, IV));
        // Wrapping is the one ECB case that needs the IV, as UKM, so null is refused.
        assertThrows(InvalidAlgorithmParameterException.class, () -> init("ECB", "NoPadding", WRAP_MODE, KEY, A, null));
        for (String mode : new String[] {"CBC", "CFB", "OFB"}) {
            assertThrows(InvalidAlgorithmParameterException.class, () -> run(mode, "NoPadding", ENCRYPT_MODE, null, IV));
        }
        // A 7-byte IV fails in the spec's constructor, before any cipher sees it.
        assertThrows(IllegalArgumentException.class, () -> new Gost28147CipherParameterSpec(A, new byte[7]));
        // Same 32 bytes and algorithm name as a valid key, but a generic SecretKeySpec is refused;
        // keys must come through the factory as in key().
        assertThrows(InvalidKeyException.class, () -> new Gost28147CipherSpi().engineInit(ENCRYPT_MODE, new SecretKeySpec(KEY, "GOST28147-89"),
                new Gost28147CipherParameterSpec(A, IV), null));

        // Wrapping only in ECB; unwrapping checks size and MAC: another KEK or an altered wrapped key is refused
        assertThrows(IllegalStateException.class, () -> init("CFB", "NoPadding", WRAP_MODE, KEY, A, IV));
        byte[] wrapped = init("ECB", "NoPadding", WRAP_MODE, KEY, A, IV).engineWrap(key(Arrays.reverse(KEY)));
        // The reversed KEY as KEK must fail the MAC check.
        assertThrows(InvalidKeyException.class, () -> init("ECB", "NoPadding", UNWRAP_MODE, Arrays.reverse(KEY), A, null).engineUnwrap(wrapped, "GOST28147-89", SECRET_KEY));
        // One unwrapping cipher serves both remaining failures.
        Gost28147CipherSpi unwrap = init("ECB", "NoPadding", UNWRAP_MODE, KEY, A, null);
        // 40 of the 44 bytes drop the 4 MAC bytes, so the size check fails.
        assertThrows(InvalidKeyException.class, () -> unwrap.engineUnwrap(Arrays.copyOf(wrapped, 40), "GOST28147-89", SECRET_KEY));
        // Byte 20 lies in the encrypted key (bytes 8 to 39), so only the MAC can catch the flipped
        // bit.
        wrapped[20] ^= 1;
        assertThrows(InvalidKeyException.class, () -> unwrap.engineUnwrap(wrapped, "GOST28147-89", SECRET_KEY));
    }
}
