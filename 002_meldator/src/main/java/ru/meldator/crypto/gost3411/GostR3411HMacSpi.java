/*
 * Computes GOST R 34.11 HMAC over a Gost28147SecretKey or a GostMasterSecretKey. engineInit primes
 * the inner digest with the key XOR 0x36, followed by a run of 0x36 bytes when keyPadding is set.
 * engineUpdate then streams message bytes into the inner digest. engineDoFinal primes the outer
 * digest with the key XOR 0x5C, adds the inner hash and returns the outer hash. Because the inner
 * digest is primed again after every final, one engineInit serves any number of messages under the
 * same key. Three nested subclasses fix the digest type and whether padding is used.
 */
package ru.meldator.crypto.gost3411;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Arrays;

import javax.crypto.MacSpi;
import javax.crypto.SecretKey;

import ru.meldator.annotations.ExcludeObfuscation;
import ru.meldator.common.util.Disposable;
import ru.meldator.crypto.gost28147.Gost28147MacParameterSpec;
import ru.meldator.crypto.gost28147.Gost28147ParamSet;
import ru.meldator.crypto.gost28147.Gost28147SecretKey;
import ru.meldator.crypto.gost28147.Gost28147SecretKeyFactorySpi;
import ru.meldator.crypto.gost28147.Gost28147SecretKeySpec;
import ru.meldator.crypto.inspector.ClassInspector;
import ru.meldator.crypto.inspector.Inspectable;

/**
 * Базовый класс для всех оберток HMAC алгоритмов на основе ГОСТ Р 34.11
 * 
 * 
 */
@ExcludeObfuscation
public abstract class GostR3411HMacSpi extends MacSpi implements Cloneable, Disposable, Inspectable {

	/**
	 * внутренний паддинг ключа
	 */
	private static final byte[] IPAD_KEY_PADDING = {
	// @formatter:off
			0x36, 0x36, 0x36, 0x36, 0x36, 0x36, 0x36, 0x36, 0x36, 0x36, 0x36, 0x36, 0x36, 0x36, 0x36, 0x36,
			0x36, 0x36, 0x36, 0x36, 0x36, 0x36, 0x36, 0x36, 0x36, 0x36, 0x36, 0x36, 0x36, 0x36, 0x36, 0x36
	};
	// @formatter:on

	/**
	 * внешний паддинг ключа
	 */
	private static final byte[] OPAD_KEY_PADDING = {
	// @formatter:off
			0x5C, 0x5C, 0x5C, 0x5C, 0x5C, 0x5C, 0x5C, 0x5C, 0x5C, 0x5C, 0x5C, 0x5C, 0x5C, 0x5C, 0x5C, 0x5C,
			0x5C, 0x5C, 0x5C, 0x5C, 0x5C, 0x5C, 0x5C, 0x5C, 0x5C, 0x5C, 0x5C, 0x5C, 0x5C, 0x5C, 0x5C, 0x5C
	};
	// @formatter:on

	/**
	 * внутренний паддинг ключа-мастера
	 */
	private static final byte[] IPAD_MASTER_KEY_PADDING = {
	// @formatter:off
			0x36, 0x36, 0x36, 0x36, 0x36, 0x36, 0x36, 0x36, 0x36, 0x36, 0x36, 0x36, 0x36, 0x36, 0x36, 0x36
	};
	// @formatter:on

	/**
	 * внешний паддинг ключа-мастера
	 */
	private static final byte[] OPAD_MASTER_KEY_PADDING = {
	// @formatter:off
			0x5C, 0x5C, 0x5C, 0x5C, 0x5C, 0x5C, 0x5C, 0x5C, 0x5C, 0x5C, 0x5C, 0x5C, 0x5C, 0x5C, 0x5C, 0x5C
	};
	// @formatter:on

	/**
	 * байты ключа для теста
	 */
	private static final byte[] TEST_KEY_BYTES = {
	// @formatter:off
			38, 104, 33, -51, 68, 33, -39, -33, 5, -89, -118, -28, 60, -123, -80, 41, -120, 12, 114,
			-10, 16, -40, 93, -20, 6, -34, -98, 63, 73, -79, -38, -82
	};
	// @formatter:on

