/*
 * Modular arithmetic over an odd modulus p on little-endian arrays of 32-bit words, where most
 * work is done in a special (Montgomery) form. The constructor precomputes the words of p, r^2 mod
 * p and -p^{-1} mod r from p and r = 2^wordSize. multiply is word-serial Montgomery
 * multiplication, and toSpecialForm, toNormalForm, wrap, unwrap and inverse are built on it. The
 * ...Update methods change their first argument in place and return it, while multiply, square,
 * inverse and a nonzero negate return new arrays. Private carry helpers do raw word arithmetic
 * over the full length of x, and operands use the word count of p as produced by fromBigInteger
 * and the byte readers.
 */
package ru.meldator.crypto.util;

import java.math.BigInteger;

import ru.meldator.annotations.ExcludeObfuscation;

/**
 * Класс {@code ModularContext} содержит некоторые расчитанные параметры для
 * вычислений по произвольному модулю.
 * <p>
 * Значения <code>x</code> должны быть в диапазоне <code>0,1,...,p-1</code> и
 * хранится в массиве значений типа <code>int[]</code>, причем младшие 32 бита
 * значения хранятся в mi[0], биты 32-63 хранятся в mi[1] и т.п. Число бит
 * значения должно быть меньше числа бит модуля.
 */
@ExcludeObfuscation
public final class ModularContext {

    /**
     * Модуль
     */
    public final BigInteger p;

    /**
     * Модуль.
     */
    public final int[] miP;

    /**
     * Специальное число.
     */
    private final BigInteger r;

    /**
     * Специально число.
     */
    private final int[] miR;

    /**
     * Квадрат специального числа.
     */
    private final BigInteger rr;

    /**
     * Квадрат специально числа.
     */
    private final int[] miRR;

    /**
     * Вспомогательная переменная.
     */
    private final BigInteger pPrime;

    /**
     * Вспомогательная переменная.
     */
    private final int[] miPPrime;

    /**
     * Вспомогательная переменная.
     */
    private final BigInteger rInverse;

    /**
     * Вспомогательная переменная.
     */
    private final int[] miRInverse;

    /**
     * Константы.
     */
    public final int[] miOne, msZero, msOne, msTwo;

    /**
     * toSpecialForm multiplies by r^2 and multiply divides by 2^(32·len), so a value gains the
     * factor r^2/2^(32·len); that factor is 2^(32·len) only when wordSize is 32 times the word
     * count of p.
     */
    public ModularContext(final int wordSize, final BigInteger mod) {
        this.p = mod;
        // p is assigned first because fromBigInteger sizes every array from p.bitLength().
        this.miP = fromBigInteger(p);
        this.r = BigInteger.ONE.shiftLeft(wordSize);
        this.miR = fromBigInteger(this.r.mod(p));
        this.rr = this.r.multiply(this.r).mod(p);
        this.miRR = fromBigInteger(rr);
        // modInverse throws ArithmeticException for an even p, so the modulus must be odd;
        // multiply uses only the low word of pPrime as its per-word reduction factor.
        this.pPrime = p.negate().modInverse(this.r);
        this.miPPrime = fromBigInteger(pPrime);
        this.rInverse = this.r.modInverse(mod);
        this.miRInverse = fromBigInteger(rInverse);

        // Constants
        this.miOne = fromBigInteger(BigInteger.ONE);
        // The constants come last because wrap runs multiply, which needs miP and miPPrime already
        // set; msZero, msOne and msTwo are in special form, and miOne is a plain 1 for
        // toNormalForm.
        this.msZero = wrap(BigInteger.ZERO);
        this.msOne = wrap(BigInteger.ONE);
        this.msTwo = wrap(BigInteger.valueOf(2));
    }

    /**
     * Adds y into x as unsigned words over x.length words, so y needs at least that many; it
     * returns the carry 0 or 1 out of the top word, for example {0xffffffff} + {1} gives x = {0}
     * and returns 1.
     */
    private int addCarry(final int[] x, final int[] y) {
        long c = 0;
        final int n = x.length;
        for (int i = 0; i < n; i++) {
            c += (x[i] & 0xffffffffL) + (y[i] & 0xffffffffL);
            x[i] = (int) c;
            c >>>= 32;
        }
        return (int) c;
    }

