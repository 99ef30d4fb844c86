/*
 * Binds a GostR341012v256ParamSet and the public point Q by passing both unchanged to
 * GostR3410ECPublicKeySpec, whose type argument limits it to that family of sets.
 */
package ru.meldator.crypto.gost3410;

import java.security.spec.ECPoint;

import ru.meldator.annotations.ExcludeObfuscation;

/**
 * Public key spec for the GostR341012v256ParamSet parameter sets.
 */
@ExcludeObfuscation
public final class GostR341012v256PublicKeySpec extends GostR3410ECPublicKeySpec<GostR341012v256ParamSet> {

    public GostR341012v256PublicKeySpec(GostR341012v256ParamSet paramSet, ECPoint pointQ) {
        super(paramSet, pointQ);
    }
}
