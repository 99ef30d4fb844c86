/*
 * Keeps a GOST 28147-89 key in masked form in a 64-byte direct buffer. Bytes 0–31 hold eight key
 * words, each increased by a random mask word, and bytes 32–63 hold those masks, so real word i is
 * word i minus word i + 8, modulo 2^32. Block operations (encrypt, decrypt, mac) hand the masked
 * buffer to ConstantMap. Key export, HMAC input, diversification and meshing instead unmask words
 * one at a time into short-lived locals. Derived keys go through the constructor as raw 32 bytes,
 * which masks them afresh with the same random source.
 */
package ru.meldator.crypto.gost28147;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.ShortBufferException;

import ru.meldator.annotations.ExcludeObfuscation;
import ru.meldator.common.util.ByteOrder;
import ru.meldator.common.util.ConstantMap;
import ru.meldator.crypto.ViPNetKey;
import ru.meldator.crypto.gost3411.BlockDigestSpi;
import ru.meldator.crypto.gost3411.GostR341112v256Spi;
import ru.meldator.crypto.gost3411.GostR341112v512Spi;
import ru.meldator.crypto.gost3411.GostR341194CryptoProDigestSpi;
import ru.meldator.crypto.random.ViPNetRandom;
import ru.meldator.oid.GOSTObjectIdentifiers;

@ExcludeObfuscation
public final class Gost28147SecretKey extends ViPNetKey implements SecretKey {
  private static final long serialVersionUID = -1L;
  /**
   * mesh decrypts these four word pairs under the current key to derive the next key.
   */
  private static final int[] Gost28147_89_CryptoPro_KeyMeshing_С = {
      0x22720069, 0x2304C964, 0x96DB3A8D, 0xC42AE946, 0x94ACFE18, 0x1207ED00, 0xC2DC86C0, 0x2BA94CEF};

  private transient ViPNetRandom random;
  /**
   * The field is volatile so that the null written by disposeInternal is visible to other threads.
   */
  private volatile ByteBuffer maskedKey;

  /**
   * @param key    Ключ: 32 байта открытого ключа либо 64 байта уже замаскированного ключа.
   * @param random Генератор масок
   */
  public Gost28147SecretKey(byte[] key, ViPNetRandom random) {
    super("GOST28147-89", GOSTObjectIdentifiers.id_Gost28147_89, false);
    if (key == null || (key.length != 32 && key.length != 64)) {
      throw new IllegalArgumentException("{key} is null" +
        " or its length is not 32 or 64");
    }
    if (random == null) {
      throw new IllegalArgumentException("{random} is null");
    }

    this.random = random;
    maskedKey = ByteBuffer.allocateDirect(64);
    int i, mw, kw;

    // Example: key word 5 with mask word 0xFFFFFFFE is stored as 3, since the sum wraps.
    // Subtracting the mask later gives 5 again.
    if (key.length == 32) {
      byte[] mask = new byte[32];
      random.nextMaskBytes(mask);
      for (i = 0; i < 8; ++i) {
        mw = ByteOrder.LittleEndian.bytesToInt(mask, i << 2);
        // Absolute puts leave the buffer position at 0. The mask goes to word i + 8 and the masked
        // key word to word i.
        maskedKey.putInt((i << 2) + 32, mw);
        kw = mw + ByteOrder.LittleEndian.bytesToInt(key, i << 2);
        maskedKey.putInt((i << 2), kw);
      }
      Arrays.fill(mask, (byte) 0);
    } else if (key.length == 64) {
      // A 64-byte key is taken as already masked and copied word for word. The relative puts
      // advance the position to 64.
      for(i = 0; i < 16; ++i) {
        maskedKey.putInt(ByteOrder.LittleEndian.bytesToInt(key, i << 2));
      }
    } else {
      throw new AssertionError(key.length);
    }
  }

