package ru.meldator.crypto.random;

import java.util.Arrays;

import ru.meldator.common.util.ByteOrder;
import ru.meldator.crypto.gost28147.Gost28147ParamSet;
import ru.meldator.crypto.gost28147.Gost28147SecretKey;

/**
 * GOST 28147-89 gamma (counter mode, ГОСТ 28147-89 п. 3.1) on the CryptoPro-A parameter set: the
 * IV is encrypted once, then for every 8 bytes N1 += C2 (mod 2^32), N2 += C1 (mod 2^32 - 1) and
 * the output is E_K(N1, N2).
 */
class MaskRandomGenerator extends RandomSpi {

    static final Gost28147ParamSet PARAM_SET = Gost28147ParamSet.CryptoPro_A;

    private static final int C1 = 0x01010104;
    private static final int C2 = 0x01010101;

    private final Gost28147SecretKey key;
    private final int[] counter = new int[2];
    private final int[] gamma = new int[2];
    private final byte[] block = new byte[8];
    private boolean started;

    /**
     * @param key the key
     * @param iv  8 bytes
     */
    MaskRandomGenerator(Gost28147SecretKey key, byte[] iv) {
        if (iv == null || iv.length != 8) {
            throw new IllegalArgumentException("{iv} is null or its length is not 8");
        }
        this.key = key;
        counter[0] = ByteOrder.LittleEndian.bytesToInt(iv, 0);
        counter[1] = ByteOrder.LittleEndian.bytesToInt(iv, 4);
    }

    /**
     * One block of the cipher in place.
     */
    void encrypt(int[] int2) {
        key.encrypt(PARAM_SET, int2);
    }

    @Override
    final void engineNextBytes(byte[] bytes) {
        if (!started) {
            encrypt(counter);
            started = true;
        }
        for (int offset = 0; offset < bytes.length; offset += 8) {
            counter[0] += C2;
            final int n2 = counter[1];
            counter[1] += C1;
            // mod 2^32 - 1: a carry out of 32 bits adds one back
            if (Integer.compareUnsigned(counter[1], n2) < 0) {
                counter[1]++;
            }
            gamma[0] = counter[0];
            gamma[1] = counter[1];
            encrypt(gamma);
            ByteOrder.LittleEndian.intToBytes(gamma[0], block, 0);
            ByteOrder.LittleEndian.intToBytes(gamma[1], block, 4);
            System.arraycopy(block, 0, bytes, offset, Math.min(8, bytes.length - offset));
        }
        Arrays.fill(block, (byte) 0);
        Arrays.fill(gamma, 0);
    }
}
