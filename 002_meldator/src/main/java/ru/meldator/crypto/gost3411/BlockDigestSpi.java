package ru.meldator.crypto.gost3411;

import java.security.MessageDigestSpi;
import java.util.Arrays;

import ru.meldator.crypto.inspector.ClassInspector;
import ru.meldator.crypto.inspector.Inspectable;

/**
 * ГОСТ хэширование
 * 
 * 
 */
public abstract class BlockDigestSpi extends MessageDigestSpi implements Cloneable, Inspectable {

	/**
	 * сообщение для тестирования хэшера
	 */
	static final byte[] TEST_MESSAGE = {
	//@formatter:off
			84, 104, 105, 115, 32, 105, 115, 32, 109, 101, 115, 115, 97, 103, 101, 44, 32, 108, 101, 110, 103,
			116, 104, 61, 51, 50, 32, 98, 121, 116, 101, 115
	};
	//@formatter:on

	/**
	 * позиция в буфере
	 */
	private int bufferPos;

	/**
	 * буфер для неполного блока входных данных
	 */
	private byte[] buffer;

	/**
	 * конструктор
	 * 
	 * @param blockLength
	 *            длина блока в байтах
	 */
	BlockDigestSpi(int blockLength) {
		// Between calls the buffer holds fewer than blockLength bytes; a full block is hashed at
		// once.
		buffer = new byte[blockLength];
	}

	/**
	 * Создать независимую копию текущего состояния
	 * 
	 * @return независимое состояние
	 * @throws CloneNotSupportedException
	 *             если копирование не поддерживается
	 */
	@Override
	public BlockDigestSpi clone() throws CloneNotSupportedException {
		BlockDigestSpi instance = (BlockDigestSpi) super.clone();
		// The buffer is copied so the clone's pending bytes are independent of this instance.
		instance.buffer = buffer.clone();
		return instance;
	}

	protected final boolean doSelfTest(BlockDigestSpi digest, byte[] message, byte[] expected) {
		digest.engineUpdate(message, 0, message.length);
		return Arrays.equals(expected, digest.engineDigest());
	}

	/**
	 * зачистить неиспользованную часть буфера
	 */
	public void engineClearBuffer() {
		// Only the area past bufferPos is zeroed, so pending input survives while stale bytes are
		// wiped.
		Arrays.fill(buffer, bufferPos, buffer.length, (byte) 0);
	}

	@Override
	public final byte[] engineDigest() {
		ClassInspector.inspect(getClass());
		try {
			// The buffer and its pending byte count go to the subclass; finally resets the state
			// even if hashing throws.
			return engineDigest(buffer, bufferPos);
		} finally {
			engineReset();
		}
	}

	protected abstract byte[] engineDigest(byte[] digestBuff, int msgLength);

	@Override
	public abstract int engineGetDigestLength();

	/**
	 * Reset internal state. To be overridden by implementing classes
	 */
	protected abstract void internalReset();

	@Override
	public final void engineReset() {
		ClassInspector.inspect(getClass());
		// Zeroed so that no earlier input remains in the buffer.
		Arrays.fill(buffer, (byte) 0);
		bufferPos = 0;
		internalReset();
	}

	/**
	 * @param input
	 *            1 byte to add to the chain
	 */
	@Override
	public void engineUpdate(byte input) {
		// bufferPos is always below buffer.length here, since a full buffer is flushed
		// immediately.
		buffer[bufferPos++] = input;
		if (bufferPos == buffer.length) {
			hashBlocks(buffer, 0, 1);
			bufferPos = 0;
		}
	}

	/**
	 * @param input
	 *            array of bytes to input to the GostR3411 chain
	 * @param offset
	 *            offset in message to start from
	 * @param length
	 *            length of message segment
	 * @throws IllegalArgumentException
	 *             {@code input} is null
	 * @throws IndexOutOfBoundsException
	 *             {@code offset} or {@code length} is negative, or {@code input.length < offset + length}
	 */
	@Override
	public void engineUpdate(byte[] input, int offset, int length) {
		if (input == null) {
			throw new IllegalArgumentException("{input} is null");
		}
		if (offset < 0 || length < 0 || input.length < offset + length) {
			throw new IndexOutOfBoundsException(String.format("{input}.length = %d, {offset} = %d, {length} = %d",
					input.length, offset, length));
		}
		// дополняем буфер до полного блока
		if (bufferPos > 0) {
			// Example with block 64, bufferPos 50 and length 100: fill = 14, the block is hashed,
			// 1 whole block goes directly to hashBlocks, and 22 bytes are buffered.
			int fill = Math.min(length, buffer.length - bufferPos);
			System.arraycopy(input, offset, buffer, bufferPos, fill);
			offset += fill;
			length -= fill;
			bufferPos += fill;
			if (bufferPos == buffer.length) {
				hashBlocks(buffer, 0, 1);
				bufferPos = 0;
			}
		}
		// целые блоки обрабатываем напрямую из входных данных
		int remain = length / buffer.length;
		if (remain > 0) {
			hashBlocks(input, offset, remain);
			offset += remain * buffer.length;
			length -= remain * buffer.length;
		}
		// остаток сохраняем в буфер
		if (length > 0) {
			// bufferPos is 0 here whenever length > 0, because the buffer was either empty or just
			// flushed.
			System.arraycopy(input, offset, buffer, bufferPos, length);
			bufferPos += length;
		}
	}

	/**
	 * Digest number of blocks of data. To be overridden by implementing classes
	 * 
	 * @param input
	 *            the array of bytes to consume
	 * @param offset
	 *            the offset at which valid bytes start in {@code input}
	 * @param length
	 *            the number of blocks of bytes to process
	 */
	protected abstract void hashBlocks(byte[] input, int offset, int length);

}
