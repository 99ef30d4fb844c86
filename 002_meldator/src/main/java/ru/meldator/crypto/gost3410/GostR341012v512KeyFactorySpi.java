/*
 * Builds 512-bit key objects for the shared elliptic-curve key factory base class. The constructor
 * hands the base the algorithm name, its object identifier and the public and private key and spec
 * classes. The overrides turn specs or X.509 encodings into keys, and keys back into specs.
 * Spec-based creation first checks that the parameter set reports a length of 512, while all
 * checks on X.509 input are left to the public key's fromEncoded.
 */
package ru.meldator.crypto.gost3410;

import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.X509EncodedKeySpec;

import ru.meldator.annotations.ExcludeObfuscation;
import ru.meldator.crypto.random.ViPNetRandom;
import ru.meldator.oid.TK26ObjectIdentifiers;

/**
 * {@code GOST3410-2012-512} key factory implementation.
 *
 */
@ExcludeObfuscation
public final class GostR341012v512KeyFactorySpi
	extends GostR3410ECKeyFactory<GostR341012v512ParamSet> {

	/**
	 * Bit length that every parameter set given to this factory must report; fixed at 512 in the
	 * constructor.
	 */
	private final int keyLength;

	public GostR341012v512KeyFactorySpi() {

		super(
			"GOST3410-2012-512",
			TK26ObjectIdentifiers.id_tc26_gost3410_12_512,
			GostR341012v512PublicKey.class,
			GostR341012v512PublicKeySpec.class,
			GostR341012v512PrivateKey.class,
			GostR341012v512PrivateKeySpec.class
		);

		this.keyLength = 512;
	}

	@Override
	final GostR3410ECPrivateKey<GostR341012v512ParamSet> createGostR3410ECPrivateKey(
		final GostR3410ECPrivateKeySpec<GostR341012v512ParamSet> keySpec)
			throws InvalidKeySpecException {

		// A spec built on a parameter set of another length, such as 256, is refused here.
		if (keySpec.getParamSet().getLength() != keyLength) {

			throw new InvalidKeySpecException(String.format("factory requires key specification with %d-bit param set", keyLength));
		}

		// Keys made from specs pass true for the flag the key constructors call ephemeral, and the
		// private key takes the random source returned by the static getter.
		return new GostR341012v512PrivateKey(
			algorithmName,
			algorithmIdentifier,
			true,
			keySpec.getParamSet(),
			keySpec.getD(),
			ViPNetRandom.getViPNetRandom()
		);
	}

	@Override
	public final GostR3410ECPublicKey<GostR341012v512ParamSet> createGostR3410ECPublicKey(
		final X509EncodedKeySpec keySpec)
			throws InvalidKeySpecException {

		// Parameter-set and digest checks happen inside fromEncoded, so no length check is
		// repeated here.
		return GostR341012v512PublicKey.fromEncoded(
			algorithmName,
			algorithmIdentifier,
			true,
			keySpec.getEncoded()
		);
	}

	@Override
	final GostR3410ECPublicKey<GostR341012v512ParamSet> createGostR3410ECPublicKey(
		final GostR3410ECPublicKeySpec<GostR341012v512ParamSet> keySpec)
			throws InvalidKeySpecException {

		if (keySpec.getParamSet().getLength() != keyLength) {

			throw new InvalidKeySpecException(String.format("factory requires key specification with %d-bit param set", keyLength));
		}

		return new GostR341012v512PublicKey(
			algorithmName,
			algorithmIdentifier,
			true,
			keySpec.getParamSet(),
			keySpec.getPointQ()
		);
	}

	@Override
	final GostR3410ECPublicKeySpec<GostR341012v512ParamSet> createGostR3410ECPublicKeySpec(
		final GostR3410ECPublicKey<GostR341012v512ParamSet> key,
		final Class<? extends KeySpec> keySpecClass) {

		// Builds a 512-bit public key spec from the key's parameter set and point Q; the requested
		// keySpecClass is not read here.
		return new GostR341012v512PublicKeySpec(key.paramSet, key.getPointQ());
	}
}
