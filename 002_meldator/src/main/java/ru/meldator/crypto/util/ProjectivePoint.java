/*
 * Holds an elliptic-curve point as three limb arrays (X, Y, Z), with arithmetic done by a
 * ModularContext, and multiplies it by scalars using signed-window (wNAF) digits. multiply recodes
 * the scalar, gets a table of odd multiples of this point from getPrecomputed, then runs a
 * left-to-right double-and-add loop built on doublePoint and addMixed. Both of those write their
 * result back into the array they are given. The jacobian flag chooses between two doubling
 * formulas. toECPoint rescales the stored coordinates to Z = 1 and caches the resulting affine
 * point.
 */
package ru.meldator.crypto.util;

import java.math.BigInteger;
import java.security.spec.ECPoint;
import java.util.Arrays;

/**
 * Elliptic curve point in Jacobian coordinates with a cached table of odd
 * multiples for wNAF scalar multiplication.
 */
public final class ProjectivePoint {
    /**
     * Guards reads of cache in getPrecomputed and the store of a new table at the end of
     * multiplyWnaf, so concurrent multiplications see one consistent table.
     */
    private final Object cacheLock = new Object();
    private final ModularContext context;
    private final int[][] coords;
    private final int[] curveParamA;
    private final int[] curveParamB;
    private final boolean jacobian;
    private ECPoint affinePoint;
    /**
     * Table of odd multiples. Its window grows by one per stored rebuild, from 4 up to 7, after
     * which it is reused unchanged.
     */
    private PrecompTable cache;

    /**
     * tables[0] is the point at infinity and tables[j] for odd j is jP with Z = 1. Even indices
     * above zero stay null, because wNAF digits are always odd.
     */
    static final class PrecompTable {
        private int[][][] tables;
        private int window;
        /**
         * True for a freshly built table. multiplyWnaf clears it when it makes the table the
         * cache, so a cached table is not stored again.
         */
        private boolean precomputed;

        PrecompTable(int[][][] tables, int window, boolean precomputed) {
            this.tables = tables;
            this.window = window;
            this.precomputed = true;
        }
    }

    /**
     * Wraps the affine coordinates with Z = 1 and keeps the given ECPoint, so toECPoint needs no
     * conversion.
     */
    public ProjectivePoint(ModularContext context, ECPoint p, int[] curveParamA, int[] curveParamB, boolean jacobian) {
        this.context = context;
        coords = context.wrap(new BigInteger[]{p.getAffineX(), p.getAffineY(), BigInteger.ONE});
        this.curveParamA = curveParamA;
        this.curveParamB = curveParamB;
        this.jacobian = jacobian;
        this.affinePoint = p;
    }

    /**
     * Takes the limb arrays as they are, with no cached affine form, so the first toECPoint call
     * normalizes them.
     */
    public ProjectivePoint(ModularContext context, int[][] coords, int[] curveParamA, int[] curveParamB, boolean jacobian) {
        this.context = context;
        this.coords = coords;
        this.curveParamA = curveParamA;
        this.curveParamB = curveParamB;
        this.jacobian = jacobian;
    }

