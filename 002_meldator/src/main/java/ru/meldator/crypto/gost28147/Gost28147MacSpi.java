/*
 * Computes a 4-byte MAC in the manner of CBC-MAC. Input is split into 8-byte blocks; each block is
 * XORed into the two 32-bit halves in n1n2, and the key's mac step is then applied. Partial blocks
 * wait in buffer between update calls, and engineDoFinal zero-pads the last one and returns
 * n1n2[0] as four little-endian bytes. When the param set asks for CryptoPro meshing, the working
 * key is replaced by its meshed form after every 1024 bytes, and engineReset brings back the
 * original key. engineInit must come first, and doFinal resets the state for the next message.
 */
package ru.meldator.crypto.gost28147;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Arrays;

import javax.crypto.MacSpi;

import ru.meldator.annotations.ExcludeObfuscation;
import ru.meldator.common.util.ByteOrder;
import ru.meldator.common.util.Disposable;
import ru.meldator.crypto.inspector.ClassInspector;
import ru.meldator.crypto.inspector.Inspectable;

/**
 * Имитовставка (имитоприставка, код аутентификации сообщения) поставляется в дополнение к зашифрованым данным и подтверждает подлинность
 * данных.
 */
@ExcludeObfuscation
public final class Gost28147MacSpi extends MacSpi implements Cloneable, Disposable, Inspectable {
    /**
     * Fixed 32-byte key and message, with TEST_RESULT as their expected 4-byte MAC under
     * CryptoPro_A, used only by doSelfTest.
     */
    private static final byte[] TEST_KEY_BYTES = {118, 105, 11, -65, 48, 125, -51, -17, 4, -106, -20, -91, 56, -84, -12, 56, -87, 111, 119, -88, 99, -45, 118, -74, 115, -46, -119, 70, 85, -108, -115, -86};
    private static final byte[] TEST_MESSAGE = {0x51, 62, 57, -70, 90, -65, 118, 39, 106, 64, -79, 70, -114, 66, 39, 0, -15, 40, -68, 0, -54, 108, -45, -109, -40, -44, -89, -128, 28, -61, 41, 20};
    private static final byte[] TEST_RESULT = {-28, 48, -31, -41};
    /**
     * Running MAC state as two 32-bit halves, zeroed at the start of each message.
     */
    private int[] n1n2 = new int[2];
    /**
     * Holds up to 8 bytes of a block that is not yet complete; bufferOffset counts how many are
     * filled.
     */
    private byte[] buffer = new byte[8];
    private int bufferOffset;
    /**
     * Bytes processed with the current key, counted in whole blocks. It goes back to 0 when it
     * reaches 1024 and the key is meshed.
     */
    private int meshingCount;
    private boolean meshing;
    /**
     * Total input length of the message; engineDoFinal uses it to spot messages of one block or
     * less.
     */
    private long processedBytes;
    private Gost28147SecretKey originalKey;
    /**
     * Key used for the next block; it starts as originalKey and changes at each meshing.
     */
    private Gost28147SecretKey currentKey;
    private Gost28147ParamSet paramSet;

    /**
     * Processes the buffer only when it is full and then empties it; otherwise it only checks that
     * the key is not disposed.
     */
    private void processBuffer() {
        if (this.bufferOffset != this.buffer.length) {
            this.originalKey.checkDisposed();
        } else {
            this.processOneBlock(this.buffer, 0);
            this.bufferOffset = 0;
        }
    }

    /**
     * Reads the block as two little-endian ints and XORs them into the state before the mac step.
     */
    private void processOneBlock(byte[] block, int offset) {
        final int low = ByteOrder.LittleEndian.bytesToInt(block, offset);
        final int high = ByteOrder.LittleEndian.bytesToInt(block, offset + 4);
        this.n1n2[0] ^= low;
        this.n1n2[1] ^= high;

        this.currentKey.mac(this.paramSet, this.n1n2);
        // For example, the 128th block brings meshingCount to 1024, so block 129 is the first one
        // done with the meshed key.
        if (this.meshing) {
            this.meshingCount += 8;
            if (this.meshingCount == 1024) {
                this.currentKey = this.currentKey.mesh(this.paramSet);
                this.meshingCount = 0;
            }
        }
    }

    /**
     * The state arrays are copied so the clone and the original can go on with different input;
     * the keys and param set are shared.
     */
    public final Gost28147MacSpi clone() throws CloneNotSupportedException {
        Gost28147MacSpi result = (Gost28147MacSpi) super.clone();
        result.n1n2 = this.n1n2.clone();
        result.buffer = this.buffer.clone();
        return result;
    }

    public final void dispose() {
        this.originalKey = null;
        this.currentKey = null;
        this.paramSet = null;
        Arrays.fill(this.n1n2, 0);
        Arrays.fill(this.buffer, (byte) 0);
    }

