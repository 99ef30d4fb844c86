/*
 * Produces keystream by stepping a two-word counter kept in iv and encrypting a copy of it in
 * workBlock, then XORs it into each block, so encryption and decryption are the same operation.
 * init encrypts the supplied IV once to seed the counter. Each chunk and multi-block call wipes
 * workBlock afterwards, even when an exception is thrown.
 */
package ru.meldator.crypto.gost28147;

import java.util.Arrays;

import javax.crypto.ShortBufferException;

/**
 * OFB (OutputFeedBack): реализован режим гаммирования
 * 
 */
final class OfbMode extends BufferedCipherMode2 {
	/** массив для работы с шифрованием в методах encryptBlock и decryptBlock */
	private int[] workBlock = new int[2];

	@Override
	protected final void encryptChunk(byte[] in, int inOffset, int inLen, byte[] out, int outOffset)
		throws ShortBufferException {
		try {
			super.encryptChunk(in, inOffset, inLen, out, outOffset);
		} finally {
			Arrays.fill(workBlock, 0);
		}
	}

	@Override
	protected final void decryptChunk(byte[] in, int inOffset, int inLen, byte[] out, int outOffset)
		throws ShortBufferException {
		try {
			super.decryptChunk(in, inOffset, inLen, out, outOffset);
		} finally {
			Arrays.fill(workBlock, 0);
		}
	}

	@Override
	protected final void decryptBlock(int[] block) {
		// iv[0] wraps modulo 2^32 through int overflow.
		iv[0] += 0x01010101;
		// iv[1] adds with end-around carry, i.e. modulo 2^32 - 1: iv[1] = 0xFFFFFFFF gives
		// 0x101010103, the carry is set, and the result becomes 0x01010104.
		long lo = (iv[1] & 0xFFFFFFFFL) + 0x01010104L;
		if (lo >> 32 != 0)
			lo++;
		iv[1] = (int) lo;
		// Encrypting a copy keeps iv as the plain counter for the next block.
		workBlock[1] = iv[1];
		workBlock[0] = iv[0];
		key.encrypt(paramSet, workBlock);
		block[0] ^= workBlock[0];
		block[1] ^= workBlock[1];
	}

	@Override
	protected final void decryptBlocks(final byte[] in, int inOffset, final byte[] out, int outOffset, int nBlocks)
		throws ShortBufferException {
		try {
			super.decryptBlocks(in, inOffset, out, outOffset, nBlocks);
		} finally {
			Arrays.fill(workBlock, 0);
		}
	}

	@Override
	public final void dispose() {
		super.dispose();
		workBlock = null;
	}

	@Override
	protected final void encryptBlock(int[] block) {
		iv[0] += 0x01010101;
		long lo = (iv[1] & 0xFFFFFFFFL) + 0x01010104L;
		if (lo >> 32 != 0)
			lo++;

		iv[1] = (int) lo;
		workBlock[1] = iv[1];
		workBlock[0] = iv[0];
		key.encrypt(paramSet, workBlock);
		block[0] ^= workBlock[0];
		block[1] ^= workBlock[1];
	}

	@Override
	protected final void encryptBlocks(byte[] in, int inOffset, byte[] out, int outOffset, int nBlocks)
		throws ShortBufferException {
		try {
			super.encryptBlocks(in, inOffset, out, outOffset, nBlocks);
		} finally {
			Arrays.fill(workBlock, 0);
		}
	}

	@Override
	protected final String getName() {
		return "OFB";
	}

	@Override
	protected final void init(int opmode, Gost28147ParamSet paramSet, Gost28147SecretKey key, byte[] iv) {
		super.init(opmode, paramSet, key, iv);
		// Seeds the counter with the encrypted IV; after this, iv is only stepped and is never
		// encrypted again.
		key.encrypt(paramSet, this.iv);
	}
}