    /**
     * Doubles in place using slope numerator M, S = 4XY², X' = M² − 2S, Y' = M(S − X') − 8Y⁴ and
     * Z' = 2YZ. 8Y⁴ is reached as half of (2Y)⁴.
     */
    private int[][] doublePoint(final int[][] coords) {
        if (jacobian) {
            final int[] c0 = coords[0];
            final int[] c1 = coords[1];
            final int[] c2 = coords[2];
            // Here M = 3(X − Z²)(X + Z²), computed as c3 plus twice c3, which is the form of 3X² +
            // aZ⁴ when a = −3, so curveParamA is not read.
            final int[] a = context.square(context.copy(c2));
            final int[] b = context.subtractUpdate(context.copy(c0), a);
            final int[] c = context.addUpdate(a, c0);
            final int[] c3 = context.multiply(b, c);
            final int[] c4 = context.addUpdate(c3, context.twiceUpdate(context.copy(c3)));
            final int[] c5 = context.twiceUpdate(c1);
            final int[] d = context.multiply(c2, c5);
            final int[] d2 = context.square(c5);
            final int[] d3 = context.multiply(c0, d2);
            final int[] d4 = context.square(d2);
            final int[] d5 = context.halfUpdate(d4);
            final int[] b2 = context.square(context.copy(c4));
            final int[] e = context.twiceUpdate(context.copy(d3));
            final int[] b3 = context.subtractUpdate(b2, e);
            final int[] f = context.subtractUpdate(d3, b3);
            final int[] f2 = context.multiply(f, c4);
            final int[] b4 = context.subtractUpdate(f2, d5);
            coords[0] = b3;
            coords[1] = b4;
            coords[2] = d;
        } else {
            final int[] c0 = coords[0];
            final int[] c1 = coords[1];
            final int[] c2 = coords[2];
            // Here M = 3X² + aZ⁴ is built from curveParamA times Z⁴ plus X² plus 2X², and Z' is
            // taken from 2·Z·Y.
            final int[] d = context.square(context.copy(c2));
            final int[] d2 = context.multiply(c2, c1);
            final int[] d3 = context.twiceUpdate(d2);
            final int[] e = context.square(d);
            final int[] e2 = context.multiply(e, curveParamA);
            final int[] b = context.square(context.copy(c0));
            final int[] c = context.addUpdate(e2, b);
            final int[] c5 = context.twiceUpdate(b);
            final int[] f = context.addUpdate(c, c5);
            final int[] g = context.twiceUpdate(c1);
            final int[] f2 = context.square(g);
            final int[] h = context.square(context.copy(f2));
            final int[] f3 = context.halfUpdate(h);
            final int[] i = context.multiply(f2, c0);
            final int[] j = context.square(context.copy(f));
            final int[] j2 = context.subtractUpdate(j, i);
            final int[] b2 = context.subtractUpdate(j2, i);
            final int[] k = context.subtractUpdate(i, b2);
            final int[] j3 = context.multiply(k, f);
            final int[] l = context.subtractUpdate(j3, f3);
            coords[0] = b2;
            coords[1] = l;
            coords[2] = d3;
        }
        return coords;
    }

    /**
     * Adds other into coords in place with H = U2 − U1 and R = S2 − S1. X3 = R² − H³ − 2U1H², Y3 =
     * R(U1H² − X3) − S1H³, and Z3 is Z1·H, times Z2 in the general branch. Callers send equal
     * arrays to doublePoint instead.
     */
    private int[][] addMixed(final int[][] coords, final int[][] other) {
        // Mixed case: other has Z = 1, so U1 = X1 and S1 = Y1, and only coords' Z powers are
        // needed.
        if (context.e(other[2], context.msOne)) {
            final int[] c0 = coords[0];
            final int[] c1 = coords[1];
            final int[] c2 = coords[2];
            final int[] o0 = other[0];
            final int[] o1 = other[1];
            final int[] a = context.square(context.copy(c2));
            final int[] b = context.multiply(context.copy(a), c2);
            final int[] c = context.multiply(a, o0);
            final int[] d = context.multiply(b, o1);
            final int[] c3 = context.subtractUpdate(c, c0);
            final int[] d2 = context.subtractUpdate(d, c1);
            final int[] e = context.multiply(c2, c3);
            final int[] c4 = context.square(context.copy(c3));
            final int[] d3 = context.multiply(context.copy(c4), c3);
            final int[] f = context.multiply(c4, c0);
            final int[] g = context.twiceUpdate(context.copy(f));
            final int[] d4 = context.square(context.copy(d2));
            final int[] h = context.subtractUpdate(d4, g);
            final int[] i = context.subtractUpdate(h, d3);
            final int[] j = context.subtractUpdate(f, i);
            final int[] d5 = context.multiply(j, d2);
            final int[] k = context.multiply(d3, c1);
            final int[] d6 = context.subtractUpdate(d5, k);
            coords[0] = i;
            coords[1] = d6;
            coords[2] = e;
        } else {
            // General case: both points carry Z, so U1 = X1·Z2², U2 = X2·Z1², S1 = Y1·Z2³ and S2 =
            // Y2·Z1³.
            final int[] c0 = coords[0];
            final int[] c1 = coords[1];
            final int[] c2 = coords[2];
            final int[] o0 = other[0];
            final int[] o1 = other[1];
            final int[] o2 = other[2];
            final int[] a = context.square(context.copy(c2));
            final int[] b = context.square(context.copy(o2));
            final int[] c = context.multiply(c0, b);
            final int[] d = context.multiply(context.copy(o0), a);
            final int[] e = context.multiply(b, o2);
            final int[] f = context.multiply(e, c1);
            final int[] g = context.multiply(a, c2);
            final int[] h = context.multiply(g, o1);
            final int[] i = context.subtractUpdate(d, c);
            final int[] j = context.square(context.copy(i));
            final int[] k = context.multiply(context.copy(i), j);
            final int[] l = context.subtractUpdate(h, f);
            final int[] m = context.multiply(c, j);
            final int[] n = context.square(context.copy(l));
            final int[] o = context.subtractUpdate(n, k);
            final int[] p = context.twiceUpdate(context.copy(m));
            final int[] q = context.subtractUpdate(o, p);
            final int[] r = context.subtractUpdate(m, q);
            final int[] s = context.multiply(r, l);
            final int[] t = context.multiply(f, k);
            final int[] u = context.subtractUpdate(s, t);
            final int[] v = context.multiply(c2, o2);
            final int[] w = context.multiply(v, i);
            coords[0] = q;
            coords[1] = u;
            coords[2] = w;
        }
        return coords;
    }

