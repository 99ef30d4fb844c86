/*
 * Generates GOST R 34.10 elliptic-curve key pairs whose private key is stored as several random
 * factors. initialize, given the subclass's parameter spec class, stores the parameter set, mask
 * count, random source and ephemeral flag. generateKeyPair requires that both the parameter set
 * and the random source are set. dispose, or initialize with null parameters, clears those two
 * fields and returns the generator to the uninitialized state. Subclasses validate the spec and
 * wrap the resulting factors and point in concrete key objects.
 */
package ru.meldator.crypto.gost3410;

import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPair;
import java.security.KeyPairGeneratorSpi;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.ECPoint;

import ru.meldator.common.util.Disposable;
import ru.meldator.crypto.random.ViPNetRandom;
import ru.meldator.crypto.util.ProjectivePoint;
import ru.meldator.oid.ObjectIdentifier;

abstract class GostR3410ECKeyPairGenerator<PS extends GostR3410ECParamSet>
    extends KeyPairGeneratorSpi implements Disposable
{

    boolean ephemeral;

    /**
     * Число масок закрытого ключа.
     */
    int masks;

    /**
     * Parameter set; null means the generator is not initialized.
     */
    PS paramSet;

    /**
     * Random source taken from the parameter spec; null means the generator is not initialized.
     */
    ViPNetRandom random;

    protected final String algorithmName;

    protected final ObjectIdentifier algorithmIdentifier;

    /**
     * Only instances of this class are accepted by initialize; its name also appears in error
     * messages.
     */
    private final Class<? extends GostR3410ECKeyPairGeneratorParameterSpec<PS>> parameterSpecClass;

    GostR3410ECKeyPairGenerator(final String algorithmName,
        final ObjectIdentifier algorithmIdentifier,
        final Class<? extends GostR3410ECKeyPairGeneratorParameterSpec<PS>> parameterSpecClass)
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
        this.parameterSpecClass = parameterSpecClass;
    }

    /**
     * A null affine coordinate marks the point at infinity, as with ECPoint.POINT_INFINITY.
     */
    private boolean isInfinite(final ECPoint pointQ)
    {
        return pointQ.getAffineX() == null || pointQ.getAffineY() == null;
    }

    /**
     * A zero coordinate is also rejected, because the public key specs require both coordinates in
     * (0, p).
     */
    private boolean isZero(final ECPoint pointQ)
    {
        return BigInteger.ZERO.equals(pointQ.getAffineX())
            || BigInteger.ZERO.equals(pointQ.getAffineY());
    }

    abstract void checkParameterSpec(
        final GostR3410ECKeyPairGeneratorParameterSpec<? extends PS> params)
        throws InvalidAlgorithmParameterException;

    abstract PrivateKey createPrivateKey(final BigInteger[] keyD);

    abstract PublicKey createPublicKey(final ECPoint pointQ);

    /**
     * Returns the generator to the uninitialized state; masks and ephemeral keep their last
     * values.
     */
    @Override
    public void dispose()
    {
        this.paramSet = null;
        this.random = null;
    }

    @Override
    public KeyPair generateKeyPair()
    {
        if (this.paramSet == null || this.random == null)
        {
            throw new IllegalStateException(
                "key generator is not initialized");
        }
        // Index 0 holds the main factor and indices 1..masks the masks. For example, masks = 2
        // gives three factors and Q = d2·(d1·(d0·P)).
        BigInteger[] keyD = new BigInteger[this.masks + 1];
        ECPoint pointQ;
        do
        {
            // закрытый ключ хранится как набор множителей: основной и маски
            keyD[0] = this.random.nextEllipticBigInteger(this.paramSet.getQ());
            BigInteger maskD;
            for (int i = 1; i < keyD.length; i++)
            {
                maskD = this.random.nextSessionBigInteger(this.paramSet.getQ());
                keyD[i] = maskD;
            }
            // Multiplies the base point by every factor in array order, so the effective private
            // scalar is their product.
            ProjectivePoint fastPointQ = this.paramSet.getFastPointP();
            for (BigInteger maskD2 : keyD)
            {
                fastPointQ = fastPointQ.multiply(maskD2);
            }
            pointQ = fastPointQ.toECPoint();
        }
        while (isInfinite(pointQ) || isZero(pointQ));
        // The factor array is handed to createPrivateKey as is, without being copied.
        return new KeyPair(createPublicKey(pointQ), createPrivateKey(keyD));
    }

    @Override
    public void initialize(final int keySize, final SecureRandom random)
    {
        // Key-size initialization is always refused; only a parameter spec can configure the
        // generator.
        throw new UnsupportedOperationException(String.format(
            "key generator must be initialized using a %s",
            this.parameterSpecClass.getName()));
    }

    @Override
    public void initialize(final AlgorithmParameterSpec params,
        final SecureRandom random) throws InvalidAlgorithmParameterException
    {
        if (params == null)
        {
            // A null spec resets the generator instead of failing.
            dispose();
        }
        else
        {
            if (!this.parameterSpecClass.isInstance(params))
            {
                throw new InvalidAlgorithmParameterException(String.format(
                    "key generator must be initialized using a %s",
                    this.parameterSpecClass.getName()));
            }
            // The isInstance check above guarantees the cast; the generic argument is not checked
            // at runtime.
            @SuppressWarnings("unchecked")
            GostR3410ECKeyPairGeneratorParameterSpec<PS> spec = (GostR3410ECKeyPairGeneratorParameterSpec<PS>)this.parameterSpecClass
                .cast(params);
            // Validation runs before any field is assigned, so a rejected spec leaves the previous
            // configuration intact.
            checkParameterSpec(spec);
            this.paramSet = spec.getParamSet();
            this.masks = spec.getMasks();
            this.random = spec.getRandom();
            this.ephemeral = spec.isEphemeral();
        }
    }

}