    /**
     * Returns the bit dropped from x[0]; the top word gets a zero high bit, so a caller that needs
     * a bit shifted in ORs it afterwards, as halfUpdate does.
     */
    private int shiftRightCarry(final int[] x) {
        int c = x[0] & 1;
        final int len = x.length;
        for (int i = 0; i < len - 1; i++) {
            x[i] = x[i] >>> 1 | x[i + 1] << 31;
        }
        x[len - 1] >>>= 1;
        return c;
    }

    /**
     * The borrow is a signed long shifted arithmetically, so it stays 0 or -1; a result of -1
     * means y exceeded x and x now holds x - y + 2^(32·len).
     */
    private int subtractCarry(final int[] x, final int[] y) {
        long borrow = 0;
        final int n = x.length;
        for (int i = 0; i < n; i++) {
            borrow += (x[i] & 0xffffffffL) - (y[i] & 0xffffffffL);
            x[i] = (int) borrow;
            borrow >>= 32;
        }
        return (int) borrow;
    }

    /**
     * Returns 0, 1 or 2, since 3·(2^32-1) + 2 is below 3·2^32.
     */
    private static int tripleCarry(final int[] x) {
        long sum = 0;
        final int n = x.length;
        for (int i = 0; i < n; i++) {
            sum = (x[i] & 0xffffffffL) * 3 + sum;
            x[i] = (int) sum;
            sum >>>= 32;
        }
        return (int) sum;
    }

    /**
     * Returns 0 or 1.
     */
    private int twiceCarry(final int[] x) {
        long sum = 0;
        final int n = x.length;
        for (int i = 0; i < n; i++) {
            sum = (x[i] & 0xffffffffL) * 2 + sum;
            x[i] = (int) sum;
            sum >>>= 32;
        }
        return (int) sum;
    }

    /**
     * {@code x += i} (без приведения по модулю).
     */
    public final int[] addUpdate(final int[] x, final int i) {
        // i is sign-extended, so a negative i makes the carry negative and borrows run through the
        // arithmetic shift, which subtracts; the loop stops once the carry is zero, and a carry
        // past the top word is dropped. Example: x = {0xffffffff, 0}, i = 1 gives {0, 1}.
        long carry = i;
        for (int j = 0, len = x.length; j < len && carry != 0; j++) {
            carry += x[j] & 0xffffffffL;
            x[j] = (int) carry;
            carry >>= 32;
        }
        return x;
    }

    /**
     * {@code x += y (mod this.p)}.
     */
    public final int[] addUpdate(final int[] x, final int[] y) {
        // With x and y below p the sum is below 2p, so one subtraction is enough; after an
        // overflow the wraparound of subtractCarry cancels the lost 2^(32·len).
        if (addCarry(x, y) != 0 || ge(x, miP)) {
            subtractCarry(x, miP);
        }
        return x;
    }

    /**
     * Возврвщает число бит в двоичном представлении.
     */
    public final int bitLength(final int[] op) {
        // Skips zero top words and counts 32 bits per remaining word, minus the leading zeros of
        // the top one; {5, 0} gives i = 1 and w = 32 - 29 = 3, and all zeros give 0.
        int i = op.length;
        while (i > 0 && op[i - 1] == 0) {
            i--;
        }
        int w = i << 5;
        if (i > 0) {
            w -= Integer.numberOfLeadingZeros(op[i - 1]);
        }
        return w;
    }

    /**
     * Возвращает копию массива.
     */
    public final int[] copy(final int[] x) {
        return x.clone();
    }

    /**
     * {@code result[i] = copy(x[i])}.
     */
    public final int[][] copy(final int[][] x) {
        // Each row is cloned, so the result shares no row arrays with x.
        final int[][] r = new int[x.length][];
        for (int i = 0; i < r.length; i++) {
            r[i] = copy(x[i]);
        }
        return r;
    }

