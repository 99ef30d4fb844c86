/*
 * Makes 256-bit GOST R 34.10-2012 key pairs. The superclass gets the algorithm name, its
 * identifier and the accepted parameter-spec class, and calls back here for checks and key
 * construction. It checks a parameter spec, then wraps the raw scalar and point it produces in the
 * concrete key classes.
 */
package ru.meldator.crypto.gost3410;

import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.ECPoint;

import ru.meldator.annotations.ExcludeObfuscation;
import ru.meldator.oid.TK26ObjectIdentifiers;

@ExcludeObfuscation
public final class GostR341012v256KeyPairGeneratorSpi extends GostR3410ECKeyPairGenerator<GostR341012v256ParamSet> {

    /**
     * Bit length that checkParameterSpec demands of the spec's param set.
     */
    private final int keyLength;

    public GostR341012v256KeyPairGeneratorSpi() {
        super("GOST3410-2012-256",
                TK26ObjectIdentifiers.id_tc26_gost3410_12_256,
                GostR341012v256KeyPairGeneratorParameterSpec.class);
        keyLength = 256;
    }

    @Override
    final void checkParameterSpec(GostR3410ECKeyPairGeneratorParameterSpec<? extends GostR341012v256ParamSet> parameterSpec) throws InvalidAlgorithmParameterException {
        // A spec with a param set of another length fails here with
        // InvalidAlgorithmParameterException.
        if (parameterSpec.getParamSet().getLength() != keyLength) {
            throw new InvalidAlgorithmParameterException(String.format("generator requires parameter specification with %d-bit param set", keyLength));
        }
    }

    @Override
    final PrivateKey createPrivateKey(BigInteger[] d) {
        // Takes the generator's inherited ephemeral flag, param set and random source, so both
        // halves of a pair share them.
        return new GostR341012v256PrivateKey(algorithmName, algorithmIdentifier, ephemeral, paramSet, d, random);
    }

    @Override
    final PublicKey createPublicKey(ECPoint pointQ) {
        // Uses the same inherited ephemeral flag and param set as createPrivateKey, so the public
        // half matches its private key.
        return new GostR341012v256PublicKey(algorithmName, algorithmIdentifier, ephemeral, paramSet, pointQ);
    }
}
