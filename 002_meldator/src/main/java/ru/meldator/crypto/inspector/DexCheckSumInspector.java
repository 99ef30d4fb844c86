/*
 * Verifies a GOST signature embedded as hex text inside an Android classes.dex file. check obtains
 * a DexClassLoader by reflection and walks it and its DexClassLoader parents. For each loader, the
 * private check finds classes.dex resources from the named jar and locates the tagged signature.
 * checkClassesDex then verifies the signature over the file, with the header and the hex text
 * excluded. Failures raise JCryptoSignatureException.
 */
package ru.meldator.crypto.inspector;

import android.util.Log;

import dalvik.system.DexClassLoader;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.security.InvalidKeyException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.Enumeration;

import ru.meldator.common.io.Streams;
import ru.meldator.common.util.Hex;
import ru.meldator.crypto.gost3410.GostR341001KeyFactorySpi;
import ru.meldator.crypto.gost3410.GostR341001PublicKey;
import ru.meldator.crypto.gost3410.GostR341001SignatureSpi;

public class DexCheckSumInspector {
	private final static String TAG = DexCheckSumInspector.class.getName();
	private final static byte[] JCRYPTO_SIGNER_KEY = {
	};

	public static void check(String jarFileName, String hexSignature) throws JCryptoSignatureException {
		Log.d(TAG, String.format("check(%s, %s)", jarFileName, hexSignature));
		DexClassLoader proxyClassLoader;

		try {
			// The loader comes from a static getDexClassLoader method on the proxy class, made
			// accessible in case it is not public. Any reflection failure ends the check.
			Class<?> proxy = Class.forName("ru.meldator.crypto.proxy.Proxy");
			Method getClassLoader = proxy.getDeclaredMethod("getDexClassLoader");
			getClassLoader.setAccessible(true);
			proxyClassLoader = (DexClassLoader) getClassLoader.invoke(null);
		} catch (Exception e) {
			throw new JCryptoSignatureException("Unable to get class loader:" + e);
		}

		DexClassLoader classLoader = proxyClassLoader;
		boolean checked = false;
		// Stops at the first loader whose classes.dex verifies, or when the parent is not a
		// DexClassLoader.
		while (!checked && classLoader != null) {
			try {
				// Any exception from one loader's check aborts the whole walk instead of moving on
				// to the parent.
				checked = DexCheckSumInspector.check(jarFileName, classLoader, hexSignature);
			} catch (Exception e) {
				Log.e(TAG, "check(" + hexSignature + "). Unable to check classes.dex:", e);
				throw new JCryptoSignatureException("Unable to check classes.dex", e);
			}
			ClassLoader parentClassLoader = classLoader.getParent();
			classLoader = null;
			if (parentClassLoader instanceof DexClassLoader) {
				classLoader = (DexClassLoader) parentClassLoader;
			}
		}
		if (!checked) {
			Log.e(TAG, "Unable to find appropriate classes.dex file");
			throw new JCryptoSignatureException("Unable to find appropriate classes.dex file");
		}
	}

	private static boolean check(String jarFileName, DexClassLoader classLoader, String hexSignature) throws Exception {
		// hexSignature wraps the hex in a tag pair. For example, "<s>AB..</s>" gives startTag
		// "<s>", stopTag "</s>" and the bare hex as the expected value.
		int lastIndex = hexSignature.indexOf(">");
		if (lastIndex == -1) {
			Log.d(TAG, "Wrong signature value:" + hexSignature);
			throw new JCryptoSignatureException("Wrong signature value:" + hexSignature);
		}
		String startTag = hexSignature.substring(0, lastIndex + 1);
		String stopTag = startTag.replace("<", "</");
		String expectedHexSignature = hexSignature.replace(startTag, "").replace(stopTag, "");

		// The "./classes.dex" lookup returns true at the first verified match. The "classes.dex"
		// lookup below is tried only if none matched.
		Enumeration<URL> resources = classLoader.getResources("./classes.dex");
		while (resources.hasMoreElements()) {
			URL url = resources.nextElement();
			String path = url.toString();
			if (!path.contains(jarFileName)) {
				continue;
			}
			InputStream stream = url.openStream();
			if (stream != null) {
				try {
					byte[] classesDex = Streams.readFully(stream);
					int startIndex = indexOf(classesDex, startTag.getBytes());
					if (startIndex == -1) {
						continue;
					}
					int stopIndex = indexOf(classesDex, stopTag.getBytes());
					if (stopIndex == -1) {
						continue;
					}
					// Both tags are searched from the start of the file, and the gap must be
					// exactly 128 bytes, the hex of a 64-byte signature. A stop tag before the
					// start tag yields a negative length and false.
					int signatureLength = stopIndex - startIndex - startTag.getBytes().length;
					if (signatureLength != 128) {
						Log.d(TAG, "Wrong signature length:" + signatureLength);
						return false;
					}
					checkClassesDex(
							classesDex,
							startIndex + startTag.getBytes().length,
							expectedHexSignature);
					// checkClassesDex throws on any mismatch, so reaching here means the file
					// verified.
					return true;
				} finally {
					stream.close();
				}
			}
		}

		resources = classLoader.getResources("classes.dex");
		boolean checked = false;
		while (!checked && resources.hasMoreElements()) {
			URL url = resources.nextElement();
			String path = url.toString();
			if (!path.contains(jarFileName)) {
				continue;
			}
			InputStream stream = url.openStream();
			if (stream != null) {
				try {
					byte[] classesDex = Streams.readFully(stream);
					int startIndex = indexOf(classesDex, startTag.getBytes());
					if (startIndex == -1) {
						continue;
					}
					int stopIndex = indexOf(classesDex, stopTag.getBytes());
					if (stopIndex == -1) {
						continue;
					}
					int signatureLength = stopIndex - startIndex - startTag.getBytes().length;
					if (signatureLength != 128) {
						Log.d(TAG, "Wrong signature length:" + signatureLength);
						return false;
					}
					checkClassesDex(
							classesDex,
							startIndex + startTag.getBytes().length,
							expectedHexSignature);
					checked = true;
				} finally {
					stream.close();
				}
			}
		}
		return checked;
	}

