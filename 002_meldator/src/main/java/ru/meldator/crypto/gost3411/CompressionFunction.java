/*
 * Computes one GOST R 34.11-2012 compression step g_N over 512-bit vectors given as 16 ints, most
 * significant first. The static block merges the pi substitution and the linear map l into TABLE,
 * one 256-entry table per byte position. That turns each LPS into 64 lookups and XORs. compress
 * turns N, h and m into eight longs, least significant first. It derives K1 = LPS(N ^ h), then
 * runs twelve rounds that transform the message state with the current key and step the key with
 * the next constant. Finally it writes X[K13] ^ h ^ m back as ints. The working arrays are
 * per-instance scratch that every call overwrites, so one instance must not run two compress calls
 * at once.
 */
package ru.meldator.crypto.gost3411;

/**
 * Функция сжатия g_N ГОСТ Р 34.11-2012: g_N(h, m) = E(LPS(h ^ N), m) ^ h ^ m, где E — 12 раундов
 * X[K] и LPS с ключами K_{i+1} = LPS(K_i ^ C_i) и итоговым X[K_13]. 512-битные векторы заданы 16
 * словами int, старшее слово первым (как в {@link GostDigest}).
 */
final class CompressionFunction {

    /** Подстановка pi (ГОСТ Р 34.11-2012, 5.1; RFC 6986). */
    private static final int[] PI = {
            0xfc, 0xee, 0xdd, 0x11, 0xcf, 0x6e, 0x31, 0x16, 0xfb, 0xc4, 0xfa, 0xda, 0x23, 0xc5, 0x04, 0x4d,
            0xe9, 0x77, 0xf0, 0xdb, 0x93, 0x2e, 0x99, 0xba, 0x17, 0x36, 0xf1, 0xbb, 0x14, 0xcd, 0x5f, 0xc1,
            0xf9, 0x18, 0x65, 0x5a, 0xe2, 0x5c, 0xef, 0x21, 0x81, 0x1c, 0x3c, 0x42, 0x8b, 0x01, 0x8e, 0x4f,
            0x05, 0x84, 0x02, 0xae, 0xe3, 0x6a, 0x8f, 0xa0, 0x06, 0x0b, 0xed, 0x98, 0x7f, 0xd4, 0xd3, 0x1f,
            0xeb, 0x34, 0x2c, 0x51, 0xea, 0xc8, 0x48, 0xab, 0xf2, 0x2a, 0x68, 0xa2, 0xfd, 0x3a, 0xce, 0xcc,
            0xb5, 0x70, 0x0e, 0x56, 0x08, 0x0c, 0x76, 0x12, 0xbf, 0x72, 0x13, 0x47, 0x9c, 0xb7, 0x5d, 0x87,
            0x15, 0xa1, 0x96, 0x29, 0x10, 0x7b, 0x9a, 0xc7, 0xf3, 0x91, 0x78, 0x6f, 0x9d, 0x9e, 0xb2, 0xb1,
            0x32, 0x75, 0x19, 0x3d, 0xff, 0x35, 0x8a, 0x7e, 0x6d, 0x54, 0xc6, 0x80, 0xc3, 0xbd, 0x0d, 0x57,
            0xdf, 0xf5, 0x24, 0xa9, 0x3e, 0xa8, 0x43, 0xc9, 0xd7, 0x79, 0xd6, 0xf6, 0x7c, 0x22, 0xb9, 0x03,
            0xe0, 0x0f, 0xec, 0xde, 0x7a, 0x94, 0xb0, 0xbc, 0xdc, 0xe8, 0x28, 0x50, 0x4e, 0x33, 0x0a, 0x4a,
            0xa7, 0x97, 0x60, 0x73, 0x1e, 0x00, 0x62, 0x44, 0x1a, 0xb8, 0x38, 0x82, 0x64, 0x9f, 0x26, 0x41,
            0xad, 0x45, 0x46, 0x92, 0x27, 0x5e, 0x55, 0x2f, 0x8c, 0xa3, 0xa5, 0x7d, 0x69, 0xd5, 0x95, 0x3b,
            0x07, 0x58, 0xb3, 0x40, 0x86, 0xac, 0x1d, 0xf7, 0x30, 0x37, 0x6b, 0xe4, 0x88, 0xd9, 0xe7, 0x89,
            0xe1, 0x1b, 0x83, 0x49, 0x4c, 0x3f, 0xf8, 0xfe, 0x8d, 0x53, 0xaa, 0x90, 0xca, 0xd8, 0x85, 0x61,
            0x20, 0x71, 0x67, 0xa4, 0x2d, 0x2b, 0x09, 0x5b, 0xcb, 0x9b, 0x25, 0xd0, 0xbe, 0xe5, 0x6c, 0x52,
            0x59, 0xa6, 0x74, 0xd2, 0xe6, 0xf4, 0xb4, 0xc0, 0xd1, 0x66, 0xaf, 0xc2, 0x39, 0x4b, 0x63, 0xb6,
    };

