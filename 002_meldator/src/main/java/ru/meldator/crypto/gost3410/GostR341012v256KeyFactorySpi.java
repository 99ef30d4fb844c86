/*
 * Maps key specifications to 256-bit GOST R 34.10-2012 key objects and back, for key factory use.
 * The superclass receives the algorithm name, its identifier and the four concrete key and spec
 * classes, then calls the overrides below. Private and public specs first pass a param-set length
 * check. X.509-encoded public keys go to the public key's own decoder, which checks that data
 * against this factory's algorithm identifier. Every key built here gets true for the ephemeral
 * flag.
 */
package ru.meldator.crypto.gost3410;

import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.X509EncodedKeySpec;

import ru.meldator.annotations.ExcludeObfuscation;
import ru.meldator.crypto.random.ViPNetRandom;
import ru.meldator.oid.TK26ObjectIdentifiers;

@ExcludeObfuscation
public final class GostR341012v256KeyFactorySpi extends GostR3410ECKeyFactory<GostR341012v256ParamSet> {

    /**
     * Bit length a spec's param set must report, compared in both spec-based create methods.
     */
    private final int keyLength;

    public GostR341012v256KeyFactorySpi() {
        super("GOST3410-2012-256",
                TK26ObjectIdentifiers.id_tc26_gost3410_12_256,
                GostR341012v256PublicKey.class,
                GostR341012v256PublicKeySpec.class,
                GostR341012v256PrivateKey.class,
                GostR341012v256PrivateKeySpec.class);
        keyLength = 256;
    }

    @Override
    final GostR3410ECPrivateKey<GostR341012v256ParamSet> createGostR3410ECPrivateKey(GostR3410ECPrivateKeySpec<GostR341012v256ParamSet> keySpec) throws InvalidKeySpecException {
        // A param set whose getLength() is not 256, for example 512, is rejected before any key
        // object is built.
        if (keySpec.getParamSet().getLength() != keyLength) {
            throw new InvalidKeySpecException(String.format("factory requires key specification with %d-bit param set", keyLength));
        }

        // The ViPNetRandom from getViPNetRandom() is handed to the new private key, and the key
        // keeps it.
        return new GostR341012v256PrivateKey(
                algorithmName,
                algorithmIdentifier,
                true,
                keySpec.getParamSet(),
                keySpec.getD(),
                ViPNetRandom.getViPNetRandom());
    }

    /**
     * Param set, digest and cipher checks happen inside fromEncoded, so this method adds no checks
     * of its own.
     */
    @Override
    public final GostR3410ECPublicKey<GostR341012v256ParamSet> createGostR3410ECPublicKey(X509EncodedKeySpec keySpec) throws InvalidKeySpecException {
        return GostR341012v256PublicKey.fromEncoded(
                algorithmName,
                algorithmIdentifier,
                true,
                keySpec.getEncoded());
    }

    @Override
    final GostR3410ECPublicKey<GostR341012v256ParamSet> createGostR3410ECPublicKey(GostR3410ECPublicKeySpec<GostR341012v256ParamSet> keySpec) throws InvalidKeySpecException {
        // Same length rule as for private specs, so a public key can never carry a param set of
        // another size.
        if (keySpec.getParamSet().getLength() != keyLength) {
            throw new InvalidKeySpecException(String.format("factory requires key specification with %d-bit param set", keyLength));
        }

        return new GostR341012v256PublicKey(
                algorithmName,
                algorithmIdentifier,
                true,
                keySpec.getParamSet(),
                keySpec.getPointQ());
    }

    @Override
    final GostR3410ECPublicKeySpec<GostR341012v256ParamSet> createGostR3410ECPublicKeySpec(
            GostR3410ECPublicKey<GostR341012v256ParamSet> key,
            Class<? extends KeySpec> keySpecClass) {
        // The result is built from the key's param set and point Q only.
        return new GostR341012v256PublicKeySpec(key.paramSet, key.getPointQ());
    }
}