    public final boolean doSelfTest() throws Exception {
        final Gost28147SecretKey key = new Gost28147SecretKeyFactorySpi().engineGenerateSecret(new Gost28147SecretKeySpec(TEST_KEY_BYTES));
        final Gost28147MacSpi mac = new Gost28147MacSpi();
        mac.engineInit(key, new Gost28147MacParameterSpec(Gost28147ParamSet.CryptoPro_A));
        mac.engineUpdate(TEST_MESSAGE, 0, TEST_MESSAGE.length);
        return Arrays.equals(mac.engineDoFinal(), TEST_RESULT);
    }

    public final byte[] engineDoFinal() {
        ClassInspector.inspect(this.getClass());
        this.originalKey.checkDisposed();
        try {
            // A partial last block is zero-filled to 8 bytes before it is processed.
            if (this.bufferOffset > 0) {
                Arrays.fill(this.buffer, this.bufferOffset, this.buffer.length, (byte) 0);
                this.processOneBlock(this.buffer, 0);
            }

            // A message of 1 to 8 bytes gets one more all-zero block, so its state goes through
            // two mac steps. For example, 5 bytes give the padded block plus this one, while 9
            // bytes give two blocks and no extra one. An empty message processes no block at all.
            if (this.processedBytes > 0 && this.processedBytes <= this.buffer.length) {
                Arrays.fill(this.buffer, 0, this.buffer.length, (byte) 0);
                this.processOneBlock(this.buffer, 0);
            }
            return ByteOrder.LittleEndian.intToBytes(this.n1n2[0]);
        } finally {
            // The reset runs even if processing throws, so the instance is ready for a new message
            // with the same key.
            this.engineReset();
        }
    }

    public final int engineGetMacLength() {
        return 4;
    }

    /**
     * A null key disposes the MAC and ignores params. Otherwise the key must be a
     * Gost28147SecretKey that is not disposed, and params a Gost28147MacParameterSpec whose param
     * set also decides meshing.
     */
    public final void engineInit(Key key, AlgorithmParameterSpec params) throws InvalidKeyException, InvalidAlgorithmParameterException {
        ClassInspector.inspect(this.getClass());
        if (key != null) {
            if (!(key instanceof Gost28147SecretKey)) {
                throw new InvalidKeyException(String.format("unsupported %s/%s key", key.getAlgorithm(), key.getFormat()));
            } else if (!(params instanceof Gost28147MacParameterSpec)) {
                throw new InvalidAlgorithmParameterException("GOST28147 mac must be initialized using a Gost28147MacParameterSpec");
            } else {
                Gost28147SecretKey key1 = (Gost28147SecretKey) key;
                if (key1.isDisposed()) {
                    throw new InvalidKeyException("key is disposed");
                } else {
                    this.originalKey = key1;
                    Gost28147MacParameterSpec userParams = (Gost28147MacParameterSpec) params;
                    this.paramSet = userParams.getParamSet();
                    this.meshing = userParams.getParamSet().isCryptoProMeshing();
                    this.engineReset();
                }
            }
        } else {
            this.dispose();
        }
    }

    /**
     * Puts back the original key, undoing any meshing, and zeroes the state, buffer and counters.
     */
    public final void engineReset() {
        this.processedBytes = 0;
        ClassInspector.inspect(this.getClass());
        this.currentKey = this.originalKey;
        Arrays.fill(this.n1n2, 0);
        Arrays.fill(this.buffer, (byte) 0);
        this.bufferOffset = 0;
        this.meshingCount = 0;
    }

    /**
     * For example, the eighth byte fills the buffer, so processBuffer handles the block and
     * bufferOffset returns to 0.
     */
    public final void engineUpdate(byte input) {
        this.buffer[this.bufferOffset++] = input;
        this.processBuffer();
        processedBytes++;
    }

    public final void engineUpdate(byte[] input, int offset, int len) {
        this.processedBytes += len;
        int copied;

        // Tops up a partial buffer first. Afterwards either len is 0 or the buffer was processed
        // and bufferOffset is 0, so the tail copy below starts at the right place. For example,
        // bufferOffset 3 and len 20 copy 5 bytes and process the buffer; one block then comes
        // straight from input, and the last 7 bytes are kept with bufferOffset 7.
        if (this.bufferOffset > 0) {
            copied = Math.min(len, this.buffer.length - this.bufferOffset);
            System.arraycopy(input, offset, this.buffer, this.bufferOffset, copied);
            offset += copied;
            len -= copied;
            this.bufferOffset += copied;
            this.processBuffer();
        }

        // Whole blocks are read from input directly, without passing through the buffer.
        while (len >= 8) {
            this.processOneBlock(input, offset);
            offset += 8;
            len -= 8;
        }

        if (len > 0) {
            System.arraycopy(input, offset, this.buffer, this.bufferOffset, len);
            this.bufferOffset += len;
        }
    }

    @Override
    protected final void finalize() throws Throwable {
        // Clears the state and key references when the object is collected.
        dispose();
        super.finalize();
    }
}
