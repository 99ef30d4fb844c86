/*
 * Fixes Gost3411Digest to the CryptoPro parameter set. doSelfTest hashes TEST_MESSAGE on a new
 * instance and compares the result with the 32-byte TEST_VALUE.
 */
package ru.meldator.crypto.gost3411;

import ru.meldator.annotations.ExcludeObfuscation;

/**
 * ГОСТ Р 34.11-94, параметры id-GostR3411-94-CryptoProParamSet
 *
 */
@ExcludeObfuscation
public final class GostR341194CryptoProDigestSpi extends Gost3411Digest {

	/**
	 * контрольное значение хэша от {@link BlockDigestSpi#TEST_MESSAGE}
	 */
	private final static byte[] TEST_VALUE = new byte[]{
			44, -17, -62, -9, -73, -67, -59, 20, -31, -114, -91, 127, -89, 79, -13, 87, -25, -6, 23, -42,
			82, -57, 95, 105, -53, 27, -25, -119, 62, -34, 72, -21
	};

	/**
	 * конструктор
	 */
	public GostR341194CryptoProDigestSpi() {
		// The parameter set and TEST_VALUE are all that differ from GostR341194TestDigestSpi.
		super(ParamSet.cryptoProParamSet);
	}

	@Override
	public final boolean doSelfTest() throws Exception {
		return doSelfTest(new GostR341194CryptoProDigestSpi(), TEST_MESSAGE, TEST_VALUE);
	}
}
