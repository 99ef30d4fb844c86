/*
 * Adapts the 512-bit GOST R 34.11-2012 hash SPI to BlockDigest. Data bytes and padding bytes both
 * go straight into one GostR341112v512Spi, and writeDigest copies out its hash. The SPI's
 * engineDigest also resets it for the next message.
 */
package ru.meldator.crypto.gost3410;

import ru.meldator.crypto.BlockDigest;
import ru.meldator.crypto.gost3411.GostR341112v512Spi;

/**
 * ГОСТ Р 34.11-2012 (512 бит) в виде {@link BlockDigest}.
 *
 */
final class GostR341112v512Digest extends BlockDigest {
	/**
	 * гостовый хэшер
	 */
	private final GostR341112v512Spi spi;

	/**
	 * конструктор
	 */
	GostR341112v512Digest() {
		super(64, 64);
		spi = new GostR341112v512Spi();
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
