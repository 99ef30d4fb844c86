/*
 * Holds two unrelated pieces: an insertion-ordered lookup table from K to V, and static routines
 * that scramble a two-int block in place with a keyed Feistel-style network. The block routines
 * need the 1024-entry table from buildTables, plus 16 key words read either from a ByteBuffer or
 * from an int array. Each public block method chains eight-round helpers and sometimes swaps the
 * two halves at the end. The map side keeps the value Class so that values() can return a
 * correctly typed array.
 */
package ru.meldator.common.util;

import java.lang.reflect.Array;
import java.nio.ByteBuffer;
import java.util.LinkedHashMap;
import java.util.Map;

public class ConstantMap<K, V> {

    /**
     * Runtime class of V, used to create the array in values() and to name the type in the require
     * message; the constructor rejects null.
     */
    private final Class<V> valueType;
    /**
     * LinkedHashMap keeps insertion order, so values() returns entries in the order their keys
     * were first put.
     */
    private final Map<K, V> entries;

    public ConstantMap(Class<V> valueType) {
        if (valueType == null) {
            throw new IllegalArgumentException("{valueType} is null");
        }
        this.valueType = valueType;
        this.entries = new LinkedHashMap<>();
    }

    /**
     * Runs three forward-order eight-round passes and then one reverse-order pass, 32 rounds in
     * all, then swaps the halves. tables must come from buildTables, key must have at least 64
     * readable bytes, and asTemp needs two elements.
     */
    public static void encrypt(int[] asTemp, int[] tables, ByteBuffer key) {
        forwardRounds(asTemp, tables, key);
        forwardRounds(asTemp, tables, key);
        forwardRounds(asTemp, tables, key);
        reverseRounds(asTemp, tables, key);
        // The final swap is outside the round helpers, so the result ends up with the last-updated
        // half in asTemp[1].
        int tmp = asTemp[0];
        asTemp[0] = asTemp[1];
        asTemp[1] = tmp;
    }

