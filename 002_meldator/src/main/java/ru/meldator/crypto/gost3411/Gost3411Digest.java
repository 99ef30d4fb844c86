/*
 * Computes a 256-bit digest over 32-byte blocks. hashBlocks turns each block into eight
 * little-endian words, runs the compression step rHash to update the chaining value hash, and adds
 * the block into the 256-bit running sum. The byte count kept in processed is used at the end by
 * engineDigest, which zero-pads any partial block, compresses the bit length and then sum, and
 * writes hash out little-endian. internalReset loads the starting hash from the ParamSet and
 * clears all other state. Every working array is allocated once in the constructor and reused by
 * each compression, so one instance cannot run two compressions at once, and clone copies each
 * array.
 */
package ru.meldator.crypto.gost3411;

import java.util.Arrays;

import ru.meldator.common.util.ByteOrder;
import ru.meldator.common.util.ConstantMap;

/**
 * Subclasses supply only the ParamSet; every digest operation here is private or final, apart from
 * clone.
 */
abstract class Gost3411Digest extends BlockDigestSpi implements Cloneable {

    /**
     * Eight words XORed into the U vector once per compression, just before the key for the third
     * of the four rounds (i == 2) is built, in both compression methods.
     */
    private static final int[] xorMask = {
        0xff00ff00, 0xff00ff00,
        0x00ff00ff, 0x00ff00ff,
        0x00ffff00, 0xff0000ff,
        0x000000ff, 0xff00ffff
    };

    /**
     * Supplies the starting hash bytes through getInitialValue and the constant words passed to
     * ConstantMap.encryptKeyed in every round.
     */
    private final ParamSet paramSet;

    /**
     * Chaining value as eight 32-bit words, least significant word first; each rHash call replaces
     * it with the compression of itself and one block.
     */
    private int[] hash;
    /**
     * Sum modulo 2^256 of every block passed to hashBlocks, built with add; engineDigest
     * compresses it last.
     */
    private int[] sum;
    /**
     * Holds the current block as eight little-endian words, and in engineDigest the block carrying
     * the bit length.
     */
    private int[] intBuffer;

    /**
     * Count of bytes passed through engineUpdate; engineDigest shifts it left by 3 to turn it into
     * a bit count, so after a digest it holds bits until internalReset clears it.
     */
    private long processed;

    /**
     * Scratch for one round: the 64-bit piece of the hash being encrypted, as two words.
     */
    private int[] halfBlock;
    /**
     * U and V vectors of key generation, seeded from the old hash and from the block, and
     * transformed between rounds.
     */
    private int[] uVector;
    private int[] vVector;
    /**
     * keyXor holds U ^ V for the current round; key is that value with its bytes transposed, and
     * only key[0] to key[7] are written.
     */
    private int[] keyXor;
    /**
     * newH collects the four encrypted 64-bit pieces in words 0 to 7; res and temp hold 16-bit
     * words during the final linear mixing.
     */
    private int[] newH;
    private int[] key;
    private int[] res;
    private int[] temp;


    /**
     * Throws IllegalArgumentException for a null ParamSet; the 32 passed to the superclass equals
     * the number of bytes hashBlocks consumes per block.
     */
    Gost3411Digest(ParamSet paramSet) {
        super(32);
        if (paramSet == null) {
            throw new IllegalArgumentException("{paramSet} is null");
        }
        this.paramSet = paramSet;

        hash = new int[8];
        sum = new int[8];
        intBuffer = new int[8];

        halfBlock = new int[2];
        uVector = new int[8];
        vVector = new int[8];
        keyXor = new int[8];
        newH = new int[32];
        key = new int[16];
        res = new int[16];
        temp = new int[16];
    }

    /**
     * Adds right into left as 256-bit unsigned numbers stored least significant word first,
     * dropping any carry out of word 7. Each word is summed in 16-bit halves so the carry is
     * visible without a long: for left[0] = 0xFFFFFFFF and right[0] = 1, lowAdd = 0x10000, highAdd
     * = 0xFFFF + 0 + 1 = 0x10000, so left[0] becomes 0 and a carry of 1 goes into word 1.
     */
    private static void add(int[] left, int[] right) {
        int carry = 0;
        for (int i = 0; i < 8; i++) {
            final int leftVal = left[i];
            final int rightVal = right[i];
            final int lowAdd = (leftVal & 0xffff) + (rightVal & 0xffff) + carry;
            final int highAdd = (leftVal >>> 16) + (rightVal >>> 16) + (lowAdd >>> 16);
            carry = highAdd >>> 16;
            left[i] = (highAdd << 16) | (lowAdd & 0xffff);
        }
    }

    /**
     * The compression step used by hashBlocks and engineDigest; it delegates to rHashMagic.
     */
    private void rHash(int[] buffer) {
        rHashMagic(buffer);
    }

