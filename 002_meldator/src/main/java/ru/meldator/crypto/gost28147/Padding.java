package ru.meldator.crypto.gost28147;

import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.NoSuchPaddingException;

import ru.meldator.annotations.ExcludeObfuscation;
import ru.meldator.common.util.Disposable;
import ru.meldator.crypto.random.ViPNetRandom;

/**
 * Keeps the last block of processed data so the padding can be sized when encrypting and checked
 * when decrypting. pos counts the bytes of the current block, from 0 to blockSize.
 */
@ExcludeObfuscation
public abstract class Padding implements Disposable {
	protected byte[] buffer;
	protected int pos;
	protected int blockSize;

	protected Padding(int blockSize) {
		this.blockSize = blockSize;
		buffer = new byte[blockSize];
		pos = 0;
	}

	/**
	 * Возвращает реализацию дополнения блока, согласно его названию
	 * 
	 * @param blockSize
	 *            размер блока
	 * @param algorithm
	 *            название дополнения блока
	 * @return реализация дополнения блока
	 * @throws NoSuchPaddingException
	 *             если неизвестный паддинг
	 */
	public static Padding getInstance(int blockSize, String algorithm) throws NoSuchPaddingException {
		Padding result;
		// NoPadding and an empty name both give null, so callers must handle the case where there
		// is no Padding object.
		if ("NoPadding".equalsIgnoreCase(algorithm) || "".equalsIgnoreCase(algorithm)) {
			result = null;
		} else if (algorithm.equalsIgnoreCase("ZeroPadding")) {
			result = new ZeroPadding(blockSize);
		} else if (algorithm.equalsIgnoreCase("PKCS5Padding")) {
			result = new PKCS5Padding(blockSize);
		} else if (algorithm.equalsIgnoreCase("ANSIX923Padding") || algorithm.equalsIgnoreCase("ANSIPadding")) {
			result = new AnsiPadding(blockSize);
		} else if (algorithm.equalsIgnoreCase("ISO10126Padding") || algorithm.equalsIgnoreCase("ISOPadding")) {
			result = new ISOPadding(blockSize);
		} else {
			throw new NoSuchPaddingException("Unknown padding: " + algorithm);
		}
		return result;
	}

	@Override
	public void dispose() {
		Arrays.fill(buffer, (byte) 0);
		pos = 0;
	}

	/**
	 * Возращает значение паддинга, размер которого зависит от количества
	 * необработанных данных
	 * 
	 * @return массив байт, содержащий байты паддинга
	 */
	public abstract byte[] getValue();

	/**
	 * Возвращает размер выходных данных без паддинга.
	 * 
	 * @param outputLen
	 *            размер выходных данных
	 * @return размер выходных данных за вычетом паддинга (в байтах)
	 */
	public final int getUnpaddedOutputLen(int outputLen) throws BadPaddingException {
		// The subclass reads the length from buffer, which must hold the final decrypted block.
		int len = getPaddingLength();
		if (len < 0) {
			throw new BadPaddingException("Padded area size is negative:" + len);
		}
		if (len > blockSize) {
			throw new BadPaddingException(
				String.format("Padded area size is too large: %s, blockSize: %s", len, blockSize)
			);
		}
		// For example, with PKCS5, blockSize 8 and a last byte of 5, an outputLen of 24 gives 19.
		return outputLen - len;
	}

	protected int getPaddingLength() throws BadPaddingException {
		// The last byte of the block is the padding length, read unsigned (0..255) before the
		// range check.
		int paddingLength = buffer[blockSize - 1] & 0xFF;
		if (paddingLength == 0 || paddingLength > blockSize) {
			throw new BadPaddingException(
				String.format("Padding value %s is out of range 1..%s", paddingLength, blockSize)
			);
		}
		return paddingLength;
	}

	/**
	 * Определяет длину данных после дополнения. Если для такого количества
	 * данных паддинг недопустим - увеличивает выходную длину для добавления
	 * паддинга
	 * 
	 * @param len
	 *            длина входных данных
	 * @return длина выходных данных
	 */
	public int getPaddedInputLen(int len) {
		// Bytes left pending in pos from earlier updates count toward the partial block.
		int remainder = (len + pos);
		if (remainder == 0)
			len = blockSize;
		else {
			// Rounds up to whole blocks, and a total already on a block boundary gets one extra
			// block. With blockSize 8, a remainder of 5 gives 8 and a remainder of 8 gives 16. A
			// remainder of 0 gives 8 through the branch above.
			len = ((blockSize + remainder - 1) / blockSize) * blockSize;
			if (len == remainder)
				len += blockSize;
		}
		return len;
	}

	/**
	 * Сбрасывает состояние дополнения для обработки новых
	 * последовательностей данных
	 */
	public void reset() {
		pos = 0;
	}

