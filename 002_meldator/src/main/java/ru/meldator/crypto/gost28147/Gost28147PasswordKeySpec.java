/*
 * Turns a password into 64 bytes of key material for the superclass spec. Character passwords are
 * first encoded strictly as Windows-1251, while byte passwords go straight to prepare. prepare
 * hashes the bytes with the GOST R 34.11-94 digest, feeds the password again followed by that
 * first result, and concatenates the two digests.
 */
package ru.meldator.crypto.gost28147;

import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CodingErrorAction;
import java.util.Arrays;

import ru.meldator.annotations.ExcludeObfuscation;
import ru.meldator.crypto.gost3411.GostR341194CryptoProDigestSpi;

@ExcludeObfuscation
public class Gost28147PasswordKeySpec extends Gost28147SecretKeySpec {
  public Gost28147PasswordKeySpec(byte[] password) {
    super(prepare(password));
  }

  public Gost28147PasswordKeySpec(char[] password) {
    this(getPasswordBytes(password));
  }

  private static byte[] getPasswordBytes(char[] password) {
    if (password == null) {
      throw new IllegalArgumentException("{password} is null");
    }
    // REPORT makes any character without a Windows-1251 mapping raise an exception instead of
    // being replaced silently. Otherwise two different passwords could collapse to the same bytes.
    CharsetEncoder charsetEncoder = Charset.forName("Windows-1251").newEncoder()
        .onMalformedInput(CodingErrorAction.REPORT)
        .onUnmappableCharacter(CodingErrorAction.REPORT);
    byte[] passwordBytes;
    try {
      passwordBytes = charsetEncoder.encode(CharBuffer.wrap(password)).array();
    } catch (CharacterCodingException e) {
      throw new IllegalArgumentException("{password} contains characters" +
          " which can not be encoded in Windows-1251", e);
    }
    return passwordBytes;
  }

  private static byte[] prepare(byte[] password) {
    if (password == null) {
      throw new IllegalArgumentException("{password} is null");
    }

    GostR341194CryptoProDigestSpi digest = new GostR341194CryptoProDigestSpi();
    digest.engineUpdate(password, 0, password.length);
    byte[] digest1 = digest.engineDigest();
    // The second pass feeds the password and then digest1, so digest2 depends on both.
    digest.engineUpdate(password, 0, password.length);
    digest.engineUpdate(digest1, 0, digest1.length);
    byte[] digest2 = digest.engineDigest();

    // The 64-byte result holds digest1 followed by digest2, so each digest is expected to fill 32
    // bytes.
    byte[] result = new byte[64];
    System.arraycopy(digest1, 0, result, 0, digest1.length);
    System.arraycopy(digest2, 0, result, digest1.length, digest2.length);

    // The intermediate digests are wiped once they are copied, leaving result as the only output.
    Arrays.fill(digest1, (byte) 0);
    Arrays.fill(digest2, (byte) 0);
    return result;
  }
}
