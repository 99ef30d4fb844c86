/*
 * Pairs a 512-bit parameter set with a private scalar d. createPublicInternal wraps a point in the
 * 512-bit public spec, and generatePublic narrows the base result to that type.
 */
package ru.meldator.crypto.gost3410;

import java.math.BigInteger;
import java.security.spec.ECPoint;

import ru.meldator.annotations.ExcludeObfuscation;

/**
 * {@code GOST3410-2012-512} private key specification.
 *
 */
@ExcludeObfuscation
public final class GostR341012v512PrivateKeySpec extends GostR3410ECPrivateKeySpec<GostR341012v512ParamSet> {

	public GostR341012v512PrivateKeySpec(final GostR341012v512ParamSet paramSet, final BigInteger d) {

		super(paramSet, d);
	}

	@Override
	final GostR3410ECPublicKeySpec<GostR341012v512ParamSet> createPublicInternal(final ECPoint pointQ) {

		return new GostR341012v512PublicKeySpec(paramSet, pointQ);
	}

	@Override
	public final GostR341012v512PublicKeySpec generatePublic() {

		// The cast expects the base result to be built by createPublicInternal above.
		return (GostR341012v512PublicKeySpec)super.generatePublic();
	}
}
