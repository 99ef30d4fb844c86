/*
 * Produces 512-bit key pairs for the generic elliptic-curve generator base. The base class does
 * the generation and calls back into this class twice: once to check the parameter spec, and once
 * to wrap the resulting scalar array and point as concrete key objects. Both keys take the
 * generator's algorithm name, identifier, ephemeral flag, parameter set and, for the private key,
 * random source.
 */
package ru.meldator.crypto.gost3410;

import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.ECPoint;

import ru.meldator.annotations.ExcludeObfuscation;
import ru.meldator.oid.TK26ObjectIdentifiers;

/**
 * {@code GOST3410-2012-512} key pair generator implementation.
 *
 */
@ExcludeObfuscation
public final class GostR341012v512KeyPairGeneratorSpi
	extends GostR3410ECKeyPairGenerator<GostR341012v512ParamSet> {

	private final int keyLength;

	public GostR341012v512KeyPairGeneratorSpi() {

		super(
			"GOST3410-2012-512",
			TK26ObjectIdentifiers.id_tc26_gost3410_12_512,
			GostR341012v512KeyPairGeneratorParameterSpec.class
		);

		this.keyLength = 512;
	}

	@Override
	final void checkParameterSpec(GostR3410ECKeyPairGeneratorParameterSpec<? extends GostR341012v512ParamSet> parameterSpec)
		throws InvalidAlgorithmParameterException {

		// Rejects specs whose parameter set is not 512 bits long, so a 256-bit set fails here.
		if (parameterSpec.getParamSet().getLength() != keyLength) {

			throw new InvalidAlgorithmParameterException(String.format("generator requires parameter specification with %d-bit param set", keyLength));
		}
	}

	@Override
	final PrivateKey createPrivateKey(BigInteger[] d) {

		// d is an array of BigInteger rather than a single value and is passed through as the base
		// generator produced it.
		return new GostR341012v512PrivateKey(algorithmName, algorithmIdentifier, ephemeral, paramSet, d, random);
	}

	@Override
	final PublicKey createPublicKey(ECPoint pointQ) {

		return new GostR341012v512PublicKey(algorithmName, algorithmIdentifier, ephemeral, paramSet, pointQ);
	}
}
