/*
 * Implements two-party elliptic-curve key agreement behind the JCA KeyAgreementSpi interface.
 * engineInit with a parameter spec stores a private key and a UKM, taken from an 8-byte IV or set
 * to 1 when no IvParameterSpec is given. engineDoPhase then accepts exactly one peer public key
 * from the same parameter set. engineGenerateSecret derives the raw secret through the private
 * key's vko method, using a fresh 512-bit hash engine. The private key and UKM persist between
 * agreements, but the peer key is cleared after every secret, so each generateSecret needs its own
 * doPhase first.
 */
package ru.meldator.crypto.gost3410;

import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.KeyAgreementSpi;
import javax.crypto.SecretKey;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.IvParameterSpec;

import ru.meldator.annotations.ExcludeObfuscation;
import ru.meldator.common.util.ByteOrder;
import ru.meldator.common.util.Disposable;
import ru.meldator.crypto.gost3411.GostR341112v512Spi;

/**
 * {@code GOST3410-2012-512DH} key agreement implementation.
 *
 */
@ExcludeObfuscation
public class GostR341012v512KeyAgreementSpi extends KeyAgreementSpi implements Disposable {

	/* An object used to agree secret on. */
	private GostR3410ECPrivateKey<? extends GostR3410ECParamSet> privateKey;
	/* The public key used to agree the secret. */
	private GostR3410ECPublicKey<? extends GostR3410ECParamSet> publicKey;
	/* An used keying material. */
	private BigInteger ukm;

	/**
	 * Clears only the peer key, so the same private key and UKM can run another agreement; both
	 * engineInit and engineGenerateSecret call this.
	 */
	void engineReset() {

		publicKey = null;
	}

	/**
	 * Drops all three references, which returns the engine to the uninitialised state that
	 * engineDoPhase and engineGenerateSecret reject.
	 */
	@Override
	public void dispose() {

		privateKey = null;
		publicKey = null;
		ukm = null;
	}

	@Override
	protected Key engineDoPhase(final Key key, final boolean lastPhase) throws InvalidKeyException {

		// Checks run in order: initialisation first, then single use of the phase, then key type.
		// A second doPhase without a secret generated in between fails with IllegalStateException.
		if (privateKey == null || ukm == null) {

			throw new IllegalStateException("key agreement is not initialized");

		} else if (publicKey != null) {

			throw new IllegalStateException("second phase already executed");

		} else if (key == null) {

			throw new InvalidKeyException("{key} is null");

		} else if (!(key instanceof GostR341012v256PublicKey) && !(key instanceof GostR341012v512PublicKey)) {

			throw new InvalidKeyException(String.format("unsupported %s/%s public key", key.getAlgorithm(), key.getFormat()));

		} else if (!lastPhase) {

			// Only two-party agreement is handled, so the peer key must arrive with lastPhase
			// true.
			throw new UnsupportedOperationException("multiparty key agreement is not supported");
		}

		@SuppressWarnings("unchecked")
		final GostR3410ECPublicKey<GostR341012v512ParamSet> publicKey = (GostR3410ECPublicKey<GostR341012v512ParamSet>)key;

		// Disposed peer keys are refused, and the peer's parameter set must equal the private
		// key's according to equals.
		if (publicKey.isDisposed()) {

			throw new InvalidKeyException("key is disposed");

		} else if (!privateKey.getParamSet().equals(publicKey.getParamSet())) {

			throw new InvalidKeyException("private and public keys are not from the same curve");
		}

		this.publicKey = publicKey;

		// Returns null because a two-party agreement has no intermediate key.
		return null;
	}

	@Override
	protected int engineGenerateSecret(byte[] sharedSecret, final int offset) throws ShortBufferException {

		// The peer key is saved first because engineGenerateSecret() clears it in its finally
		// block. Restoring it on a short buffer lets the caller retry with a larger array without
		// repeating doPhase.
		final GostR3410ECPublicKey<? extends GostR3410ECParamSet> peerKey = publicKey;
		final byte[] secret = engineGenerateSecret();

		// Space is counted from offset. For example, a 40-byte array with offset 10 leaves 30
		// bytes, so a 32-byte secret throws and the state is restored.
		if (sharedSecret.length - offset < secret.length) {

			publicKey = peerKey;

			throw new ShortBufferException("output buffer is too short for the secret");
		}

		System.arraycopy(secret, 0, sharedSecret, offset, secret.length);

		return secret.length;
	}

