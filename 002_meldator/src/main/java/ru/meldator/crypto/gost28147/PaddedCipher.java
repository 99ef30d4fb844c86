/*
 * Wraps a CipherOperations with a Padding object that sees all plaintext. On encryption the
 * padding sees the input before it is encrypted, and its value is appended to the final input. On
 * decryption it sees the decrypted output and decides at the end how many trailing bytes to drop.
 * Both final methods reset the padding, ready for the next message.
 */
package ru.meldator.crypto.gost28147;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.ShortBufferException;

/**
 * Оболочка для шифра, которая использует какое-то выравнивание
 * входных данных.
 * 
 */
public final class PaddedCipher implements CipherOperations {
    /** Шифратор */
    private CipherOperations cipher;
    /** Выравниватель */
    private Padding padding;
    
    /**
     * @param cipher шифратор
     * @param padding выравниватель
     */
    public PaddedCipher(
            final CipherOperations cipher,
            final Padding padding) {
        this.cipher = cipher;
        this.padding = padding;
    }
        
    @Override
    public final int decrypt(
            byte[] in, int inOffset, int inLen, byte[] out, int outOffset)
            throws ShortBufferException {
        
        int decLen = cipher.decrypt(in, inOffset, inLen, out, outOffset);
        // The padding is fed plaintext as it is produced, so the final call can judge the trailing
        // bytes.
        padding.update(out, outOffset, decLen);
        return decLen;
    }

    
    @Override
    public final int decryptFinal(
            byte[] in, int inOffset, int inLen, byte[] out, int outOffset)
            throws IllegalBlockSizeException, BadPaddingException,
            ShortBufferException {
        
        int decLen = cipher.decryptFinal(in, inOffset, inLen, out, outOffset);
        
        padding.update(out, outOffset, decLen);
        // The full decrypted length is still written to out; only the returned count excludes the
        // padding.
        int resultLen = padding.getUnpaddedOutputLen(decLen);
        padding.reset();
        
        return resultLen;
    }

    
    @Override
    public final void dispose() {
        cipher.dispose();
        padding = null;
    }
    
    
    @Override
    public final int encrypt(
            byte[] in, int inOffset, int inLen, byte[] out, int outOffset)
            throws ShortBufferException {
        
        padding.update(in, inOffset, inLen);
        return cipher.encrypt(in, inOffset, inLen, out, outOffset);
    }

    
    @Override
    public final int encryptFinal(
            byte[] in, int inOffset, int inLen, byte[] out, int outOffset)
            throws IllegalBlockSizeException, BadPaddingException,
            ShortBufferException {
        
        padding.update(in, inOffset, inLen);
        byte[] padValue = padding.getValue();
        padding.reset();
        
        // The final input is copied into a fresh array with the pad value placed right after it;
        // for example, 3 input bytes and a 5-byte pad value give 8 bytes, with the pad at indexes
        // 3 to 7.
        byte[] finalInput = new byte[padValue.length + inLen];
        System.arraycopy(in, inOffset, finalInput, 0, inLen);
        System.arraycopy(
                padValue, 0, finalInput, finalInput.length - padValue.length,
                padValue.length);
        
        return cipher.encryptFinal(
            finalInput, 0, finalInput.length, out, outOffset);
    }

    
    @Override
    public final int getOutputSize(int inputLen) {
        // The output size is the padded length reported by the padding object.
        return padding.getPaddedInputLen(inputLen);
    }
}
