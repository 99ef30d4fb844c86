/*
 * Chains blocks through the two-int iv: encryption XORs plaintext into iv and encrypts it in
 * place, decryption decrypts and XORs with iv, and each step leaves the latest ciphertext in iv.
 */
package ru.meldator.crypto.gost28147;

final class CbcMode extends BufferedCipherMode {
	@Override
	protected final void decryptBlock(int[] block) {
		// Ciphertext is saved first, because decryption overwrites block in place.
		var c0 = block[0];
		var c1 = block[1];

		key.decrypt(paramSet, block);
		block[0] = block[0] ^ iv[0];
		block[1] = block[1] ^ iv[1];

		iv[0] = c0;
		iv[1] = c1;
	}

	@Override
	protected final void encryptBlock(int[] block) {
		iv[0] = iv[0] ^ block[0];
		iv[1] = iv[1] ^ block[1];

		key.encrypt(paramSet, iv);
		block[0] = iv[0];
		block[1] = iv[1];
	}

	@Override
	protected final String getName() {
		return "CBC";
	}

	@Override
	protected final boolean isIVRequired(int opmode) {
		return true;
	}

	@Override
	protected final boolean isWrappingSupported() {
		return false;
	}
}