	@Override
	protected SecretKey engineGenerateSecret(final String algorithm) throws
		NoSuchAlgorithmException, InvalidKeyException {

		// Only raw bytes are exposed; a typed SecretKey cannot be requested from this engine.
		throw new UnsupportedOperationException("raw secret key is not available");
	}

	@Override
	protected byte[] engineGenerateSecret() {

		// Needs both an engineInit with a key and a completed engineDoPhase since the last secret.
		if (privateKey == null || publicKey == null) {

			throw new IllegalStateException("key agreement is not initialized or not completed");

		} else try {

			// A new hash engine is built for each call and handed to vko, so no digest state
			// carries over between agreements.
			final GostR341112v512Spi gostR341112v512Spi = new GostR341112v512Spi();

			try {

				// The private key's concrete class decides which vko runs, and the peer key is
				// cast to the matching public key class.
				if (privateKey instanceof GostR341012v256PrivateKey) {

					return ((GostR341012v256PrivateKey)privateKey).vko(
						(GostR341012v256PublicKey)publicKey,
						ukm, gostR341112v512Spi
					);

				} else {

					return ((GostR341012v512PrivateKey)privateKey).vko(
						(GostR341012v512PublicKey)publicKey,
						ukm, gostR341112v512Spi
					);
				}

			} catch (InvalidKeyException ex) {

				// vko's checked InvalidKeyException is wrapped unchecked because this override
				// declares no checked exceptions.
				throw new IllegalStateException(ex);
			}

		} finally {

			// Runs on success and on failure alike, so the peer key is always consumed.
			engineReset();
		}
	}

	@Override
	protected void engineInit(final Key key, final SecureRandom random) throws InvalidKeyException {

		// This overload takes no parameter spec. A non-null key is refused, and a null key only
		// clears the state.
		if (key != null) {

			throw new UnsupportedOperationException("GOST3410-2012-256DH key agreement must be initialized using an IvParameterSpec");
		}

		dispose();
	}

	@Override
	protected void engineInit(final Key key, final AlgorithmParameterSpec params, final SecureRandom random)
		throws InvalidKeyException, InvalidAlgorithmParameterException {

		// A null key resets the engine instead of failing.
		if (key == null) {

			dispose();

		} else if (!(key instanceof GostR341012v256PrivateKey) && !(key instanceof GostR341012v512PrivateKey)) {

			throw new InvalidKeyException(String.format("unsupported %s/%s private key", key.getAlgorithm(), key.getFormat()));

		} else {

			@SuppressWarnings("unchecked")
			final GostR3410ECPrivateKey<GostR341012v512ParamSet> privateKey = (
				(GostR3410ECPrivateKey<GostR341012v512ParamSet>)key
			);

			// Disposed keys are refused before any field is changed.
			if (privateKey.isDisposed()) {

				throw new InvalidKeyException("key is disposed");
			}

			this.privateKey = privateKey;

			// The UKM is cleared first, so an IV rejected below leaves ukm null, and engineDoPhase
			// then reports the engine as uninitialised.
			ukm = null;

			if (params instanceof IvParameterSpec) {

				final byte[] iv = ((IvParameterSpec)params).getIV();

				// The IV must be exactly 8 bytes. It is read little-endian, so bytes 01 00 00 00
				// 00 00 00 00 give a UKM of 1.
				if (iv.length != 8) {

					throw new InvalidAlgorithmParameterException("IV length is not 8 bytes");

				} else {

					final BigInteger value = ByteOrder.LittleEndian.bytesToBigInteger(iv, 0, iv.length);

					// A UKM of zero is rejected.
					if (BigInteger.ZERO.equals(value)) {

						throw new InvalidAlgorithmParameterException("IV is zero");
					}

					ukm = value;
				}

			} else {

				// Without an IvParameterSpec the UKM defaults to 1, whatever other spec type was
				// passed, including null.
				ukm = BigInteger.ONE;
			}

			// Drops any peer key left from an earlier agreement, so doPhase must be called again
			// with the new private key.
			engineReset();
		}
	}

	@Override
	protected void finalize() throws Throwable {

		// Releases the stored references if the object is collected without an explicit dispose.
		dispose();

		super.finalize();
	}
}