    /** Строки матрицы A линейного преобразования l (ГОСТ Р 34.11-2012, 5.4; RFC 6986): A_0 ... A_63. */
    private static final long[] A = {
            0x8e20faa72ba0b470L, 0x47107ddd9b505a38L, 0xad08b0e0c3282d1cL, 0xd8045870ef14980eL,
            0x6c022c38f90a4c07L, 0x3601161cf205268dL, 0x1b8e0b0e798c13c8L, 0x83478b07b2468764L,
            0xa011d380818e8f40L, 0x5086e740ce47c920L, 0x2843fd2067adea10L, 0x14aff010bdd87508L,
            0x0ad97808d06cb404L, 0x05e23c0468365a02L, 0x8c711e02341b2d01L, 0x46b60f011a83988eL,
            0x90dab52a387ae76fL, 0x486dd4151c3dfdb9L, 0x24b86a840e90f0d2L, 0x125c354207487869L,
            0x092e94218d243cbaL, 0x8a174a9ec8121e5dL, 0x4585254f64090fa0L, 0xaccc9ca9328a8950L,
            0x9d4df05d5f661451L, 0xc0a878a0a1330aa6L, 0x60543c50de970553L, 0x302a1e286fc58ca7L,
            0x18150f14b9ec46ddL, 0x0c84890ad27623e0L, 0x0642ca05693b9f70L, 0x0321658cba93c138L,
            0x86275df09ce8aaa8L, 0x439da0784e745554L, 0xafc0503c273aa42aL, 0xd960281e9d1d5215L,
            0xe230140fc0802984L, 0x71180a8960409a42L, 0xb60c05ca30204d21L, 0x5b068c651810a89eL,
            0x456c34887a3805b9L, 0xac361a443d1c8cd2L, 0x561b0d22900e4669L, 0x2b838811480723baL,
            0x9bcf4486248d9f5dL, 0xc3e9224312c8c1a0L, 0xeffa11af0964ee50L, 0xf97d86d98a327728L,
            0xe4fa2054a80b329cL, 0x727d102a548b194eL, 0x39b008152acb8227L, 0x9258048415eb419dL,
            0x492c024284fbaec0L, 0xaa16012142f35760L, 0x550b8e9e21f7a530L, 0xa48b474f9ef5dc18L,
            0x70a6a56e2440598eL, 0x3853dc371220a247L, 0x1ca76e95091051adL, 0x0edd37c48a08a6d8L,
            0x07e095624504536cL, 0x8d70c431ac02a736L, 0xc83862965601dd1bL, 0x641c314b2b8ee083L,
    };

