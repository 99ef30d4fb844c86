/*
 * Both directions encrypt iv to get the gamma and XOR it into the block; the ciphertext becomes
 * the next iv, taken from the input when decrypting and from the output when encrypting.
 */
package ru.meldator.crypto.gost28147;

/**
 * CFB (CipherFeedBack): используется гаммирование
 */
final class CfbMode extends BufferedCipherMode2 {
	@Override
	protected final void decryptBlock(int[] block) {
		var c0 = block[0];
		var c1 = block[1];

		key.encrypt(paramSet, iv);
		block[0] = block[0] ^ iv[0];
		block[1] = block[1] ^ iv[1];

		iv[0] = c0;
		iv[1] = c1;
	}

	@Override
	protected final void encryptBlock(int[] block) {
		key.encrypt(paramSet, iv);
		block[0] = block[0] ^ iv[0];
		block[1] = block[1] ^ iv[1];

		iv[0] = block[0];
		iv[1] = block[1];
	}

	@Override
	protected final String getName() {
		return "CFB";
	}
}
