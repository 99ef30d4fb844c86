package ru.meldator.crypto.random;

import java.math.BigInteger;
import java.util.Arrays;

import ru.meldator.crypto.gost3410.GostR341001ParamSet;
import ru.meldator.crypto.gost3411.GostR341112v256Spi;

/**
 * Generator on the GOST R 34.10 curve CryptoPro-A: the state s (0 < s < q) moves to
 * x(s * P) mod q, and each step yields the GOST R 34.11-2012 (256) hash of x(s * P), 32 bytes.
 * A past state cannot be found from the present one without a discrete logarithm.
 */
final class EllipticRandomGenerator extends RandomSpi {

    private static final GostR341001ParamSet PARAM_SET = GostR341001ParamSet.CryptoPro_A;

    private BigInteger state;

    /**
     * @param seed 32 bytes
     */
    EllipticRandomGenerator(byte[] seed) {
        if (seed == null || seed.length != 32) {
            throw new IllegalArgumentException("{seed} is null or its length is not 32");
        }
        final BigInteger q = PARAM_SET.getQ();
        state = new BigInteger(1, seed).mod(q.subtract(BigInteger.ONE)).add(BigInteger.ONE);
    }

    @Override
    void engineNextBytes(byte[] bytes) {
        final byte[] x = new byte[32];
        for (int offset = 0; offset < bytes.length; offset += 32) {
            final BigInteger affineX = PARAM_SET.getFastPointP().multiply(state).toECPoint().getAffineX();
            state = affineX.mod(PARAM_SET.getQ());
            if (state.signum() == 0) {
                throw new IllegalStateException("elliptic generator reached zero state");
            }
            // x, 32 bytes little-endian
            final byte[] be = affineX.toByteArray();
            for (int i = 0; i < 32 && i < be.length; i++) {
                x[i] = be[be.length - 1 - i];
            }
            final GostR341112v256Spi digest = new GostR341112v256Spi();
            digest.engineUpdate(x, 0, x.length);
            final byte[] block = digest.engineDigest();
            System.arraycopy(block, 0, bytes, offset, Math.min(32, bytes.length - offset));
            Arrays.fill(block, (byte) 0);
            Arrays.fill(x, (byte) 0);
        }
    }
}