    /**
     * Uses the same 24 forward plus 8 reverse round schedule as encrypt, but takes key words from
     * an int array pairing aasTemp[i] with aasTemp[i+8], so aasTemp needs 16 entries. The forward
     * passes come from decryptKeyed, used as named.
     */
    public static void encryptKeyed(int[] asTemp, int[] sbox, int[] aasTemp) {
        decryptKeyed(asTemp, sbox, aasTemp);
        decryptKeyed(asTemp, sbox, aasTemp);
        decryptKeyed(asTemp, sbox, aasTemp);
        // last eight rounds use the key words in reverse order
        int nLeft = asTemp[0];
        int nRight = asTemp[1];
        // The round input is aasTemp[7] plus the half minus aasTemp[15], wrapping modulo 2^32.
        // Each byte of nTemp indexes its own 256-entry quarter of sbox. For example, nTemp
        // 0x12345678 reads sbox[0x78], sbox[0x156], sbox[0x234] and sbox[0x312].
        int nTemp = aasTemp[7] + nLeft - aasTemp[15];
        nRight ^= sbox[nTemp & 0xff];
        nRight ^= sbox[0x100 + ((nTemp >>> 8) & 0xff)];
        nRight ^= sbox[0x200 + ((nTemp >>> 16) & 0xff)];
        // The unsigned >>> 24 already gives 0..255, so no mask is needed; a signed shift would
        // give a negative index whenever the top bit is set.
        nRight ^= sbox[0x300 + (nTemp >>> 24)];
        nTemp = aasTemp[6] + nRight - aasTemp[14];
        nLeft ^= sbox[nTemp & 0xff];
        nLeft ^= sbox[0x100 + ((nTemp >>> 8) & 0xff)];
        nLeft ^= sbox[0x200 + ((nTemp >>> 16) & 0xff)];
        nLeft ^= sbox[0x300 + (nTemp >>> 24)];
        nTemp = aasTemp[5] + nLeft - aasTemp[13];
        nRight ^= sbox[nTemp & 0xff];
        nRight ^= sbox[0x100 + ((nTemp >>> 8) & 0xff)];
        nRight ^= sbox[0x200 + ((nTemp >>> 16) & 0xff)];
        nRight ^= sbox[0x300 + (nTemp >>> 24)];
        nTemp = aasTemp[4] + nRight - aasTemp[12];
        nLeft ^= sbox[nTemp & 0xff];
        nLeft ^= sbox[0x100 + ((nTemp >>> 8) & 0xff)];
        nLeft ^= sbox[0x200 + ((nTemp >>> 16) & 0xff)];
        nLeft ^= sbox[0x300 + (nTemp >>> 24)];
        nTemp = aasTemp[3] + nLeft - aasTemp[11];
        nRight ^= sbox[nTemp & 0xff];
        nRight ^= sbox[0x100 + ((nTemp >>> 8) & 0xff)];
        nRight ^= sbox[0x200 + ((nTemp >>> 16) & 0xff)];
        nRight ^= sbox[0x300 + (nTemp >>> 24)];
        nTemp = aasTemp[2] + nRight - aasTemp[10];
        nLeft ^= sbox[nTemp & 0xff];
        nLeft ^= sbox[0x100 + ((nTemp >>> 8) & 0xff)];
        nLeft ^= sbox[0x200 + ((nTemp >>> 16) & 0xff)];
        nLeft ^= sbox[0x300 + (nTemp >>> 24)];
        nTemp = aasTemp[1] + nLeft - aasTemp[9];
        nRight ^= sbox[nTemp & 0xff];
        nRight ^= sbox[0x100 + ((nTemp >>> 8) & 0xff)];
        nRight ^= sbox[0x200 + ((nTemp >>> 16) & 0xff)];
        nRight ^= sbox[0x300 + (nTemp >>> 24)];
        nTemp = aasTemp[0] + nRight - aasTemp[8];
        nLeft ^= sbox[nTemp & 0xff];
        nLeft ^= sbox[0x100 + ((nTemp >>> 8) & 0xff)];
        nLeft ^= sbox[0x200 + ((nTemp >>> 16) & 0xff)];
        nLeft ^= sbox[0x300 + (nTemp >>> 24)];
        // Both halves are stored first, and the swap is then done on the array itself.
        asTemp[0] = nLeft;
        asTemp[1] = nRight;
        int xxxx = asTemp[0];
        asTemp[0] = asTemp[1];
        asTemp[1] = xxxx;
    }

    /**
     * Builds a 1024-int table in four 256-entry lanes from a key of at least 64 bytes; the highest
     * index read is (15<<2)|3 = 63. For each byte value n1, its high nibble and low nibble each
     * select one group of four key bytes.
     */
    public static int[] buildTables(byte[] key) {
        int[] sbox = new int[1024];
        for (int n1 = 0; n1 < 256; n1++) {
            int n2 = n1 >>> 4;
            int n4 = n1 & 0xf;
            for (int n5 = 0; n5 < 4; n5++) {
                // The new byte is the low nibble of key[n2*4+n5] followed by the high nibble of
                // key[n4*4+n5], placed in byte lane n5. For n1 0x5A and n5 2, it combines key[22]
                // low and key[42] high, shifted left 16. The & 0xf after >> 4 drops sign extension
                // from negative bytes.
                int nTemp = (((key[(n2 << 2) | n5] & 0xf) << 4) |
                        ((key[(n4 << 2) | n5] >> 4) & 0xf))
                        << (n5 << 3);
                // Rotates left by 11. A byte in lane 3 at bits 24..31 moves to bits 3..10.
                nTemp = (nTemp << 11) | (nTemp >>> 21);
                // The index n5*256+n1 matches the 0x100-per-lane offsets that the round code adds.
                sbox[(n5 << 8) | n1] = nTemp;
            }
        }
        return sbox;
    }

    /**
     * Runs one forward-order pass and then three reverse-order passes, then swaps the halves, with
     * the same table and key-length requirements as encrypt.
     */
    public static void decrypt(int[] asTemp, int[] tables, ByteBuffer key) {
        forwardRounds(asTemp, tables, key);
        reverseRounds(asTemp, tables, key);
        reverseRounds(asTemp, tables, key);
        reverseRounds(asTemp, tables, key);
        int xxxx = asTemp[0];
        asTemp[0] = asTemp[1];
        asTemp[1] = xxxx;
    }

