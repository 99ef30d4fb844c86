/*
 * Connects GOST R 34.10 keys to the block-signature framework. The object is initialized with
 * either a private key for signing or a public key for verifying, never both. The sign and verify
 * steps delegate to the stored key with the arguments the superclass provides. Each init clears
 * both keys before validating the new one, so a failed init leaves the object uninitialized, and a
 * null key disposes it. A static self-test signs a known hash, verifies the fresh signature and
 * then checks a known signature.
 */
package ru.meldator.crypto.gost3410;

import java.security.InvalidKeyException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SignatureException;

import ru.meldator.common.util.Disposable;
import ru.meldator.crypto.BlockDigest;
import ru.meldator.crypto.BlockSignature;
import ru.meldator.crypto.inspector.ClassInspector;
import ru.meldator.crypto.inspector.Inspectable;

abstract class GostR3410ECSignature<PS extends GostR3410ECParamSet> extends BlockSignature
    implements Disposable, Inspectable
{

    /**
     * Set only by engineInitSign; at most one of the two key fields is non-null at a time.
     */
    private GostR3410ECPrivateKey<PS> privateKey;

    /**
     * Set only by engineInitVerify; at most one of the two key fields is non-null at a time.
     */
    private GostR3410ECPublicKey<PS> publicKey;

    /**
     * Concrete key classes that engineInitVerify and engineInitSign accept.
     */
    private final Class<? extends GostR3410ECPublicKey<PS>> publicKeyClass;

    private final Class<? extends GostR3410ECPrivateKey<PS>> privateKeyClass;

    GostR3410ECSignature(final int paddingMode, final BlockDigest digest,
        final Class<? extends GostR3410ECPublicKey<PS>> publicKeyClass,
        final Class<? extends GostR3410ECPrivateKey<PS>> privateKeyClass)
    {
        super(paddingMode, digest);
        this.publicKeyClass = publicKeyClass;
        this.privateKeyClass = privateKeyClass;
    }

    /**
     * Самопроверка: подписывает данные, проверяет полученную подпись, затем
     * проверяет заранее известную подпись.
     */
    protected static <PS extends GostR3410ECParamSet> boolean verify(
        final GostR3410ECSignature<PS> signature,
        final GostR3410ECPrivateKey<PS> privateKey,
        final GostR3410ECPublicKey<PS> publicKey, final byte[] expectedHash,
        final byte[] expectedSignature) throws Exception
    {
        // The hash is fed again before each sign or verify step. The known signature is checked
        // only if the fresh one verified, and exceptions propagate to the caller.
        signature.engineInitSign(privateKey);
        signature.engineUpdate(expectedHash, 0, expectedHash.length);
        byte[] actualSignature = signature.engineSign();
        signature.engineInitVerify(publicKey);
        signature.engineUpdate(expectedHash, 0, expectedHash.length);
        boolean result = signature.engineVerify(actualSignature);
        if (result)
        {
            signature.engineUpdate(expectedHash, 0, expectedHash.length);
            result = signature.engineVerify(expectedSignature);
        }
        return result;
    }

    @Override
    protected void checkInitialized() throws SignatureException
    {
        // The object counts as initialized when either key is set.
        if (this.privateKey == null && this.publicKey == null)
        {
            throw new SignatureException("signature driver is not initialized");
        }
    }

    abstract void checkPrivateKey(final GostR3410ECPrivateKey<PS> privateKey)
        throws InvalidKeyException;

    abstract void checkPublicKey(final GostR3410ECPublicKey<PS> publicKey)
        throws InvalidKeyException;

    @Override
    public void dispose()
    {
        // Clears both keys and then resets the superclass state, leaving the object uninitialized.
        this.privateKey = null;
        this.publicKey = null;
        engineReset();
    }

    @Override
    public final void engineInitSign(final PrivateKey key)
        throws InvalidKeyException
    {
        if (key == null)
        {
            // A null key disposes the object instead of throwing.
            dispose();
        }
        else
        {
            // Both keys are cleared before validation, so a rejected key cannot leave the object
            // working with an earlier key.
            this.privateKey = null;
            this.publicKey = null;
            if (!this.privateKeyClass.isInstance(key))
            {
                throw new InvalidKeyException(String.format(
                    "unsupported key %s (%s/%s)", key.getClass().getName(),
                    key.getAlgorithm(), key.getFormat()));
            }
            GostR3410ECPrivateKey<PS> privateKey = this.privateKeyClass
                .cast(key);
            // A disposed key is refused before subclass checks run on it.
            if (privateKey.isDisposed())
            {
                throw new InvalidKeyException("key is disposed");
            }
            // Subclass validation runs before the key is stored.
            checkPrivateKey(privateKey);
            this.privateKey = privateKey;
            // Resets the superclass state after the new key is installed.
            engineReset();
        }
    }

    @Override
    public final void engineInitVerify(final PublicKey key)
        throws InvalidKeyException
    {
        if (key == null)
        {
            // A null key disposes the object instead of throwing.
            dispose();
        }
        else
        {
            // Both keys are cleared before validation, so a rejected key cannot leave the object
            // working with an earlier key.
            this.privateKey = null;
            this.publicKey = null;
            if (!this.publicKeyClass.isInstance(key))
            {
                throw new InvalidKeyException(String.format(
                    "unsupported key %s (%s/%s)", key.getClass().getName(),
                    key.getAlgorithm(), key.getFormat()));
            }
            GostR3410ECPublicKey<PS> publicKey = this.publicKeyClass
                .cast(key);
            // A disposed key is refused before subclass checks run on it.
            if (publicKey.isDisposed())
            {
                throw new InvalidKeyException("key is disposed");
            }
            checkPublicKey(publicKey);
            this.publicKey = publicKey;
            engineReset();
        }
    }

    @Override
    protected void engineResetInternal()
    {
        // Each reset, sign and verify runs ClassInspector.inspect on the concrete runtime class.
        ClassInspector.inspect(this.getClass());
    }

    @Override
    protected final void engineSignInternal(final byte[] uid,
        final byte[] source, final int offset) throws SignatureException
    {
        // Signing requires an engineInitSign call; an object initialized for verification fails
        // here.
        if (this.privateKey == null)
        {
            throw new SignatureException(
                "signature is not initialized for signature creation");
        }
        ClassInspector.inspect(this.getClass());
        // uid, source and offset are passed to the key unchanged.
        this.privateKey.sign(uid, source, offset);
    }

    @Override
    protected final boolean engineVerifyInternal(final byte[] uid,
        final byte[] source, final int offset) throws SignatureException
    {
        // Verification requires an engineInitVerify call; an object initialized for signing fails
        // here.
        if (this.publicKey == null)
        {
            throw new SignatureException(
                "signature is not initialized for signature verification");
        }
        ClassInspector.inspect(this.getClass());
        // Returns the public key's verdict; a malformed signature surfaces as SignatureException
        // from the key.
        return this.publicKey.verify(uid, source, offset);
    }

    @Override
    protected void finalize() throws Throwable
    {
        // Drops both key references before the superclass finalizer runs.
        dispose();
        super.finalize();
    }

}
