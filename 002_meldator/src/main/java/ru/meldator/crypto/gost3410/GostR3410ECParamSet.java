package ru.meldator.crypto.gost3410;

import java.math.BigInteger;
import java.security.spec.ECPoint;

import ru.meldator.annotations.ExcludeObfuscation;
import ru.meldator.crypto.ViPNetParamSet;
import ru.meldator.crypto.util.ModularContext;
import ru.meldator.crypto.util.ProjectivePoint;
import ru.meldator.oid.ObjectIdentifier;

/**
 * Набор параметров эллиптических кривых, используемых в ГОСТ Р 34.10—2001 или ГОСТ Р 34.10—2012.
 */
@ExcludeObfuscation
public abstract class GostR3410ECParamSet extends ViPNetParamSet {

    /**
     * Only 256 or 512; the switch below rejects every other value before anything is stored.
     */
    private final int length;

    private final BigInteger p;
    private final BigInteger q;
    private final BigInteger a;
    private final BigInteger b;
    private final BigInteger x;
    private final BigInteger y;

    final ModularContext pc;
    final int[] miA;
    final int[] miB;
    final boolean aIs3;

    final ModularContext qc;

    private final ECPoint pointP;
    private final ProjectivePoint fastPointP;

    /**
     * Создает набор параметров эллиптической кривой.
     *
     * @param name Имя (наименование) параметров эллиптической кривой.
     * @param identifier Идентификатор (OID) параметров эллиптической кривой.
     * @param length Длина ключа (256 или 512).
     * @param p Модуль p эллиптической кривой.
     * @param q Порядок q точки P.
     * @param a Параметр a эллиптической кривой.
     * @param b Параметр b эллиптической кривой.
     * @param x Координата x точки эллиптической кривой.
     * @param y Координата y точки эллиптической кривой.
     */
    protected GostR3410ECParamSet(String name, ObjectIdentifier identifier, int length,
                                  BigInteger p, BigInteger q, BigInteger a, BigInteger b,
                                  BigInteger x, BigInteger y) {
        super(name, identifier);
        final int m;
        final int m1;
        final int m1Degree;
        // m is the key length in bits, and q must lie strictly between 2^m1 and 2^m. For 256 that
        // is 2^254 < q < 2^256. m1Degree is the highest exponent l tested in the p^l loop.
        switch (length) {
            case 256:
                m = 256;
                m1 = 254;
                m1Degree = 31;
                break;
            case 512:
                m = 512;
                m1 = 508;
                m1Degree = 131;
                break;
            default:
                throw new IllegalArgumentException(String.format("unsupported key length: %s", length));
        }

        // p is positive integer
        if (p == null || p.compareTo(BigInteger.ZERO) <= 0) {
            throw new IllegalArgumentException(String.format("p = %s", p));
        }

        if (q == null || // q is not null
            q.compareTo(BigInteger.ONE.shiftLeft(m1)) <= 0 || q.compareTo(BigInteger.ONE.shiftLeft(m)) >= 0) { // 2^m1 < q < 2^m
            throw new IllegalArgumentException(String.format("expected q in (2^%s, 2^%s), actual q = %s", m1, m, q));
        }

        // Проверка выполнения условий p^l != 1 (mod q) для l = 2, ..., m1Degree
        BigInteger power = p;
        for (int i = 2; i <= m1Degree; i++) {
            power = power.multiply(p).mod(q);
            if (BigInteger.ONE.equals(power)) {
                throw new IllegalArgumentException(String.format("p^%s = 1 (mod q)", i));
            }
        }

        // p не должно быть кратно q
        for (BigInteger m2 = q; m2.compareTo(p) <= 0; m2 = m2.add(q)) {
            if (m2.equals(p)) {
                throw new IllegalArgumentException("m = p");
            }
        }

        if (a == null || // a in [0, p)
            a.compareTo(BigInteger.ZERO) < 0 || a.compareTo(p) >= 0) {
            throw new IllegalArgumentException(String.format("expected a in [0, p), actual a = %s, p = %s", a, p));
        }

        if (b == null || // b in [0, p)
            b.compareTo(BigInteger.ZERO) < 0 || b.compareTo(p) >= 0) {
            throw new IllegalArgumentException(String.format("expected b in [0, p), actual b = %s, p = %s", b, p));
        }

        // 4a^3 + 27b^2 != 0 (mod p)
        final BigInteger fourATerm = BigInteger.valueOf(4).multiply(a.pow(3)).mod(p);
        BigInteger discriminant = fourATerm.add(BigInteger.valueOf(27).multiply(b.pow(2)).mod(p)).mod(p);
        if (BigInteger.ZERO.equals(discriminant)) {
            throw new IllegalArgumentException("4a^3+27b^2 = 0 (mod p)");
        }

        // ja = 1728 * 4a^3 / (4a^3 + 27b^2) mod p. modInverse cannot fail here because the
        // discriminant was just checked to be non-zero. ja is 0 when 4a^3 = 0 (mod p), and 1728
        // when 27b^2 = 0 (mod p).
        BigInteger ja = BigInteger.valueOf(1728).multiply(fourATerm).multiply(discriminant.modInverse(p)).mod(p);
        if (BigInteger.ZERO.equals(ja) || // ja != 0
            BigInteger.valueOf(1728).equals(ja)) { // ja != 1728
            throw new IllegalArgumentException(String.format("J(E) = %s", ja));
        }

        if (x == null || // x in [0, p)
            x.compareTo(BigInteger.ZERO) < 0 || x.compareTo(p) >= 0) {
            throw new IllegalArgumentException(String.format("expected x in [0, p), actual x = %s, p = %s", x, p));
        }

        if (y == null || // y in [0, p)
            y.compareTo(BigInteger.ZERO) < 0 || y.compareTo(p) >= 0) {
            throw new IllegalArgumentException(String.format("expected y in [0, p), actual y = %s, p = %s", y, p));
        }

        // Fields are assigned only after every check passes, so a failed check leaves no partly
        // built object.
        this.length = length;
        this.p = p;
        this.q = q;
        this.a = a;
        this.b = b;
        this.x = x;
        this.y = y;

        // pc does arithmetic mod p for point coordinates, and qc does arithmetic mod q for scalars
        // and key parts.
        pc = new ModularContext(length, p);

        miA = pc.wrap(a);
        miB = pc.wrap(b);

        // This is true when a = -3 (mod p), for example a = p - 3. The flag is passed to
        // ProjectivePoint.
        aIs3 = a.add(BigInteger.valueOf(3)).mod(p).equals(BigInteger.ZERO);

        qc = new ModularContext(length, q);

        pointP = new ECPoint(x, y);
        // This needs pc, miA, miB and aIs3, so it must come after they are set.
        fastPointP = new ProjectivePoint(pc, pointP, miA, miB, aIs3);

        // q * P = O (0:1:0)
        final ProjectivePoint qP = fastPointP.multiply(q);
        if (qP.getAffineX2() != null || qP.getAffineY2() != null) {
            throw new IllegalArgumentException("qP != 0");
        }
    }