	private static void checkClassesDex(byte[] classesDex, int startIndex, String expectedHexSignature) throws Exception {
		GostR341001KeyFactorySpi keyFactory = new GostR341001KeyFactorySpi.DH();
		GostR341001PublicKey publicKey;
		try {
			publicKey = (GostR341001PublicKey) keyFactory.createGostR3410ECPublicKey(
					new X509EncodedKeySpec(
							DexCheckSumInspector.JCRYPTO_SIGNER_KEY));
		} catch (InvalidKeySpecException e) {
			Log.e(TAG, "Unable to read JCrypto signer's key", e);
			throw new JCryptoSignatureException("Unable to read JCrypto signer's key", e);
		}
		GostR341001SignatureSpi signatureSpi = new GostR341001SignatureSpi.WithGostR341194Digest();
		try {
			signatureSpi.engineInitVerify(publicKey);
			// Signing skips the first 32 bytes, which in the dex header hold the magic, checksum
			// and SHA-1 fields. The signed data runs from there through the start tag up to the
			// hex text.
			int offset = 32;
			signatureSpi.engineUpdate(classesDex, offset, startIndex - offset);
			byte[] headerWithoutSignature = new byte[16 - 2];
			System.arraycopy(classesDex, 0, headerWithoutSignature, 0, headerWithoutSignature.length);
			byte[] hexSignaturebytes = new byte[128];
			System.arraycopy(classesDex, startIndex, hexSignaturebytes, 0, hexSignaturebytes.length);
			String hexSignature = new String(hexSignaturebytes);
			// The embedded hex must equal the caller's value before it is decoded and verified.
			if (!hexSignature.equals(expectedHexSignature)) {
				String errorMsg = "Wrong signature. Actual value: " + hexSignature + ", expected value: " + expectedHexSignature;
				Log.e(TAG, errorMsg);
				throw new JCryptoSignatureException(errorMsg);
			}
			byte[] signature = Hex.decode(hexSignature);
			// The data after the 128 hex characters, including the stop tag, is appended. The
			// signed bytes are thus the file minus the header and the hex text.
			startIndex += hexSignaturebytes.length;
			signatureSpi.engineUpdate(classesDex, startIndex, classesDex.length - startIndex);

			if (!signatureSpi.engineVerify(signature)) {
				String errMsg = "Classes.dex signature verification failure";
				Log.e(TAG, errMsg);
				throw new JCryptoSignatureException(errMsg);
			}
		} catch (InvalidKeyException e) {
			String errMsg = "Unable to verify .jar signature - invalid public key";
			Log.e(TAG, errMsg, e);
			throw new JCryptoSignatureException(errMsg, e);
		}
	}

	/**
	 * Knuth-Morris-Pratt search that returns the first index of pattern in data, or -1. On a
	 * mismatch, j falls back through the failure table instead of rescanning data, so the scan
	 * stays linear.
	 */
	private static int indexOf(byte[] data, byte[] pattern) {
		int[] failure = computeFailure(pattern);

		int j = 0;
		if (data.length == 0) return -1;

		for (int i = 0; i < data.length; i++) {
			while (j > 0 && pattern[j] != data[i]) {
				j = failure[j - 1];
			}
			if (pattern[j] == data[i]) {
				j++;
			}
			if (j == pattern.length) {
				return i - pattern.length + 1;
			}
		}
		return -1;
	}

	/**
	 * Computes the failure function using a boot-strapping process,
	 * where the pattern is matched against itself.
	 */
	private static int[] computeFailure(byte[] pattern) {
		// failure[i] is the length of the longest proper prefix of pattern[0..i] that is also its
		// suffix; for "abab" the table is 0, 0, 1, 2.
		int[] failure = new int[pattern.length];

		int j = 0;
		for (int i = 1; i < pattern.length; i++) {
			while (j > 0 && pattern[j] != pattern[i]) {
				j = failure[j - 1];
			}
			if (pattern[j] == pattern[i]) {
				j++;
			}
			failure[i] = j;
		}

		return failure;
	}
}
