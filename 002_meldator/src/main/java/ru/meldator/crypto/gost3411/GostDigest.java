/*
 * Implements the GOST hash over 64-byte blocks. It holds the chaining value, a bit-length counter
 * and a block-sum checksum as 16-word big numbers whose index 15 is the least significant word.
 * hashBlocks compresses each full block, then advances the counter by 512 and the checksum by the
 * block. engineDigest pads the last partial block and compresses it, then compresses the final
 * counter and checksum into the chain and emits it. internalReset restores the constructor state,
 * and clone deep-copies all mutable state.
 */
package ru.meldator.crypto.gost3411;

import java.util.Arrays;

import ru.meldator.common.util.ByteOrder;

/**
 * Abstract base for the GOST digest with 64-byte blocks, in its 512-bit and 256-bit output versions.
 */
abstract class GostDigest extends BlockDigestSpi implements Cloneable {
	private final static int[] LENGTH_512 = new int[] {
			0, 0, 0, 0,
			0, 0, 0, 0,
			0, 0, 0, 0,
			0, 0, 0, 512
	};
	private final static int[] ZERO = new int[] {
			0, 0, 0, 0,
			0, 0, 0, 0,
			0, 0, 0, 0,
			0, 0, 0, 0
	};

	private int version;
	private int[] chain;
	private int[] lengthCounter;
	private int[] block;
	private int[] checksum;

	private CompressionFunction compressionFunction;

	GostDigest(int version) {
		super(64);
		this.version = version;

		chain = new int[16];
		// The 256-bit version starts from a chain of 0x01 bytes, the 512-bit version from zeros.
		if (version == DigestVersion.BITS_256) {
			Arrays.fill(chain, 0x01010101);
		}
		lengthCounter = new int[16];
		block = new int[16];
		checksum = new int[16];

		compressionFunction = new CompressionFunction();
	}

	/**
	 * Adds two 16-word numbers modulo 2^512, walking from index 15 up with a carry. Splitting each
	 * word into 16-bit halves exposes the carry: 0xFFFFFFFF + 1 gives 0 with carry 1.
	 */
	private void add(int[] a, int[] b, int[] res) {
		int carry = 0;
		for (int j = a.length - 1; j >= 0; j--) {
			int x = a[j];
			int y = b[j];

			int sum = (x & 0xffff) + (y & 0xffff) + carry;
			int z = (x >>> 16) + (y >>> 16) + (sum >>> 16);
			carry = z >>> 16;

			res[j] = (z << 16) | (sum & 0xffff);
		}
	}

	public GostDigest clone() throws CloneNotSupportedException {
		GostDigest clone = (GostDigest) super.clone();

		clone.chain = chain.clone();
		clone.lengthCounter = lengthCounter.clone();
		clone.block = block.clone();
		clone.checksum = checksum.clone();

		clone.compressionFunction = compressionFunction.copy();

		return clone;
	}

	public final byte[] engineDigest(byte[] buffer, int remaining) {
		int[] lastLengthCounter = new int[16];
		// The bits in the tail are counted before the 0x01 marker is added. remaining must be
		// below buffer.length, or the marker write throws.
		lastLengthCounter[15] = remaining << 3;
		buffer[remaining++] = 0x01;
		Arrays.fill(buffer, remaining, buffer.length, (byte) 0);

		// Bytes 0..3 land in block[15], matching the least-significant-last layout that add
		// expects.
		for (int j = 0, i = 15; i >= 0; i--, j += 4) {
			block[i] = ByteOrder.LittleEndian.bytesToInt(buffer, j);
		}

		compressionFunction.compress(lengthCounter, chain, block, chain);

		add(lengthCounter, lastLengthCounter, lengthCounter);
		add(checksum, block, checksum);

		compressionFunction.compress(ZERO, chain, lengthCounter, chain);
		compressionFunction.compress(ZERO, chain, checksum, chain);

		byte[] data;
		if (version == DigestVersion.BITS_512) {
			data = new byte[64];
			// The 512-bit digest writes chain[0] to bytes 60..63, reversing the load order. The
			// 256-bit digest writes only chain[0..7], to bytes 28 down to 0.
			for (int j = 60, i = 0; i < 16; i++, j -= 4) {
				ByteOrder.LittleEndian.intToBytes(chain[i], data, j);
			}
		} else {
			data = new byte[32];
			for (int j = 28, i = 0; i < 8; i++, j -= 4) {
				ByteOrder.LittleEndian.intToBytes(chain[i], data, j);
			}
		}

		return data;
	}

	public int engineGetDigestLength() {
		return version == DigestVersion.BITS_512 ? 64 : 32;
	}

	protected final void hashBlocks(byte[] buffer, int j, int blockCount) {
		for (; blockCount > 0; blockCount--) {
			/* read 64 bytes into 16 integers */

			for (int i = 15; i >= 0; i--, j += 4) {
				block[i] = ByteOrder.LittleEndian.bytesToInt(buffer, j);
			}

			compressionFunction.compress(lengthCounter, chain, block, chain);

			add(lengthCounter, LENGTH_512, lengthCounter);
			add(checksum, block, checksum);
		}
	}

	public final void internalReset() {
		if (version == DigestVersion.BITS_256) {
			Arrays.fill(chain, 0x01010101);
		} else {
			Arrays.fill(chain, 0);
		}
		Arrays.fill(lengthCounter, 0);
		Arrays.fill(block, 0);
		Arrays.fill(checksum, 0);
	}
}