	/**
	 * Обрабатывает данные на паддинг
	 * 
	 * @param data
	 *            массив данных
	 * @param offset
	 *            начало данных
	 * @param len
	 *            длина обрабатываемых данных
	 */
	public void update(byte[] data, int offset, int len) {
		// Only the trailing bytes matter, so whole blocks in front are skipped. Between blockSize
		// and 2*blockSize-1 bytes are left; for example, 20 bytes with blockSize 8 keeps the last
		// 12.
		if (len > blockSize) {
			int delta = ((len - blockSize) / blockSize) * blockSize;
			offset += delta;
			len -= delta;
		}
		int i = 0;
		while (i < len) {
			// The buffer wraps at each block boundary. When the total length is a multiple of
			// blockSize, it ends up holding exactly the last block.
			if (pos == blockSize)
				pos = 0;
			buffer[pos++] = data[offset++];
			i++;
		}
	}

	/**
	 * Trailing zero bytes of the data cannot be told apart from padding, so getPaddingLength
	 * counts them as well.
	 */
	@ExcludeObfuscation
	static class ZeroPadding extends Padding {
		private ZeroPadding(int blockSize) {
			super(blockSize);
		}

		@Override
		public byte[] getValue() {
			// If pos is 0 this is a full block of zeros. If pos equals blockSize it is empty, so
			// no zero bytes are added.
			byte[] result = new byte[blockSize - pos];
			for (int i = 0; i < result.length; i++) {
				result[i] = 0;
			}
			return result;
		}

		@Override
		public int getPaddedInputLen(int len) {
			int result = super.getPaddedInputLen(len);
			// если реальное положение дел таковое, что для паддинга понадобится
			// еще 1 блок - исключаем этот блок как абсолютно ненужный (при
			// дешифровании его придется отбрасывать)
			return result == pos + len + blockSize ? result - blockSize : result;
		}

		@Override
		protected int getPaddingLength() {
			int result = 0;
			int i = blockSize - 1;
			// Counts trailing zeros back to the start of the block. If the block is all zeros, the
			// result is blockSize.
			while (i >= 0 && buffer[i] == 0) {
				result++;
				--i;
			}
			return result;
		}
	}

	@ExcludeObfuscation
	static class AnsiPadding extends Padding {
		private AnsiPadding(int blockSize) {
			super(blockSize);
		}

		@Override
		public byte[] getValue() {
			// A full block is added when pos equals blockSize, so there is always a length byte to
			// read back. For example, pos 5 with blockSize 8 gives 00 00 03.
			byte[] result = new byte[blockSize - pos > 0 ? blockSize - pos : blockSize];
			result[result.length - 1] = (byte) result.length;
			return result;
		}

		@Override
		protected int getPaddingLength() throws BadPaddingException {
			int paddingLength = super.getPaddingLength();
			for (int i = 1; i < paddingLength; i++) {
				// The bytes before the length byte must be zero. The length byte itself was
				// range-checked by super.
				int value = buffer[blockSize - 1 - i] & 0xFF;
				if (value != 0) {
					throw new BadPaddingException(
						String.format("Wrong padding byte. Expected: %x, actual: %x", 0, value)
					);
				}
			}
			return paddingLength;
		}
	}

	@ExcludeObfuscation
	static class ISOPadding extends Padding {
		private ISOPadding(int blockSize) {
			super(blockSize);
		}

		@Override
		public byte[] getValue() {
			byte[] result = new byte[blockSize - pos > 0 ? blockSize - pos : blockSize];
			// All bytes except the last are random. On removal only the length byte is checked,
			// because the base getPaddingLength is used.
			ViPNetRandom.getViPNetRandom().nextSynchroBytes(result);
			result[result.length - 1] = (byte) result.length;
			return result;
		}
	}

	@ExcludeObfuscation
	static class PKCS5Padding extends Padding {
		private PKCS5Padding(int blockSize) {
			super(blockSize);
		}

		@Override
		public byte[] getValue() {
			// For example, pos 5 with blockSize 8 gives 03 03 03, and pos 0 or 8 gives eight bytes
			// of 08.
			byte[] result = new byte[blockSize - pos > 0 ? blockSize - pos : blockSize];
			byte b = (byte) result.length;
			for (int i = 0; i < result.length; i++) {
				result[i] = b;
			}
			return result;
		}

		@Override
		protected int getPaddingLength() throws BadPaddingException {
			int paddingLength = super.getPaddingLength();
			for (int i = 1; i < paddingLength; i++) {
				int value = buffer[blockSize - 1 - i] & 0xFF;
				// Every padding byte must equal the length read from the last byte.
				if (value != paddingLength) {
					throw new BadPaddingException(
						String.format("Wrong padding byte. Expected: %x, actual: %x", paddingLength, value)
					);
				}
			}
			return paddingLength;
		}
	}
}
