/*
 * Converts between GOST R 34.10-2001 key objects and key specs for two algorithm variants. The
 * nested DH and Signature classes fix the algorithm name and OID, and the constructor hands the
 * key and spec classes to the superclass, which calls these factory hooks. Private keys built here
 * pass true for the flag that the key pair generator fills from its ephemeral setting, and they
 * get a random generator from a static accessor.
 */
package ru.meldator.crypto.gost3410;

import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.X509EncodedKeySpec;

import ru.meldator.annotations.ExcludeObfuscation;
import ru.meldator.crypto.random.ViPNetRandom;
import ru.meldator.oid.GOSTObjectIdentifiers;
import ru.meldator.oid.ObjectIdentifier;

/**
 * Фабрика ключей ГОСТ Р 34.10-2001 и Р 34.10-2001 DH.
 * 
 *
 */
@ExcludeObfuscation
public abstract class GostR341001KeyFactorySpi
        extends GostR3410ECKeyFactory<GostR341001ParamSet> {
    
    
    GostR341001KeyFactorySpi(
            final String algorithmName,
            final ObjectIdentifier algorithmIdentifier) {
        
        // Registers the public key, private key and spec classes this factory handles with the
        // superclass.
        super(
                algorithmName,
                algorithmIdentifier,
                GostR341001PublicKey.class, GostR341001PublicKeySpec.class,
                GostR341001PrivateKey.class, GostR341001PrivateKeySpec.class);
    }
    

    @Override
    final GostR3410ECPrivateKey<GostR341001ParamSet> createGostR3410ECPrivateKey(
            final GostR3410ECPrivateKeySpec<GostR341001ParamSet> privateKeySpec) 
            throws InvalidKeySpecException {
        
        return new GostR341001PrivateKey(
                algorithmName, algorithmIdentifier, true,
                privateKeySpec.getParamSet(), privateKeySpec.getD(),
                ViPNetRandom.getViPNetRandom());
    }


    @Override
    public final GostR3410ECPublicKey<GostR341001ParamSet> createGostR3410ECPublicKey(
            final X509EncodedKeySpec keySpec) throws InvalidKeySpecException {
        
        // Builds the key from the encoded bytes carried by the spec, using the same algorithm
        // name, OID and flag as the other hooks.
        return GostR341001PublicKey.fromEncoded(
                algorithmName, algorithmIdentifier, true,
                keySpec.getEncoded());
    }


    @Override
    final GostR3410ECPublicKey<GostR341001ParamSet> createGostR3410ECPublicKey(
            final GostR3410ECPublicKeySpec<GostR341001ParamSet> publicKeySpec)
            throws InvalidKeySpecException {
        
        return new GostR341001PublicKey(
                algorithmName, algorithmIdentifier, true,
                publicKeySpec.getParamSet(), publicKeySpec.getPointQ());
    }


    @Override
    GostR3410ECPublicKeySpec<GostR341001ParamSet> createGostR3410ECPublicKeySpec(
            final GostR3410ECPublicKey<GostR341001ParamSet> key,
            final Class<? extends KeySpec> keySpecClass) throws InvalidKeySpecException {
            
        // keySpecClass is not consulted; the spec is built from the key's parameter set field and
        // its point Q.
        return new GostR341001PublicKeySpec(key.paramSet, key.getPointQ());
    }
    

    @Override
    X509EncodedKeySpec createX509EncodedKeySpec(
           final GostR3410ECPublicKey<GostR341001ParamSet> key, 
           final Class<? extends KeySpec> keySpecClass) throws InvalidKeySpecException {

        // The spec wraps the key's own encoding, the same byte form that the X509EncodedKeySpec
        // hook above reads back.
        return new X509EncodedKeySpec(key.getEncoded());
    }


    /**
     * Factory bound to the DH algorithm name and its OID.
     */
    @ExcludeObfuscation
    public static final class DH extends GostR341001KeyFactorySpi {
        public DH() {
            super(
                    "GOST3410-2001DH",
                    GOSTObjectIdentifiers.id_GostR3410_2001DH);
        }
    }

    
    /**
     * Factory bound to the signature algorithm name and its OID.
     */
    @ExcludeObfuscation
    public static final class Signature extends GostR341001KeyFactorySpi {
        public Signature() {
            super(
                    "GOST3410-2001",
                    GOSTObjectIdentifiers.id_GostR3410_2001);
        }
    }
}
