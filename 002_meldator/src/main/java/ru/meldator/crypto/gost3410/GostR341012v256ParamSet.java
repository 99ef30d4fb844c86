/*
 * Holds the curve parameter sets accepted for 256-bit GOST R 34.10-2012 keys. Each constant is
 * rebuilt from a GostR341001ParamSet with its length fixed at 256, then registered. Key and
 * signature classes look the sets up here by object identifier.
 */
package ru.meldator.crypto.gost3410;

import java.math.BigInteger;

import ru.meldator.annotations.ExcludeObfuscation;
import ru.meldator.crypto.ViPNetParamSet;
import ru.meldator.oid.ObjectIdentifier;

@ExcludeObfuscation
public final class GostR341012v256ParamSet extends GostR3410ECParamSet {

    /**
     * This field must stay above the constants: static fields start in source order, so a constant
     * placed earlier would call register on a null registry.
     */
    private static final ViPNetParamSet.ParamSetRegistry<GostR341012v256ParamSet> values = new ViPNetParamSet.ParamSetRegistry<>(GostR341012v256ParamSet.class);

    /**
     * Each constant copies its GostR341001ParamSet counterpart, keeping that set's name and
     * identifier.
     */
    public static final GostR341012v256ParamSet Test = values.register(convert(GostR341001ParamSet.Test));

    public static final GostR341012v256ParamSet CryptoPro_A = values.register(convert(GostR341001ParamSet.CryptoPro_A));
    public static final GostR341012v256ParamSet CryptoPro_B = values.register(convert(GostR341001ParamSet.CryptoPro_B));
    public static final GostR341012v256ParamSet CryptoPro_C = values.register(convert(GostR341001ParamSet.CryptoPro_C));

    public static final GostR341012v256ParamSet CryptoPro_XchA = values.register(convert(GostR341001ParamSet.CryptoPro_XchA));
    public static final GostR341012v256ParamSet CryptoPro_XchB = values.register(convert(GostR341001ParamSet.CryptoPro_XchB));

    /**
     * Passes 256 as the length, which is the value that the factory, generator and signature
     * length checks compare against.
     */
    public GostR341012v256ParamSet(String name, ObjectIdentifier identifier, BigInteger p, BigInteger q, BigInteger a, BigInteger b, BigInteger x, BigInteger y) {
        super(name, identifier, 256, p, q, a, b, x, y);
    }

    /**
     * Copies the identifier unchanged, so a lookup with a 2001 set's identifier finds the matching
     * 256-bit set.
     */
    private static GostR341012v256ParamSet convert(GostR341001ParamSet paramSet) {
        return new GostR341012v256ParamSet(
                paramSet.getName(),
                paramSet.getIdentifier(),
                paramSet.getP(),
                paramSet.getQ(),
                paramSet.getA(),
                paramSet.getB(),
                paramSet.getX(),
                paramSet.getY());
    }

    /**
     * GostR341012v256PublicKey.fromEncoded turns a null result from here into an
     * unsupported-param-set error.
     */
    public static GostR341012v256ParamSet tryValueOf(ObjectIdentifier identifier) {
        return values.get(identifier);
    }

    public static GostR341012v256ParamSet valueOf(ObjectIdentifier identifier) {
        return values.require(identifier);
    }

    public static GostR341012v256ParamSet[] values() {
        return values.values();
    }
}
