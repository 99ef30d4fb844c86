/*
 * Turns a byte stream into 8-byte blocks for the inherited encryptBlocks and decryptBlocks,
 * keeping unprocessed bytes in buffer with bufferPos as its fill level. encrypt carries fewer than
 * 8 bytes between calls, while decrypt always withholds the last complete block plus any tail
 * until decryptFinal. init clears this state, and both final methods reject totals not divisible
 * by 8.
 */
package ru.meldator.crypto.gost28147;

import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.ShortBufferException;

abstract class BufferedCipherMode extends Gost28147CipherMode {
	/**
	 * Holds up to 15 bytes: one withheld block plus a partial one.
	 */
	protected byte[] buffer = new byte[16];
	protected int bufferPos;

	@Override
	public final int decrypt(byte[] in, int inOffset, int inLen, byte[] out, int outOffset) throws ShortBufferException {
		// Blocks released now, with one full block held back; e.g. bufferPos 4 and inLen 30 give
		// 34/8 - 1 = 3 blocks out and 10 bytes kept.
		final int nBlocks = (bufferPos + inLen) / 8 - 1;
		int outputPadding, payloadOffset;
		int n;
		if (nBlocks <= 0) {
			int copy = inLen;
			System.arraycopy(in, inOffset, buffer, bufferPos, copy);
			bufferPos += copy;
			return 0;
		} else if (nBlocks == 1) {
			// Total of 16 to 23: top up the buffer, decrypt its first block, slide the rest
			// forward and append any input left over.
			outputPadding = 8;
			int copy = Math.min(buffer.length - bufferPos, inLen);
			System.arraycopy(in, inOffset, buffer, bufferPos, copy);
			// закончим Кусок из буфера
			decryptBlocks(buffer, 0, out, outOffset, 1);
			n = nBlocks - 1;
			inLen -= copy;
			inOffset += copy;
			// оставшиеся байты сдвигаем в начало буфера
			payloadOffset = bufferPos + copy;
			System.arraycopy(buffer, outputPadding, buffer, 0, payloadOffset - outputPadding);
			bufferPos = payloadOffset - outputPadding;
		} else {
			// 24 bytes or more: fill and decrypt both buffered blocks, then decrypt n blocks
			// straight from the input.
			outputPadding = buffer.length;
			payloadOffset = outputPadding - bufferPos;
			System.arraycopy(in, inOffset, buffer, bufferPos, payloadOffset);
			decryptBlocks(buffer, 0, out, outOffset, 2);
			n = nBlocks - 2;
			inLen -= payloadOffset;
			inOffset += payloadOffset;
			bufferPos = 0;
		}
		outOffset += outputPadding;
		if (n > 0) {
			decryptBlocks(in, inOffset, out, outOffset, n);
			int offset = n << 3;
			inOffset += offset;
			inLen -= offset;
		}
		if (inLen > 0) {
			System.arraycopy(in, inOffset, buffer, bufferPos, inLen);
			bufferPos += inLen;
		}
		return outputPadding + (n << 3);
	}

	@Override
	public int decryptFinal(byte[] in, int inOffset, int inLen, byte[] out, int outOffset)
		throws IllegalBlockSizeException,
		BadPaddingException,
		ShortBufferException {
		int outputSize = decrypt(in, inOffset, inLen, out, outOffset);
		outOffset += outputSize;
		// The remaining bytes are the withheld block plus the tail, so a bad total length surfaces
		// here.
		if (bufferPos % 8 != 0) {
			throw new IllegalBlockSizeException("The total length of the input data is not divisible by 8");
		}
		decryptBlocks(buffer, 0, out, outOffset, bufferPos / 8);
		return outputSize + bufferPos;
	}

	@Override
	public final void dispose() {
		super.dispose();
		Arrays.fill(buffer, (byte) 0);
		buffer = null;
	}

	@Override
	public final int encrypt(byte[] in, int inOffset, int inLen, byte[] out, int outOffset) throws ShortBufferException {
		if (inLen == 0) {
			return 0;
		}
		int payloadLength = 8 - bufferPos;
		// Every complete block among the buffered plus new bytes is written by this call.
		int result = ((bufferPos + inLen) / 8) << 3;
		int copy = Math.min(payloadLength, inLen);
		System.arraycopy(in, inOffset, buffer, bufferPos, copy);
		bufferPos += copy;
		inOffset += copy;
		inLen -= copy;
		if (bufferPos == 8) {
			encryptBlocks(buffer, 0, out, outOffset, 1);
			outOffset += 8;
			bufferPos = 0;
		}
		int n = inLen / 8;
		encryptBlocks(in, inOffset, out, outOffset, n);
		int offset = n << 3;
		inLen -= offset;
		inOffset += offset;
		// на данном этапе inLen < 8
		if (inLen > 0) {
			System.arraycopy(in, inOffset, buffer, bufferPos, inLen);
			bufferPos += inLen;
		}
		return result;
	}

	@Override
	public final int encryptFinal(byte[] in, int inOffset, int inLen, byte[] out, int outOffset)
		throws IllegalBlockSizeException,
		ShortBufferException {
		int outputSize = encrypt(in, inOffset, inLen, out, outOffset);
		outOffset += outputSize;
		// encrypt leaves fewer than 8 bytes buffered, so this passes only when bufferPos is 0, and
		// nothing more is written.
		if (bufferPos % 8 != 0) {
			throw new IllegalBlockSizeException("The total length of the input data is not divisible by 8");
		}
		encryptBlocks(buffer, 0, out, outOffset, bufferPos / 8);
		return outputSize + bufferPos;
	}

	@Override
	protected final int getBlockSize() {
		return 8;
	}

	@Override
	public final int getOutputSize(int inputLen) {
		// Rounds pending plus new bytes up to a multiple of 8: bufferPos 3 and inputLen 10 give 20
		// & ~7 = 16.
		int kk = inputLen + (bufferPos + 7);
		return kk & ~7;
	}

	@Override
	protected void init(int opmode, Gost28147ParamSet paramSet, Gost28147SecretKey key, byte[] iv) {
		super.init(opmode, paramSet, key, iv);
		Arrays.fill(buffer, (byte) 0);
		bufferPos = 0;
	}

	@Override
	protected final boolean ivMeshing() {
		return false;
	}
}