  // Releases the direct buffer's native memory through its cleaner, if one is available
  private void clear(ByteBuffer bb) {
    try {
      // The cleaner is reached through reflection. Any exception, for example when no such method
      // exists, is swallowed and leaves the memory to the garbage collector.
      Object cleaner = bb.getClass().getDeclaredMethod("cleaner").invoke(bb);
      if (cleaner != null) {
        Method cleanerClean = cleaner.getClass().getDeclaredMethod("clean");
        if (cleanerClean != null) {
          cleanerClean.invoke(cleaner);
        }
      }
    } catch (Exception e) {
      // consume
    }
  }

  private byte[] getEncryptedKey(Gost28147CipherMode cipher,
                                 Gost28147ParamSet encryptionParamSet,
                                 Gost28147SecretKey encryptionKey,
                                 byte[] iv) {

    if (encryptionParamSet == null) {
      throw new IllegalArgumentException("{encryptionParamSet} is null");
    }
    if (encryptionKey == null) {
      throw new IllegalArgumentException("{encryptionKey} is null");
    }
    if (iv == null || iv.length != 8) {
      throw new IllegalArgumentException("{iv} is null or its length is not 8");
    }

    // The cipher is set up under the wrapping key, not this key; this key only supplies the
    // plaintext.
    cipher.init(Cipher.ENCRYPT_MODE, encryptionParamSet, encryptionKey, iv);
    byte[] outputBuff = new byte[32];
    byte[] workBuff = new byte[8]; // implicit filled by zeroes
    int workBuffOff = 0, maskedKeyOff = 0, curBuffOff = 0;
    try {
      // Each pass unmasks two consecutive key words into one 8-byte block: pass 0 uses words 0 and
      // 1, and pass 3 uses words 6 and 7. The blocks fill outputBuff at offsets 0, 8, 16 and 24.
      for (; workBuffOff < 4; ++workBuffOff, maskedKeyOff += 2, curBuffOff += 8) {
        ByteOrder.LittleEndian.intToBytes(
            maskedKey.getInt(maskedKeyOff << 2)
                - maskedKey.getInt((maskedKeyOff << 2) + 32), workBuff, 0);
        ByteOrder.LittleEndian.intToBytes(
            maskedKey.getInt((maskedKeyOff << 2) + 4)
                - maskedKey.getInt((maskedKeyOff << 2) + 36), workBuff, 4);
        cipher.encrypt(workBuff, 0, workBuff.length, outputBuff, curBuffOff);
      }
    } catch (ShortBufferException e) {
      throw new IllegalStateException("Gost28147 key encryption error", e);
    } finally {
      // The finally block wipes the last unmasked block even when encryption throws.
      Arrays.fill(workBuff, (byte) 0);
    }
    return outputBuff;
  }

  final byte[] countKeyMac(Gost28147ParamSet paramSet,
                           Gost28147SecretKey SharableK,
                           byte[] hmac) {
    // Only hmacInts[0] and hmacInts[1] change. Each of the four passes mixes in one unmasked word
    // pair of SharableK and then applies the ConstantMap transform keyed by this key.
    int[] hmacInts = ByteOrder.LittleEndian.bytesToInts(hmac);
    for(int i = 0; i < 4; ++i) {
      hmacInts[0] ^= SharableK.maskedKey.getInt((i << 1) << 2)
        - SharableK.maskedKey.getInt(((i << 1) << 2) + 32);
      hmacInts[1] ^= SharableK.maskedKey.getInt(((i << 1) | 1) << 2)
        - SharableK.maskedKey.getInt(((i << 1) << 2) + 36);
      ConstantMap.transformTwice(hmacInts, paramSet.getExpandedSBoxSafe(), maskedKey);
    }
    // The result is the word hmacInts[0] in little-endian byte order, 4 bytes in all.
    byte[] result = new byte[4];
    result[0] = (byte) hmacInts[0];
    result[1] = (byte) (hmacInts[0] >> 8);
    result[2] = (byte) (hmacInts[0] >> 16);
    result[3] = (byte) (hmacInts[0] >> 24);
    return result;
  }

