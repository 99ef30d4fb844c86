/*
 * Holds key identifier bytes that come from one of three places: read from an OCTET STRING, copied
 * from a given array, or computed as a SHA-1 digest of a public key. Arrays are cloned on the way
 * in from callers and on the way out through getValue. Equality and hash compare byte content, not
 * array identity.
 */
package ru.meldator.x509;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.util.Arrays;

import ru.meldator.annotations.ExcludeObfuscation;
import ru.meldator.asn1.Asn1Reader;
import ru.meldator.asn1.Asn1Tags;
import ru.meldator.asn1.Asn1Writable;
import ru.meldator.asn1.Asn1Writer;
import ru.meldator.asn1.x509.SubjectPublicKeyInfo;

@ExcludeObfuscation
public final class KeyIdentifier implements Asn1Writable {

	private final byte[] value;

	/**
	 * @param publicKey non-<code>null</code> public key
	 */
	public KeyIdentifier(PublicKey publicKey) {
		if (publicKey == null) {
			throw new IllegalArgumentException("{publicKey} is null");
		}
		try {
			// Every Java platform must provide SHA-1, so NoSuchAlgorithmException is treated as
			// impossible and turned into an AssertionError.
			MessageDigest digest = MessageDigest.getInstance("SHA1");
			// The encoded key is parsed first, and only the bytes returned by getKey are hashed
			// rather than the whole encoding. The result is always 20 bytes.
			SubjectPublicKeyInfo keyInfo = new SubjectPublicKeyInfo(publicKey.getEncoded());
			this.value = digest.digest(keyInfo.getKey());
		} catch (NoSuchAlgorithmException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * @param reader non-<code>null</code> ASN.1 reader
	 * @throws IOException on I/O error
	 */
	public KeyIdentifier(Asn1Reader reader) throws IOException {
		if (reader == null) {
			throw new IllegalArgumentException("{reader} is null");
		}
		// The bytes returned by the reader are stored directly without a copy.
		this.value = reader.readOctetString();
	}

	/**
	 * @param value non-<code>null</code> key identifier
	 */
	public KeyIdentifier(byte[] value) {
		if (value == null) {
			throw new IllegalArgumentException("{value} is null");
		}
		// Cloning keeps later changes to the caller's array from altering this identifier.
		this.value = value.clone();
	}

	@Override
	public boolean equals(Object that) {
		if (this == that) {
			return true;
		} else if (that instanceof KeyIdentifier) {
			KeyIdentifier identifier = (KeyIdentifier) that;
			return Arrays.equals(this.value, identifier.value);
		} else {
			return false;
		}
	}

	/**
	 * @return non-<code>null</code> key identifier
	 */
	public byte[] getValue() {
		// A fresh clone on each call keeps the held bytes unchanged by callers.
		return this.value.clone();
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(this.value);
	}

	@Override
	public void write(Asn1Writer writer) throws IOException {
		// Written as a universal OCTET STRING. AuthorityKeyIdentifier instead writes the same
		// bytes under its own [0] tag through getValue.
		writer.writeOctetString(Asn1Tags.OCTET_STRING_TAG, this.value);
	}

}