    /**
     * Compares limb arrays coordinate by coordinate, so it matches identical representations only,
     * not the same point held under different Z values.
     */
    private static boolean equalPoints(final int[][] coords, final int[][] other) {
        boolean equal = false;
        for (int i = 0; i < coords.length; ++i) {
            if (!Arrays.equals(coords[i], other[i])) {
                return equal;
            }
        }
        equal = true;
        return equal;
    }

    private int[][] negateY(final int[][] coords) {
        coords[1] = context.negate(coords[1]);
        return coords;
    }

    private boolean isInfinity() {
        return isInfinityCoords(coords);
    }

    private int[][] copyPoint(final int[][] coords) {
        return context.copy(coords);
    }

    private int[][] copyPointInto(final int[][] coords, final int[][] b) {
        return context.copy(coords, b);
    }

    // A newly built table is stored in the cache only after a multiplication has used it.
    private PrecompTable getPrecomputed() {
        synchronized (cacheLock) {
            // Rebuilds whenever no table exists yet or the cached window is below 7, and otherwise
            // returns the cached table itself.
            if (cache == null || cache.window < 7) {
                int window;
                int[][][] tables;
                int i;
                if (cache == null || cache.tables == null) {
                    // First build with window 4 gives 16 slots. Entry 0 is infinity and entry 1 is
                    // this point normalized, and filling starts at index 3.
                    window = 4;
                    i = 3;
                    tables = new int[1 << window][][];
                    tables[0] = infinityPoint();
                    tables[1] = normalizeInPlace(copyPoint(coords));
                } else {
                    // Extends the cached table: with window 4 cached, 16 entries are copied into
                    // 32 slots and filling resumes at 17, the first odd index past the old end.
                    window = cache.window + 1;
                    i = cache.tables.length + 1;
                    tables = Arrays.copyOf(cache.tables, 1 << window);
                }
                // Each odd entry is the previous odd entry plus 2P, so 3P = P + 2P, 5P = 3P + 2P,
                // and so on. Each is normalized so later additions can use the mixed formula.
                int[][] dx = doublePoint(copyPoint(tables[1]));
                while (i < tables.length) {
                    tables[i] = normalizeInPlace(addMixed(copyPoint(tables[i - 2]), dx));
                    i += 2;
                }
                return new PrecompTable(tables, window, true);
            }
            return cache;
        }
    }

    private boolean isInfinityCoords(final int[][] coords) {
        return context.z(coords[2]);
    }

    /**
     * Infinity is represented as (0, 1, 0). isInfinityCoords tests only that Z is zero.
     */
    private int[][] infinityPoint() {
        return new int[][]{context.copy(context.msZero), context.copy(context.msOne), context.copy(context.msZero)};
    }

    /**
     * Divides X by Z² and Y by Z³ and sets Z to one. Z must be nonzero for the inverse, which is
     * why normalize skips infinity.
     */
    private int[][] normalizeInPlace(final int[][] coords) {
        final int[] c2 = coords[2];
        if (!context.e(c2, context.msOne)) {
            final int[] c0 = coords[0];
            final int[] c1 = coords[1];
            final int[] c3 = context.inverse(c2);
            final int[] c32 = context.square(context.copy(c3));
            final int[] c = context.multiply(c0, c32);
            final int[] d = context.multiply(c1, c32);
            final int[] e = context.multiply(d, c3);
            coords[0] = c;
            coords[1] = e;
            coords[2] = context.copy(context.msOne);
        }
        return coords;
    }

