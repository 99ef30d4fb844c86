/*
 * Assigns the two digest version codes, 512-bit as 1 and 256-bit as 2.
 */
package ru.meldator.crypto.gost3411;

final class DigestVersion {
	public final static int BITS_512;
	public final static int BITS_256;

	static {
		int i = 1;
		BITS_512 = i++;
		BITS_256 = i++;
	}

	private final static int[] VERSIONS = {
			BITS_512, BITS_256
	};
}
