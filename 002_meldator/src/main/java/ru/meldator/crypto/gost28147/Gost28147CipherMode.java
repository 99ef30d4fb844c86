package ru.meldator.crypto.gost28147;

import java.security.InvalidKeyException;
import java.security.Key;
import java.util.Arrays;

import javax.crypto.ShortBufferException;

import ru.meldator.annotations.ExcludeObfuscation;
import ru.meldator.common.util.ByteOrder;

@ExcludeObfuscation
abstract class Gost28147CipherMode implements CipherOperations {
  /**
   * Scratch buffer holding one 64-bit block as two ints. It is zeroed after every batch.
   */
  protected int[] block;
  protected int opmode;
  protected int[] iv;
  protected Gost28147SecretKey key;
  protected Gost28147ParamSet paramSet;
  private boolean meshing;
  private int meshingCount;

  protected abstract void decryptBlock(int[] block);

  protected void decryptBlocks(final byte[] input, final int inputOffset, final byte[] output, final int outputOffset, final int blockCount) throws ShortBufferException {
    // The output must hold blockCount * 8 bytes starting at outputOffset. For example, 3 blocks at
    // offset 4 need a length of at least 28.
    if (outputOffset + (blockCount << 3) > output.length) {
      throw new ShortBufferException("output byte array is too short to store the result");
    }

    int i = inputOffset;
    int o = outputOffset;
    try {
      for (int j = blockCount; j > 0; j--) {
        // Each 8-byte block is read as two little-endian 32-bit words.
        block[0] = ByteOrder.LittleEndian.bytesToInt(input, i);
        block[1] = ByteOrder.LittleEndian.bytesToInt(input, i + 4);
        i += 8;

        decryptBlock(block);

        ByteOrder.LittleEndian.intToBytes(block[0], output, o);
        ByteOrder.LittleEndian.intToBytes(block[1], output, o + 4);
        o += 8;

        // When meshing is on, every 1024 bytes (128 blocks) the key is replaced by its meshed
        // form. If ivMeshing() is true, the IV is then encrypted under the new key. The counter
        // carries over between calls, so the 1024-byte boundary follows the whole stream, not a
        // single call.
        if (meshing) {
          meshingCount += 8;
          if (meshingCount == 1024) {
            key = key.mesh(paramSet);
            if(ivMeshing()) {
              key.encrypt(paramSet, iv);
            }
            meshingCount = 0;
          }
        }
      }
    } finally {
      // Зачистим block, чтобы он больше не использовался.
      Arrays.fill(block, 0);
    }
  }

  /**
   * Tells whether the IV is also transformed with the new key when the key is meshed.
   * @return true if the IV is transformed, false otherwise.
   */
  protected abstract boolean ivMeshing();

  public void dispose() {
    // Secrets are zeroed before the references are dropped. The object cannot be used after this.
    Arrays.fill(iv, 0);
    iv = null;
    key = null;
    Arrays.fill(block, 0);
    block = null;
  }

  /**
   * Generates diversified key with the given parameters.
   *
   * @param ukm the User Keying Material (UKM) to use.
   * @return a diversified secret key based on {@link #key} and the UKM.
   */
  protected final Gost28147SecretKey diverseKey(byte[] ukm) {
    return key.diversKey(paramSet, ukm);
  }

  /**
   * Override this method to provide a encrypt-transformation over a block of 64-bit integer.
   *
   * @param block the buffer to transform.
   */
  protected abstract void encryptBlock(final int[] block);

  protected void encryptBlocks(final byte[] input, final int inputOffset, final byte[] output, final int outputOffset, final int blockCount) throws ShortBufferException {
    if (outputOffset + (blockCount << 3) > output.length) {
      throw new ShortBufferException("output byte array is too short to store the result");
    }

    int i = inputOffset;
    int o = outputOffset;
    try {
      for (int j = blockCount; j > 0; j--) {
        block[0] = ByteOrder.LittleEndian.bytesToInt(input, i);
        block[1] = ByteOrder.LittleEndian.bytesToInt(input, i + 4);
        i += 8;

        encryptBlock(block);

        ByteOrder.LittleEndian.intToBytes(block[0], output, o);
        ByteOrder.LittleEndian.intToBytes(block[1], output, o + 4);
        o += 8;

        // Same meshing rule as in decryptBlocks. Both paths must keep it identical so that
        // encryption and decryption stay in step.
        if (meshing) {
          meshingCount += 8;
          if (meshingCount == 1024) {
            key = key.mesh(paramSet);
            if(ivMeshing()) {
              key.encrypt(paramSet, iv);
            }
            meshingCount = 0;
          }
        }
      }
    } finally {
      // Зачистим block, чтобы он больше не использовался.
      Arrays.fill(block, 0);
    }
  }

  protected abstract int getBlockSize();

  protected final int[] getIV() {
    // A copy is returned so callers cannot change the live IV.
    return iv.clone();
  }

  protected abstract String getName();

  protected final Gost28147ParamSet getParamSet() {
    return paramSet;
  }

  protected void init(int opmode, Gost28147ParamSet paramSet, Gost28147SecretKey key, byte[] iv) {
    this.opmode = opmode;
    this.key = key;
    // A null IV leaves both words zero. A non-null IV must have at least 8 bytes, and only the
    // first 8 are used.
    this.iv = new int[2];
    if (iv != null) {
      this.iv[0] = ByteOrder.LittleEndian.bytesToInt(iv, 0);
      this.iv[1] = ByteOrder.LittleEndian.bytesToInt(iv, 4);
    }
    this.paramSet = paramSet;
    // The parameter set decides whether meshing applies, and each init restarts the 1024-byte
    // count.
    meshing = paramSet.isCryptoProMeshing();
    block = new int[2];
    meshingCount = 0;
  }

  protected abstract boolean isIVRequired(final int opmode);

  protected abstract boolean isWrappingSupported();

  /**
   * Unwrap a previously wrapped key.
   *
   * @param wrappedKey        the key to be unwrapped.
   * @param wrappedKeyAlgorithm the algorithm associated with the wrapped key.
   * @param wrappedKeyType    the type of the wrapped key. This is one of SECRET_KEY, PRIVATE_KEY, or PUBLIC_KEY.
   * @return the unwrapped key.
   * @throws InvalidKeyException if wrappedKey does not represent a wrapped key of type wrappedKeyType for the unwrapping key.
   */
  protected Key unwrap(final byte[] wrappedKey, final String wrappedKeyAlgorithm, final int wrappedKeyType) throws InvalidKeyException {
    throw new UnsupportedOperationException();
  }

  protected byte[] wrap(Key key) {
    throw new UnsupportedOperationException();
  }
}
