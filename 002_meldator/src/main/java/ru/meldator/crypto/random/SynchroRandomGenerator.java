package ru.meldator.crypto.random;

import java.nio.ByteBuffer;

import ru.meldator.common.util.ByteOrder;
import ru.meldator.common.util.ConstantMap;

/**
 * Generator of IVs (синхропосылки): the GOST 28147-89 gamma of {@link MaskRandomGenerator} under a
 * raw 32-byte key, held in the masked layout of the cipher core with a zero mask.
 */
final class SynchroRandomGenerator extends MaskRandomGenerator {

    private final ByteBuffer key = ByteBuffer.allocateDirect(64);
    private final int[] tables = ConstantMap.buildTables(PARAM_SET.getSBox());

    /**
     * @param key 32 bytes
     * @param iv  8 bytes
     */
    SynchroRandomGenerator(byte[] key, byte[] iv) {
        super(null, iv);
        if (key == null || key.length != 32) {
            throw new IllegalArgumentException("{key} is null or its length is not 32");
        }
        for (int i = 0; i < 8; i++) {
            this.key.putInt(i << 2, ByteOrder.LittleEndian.bytesToInt(key, i << 2));
        }
    }

    @Override
    void encrypt(int[] int2) {
        ConstantMap.encrypt(int2, tables, key);
    }
}