  final void decrypt(Gost28147ParamSet paramSet, int[] int2) {
    checkDisposed();
    ConstantMap.decrypt(int2, paramSet.getExpandedSBox(), maskedKey);
  }

  @Override
  protected final void disposeInternal() {
    if (maskedKey != null) {
      // All 16 words, masks included, are overwritten with fresh session randomness before
      // freeing, so the old bytes do not linger in native memory if cleaning fails.
      byte[] sessionBuf = new byte[4];
      ViPNetRandom r = ViPNetRandom.getViPNetRandom();
      for (int i = 0; i < 16; ++i) {
        r.nextSessionBytes(sessionBuf);
        int sess = ByteOrder.LittleEndian.bytesToInt(sessionBuf, 0);
        maskedKey.putInt(i << 2, sess);
      }
      clear(maskedKey);
      maskedKey = null;
    }
  }

  /**
   * Diversifies the key with the given initial vector: each of its 8 bytes
   * selects how the key words are combined in one round.
   *
   * @return diversified key
   */
  public final Gost28147SecretKey diversKey(Gost28147ParamSet paramSet, byte[] iv) {
    int[] workBuff = new int[8];
    int[] int2 = new int[2];
    int i, round, value;
    // The method works on a private copy, so this key's buffer is never modified during
    // diversification.
    ByteBuffer masKey = ByteBuffer.allocateDirect(64);
    for(i = 0; i < 16; ++i) masKey.putInt(maskedKey.getInt(i << 2));

    try {
      final int[] expandedSBox = paramSet.getExpandedSBoxSafe();
      for (round = 0; round < 8; ++round) {
        int2[0] = 0;
        int2[1] = 0;
        int k, bit;
        for (i = 0; i < 8; ++i) {
          // Example: iv[round] = 0x05 sets bits 0 and 2, so key words 0 and 2 are summed into
          // int2[0] and the other six into int2[1]. An iv shorter than 8 bytes throws
          // ArrayIndexOutOfBoundsException once round passes its length.
          bit = iv[round] & (1 << i);
          if (bit == 0) {
            int2[1] += masKey.getInt(i << 2);
            int2[1] -= masKey.getInt((i << 2) + 32);
          } else {
            int2[0] += masKey.getInt(i << 2);
            int2[0] -= masKey.getInt((i << 2) + 32);
          }
        }

        for (k = 0; k < 4; ++k) {
          // All four encryptions in a round use the key as it stood at the start of that round,
          // because masKey is rewritten only after this loop.
          ConstantMap.encrypt(int2, expandedSBox, masKey);
          int jk = k << 1;
          value = (masKey.getInt(jk << 2) - masKey.getInt((jk << 2) + 32));
          int2[0] ^= value;
          workBuff[jk] = int2[0];
          ++jk;
          value = (masKey.getInt(jk << 2) - masKey.getInt((jk << 2) + 32));
          int2[1] ^= value;
          workBuff[jk] = int2[1];
        }
        // The new words are stored with zero masks, so the unmask step in the next round gives
        // back workBuff unchanged.
        for (k = 0; k < 8; ++k) {
          masKey.putInt(k << 2, workBuff[k]);
        }
        for (k = 8; k < 16; ++k) {
          masKey.putInt(k << 2, 0);
        }
      }

      // After eight rounds workBuff holds the diversified key, and the new key masks it again with
      // its own random mask.
      byte[] raw = ByteOrder.LittleEndian.intsToBytes(workBuff);

      return new Gost28147SecretKey(raw, random);
    } finally {
      // This runs after the new key has copied raw into its buffer, since the return expression is
      // evaluated before finally.
      Arrays.fill(workBuff, 0);
      Arrays.fill(int2, 0);
      clear(masKey);
    }
  }

