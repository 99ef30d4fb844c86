/*
 * Gathers entropy from key presses and pointer moves: each accepted event is timed with
 * System.nanoTime, and the timing bits are mixed through a 32-bit shift register into a growing
 * byte buffer. addKeyEvent and addMotionEvent call add only after their own filters pass. Motion
 * events are ignored until setMotionBounds has run. After each new byte, add estimates the entropy
 * so far from how evenly the bits are balanced and fires a rising "progress" property change.
 * getResult needs progress 1, hashes the buffer with GostR341194CryptoProDigestSpi and then resets
 * the collector.
 */
package ru.meldator.crypto.random;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Arrays;
import java.util.Random;

import ru.meldator.annotations.ExcludeObfuscation;
import ru.meldator.crypto.gost3411.GostR341194CryptoProDigestSpi;

@ExcludeObfuscation
public final class BioRandom {

    private final PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

    private final Random random = new Random();
    private int keyAccumulator;

    private int motionPreviousX, motionPreviousY;
    private int motionPreviousDX, motionPreviousDY;
    /**
     * motionDistance2 is the squared minimum jump; it stays 0 until setMotionBounds runs, and
     * while it is 0 motion input is ignored.
     */
    private int motionWidth, motionHeight, motionDistance2;

    private int previousValue;
    private int previousDelta;
    /**
     * The register must never be 0, because a zero register stays zero under rotate, so reset
     * seeds it nonzero and add never XORs it to zero.
     */
    private int lfsr;

    /**
     * At most 30 bits are ever pending, as bitsCount goes 15, 30→14, 29→13 and so on, so the left
     * shift by 15 only drops bits already consumed.
     */
    private int bitsAccumulator;
    private int bitsCount;
    private byte[] bytesAccumulator = new byte[32];
    private int bytesCount;

    private float progress;

    public BioRandom() {
        reset();
    }

    private void add() {
        final int value = (int) System.nanoTime();
        // Only the top byte of the low 32 timer bits is compared, using a signed shift, against
        // the last accepted sample.
        final int delta = Math.abs((value >> 24) - (previousValue >> 24));
        final int error = random.nextInt(64);
        // A sample is kept only if its delta beats a fresh random threshold in 0..63 and differs
        // from the previous delta by more than a quarter of that threshold; with threshold 40,
        // delta must exceed 40 and change by more than 10.
        if (delta > error && Math.abs(delta - previousDelta) > error / 4) {
            previousValue = value;
            previousDelta = delta;

            // Bits 3..17 of the timer value are appended; once 16 or more are pending, the oldest
            // 16 become word.
            bitsAccumulator = (bitsAccumulator << 15) | (value >> 3) & 0x7FFF;
            bitsCount += 15;
            if (bitsCount >= 16) {
                final int word = 0xFFFF & (bitsAccumulator >> bitsCount - 16);
                bitsCount -= 16;

                // Word bits 1..15 go into the low 15 bits and their complement into bits 16..30,
                // with bit 31 set and bit 15 clear.
                int iv = ((~word << 15) & 0x7FFF0000) | ((word >> 1) & 0x7FFF) | 0x80000000;
                // If the XOR would zero the register, it is stepped once and the other pattern is
                // used instead, with bit 15 set, bit 31 clear and the inversion on the low half.
                if ((lfsr ^ iv) == 0) {
                    rotate();
                    iv = ((word << 15) & 0x7FFF0000) | 0x00008000 | ((~word >> 1) & 0x7FFF);
                }

                lfsr ^= iv;
                if (lfsr == 0) {
                    throw new AssertionError();
                }

                for (int i = 0; i < 32; ++i) {
                    rotate();
                }

                if (bytesCount == bytesAccumulator.length) {
                    bytesAccumulator = Arrays.copyOf(bytesAccumulator, bytesAccumulator.length << 1);
                }

                // The stored byte is bits 16..23 of the register after a multiply and subtract.
                bytesAccumulator[bytesCount++] = (byte) (lfsr * -1844918375 - 794744487 >> 16);

                final int[] parts = new int[8];

                // For each of the eight bit positions, counts over the whole buffer how many bytes
                // have that bit set.
                for (int i = 0; i < bytesCount; ++i) {
                    final byte part = bytesAccumulator[i];
                    for (int j = 0; j < 8; ++j) {
                        if ((1 << j & part) != 0) ++parts[j];
                    }
                }

                // After sorting, parts[0] is the least often set position and parts[7] the most
                // often set one.
                Arrays.sort(parts);

                // estimate the collected entropy from the balance of the bits
                final double p = Math.min((double) parts[0] / bytesCount, 1 - (double) parts[7] / bytesCount) -
                        1.96 / (4 * Math.sqrt(2 * bytesCount));

                // p is the worse of the one and zero fractions minus a 1.96/(4·√(2n)) margin, and
                // e is the binary entropy of p. For n = 20 with counts 9 and 11, both fractions
                // are 0.45, the margin is about 0.0775, p is about 0.3725, e is about 0.953 and
                // progress is about 0.953·160/259 ≈ 0.59.
                final double e = p <= 0 ? 0 :
                        -p * Math.log(p) / Math.log(2) -
                                (1 - p) * Math.log(1 - p) / Math.log(2);

                final float lastProgress = progress;
                // Progress is clamped to exactly 1, the value isResultReady tests, and here it
                // only ever rises.
                final float newProgress = (float) Math.min(1, e * (8.0 * bytesCount) / 259);
                if (newProgress > lastProgress) {
                    progress = newProgress;
                    firePropertyChangeEvent("progress", lastProgress, progress);
                }
            }
        }
    }