    /**
     * Eight rounds with key words 0..7 paired with 8..15 in forward order and no swap.
     * encryptKeyed calls it three times.
     */
    private static void decryptKeyed(int[] asTemp, int[] sbox, int[] aasTemp) {
        // Rounds alternate: the left half drives the change to the right half, and the updated
        // right half then drives the change to the left.
        int nLeft = asTemp[0];
        int nRight = asTemp[1];
        int nTemp = aasTemp[0] + nLeft - aasTemp[8];
        nRight ^= sbox[nTemp & 0xff];
        nRight ^= sbox[0x100 + ((nTemp >>> 8) & 0xff)];
        nRight ^= sbox[0x200 + ((nTemp >>> 16) & 0xff)];
        nRight ^= sbox[0x300 + (nTemp >>> 24)];
        nTemp = aasTemp[1] + nRight - aasTemp[9];
        nLeft ^= sbox[nTemp & 0xff];
        nLeft ^= sbox[0x100 + ((nTemp >>> 8) & 0xff)];
        nLeft ^= sbox[0x200 + ((nTemp >>> 16) & 0xff)];
        nLeft ^= sbox[0x300 + (nTemp >>> 24)];
        nTemp = aasTemp[2] + nLeft - aasTemp[10];
        nRight ^= sbox[nTemp & 0xff];
        nRight ^= sbox[0x100 + ((nTemp >>> 8) & 0xff)];
        nRight ^= sbox[0x200 + ((nTemp >>> 16) & 0xff)];
        nRight ^= sbox[0x300 + (nTemp >>> 24)];
        nTemp = aasTemp[3] + nRight - aasTemp[11];
        nLeft ^= sbox[nTemp & 0xff];
        nLeft ^= sbox[0x100 + ((nTemp >>> 8) & 0xff)];
        nLeft ^= sbox[0x200 + ((nTemp >>> 16) & 0xff)];
        nLeft ^= sbox[0x300 + (nTemp >>> 24)];
        nTemp = aasTemp[4] + nLeft - aasTemp[12];
        nRight ^= sbox[nTemp & 0xff];
        nRight ^= sbox[0x100 + ((nTemp >>> 8) & 0xff)];
        nRight ^= sbox[0x200 + ((nTemp >>> 16) & 0xff)];
        nRight ^= sbox[0x300 + (nTemp >>> 24)];
        nTemp = aasTemp[5] + nRight - aasTemp[13];
        nLeft ^= sbox[nTemp & 0xff];
        nLeft ^= sbox[0x100 + ((nTemp >>> 8) & 0xff)];
        nLeft ^= sbox[0x200 + ((nTemp >>> 16) & 0xff)];
        nLeft ^= sbox[0x300 + (nTemp >>> 24)];
        nTemp = aasTemp[6] + nLeft - aasTemp[14];
        nRight ^= sbox[nTemp & 0xff];
        nRight ^= sbox[0x100 + ((nTemp >>> 8) & 0xff)];
        nRight ^= sbox[0x200 + ((nTemp >>> 16) & 0xff)];
        nRight ^= sbox[0x300 + (nTemp >>> 24)];
        nTemp = aasTemp[7] + nRight - aasTemp[15];
        nLeft ^= sbox[nTemp & 0xff];
        nLeft ^= sbox[0x100 + ((nTemp >>> 8) & 0xff)];
        nLeft ^= sbox[0x200 + ((nTemp >>> 16) & 0xff)];
        nLeft ^= sbox[0x300 + (nTemp >>> 24)];
        asTemp[0] = nLeft;
        asTemp[1] = nRight;
    }

    /**
     * Sixteen forward-order rounds with no swap. The halves stay in the positions the round helper
     * leaves them in.
     */
    public static void transformTwice(int[] asTemp, int[] tables, ByteBuffer key) {
        forwardRounds(asTemp, tables, key);
        forwardRounds(asTemp, tables, key);
    }