    /**
     * Rows of src beyond dst.length are ignored, and dst slots beyond src.length are set to null;
     * dst itself is returned.
     */
    public final int[][] copy(final int[][] src, final int[][] dst) {
        for (int i = 0; i < src.length && i < dst.length; i++) {
            dst[i] = copy(src[i]);
        }
        for (int i = src.length; i < dst.length; i++) {
            dst[i] = null;
        }
        return dst;
    }

    /**
     * {@code x == y}.
     */
    public final boolean e(final int[] x, final int[] y) {
        // Compares from the top word down; y needs at least x.length words, and any extra words of
        // y are not read.
        int c = x.length - 1;
        while (c >= 0 && x[c] == y[c]) {
            c--;
        }
        return c < 0;
    }

    /**
     * Возвращает число в формате модуля.
     */
    public final int[] fromBigEndianBytes(final byte[] b, final int offset) {
        // Reads 4·len bytes from offset, most significant first: for len 2, word 1 comes from
        // b[offset..offset+3] and word 0 from b[offset+4..offset+7]. No reduction by p is done.
        final int[] x = new int[(p.bitLength() + 31) / 32];
        for (int i = 0; i < x.length; i++) {
            x[i] = (b[offset + (x.length - i << 2) - 1] & 0xff) | ((b[offset + (x.length - i << 2) - 2] & 0xff) << 8)
                    | ((b[offset + (x.length - i << 2) - 3] & 0xff) << 16)
                    | ((b[offset + (x.length - i << 2) - 4] & 0xff) << 24);
        }
        return x;
    }

    /**
     * Возвращает число в формате модуля.
     */
    public final int[] fromBigInteger(final BigInteger op) {
        // toByteArray is big-endian two's complement, so the bytes are grouped in fours from the
        // end, and missing leading bytes count as zero.
        final byte[] b = op.toByteArray();
        final int[] x = new int[(p.bitLength() + 31) / 32];
        for (int i = b.length - 1, c = 0; i >= 0; i -= 4, c++) {
            final int v = ((b[i] & 0xff)) //
                    | ((i > 0 ? b[i - 1] & 0xff : 0) << 8) //
                    | ((i > 1 ? b[i - 2] & 0xff : 0) << 16) //
                    | ((i > 2 ? b[i - 3] & 0xff : 0) << 24);
            // When op fills every word and its bit length is a multiple of 32, toByteArray adds a
            // zero sign byte that forms a group with c equal to x.length; skipping zero groups
            // keeps that write in range. For example, a 256-bit op with its top bit set gives 33
            // bytes, and the ninth group is 0.
            if (v != 0) {
                x[c] = v;
            }
        }
        return x;
    }

    /**
     * Переводит значение.
     */
    public final int[][] fromBigInteger(final BigInteger[] o) {
        // Rows are in plain form, not special form.
        final int[][] r = new int[o.length][];
        for (int i = 0; i < r.length; i++) {
            r[i] = fromBigInteger(o[i]);
        }
        return r;
    }

    /**
     * Возвращает число в формате модуля.
     */
    public final int[] fromLittleEndianBytes(final byte[] b, final int offset) {
        // Word i comes from bytes offset+4i to offset+4i+3, lowest byte first.
        final int[] x = new int[(p.bitLength() + 31) / 32];
        for (int i = 0; i < x.length; i++) {
            x[i] = (b[offset + (i << 2)] & 0xff) //
                    | ((b[offset + (i << 2) + 1] & 0xff) << 8) //
                    | ((b[offset + (i << 2) + 2] & 0xff) << 16) //
                    | ((b[offset + (i << 2) + 3] & 0xff) << 24);
        }
        return x;
    }

    /**
     * {@code x > y}.
     */
    public final boolean g(final int[] x, final int[] y) {
        // Finds the highest differing word and compares it unsigned, so equal arrays give false.
        int c = x.length - 1;
        while (c >= 0 && x[c] == y[c]) {
            c--;
        }
        return c >= 0 && (x[c] & 0xffffffffL) > (y[c] & 0xffffffffL);
    }