    /** Итерационные константы C_1 ... C_12 (RFC 6986, 6), старшее 64-битное слово первым. */
    private static final long[][] C = {
            {0xb1085bda1ecadae9L, 0xebcb2f81c0657c1fL, 0x2f6a76432e45d016L, 0x714eb88d7585c4fcL,
             0x4b7ce09192676901L, 0xa2422a08a460d315L, 0x05767436cc744d23L, 0xdd806559f2a64507L},
            {0x6fa3b58aa99d2f1aL, 0x4fe39d460f70b5d7L, 0xf3feea720a232b98L, 0x61d55e0f16b50131L,
             0x9ab5176b12d69958L, 0x5cb561c2db0aa7caL, 0x55dda21bd7cbcd56L, 0xe679047021b19bb7L},
            {0xf574dcac2bce2fc7L, 0x0a39fc286a3d8435L, 0x06f15e5f529c1f8bL, 0xf2ea7514b1297b7bL,
             0xd3e20fe490359eb1L, 0xc1c93a376062db09L, 0xc2b6f443867adb31L, 0x991e96f50aba0ab2L},
            {0xef1fdfb3e81566d2L, 0xf948e1a05d71e4ddL, 0x488e857e335c3c7dL, 0x9d721cad685e353fL,
             0xa9d72c82ed03d675L, 0xd8b71333935203beL, 0x3453eaa193e837f1L, 0x220cbebc84e3d12eL},
            {0x4bea6bacad474799L, 0x9a3f410c6ca92363L, 0x7f151c1f1686104aL, 0x359e35d7800fffbdL,
             0xbfcd1747253af5a3L, 0xdfff00b723271a16L, 0x7a56a27ea9ea63f5L, 0x601758fd7c6cfe57L},
            {0xae4faeae1d3ad3d9L, 0x6fa4c33b7a3039c0L, 0x2d66c4f95142a46cL, 0x187f9ab49af08ec6L,
             0xcffaa6b71c9ab7b4L, 0x0af21f66c2bec6b6L, 0xbf71c57236904f35L, 0xfa68407a46647d6eL},
            {0xf4c70e16eeaac5ecL, 0x51ac86febf240954L, 0x399ec6c7e6bf87c9L, 0xd3473e33197a93c9L,
             0x0992abc52d822c37L, 0x06476983284a0504L, 0x3517454ca23c4af3L, 0x8886564d3a14d493L},
            {0x9b1f5b424d93c9a7L, 0x03e7aa020c6e4141L, 0x4eb7f8719c36de1eL, 0x89b4443b4ddbc49aL,
             0xf4892bcb929b0690L, 0x69d18d2bd1a5c42fL, 0x36acc2355951a8d9L, 0xa47f0dd4bf02e71eL},
            {0x378f5a541631229bL, 0x944c9ad8ec165fdeL, 0x3a7d3a1b25894224L, 0x3cd955b7e00d0984L,
             0x800a440bdbb2ceb1L, 0x7b2b8a9aa6079c54L, 0x0e38dc92cb1f2a60L, 0x7261445183235adbL},
            {0xabbedea680056f52L, 0x382ae548b2e4f3f3L, 0x8941e71cff8a78dbL, 0x1fffe18a1b336103L,
             0x9fe76702af69334bL, 0x7a1e6c303b7652f4L, 0x3698fad1153bb6c3L, 0x74b4c7fb98459cedL},
            {0x7bcd9ed0efc889fbL, 0x3002c6cd635afe94L, 0xd8fa6bbbebab0761L, 0x2001802114846679L,
             0x8a1d71efea48b9caL, 0xefbacd1d7d476e98L, 0xdea2594ac06fd85dL, 0x6bcaa4cd81f32d1bL},
            {0x378ee767f11631baL, 0xd21380b00449b17aL, 0xcda43c32bcdf1d77L, 0xf82012d430219f9bL,
             0x5d80ef9d1891cc86L, 0xe71da4aa88e12852L, 0xfaf417d5d9b21b99L, 0x48bc924af11bd720L},
    };

    /** LPS по байтам: TABLE[j][u] = l(pi[u] в байте j слова). */
    private static final long[][] TABLE = new long[8][256];

