package ru.meldator.crypto.gost3411;

import ru.meldator.annotations.ExcludeObfuscation;

/**
 * ГОСТ Р 34.11-2012 (512 бит)
 *
 */
@ExcludeObfuscation
public final class GostR341112v512Spi extends GostDigest {

	/**
	 * контрольное значение хэша от {@link BlockDigestSpi#TEST_MESSAGE}
	 */
	private final static byte[] TEST_VALUE = new byte[]{
			-18, -78, -61, 91, 118, 4, 87, -46, -112, 2, 47, -64, 96, -30, -107, 0, 18, 44,
			-51, -67, 115, -72, 52, -20, 4, 4, -115, 109, -25, 94, -108, 47, -59, 45, -8,
			111, -96, -35, -35, -4, -24, -126, -72, -37, -38, 87, 63, -5, -96, 35, 41, 3,
			-60, -64, 87, -73, 102, 36, -106, 40, 9, -63, -124, -65
	};

	/**
	 * конструктор
	 */
	public GostR341112v512Spi() {
		// Block size and initial state come from BITS_512.
		super(DigestVersion.BITS_512);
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
		// with the 64-byte TEST_VALUE.
		return doSelfTest(new GostR341112v512Spi(), TEST_MESSAGE, TEST_VALUE);
	}
}
