/*
 * Holds the private key of a GOST R 34.10 curve as one or more factors, each in (0, q).
 * Multiplying the base point by the factors in turn gives the public point. Both constructors
 * validate the factors against the parameter set's q. generatePublic derives a public spec by that
 * multiplication. disposeInternal clears the factors, and getD and generatePublic call
 * checkDisposed before reading them.
 */
package ru.meldator.crypto.gost3410;

import java.math.BigInteger;
import java.security.spec.ECPoint;

import ru.meldator.annotations.ExcludeObfuscation;
import ru.meldator.crypto.ViPNetKeySpec;
import ru.meldator.crypto.util.ProjectivePoint;

@ExcludeObfuscation
public abstract class GostR3410ECPrivateKeySpec<PS extends GostR3410ECParamSet> extends ViPNetKeySpec
{

    protected final PS paramSet;

    /**
     * Множители закрытого ключа.
     */
    private volatile BigInteger[] d;

    /**
     * @param paramSet
     *            набор параметров. Не {@code null}
     * @param d
     *            секретный ключ. Не {@code null}
     */
    protected GostR3410ECPrivateKeySpec(final PS paramSet,
        final BigInteger d)
    {
        super();
        if (paramSet == null)
        {
            throw new IllegalArgumentException("{paramSet} is null");
        }
        // The single-factor form requires 0 < d < q: d = 1 is accepted, while d = 0 and d = q are
        // rejected.
        if (d == null || d.compareTo(BigInteger.ZERO) <= 0
            || d.compareTo(paramSet.getQ()) >= 0)
        {
            throw new IllegalArgumentException(String.format(
                "expected d in (0, q), actual d = %s, q = %s", d,
                paramSet.getQ()));
        }
        this.paramSet = paramSet;
        // A single factor is wrapped as a one-element array, so both constructors share one
        // representation.
        this.d = new BigInteger[]
        {
            d
        };
    }

    /**
     * @param paramSet
     *            набор параметров. Не {@code null}
     * @param d
     *            секретный ключ. Не {@code null}.
     */
    protected GostR3410ECPrivateKeySpec(final PS paramSet, final BigInteger[] d)
    {
        super();
        if (paramSet == null)
        {
            throw new IllegalArgumentException("{paramSet} is null");
        }
        if (d == null)
        {
            throw new IllegalArgumentException("{d} is null");
        }
        if (d.length == 0)
        {
            throw new IllegalArgumentException("{d} is empty");
        }
        BigInteger q = paramSet.getQ();
        // Every element is checked, so one null or out-of-range factor rejects the whole array.
        for (BigInteger item : d)
        {
            if (item == null || item.compareTo(BigInteger.ZERO) <= 0
                || item.compareTo(q) >= 0)
            {
                throw new IllegalArgumentException(
                    "{d} contains element with the value not in (0, q)");
            }
        }
        this.paramSet = paramSet;
        // Cloning keeps later changes to the caller's array from altering this spec; BigInteger
        // elements are immutable.
        this.d = d.clone();
    }

    /**
     * @return открытая часть ключа
     */
    abstract GostR3410ECPublicKeySpec<PS> createPublicInternal(ECPoint pointQ);

    @Override
    protected void disposeInternal()
    {
        // Drops the factor array so the secret values are no longer reachable through this spec.
        this.d = null;
    }

    /**
     * Генерация открытой части ключа.
     *
     * @return объект с открытой частью
     */
    public GostR3410ECPublicKeySpec<PS> generatePublic()
    {
        checkDisposed();
        // Reads the volatile field once, so the loop uses a single snapshot of the array.
        BigInteger[] d = this.d;
        ProjectivePoint fastPointQ = this.paramSet.getFastPointP();
        for (BigInteger item : d)
        {
            // Multiplies the factors in the same order as the key pair generator, so the result
            // matches the generated public point.
            fastPointQ = fastPointQ.multiply(item);
        }
        ECPoint pointQ = fastPointQ.toECPoint();
        return createPublicInternal(pointQ);
    }

    /**
     * Получение ключа D.
     *
     * @return ключ D
     */
    public final BigInteger[] getD()
    {
        checkDisposed();
        // Returns a copy, so callers cannot replace the stored factors.
        return this.d.clone();
    }

    /**
     * Набор параметров ключа.
     *
     * @return набор параметров ключа
     */
    public final PS getParamSet()
    {
        return this.paramSet;
    }

}