	/**
	 * сообщение для тестирования
	 */
	private static final byte[] TEST_MESSAGE = {
	// @formatter:off
			 81, 62, 57, -70, 90, -65, 118, 39, 106, 64, -79, 70, -114, 66, 39, 0, -15, 40, -68,
			 0, -54, 108, -45, -109, -40, -44, -89, -128, 28, -61, 41, 20
	};
	// @formatter:on

	/**
	 * конструктор для всех наследников
	 * 
	 * @param outerDigest
	 *            для последнего этапа вычисления
	 * @param innerDigest
	 *            для всех остальных этапов
	 * @param keyPadding
	 *            констатный паддинг ключа
	 */
	GostR3411HMacSpi(BlockDigestSpi outerDigest, BlockDigestSpi innerDigest, boolean keyPadding) {
		// Separate digest objects are needed because the inner one keeps absorbing message data
		// while the outer one is filled only inside engineDoFinal.
		this.outerDigest = outerDigest;
		this.innerDigest = innerDigest;
		this.keyPadding = keyPadding;
	}

	/**
	 * гостовый ключ
	 */
	private Gost28147SecretKey key;

	/**
	 * ключ-мастер
	 */
	private GostMasterSecretKey masterSecretKey;

	/**
	 * хэшер
	 */
	private BlockDigestSpi outerDigest;

	/**
	 * хэшер
	 */
	private BlockDigestSpi innerDigest;

	/**
	 * паддинг ключа для констнатных ключей
	 */
	private boolean keyPadding;

	/**
	 * Returns a copy of this MacSpi object.
	 */
	@Override
	public final GostR3411HMacSpi clone() throws CloneNotSupportedException {
		// super.clone shares the key references, while the digests are cloned so the copy can
		// carry on or finish its own message without disturbing this one.
		GostR3411HMacSpi instance = (GostR3411HMacSpi) super.clone();
		instance.innerDigest = innerDigest.clone();
		instance.outerDigest = outerDigest.clone();
		instance.keyPadding = keyPadding;
		return instance;
	}

	@Override
	public final void dispose() {
		// Drops both keys, wipes the unused tail of each digest buffer and nulls the digests. Any
		// later call that reaches a digest then fails with NullPointerException.
		key = null;
		masterSecretKey = null;
		if (innerDigest != null) {
			innerDigest.engineClearBuffer();
			innerDigest = null;
		}
		if (outerDigest != null) {
			outerDigest.engineClearBuffer();
			outerDigest = null;
		}
	}

	/**
	 * алгоритмический сэлф тест <br>
	 * 1. создаем ключ из фиксированных байтов {@link #TEST_KEY_BYTES} <br>
	 * 2. вычисляем хмак от сообщения {@link #TEST_MESSAGE} <br>
	 * 3. проверяем
	 * 
	 * @return результат тестирования
	 * @throws Exception
	 *             если что-то пошло не так
	 */
	protected final boolean doSelfTest(GostR3411HMacSpi spi, byte[] expected) throws Exception {
		// Builds a 32-byte key from the fixed bytes through the 28147 key factory and runs one
		// HMAC over the fixed 32-byte message. The result is compared with the subclass's expected
		// value. engineInit receives the CryptoPro_A spec but does not read params.
		Gost28147SecretKeySpec spec = new Gost28147SecretKeySpec(TEST_KEY_BYTES);
		SecretKey key = new Gost28147SecretKeyFactorySpi().engineGenerateSecret(spec);
		AlgorithmParameterSpec params = new Gost28147MacParameterSpec(Gost28147ParamSet.CryptoPro_A);
		spi.engineInit(key, params);
		spi.engineUpdate(TEST_MESSAGE, 0, TEST_MESSAGE.length);
		byte[] actual = spi.engineDoFinal();
		return Arrays.equals(actual, expected);
	}

