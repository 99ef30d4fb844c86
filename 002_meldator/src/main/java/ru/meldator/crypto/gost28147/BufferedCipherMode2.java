/*
 * Encrypts and decrypts byte streams of any length with an 8-byte block transform, writing exactly
 * one output byte per input byte and never holding output back. Each call splits its input into
 * three stages: bytes that top up a partly filled buffer, whole blocks passed straight to
 * encryptBlocks or decryptBlocks, and a trailing remainder kept in the buffer. Partial blocks are
 * transformed with the IV saved and restored, so the chain only advances once a block is complete,
 * and the filled buffer is then processed as an ordinary block. init clears the buffer state
 * before use, and dispose leaves the object unusable.
 */
package ru.meldator.crypto.gost28147;

import java.util.Arrays;

import javax.crypto.ShortBufferException;

import ru.meldator.common.util.ByteOrder;

/** 
 * Оболочка для потоковых режимов работы, допускающих неполные блоки данных.
 * 
 *
 * Содержит следующие методы:
 *  - Если блок полный - то шифруем его так, как положено и сразу выводим
 *  - Если блок не полный - то шифруем его полный дубль, отбрасываем лишнее и выводим
 */
abstract class BufferedCipherMode2 extends Gost28147CipherMode {
    /** Не полностью зашифрованный блок данных */
    private byte[] buffer = new byte[8];
    /** Размер данных в блоке (всегда меньше размера блока) */
    private int bufferedLength;
    
    /** Блок выходных данных (совпадает по размеру с блоком данных) */
    private byte[] blockOut = new byte[8];
    
    @Override
    protected final boolean isIVRequired(final int opmode) {
        return true;
    }

    
    @Override
    protected final boolean isWrappingSupported() {
        return false;
    }
    

    /**
     * Writes chunkLen output bytes for chunk[chunkOffset..chunkOffset+chunkLen). Here chunk is the
     * 8-byte buffer, and its bytes before chunkOffset were already written out by earlier calls.
     */
    protected void encryptChunk(
            final byte[] chunk,
            final int chunkOffset,
            final int chunkLen,
            final byte[] out,
            final int outOffset) throws ShortBufferException {
        
        // When the chunk ends the buffer, the whole buffer is encrypted once as a normal block,
        // which advances the chain, and only the new tail is copied out; for example, offset 5 and
        // length 3 copy blockOut[5..7].
        if (chunkOffset + chunkLen == 8) {
            // Блок полный - шифруем его обычным образом

            encryptBlocks(chunk, 0, blockOut, 0, 1);
            System.arraycopy(blockOut, chunkOffset, out, outOffset , chunkLen);
        } else {
            try {
                // Шифруем неполный блок, не меняя синхропосылку
                
                block[0] = ByteOrder.LittleEndian.bytesToInt(chunk, 0);
                block[1] = ByteOrder.LittleEndian.bytesToInt(chunk, 4);

                // Saving the IV before encryptBlock and restoring it afterwards keeps a partial
                // block from advancing the chain, so the same block can be processed again when
                // more bytes arrive. Buffer bytes past chunkOffset+chunkLen hold whatever was
                // there before and are never copied out.
                int[] savedIV = iv.clone();

                encryptBlock(block);
                iv = savedIV;

                ByteOrder.LittleEndian.intToBytes(block[0], blockOut, 0);
                ByteOrder.LittleEndian.intToBytes(block[1], blockOut, 4);

                // Записываем ту часть, которую нам нужно
                
                System.arraycopy(blockOut, chunkOffset, out, outOffset, chunkLen);
            } finally {
                // Clears the working words whether or not the transform throws.
                Arrays.fill(block, 0);
            }
        }
    }


    /**
     * Mirror of encryptChunk using decryptBlocks and decryptBlock, with the same IV save and
     * restore for partial blocks.
     */
    protected void decryptChunk(
            final byte[] chunk,
            final int chunkOffset,
            final int chunkLen,
            final byte[] out,
            final int outOffset) throws ShortBufferException {
        
        if (chunkOffset + chunkLen == 8) {
            // Блок полный - расшифровываем его обычным образом

            decryptBlocks(chunk, 0, blockOut, 0, 1);
            System.arraycopy(blockOut, chunkOffset, out, outOffset , chunkLen);
        } else {
            try {
                // Расшифровываем неполный блок, не меняя синхропосылку
                
                block[0] = ByteOrder.LittleEndian.bytesToInt(chunk, 0);
                block[1] = ByteOrder.LittleEndian.bytesToInt(chunk, 4);

                int[] savedIV = iv.clone();

                decryptBlock(block);
                iv = savedIV;

                ByteOrder.LittleEndian.intToBytes(block[0], blockOut, 0);
                ByteOrder.LittleEndian.intToBytes(block[1], blockOut, 4);

                // Записываем ту часть, которую нам нужно
                
                System.arraycopy(blockOut, chunkOffset, out, outOffset, chunkLen);
            } finally {
                Arrays.fill(block, 0);
            }
        }
    }
    
