/*
 * Calls the library's GOST engine methods directly rather than through a JCA provider. It hashes
 * the message with the 256-bit digest, derives a key from a password, encrypts in CBC mode with
 * PKCS5 padding under a random IV and the CryptoPro_A parameter set, then decrypts with the same
 * key and spec to show the round trip.
 */
import java.nio.charset.StandardCharsets;
import java.util.HexFormat;

import javax.crypto.Cipher;

import ru.meldator.crypto.gost28147.Gost28147CipherParameterSpec;
import ru.meldator.crypto.gost28147.Gost28147CipherSpi;
import ru.meldator.crypto.gost28147.Gost28147ParamSet;
import ru.meldator.crypto.gost28147.Gost28147PasswordKeySpec;
import ru.meldator.crypto.gost28147.Gost28147SecretKey;
import ru.meldator.crypto.gost28147.Gost28147SecretKeyFactorySpi;
import ru.meldator.crypto.gost3411.GostR341112v256Spi;
import ru.meldator.crypto.random.ViPNetRandom;

/** Hashes a string with GOST R 34.11-2012 (256) and encrypts it with GOST 28147-89 (CBC) under a password key. */
public class DigestExample {
    public static void main(String[] args) throws Exception {
        // The first argument, if any, replaces the default sentence; either way it is hashed and
        // encrypted as UTF-8 bytes.
        byte[] message = (args.length > 0 ? args[0] : "Съешь же ещё этих мягких французских булок").getBytes(StandardCharsets.UTF_8);

        GostR341112v256Spi digest = new GostR341112v256Spi();
        digest.engineUpdate(message, 0, message.length);
        System.out.println("GOST R 34.11-2012 (256): " + HexFormat.of().formatHex(digest.engineDigest()));

        Gost28147SecretKey key = new Gost28147SecretKeyFactorySpi().engineGenerateSecret(new Gost28147PasswordKeySpec("пароль".toCharArray()));
        // GOST 28147-89 has a 64-bit block, so the CBC IV is 8 bytes.
        byte[] iv = new byte[8];
        ViPNetRandom.getViPNetRandom().nextSynchroBytes(iv);
        Gost28147CipherParameterSpec spec = new Gost28147CipherParameterSpec(Gost28147ParamSet.CryptoPro_A, iv);
        Gost28147CipherSpi cipher = new Gost28147CipherSpi();
        cipher.engineSetMode("CBC");
        cipher.engineSetPadding("PKCS5Padding");
        cipher.engineInit(Cipher.ENCRYPT_MODE, key, spec, null);
        byte[] encrypted = cipher.engineDoFinal(message, 0, message.length);
        System.out.println("GOST 28147-89 CBC:       " + HexFormat.of().formatHex(encrypted));

        // Decryption reuses the same spec, because CBC needs the IV used for encryption.
        cipher.engineInit(Cipher.DECRYPT_MODE, key, spec, null);
        System.out.println("decrypted:               " + new String(cipher.engineDoFinal(encrypted, 0, encrypted.length), StandardCharsets.UTF_8));
    }
}
