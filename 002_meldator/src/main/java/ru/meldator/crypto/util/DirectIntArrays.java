/*
 * Keeps a fixed number of int arrays, each copied into its own direct ByteBuffer at four bytes per
 * element, and copies them back out on request. setArray releases any buffer already in a slot
 * before allocating a new one. getArray reads by absolute offset, so it does not depend on the
 * position left by setArray's relative writes. fillRandom overwrites every stored element with
 * random words.
 */
package ru.meldator.crypto.util;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;

import ru.meldator.common.util.ByteOrder;
import ru.meldator.crypto.random.ViPNetRandom;

/**
 * Array of int arrays kept in direct buffers
 *
 */
public final class DirectIntArrays {
    /**
     * Slots never passed to setArray keep a null buffer and length zero, so getArray returns an
     * empty array for them.
     */
    private ByteBuffer[] buffers;
    private int[] lengths;

    public DirectIntArrays(int count) {
        buffers = new ByteBuffer[count];
        lengths = new int[count];
    }

    public DirectIntArrays(int[][] data) {
        this(data.length);
        for (int i = 0; i < data.length; i++) {
            setArray(i, data[i]);
        }
    }

    /**
     * Looks up a cleaner() method on the buffer's runtime class and calls its clean(). Any
     * reflection or access failure, including a null buffer, is swallowed, and release is then
     * left to the garbage collector.
     */
    private static void freeDirectBuffer(ByteBuffer buffer) {
        try {
            Object cleaner = buffer.getClass().getDeclaredMethod("cleaner").invoke(buffer);
            if (cleaner != null) {
                Method cleaningMethod = cleaner.getClass().getDeclaredMethod("clean");
                if (cleaningMethod != null)
                    cleaningMethod.invoke(cleaner);
            }
        } catch (Exception e) {/* ignored */}
    }

    public final int size() {
        return buffers.length;
    }

    public final void setArray(int index, int[] data) {
        if (buffers[index] != null)
            freeDirectBuffer(buffers[index]);
        lengths[index] = data.length;
        // Allocates four bytes per int, so 3 ints take 12 bytes.
        buffers[index] = ByteBuffer.allocateDirect(data.length << 2);
        for (int i = 0; i < data.length; ++i) {
            buffers[index].putInt(data[i]);
        }
    }

    public final int[] getArray(int index) {
        int[] data = new int[lengths[index]];
        for (int i = 0; i < data.length; ++i) {
            // Uses an absolute get at byte offset i*4, independent of the buffer position.
            data[i] = buffers[index].getInt(i << 2);
        }
        return data;
    }

    public final void fillRandom() {
        byte[] rand = new byte[4];

        ViPNetRandom random = ViPNetRandom.getViPNetRandom();
        for (int i = 0; i < buffers.length; ++i) {
            ByteBuffer buffer = buffers[i];
            for (int b = 0; b < lengths[i]; ++b) {
                random.nextSessionBytes(rand);
                // Reads four random bytes as a little-endian int and writes it at element b's
                // absolute byte offset.
                buffer.putInt(b << 2, ByteOrder.LittleEndian.bytesToInt(rand, 0));
            }

            freeDirectBuffer(buffer);
        }
    }
}