    /**
     * {@code x >= y}.
     */
    public final boolean ge(final int[] x, final int[] y) {
        // Same scan as g, but equal arrays give true.
        int c = x.length - 1;
        while (c >= 0 && x[c] == y[c]) {
            c--;
        }
        return c < 0 || (x[c] & 0xffffffffL) > (y[c] & 0xffffffffL);
    }

    /**
     * {@code x /= 2 (mod this.p)}.
     */
    public final int[] halfUpdate(final int[] x) {
        if ((x[0] & 1) == 0) {
            shiftRightCarry(x);
        } else {
            // For an odd x, x + p is even and congruent to x; the carry out of the addition
            // becomes the new top bit. Example with p = 7 and x = 3: 10 halves to 5, and 2·5 = 10
            // ≡ 3.
            final int m = addCarry(x, miP);
            shiftRightCarry(x);
            x[x.length - 1] |= m << 31;
        }
        return x;
    }

    /**
     * {@code 1 / x (mod this.p)}. Бинарный алгоритм.
     */
    public final int[] inverse(final int[] x) {
        // Zero has no inverse, so it throws ArithmeticException before the loop.
        if (z(x)) {
            throw new ArithmeticException();
        }
        // With u = x, v = p, x1 = 1 and x2 = 0, each step keeps p = v·x1 + u·x2, x·x1 ≡ u·2^c and
        // x·x2 ≡ -v·2^c (mod p). When u reaches 0, v is 1 for coprime x and p, so -x2 ≡
        // x^{-1}·2^c.
        final int len = x.length;
        int[] u = x.clone();
        int[] x1 = new int[len];
        x1[0] = 1;
        int[] v = miP.clone();
        int[] x2 = new int[len];
        int c = 0;
        while (!z(u)) {
            if ((v[0] & 1) == 0) {
                shiftRightCarry(v);
                if (addCarry(x1, x1) != 0) {
                    subtractCarry(x1, miP);
                }
            } else if ((u[0] & 1) == 0) {
                shiftRightCarry(u);
                if (addCarry(x2, x2) != 0) {
                    subtractCarry(x2, miP);
                }
            } else {
                // Both are odd here, so their difference is even and can be halved.
                if (g(v, u)) {
                    subtractCarry(v, u);
                    shiftRightCarry(v);
                    if (addCarry(x2, x1) != 0) {
                        subtractCarry(x2, miP);
                    }
                    if (addCarry(x1, x1) != 0) {
                        subtractCarry(x1, miP);
                    }
                } else {
                    subtractCarry(u, v);
                    shiftRightCarry(u);
                    if (addCarry(x1, x2) != 0) {
                        subtractCarry(x1, miP);
                    }
                    if (addCarry(x2, x2) != 0) {
                        subtractCarry(x2, miP);
                    }
                }
            }
            c++;
        }
        // Brings x2 below p, so p - x2 is the residue x^{-1}·2^c.
        if (ge(x2, miP)) {
            subtractCarry(x2, miP);
        }
        int[] t = miP.clone();
        subtractCarry(t, x2);
        // With wordSize equal to 32·len, each multiply by miRR scales by 2^(32·len). For len 8 and
        // c = 200, two multiplies run and c becomes 456; for c = 300, only one runs.
        if (c < 32 * len) {
            t = multiply(t, miRR);
            c += 32 * len;
        }
        t = multiply(t, miRR);
        if (c > 32 * len) {
            // u is zero here and is reused as the power of two 2^shiftBits
            final int shiftBits = 64 * len - c;
            u[shiftBits / 32] = 1 << shiftBits % 32;
            t = multiply(t, u);
        }
        return t;
    }