    // eight rounds with the key words in forward order, no final swap
    private static void forwardRounds(int[] asTemp, int[] tables, ByteBuffer key) {
        // key.getInt with an index is an absolute read, so the buffer position never moves. Words
        // follow the buffer's byte order, and a limit below 64 throws IndexOutOfBoundsException.
        int nLeft = asTemp[0];
        int nRight = asTemp[1];
        // Each round subtracts the word at offset i+32 from the word at offset i plus the half.
        // All arithmetic wraps in int.
        int nTemp = key.getInt(0) + nLeft - key.getInt(32);
        nRight ^= tables[nTemp & 0xff];
        nRight ^= tables[0x100 + ((nTemp >>> 8) & 0xff)];
        nRight ^= tables[0x200 + ((nTemp >>> 16) & 0xff)];
        nRight ^= tables[0x300 + (nTemp >>> 24)];
        nTemp = key.getInt(4) + nRight - key.getInt(36);
        nLeft ^= tables[nTemp & 0xff];
        nLeft ^= tables[0x100 + ((nTemp >>> 8) & 0xff)];
        nLeft ^= tables[0x200 + ((nTemp >>> 16) & 0xff)];
        nLeft ^= tables[0x300 + (nTemp >>> 24)];
        nTemp = key.getInt(8) + nLeft - key.getInt(40);
        nRight ^= tables[nTemp & 0xff];
        nRight ^= tables[0x100 + ((nTemp >>> 8) & 0xff)];
        nRight ^= tables[0x200 + ((nTemp >>> 16) & 0xff)];
        nRight ^= tables[0x300 + (nTemp >>> 24)];
        nTemp = key.getInt(12) + nRight - key.getInt(44);
        nLeft ^= tables[nTemp & 0xff];
        nLeft ^= tables[0x100 + ((nTemp >>> 8) & 0xff)];
        nLeft ^= tables[0x200 + ((nTemp >>> 16) & 0xff)];
        nLeft ^= tables[0x300 + (nTemp >>> 24)];
        nTemp = key.getInt(16) + nLeft - key.getInt(48);
        nRight ^= tables[nTemp & 0xff];
        nRight ^= tables[0x100 + ((nTemp >>> 8) & 0xff)];
        nRight ^= tables[0x200 + ((nTemp >>> 16) & 0xff)];
        nRight ^= tables[0x300 + (nTemp >>> 24)];
        nTemp = key.getInt(20) + nRight - key.getInt(52);
        nLeft ^= tables[nTemp & 0xff];
        nLeft ^= tables[0x100 + ((nTemp >>> 8) & 0xff)];
        nLeft ^= tables[0x200 + ((nTemp >>> 16) & 0xff)];
        nLeft ^= tables[0x300 + (nTemp >>> 24)];
        nTemp = key.getInt(24) + nLeft - key.getInt(56);
        nRight ^= tables[nTemp & 0xff];
        nRight ^= tables[0x100 + ((nTemp >>> 8) & 0xff)];
        nRight ^= tables[0x200 + ((nTemp >>> 16) & 0xff)];
        nRight ^= tables[0x300 + (nTemp >>> 24)];
        nTemp = key.getInt(28) + nRight - key.getInt(60);
        nLeft ^= tables[nTemp & 0xff];
        nLeft ^= tables[0x100 + ((nTemp >>> 8) & 0xff)];
        nLeft ^= tables[0x200 + ((nTemp >>> 16) & 0xff)];
        nLeft ^= tables[0x300 + (nTemp >>> 24)];
        asTemp[0] = nLeft;
        asTemp[1] = nRight;
    }