    private void firePropertyChangeEvent(String property, Object oldValue, Object newValue) {
        propertyChangeSupport.firePropertyChange(property, oldValue, newValue);
    }

    private void reset() {
        motionPreviousX = motionPreviousY = -1;
        motionPreviousDX = motionPreviousDY = 0;
        keyAccumulator = 0;
        final int value = (int) System.nanoTime();
        // The high half is the complement of the low 16 bits, so the seed is nonzero even when
        // those bits are all 0.
        lfsr = (~value & 0xFFFF) << 16 | value & 0xFFFF;
        previousValue = previousDelta = 0;
        bitsAccumulator = bitsCount = 0;
        Arrays.fill(bytesAccumulator, (byte) 0);
        bytesCount = 0;
        final float lastProgress = progress;
        progress = 0;
        firePropertyChangeEvent("progress", lastProgress, progress);
    }

    // one step of the Galois LFSR
    private void rotate() {
        final int hi = lfsr << 1;
        // Shifts left and, when the outgoing top bit was 1, XORs in the feedback constant.
        lfsr = (((lfsr & 0x80000000) == 0) ? 0 : 0x00400007) ^ hi;
    }

    public final void addKeyEvent(int code) {
        // Every event steps the register, even one that is later filtered out, so the number of
        // events between samples also shapes the output.
        rotate();
        if (code >= 0) {
            keyAccumulator += code;
            // Codes are summed until the total passes 191, then reduced modulo 191 and sampled;
            // codes 100 and 100 give 200, which calls add and leaves 9. Negative codes only step
            // the register.
            if (keyAccumulator > 191) {
                keyAccumulator %= 191;
                add();
            }
        }
    }

    public final void addMotionEvent(int x, int y) {
        rotate();
        if (motionDistance2 != 0) {
            if (x >= 0 && x < motionWidth && y >= 0 && y < motionHeight) {
                if (motionPreviousX >= 0 && motionPreviousY >= 0) {
                    final int dx = x - motionPreviousX;
                    final int dy = y - motionPreviousY;
                    // Only jumps longer than a tenth of the area's diagonal move the anchor, and
                    // add runs only when the x or y direction reverses against the previous jump.
                    if (dx * dx + dy * dy > motionDistance2) {
                        if (motionPreviousDX * dx < 0 || motionPreviousDY * dy < 0) {
                            add();
                        }
                        motionPreviousX = x;
                        motionPreviousY = y;
                        motionPreviousDX = dx;
                        motionPreviousDY = dy;
                    }
                } else {
                    motionPreviousX = x;
                    motionPreviousY = y;
                    motionPreviousDX = motionPreviousDY = 0;
                }
            } else {
                motionPreviousX = motionPreviousY = -1;
            }
        }
    }

    public final void addPropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.addPropertyChangeListener(listener);
    }

    public final float getProgress() {
        return progress;
    }

    public final BioRandomResult getResult() {
        // The finally reset runs whether or not hashing succeeds, so every call ends the current
        // collection.
        if (progress < 1) throw new IllegalStateException("result not available");
        try {
            final GostR341194CryptoProDigestSpi digest = new GostR341194CryptoProDigestSpi();
            digest.engineUpdate(bytesAccumulator, 0, bytesCount);
            return new BioRandomResult(digest.engineDigest());
        } finally {
            reset();
        }
    }

    public final boolean isResultReady() {
        return progress == 1;
    }

    public final void removePropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.removePropertyChangeListener(listener);
    }


    public final void setMotionBounds(int width, int height) {
        if (width <= 0) throw new IllegalArgumentException(String.format("{width} = %d", width));
        if (height <= 0) throw new IllegalArgumentException(String.format("{height} = %d", height));
        motionWidth = width;
        motionHeight = height;
        // This is the square of one tenth of the diagonal: 800 × 600 gives 1,000,000 / 100 =
        // 10,000, so jumps must exceed 100 pixels.
        motionDistance2 = (motionWidth * motionWidth + motionHeight * motionHeight) / 100;
        motionPreviousX = motionPreviousY = -1;
    }

}