    /**
     * {@code x *= y (mod this.p)}. Сосканный метод Монтгомери.
     */
    public final int[] multiply(final int[] x, final int[] y) {
        // Returns x·y·2^(-32·len) mod p in a new array, leaving x and y unchanged.
        final int length = x.length;
        final int m = miPPrime[0];
        long carry = 0;
        final int[] r = new int[length];
        for (int i = 0; i < length; i++) {
            final long xi = x[i] & 0xffffffffL;
            long t1 = (r[0] & 0xffffffffL) + (y[0] & 0xffffffffL) * xi;
            // t2 is the low word of -p^{-1}·t1, chosen so that t1 + p[0]·t2 ends in 32 zero bits,
            // the word that is dropped.
            final long t2 = 0xffffffffL & m * t1;
            // k carries the x·y chain and kp the reduction chain; each word product plus two words
            // stays below 2^64.
            long k = t1 >>> 32;
            long kp = (t1 & 0xffffffffL) + (miP[0] & 0xffffffffL) * t2 >>> 32;
            for (int j = 1; j < length; j++) {
                t1 = (r[j] & 0xffffffffL) + (y[j] & 0xffffffffL) * xi + k;
                k = t1 >>> 32;
                final long t3 = (t1 & 0xffffffffL) + (miP[j] & 0xffffffffL) * t2 + kp;
                kp = t3 >>> 32;
                // Storing word j into slot j-1 divides the accumulator by 2^32 on every outer
                // pass.
                r[j - 1] = (int) t3;
            }
            // carry holds the bit above the top word from one pass to the next.
            final long top = kp + k + carry;
            r[length - 1] = (int) top;
            carry = top >>> 32;
        }
        // For x and y below p the result is below 2p, so one subtraction is enough.
        if (carry != 0 || ge(r, miP)) {
            subtractCarry(r, miP);
        }
        return r;
    }

    /**
     * Обращение элемента.
     */
    public final int[] negate(final int[] x) {
        // Zero is returned as the same array; any other x gives a new array p - x.
        if (z(x)) {
            return x;
        }
        final int[] t = miP.clone();
        subtractCarry(t, x);
        return t;
    }

    public final int[] shiftRightUpdate(final int[] x) {
        shiftRightCarry(x);
        return x;
    }

    /**
     * {@code x^2 (mod this.p)}.
     */
    public final int[] square(final int[] x) {
        return multiply(x, x);
    }

    /**
     * {@code x -= y (mod this.p)}.
     */
    public final int[] subtractUpdate(final int[] x, final int[] y) {
        // On a borrow, p is added back; when both inputs are below p this addition carries exactly
        // once and cancels the wrap. Any other carry is printed to standard error, and x is
        // returned as it stands.
        if (subtractCarry(x, y) != 0) {
            final int c = addCarry(x, miP);
            if (c != 1) {
                System.err.println("addCarry result:" + c);
            }
        }
        return x;
    }

    public final boolean testBit(final int[] x, final int i) {
        // Bit i is bit i%32 of word i/32; i = 37 reads bit 5 of word 1.
        return (x[i / 32] & (1 << i % 32)) != 0;
    }

    /**
     * The mirror of fromBigEndianBytes: it writes 4·x.length bytes, top word first.
     */
    public final void toBigEndianBytes(final int[] x, final byte[] b, final int offset) {
        for (int i = 0; i < x.length; i++) {
            final long v = x[i];
            b[offset + (x.length - i << 2) - 1] = (byte) v;
            b[offset + (x.length - i << 2) - 2] = (byte) (v >> 8);
            b[offset + (x.length - i << 2) - 3] = (byte) (v >> 16);
            b[offset + (x.length - i << 2) - 4] = (byte) (v >> 24);
        }
    }

    /**
     * Создает из массива целых 32-битных чисел значение в обычной форме.
     */
    public final BigInteger toBigInteger(final int[] x) {
        // Signum 1 keeps the high bit from being read as a sign; the words are taken as they
        // stand, without leaving special form.
        final byte[] b = new byte[x.length << 2];
        for (int i = 0; i < x.length; i++) {
            final long v = x[i];
            b[(x.length - i << 2) - 1] = (byte) v;
            b[(x.length - i << 2) - 2] = (byte) (v >> 8);
            b[(x.length - i << 2) - 3] = (byte) (v >> 16);
            b[(x.length - i << 2) - 4] = (byte) (v >> 24);
        }
        return new BigInteger(1, b);
    }