    public final ECPoint toECPoint() {
        // Computed once. Normalization rewrites this point's own coords, but they still denote the
        // same point.
        if (affinePoint == null) {
            if (isInfinity()) {
                affinePoint = ECPoint.POINT_INFINITY;
            } else {
                normalizeInPlace(coords);
                affinePoint = new ECPoint(context.unwrap(coords[0]), context.unwrap(coords[1]));
            }
        }
        return affinePoint;
    }

    public final ProjectivePoint multiply(BigInteger k) {
        // Infinity times anything returns this object, a zero scalar yields a new infinity point,
        // and every other scalar goes through multiplyWnaf.
        return isInfinity() ? this : BigInteger.ZERO.equals(k) ? new ProjectivePoint(context, infinityPoint(), curveParamA, curveParamB, jacobian) : new ProjectivePoint(context, multiplyWnaf(context.fromBigInteger(k)), curveParamA, curveParamB, jacobian);
    }

    public final int[][] multiplyWnaf(int[] k) {
        PrecompTable precompTable = getPrecomputed();
        int[][][] tables = precompTable.tables;
        int window = precompTable.window;
        k = context.copy(k);
        int bitlen = context.bitLength(k);
        int w = 1 << window;
        int width = w << 1;
        int length = 0;
        // Signed-digit (wNAF) recoding of the scalar, least significant digit first
        final int[] wnaf = new int[bitlen + 1];
        while (!context.z(k)) {
            int ki = 0;
            // Takes the low window+1 bits of an odd k as a digit and maps values of w or more to
            // negative ones, giving an odd digit in (−w, w). With window 4, low bits 10111 = 23
            // become 23 − 32 = −9.
            if (context.testBit(k, 0)) {
                ki = 1;
                for (int i = 1; i <= window; ++i) {
                    if (context.testBit(k, i)) {
                        ki |= 1 << i;
                    }
                }
                if (ki >= w) {
                    ki -= width;
                }
                // Subtracting the digit clears the low window+1 bits (23 + 9 = 32), so the next
                // window digits come out zero. An even k gives digit 0.
                k = context.addUpdate(k, -ki);
            }
            k = context.shiftRightUpdate(k);
            wnaf[length++] = ki;
        }
        final int[] ws = Arrays.copyOf(wnaf, length);
        int[][] result = infinityPoint();
        // Works from the most significant digit. Doubling is skipped while result is still
        // infinity, and the table index is the digit's absolute value.
        for (int i = ws.length - 1; i >= 0; --i) {
            if (!isInfinityCoords(result)) {
                result = doublePoint(result);
            }
            final int x = ws[i];
            if (x > 0) {
                result = addPoints(result, tables[x]);
            } else if (x < 0) {
                final int[][] p = tables[-x];
                if (!isInfinityCoords(p)) {
                    if (isInfinityCoords(result)) {
                        // When result is infinity, the negated table entry is copied into result's
                        // own array rather than added.
                        result = negateY(copyPointInto(p, result));
                    } else {
                        final int[][] pn = negateY(copyPoint(p));
                        // A negated entry equal to result needs doubling, since the addition
                        // formulas take H = 0 for equal inputs.
                        if (equalPoints(result, pn)) {
                            result = doublePoint(result);
                        } else {
                            result = addMixed(result, pn);
                        }
                    }
                }
            }
        }
        // Stores the table only after it has been used. A table returned from the cache has the
        // flag already cleared, so it is not stored again.
        if (precompTable.precomputed) {
            synchronized (cacheLock) {
                precompTable.precomputed = false;
                cache = precompTable;
            }
        }
        return result;
    }

    public final int[][] normalize(int coords[][]) {
        // Leaves infinity untouched, since it cannot be inverted.
        return !isInfinityCoords(coords) ? normalizeInPlace(coords) : coords;
    }

    /**
     * Writes the sum into coords. Adding infinity returns coords unchanged, adding to infinity
     * copies other in, and equal arrays are doubled.
     */
    public final int[][] addPoints(int[][] coords, final int[][] other) {
        if (!isInfinityCoords(other)) {
            if (isInfinityCoords(coords)) {
                coords = copyPointInto(other, coords);
            } else if (equalPoints(coords, other)) {
                coords = doublePoint(coords);
            } else {
                coords = addMixed(coords, other);
            }
        }
        return coords;
    }

    /**
     * For infinity this returns ECPoint.POINT_INFINITY's coordinate, which is null.
     */
    public final BigInteger getAffineX2() {
        return toECPoint().getAffineX();
    }

    public final BigInteger getAffineY2() {
        return toECPoint().getAffineY();
    }
}
