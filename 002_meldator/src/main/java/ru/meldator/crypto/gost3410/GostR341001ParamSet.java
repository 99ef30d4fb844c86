/*
 * Declares the fixed GOST R 34.10-2001 parameter sets as constants and keeps them in a registry
 * keyed by object identifier. Each constant is built with the public constructor and handed to
 * values.register during class initialisation. The field holds the instance that register returns.
 * The static lookups tryValueOf, valueOf and values all read that same private registry, and it is
 * only written to in this class. So a set built elsewhere with the public constructor is never
 * found by these lookups.
 */
package ru.meldator.crypto.gost3410;

import java.math.BigInteger;

import ru.meldator.annotations.ExcludeObfuscation;
import ru.meldator.crypto.ViPNetParamSet;
import ru.meldator.oid.GOSTObjectIdentifiers;
import ru.meldator.oid.ObjectIdentifier;

/**
 * GOST R 34.10-01 parameter sets.
 */
@ExcludeObfuscation
public final class GostR341001ParamSet extends GostR3410ECParamSet {

    /**
     * Static fields initialise in textual order, so this registry has to be declared before the
     * constants. Each register call below needs it already built, and moving it beneath them would
     * leave it null when the first constant registers.
     */
    private static final ViPNetParamSet.ParamSetRegistry<GostR341001ParamSet> values =
            new ViPNetParamSet.ParamSetRegistry<GostR341001ParamSet>(GostR341001ParamSet.class);

    /**
     * Each constant passes a name, an OID, then six numbers in the constructor's order p, q, a, b,
     * x, y. The long strings are parsed with radix 16, while short ones such as "7" and "2" are
     * parsed as decimal.
     */
    public static final GostR341001ParamSet Test = values.register(new GostR341001ParamSet(
            "id-GostR3410-2001-TestParamSet",
            GOSTObjectIdentifiers.id_GostR3410_2001_TestParamSet,
            new BigInteger("8000000000000000000000000000000000000000000000000000000000000431", 16),
            new BigInteger("8000000000000000000000000000000150fe8a1892976154c59cfc193accf5b3", 16),
            new BigInteger("7"),
            new BigInteger("5fbff498aa938ce739b8e022fbafef40563f6e6a3472fc2a514c0ce9dae23b7e", 16),
            new BigInteger("2"),
            new BigInteger("08e2a8a0e65147d4bd6316030e16d19c85c97f0a9ca267122b96abbcea7e8fc8", 16)
    ));

    public static final GostR341001ParamSet CryptoPro_A = values.register(new GostR341001ParamSet(
            "id-GostR3410-2001-CryptoPro-A-ParamSet",
            GOSTObjectIdentifiers.id_GostR3410_2001_CryptoPro_A_ParamSet,
            new BigInteger("fffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffd97", 16),
            new BigInteger("ffffffffffffffffffffffffffffffff6c611070995ad10045841b09b761b893", 16),
            new BigInteger("fffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffd94", 16),
            new BigInteger("166"),
            BigInteger.ONE,
            new BigInteger("8d91e471e0989cda27df505a453f2b7635294f2ddf23e3b122acc99c9e9f1e14", 16)
    ));

    public static final GostR341001ParamSet CryptoPro_B = values.register(new GostR341001ParamSet(
            "id-GostR3410-2001-CryptoPro-B-ParamSet",
            GOSTObjectIdentifiers.id_GostR3410_2001_CryptoPro_B_ParamSet,
            new BigInteger("8000000000000000000000000000000000000000000000000000000000000c99", 16),
            new BigInteger("800000000000000000000000000000015f700cfff1a624e5e497161bcc8a198f", 16),
            new BigInteger("8000000000000000000000000000000000000000000000000000000000000c96", 16),
            new BigInteger("3e1af419a269a5f866a7d3c25c3df80ae979259373ff2b182f49d4ce7e1bbc8b", 16),
            BigInteger.ONE,
            new BigInteger("3fa8124359f96680b83d1c3eb2c070e5c545c9858d03ecfb744bf8d717717efc", 16)
    ));

