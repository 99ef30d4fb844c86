/*
 * Verifies that the jar holding a given class carries a valid GOST signature over its class files.
 * check locates the jar on disk from the class's resource URL. checkSignedJar builds the embedded
 * signer key and a verifier. verifySignature streams every .class entry into that verifier and
 * then checks it against a signature entry in the same jar. Every failure ends as a
 * JCryptoSignatureException, which is unchecked because the private methods throw it without
 * declaring it.
 */
package ru.meldator.crypto.inspector;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.InvalidKeyException;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.Enumeration;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import ru.meldator.annotations.ExcludeObfuscation;
import ru.meldator.common.io.Streams;
import ru.meldator.common.util.Hex;
import ru.meldator.crypto.gost3410.GostR341001KeyFactorySpi;
import ru.meldator.crypto.gost3410.GostR341001PublicKey;
import ru.meldator.crypto.gost3410.GostR341001SignatureSpi;

@ExcludeObfuscation
public class CheckSumInspector {
	private final static Logger LOGGER = Logger.getLogger(CheckSumInspector.class.getName());

	private final static byte[] JCRYPTO_SIGNER_KEY = {
	};

	public static void check(String jarFileName, String className) throws JCryptoSignatureException {
		Class<?> clazz;
		try {
			// The class must be loadable by name; it is used only to reach its class loader and
			// resource.
			clazz = Class.forName(className);
		} catch (ClassNotFoundException e) {
			String msg = "Unable to load class:" + className;
			LOGGER.warning(msg);
			throw new JCryptoSignatureException(msg);
		}
		String fileName = className.replace(".", "/") + ".class";
		ClassLoader classLoader = clazz.getClassLoader();
		// Classes from the bootstrap loader report a null loader and cannot be located this way.
		if (classLoader == null) {
			String msg = "Unable to open ClassLoader for:" + className;
			LOGGER.warning(msg);
			throw new JCryptoSignatureException(msg);
		}
		URL url = classLoader.getResource(fileName);
		if (url == null) {
			String msg = "Unable to get URL for:" + className;
			LOGGER.warning(msg);
			throw new JCryptoSignatureException(msg);
		}

		String urlString = url.toString();

		// Cuts from "file:" up to the jar name and re-appends the name, so the class must come
		// from that jar. For example, "jar:file:/opt/lib/x.jar!/a/B.class" with "x.jar" gives
		// "file:/opt/lib/x.jar".
		int startIndex = urlString.indexOf("file:");
		int stopIndex = urlString.indexOf(jarFileName);
		if (startIndex == -1 || stopIndex == -1) {
			LOGGER.warning("CheckSumInspector.url:" + urlString);
			LOGGER.warning(className + " is not packed into " + jarFileName);
			throw new JCryptoSignatureException(className + " is not packed into " + jarFileName);
		}
		String urlFilePart = urlString.substring(startIndex, stopIndex) + jarFileName;
		URL _url;
		try {
			_url = new URL(urlFilePart);
		} catch (MalformedURLException e) {
			LOGGER.warning("Unable to build url for:" + urlFilePart);
			throw new JCryptoSignatureException("Unable to build url for:" + urlFilePart);
		}
		// Only the %20 escape is turned back into a space before the file lookup.
		String filePath = _url.getPath().replace("%20", " ");
		File file = new File(filePath);
		if (!file.exists()) {
			LOGGER.warning("File " + file.getAbsolutePath() + " does not exist");
			LOGGER.warning("Unable to find jar file:" + jarFileName);
			throw new JCryptoSignatureException("Unable to find jar file:" + jarFileName);
		}

		checkSignedJar(file);
	}

	private static void checkSignedJar(File jarFile) {
		GostR341001KeyFactorySpi keyFactory = new GostR341001KeyFactorySpi.DH();
		GostR341001PublicKey publicKey;
		try {
			publicKey = (GostR341001PublicKey) keyFactory.createGostR3410ECPublicKey(
					new X509EncodedKeySpec(
							CheckSumInspector.JCRYPTO_SIGNER_KEY));
		} catch (InvalidKeySpecException e) {
			LOGGER.throwing(CheckSumInspector.class.getName(), "checkSignedJar", e);
			throw new JCryptoSignatureException("Unable to read JCrypto signer's key", e);
		}
		// Verification must be initialised with the key before verifySignature feeds it data.
		GostR341001SignatureSpi signatureSpi = new GostR341001SignatureSpi.WithGostR341194Digest();
		try {
			signatureSpi.engineInitVerify(publicKey);
			verifySignature(jarFile, signatureSpi);
		} catch (IOException e) {
			LOGGER.throwing(CheckSumInspector.class.getName(), "checkSignedJar", e);
			throw new JCryptoSignatureException("Unable to verify .jar signature", e);
		} catch (InvalidKeyException e) {
			LOGGER.throwing(CheckSumInspector.class.getName(), "checkSignedJar", e);
			throw new JCryptoSignatureException("Unable to verify .jar signature - invalid public key", e);
		}
	}

	private static void verifySignature(File jarFile, GostR341001SignatureSpi signatureSpi) throws IOException {
		ZipFile zipFile = new ZipFile(jarFile);
		byte[] issuerSignature = null;
		try {
			// Entries are fed in the zip's enumeration order, so the signature verifies only if it
			// was made over the class bytes in that same order. Non-class entries other than the
			// signature are ignored.
			for (Enumeration<? extends ZipEntry> en = zipFile.entries(); en.hasMoreElements();) {
				ZipEntry zipEntry = en.nextElement();
				InputStream stream = zipFile.getInputStream(zipEntry);
				try {
					byte[] bytes = Streams.readFully(stream);
					String entryName = zipEntry.getName();
					if (entryName.endsWith(".class")) {
						try {
							signatureSpi.engineUpdate(bytes, 0, bytes.length);
						} catch (Exception e) {
							LOGGER.throwing(CheckSumInspector.class.getName(), "verifySignature", e);
							throw new JCryptoSignatureException("Unexpected signature error", e);
						}
					} else if (entryName.endsWith("gostSignature.bin")) {
						// If several entries end with this name, the last one enumerated wins.
						issuerSignature = bytes;
					}
				} finally {
					// Each entry stream and the zip are closed in finally blocks, even when an
					// update fails.
					stream.close();
				}
			}
		} finally {
			zipFile.close();
		}
		if (issuerSignature == null) {
			String msg = "Jar file \"" + jarFile + "\" doesn't contain file: jcrypto.bin";
			LOGGER.warning(msg);
			throw new JCryptoSignatureException(msg);
		}
		try {
			// A false result and a SignatureException both become JCryptoSignatureException; a
			// false result also logs the signature in hex.
			if (!signatureSpi.engineVerify(issuerSignature)) {
				String msg = "Jar file \"" + jarFile + "\" contains invalid signature:" + Hex.encode(issuerSignature);
				LOGGER.warning(msg);
				throw new JCryptoSignatureException(msg);
			}
		} catch (SignatureException e) {
			LOGGER.throwing(CheckSumInspector.class.getName(), "verifySignature", e);
			throw new JCryptoSignatureException("Unexpected signature error", e);
		}
	}
}
