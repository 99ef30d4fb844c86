package ru.meldator.crypto.gost3411;

import ru.meldator.annotations.ExcludeObfuscation;

/**
 * ГОСТ Р 34.11-2012 (256 бит)
 *
 */
@ExcludeObfuscation
public final class GostR341112v256Spi extends GostDigest {

	/**
	 * контрольное значение хэша от {@link BlockDigestSpi#TEST_MESSAGE}
	 */
	private final static byte[] TEST_VALUE = new byte[]{
			111, -88, 89, 43, 28, -46, -116, -89, 45, -121, -25, -44, 19, -40, -77, -34, 49, 7, 112, -104,
			-66, -45, -127, -115, -104, -10, -9, -101, -84, 92, -58, 69
	};

	/**
	 * конструктор
	 */
	public GostR341112v256Spi() {
		// Block size and initial state come from BITS_256.
		super(DigestVersion.BITS_256);
	}

	/**
	 * алгоритмический сэлф тест <br>
	 * 1. считаем хэш тестового сообщения<br>
	 * 2. сравниваем с контрольным значением
	 * 
	 * @return результат тестирования
	 * @throws Exception
	 *             если что-то пошло не так
	 */
	@Override
	public final boolean doSelfTest() throws Exception {
		// A fresh instance keeps this object's buffered input untouched; its output is compared
		// with the 32-byte TEST_VALUE.
		return doSelfTest(new GostR341112v256Spi(), TEST_MESSAGE, TEST_VALUE);
	}
}
