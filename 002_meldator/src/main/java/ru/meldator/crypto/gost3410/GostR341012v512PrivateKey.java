/*
 * Concrete 512-bit private key built on the generic elliptic-curve private key. The factory and
 * the generator create it through the package constructor, and fromEncrypted restores it by
 * decrypting 64 bytes of key material into the scalar array d. Public keys derived from it are
 * built by createPublicInternal, so they carry this key's name, identifier, ephemeral flag and
 * parameter set.
 */
package ru.meldator.crypto.gost3410;

import java.math.BigInteger;
import java.security.InvalidKeyException;

import ru.meldator.annotations.ExcludeObfuscation;
import ru.meldator.crypto.gost28147.Gost28147ParamSet;
import ru.meldator.crypto.gost28147.Gost28147SecretKey;
import ru.meldator.crypto.gost3411.GostR341112v256Spi;
import ru.meldator.crypto.random.ViPNetRandom;
import ru.meldator.crypto.util.ProjectivePoint;
import ru.meldator.oid.ObjectIdentifier;

/**
 * {@code GOST3410-2012-512} private key.
 *
 */
@ExcludeObfuscation
public final class GostR341012v512PrivateKey extends GostR3410ECPrivateKey<GostR341012v512ParamSet> {

	GostR341012v512PrivateKey(final String algorithmName, final ObjectIdentifier algorithmIdentifier, final boolean ephemeral,
		final GostR341012v512ParamSet paramSet, final BigInteger[] d, final ViPNetRandom random) {

		super(algorithmName, algorithmIdentifier, ephemeral, paramSet, d, random);
	}

	public static GostR341012v512PrivateKey fromEncrypted(
		final Gost28147ParamSet decryptionParamSet, final Gost28147SecretKey decryptionKey,
		final byte[] iv, final byte[] encryptedKey, final ObjectIdentifier identifier,
		final GostR341012v512ParamSet paramSet, final boolean ephemeral) {

		// Identifier and parameter set are checked before any decryption is attempted.
		if (identifier == null) {

			throw new IllegalArgumentException("{identifier} is null");

		} else if (paramSet == null) {

			throw new IllegalArgumentException("{paramSet} is null");
		}

		// 64 bytes is the size of a 512-bit scalar; decryption uses the given key, parameter set
		// and IV.
		final BigInteger[] d = getDecrypted(decryptionKey, decryptionParamSet, iv, encryptedKey, 64);

		// The algorithm name is fixed here while the identifier comes from the caller, and the new
		// key reuses the decryption key's random source.
		return new GostR341012v512PrivateKey("GOST3410-2012-512",
			identifier, ephemeral,
			paramSet, d, decryptionKey.getRandom()
		);
	}

	@Override
	final GostR3410ECPublicKey<GostR341012v512ParamSet> createPublicInternal(ProjectivePoint fastPointQ) {

		return new GostR341012v512PublicKey(algorithmName, algorithmIdentifier,
			ephemeral, paramSet, fastPointQ
		);
	}

	@Override
	public final GostR341012v512PublicKey generatePublic() {

		// Narrows the return type to the 512-bit public key class.
		return (GostR341012v512PublicKey)super.generatePublic();
	}

	final Gost28147SecretKey generateSecret(final GostR341012v512PublicKey publicKey, final BigInteger ukm) throws InvalidKeyException {

		// Passes a 256-bit hash engine to this derivation, whereas the key agreement engine passes
		// a 512-bit one to vko.
		return generateSecret(publicKey, ukm, new GostR341112v256Spi());
	}
}
