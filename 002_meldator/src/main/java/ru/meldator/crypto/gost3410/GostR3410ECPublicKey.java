package ru.meldator.crypto.gost3410;

import java.math.BigInteger;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.spec.ECPoint;

import ru.meldator.annotations.ExcludeObfuscation;
import ru.meldator.crypto.ViPNetKey;
import ru.meldator.crypto.util.ModularContext;
import ru.meldator.crypto.util.ProjectivePoint;
import ru.meldator.oid.ObjectIdentifier;

/**
 * Public key that keeps Q in two forms: the affine point for callers and the projective point for
 * fast scalar multiplication in verify.
 */
@ExcludeObfuscation
public abstract class GostR3410ECPublicKey<PS extends GostR3410ECParamSet> extends ViPNetKey implements PublicKey
{

    protected final PS paramSet;

    private ECPoint pointQ;

    private ProjectivePoint fastPointQ;

    /**
     * @param algorithmName
     *            имя алгоритма. Не {@code null}.
     * @param algorithmIdentifier
     *            идентификатор алгоритма. Не {@code null}.
     * @param isEphemeral
     *            эфемерный ли ключ
     * @param paramSet
     *            набор параметров. Не {@code null}
     * @param pointQ
     *            точка Q. Не {@code null}
     */
    GostR3410ECPublicKey(final String algorithmName,
        final ObjectIdentifier algorithmIdentifier, final boolean isEphemeral,
        final PS paramSet, final ECPoint pointQ)
    {
        super(algorithmName, algorithmIdentifier, isEphemeral);
        if (paramSet == null)
        {
            throw new IllegalArgumentException("{paramSet} is null");
        }
        if (pointQ == null)
        {
            throw new IllegalArgumentException("{pointQ} is null");
        }
        BigInteger p = paramSet.getP();
        BigInteger x = pointQ.getAffineX();
        // Both coordinates must lie in (0, p). The key pair generator discards points with a zero
        // coordinate for the same reason.
        if (x == null || x.compareTo(BigInteger.ZERO) <= 0
            || x.compareTo(p) >= 0)
        {
            throw new IllegalArgumentException(String.format(
                "expected x in (0, p), actual x = %s, p = %s", x, p));
        }
        BigInteger y = pointQ.getAffineY();
        if (y == null || y.compareTo(BigInteger.ZERO) <= 0
            || y.compareTo(p) >= 0)
        {
            throw new IllegalArgumentException(String.format(
                "expected y in (0, p), actual y = %s, p = %s", y, p));
        }
        this.paramSet = paramSet;
        this.pointQ = pointQ;
        // The projective form is built once here, so verify does not convert Q on every call.
        this.fastPointQ = new ProjectivePoint(paramSet.pc, pointQ,
            paramSet.miA, paramSet.miB, paramSet.aIs3);
    }

    /**
     * @param algorithmName
     *            имя алгоритма. Не {@code null}.
     * @param algorithmIdentifier
     *            идентификатор алгоритма. Не {@code null}.
     * @param isEphemeral
     *            эфемерный ли ключ
     * @param paramSet
     *            набор параметров. Не {@code null}
     * @param fastPointQ
     *            точка Q в проективных координатах. Не {@code null}.
     */
    GostR3410ECPublicKey(final String algorithmName,
        final ObjectIdentifier algorithmIdentifier, final boolean isEphemeral,
        final PS paramSet, final ProjectivePoint fastPointQ)
    {
        // This constructor makes no null or range checks. The caller must pass a valid point, and
        // the affine form is derived from it.
        super(algorithmName, algorithmIdentifier, isEphemeral);
        this.paramSet = paramSet;
        this.fastPointQ = fastPointQ;
        this.pointQ = fastPointQ.toECPoint();
    }

    @Override
    protected void disposeInternal()
    {
        this.pointQ = null;
        this.fastPointQ = null;
    }

    /**
     * Получение точки Q в представлении для быстрых вычислений.
     *
     * @return точка Q на кривой
     */
    public final ProjectivePoint getFastPointQ()
    {
        checkDisposed();
        return this.fastPointQ;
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

    /**
     * Получение публичной части ключа, точки Q.
     *
     * @return точка Q ключа
     */
    public final ECPoint getPointQ()
    {
        checkDisposed();
        return this.pointQ;
    }

    /**
     * Проверка подписи.
     *
     * @param hash
     *            хэш данных
     * @param signature
     *            подпись. Не {@code null}
     * @param offset
     *            смещение подписи
     * @return {@code true} если подпись валидна, иначе {@code false}
     */
    public final boolean verify(final byte[] hash, final byte[] signature,
        final int offset) throws SignatureException
    {
        checkDisposed();
        ModularContext modularP = this.paramSet.pc;
        ModularContext modularQ = this.paramSet.qc;
        // A signature is s followed by r, each lenBytes long. With a 256-bit parameter set, s
        // takes bytes offset..offset+31 and r starts at offset+32.
        int lenBytes = this.paramSet.getLength() / Byte.SIZE;
        int[] hashP = modularP.fromLittleEndianBytes(hash, 0);
        // A zero hash is replaced by 1 so that it has an inverse mod q.
        if (modularP.z(hashP))
        {
            hashP[0] = 1;
        }
        int[] hashNormal = modularQ.toSpecialForm(hashP);
        // e1 = s * hash^-1 mod q
        int[] s = modularQ.fromBigEndianBytes(signature, offset);
        // A value of s outside (0, q) throws SignatureException instead of returning false. The
        // same holds for r.
        if (modularQ.z(s) || modularQ.ge(s, modularQ.miP))
        {
            throw new SignatureException(String.format(
                "expected s in (0, q), actual s = %s, q = %s",
                modularQ.toBigInteger(s), modularQ.p));
        }
        int[] sNormal = modularQ.toSpecialForm(s);
        // e2 = -r * hash^-1 mod q
        int[] r = modularQ.fromBigEndianBytes(signature, lenBytes + offset);
        if (modularQ.z(r) || modularQ.ge(r, modularQ.miP))
        {
            throw new SignatureException(String.format(
                "expected r in (0, q), actual r = %s, q = %s",
                modularQ.toBigInteger(r), modularQ.p));
        }
        int[] rNormal = modularQ.toSpecialForm(r);
        int[] hr = modularQ.inverse(hashNormal);
        // e1, e2 < q
        int[] e1 = modularQ.toNormalForm(modularQ.multiply(sNormal, hr));
        int[] e2 = modularQ.toNormalForm(
            modularQ.multiply(modularQ.negate(rNormal), hr));
        // e1 * P + e2 * Q = (x, y)
        ProjectivePoint fastPointP = this.paramSet.getFastPointP();
        int[] resultX = fastPointP.normalize(fastPointP
            .addPoints(fastPointP.multiplyWnaf(e1), fastPointQ.multiplyWnaf(e2)))[0];
        // подпись верна, если x mod q совпадает с r
        int[] R = modularP.toNormalForm(resultX);
        BigInteger xModQ = modularP.toBigInteger(R).mod(modularQ.p);
        return xModQ.equals(modularQ.toBigInteger(r));
    }

}
