/*
 * Private-key spec for GOST R 34.10-2001 that fixes the parameter-set type to GostR341001ParamSet
 * and makes the public-spec factory produce a matching GostR341001PublicKeySpec from a point.
 */
package ru.meldator.crypto.gost3410;

import java.math.BigInteger;
import java.security.spec.ECPoint;

import ru.meldator.annotations.ExcludeObfuscation;

@ExcludeObfuscation
public final class GostR341001PrivateKeySpec
        extends GostR3410ECPrivateKeySpec<GostR341001ParamSet> {

    /**
     * Creates spec instance.
     *
     * @param paramSet the parameter set.
     * @param d        the private key.
     */
    public GostR341001PrivateKeySpec(GostR341001ParamSet paramSet, BigInteger d) {
        super(paramSet, d);
    }

    @Override
    final GostR3410ECPublicKeySpec<GostR341001ParamSet> createPublicInternal(ECPoint pointQ) {
        return new GostR341001PublicKeySpec(
                paramSet,
                pointQ);
    }

    @Override
    public final GostR341001PublicKeySpec generatePublic() {
        // The cast holds when the superclass result comes from createPublicInternal, which here
        // always returns a GostR341001PublicKeySpec.
        return (GostR341001PublicKeySpec) super.generatePublic();
    }
}