    /**
     * Replaces hash with the compression of hash and one block given as eight words; buffer is
     * only read. Four rounds each derive a 256-bit key from U and V, encrypt one 64-bit piece of
     * the old hash with ConstantMap.encryptKeyed and store it in newH. Then newH, the old hash and
     * the block are each split into sixteen 16-bit words and XORed through fixed selections into
     * res, which becomes the new hash.
     */
    private void rHashMagic(int[] buffer) {
        final int[] h = hash;
        final int[] constants = paramSet.getSBoxWords();

        // U starts as the old hash and V as the block; h aliases hash, which stays unchanged until
        // the final repacking, so every round and both later mixes read the old value.
        System.arraycopy(h, 0, uVector, 0, 8);
        System.arraycopy(buffer, 0, vVector, 0, 8);

        int i = 0;
        while (i < 4) {
            // Only before round 2's key is U XORed with the mask; the masked words then carry into
            // U for round 3 through the shift below.
            if (i == 2) {
                uVector[0] ^= xorMask[0];
                uVector[1] ^= xorMask[1];
                uVector[2] ^= xorMask[2];
                uVector[3] ^= xorMask[3];
                uVector[4] ^= xorMask[4];
                uVector[5] ^= xorMask[5];
                uVector[6] ^= xorMask[6];
                uVector[7] ^= xorMask[7];
            }

            keyXor[0] = uVector[0] ^ vVector[0];
            keyXor[1] = uVector[1] ^ vVector[1];
            keyXor[2] = uVector[2] ^ vVector[2];
            keyXor[3] = uVector[3] ^ vVector[3];
            keyXor[4] = uVector[4] ^ vVector[4];
            keyXor[5] = uVector[5] ^ vVector[5];
            keyXor[6] = uVector[6] ^ vVector[6];
            keyXor[7] = uVector[7] ^ vVector[7];

            // Byte transposition of keyXor: key[j] for j from 0 to 3 gathers byte j of keyXor[0],
            // [2], [4] and [6] into its bytes 0 to 3, and key[4 + j] does the same from the odd
            // words. For example key[1] takes bits 8 to 15 of keyXor[0] as its low byte and bits 8
            // to 15 of keyXor[6] as its high byte; the masks drop the sign bits that >> copies in.
            key[0] = keyXor[0] & 0xFF | (keyXor[2] << 8) & 0xFF00 | (keyXor[4] << 16) & 0xFF0000 | (keyXor[6] << 24);
            key[1] = (keyXor[0] >> 8) & 0xFF | keyXor[2] & 0xFF00 | (keyXor[4] << 8) & 0xFF0000 | (keyXor[6] << 16) & 0xFF000000;
            key[2] = (keyXor[0] >> 16) & 0xFF | (keyXor[2] >> 8) & 0xFF00 | keyXor[4] & 0xFF0000 | (keyXor[6] << 8) & 0xFF000000;
            key[3] = (keyXor[0] >>> 24) | (keyXor[2] >> 16) & 0xFF00 | (keyXor[4] >> 8) & 0xFF0000 | keyXor[6] & 0xFF000000;
            key[4] = keyXor[1] & 0xFF | (keyXor[3] << 8) & 0xFF00 | (keyXor[5] << 16) & 0xFF0000 | (keyXor[7] << 24);
            key[5] = (keyXor[1] >> 8) & 0xFF | keyXor[3] & 0xFF00 | (keyXor[5] << 8) & 0xFF0000 | (keyXor[7] << 16) & 0xFF000000;
            key[6] = (keyXor[1] >> 16) & 0xFF | (keyXor[3] >> 8) & 0xFF00 | keyXor[5] & 0xFF0000 | (keyXor[7] << 8) & 0xFF000000;
            key[7] = (keyXor[1] >>> 24) | (keyXor[3] >>> 16) & 0xFF00 | (keyXor[5] >> 8) & 0xFF0000 | keyXor[7] & 0xFF000000;

            // Round i encrypts hash words 2i and 2i + 1, so the four rounds cover the whole hash
            // in order, and each result lands at the same positions of newH.
            halfBlock[0] = h[i << 1];
            halfBlock[1] = h[i << 1 | 1];
            ConstantMap.encryptKeyed(halfBlock, constants, key);

            newH[i << 1] = halfBlock[0];
            newH[i << 1 | 1] = halfBlock[1];


            // Between rounds, but not after the last, U moves down two words and its new words 6
            // and 7 become old u0 ^ u2 and old u1 ^ u3.
            if (i < 3) {
                final int mtmp0 = uVector[0];
                final int mtmp1 = uVector[1];
                uVector[0] = uVector[2];
                uVector[1] = uVector[3];
                uVector[2] = uVector[4];
                uVector[3] = uVector[5];
                uVector[4] = uVector[6];
                uVector[5] = uVector[7];
                uVector[6] = mtmp0 ^ uVector[0];
                uVector[7] = mtmp1 ^ uVector[1];
                // V ends with words 0 to 3 equal to old words 4 to 7 and words 4 to 7 equal to old
                // v0 ^ v2, v1 ^ v3, v2 ^ v4, v3 ^ v5; the XORs run in ascending order before the
                // swaps, so each still reads an unchanged higher word.
                vVector[0] ^= vVector[2];
                vVector[1] ^= vVector[3];
                vVector[2] ^= vVector[4];
                vVector[3] ^= vVector[5];
                final int vtmp0 = vVector[0];
                vVector[0] = vVector[4];
                vVector[4] = vtmp0;
                final int vtmp1 = vVector[1];
                vVector[1] = vVector[5];
                vVector[5] = vtmp1;
                final int vtmp2 = vVector[2];
                vVector[2] = vVector[6];
                vVector[6] = vtmp2;
                final int vtmp3 = vVector[3];
                vVector[3] = vVector[7];
                vVector[7] = vtmp3;
            }
            i++;
        }

        // newH is split into sixteen 16-bit words, low half first; >>> keeps each value within 0
        // to 0xFFFF, so every res word stays within 16 bits and the final repacking never
        // overlaps.
        temp[0] = newH[0] & 0xFFFF;
        temp[1] = newH[0] >>> 16;
        temp[2] = newH[1] & 0xFFFF;
        temp[3] = newH[1] >>> 16;
        temp[4] = newH[2] & 0xFFFF;
        temp[5] = newH[2] >>> 16;
        temp[6] = newH[3] & 0xFFFF;
        temp[7] = newH[3] >>> 16;
        temp[8] = newH[4] & 0xFFFF;
        temp[9] = newH[4] >>> 16;
        temp[10] = newH[5] & 0xFFFF;
        temp[11] = newH[5] >>> 16;
        temp[12] = newH[6] & 0xFFFF;
        temp[13] = newH[6] >>> 16;
        temp[14] = newH[7] & 0xFFFF;
        temp[15] = newH[7] >>> 16;

        // B, C and D are XOR groups shared by several res words; each of the three inputs gets its
        // own groups.
        int B = temp[2] ^ temp[10] ^ temp[11] ^ temp[9] ^ temp[1] ^ temp[12] ^ temp[7] ^ temp[15] ^ temp[14] ^ temp[6];
        int C = temp[8] ^ temp[0] ^ temp[12] ^ temp[5] ^ temp[1] ^ temp[13] ^ temp[4];
        int D = temp[5] ^ temp[15] ^ temp[9];
        res[0] = temp[5] ^ temp[13] ^ B ^ temp[2];
        res[1] = temp[9] ^ temp[13] ^ temp[2] ^ temp[12] ^ B ^ temp[0] ^ temp[15] ^ temp[3] ^ temp[8];
        res[2] = temp[6] ^ B ^ temp[10] ^ temp[8] ^ temp[4];
        res[3] = C ^ temp[4] ^ temp[10] ^ temp[9] ^ temp[12];
        res[4] = temp[7] ^ temp[12] ^ B ^ temp[15];
        res[5] = temp[1] ^ B ^ temp[9] ^ temp[14] ^ temp[3] ^ temp[6];
        res[6] = C ^ temp[12] ^ temp[5] ^ temp[15] ^ temp[2] ^ temp[11];
        res[7] = D ^ temp[0] ^ temp[14];

        res[8] = temp[6] ^ temp[0] ^ temp[10] ^ temp[3] ^ temp[2] ^ temp[12];
        res[9] = temp[1] ^ temp[7] ^ temp[4] ^ temp[3] ^ temp[13] ^ temp[11];
        res[10] = temp[2] ^ temp[8] ^ temp[12] ^ temp[5] ^ temp[4] ^ temp[14];
        res[11] = temp[6] ^ temp[3] ^ D ^ temp[13];
        res[12] = temp[3] ^ B ^ temp[11] ^ temp[9] ^ temp[0] ^ temp[4];
        res[13] = C ^ temp[7] ^ temp[1] ^ temp[11];
        res[14] = temp[6] ^ C ^ temp[9] ^ temp[4] ^ temp[0] ^ temp[14];
        res[15] = temp[12] ^ temp[13] ^ B ^ temp[1] ^ temp[11];

        // The old hash, still untouched, is split the same way and folded into res.
        temp[0] = (hash[0] & 0xFFFF);
        temp[1] = (hash[0] >>> 16);
        temp[2] = (hash[1] & 0xFFFF);
        temp[3] = (hash[1] >>> 16);
        temp[4] = (hash[2] & 0xFFFF);
        temp[5] = (hash[2] >>> 16);
        temp[6] = (hash[3] & 0xFFFF);
        temp[7] = (hash[3] >>> 16);
        temp[8] = (hash[4] & 0xFFFF);
        temp[9] = (hash[4] >>> 16);
        temp[10] = (hash[5] & 0xFFFF);
        temp[11] = (hash[5] >>> 16);
        temp[12] = (hash[6] & 0xFFFF);
        temp[13] = (hash[6] >>> 16);
        temp[14] = (hash[7] & 0xFFFF);
        temp[15] = (hash[7] >>> 16);

        B = temp[1] ^ temp[3] ^ temp[4] ^ temp[13] ^ temp[5] ^ temp[6] ^ temp[11] ^ temp[9] ^ temp[12] ^ temp[14]
                ^ temp[15] ^ temp[10] ^ temp[8] ^ temp[7];
        C = temp[0] ^ temp[3] ^ temp[14] ^ temp[8] ^ temp[4];
        D = temp[1] ^ temp[5] ^ temp[15] ^ temp[12];
        res[0] ^= temp[4] ^ B ^ temp[5] ^ temp[6] ^ temp[8] ^ temp[9] ^ temp[12];
        res[1] ^= temp[1] ^ C ^ temp[11];
        res[2] ^= temp[2] ^ D ^ temp[4] ^ temp[9];
        res[3] ^= D ^ temp[0] ^ temp[6] ^ temp[10] ^ temp[13];
        res[4] ^= temp[0] ^ B ^ temp[1] ^ temp[4] ^ temp[5] ^ temp[8] ^ temp[9] ^ temp[10];
        res[5] ^= temp[2] ^ C ^ temp[7] ^ temp[13];
        res[6] ^= C ^ temp[0] ^ temp[1] ^ temp[5] ^ temp[9] ^ temp[15];
        res[7] ^= temp[0] ^ B ^ temp[7] ^ temp[8] ^ temp[11] ^ temp[13] ^ temp[14] ^ temp[15];
        res[8] ^= temp[2] ^ B ^ temp[3] ^ temp[8] ^ temp[9] ^ temp[12] ^ temp[14] ^ temp[15];
        res[9] ^= temp[1] ^ B ^ temp[2] ^ temp[4] ^ temp[9] ^ temp[10] ^ temp[13] ^ temp[15];
        res[10] ^= temp[1] ^ B ^ temp[5] ^ temp[10] ^ temp[11] ^ temp[14];
        res[11] ^= temp[0] ^ B ^ temp[2] ^ temp[6] ^ temp[11];
        res[12] ^= temp[0] ^ B ^ temp[1] ^ temp[3] ^ temp[7] ^ temp[15];
        res[13] ^= temp[3] ^ B ^ temp[4] ^ temp[8];
        res[14] ^= temp[0] ^ B ^ temp[4] ^ temp[5] ^ temp[9] ^ temp[12] ^ temp[15];
        res[15] ^= B ^ temp[2] ^ temp[3] ^ temp[5] ^ temp[6] ^ temp[10] ^ temp[13];

        // The block's words are split the same way and folded in last; buffer itself is never
        // written.
        temp[0] = (buffer[0] & 0xFFFF);
        temp[1] = (buffer[0] >>> 16);
        temp[2] = (buffer[1] & 0xFFFF);
        temp[3] = (buffer[1] >>> 16);
        temp[4] = (buffer[2] & 0xFFFF);
        temp[5] = (buffer[2] >>> 16);
        temp[6] = (buffer[3] & 0xFFFF);
        temp[7] = (buffer[3] >>> 16);
        temp[8] = (buffer[4] & 0xFFFF);
        temp[9] = (buffer[4] >>> 16);
        temp[10] = (buffer[5] & 0xFFFF);
        temp[11] = (buffer[5] >>> 16);
        temp[12] = (buffer[6] & 0xFFFF);
        temp[13] = (buffer[6] >>> 16);
        temp[14] = (buffer[7] & 0xFFFF);
        temp[15] = (buffer[7] >>> 16);

        B = temp[1] ^ temp[3] ^ temp[4] ^ temp[13] ^ temp[5] ^ temp[6] ^ temp[11] ^ temp[9] ^ temp[12] ^ temp[14]
                ^ temp[15] ^ temp[10] ^ temp[8] ^ temp[7];
        C = temp[0] ^ temp[3] ^ temp[4] ^ temp[14] ^ temp[8];
        D = temp[1] ^ temp[12] ^ temp[5] ^ temp[9] ^ temp[13] ^ temp[15] ^ temp[10] ^ temp[0];
        res[0] ^= C ^ temp[1] ^ temp[11];
        res[1] ^= D ^ temp[0] ^ temp[4] ^ temp[13] ^ temp[10] ^ temp[2];
        res[2] ^= D ^ temp[9] ^ temp[6];
        res[3] ^= temp[0] ^ B ^ temp[1] ^ temp[4] ^ temp[5] ^ temp[8] ^ temp[9] ^ temp[10];
        res[4] ^= temp[2] ^ C ^ temp[7] ^ temp[13];
        res[5] ^= C ^ temp[0] ^ temp[1] ^ temp[5] ^ temp[9] ^ temp[15];
        res[6] ^= temp[3] ^ D ^ temp[4] ^ temp[6] ^ temp[13] ^ temp[15];
        res[7] ^= temp[2] ^ B ^ temp[3] ^ temp[8] ^ temp[9] ^ temp[12] ^ temp[14] ^ temp[15];
        res[8] ^= temp[1] ^ B ^ temp[2] ^ temp[4] ^ temp[9] ^ temp[10] ^ temp[13] ^ temp[15];
        res[9] ^= temp[1] ^ B ^ temp[5] ^ temp[10] ^ temp[11] ^ temp[14];
        res[10] ^= temp[0] ^ B ^ temp[2] ^ temp[6] ^ temp[11];
        res[11] ^= temp[0] ^ B ^ temp[1] ^ temp[3] ^ temp[7] ^ temp[15];
        res[12] ^= temp[3] ^ B ^ temp[4] ^ temp[8];
        res[13] ^= temp[0] ^ B ^ temp[4] ^ temp[5] ^ temp[9] ^ temp[12] ^ temp[15];
        res[14] ^= B ^ temp[2] ^ temp[3] ^ temp[5] ^ temp[6] ^ temp[10] ^ temp[13];
        res[15] ^= D ^ temp[8] ^ temp[12] ^ temp[15];

        // Each hash word takes res[2k] as its low half and res[2k + 1] as its high half; this is
        // the only place hash changes.
        hash[0] = res[0] | res[1] << 16;
        hash[1] = res[2] | res[3] << 16;
        hash[2] = res[4] | res[5] << 16;
        hash[3] = res[6] | res[7] << 16;
        hash[4] = res[8] | res[9] << 16;
        hash[5] = res[10] | res[11] << 16;
        hash[6] = res[12] | res[13] << 16;
        hash[7] = res[14] | res[15] << 16;
    }

