/*
 * Adapts the GOST R 34.11-94 CryptoPro hash SPI to BlockDigest. Data bytes and padding bytes both
 * go straight into one GostR341194CryptoProDigestSpi, and writeDigest copies out its hash. The
 * SPI's engineDigest also resets it for the next message.
 */
package ru.meldator.crypto.gost3410;

import ru.meldator.crypto.BlockDigest;
import ru.meldator.crypto.gost3411.GostR341194CryptoProDigestSpi;

/**
 * ГОСТ Р 34.11-94 (CryptoPro) в виде {@link BlockDigest}.
 *
 */
final class GostR341194CryptoProDigest extends BlockDigest {

	/**
	 * гостовый хэшер
	 */
	private final GostR341194CryptoProDigestSpi spi;

	/**
	 * конструктор
	 */
	GostR341194CryptoProDigest() {
		super(32, 32);
		spi = new GostR341194CryptoProDigestSpi();
	}

	@Override
	protected final int compress(byte[] data, int offset, int len) {
		spi.engineUpdate(data, offset, len);
		// All len bytes count as consumed, because the SPI buffers partial blocks itself.
		return len;
	}

	@Override
	protected final void resetState() {
		spi.engineReset();
	}

	@Override
	protected final void writeDigest(byte[] digest, int offset) {
		final byte[] hash = spi.engineDigest();
		System.arraycopy(hash, 0, digest, offset, hash.length);
	}

	@Override
	protected final void padBuffer(byte[] digestBuff, int offset, int length) {
		spi.engineUpdate(digestBuff, 0, length);
	}
}
