/*
 * Holds a 48-byte HMAC secret only in masked form. The constructor stores each 4-byte word as key
 * plus a random mask in a 96-byte direct buffer. hmac unmasks one word at a time, XORs it with a
 * pad and feeds it into a GOST digest. dispose zeroes the buffer and asks the JVM to free it,
 * after which hmac throws IllegalStateException.
 */
package ru.meldator.crypto.gost3411;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.Arrays;

import javax.crypto.SecretKey;

import ru.meldator.annotations.ExcludeObfuscation;
import ru.meldator.common.util.ByteOrder;
import ru.meldator.crypto.random.ViPNetRandom;

/**
 * ключ-мастер, используется для хмака
 *
 */
@ExcludeObfuscation
public class GostMasterSecretKey implements SecretKey {
	/**
	 * статус dispose
	 */
	private boolean disposed;
	/**
	 * случайник
	 */
	private transient ViPNetRandom random;
	/**
	 * замаскированный ключ
	 */
	private volatile ByteBuffer maskedKey;

	/**
	 * конструктор
	 * 
	 * @param key
	 *            даные ключа
	 * @param random
	 *            случайник для маски
	 * @throws IllegalArgumentException
	 *             если {@code key} равно {@code null} или его длинна не 48,
	 *             если {@code random} равен {@code null}
	 */
	public GostMasterSecretKey(byte[] key, ViPNetRandom random) {
		if ((key == null) || (key.length != 48)) {
			throw new IllegalArgumentException("{key} is null or its length is not 48");
		}
		if (random == null) {
			throw new IllegalArgumentException("{random} is null");
		}
		this.random = random;
		maskedKey = ByteBuffer.allocateDirect(96);
		byte[] mask = new byte[48];
		random.nextMaskBytes(mask);
		// Bytes 0..47 hold key word plus mask word, using wrapping 32-bit addition, and bytes
		// 48..95 hold the mask. For example, key word 5 with mask 0xFFFFFFFF is stored as 4, and 4
		// - 0xFFFFFFFF wraps back to 5.
		for (int i = 0; i < 12; i++) {
			int bm = ByteOrder.LittleEndian.bytesToInt(mask, i << 2);
			maskedKey.putInt((i << 2) + 48, bm);
			maskedKey.putInt(i << 2, bm + ByteOrder.LittleEndian.bytesToInt(key, i << 2));
		}
		Arrays.fill(mask, (byte) 0);
	}

	/**
	 * Releases the direct buffer's native memory at once by calling cleaner().clean() through
	 * reflection. Any exception is swallowed, which leaves the release to garbage collection.
	 */
	private void clear(ByteBuffer disposable) {
		try {
			Method m = disposable.getClass().getDeclaredMethod("cleaner");
			Object cleaner = m.invoke(disposable);
			if (cleaner != null) {
				m = cleaner.getClass().getDeclaredMethod("clean");
				if (m != null) {
					m.invoke(cleaner);
				}
			}
		} catch (Exception ignored) {
		}
	}

	/**
	 * освобождение использованных ресурсов
	 */
	public void dispose() {
		if (!disposed && (maskedKey != null)) {
			// 24 ints of 4 bytes each cover all 96 bytes, wiping the masked key and the mask
			// alike.
			int c = 6 << 2;
			for (int i = 0; i < c; i++) {
				maskedKey.putInt(i << 2, 0);
			}
			clear(maskedKey);
			maskedKey = null;
			disposed = true;
		}
	}

	@Override
	protected void finalize() throws Throwable {
		if (!disposed) {
			dispose();
		}
		super.finalize();
	}

	@Override
	public String getAlgorithm() {
		return "TLSMasterSecret";
	}

	@Override
	public byte[] getEncoded() {
		return null;
	}

	@Override
	public String getFormat() {
		return null;
	}

	public ViPNetRandom getRandom() {
		return random;
	}

	/**
	 * хмак
	 * 
	 * @param digest
	 *            хэшер
	 * @param pad
	 *            паддинг
	 */
	public void hmac(BlockDigestSpi digest, int pad) {
		boolean b = digest instanceof GostR341194CryptoProDigestSpi
				|| digest instanceof GostR341112v256Spi || digest instanceof GostR341112v512Spi;
		if (!b) {
			throw new IllegalArgumentException("Unsupported digest:" + digest);
		}
		if (disposed) {
			throw new IllegalStateException("key is disposed");
		}
		// The digest is reset first, so the 48 pad-XORed key bytes always start a fresh hash.
		digest.engineReset();
		byte[] lp = new byte[4];
		for (int i = 0; i < 12; i++) {
			// The key is unmasked word by word, so only 4 plain key bytes sit in lp at a time. XOR
			// with a pad such as 0x36363636 flips every byte of the word, which is then written
			// little-endian into lp.
			int k = maskedKey.getInt(i << 2) - maskedKey.getInt((i << 2) + 48);
			ByteOrder.LittleEndian.intToBytes(k ^ pad, lp, 0);
			digest.engineUpdate(lp, 0, lp.length);
		}
		Arrays.fill(lp, (byte) 0);
		digest.engineClearBuffer();
	}

	public boolean isDisposed() {
		return disposed;
	}

}
