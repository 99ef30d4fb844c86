/*
 * Unchecked, so it can leave methods without a throws clause. Its constructors take a message, a
 * cause, or both.
 */
package ru.meldator.crypto.inspector;

/** The library's signature could not be verified. */
public class JCryptoSignatureException extends RuntimeException {
    public JCryptoSignatureException(String message) {
        super(message);
    }

    public JCryptoSignatureException(Throwable cause) {
        super(cause);
    }

    public JCryptoSignatureException(String message, Throwable cause) {
        super(message, cause);
    }
}
