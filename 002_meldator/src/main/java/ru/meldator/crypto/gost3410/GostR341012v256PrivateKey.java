/*
 * Private key for 256-bit GOST R 34.10-2012. It can be built inside the package or from an
 * encrypted key blob, and it derives its matching public key. The superclass computes Q and calls
 * createPublicInternal to wrap that point in the 256-bit public class.
 */
package ru.meldator.crypto.gost3410;

import java.math.BigInteger;

import ru.meldator.annotations.ExcludeObfuscation;
import ru.meldator.crypto.gost28147.Gost28147ParamSet;
import ru.meldator.crypto.gost28147.Gost28147SecretKey;
import ru.meldator.crypto.random.ViPNetRandom;
import ru.meldator.crypto.util.ProjectivePoint;
import ru.meldator.oid.ObjectIdentifier;

@ExcludeObfuscation
public final class GostR341012v256PrivateKey extends GostR3410ECPrivateKey<GostR341012v256ParamSet> {

    /*package*/ GostR341012v256PrivateKey(String algorithmName, ObjectIdentifier algorithmIdentifier, boolean ephemeral, GostR341012v256ParamSet paramSet, BigInteger[] d, ViPNetRandom random) {
        super(algorithmName, algorithmIdentifier, ephemeral, paramSet, d, random);
    }

    /**
     * Identifier and param set are checked for null before any decryption work is done.
     */
    public static GostR341012v256PrivateKey fromEncrypted(Gost28147ParamSet decryptionParamSet, Gost28147SecretKey decryptionKey, byte[] iv, byte[] encryptedKey, ObjectIdentifier identifier, GostR341012v256ParamSet paramSet, boolean ephemeral) {
        if (identifier == null) {
            throw new IllegalArgumentException("{identifier} is null");
        }

        if (paramSet == null) {
            throw new IllegalArgumentException("{paramSet} is null");
        }

        // Asks for 32 bytes, which is 256 bits, the same length as the param set.
        var d = getDecrypted(decryptionKey, decryptionParamSet, iv, encryptedKey, 32);

        // The algorithm name is fixed, while the identifier comes from the caller; the random
        // source is taken from the decryption key.
        return new GostR341012v256PrivateKey("GOST3410-2012-256", identifier, ephemeral, paramSet, d, decryptionKey.getRandom());
    }

    @Override
    final GostR3410ECPublicKey<GostR341012v256ParamSet> createPublicInternal(ProjectivePoint fastPointQ) {
        return new GostR341012v256PublicKey(
                algorithmName,
                algorithmIdentifier,
                ephemeral,
                paramSet,
                fastPointQ);
    }

    @Override
    public final GostR341012v256PublicKey generatePublic() {
        // Narrows the return type. The cast holds as long as the superclass builds the key through
        // createPublicInternal, which here returns this class.
        return (GostR341012v256PublicKey) super.generatePublic();
    }
}