  public final void encrypt(Gost28147ParamSet paramSet, int[] int2) {
    checkDisposed();
    ConstantMap.encrypt(int2, paramSet.getExpandedSBoxSafe(), maskedKey);
  }

  @Override
  protected final void finalize() throws Throwable {
    // This covers keys never disposed explicitly; the garbage collector decides when, or whether,
    // finalization runs.
    if (!isDisposed())
      dispose();
    super.finalize();
  }

  public final byte[] getEncryptedCFB(Gost28147ParamSet encryptionParamSet,
                                      Gost28147SecretKey encryptionKey, byte[] iv) {
    return getEncryptedKey(new CfbMode(), encryptionParamSet, encryptionKey, iv);
  }

  final byte[] getEncryptedECB(Gost28147ParamSet encryptionParamSet,
                               Gost28147SecretKey encryptionKey) {
    // An all-zero 8-byte vector passes the length check in getEncryptedKey.
    byte[] iv = new byte[8];
    return getEncryptedKey(new Gost28147CipherECBMode(), encryptionParamSet,
      encryptionKey, iv);
  }

  public final ViPNetRandom getRandom() {
    return random;
  }

  /**
   * Обновляет {@code digest} словами ключа, сложенными по XOR с {@code pad}.
   */
  public final void hmac(BlockDigestSpi digest, int pad) {
    // Only these three digest classes are accepted, and anything else is rejected before the key
    // is touched.
    boolean stuff = (digest instanceof GostR341194CryptoProDigestSpi) || (digest instanceof GostR341112v256Spi) || (digest instanceof GostR341112v512Spi);
    if (!stuff) {
      throw new IllegalArgumentException("Unsupported digest:" + digest);
    }
    checkDisposed();
    // The reset discards any earlier input, so the digest starts with the 32 padded key bytes.
    digest.engineReset();
    int i, value1;
    byte[] bytes = new byte[4];
    for (i = 0; i < 8; ++i) {
      value1 = maskedKey.getInt(i << 2);
      value1 -= maskedKey.getInt((i << 2) + 32);
      // Because pad spans a whole word, each byte of the key word is XORed with the matching pad
      // byte; with pad 0x36363636 every key byte is XORed with 0x36.
      value1 ^= pad;

      // Each word is emitted little-endian, word 0 first, giving 32 bytes in all.
      ByteOrder.LittleEndian.intToBytes(value1, bytes , 0);
      digest.engineUpdate(bytes, 0, bytes.length);
    }
    Arrays.fill(bytes, (byte) 0);
    digest.engineClearBuffer();
  }

  public final void mac(Gost28147ParamSet paramSet, int[] int2) {
    checkDisposed();
    ConstantMap.transformTwice(int2, paramSet.getExpandedSBoxSafe(), maskedKey);
  }

  final Gost28147SecretKey mesh(Gost28147ParamSet paramSet) {
    checkDisposed();
    byte[] result = new byte[32];
    int[] workBuff = new int[2];
    try {
      final int[] expandedSBox = paramSet.getExpandedSBoxSafe();
      // newK steps through 0, 2, 4 and 6. Each step decrypts one constant pair and writes its 8
      // bytes at offset newK × 4.
      for (int newK = 0; newK < 8; newK += 2) {
        workBuff[0] = Gost28147_89_CryptoPro_KeyMeshing_С[newK];
        workBuff[1] = Gost28147_89_CryptoPro_KeyMeshing_С[newK + 1];
        ConstantMap.decrypt(workBuff, expandedSBox, maskedKey);
        ByteOrder.LittleEndian.intToBytes(workBuff[0], result, newK << 2);
        ByteOrder.LittleEndian.intToBytes(workBuff[1], result, (newK << 2) + 4);
      }
      // The constructor masks the 32 raw bytes before the finally block wipes result.
      return new Gost28147SecretKey(result, random);
    } finally {
      Arrays.fill(result, (byte) 0);
      Arrays.fill(workBuff, 0);
    }
  }
}
