package ru.meldator.crypto.gost28147;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.ShortBufferException;

import ru.meldator.common.util.Disposable;

/**
 * Each method returns the number of bytes it wrote to out starting at outOffset. getOutputSize
 * counts inputLen plus any bytes still buffered from earlier calls.
 */
interface CipherOperations extends Disposable {
    /**
     * Расшифровывает заданное количество байт.
     * 
     */
    public int decrypt(final byte in[], final int inOffset, final int inLen, final byte out[], final int outOffset)
        throws ShortBufferException;

    /**
     * Расшифровывает заданное количество байт и завершает операцию.
     * 
     */
    public int decryptFinal(final byte in[], final int inOffset, final int inLen, final byte out[], final int outOffset)
        throws IllegalBlockSizeException, BadPaddingException, ShortBufferException;

    /**
     * Зашифровывает заданное количество байт.
     * 
     */
    public int encrypt(final byte in[], final int inOffset, final int inLen, final byte out[], final int outOffset)
        throws ShortBufferException;

    /**
     * Зашифровывает заданное количество байт и завершает операцию.
     * 
     */
    public int encryptFinal(final byte in[], final int inOffset, final int inLen, final byte out[], final int outOffset)
        throws IllegalBlockSizeException, BadPaddingException, ShortBufferException;

    /**
     * Возвращает размер выходного массива для шифрования блока данных.
     * 
     */
    public int getOutputSize(int inputLen);
}