    /**
     * Сравнивает заданный набор параметров с передаваемым в аргументе.
     *
     * @param object Набор параметров эллиптической кривой.
     * @return Возвращает {@code true}, если наборы совпадают.
     */
    @Override
    public boolean equals(Object object) {
        // Any GostR3410ECParamSet with equal name, OID, length and curve values is equal, whatever
        // its concrete subclass. The derived fields are not compared because they follow from
        // these values.
        boolean result = this == object;
        if (!result && object instanceof GostR3410ECParamSet) {
            final GostR3410ECParamSet ps = (GostR3410ECParamSet) object;
            result = name.equals(ps.name)
                    && identifier.equals(ps.identifier)
                    && length == ps.length
                    && p.equals(ps.p)
                    && q.equals(ps.q)
                    && a.equals(ps.a)
                    && b.equals(ps.b)
                    && x.equals(ps.x)
                    && y.equals(ps.y);
        }
        return result;
    }

    /**
     * Возвращает параметр a эллиптической кривой.
     *
     * @return Параметр a эллиптической кривой.
     */
    public final BigInteger getA() {
        return a;
    }

    /**
     * Возвращает параметр b эллиптической кривой.
     *
     * @return Параметр b эллиптической кривой.
     */
    public final BigInteger getB() {
        return b;
    }

    /**
     * Возвращает базовую точку эллиптической кривой.
     *
     * @return Базовая точка эллиптической кривой.
     */
    public final ProjectivePoint getFastPointP() {
        return fastPointP;
    }

    /**
     * Возвращает длину ключа.
     *
     * @return Длина ключа.
     */
    public final int getLength() {
        return length;
    }

    /**
     * Возвращает модуль p эллиптической кривой.
     *
     * @return p Модуль p эллиптической кривой.
     */
    public final BigInteger getP() {
        return p;
    }

    /**
     * Возвращает точку P эллиптической кривой с координатами (x, y).
     *
     * @return Точка P эллиптической кривой.
     */
    public final ECPoint getPointP() {
        return pointP;
    }

    /**
     * Возвращает порядок q точки P, то есть число, для которого qP = O (0:1:0).
     *
     * @return Порядок q точки P.
     */
    public final BigInteger getQ() {
        return q;
    }

    /**
     * Возвращает координату x точки эллиптической кривой.
     *
     * @return Координата x точки эллиптической кривой.
     */
    public final BigInteger getX() {
        return x;
    }

    /**
     * Возвращает координату y точки эллиптической кривой.
     *
     * @return Координата y точки эллиптической кривой.
     */
    public final BigInteger getY() {
        return y;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        // Uses exactly the fields equals compares, so equal sets always get equal hash codes.
        int result = 17;
        result = result * 37 + name.hashCode();
        result = result * 37 + identifier.hashCode();
        result = result * 37 + length;
        result = result * 37 + p.hashCode();
        result = result * 37 + q.hashCode();
        result = result * 37 + a.hashCode();
        result = result * 37 + b.hashCode();
        result = result * 37 + x.hashCode();
        result = result * 37 + y.hashCode();
        return result;
    }
}
