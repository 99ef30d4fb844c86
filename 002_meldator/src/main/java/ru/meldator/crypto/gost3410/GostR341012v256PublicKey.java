/*
 * Public key for 256-bit GOST R 34.10-2012, holding point Q on a registered param set. It encodes
 * to and decodes from an X.509 SubjectPublicKeyInfo. The key bits are X then Y, each 32 bytes
 * little-endian, 64 bytes in all. The algorithm parameters carry the param-set identifier and the
 * GOST R 34.11-2012 256-bit digest identifier. fromEncoded accepts exactly the layout that
 * getEncoded writes, so the two form a round trip.
 */
package ru.meldator.crypto.gost3410;

import java.io.IOException;
import java.security.spec.ECPoint;
import java.security.spec.InvalidKeySpecException;

import ru.meldator.annotations.ExcludeObfuscation;
import ru.meldator.asn1.Asn1;
import ru.meldator.asn1.gost.GostR341012v256PublicKeyParameters;
import ru.meldator.asn1.x509.AlgorithmIdentifier;
import ru.meldator.asn1.x509.SubjectPublicKeyInfo;
import ru.meldator.common.util.ByteOrder;
import ru.meldator.crypto.util.ProjectivePoint;
import ru.meldator.oid.ObjectIdentifier;
import ru.meldator.oid.TK26ObjectIdentifiers;

@ExcludeObfuscation
public final class GostR341012v256PublicKey extends GostR3410ECPublicKey<GostR341012v256ParamSet> {

    /*package*/ GostR341012v256PublicKey(String algorithmName, ObjectIdentifier algorithmIdentifier, boolean ephemeral, GostR341012v256ParamSet paramSet, ECPoint pointQ) {
        super(algorithmName, algorithmIdentifier, ephemeral, paramSet, pointQ);
    }

    /*package*/ GostR341012v256PublicKey(String algorithmName, ObjectIdentifier algorithmIdentifier, boolean ephemeral, GostR341012v256ParamSet paramSet, ProjectivePoint fastPointQ) {
        // Keeps the projective form, as produced by private-key derivation, instead of requiring
        // affine coordinates.
        super(algorithmName, algorithmIdentifier, ephemeral, paramSet, fastPointQ);
    }

    /*package*/ static GostR341012v256PublicKey fromEncoded(String algorithmName, ObjectIdentifier algorithmIdentifier, boolean ephemeral, byte[] encoded) throws InvalidKeySpecException {
        try {
            // Any ASN.1 IOException from this block ends up as InvalidKeySpecException in the
            // catch.
            var publicKeyInfo = Asn1.decode(encoded, SubjectPublicKeyInfo.class);

            var algorithm = publicKeyInfo.getAlgorithm();

            // The encoded algorithm must equal the identifier passed in by the factory, so data
            // with another algorithm identifier is rejected even if the layout parses.
            if (!algorithmIdentifier.equals(algorithm.getIdentifier())) {
                throw new InvalidKeySpecException(String.format("unsupported key algorithm %s", algorithm.getIdentifier()));
            }

            var algorithmParameters = algorithm.getParameters();

            if (algorithmParameters == null) {
                throw new InvalidKeySpecException("key algorithm parameters missing");
            }

            var parameters = Asn1.decode(algorithmParameters, GostR341012v256PublicKeyParameters.class);

            var paramSet = GostR341012v256ParamSet.tryValueOf(parameters.getPublicKeyParamSet());

            if (paramSet == null) {
                throw new InvalidKeySpecException(String.format("key parameters specify unsupported signature param set %s", parameters.getPublicKeyParamSet()));
            }

            // Only the 256-bit GOST R 34.11-2012 digest identifier is accepted, which is the one
            // getEncoded writes.
            if (!TK26ObjectIdentifiers.id_tc26_gost3411_12_256.equals(parameters.getDigestParamSet())) {
                throw new InvalidKeySpecException(String.format("key parameters specify unexpected digest param set %s", parameters.getDigestParamSet()));
            }

            // A cipher param set must be absent, because getEncoded never writes one.
            if (parameters.getEncryptionParamSet() != null) {
                throw new InvalidKeySpecException(String.format("key parameters specify unexpected cipher param set %s", parameters.getEncryptionParamSet()));
            }

            // The ASN.1 class shares this class's simple name, so it is written fully qualified.
            var keyData = Asn1.decode(publicKeyInfo.getKey(), ru.meldator.asn1.gost.GostR341012v256PublicKey.class);

            var key = keyData.getKey();

            // Bytes 0 to 31 give X and bytes 32 to 63 give Y, each read little-endian. For
            // example, a first half of 01 followed by 31 zero bytes gives X = 1.
            return new GostR341012v256PublicKey(
                    algorithmName,
                    algorithmIdentifier,
                    ephemeral,
                    paramSet,
                    new ECPoint(
                            ByteOrder.LittleEndian.bytesToBigInteger(key, 0, 32),
                            ByteOrder.LittleEndian.bytesToBigInteger(key, 32, 32)));
        } catch (IOException e) {
            throw new InvalidKeySpecException(e);
        }
    }

    @Override
    public final byte[] getEncoded() {
        // Encoding a disposed key is refused before any point data is read.
        checkDisposed();

        byte[] x = new byte[32];
        byte[] y = new byte[32];

        // Each coordinate is written little-endian into 32 bytes, the reverse of the reads in
        // fromEncoded.
        ByteOrder.LittleEndian.bigIntegerToBytes(getPointQ().getAffineX(), x, 0, x.length);
        ByteOrder.LittleEndian.bigIntegerToBytes(getPointQ().getAffineY(), y, 0, y.length);

        // The key is X followed by Y, 64 bytes in all.
        byte[] key = new byte[x.length + y.length];

        System.arraycopy(x, 0, key, 0, x.length);
        System.arraycopy(y, 0, key, x.length, y.length);

        try {
            return Asn1.encode(new SubjectPublicKeyInfo(
                    new AlgorithmIdentifier(
                            getAlgorithmIdentifier(),
                            Asn1.encode(new GostR341012v256PublicKeyParameters(
                                    getParamSet().getIdentifier(),
                                    TK26ObjectIdentifiers.id_tc26_gost3411_12_256))),
                    Asn1.encode(new ru.meldator.asn1.gost.GostR341012v256PublicKey(key))));
        } catch (IOException e) {
            // Encoding a structure built here is treated as unable to fail, so an IOException
            // becomes an AssertionError rather than a checked exception.
            throw new AssertionError(e);
        }
    }

    @Override
    public final String getFormat() {
        // Matches X509EncodedKeySpec, the encoded form the key factory accepts.
        return "X.509";
    }
}