	@Override
	public final byte[] engineDoFinal() {
		ClassInspector.inspect(getClass());
		try {
			// A non-null key means engineInit last took a 28147 key; otherwise the master key is
			// used, because engineInit nulls key when given one.
			if (key != null) {
				// out хэш тут
				key.hmac(outerDigest, 0x5C5C5C5C);
				if (keyPadding) {
					outerDigest.engineUpdate(OPAD_KEY_PADDING, 0, OPAD_KEY_PADDING.length);
				}
			} else {
				masterSecretKey.hmac(outerDigest, 0x5C5C5C5C);
				if (keyPadding) {
					outerDigest.engineUpdate(OPAD_MASTER_KEY_PADDING, 0, OPAD_MASTER_KEY_PADDING.length);
				}
			}
			// Returns H(key^ipad || pad || message) and, through the SPI's engineDigest, resets
			// the inner digest, which is why engineReset in the finally block is needed.
			byte[] digest = innerDigest.engineDigest();
			outerDigest.engineUpdate(digest, 0, digest.length);
			// The MAC is H(key^opad || pad || inner hash).
			return outerDigest.engineDigest();
		} finally {
			// Runs in finally so the inner digest is re-primed with key XOR 0x36 and the next
			// engineUpdate begins a new message under the same key.
			engineReset();
		}
	}

	@Override
	protected final int engineGetMacLength() {
		// The MAC is the outer hash, so its length is the outer digest's output length.
		return outerDigest.engineGetDigestLength();
	}

	@Override
	public final void engineInit(Key key, AlgorithmParameterSpec params) throws InvalidKeyException {
		ClassInspector.inspect(getClass());
		// A null key disposes this instance instead of raising an error.
		if (key == null) {
			dispose();
		} else if (key instanceof Gost28147SecretKey || key instanceof GostMasterSecretKey) {
			if (key instanceof Gost28147SecretKey) {
				Gost28147SecretKey gostKey2 = (Gost28147SecretKey) key;
				if (gostKey2.isDisposed()) {
					throw new InvalidKeyException("key is disposed");
				}
				this.key = gostKey2;
				// Primes the inner digest with every key byte XOR 0x36. With keyPadding set, the
				// 32 extra 0x36 bytes follow.
				this.key.hmac(innerDigest, 0x36363636);
				if (keyPadding) {
					innerDigest.engineUpdate(IPAD_KEY_PADDING, 0, IPAD_KEY_PADDING.length);
				}
			} else {
				if (key instanceof GostMasterSecretKey) {
					GostMasterSecretKey masterSecret = (GostMasterSecretKey) key;
					if (masterSecret.isDisposed()) {
						throw new InvalidKeyException("key is disposed");
					}
					// Nulling key sends engineDoFinal and engineReset down the master-key branch.
					// With padding, the 48 key bytes plus 16 pad bytes add up to 64 bytes of inner
					// prefix.
					this.key = null;
					masterSecretKey = masterSecret;
					masterSecretKey.hmac(innerDigest, 0x36363636);
					if (keyPadding) {
						innerDigest.engineUpdate(IPAD_MASTER_KEY_PADDING, 0, IPAD_MASTER_KEY_PADDING.length);
					}
				} else {
					throw new IllegalStateException("Unsupported key:" + key.getClass());
				}
			}
		} else {
			// Any other key type is rejected, and its algorithm and format are named in the
			// message.
			throw new InvalidKeyException(String.format("unsupported %s/%s key", key.getAlgorithm(),
					key.getFormat()));
		}
	}

	@Override
	public final void engineReset() {
		ClassInspector.inspect(getClass());
		// Repeats the priming done in engineInit, with the branch chosen by which key was last
		// set.
		if (key instanceof Gost28147SecretKey) {
			key.hmac(innerDigest, 0x36363636);
			if (keyPadding) {
				innerDigest.engineUpdate(IPAD_KEY_PADDING, 0, IPAD_KEY_PADDING.length);
			}
		} else {
			masterSecretKey.hmac(innerDigest, 0x36363636);
			if (keyPadding) {
				innerDigest.engineUpdate(IPAD_MASTER_KEY_PADDING, 0, IPAD_MASTER_KEY_PADDING.length);
			}
		}
	}