    /**
     * A loop form of the compression: its rounds, key transposition and 16-bit splitting and
     * repacking follow rHashMagic, while each res word lists its XOR selection in full instead of
     * using shared B, C and D groups.
     */
    private void rHashOriginal(int[] buffer) {
        final int[] h = hash;
        final int[] constants = paramSet.getSBoxWords();

        System.arraycopy(h, 0, uVector, 0, 8);
        System.arraycopy(buffer, 0, vVector, 0, 8);

        for (int i = 0; i <= 3; i++) {
            if (i == 2) {
                for (int v = 0; v < 8; ++v) {
                    uVector[v] ^= xorMask[v];
                }
            }

            for (int v = 0; v < 8; ++v) {
                keyXor[v] = uVector[v] ^ vVector[v];
            }

            key[0] = keyXor[0] & 0xFF |
                    (keyXor[2] << 8) & 0xFF00 |
                    (keyXor[4] << 16) & 0xFF0000 |
                    (keyXor[6] << 24);
            key[1] = (keyXor[0] >> 8) & 0xFF |
                    keyXor[2] & 0xFF00 |
                    (keyXor[4] << 8) & 0xFF0000 |
                    (keyXor[6] << 16) & 0xFF000000;
            key[2] = (keyXor[0] >> 16) & 0xFF |
                    (keyXor[2] >> 8) & 0xFF00 |
                    keyXor[4] & 0xFF0000 |
                    (keyXor[6] << 8) & 0xFF000000;
            key[3] = (keyXor[0] >>> 24) |
                    (keyXor[2] >> 16) & 0xFF00 |
                    (keyXor[4] >> 8) & 0xFF0000 |
                    keyXor[6] & 0xFF000000;
            key[4] = keyXor[1] & 0xFF |
                    (keyXor[3] << 8) & 0xFF00 |
                    (keyXor[5] << 16) & 0xFF0000 |
                    (keyXor[7] << 24);
            key[5] = (keyXor[1] >> 8) & 0xFF |
                    keyXor[3] & 0xFF00 |
                    (keyXor[5] << 8) & 0xFF0000 |
                    (keyXor[7] << 16) & 0xFF000000;
            key[6] = (keyXor[1] >> 16) & 0xFF |
                    (keyXor[3] >> 8) & 0xFF00 |
                    keyXor[5] & 0xFF0000 |
                    (keyXor[7] << 8) & 0xFF000000;
            key[7] = (keyXor[1] >>> 24) |
                    (keyXor[3] >>> 16) & 0xFF00 |
                    (keyXor[5] >> 8) & 0xFF0000 |
                    keyXor[7] & 0xFF000000;

            halfBlock[0] = h[i << 1];
            halfBlock[1] = h[i << 1 | 1];
            ConstantMap.encryptKeyed(halfBlock, constants, key);

            newH[i << 1] = halfBlock[0];
            newH[i << 1 | 1] = halfBlock[1];


            if (i < 3) {
                int temp1 = uVector[0];
                int temp2 = uVector[1];

                uVector[0] = uVector[2];
                uVector[1] = uVector[3];
                uVector[2] = uVector[4];
                uVector[3] = uVector[5];
                uVector[4] = uVector[6];
                uVector[5] = uVector[7];
                uVector[6] = temp1 ^ uVector[0];
                uVector[7] = temp2 ^ uVector[1];


                vVector[0] ^= vVector[2];
                vVector[1] ^= vVector[3];
                vVector[2] ^= vVector[4];
                vVector[3] ^= vVector[5];
                temp1 = vVector[0];
                vVector[0] = vVector[4];
                vVector[4] = temp1;
                temp2 = vVector[1];
                vVector[1] = vVector[5];
                vVector[5] = temp2;
                temp1 = vVector[2];
                vVector[2] = vVector[6];
                vVector[6] = temp1;
                temp2 = vVector[3];
                vVector[3] = vVector[7];
                vVector[7] = temp2;
            }
        }

        // Same splitting of the encrypted pieces into 16-bit words, low half first.
        for (int q = 0; q < 8; q++) {
            temp[q << 1] = newH[q] & 0xFFFF;
            temp[q << 1 | 1] = newH[q] >>> 16;
        }

        res[0] = temp[1] ^ temp[5] ^ temp[6] ^ temp[7] ^ temp[9] ^ temp[10] ^ temp[11] ^ temp[12] ^ temp[13] ^ temp[14] ^ temp[15];
        res[1] = temp[0] ^ temp[1] ^ temp[3] ^ temp[6] ^ temp[7] ^ temp[8] ^ temp[10] ^ temp[11] ^ temp[13] ^ temp[14];
        res[2] = temp[1] ^ temp[2] ^ temp[4] ^ temp[7] ^ temp[8] ^ temp[9] ^ temp[11] ^ temp[12] ^ temp[14] ^ temp[15];
        res[3] = temp[0] ^ temp[1] ^ temp[5] ^ temp[8] ^ temp[9] ^ temp[10] ^ temp[13];
        res[4] = temp[1] ^ temp[2] ^ temp[6] ^ temp[9] ^ temp[10] ^ temp[11] ^ temp[14];
        res[5] = temp[2] ^ temp[3] ^ temp[7] ^ temp[10] ^ temp[11] ^ temp[12] ^ temp[15];
        res[6] = temp[0] ^ temp[1] ^ temp[2] ^ temp[4] ^ temp[8] ^ temp[11] ^ temp[13] ^ temp[15];
        res[7] = temp[0] ^ temp[5] ^ temp[9] ^ temp[14] ^ temp[15];
        res[8] = temp[0] ^ temp[2] ^ temp[3] ^ temp[6] ^ temp[10] ^ temp[12];
        res[9] = temp[1] ^ temp[3] ^ temp[4] ^ temp[7] ^ temp[11] ^ temp[13];
        res[10] = temp[2] ^ temp[4] ^ temp[5] ^ temp[8] ^ temp[12] ^ temp[14];
        res[11] = temp[3] ^ temp[5] ^ temp[6] ^ temp[9] ^ temp[13] ^ temp[15];
        res[12] = temp[0] ^ temp[1] ^ temp[2] ^ temp[3] ^ temp[4] ^ temp[6] ^ temp[7] ^ temp[10] ^ temp[12] ^ temp[14] ^ temp[15];
        res[13] = temp[0] ^ temp[4] ^ temp[5] ^ temp[7] ^ temp[8] ^ temp[11] ^ temp[12] ^ temp[13];
        res[14] = temp[1] ^ temp[5] ^ temp[6] ^ temp[8] ^ temp[9] ^ temp[12] ^ temp[13] ^ temp[14];
        res[15] = temp[2] ^ temp[6] ^ temp[7] ^ temp[9] ^ temp[10] ^ temp[13] ^ temp[14] ^ temp[15];

        // h still holds the old hash here, because it is overwritten only in the last loop.
        for (int q = 0; q < 8; q++) {
            temp[q << 1] = h[q] & 0xFFFF;
            temp[q << 1 | 1] = h[q] >>> 16;
        }

        // mix in the previous hash value
        res[0] ^= temp[1] ^ temp[3] ^ temp[7] ^ temp[10] ^ temp[11] ^ temp[13] ^ temp[14] ^ temp[15];
        res[1] ^= temp[0] ^ temp[1] ^ temp[3] ^ temp[4] ^ temp[8] ^ temp[11] ^ temp[14];
        res[2] ^= temp[1] ^ temp[2] ^ temp[4] ^ temp[5] ^ temp[9] ^ temp[12] ^ temp[15];
        res[3] ^= temp[0] ^ temp[1] ^ temp[5] ^ temp[6] ^ temp[10] ^ temp[12] ^ temp[13] ^ temp[15];
        res[4] ^= temp[0] ^ temp[3] ^ temp[6] ^ temp[7] ^ temp[11] ^ temp[12] ^ temp[13] ^ temp[14] ^ temp[15];
        res[5] ^= temp[0] ^ temp[2] ^ temp[3] ^ temp[4] ^ temp[7] ^ temp[8] ^ temp[13] ^ temp[14];
        res[6] ^= temp[1] ^ temp[3] ^ temp[4] ^ temp[5] ^ temp[8] ^ temp[9] ^ temp[14] ^ temp[15];
        res[7] ^= temp[0] ^ temp[1] ^ temp[3] ^ temp[4] ^ temp[5] ^ temp[6] ^ temp[9] ^ temp[10] ^ temp[12];
        res[8] ^= temp[1] ^ temp[2] ^ temp[4] ^ temp[5] ^ temp[6] ^ temp[7] ^ temp[10] ^ temp[11] ^ temp[13];
        res[9] ^= temp[2] ^ temp[3] ^ temp[5] ^ temp[6] ^ temp[7] ^ temp[8] ^ temp[11] ^ temp[12] ^ temp[14];
        res[10] ^= temp[3] ^ temp[4] ^ temp[6] ^ temp[7] ^ temp[8] ^ temp[9] ^ temp[12] ^ temp[13] ^ temp[15];
        res[11] ^= temp[0] ^ temp[1] ^ temp[2] ^ temp[3] ^ temp[4] ^ temp[5] ^ temp[7] ^ temp[8] ^ temp[9] ^ temp[10] ^ temp[12] ^ temp[13] ^ temp[14] ^ temp[15];
        res[12] ^= temp[0] ^ temp[4] ^ temp[5] ^ temp[6] ^ temp[8] ^ temp[9] ^ temp[10] ^ temp[11] ^ temp[12] ^ temp[13] ^ temp[14];
        res[13] ^= temp[1] ^ temp[5] ^ temp[6] ^ temp[7] ^ temp[9] ^ temp[10] ^ temp[11] ^ temp[12] ^ temp[13] ^ temp[14] ^ temp[15];
        res[14] ^= temp[0] ^ temp[1] ^ temp[3] ^ temp[6] ^ temp[7] ^ temp[8] ^ temp[10] ^ temp[11] ^ temp[13] ^ temp[14];
        res[15] ^= temp[1] ^ temp[2] ^ temp[4] ^ temp[7] ^ temp[8] ^ temp[9] ^ temp[11] ^ temp[12] ^ temp[14] ^ temp[15];

        for (int q = 0; q < 8; q++) {
            temp[q << 1] = buffer[q] & 0xFFFF;
            temp[q << 1 | 1] = buffer[q] >>> 16;
        }

        // mix in the message block
        res[0] ^= temp[0] ^ temp[1] ^ temp[3] ^ temp[4] ^ temp[8] ^ temp[11] ^ temp[14];
        res[1] ^= temp[1] ^ temp[2] ^ temp[4] ^ temp[5] ^ temp[9] ^ temp[12] ^ temp[15];
        res[2] ^= temp[0] ^ temp[1] ^ temp[5] ^ temp[6] ^ temp[10] ^ temp[12] ^ temp[13] ^ temp[15];
        res[3] ^= temp[0] ^ temp[3] ^ temp[6] ^ temp[7] ^ temp[11] ^ temp[12] ^ temp[13] ^ temp[14] ^ temp[15];
        res[4] ^= temp[0] ^ temp[2] ^ temp[3] ^ temp[4] ^ temp[7] ^ temp[8] ^ temp[13] ^ temp[14];
        res[5] ^= temp[1] ^ temp[3] ^ temp[4] ^ temp[5] ^ temp[8] ^ temp[9] ^ temp[14] ^ temp[15];
        res[6] ^= temp[0] ^ temp[1] ^ temp[3] ^ temp[4] ^ temp[5] ^ temp[6] ^ temp[9] ^ temp[10] ^ temp[12];
        res[7] ^= temp[1] ^ temp[2] ^ temp[4] ^ temp[5] ^ temp[6] ^ temp[7] ^ temp[10] ^ temp[11] ^ temp[13];
        res[8] ^= temp[2] ^ temp[3] ^ temp[5] ^ temp[6] ^ temp[7] ^ temp[8] ^ temp[11] ^ temp[12] ^ temp[14];
        res[9] ^= temp[3] ^ temp[4] ^ temp[6] ^ temp[7] ^ temp[8] ^ temp[9] ^ temp[12] ^ temp[13] ^ temp[15];
        res[10] ^= temp[0] ^ temp[1] ^ temp[2] ^ temp[3] ^ temp[4] ^ temp[5] ^ temp[7] ^ temp[8] ^ temp[9] ^ temp[10] ^ temp[12] ^ temp[13] ^ temp[14] ^ temp[15];
        res[11] ^= temp[0] ^ temp[4] ^ temp[5] ^ temp[6] ^ temp[8] ^ temp[9] ^ temp[10] ^ temp[11] ^ temp[12] ^ temp[13] ^ temp[14];
        res[12] ^= temp[1] ^ temp[5] ^ temp[6] ^ temp[7] ^ temp[9] ^ temp[10] ^ temp[11] ^ temp[12] ^ temp[13] ^ temp[14] ^ temp[15];
        res[13] ^= temp[0] ^ temp[1] ^ temp[3] ^ temp[6] ^ temp[7] ^ temp[8] ^ temp[10] ^ temp[11] ^ temp[13] ^ temp[14];
        res[14] ^= temp[1] ^ temp[2] ^ temp[4] ^ temp[7] ^ temp[8] ^ temp[9] ^ temp[11] ^ temp[12] ^ temp[14] ^ temp[15];
        res[15] ^= temp[0] ^ temp[1] ^ temp[5] ^ temp[8] ^ temp[9] ^ temp[10] ^ temp[13];

        // Repacks pairs of 16-bit res words into the hash, low half first, writing through the
        // alias h.
        for (int i = 0; i < 8; i++) {
            h[i] = res[i << 1] | res[i << 1 | 1] << 16;
        }
    }

