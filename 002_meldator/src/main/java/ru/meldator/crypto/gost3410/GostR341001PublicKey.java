/*
 * Holds a GOST R 34.10-2001 public key as a curve point and converts it to and from an X.509
 * SubjectPublicKeyInfo encoding. fromEncoded decodes the outer structure, checks the algorithm
 * OID, the parameter block and its three parameter-set fields, then decodes the inner key bytes
 * into a point. getEncoded builds the same structure in the other direction. Both sides use a
 * 64-byte key block holding X then Y, each 32 bytes little-endian. getEncoded emits exactly the
 * digest set that fromEncoded demands and no cipher set, so a key with a registered parameter set
 * passes those checks when decoded under the same algorithm OID.
 */
package ru.meldator.crypto.gost3410;

import java.io.IOException;
import java.security.spec.ECPoint;
import java.security.spec.InvalidKeySpecException;

import ru.meldator.annotations.ExcludeObfuscation;
import ru.meldator.asn1.Asn1;
import ru.meldator.asn1.gost.GostR341001PublicKeyParameters;
import ru.meldator.asn1.x509.AlgorithmIdentifier;
import ru.meldator.asn1.x509.SubjectPublicKeyInfo;
import ru.meldator.common.util.ByteOrder;
import ru.meldator.crypto.util.ProjectivePoint;
import ru.meldator.oid.GOSTObjectIdentifiers;
import ru.meldator.oid.ObjectIdentifier;

@ExcludeObfuscation
public final class GostR341001PublicKey
        extends GostR3410ECPublicKey<GostR341001ParamSet> {

    GostR341001PublicKey(
            String algorithmName,
            ObjectIdentifier algorithmIdentifier,
            boolean ephemeral,
            GostR341001ParamSet paramSet,
            ECPoint pointQ) {
        super(algorithmName, algorithmIdentifier, ephemeral, paramSet, pointQ);
    }

    /**
     * GostR341001PrivateKey.createPublicInternal uses this constructor to wrap the ProjectivePoint
     * it derives. The ECPoint constructor above serves fromEncoded and the self-tests.
     */
    GostR341001PublicKey(
            String algorithmName,
            ObjectIdentifier algorithmIdentifier,
            boolean ephemeral,
            GostR341001ParamSet paramSet,
            ProjectivePoint fastPointQ) {
        super(algorithmName, algorithmIdentifier, ephemeral, paramSet, fastPointQ);
    }

    static GostR341001PublicKey fromEncoded(
            String algorithmName,
            ObjectIdentifier algorithmIdentifier,
            boolean ephemeral,
            byte[] keyBits) throws InvalidKeySpecException {

        SubjectPublicKeyInfo subjectPublicKeyInfo;
        try {
            subjectPublicKeyInfo = Asn1.decode(keyBits, SubjectPublicKeyInfo.class);
        } catch (IOException e) {
            throw new InvalidKeySpecException(e);
        }

        AlgorithmIdentifier algorithm = subjectPublicKeyInfo.getAlgorithm();
        // The expected OID comes from the caller, not from the encoding, so an encoding under any
        // other OID, even another GOST one, is refused.
        if (!algorithmIdentifier.equals(algorithm.getIdentifier())) {
            throw new InvalidKeySpecException(String.format("unsupported key algorithm %s", algorithm.getIdentifier()));
        }

        byte[] parametersBits = algorithm.getParameters();
        if (parametersBits == null) {
            throw new InvalidKeySpecException("key algorithm parameters missing");
        }

        GostR341001PublicKeyParameters parameters;
        try {
            parameters = Asn1.decode(parametersBits, GostR341001PublicKeyParameters.class);
        } catch (IOException e) {
            throw new InvalidKeySpecException(e);
        }

        GostR341001ParamSet paramSet = GostR341001ParamSet.tryValueOf(parameters.getPublicKeyParamSet());
        if (paramSet == null) {
            throw new InvalidKeySpecException(
                    String.format("key parameters specify unsupported signature param set %s",
                            parameters.getPublicKeyParamSet()));
        }
        // The digest set must be exactly id_GostR3411_94_CryptoProParamSet and no encryption set
        // may be present. Any other combination is rejected rather than ignored.
        if (!GOSTObjectIdentifiers.id_GostR3411_94_CryptoProParamSet.equals(parameters.getDigestParamSet())) {
            throw new InvalidKeySpecException(
                    String.format("key parameters specify unexpected digest param set %s",
                            parameters.getDigestParamSet()));
        }
        if (parameters.getEncryptionParamSet() != null) {
            throw new InvalidKeySpecException(
                    String.format("key parameters specify unexpected cipher param set %s",
                            parameters.getEncryptionParamSet()));
        }

        ru.meldator.asn1.gost.GostR341001PublicKey publicKey;
        try {
            publicKey = Asn1.decode(subjectPublicKeyInfo.getKey(), ru.meldator.asn1.gost.GostR341001PublicKey.class);
        } catch (IOException e) {
            throw new InvalidKeySpecException(e);
        }

        // keyBytes is split so that bytes 0–31 give X and bytes 32–63 give Y, each read
        // little-endian. For example, a first byte 01 followed by 31 zero bytes gives X = 1.
        byte[] keyBytes = publicKey.getKey();
        return new GostR341001PublicKey(
                algorithmName,
                algorithmIdentifier,
                ephemeral,
                paramSet,
                new ECPoint(
                        ByteOrder.LittleEndian.bytesToBigInteger(keyBytes, 0, 32),
                        ByteOrder.LittleEndian.bytesToBigInteger(keyBytes, 32, 32)));
    }

    @Override
    public final byte[] getEncoded() {
        checkDisposed();

        // Mirrors fromEncoded: X goes into bytes 0–31 and Y into bytes 32–63, least significant
        // byte first. So X = 1 is written as 01 followed by 31 zero bytes.
        byte[] key = new byte[64];
        ByteOrder.LittleEndian.bigIntegerToBytes(getPointQ().getAffineX(), key, 0, 32);
        ByteOrder.LittleEndian.bigIntegerToBytes(getPointQ().getAffineY(), key, 32, 32);

        try {
            return Asn1.encode(new SubjectPublicKeyInfo(
                    new AlgorithmIdentifier(
                            getAlgorithmIdentifier(),
                            Asn1.encode(new GostR341001PublicKeyParameters(
                                    getParamSet().getIdentifier(),
                                    GOSTObjectIdentifiers.id_GostR3411_94_CryptoProParamSet))),
                    Asn1.encode(new ru.meldator.asn1.gost.GostR341001PublicKey(key))));
        } catch (IOException e) {
            // Key.getEncoded declares no checked exception, so an IOException from encoding these
            // self-built structures is rethrown as an AssertionError.
            throw new AssertionError(e);
        }
    }

    @Override
    public final String getFormat() {
        return "X.509";
    }
}
