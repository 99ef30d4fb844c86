/*
 * Concrete 512-bit public key that converts between point Q and the X.509 SubjectPublicKeyInfo
 * encoding. fromEncoded decodes that structure and checks the algorithm identifier. It then
 * requires parameters naming a registered curve and the 512-bit digest, with no cipher set, and
 * reads X and Y from a 128-byte little-endian field. getEncoded writes the same layout back. The
 * two constructors take the point either as an affine ECPoint or as a ProjectivePoint.
 */
package ru.meldator.crypto.gost3410;

import java.io.IOException;
import java.security.spec.ECPoint;
import java.security.spec.InvalidKeySpecException;

import ru.meldator.annotations.ExcludeObfuscation;
import ru.meldator.asn1.Asn1;
import ru.meldator.asn1.gost.GostR341012v512PublicKeyParameters;
import ru.meldator.asn1.x509.AlgorithmIdentifier;
import ru.meldator.asn1.x509.SubjectPublicKeyInfo;
import ru.meldator.common.util.ByteOrder;
import ru.meldator.crypto.util.ProjectivePoint;
import ru.meldator.oid.ObjectIdentifier;
import ru.meldator.oid.TK26ObjectIdentifiers;

/**
 * {@code GOST3410-2012-512} public key.
 *
 */
@ExcludeObfuscation
public final class GostR341012v512PublicKey extends GostR3410ECPublicKey<GostR341012v512ParamSet> {

	GostR341012v512PublicKey(final String algorithmName, final ObjectIdentifier algorithmIdentifier, final boolean ephemeral,
		final GostR341012v512ParamSet paramSet, final ECPoint pointQ) {

		super(algorithmName, algorithmIdentifier, ephemeral, paramSet, pointQ);
	}
	GostR341012v512PublicKey(final String algorithmName, final ObjectIdentifier algorithmIdentifier, final boolean ephemeral,
			final GostR341012v512ParamSet paramSet, final ProjectivePoint fastPointQ) {

			super(algorithmName, algorithmIdentifier, ephemeral, paramSet, fastPointQ);
		}

	/**
	 * ephemeral is passed through unchanged; the key factory passes true.
	 */
	static GostR341012v512PublicKey fromEncoded(final String algorithmName, final ObjectIdentifier algorithmIdentifier,
		final boolean ephemeral, final byte[] enc) throws InvalidKeySpecException {

		try {

			final SubjectPublicKeyInfo subjectPublicKeyInfo = Asn1.decode(enc, SubjectPublicKeyInfo.class);
			final AlgorithmIdentifier algorithm = subjectPublicKeyInfo.getAlgorithm();

			// The outer algorithm identifier must equal the expected one, or decoding stops before
			// any parameters are read.
			if (!algorithmIdentifier.equals(algorithm.getIdentifier())) {

				throw new InvalidKeySpecException(String.format("unsupported key algorithm %s", algorithm.getIdentifier()));
			}

			final byte[] subjectPublicKeyParameters = algorithm.getParameters();

			// Without parameters there is no curve to use, so the key is refused.
			if (subjectPublicKeyParameters == null) {

				throw new InvalidKeySpecException("key algorithm parameters missing");
			}

			final GostR341012v512PublicKeyParameters publicKeyParameters = Asn1.decode(
				subjectPublicKeyParameters,
				GostR341012v512PublicKeyParameters.class
			);

			// An unknown curve identifier gives null here and is reported as
			// InvalidKeySpecException.
			final GostR341012v512ParamSet paramSet = GostR341012v512ParamSet.tryValueOf(publicKeyParameters.getPublicKeyParamSet());

			if (paramSet == null) {

				throw new InvalidKeySpecException(String.format(
					"key parameters specify unsupported signature param set %s",
					publicKeyParameters.getPublicKeyParamSet()
				));

			} else if (!TK26ObjectIdentifiers.id_tc26_gost3411_12_512.equals(publicKeyParameters.getDigestParamSet())) {

				// The 512-bit hash identifier is the only digest parameter accepted.
				throw new InvalidKeySpecException(String.format(
					"key parameters specify unexpected digest param set %s",
					publicKeyParameters.getDigestParamSet()
				));

			} else if (publicKeyParameters.getEncryptionParamSet() != null) {

				// A cipher parameter set, if present, is rejected.
				throw new InvalidKeySpecException(String.format(
					"key parameters specify unexpected cipher param set %s",
					publicKeyParameters.getEncryptionParamSet()
				));
			}

			// The fully qualified name selects the ASN.1 wrapper class that shares this class's
			// simple name; its getKey gives the raw point bytes.
			final byte[] x = Asn1.decode(subjectPublicKeyInfo.getKey(), ru.meldator.asn1.gost.GostR341012v512PublicKey.class).getKey();

			// Bytes 0 to 63 hold X and bytes 64 to 127 hold Y, each read little-endian.
			return new GostR341012v512PublicKey(
				algorithmName,
				algorithmIdentifier,
				ephemeral,
				paramSet,
				new ECPoint(
					ByteOrder.LittleEndian.bytesToBigInteger(x, 0, 64),
					ByteOrder.LittleEndian.bytesToBigInteger(x, 64, 64)
				)
			);

		} catch (IOException ex) {

			// ASN.1 decoding errors surface as key-spec errors, so callers see one exception type.
			throw new InvalidKeySpecException(ex);
		}
	}

	@Override
	public final byte[] getEncoded() {

		// A disposed key cannot be encoded; the check runs before point Q is read.
		checkDisposed();

		// Format the public point.

		final byte [] x = new byte[128];
		// Each coordinate goes little-endian into its own 64-byte half, the same layout
		// fromEncoded reads.
		ByteOrder.LittleEndian.bigIntegerToBytes(getPointQ().getAffineX(), x, 0, 64);
		ByteOrder.LittleEndian.bigIntegerToBytes(getPointQ().getAffineY(), x, 64, 64);

		try {

			// The parameters name this key's curve and always the 512-bit digest with no cipher
			// set, which is what fromEncoded accepts.
			return Asn1.encode(new SubjectPublicKeyInfo(
				new AlgorithmIdentifier(getAlgorithmIdentifier(),
					Asn1.encode(new GostR341012v512PublicKeyParameters(
						getParamSet().getIdentifier(),
						TK26ObjectIdentifiers.id_tc26_gost3411_12_512)
					)
				),
				Asn1.encode(new ru.meldator.asn1.gost.GostR341012v512PublicKey(x))));

		} catch (IOException ex) {

			throw new AssertionError(ex); // It shouldn't happen.
		}
	}

	@Override
	public final String getFormat() {

		// Names the SubjectPublicKeyInfo structure that getEncoded produces.
		return "X.509";
	}
}