    /**
     * Replaces each working array of this class with its own copy, so the copy and the original
     * can continue hashing separately without touching each other's buffers.
     */
    @Override
    public Gost3411Digest clone() throws CloneNotSupportedException {
        Gost3411Digest copy = (Gost3411Digest) super.clone();

        copy.hash = hash.clone();
        copy.sum = sum.clone();
        copy.intBuffer = intBuffer.clone();

        copy.uVector = uVector.clone();
        copy.vVector = vVector.clone();
        copy.keyXor = keyXor.clone();
        copy.newH = newH.clone();
        copy.key = key.clone();
        copy.halfBlock = halfBlock.clone();
        copy.res = res.clone();
        copy.temp = temp.clone();

        return copy;
    }

    /**
     * When bufOffset is positive, bytes from bufOffset to the end of buf are zeroed and buf is
     * hashed as one block from offset 0, which also adds it into sum; at 0 no padding block is
     * hashed. Then the bit length and sum are compressed and hash is written out.
     */
    @Override
    public final byte[] engineDigest(final byte[] buf, final int bufOffset) {
        if (bufOffset > 0) {
            Arrays.fill(buf, bufOffset, buf.length, (byte) 0);
            hashBlocks(buf, 0, 1);
        }

        // Bytes become bits: after 5 bytes, processed is 40, so intBuffer[0] = 40 and words 1 to 7
        // are 0.
        processed <<= 3;
        intBuffer[0] = (int) (processed);
        intBuffer[1] = (int) (processed >>> 32);
        Arrays.fill(intBuffer, 2, 8, 0);

        // The length block is compressed before sum, and this order is part of the result.
        rHash(intBuffer);
        rHash(sum);

        byte[] digest = new byte[32];

        // Each hash word is written least significant byte first: hash[0] = 0x11223344 gives
        // digest bytes 0x44, 0x33, 0x22, 0x11.
        for (int i = 0; i < hash.length; i++) {
            digest[(i << 2) | 3] = (byte) (hash[i] >> 24);
            digest[(i << 2) | 2] = (byte) (hash[i] >> 16);
            digest[(i << 2) | 1] = (byte) (hash[i] >> 8);
            digest[(i << 2)] = (byte) (hash[i]);
        }

        return digest;
    }

