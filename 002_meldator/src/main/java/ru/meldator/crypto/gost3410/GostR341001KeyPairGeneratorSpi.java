/*
 * Generates GOST R 34.10-2001 key pairs for the DH and signature variants. The methods here are
 * hooks for the superclass, which is given the accepted parameter spec class. They wrap generated
 * values with the inherited algorithm name, OID, ephemeral flag, parameter set and random
 * generator.
 */
package ru.meldator.crypto.gost3410;

import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.ECPoint;

import ru.meldator.annotations.ExcludeObfuscation;
import ru.meldator.oid.GOSTObjectIdentifiers;
import ru.meldator.oid.ObjectIdentifier;

/**
 * Генератор ключей ГОСТ Р 34.10-2001 и Р 34.10-2001 DH.
 * 
 *
 */
@ExcludeObfuscation
public abstract class GostR341001KeyPairGeneratorSpi
        extends GostR3410ECKeyPairGenerator<GostR341001ParamSet> {
    
    
    GostR341001KeyPairGeneratorSpi(
            final String algorithmName,
            final ObjectIdentifier algorithmIdentifier) {
        
        super(algorithmName, algorithmIdentifier,
                GostR341001KeyPairGeneratorParameterSpec.class);
    }
    

    /**
     * Accepts any parameter spec of the expected type; nothing is checked beyond what the
     * superclass does.
     */
    @Override
    final void checkParameterSpec(
            GostR3410ECKeyPairGeneratorParameterSpec<? extends GostR341001ParamSet> parameterSpec)
            throws InvalidAlgorithmParameterException {
       // Нет дополнительных проверок
    }


    /**
     * The array d is passed on unchanged to the private key together with the generator's random
     * source.
     */
    @Override
    final PrivateKey createPrivateKey(BigInteger[] d) {
        return new GostR341001PrivateKey(
                algorithmName, algorithmIdentifier, ephemeral, paramSet, d, random);
    }


    @Override
    final PublicKey createPublicKey(ECPoint Q) {
        return new GostR341001PublicKey(
                algorithmName, algorithmIdentifier, ephemeral, paramSet, Q);
    }


    /**
     * Generator bound to the DH algorithm name and its OID.
     */
    @ExcludeObfuscation
    public static final class DH extends GostR341001KeyPairGeneratorSpi {
        public DH() {
            super(
                    "GOST3410-2001DH",
                    GOSTObjectIdentifiers.id_GostR3410_2001DH);
        }
    }


    @ExcludeObfuscation
   public static final class Signature extends GostR341001KeyPairGeneratorSpi {
        public Signature() {
            super(
                    "GOST3410-2001",
                    GOSTObjectIdentifiers.id_GostR3410_2001);
        }
    }
}
