package ru.meldator.crypto.gost3410;

import java.math.BigInteger;

import ru.meldator.annotations.ExcludeObfuscation;
import ru.meldator.crypto.gost28147.Gost28147ParamSet;
import ru.meldator.crypto.gost28147.Gost28147SecretKey;
import ru.meldator.crypto.random.ViPNetRandom;
import ru.meldator.crypto.util.ProjectivePoint;
import ru.meldator.oid.GOSTObjectIdentifiers;
import ru.meldator.oid.ObjectIdentifier;

/**
 * GOST R 34.10-2001 private key whose scalar d is held as a BigInteger array; the public key is
 * derived from it.
 */
@ExcludeObfuscation
public final class GostR341001PrivateKey
        extends GostR3410ECPrivateKey<GostR341001ParamSet> {

    GostR341001PrivateKey(
            String algorithmName,
            ObjectIdentifier algorithmIdentifier,
            boolean ephemeral,
            GostR341001ParamSet paramSet,
            BigInteger[] d,
            ViPNetRandom random) {
        super(algorithmName, algorithmIdentifier, ephemeral, paramSet, d, random);
    }

    /**
     * Decrypts encrypted private key and creates key instance.
     *
     * @param decryptionParamSet the GOST28147 parameter set to use for decryption.
     * @param decryptionKey      the GOST28147 key for decryption.
     * @param iv                 the IV.
     * @param encryptedD         the encrypted private key.
     * @param identifier         the key algorithm OID.
     * @param paramSet           the key parameter set.
     * @param ephemeral          the ephemeral state.
     * @return the key.
     * @throws IllegalArgumentException if {@code identifier} or {@code paramSet} is {@code null}.
     */
    public static GostR341001PrivateKey fromEncrypted(
            Gost28147ParamSet decryptionParamSet,
            Gost28147SecretKey decryptionKey,
            byte[] iv,
            byte[] encryptedD,
            ObjectIdentifier identifier,
            GostR341001ParamSet paramSet,
            boolean ephemeral) {
        // Both arguments are checked before anything is decrypted, so a bad call fails without
        // touching the encrypted bytes.
        if (identifier == null) {
            throw new IllegalArgumentException("{identifier} is null");
        }
        if (paramSet == null) {
            throw new IllegalArgumentException("{paramSet} is null");
        }

        // Decrypts 32 bytes of key material, which matches the 256-bit size of every set in
        // GostR341001ParamSet.
        BigInteger[] d = getDecrypted(decryptionKey,
                decryptionParamSet,
                iv,
                encryptedD,
                32);

        // Only the DH OID gives the name "GOST3410-2001DH"; every other OID gets "GOST3410-2001".
        // The new key reuses the decryption key's random source.
        return new GostR341001PrivateKey(
                GOSTObjectIdentifiers.id_GostR3410_2001DH.equals(identifier) ? "GOST3410-2001DH" : "GOST3410-2001",
                identifier,
                ephemeral,
                paramSet,
                d,
                decryptionKey.getRandom());
    }

    /**
     * The derived public key copies this key's algorithm name, OID, ephemeral flag and parameter
     * set.
     */
    @Override
    final GostR3410ECPublicKey<GostR341001ParamSet> createPublicInternal(ProjectivePoint fastPointQ) {
        return new GostR341001PublicKey(
                algorithmName,
                algorithmIdentifier,
                ephemeral,
                paramSet,
                fastPointQ);
    }

    @Override
    public final GostR341001PublicKey generatePublic() {
        // The cast holds as long as the parent builds the key through createPublicInternal, which
        // here only returns GostR341001PublicKey.
        return (GostR341001PublicKey) super.generatePublic();
    }
}
