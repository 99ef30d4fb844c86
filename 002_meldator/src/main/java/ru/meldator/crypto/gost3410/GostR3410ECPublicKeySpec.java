/*
 * Holds the public point Q of a GOST R 34.10 key together with its parameter set. It accepts only
 * points whose two affine coordinates both lie strictly between 0 and p. disposeInternal clears
 * the point, and getPointQ calls checkDisposed first, while getParamSet stays readable after
 * disposal.
 */
package ru.meldator.crypto.gost3410;

import java.math.BigInteger;
import java.security.spec.ECPoint;

import ru.meldator.annotations.ExcludeObfuscation;
import ru.meldator.crypto.ViPNetKeySpec;

@ExcludeObfuscation
public abstract class GostR3410ECPublicKeySpec<PS extends GostR3410ECParamSet>
    extends ViPNetKeySpec
{

    protected final PS paramSet;

    /**
     * The point is volatile because disposeInternal may clear it while another thread calls
     * getPointQ.
     */
    private volatile ECPoint pointQ;

    /**
     * @param paramSet
     *            набор параметров. Не {@code null}
     * @param pointQ
     *            точка Q. Не {@code null}
     */
    protected GostR3410ECPublicKeySpec(final PS paramSet, final ECPoint pointQ)
    {
        super();
        if (paramSet == null)
        {
            throw new IllegalArgumentException("{paramSet} is null");
        }
        if (pointQ == null)
        {
            throw new IllegalArgumentException("{pointQ} is null");
        }
        // A null coordinate (the point at infinity) is rejected. With p the field prime, x = 0 and
        // x = p are rejected and x = 1 is accepted.
        BigInteger x = pointQ.getAffineX();
        if (x == null || x.compareTo(BigInteger.ZERO) <= 0
            || x.compareTo(paramSet.getP()) >= 0)
        {
            throw new IllegalArgumentException(String.format(
                "expected x in (0, p), actual x = %s, p = %s", x,
                paramSet.getP()));
        }
        BigInteger y = pointQ.getAffineY();
        // The y coordinate must meet the same (0, p) bound as x.
        if (y == null || y.compareTo(BigInteger.ZERO) <= 0
            || y.compareTo(paramSet.getP()) >= 0)
        {
            throw new IllegalArgumentException(String.format(
                "expected y in (0, p), actual y = %s, p = %s", y,
                paramSet.getP()));
        }
        this.paramSet = paramSet;
        // ECPoint is immutable, so the caller's instance is stored without a copy.
        this.pointQ = pointQ;
    }

    @Override
    protected void disposeInternal()
    {
        // Clears the point; getParamSet keeps working afterwards.
        this.pointQ = null;
    }

    /**
     * Набор параметров ключа.
     *
     * @return набор параметров ключа
     */
    public PS getParamSet()
    {
        return this.paramSet;
    }

    /**
     * @return публичная часть ключа
     */
    public ECPoint getPointQ()
    {
        checkDisposed();
        return this.pointQ;
    }

}
