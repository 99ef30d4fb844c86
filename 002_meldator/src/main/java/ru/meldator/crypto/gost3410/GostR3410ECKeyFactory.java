/*
 * Converts between GOST R 34.10 elliptic-curve keys and key specifications for the JCA KeyFactory
 * service by testing the runtime class of each spec or key. The subclass supplies the concrete key
 * and spec classes at construction. engineGeneratePrivate and engineGeneratePublic try those spec
 * classes first and then fall back to PKCS#8 or X.509 encoded specs. The encoded-spec creators
 * here throw for every input unless a subclass overrides them. engineGetKeySpec serves only public
 * keys, and engineTranslateKey returns keys of the configured classes unchanged instead of
 * converting them.
 */
package ru.meldator.crypto.gost3410;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactorySpi;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import ru.meldator.crypto.ViPNetKeySpec;
import ru.meldator.oid.ObjectIdentifier;

public abstract class GostR3410ECKeyFactory<PS extends GostR3410ECParamSet>
    extends KeyFactorySpi
{

    /**
     * Algorithm name, required non-null by the constructor and kept for subclasses.
     */
    protected final String algorithmName;

    /**
     * Algorithm object identifier, required non-null by the constructor and kept for subclasses.
     */
    protected final ObjectIdentifier algorithmIdentifier;

    /**
     * Concrete public key class, used with isInstance and cast by engineGetKeySpec and
     * engineTranslateKey.
     */
    private final Class<? extends GostR3410ECPublicKey<PS>> publicKeyClass;

    /**
     * Concrete public spec class; engineGeneratePublic checks it before the X.509 fallback.
     */
    private final Class<? extends GostR3410ECPublicKeySpec<PS>> publicKeySpecClass;

    /**
     * Concrete private key class; only engineTranslateKey consults it.
     */
    private final Class<? extends GostR3410ECPrivateKey<PS>> privateKeyClass;

    /**
     * Concrete private spec class; engineGeneratePrivate checks it before the PKCS#8 fallback.
     */
    private final Class<? extends GostR3410ECPrivateKeySpec<PS>> privateKeySpecClass;

    /**
     * Only the name and identifier are null-checked. Each of the four class arguments must be
     * non-null, because the engine methods call isInstance on them.
     */
    GostR3410ECKeyFactory(final String algorithmName,
        final ObjectIdentifier algorithmIdentifier,
        final Class<? extends GostR3410ECPublicKey<PS>> publicKeyClass,
        final Class<? extends GostR3410ECPublicKeySpec<PS>> publicKeySpecClass,
        final Class<? extends GostR3410ECPrivateKey<PS>> privateKeyClass,
        final Class<? extends GostR3410ECPrivateKeySpec<PS>> privateKeySpecClass)
    {
        super();
        if (algorithmName == null)
        {
            throw new IllegalArgumentException("{algorithmName} is null");
        }
        if (algorithmIdentifier == null)
        {
            throw new IllegalArgumentException("{algorithmIdentifier} is null");
        }
        this.algorithmName = algorithmName;
        this.algorithmIdentifier = algorithmIdentifier;
        this.publicKeyClass = publicKeyClass;
        this.publicKeySpecClass = publicKeySpecClass;
        this.privateKeyClass = privateKeyClass;
        this.privateKeySpecClass = privateKeySpecClass;
    }

    /**
     * Default PKCS#8 path throws every time, so encoded private keys are refused unless a subclass
     * overrides this; the message names the spec class.
     */
    GostR3410ECPrivateKey<PS> createGostR3410ECPrivateKey(
        final PKCS8EncodedKeySpec keySpec) throws InvalidKeySpecException
    {
        throw new InvalidKeySpecException(String.format(
            "unsupported key specification %s", keySpec.getClass().getName()));
    }

    /**
     * Builds a private key from a spec already confirmed to be an instance of privateKeySpecClass.
     */
    abstract GostR3410ECPrivateKey<PS> createGostR3410ECPrivateKey(
        final GostR3410ECPrivateKeySpec<PS> keySpec)
        throws InvalidKeySpecException;

    /**
     * Default X.509 path throws every time, so encoded public keys are refused unless a subclass
     * overrides this.
     */
    public GostR3410ECPublicKey<PS> createGostR3410ECPublicKey(
        final X509EncodedKeySpec keySpec) throws InvalidKeySpecException
    {
        throw new InvalidKeySpecException(String.format(
            "unsupported key specification %s", keySpec.getClass().getName()));
    }

    /**
     * Builds a public key from a spec already confirmed to be an instance of publicKeySpecClass.
     */
    abstract GostR3410ECPublicKey<PS> createGostR3410ECPublicKey(
        final GostR3410ECPublicKeySpec<PS> keySpec)
        throws InvalidKeySpecException;

    /**
     * keySpecClass is passed on so the subclass can see which spec type the caller requested.
     */
    abstract GostR3410ECPublicKeySpec<PS> createGostR3410ECPublicKeySpec(
        final GostR3410ECPublicKey<PS> key,
        final Class<? extends KeySpec> keySpecClass)
        throws InvalidKeySpecException;

    /**
     * Default export to X.509 throws every time; a subclass must override it to support encoded
     * output.
     */
    X509EncodedKeySpec createX509EncodedKeySpec(final GostR3410ECPublicKey<PS> key,
        final Class<? extends KeySpec> keySpecClass)
        throws InvalidKeySpecException
    {
        throw new InvalidKeySpecException(String.format(
            "unsupported key specification %s", keySpecClass.getName()));
    }

    @Override
    protected GostR3410ECPrivateKey<PS> engineGeneratePrivate(
        final KeySpec keySpec) throws InvalidKeySpecException
    {
        // A null spec is reported as InvalidKeySpecException rather than NullPointerException.
        if (keySpec == null)
        {
            throw new InvalidKeySpecException("{keySpec} is null");
        }
        // A disposed spec is refused before conversion, since disposal clears its key material.
        if (keySpec instanceof ViPNetKeySpec
            && ((ViPNetKeySpec)keySpec).isDisposed())
        {
            throw new InvalidKeySpecException("key specification is disposed");
        }
        GostR3410ECPrivateKey<PS> key;
        // The subclass's own spec class is tested before the generic PKCS#8 type, so a spec that
        // is both takes the typed path.
        if (this.privateKeySpecClass.isInstance(keySpec))
        {
            key = createGostR3410ECPrivateKey(
                this.privateKeySpecClass.cast(keySpec));
        }
        else if (keySpec instanceof PKCS8EncodedKeySpec)
        {
            key = createGostR3410ECPrivateKey((PKCS8EncodedKeySpec)keySpec);
        }
        else
        {
            throw new InvalidKeySpecException(String.format(
                "unsupported key specification %s", keySpec.getClass()
                    .getName()));
        }
        return key;
    }

    @Override
    protected GostR3410ECPublicKey<PS> engineGeneratePublic(
        final KeySpec keySpec) throws InvalidKeySpecException
    {
        // A null spec is reported as InvalidKeySpecException rather than NullPointerException.
        if (keySpec == null)
        {
            throw new InvalidKeySpecException("{keySpec} is null");
        }
        // A disposed spec is refused before its point is read.
        if (keySpec instanceof ViPNetKeySpec
            && ((ViPNetKeySpec)keySpec).isDisposed())
        {
            throw new InvalidKeySpecException("key specification is disposed");
        }
        GostR3410ECPublicKey<PS> key;
        // The typed public spec is tested before X.509, mirroring the private path.
        if (this.publicKeySpecClass.isInstance(keySpec))
        {
            key = createGostR3410ECPublicKey(this.publicKeySpecClass.cast(keySpec));
        }
        else if (keySpec instanceof X509EncodedKeySpec)
        {
            key = createGostR3410ECPublicKey((X509EncodedKeySpec)keySpec);
        }
        else
        {
            throw new InvalidKeySpecException(String.format(
                "unsupported key specification %s", keySpec.getClass()
                    .getName()));
        }
        return key;
    }

    @Override
    protected <T extends KeySpec> T engineGetKeySpec(final Key key,
        final Class<T> keySpecClass) throws InvalidKeySpecException
    {
        // Both arguments are required; null produces InvalidKeySpecException.
        if (key == null)
        {
            throw new InvalidKeySpecException("{key} is null");
        }
        if (keySpecClass == null)
        {
            throw new InvalidKeySpecException("{keySpecClass} is null");
        }
        KeySpec keySpec;
        // Only public keys are exported. A private key, even of privateKeyClass, reaches the
        // unsupported-key branch.
        if (this.publicKeyClass.isInstance(key))
        {
            GostR3410ECPublicKey<PS> publicKey = this.publicKeyClass
                .cast(key);
            // isAssignableFrom accepts any supertype of the three concrete spec classes. For
            // example, a request for KeySpec.class matches the first test and yields a typed spec
            // rather than an X.509 one.
            if (keySpecClass.isAssignableFrom(GostR341001PublicKeySpec.class)
                || keySpecClass.isAssignableFrom(GostR341012v256PublicKeySpec.class)
                || keySpecClass.isAssignableFrom(GostR341012v512PublicKeySpec.class))
            {
                keySpec = keySpecClass.cast(createGostR3410ECPublicKeySpec(
                    publicKey, keySpecClass));
            }
            else if (keySpecClass.isAssignableFrom(X509EncodedKeySpec.class))
            {
                keySpec = keySpecClass.cast(createX509EncodedKeySpec(publicKey,
                    keySpecClass));
            }
            else
            {
                throw new InvalidKeySpecException(String.format(
                    "unsupported key specification %s", keySpecClass.getName()));
            }
        }
        else
        {
            throw new InvalidKeySpecException(String.format(
                "unsupported key %s (%s/%s)", key.getClass().getName(),
                key.getAlgorithm(), key.getFormat()));
        }
        // Casts once more to T for the generic return type.
        return keySpecClass.cast(keySpec);
    }

    @Override
    protected Key engineTranslateKey(final Key key)
        throws InvalidKeyException
    {
        if (key == null)
        {
            throw new InvalidKeyException("{key} is null");
        }
        // Returns the same instance with no conversion. Keys from other providers are rejected
        // even if their algorithm name matches.
        if (this.publicKeyClass.isInstance(key)
            || this.privateKeyClass.isInstance(key))
        {
            return key;
        }
        else
        {
            throw new InvalidKeyException(String.format(
                "unsupported key %s (%s/%s)", key.getClass().getName(),
                key.getAlgorithm(), key.getFormat()));
        }
    }

}
