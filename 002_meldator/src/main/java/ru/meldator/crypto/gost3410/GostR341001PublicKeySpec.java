package ru.meldator.crypto.gost3410;

import java.security.spec.ECPoint;

import ru.meldator.annotations.ExcludeObfuscation;

/**
 * Public key spec for the GostR341001ParamSet parameter sets.
 */
@ExcludeObfuscation
public final class GostR341001PublicKeySpec extends GostR3410ECPublicKeySpec<GostR341001ParamSet> {

    public GostR341001PublicKeySpec(GostR341001ParamSet paramSet, ECPoint pointQ) {
        super(paramSet, pointQ);
    }
}