    public final BigInteger[] toBigInteger(final int[][] op) {
        final BigInteger[] r = new BigInteger[op.length];
        for (int i = 0; i < r.length; i++) {
            r[i] = toBigInteger(op[i]);
        }
        return r;
    }

    /**
     * The mirror of fromLittleEndianBytes.
     */
    public final void toLittleEndianBytes(final int[] x, final byte[] b, final int offset) {
        for (int i = 0; i < x.length; i++) {
            final long v = x[i];
            b[offset + (i << 2)] = (byte) v;
            b[offset + (i << 2) + 1] = (byte) (v >> 8);
            b[offset + (i << 2) + 2] = (byte) (v >> 16);
            b[offset + (i << 2) + 3] = (byte) (v >> 24);
        }
    }

    /**
     * {@code x' (mod this.p)} -> {@code x (mod this.p)}.
     */
    public final int[] toNormalForm(final int[] x) {
        // Multiplying by a plain 1 removes one factor of 2^(32·len).
        return multiply(x, miOne);
    }

    /**
     * {@code x[i]' (mod this.p)} -> {@code x[i] (mod this.p)}.
     */
    public final int[][] toNormalForm(final int[][] op) {
        // Replaces each row inside op and returns op itself.
        for (int i = 0; i < op.length; i++) {
            op[i] = toNormalForm(op[i]);
        }
        return op;
    }

    /**
     * {@code x (mod this.p)} -> {@code x' (mod this.p)}.
     */
    public final int[] toSpecialForm(final int[] x) {
        // Multiplies by r^2 mod p, then multiply divides by 2^(32·len).
        return multiply(x, miRR);
    }

    /**
     * {@code x[i] (mod this.p)} -> {@code x[i]' (mod this.p)}.
     */
    public final int[][] toSpecialForm(final int[][] op) {
        for (int i = 0; i < op.length; i++) {
            op[i] = toSpecialForm(op[i]);
        }
        return op;
    }

    /**
     * {@code x *= 3 (mod this.p)}.
     */
    public final int[] tripleUpdate(final int[] x) {
        // The carry is 0, 1 or 2. A subtraction of p takes away one 2^(32·len) only when its
        // borrow wraps around.
        int carry = tripleCarry(x);
        while (carry > 0) {
            carry += subtractCarry(x, miP);
        }
        // With x below p, 3x < 3p, so the two loops together subtract p at most twice.
        while (ge(x, miP)) {
            subtractCarry(x, miP);
        }
        return x;
    }

    /**
     * {@code x *= 2 (mod this.p)}.
     */
    public final int[] twiceUpdate(final int[] x) {
        // Same reasoning as addUpdate(int[], int[]): 2x is below 2p, so one subtraction is enough.
        if (twiceCarry(x) != 0 || ge(x, miP)) {
            subtractCarry(x, miP);
        }
        return x;
    }

    public final BigInteger unwrap(final int[] x) {
        // x itself is left unchanged, and the result is a plain BigInteger.
        return toBigInteger(toNormalForm(copy(x)));
    }

    public final BigInteger[] unwrap(final int[][] op) {
        final BigInteger[] r = new BigInteger[op.length];
        for (int i = 0; i < r.length; i++) {
            r[i] = unwrap(op[i]);
        }
        return r;
    }

    public final int[] wrap(final BigInteger x) {
        // Plain value to words, then to special form; msZero, msOne and msTwo are built this way.
        return toSpecialForm(fromBigInteger(x));
    }

    public final int[][] wrap(final BigInteger[] op) {
        final int[][] r = new int[op.length][];
        for (int i = 0; i < r.length; i++) {
            r[i] = wrap(op[i]);
        }
        return r;
    }

    /**
     * True for all-zero words, and also for an empty array.
     */
    public final boolean z(final int[] x) {
        for (final int element : x) {
            if (element != 0) {
                return false;
            }
        }
        return true;
    }

}