    static {
        // j is the byte position inside the 64-bit word in which the substituted byte pi[u] sits.
        for (int j = 0; j < 8; j++) {
            for (int u = 0; u < 256; u++) {
                long r = 0;
                for (int bit = 0; bit < 8; bit++) {
                    // Bit `bit` of pi[u] at byte j is input bit p = 8j + bit, and it selects row
                    // A[63 - p]. For example, j = 0, bit = 0 takes A[63], and j = 7, bit = 7 takes
                    // A[0].
                    if (((PI[u] >>> bit) & 1) != 0) {
                        // бит b_p входа l умножается на строку A_{63-p}
                        r ^= A[63 - (8 * j + bit)];
                    }
                }
                // Because l is linear over XOR, the full word's l is the XOR of these per-byte
                // entries, which is what lps relies on.
                TABLE[j][u] = r;
            }
        }
    }

    /** рабочие векторы: 64-битные слова, младшее слово первым */
    private final long[] k = new long[8];
    /**
     * s is the message state of the E rounds, holding m at the start.
     */
    private final long[] s = new long[8];
    /**
     * h0 and m0 keep h and m from before any writing to out, which is what lets out be the same
     * array as h.
     */
    private final long[] h0 = new long[8];
    private final long[] m0 = new long[8];
    /**
     * Scratch for x ^ y in lps and for the reordered round constant in compress.
     */
    private final long[] t = new long[8];

    /**
     * Packs ints 14 and 15 into word 0 and ints 0 and 1 into word 7, reversing word order. The
     * mask stops sign extension: without it, src[15] = 0x80000000 would OR 0xFFFFFFFF into the
     * high half.
     */
    private static void toWords(int[] src, long[] dst) {
        for (int i = 0; i < 8; i++) {
            dst[i] = ((long) src[14 - 2 * i] << 32) | (src[15 - 2 * i] & 0xffffffffL);
        }
    }

    /** x = LPS(x ^ y) */
    private void lps(long[] x, long[] y) {
        // x ^ y is staged in t before x is written, because every output word reads a byte from
        // every input word. y may be t itself, since each t[i] depends only on the old t[i].
        for (int i = 0; i < 8; i++) {
            t[i] = x[i] ^ y[i];
        }
        // Output word i collects byte i of each word j, the P transposition, and TABLE[j] places
        // that byte at position j and applies pi and l at once.
        for (int i = 0; i < 8; i++) {
            int shift = 8 * i;
            long r = 0;
            for (int j = 0; j < 8; j++) {
                r ^= TABLE[j][(int) (t[j] >>> shift) & 0xff];
            }
            x[i] = r;
        }
    }

    /**
     * out = g_N(h, m); out может совпадать с h.
     */
    void compress(int[] n, int[] h, int[] m, int[] out) {
        // k starts as N and becomes K1 = LPS(N ^ h) in the lps call below.
        toWords(n, k);
        toWords(h, h0);
        toWords(m, m0);
        lps(k, h0);
        // s begins as m.
        System.arraycopy(m0, 0, s, 0, 8);
        for (int r = 0; r < 12; r++) {
            // s ^ K_r then LPS is one E round; after round r, k is replaced by the next key before
            // the next round.
            lps(s, k);
            long[] c = C[r];
            for (int i = 0; i < 8; i++) {
                // C rows are stored most significant word first while working vectors are least
                // significant first, hence c[7 - i].
                t[i] = c[7 - i];
            }
            // After the twelfth pass, k holds K13 for the final XOR.
            lps(k, t);
        }
        for (int i = 0; i < 8; i++) {
            // s ^ k applies the last X[K13]; h0 and m0 supply the feed-forward with the original h
            // and m.
            long v = s[i] ^ k[i] ^ h0[i] ^ m0[i];
            out[14 - 2 * i] = (int) (v >>> 32);
            // The cast keeps the low 32 bits, matching the masked low half in toWords.
            out[15 - 2 * i] = (int) v;
        }
    }

    /**
     * No state outlives a compress call, since all working arrays are overwritten at its start, so
     * a fresh instance is an equivalent copy.
     */
    CompressionFunction copy() {
        return new CompressionFunction();
    }
}