	@Override
	public final void engineUpdate(byte input) {
		// Message bytes go only to the inner digest; the outer one stays untouched until
		// engineDoFinal.
		innerDigest.engineUpdate(input);
	}

	@Override
	public final void engineUpdate(byte[] input, int offset, int len) {
		innerDigest.engineUpdate(input, offset, len);
	}

	/**
	 * deallocate any critical resources
	 */
	@Override
	protected final void finalize() throws Throwable {
		// Wipes the digest buffers and drops the references when the caller never called dispose.
		dispose();
		super.finalize();
	}

	/**
	 * обертка HmacGostR3411-12-256
	 * 
	 * С паддингом ключа
	 * 
	 */
	@ExcludeObfuscation
	public static final class HMAC_12_256 extends GostR3411HMacSpi {
		public HMAC_12_256() {
			// Inner and outer are separate 256-bit digests, and keyPadding true adds the 0x36 and
			// 0x5C pad runs after the key.
			super(new GostR341112v256Spi(), new GostR341112v256Spi(), true);
		}

		@Override
		public final boolean doSelfTest() throws Exception {
			// A fresh instance is tested, so this one's key and digest state stay untouched.
			return doSelfTest(new HMAC_12_256(), EXPECTED_HMAC);
		}

		/**
		 * контрольное значение хэша
		 */
		private static final byte[] EXPECTED_HMAC = new byte[]{
				62, 1, -94, 83, -119, 76, -68, 19, -91, 82, 25, -105, 40, -71, 46, -12,
				16, -47, -39, -94, -58, 25, 120, 4, 25, 53, 79, 95, 100, -107, -72, 45
		};
	}

	/**
	 * обертка HmacGostR3411-12-512
	 * 
	 * С паддингом ключа
	 * 
	 */
	@ExcludeObfuscation
	public static final class HMAC_12_512 extends GostR3411HMacSpi {

		public HMAC_12_512() {
			// Inner and outer are separate 512-bit digests, with the same pad runs as the 256-bit
			// variant.
			super(new GostR341112v512Spi(), new GostR341112v512Spi(), true);
		}

		@Override
		public final boolean doSelfTest() throws Exception {
			return doSelfTest(new HMAC_12_512(), EXPECTED_HMAC);
		}

		/**
		 * контрольное значение хэша
		 */
		private static final byte[] EXPECTED_HMAC = new byte[]{
				100, -52, -105, -89, 83, -77, -20, -125, 110, -128, 53, -36, 62, -18, 90, 29,
				79, -1, -28, -13, 113, -19, -75, 68, 46, 109, 79, -49, 32, -40, 122, -16, -49,
				20, -68, 81, 19, 127, 23, 25, 100, 41, 123, 47, -81, 39, 22, -4, 75, -78, -29,
				99, -86, -126, 54, 105, 23, 104, 77, -107, 100, -18, 122, -10
		};
	}

	/**
	 * обертка HmacGostR3411_94
	 * 
	 * Паддинг ключа отсутствует
	 * 
	 */
	@ExcludeObfuscation
	public static final class HMAC_94 extends GostR3411HMacSpi {

		public HMAC_94() {
			// Uses GOST R 34.11-94 CryptoPro digests with keyPadding false, so only the pad-XORed
			// key goes in before the message or the inner hash.
			super(new GostR341194CryptoProDigestSpi(), new GostR341194CryptoProDigestSpi(), false);
		}

		@Override
		public final boolean doSelfTest() throws Exception {
			return doSelfTest(new HMAC_94(), EXPECTED_HMAC);
		}

		/**
		 * контрольное значение хэша
		 */
		private static final byte[] EXPECTED_HMAC = new byte[]{
				74, 47, 7, 122, 117, 97, 41, 15, 0, -1, 80, -107, -17, -121, -46, 103,
				-59, -93, -29, 88, 93, -115, 62, -85, 52, -7, 27, -108, -102, 113, -40, -30
		};
	}

}