    /**
     * Mixes both kinds of literal: the b argument is the decimal string "32858", and x is
     * BigInteger.ZERO, where the sets above use ONE or the decimal 2.
     */
    public static final GostR341001ParamSet CryptoPro_C = values.register(new GostR341001ParamSet(
            "id-GostR3410-2001-CryptoPro-C-ParamSet",
            GOSTObjectIdentifiers.id_GostR3410_2001_CryptoPro_C_ParamSet,
            new BigInteger("9b9f605f5a858107ab1ec85e6b41c8aacf846e86789051d37998f7b9022d759b", 16),
            new BigInteger("9b9f605f5a858107ab1ec85e6b41c8aa582ca3511eddfb74f02f3a6598980bb9", 16),
            new BigInteger("9b9f605f5a858107ab1ec85e6b41c8aacf846e86789051d37998f7b9022d7598", 16),
            new BigInteger("32858"),
            BigInteger.ZERO,
            new BigInteger("41ece55743711a8c3cbf3783cd08c0ee4d4dc440d4641a8f366e550dfdb3bb67", 16)
    ));

    /**
     * Carries exactly the same six numbers as CryptoPro_A, but it is a distinct instance with its
     * own name and OID.
     */
    public static final GostR341001ParamSet CryptoPro_XchA = values.register(new GostR341001ParamSet(
            "id-GostR3410-2001-CryptoPro-XchA-ParamSet",
            GOSTObjectIdentifiers.id_GostR3410_2001_CryptoPro_XchA_ParamSet,
            new BigInteger("fffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffd97", 16),
            new BigInteger("ffffffffffffffffffffffffffffffff6c611070995ad10045841b09b761b893", 16),
            new BigInteger("fffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffd94", 16),
            new BigInteger("166"),
            BigInteger.ONE,
            new BigInteger("8d91e471e0989cda27df505a453f2b7635294f2ddf23e3b122acc99c9e9f1e14", 16)
    ));

    /**
     * Carries exactly the same six numbers as CryptoPro_C, but it is a distinct instance with its
     * own name and OID.
     */
    public static final GostR341001ParamSet CryptoPro_XchB = values.register(new GostR341001ParamSet(
            "id-GostR3410-2001-CryptoPro-XchB-ParamSet",
            GOSTObjectIdentifiers.id_GostR3410_2001_CryptoPro_XchB_ParamSet,
            new BigInteger("9b9f605f5a858107ab1ec85e6b41c8aacf846e86789051d37998f7b9022d759b", 16),
            new BigInteger("9b9f605f5a858107ab1ec85e6b41c8aa582ca3511eddfb74f02f3a6598980bb9", 16),
            new BigInteger("9b9f605f5a858107ab1ec85e6b41c8aacf846e86789051d37998f7b9022d7598", 16),
            new BigInteger("32858"),
            BigInteger.ZERO,
            new BigInteger("41ece55743711a8c3cbf3783cd08c0ee4d4dc440d4641a8f366e550dfdb3bb67", 16)
    ));

    /**
     * Because the constructor is public, callers can build sets outside the registry, but such
     * instances are not returned by tryValueOf, valueOf or values().
     */
    public GostR341001ParamSet(
            String name,
            ObjectIdentifier identifier,
            BigInteger p,
            BigInteger q,
            BigInteger a,
            BigInteger b,
            BigInteger x,
            BigInteger y) {
        // The size argument is fixed at 256, so every instance of this class carries that value
        // whatever numbers are passed. The numbers themselves are not checked in this constructor.
        super(name, identifier, 256, p, q, a, b, x, y);
    }

    /**
     * Looks for the parameter set using its OID.
     *
     * @param identifier the OID.
     * @return the constant or {@code null} if parameter set not found.
     */
    public static GostR341001ParamSet tryValueOf(ObjectIdentifier identifier) {
        // A null result means no registered set has this OID. GostR341001PublicKey.fromEncoded
        // turns that null into an InvalidKeySpecException.
        return values.get(identifier);
    }

    /**
     * Obtains the parameter set using its OID.
     *
     * @param identifier the OID.
     * @return the constant.
     */
    public static GostR341001ParamSet valueOf(ObjectIdentifier identifier) {
        // Uses the registry's require rather than get, for callers that expect the OID to be
        // registered. tryValueOf is the variant to use when the set may be absent.
        return values.require(identifier);
    }

    /**
     * Obtains all defined parameter sets.
     *
     * @return the array containing constants for all defined parameter sets.
     */
    public static GostR341001ParamSet[] values() {
        // Returns whatever the registry's values() yields for the constants registered above.
        // Whether the array is shared or freshly built is decided by the registry.
        return values.values();
    }
}
