package ru.meldator.crypto;

import java.nio.BufferOverflowException;
import java.security.AlgorithmParameters;
import java.security.InvalidKeyException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.SignatureSpi;
import java.security.spec.AlgorithmParameterSpec;

/** Signature computed over a message digest. */
public abstract class BlockSignature extends SignatureSpi {

    /** Signature length, in bytes. */
    private int signatureSize;

    /** Message digest. */
    private BlockDigest digest;

    /**
     * Initializes a new instance of the {@link BlockSignature} class with
     * specified signature length.
     *
     * @param signatureSize
     *            signature length, in bytes
     * @param digest
     *            message digest
     */
    protected BlockSignature(int signatureSize, BlockDigest digest) {
        // Zero is accepted. engineSign then returns an empty array, and engineVerify accepts only
        // an empty signature.
        if (signatureSize < 0) {
            throw new IllegalArgumentException("{signatureSize} is negative");
        } else if (digest == null) {
            throw new IllegalArgumentException("{digest} is null");
        }

        this.signatureSize = signatureSize;
        // This instance owns the digest. Every sign, verify and reset also resets it, so each
        // signature covers only the data passed in since the last one.
        this.digest = digest;
    }

    /** Checks if the signature is initialized. */
    protected abstract void checkInitialized() throws SignatureException;

    /**
     * All parameter methods reject calls, because no parameters are supported.
     */
    @Deprecated
    @Override
    protected Object engineGetParameter(String param) {
        /* Parameters are not supported. */
        throw new UnsupportedOperationException("parameters are not supported");
    }

    @Override
    protected AlgorithmParameters engineGetParameters() {
        /* Parameters are not supported. */
        throw new UnsupportedOperationException("parameters are not supported");
    }

    @Override
    public abstract void engineInitSign(PrivateKey privateKey) throws InvalidKeyException;

    @Override
    public abstract void engineInitVerify(PublicKey publicKey) throws InvalidKeyException;

    /** Resets the digest and the signature state. */
    protected final void engineReset() {
        // The digest is cleared before the signature state, so the subclass reset never sees the
        // previous message's data.
        digest.engineReset();
        engineResetInternal();
    }

    /** Resets the signature state. */
    protected abstract void engineResetInternal();

    @Deprecated
    @Override
    protected void engineSetParameter(String param, Object value) {
        /* Parameters are not supported. */
        throw new UnsupportedOperationException("parameters are not supported");
    }

    @Override
    protected void engineSetParameter(AlgorithmParameterSpec params) {
        /* Parameters are not supported. */
        throw new UnsupportedOperationException("parameters are not supported");
    }

    /**
     * The output range must be at least signatureSize bytes, and exactly signatureSize bytes are
     * written and returned. The finally block resets state even when signing fails, so the next
     * message starts clean.
     */
    @Override
    public int engineSign(byte[] output, int offset, int length) throws SignatureException {
        // Check arguments.
        if (output == null) {
            throw new IllegalArgumentException("{signature} is null");
        } else if (offset < 0 || length < 0 || output.length < offset + length) {
            throw new IndexOutOfBoundsException(String.format("{signature}.length = %d, {offset} = %d, {length} = %d",
                    output.length, offset, length));
        } else if (length < signatureSize) {
            throw new SignatureException(String.format("{length} = %d, but at least %d bytes are required",
                    length, signatureSize));
        }

        // Compute signature.
        try {
            // Compute digest.
            byte[] hash = digest.engineDigest();

            // Compute signature.
            engineSignInternal(hash, output, offset);

            // Return.
            return signatureSize;
        } finally {
            // Reset the signature.
            engineReset();
        }
    }

    /**
     * The result is always exactly signatureSize bytes. Digest and state are reset whether or not
     * signing succeeds.
     */
    @Override
    public byte[] engineSign() throws SignatureException {
        // Signature.
        byte[] signature;

        // Compute signature.
        try {
            // Create signature buffer.
            signature = new byte[signatureSize];

            // Compute digest.
            byte[] hash = digest.engineDigest();

            // Compute signature.
            engineSignInternal(hash, signature, 0);
        } finally {
            // Reset the signature.
            engineReset();
        }

        // Return.
        return signature;
    }

    /** Signs the message digest. */
    protected abstract void engineSignInternal(byte[] hash, byte[] output, int offset)
            throws SignatureException;

    @Override
    public void engineUpdate(byte input) throws SignatureException {
        // Updates made before initialization fail here, before any byte reaches the digest.
        checkInitialized();

        try {
            digest.engineUpdate(input);
        } catch (BufferOverflowException exception) {
            // A digest that cannot hold more input reports BufferOverflowException. That is
            // rethrown as the checked SignatureException that update declares.
            throw new SignatureException(exception);
        }
    }

    @Override
    public void engineUpdate(byte[] input, int offset, int length) throws SignatureException {
        checkInitialized();

        try {
            // Argument errors raised by the digest pass through unwrapped; only overflow is
            // converted.
            digest.engineUpdate(input, offset, length);
        } catch (BufferOverflowException exception) {
            throw new SignatureException(exception);
        }
    }

    /**
     * The length must match signatureSize exactly. A wrong length throws instead of returning
     * false. State is reset in every case.
     */
    @Override
    public boolean engineVerify(byte[] signature) throws SignatureException {
        // Check arguments
        if (signature == null) {
            throw new IllegalArgumentException("{signature} is null");
        } else if (signature.length != signatureSize) {
            throw new SignatureException(String.format("{signature}.length = %d, but %d bytes are expected",
                    signature.length, signatureSize));
        }

        // Verify the signature value.
        try {
            // Compute digest.
            byte[] hash = digest.engineDigest();

            // Verify signature.
            return engineVerifyInternal(hash, signature, 0);
        } finally {
            // Reset the signature.
            engineReset();
        }
    }

    /**
     * The range must be exactly signatureSize bytes long, starting at offset; bytes outside it are
     * ignored.
     */
    @Override
    public boolean engineVerify(byte[] signature, int offset, int length) throws SignatureException {
        // Check arguments
        if (signature == null) {
            throw new IllegalArgumentException("{signature} is null");
        } else if (offset < 0 || length < 0 || signature.length < offset + length) {
            throw new IndexOutOfBoundsException(String.format("{signature}.length = %d, {offset} = %d, {length} = %d",
                    signature.length, offset, length));
        } else if (length != signatureSize) {
            throw new SignatureException(String.format("{length} = %d, but %d bytes are expected",
                    length, signatureSize));
        }

        // Verify the signature value
        try {
            // Compute digest.
            byte[] hash = digest.engineDigest();

            // Verify signature.
            return engineVerifyInternal(hash, signature, offset);
        } finally {
            // Reset the signature.
            engineReset();
        }
    }

    /** Verifies the signature of the message digest. */
    protected abstract boolean engineVerifyInternal(byte[] hash, byte[] signature, int offset)
            throws SignatureException;
}