    @Override
    public final int engineGetDigestLength() {
        return 32;
    }

    /**
     * Each update overload adds to processed, which is the only message length engineDigest uses.
     */
    @Override
    public final void engineUpdate(byte input) {
        super.engineUpdate(input);
        processed++;
    }

    @Override
    public final void engineUpdate(byte[] input, int offset, int len) {
        super.engineUpdate(input, offset, len);
        processed += len;
    }

    /**
     * Reads nBlocks consecutive 32-byte blocks from offset, each as eight little-endian words.
     * Each block is compressed first and then added into sum; both steps see the same intBuffer
     * contents because rHash only reads its argument.
     */
    @Override
    protected final void hashBlocks(byte[] base, int offset, int nBlocks) {
        while (nBlocks > 0) {
            for (int i = 0; i < intBuffer.length; i++) {
                intBuffer[i] = ByteOrder.LittleEndian.bytesToInt(base, (i << 2) + offset);
            }
            offset += 32;
            rHash(intBuffer);
            add(sum, intBuffer);
            nBlocks--;
        }
    }

    /**
     * Reads 32 bytes of the ParamSet's initial value little-endian into hash, then clears sum, the
     * byte count and every scratch array so the next message starts from the initial value.
     */
    @Override
    protected final void internalReset() {
        final byte[] ivBytes = paramSet.getInitialValue();
        for (int i = 0; i < hash.length; i++) {
            hash[i] = ByteOrder.LittleEndian.bytesToInt(ivBytes, i << 2);
        }

        Arrays.fill(sum, 0);
        Arrays.fill(intBuffer, 0);

        processed = 0;

        Arrays.fill(halfBlock, 0);
        Arrays.fill(uVector, 0);
        Arrays.fill(vVector, 0);
        Arrays.fill(keyXor, 0);
        Arrays.fill(newH, 0);
        Arrays.fill(key, 0);
        Arrays.fill(res, 0);
        Arrays.fill(temp, 0);
    }
}
