package ru.meldator.crypto.gost28147;

import java.security.InvalidKeyException;
import java.security.Key;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.ShortBufferException;

import ru.meldator.annotations.ExcludeObfuscation;
import ru.meldator.common.util.ByteOrder;
import ru.meldator.common.util.Hex;

@ExcludeObfuscation
final class Gost28147CipherECBMode extends BufferedCipherMode {
  /**
   * 4 * 1024 * 1024 = 4194304 bytes, which is 524288 blocks of 8 bytes.
   */
  private static final long MAX_EBC_DATA_SIZE = 4 * 1024 * 1024;
  /**
   * Running byte total over the life of this instance. No code in this class ever resets it.
   */
  private long processed;

  /**
   * Decrypts a 64-bit block in place and counts the processed data.
   *
   * @param block the buffer to transform.
   */
  protected final void decryptBlock(int[] block) {
    key.decrypt(paramSet, block);
    // The check runs after the transform, so the block that crosses the limit has already been
    // changed in place when the exception is thrown.
    processed += 8;
    if (processed > MAX_EBC_DATA_SIZE) {
      throw new IllegalStateException("It is forbidden to decrypt data of more than 4 Mb");
    }
  }

  /**
   * Encrypts a 64-bit block in place and counts the processed data.
   *
   * @param block the buffer to transform.
   */
  protected final void encryptBlock(int[] block) {
    key.encrypt(paramSet, block);
    processed += 8;
    if (processed > MAX_EBC_DATA_SIZE) {
      throw new IllegalStateException("It is forbidden to encrypt data of more than 4 Mb");
    }
  }

  protected final String getName() {
    return "ECB";
  }

  protected final boolean isIVRequired(int opmode) {
    // Only wrapping needs an IV, because wrap takes its UKM from it. Unwrap reads the UKM from the
    // wrapped bytes instead.
    return opmode == Cipher.WRAP_MODE;
  }


  protected final boolean isWrappingSupported() {
    return true;
  }

  // Unwrap a previously wrapped key.
  // wrappedKey - the key to be unwrapped.
  // wrappedKeyAlgorithm - the algorithm associated with the wrapped key.
  // wrappedKeyType - the type of the wrapped key. This is one of SECRET_KEY, PRIVATE_KEY, or PUBLIC_KEY.
  // Throws:
  // InvalidKeyException - if wrappedKey does not represent a wrapped key of type wrappedKeyType for the unwrapping key.
  protected final Key unwrap(byte[] wrappedKey, String wrappedKeyAlgorithm, int wrappedKeyType) throws InvalidKeyException {
    if (wrappedKeyType != Cipher.SECRET_KEY) {
      throw new InvalidKeyException("Wrong wrappedKeyType! Only SECRET_KEY type is supported");
    }

    // Wrapped layout is UKM (8 bytes), then encrypted key (32), then MAC (4), for 44 bytes in
    // total.
    if (wrappedKey.length != 8 + 32 + 4) {
      throw new InvalidKeyException("wrong wrappedKey size");
    }

    final byte[] ukm = new byte[8];
    System.arraycopy(wrappedKey, 0, ukm, 0, 8);

    final byte[] encryptedKey = new byte[32];
    System.arraycopy(wrappedKey, 8, encryptedKey, 0, 32);

    final byte[] mac = new byte[4];
    System.arraycopy(wrappedKey, 8 + 32, mac, 0, 4);

    final Gost28147SecretKey kek = diverseKey(ukm);

    final Gost28147CipherECBMode cipher = new Gost28147CipherECBMode();
    // ECB decryption never reads the IV, so this zero value does not affect the result.
    cipher.init(Cipher.DECRYPT_MODE, paramSet, kek, new byte[8]);

    final Gost28147SecretKey k;
    try {
      final byte[] baKey = new byte[32];
      cipher.decryptFinal(encryptedKey, 0, encryptedKey.length, baKey, 0);
      try {
        k = new Gost28147SecretKey(baKey, key.getRandom());
      } finally {
        // The plain key bytes are zeroed once the key object exists, and also if its construction
        // throws.
        Arrays.fill(baKey, (byte) 0);
      }
    } catch (BadPaddingException e) {
      throw new InvalidKeyException("Encrypted key size should be 32");
    } catch (IllegalBlockSizeException e) {
      throw new InvalidKeyException("Encrypted key size should be 32");
    } catch (ShortBufferException e) {
      throw new InvalidKeyException("Encrypted key size should be 32");
    }
    // The MAC is recomputed with the same KEK and UKM that wrap uses. A wrong unwrapping key or
    // altered wrapped bytes fail here.
    final byte[] computedMac = kek.countKeyMac(paramSet, k, ukm);
    if (!Arrays.equals(computedMac, mac)) {
      throw new InvalidKeyException(String.format("Wrong mac! Expected: %s, but was: %s", Hex.encode(mac, 1), Hex.encode(computedMac, 1)));
    }

    return k;
  }

  protected final byte[] wrap(Key keyToWrap) {
    final byte[] ukm = new byte[8];
    // The UKM is the IV written back as two little-endian ints, so it equals the 8 bytes passed to
    // init.
    ByteOrder.LittleEndian.intToBytes(iv[0], ukm, 0);
    ByteOrder.LittleEndian.intToBytes(iv[1], ukm, 4);

    final Gost28147SecretKey kek = diverseKey(ukm);
    // Only Gost28147SecretKey is accepted. Any other Key type raises ClassCastException.
    final Gost28147SecretKey k = (Gost28147SecretKey) keyToWrap;

    final byte[] encryptedECB = k.getEncryptedECB(paramSet, kek);
    final byte[] mac = kek.countKeyMac(paramSet, k, ukm);

    final byte[] wrappedKey = new byte[encryptedECB.length + ukm.length + mac.length];
    System.arraycopy(ukm, 0, wrappedKey, 0, 8);
    System.arraycopy(encryptedECB, 0, wrappedKey, 8, encryptedECB.length);
    System.arraycopy(mac, 0, wrappedKey, 8 + encryptedECB.length, mac.length);


    return wrappedKey;

  }
}