    /**
     * Returns inLen after writing inLen bytes at outOffset. For example, with 5 bytes buffered and
     * inLen 12, 3 bytes complete the buffer and reset bufferedLength to 0, one whole block covers
     * the next 8, and the last byte is buffered, leaving bufferedLength at 1.
     */
    @Override
    public final int decrypt(
            byte[] in, int inOffset, int inLen, byte[] out, int outOffset) throws ShortBufferException {
        
        // Первым делом - дозаполняем неполный блок

        int bytesConsumed = 0;
        
        if (bufferedLength > 0) {
            // Takes at most the space left in the buffer; if the input is too short to fill it,
            // inLen drops to 0 here and the later stages do nothing.
            int bytesToCopy = Math.min(inLen, buffer.length - bufferedLength);

            System.arraycopy(in, inOffset, buffer, bufferedLength, bytesToCopy);
            
            int oldBufferLen = bufferedLength;
            bufferedLength += bytesToCopy;
            
            inOffset += bytesToCopy;
            inLen -= bytesToCopy;
            bytesConsumed += bytesToCopy;
            
            decryptChunk(buffer, oldBufferLen, bytesToCopy, out, outOffset);
            outOffset += bytesToCopy;

            // A full buffer has just been processed as an ordinary block, so it is emptied;
            // otherwise it keeps its bytes for the next call.
            if (bufferedLength == buffer.length) {
                bufferedLength = 0;
            }
        }
        
        // Обрабатываем полные блоки
        
        int blocks = inLen / 8;
        
        if (blocks > 0) {
            int bytesToDecrypt = blocks << 3;
            
            decryptBlocks(in, inOffset, out, outOffset, blocks);
            
            inOffset += bytesToDecrypt;
            inLen -= bytesToDecrypt;
            outOffset += bytesToDecrypt;
            bytesConsumed += bytesToDecrypt;
        }
        
        // Добиваем неполный блок
        
        if (inLen > 0) {
            // This stage only runs with an empty buffer, because a partly filled buffer either
            // absorbed all input above or was completed and reset. So inLen here is below 8 and
            // fits.
            System.arraycopy(in, inOffset, buffer, bufferedLength, inLen);
            
            int oldBufferLen = bufferedLength;
            bufferedLength += inLen;
            
            decryptChunk(buffer, oldBufferLen, inLen, out, outOffset);
            
            bytesConsumed += inLen;
        }
        
        return bytesConsumed;
    }
    

    @Override
    public final int decryptFinal(
            byte[] in, int inOffset, int inLen, byte[] out, int outOffset)
            throws ShortBufferException {
        
        // No final step is applied; a trailing partial block simply stays buffered, and output
        // length still equals input length.
        return decrypt(in, inOffset, inLen, out, outOffset);
    }
    

    @Override
    public void dispose() {
        super.dispose();

        // The buffers are zeroed and dropped, so encrypt or decrypt after dispose fails on the
        // null arrays.
        Arrays.fill(buffer, (byte) 0);
        buffer = null;
        Arrays.fill(blockOut, (byte) 0);
        blockOut = null;
    }
    

    /**
     * Same three-stage split as decrypt, using encryptChunk and encryptBlocks; returns inLen.
     */
    @Override
    public final int encrypt(byte[] in, int inOffset, int inLen, byte[] out,
            int outOffset) throws ShortBufferException {

        // Первым делом - дозаполняем неполный блок

        int bytesProcessed = 0;
        
        if (bufferedLength > 0) {
            int bytesToCopy = Math.min(inLen, buffer.length - bufferedLength);

            System.arraycopy(in, inOffset, buffer, bufferedLength, bytesToCopy);
            
            int oldBufferLen = bufferedLength;
            bufferedLength += bytesToCopy;
            
            inOffset += bytesToCopy;
            inLen -= bytesToCopy;
            bytesProcessed += bytesToCopy;
            
            encryptChunk(buffer, oldBufferLen, bytesToCopy, out, outOffset);
            outOffset += bytesToCopy;
                        
            if (bufferedLength == buffer.length) {
                bufferedLength = 0;
            }
        }
        
        // Обрабатываем полные блоки
        
        int blocks = inLen / 8;
        
        if (
                blocks > 0) {
            int bytesToEncrypt = blocks << 3;
            
            encryptBlocks(in, inOffset, out, outOffset, blocks);
            
            inOffset += bytesToEncrypt;
            inLen -= bytesToEncrypt;
            outOffset += bytesToEncrypt;
            bytesProcessed += bytesToEncrypt;
        }
        
        // Добиваем неполный блок
        
        if (inLen > 0) {
            System.arraycopy(in, inOffset, buffer, bufferedLength, inLen);
            
            int oldBufferLen = bufferedLength;
            bufferedLength += inLen;
            
            encryptChunk(buffer, oldBufferLen, inLen, out, outOffset);
            
            bytesProcessed += inLen;
        }
        
        return bytesProcessed;
    }
    

    @Override
    public final int encryptFinal(byte[] in, int inOffset, int inLen,
            byte[] out, int outOffset) throws ShortBufferException {
        
        return encrypt(in, inOffset, inLen, out, outOffset);
    }
    

    @Override
    public final int getOutputSize(int inputLen) {
        // One output byte per input byte, with no padding added.
        return inputLen;
    }

    
    @Override
    protected final int getBlockSize() {
        return 0;
    }

    
    @Override
    protected final boolean ivMeshing() {
        return true;
    }

    
    @Override
    protected void init(
            final int opmode,
            final Gost28147ParamSet paramSet,
            final Gost28147SecretKey key,
            final byte[] iv) {
        
        super.init(opmode, paramSet, key, iv);
        
        // Discards any partial block left from a previous run, so the new key and IV start at a
        // block boundary.
        Arrays.fill(buffer, (byte) 0);
        bufferedLength = 0;
    }
}