    // eight rounds with the key words in reverse order, no final swap
    private static void reverseRounds(int[] asTemp, int[] tables, ByteBuffer key) {
        int nLeft = asTemp[0];
        int nRight = asTemp[1];
        int nTemp;
        // Key words run from offset 28 down to 0, but the right half is still updated first, just
        // as in forwardRounds.
        nTemp = key.getInt(28) + nLeft - key.getInt(60);
        nRight ^= tables[nTemp & 0xff];
        nRight ^= tables[0x100 + ((nTemp >>> 8) & 0xff)];
        nRight ^= tables[0x200 + ((nTemp >>> 16) & 0xff)];
        nRight ^= tables[0x300 + (nTemp >>> 24)];
        nTemp = key.getInt(24) + nRight - key.getInt(56);
        nLeft ^= tables[nTemp & 0xff];
        nLeft ^= tables[0x100 + ((nTemp >>> 8) & 0xff)];
        nLeft ^= tables[0x200 + ((nTemp >>> 16) & 0xff)];
        nLeft ^= tables[0x300 + (nTemp >>> 24)];
        nTemp = key.getInt(20) + nLeft - key.getInt(52);
        nRight ^= tables[nTemp & 0xff];
        nRight ^= tables[0x100 + ((nTemp >>> 8) & 0xff)];
        nRight ^= tables[0x200 + ((nTemp >>> 16) & 0xff)];
        nRight ^= tables[0x300 + (nTemp >>> 24)];
        nTemp = key.getInt(16) + nRight - key.getInt(48);
        nLeft ^= tables[nTemp & 0xff];
        nLeft ^= tables[0x100 + ((nTemp >>> 8) & 0xff)];
        nLeft ^= tables[0x200 + ((nTemp >>> 16) & 0xff)];
        nLeft ^= tables[0x300 + (nTemp >>> 24)];
        nTemp = key.getInt(12) + nLeft - key.getInt(44);
        nRight ^= tables[nTemp & 0xff];
        nRight ^= tables[0x100 + ((nTemp >>> 8) & 0xff)];
        nRight ^= tables[0x200 + ((nTemp >>> 16) & 0xff)];
        nRight ^= tables[0x300 + (nTemp >>> 24)];
        nTemp = key.getInt(8) + nRight - key.getInt(40);
        nLeft ^= tables[nTemp & 0xff];
        nLeft ^= tables[0x100 + ((nTemp >>> 8) & 0xff)];
        nLeft ^= tables[0x200 + ((nTemp >>> 16) & 0xff)];
        nLeft ^= tables[0x300 + (nTemp >>> 24)];
        nTemp = key.getInt(4) + nLeft - key.getInt(36);
        nRight ^= tables[nTemp & 0xff];
        nRight ^= tables[0x100 + ((nTemp >>> 8) & 0xff)];
        nRight ^= tables[0x200 + ((nTemp >>> 16) & 0xff)];
        nRight ^= tables[0x300 + (nTemp >>> 24)];
        nTemp = key.getInt(0) + nRight - key.getInt(32);
        nLeft ^= tables[nTemp & 0xff];
        nLeft ^= tables[0x100 + ((nTemp >>> 8) & 0xff)];
        nLeft ^= tables[0x200 + ((nTemp >>> 16) & 0xff)];
        nLeft ^= tables[0x300 + (nTemp >>> 24)];
        asTemp[0] = nLeft;
        asTemp[1] = nRight;
    }

    /**
     * Returns null both for an absent key and for a key mapped to null.
     */
    public final V get(K key) {
        return entries.get(key);
    }

    /**
     * Replaces any earlier value for an equal key and returns the argument, not the replaced
     * value; null keys and values are accepted by LinkedHashMap.
     */
    public final V put(K key, V value) {
        entries.put(key, value);
        return value;
    }

    @SuppressWarnings("unchecked")
    public final V[] values() {
        // The array is created with exactly size() elements of valueType, so toArray fills it in
        // place in insertion order. The unchecked cast holds because the array's runtime component
        // type is valueType.
        return entries.values().toArray((V[]) Array.newInstance(valueType, entries.size()));
    }

    public final V require(K key) {
        V v = entries.get(key);
        // An absent key and a key mapped to null both throw. The message gives the value type's
        // simple name and the key's string form.
        if (v == null) throw new IllegalArgumentException(String.format("unknown %s constant: %s", valueType.getSimpleName(), key));
        return v;
    }
}
