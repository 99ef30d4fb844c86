/*
 * Fixes Gost3411Digest to the test parameter set. doSelfTest hashes TEST_MESSAGE on a new instance
 * and compares the result with the 32-byte TEST_VALUE.
 */
package ru.meldator.crypto.gost3411;

import ru.meldator.annotations.ExcludeObfuscation;

/**
 * ГОСТ Р 34.11-94, тестовые параметры id-GostR3411-94-TestParamSet
 *
 */
@ExcludeObfuscation
public final class GostR341194TestDigestSpi extends Gost3411Digest {

	/**
	 * контрольное значение хэша от {@link BlockDigestSpi#TEST_MESSAGE}
	 */
	private final static byte[] TEST_VALUE = new byte[]{
			-79, -60, 102, -45, 117, 25, -72, 46, -125, 25, -127, -97, -13, 37, -107, -32, 71, -94, -116, -74,
			-8, 62, -1, 28, 105, 22, -88, 21, -90, 55, -1, -6
	};

	/**
	 * конструктор
	 */
	public GostR341194TestDigestSpi() {
		// The parameter set and TEST_VALUE are all that differ from GostR341194CryptoProDigestSpi.
		super(ParamSet.testParamSet);
	}

	@Override
	public final boolean doSelfTest() throws Exception {
		return doSelfTest(new GostR341194TestDigestSpi(), TEST_MESSAGE, TEST_VALUE);
	}
}
