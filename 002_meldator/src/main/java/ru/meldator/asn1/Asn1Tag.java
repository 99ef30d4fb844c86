package ru.meldator.asn1;

import ru.meldator.annotations.ExcludeObfuscation;

/**
 * Represents the tag according to the rules of ASN.1 DER encoding.
 */
@ExcludeObfuscation
public final class Asn1Tag {

  /**
   * The maximum value supported by the implementation of the ASN.1 DER decoding for a tag number.
   */
  public static final int MAX_NUMBER = 2097151; // 2^(3 * 7) - 1

  private final Type type;
  private final Encoding encoding;
  private final int number;

  /**
   * Numbers outside 0..MAX_NUMBER are rejected here, so getEncoded never reaches its
   * AssertionError branch.
   */
  public Asn1Tag(Type type, Encoding encoding, int number) {
    if (type == null) {
      throw new IllegalArgumentException("{type} is null");
    } else if (encoding == null) {
      throw new IllegalArgumentException("{encoding} is null");
    } else if (number < 0) {
      throw new IllegalArgumentException("{number} is negative");
    } else if (number > MAX_NUMBER) {
      throw new IllegalArgumentException("{number} is greater than the maximum supported value");
    }

    this.type = type;
    this.encoding = encoding;
    this.number = number;
  }

  /**
   * Return a byte array containing a DER encoding for the tag.
   *
   * @param type the type (must be not {@code null}).
   * @param encoding the encoding (must be not {@code null});
   * @param number the number (must be not negative and not greater than {@link #MAX_NUMBER}).
   * @return the DER encoding for the tag.
   * @throws IllegalArgumentException if one of the arguments will be {@code null} or if the number
   * specifies a negative value or greater than {@link #MAX_NUMBER}.
   */
  public static byte[] getEncoded(Type type, Encoding encoding, int number) {
    if (type == null) {
      throw new IllegalArgumentException("{type} is null");
    } else if (encoding == null) {
      throw new IllegalArgumentException("{encoding} is null");
    } else if (number < 0) {
      throw new IllegalArgumentException("{number} is negative");
    } else if (number > MAX_NUMBER) {
      throw new IllegalArgumentException("{number} is greater than the maximum supported value");
    }
    return internalGetEncoded(type, encoding, number);
  }

  /**
   * Numbers 0..30 pack class, encoding and number into one octet. From 31 upward, 0x1f is followed
   * by base-128 digits, with the high bit set on every digit but the last. Example: CONTEXT,
   * CONSTRUCTED, 200 gives 0xbf 0x81 0x48, since 200 = 1 * 128 + 72.
   */
  @SuppressWarnings({"NumericCastThatLosesPrecision", "MagicNumber"})
  private static byte[] internalGetEncoded(Type type, Encoding encoding, int number) {
    byte[] encoded;
    if (number < 31) {
      encoded = new byte[] {(byte) (type.mask | encoding.mask | number)};
    } else if (number < 128) {
      // No leading zero digit is ever written, matching the check in TlvInputStream.readTag.
      encoded = new byte[] {(byte) (type.mask | encoding.mask | 0x1f), (byte) (number)};
    } else if (number < 16384) {
      encoded = new byte[] {(byte) (type.mask | encoding.mask | 0x1f),
          (byte) ((number >> 7) & 0x7f | 0x80), (byte) (number & 0x7f)};
    } else if (number < 2097152) {
      encoded = new byte[] {(byte) (type.mask | encoding.mask | 0x1f),
          (byte) ((number >> 14) & 0x7f | 0x80), (byte) ((number >> 7) & 0x7f | 0x80),
          (byte) (number & 0x7f)};
    } else {
      throw new AssertionError(number); // impossible number value
    }
    return encoded;
  }

  /**
   * Returns a new {@code Tag} with the same type and number but with the
   * {@linkplain Encoding#CONSTRUCTED constructed} encoding.
   *
   * @return a new {@code Tag} instance or this instance if it has the constructed encoding.
   */
  public final Asn1Tag asConstructed() {
    // Returning this is possible because instances are immutable.
    return Encoding.CONSTRUCTED.equals(encoding) ? this
        : new Asn1Tag(type, Encoding.CONSTRUCTED, number);
  }

  /**
   * Enum constants are compared by identity, consistent with the fields used in hashCode.
   */
  @Override
  public final boolean equals(Object o) {
    boolean result = false;
    if (this == o) {
      result = true;
    } else if (o instanceof Asn1Tag) {
      final Asn1Tag that = (Asn1Tag) o;
      result = type == that.type && encoding == that.encoding && number == that.number;
    }
    return result;
  }

  /**
   * Return a byte array containing a DER encoding for the tag.
   *
   * @return the DER encoding for the tag.
   */
  public final byte[] getEncoded() {
    return internalGetEncoded(type, encoding, number);
  }

  /**
   * Identifies the encoding method used to encode the value of this tag.
   * <p> Possible values: {@link Encoding#PRIMITIVE PRIMITIVE}, {@link Encoding#CONSTRUCTED
   * CONSTRUCTED}.
   *
   * @return the encoding method used to encode the value.
   */
  public final Encoding getEncoding() {
    return encoding;
  }

  /**
   * Tag's number <br> Value space: nonnegative integer values not greater than
   * {@link #MAX_NUMBER}.
   *
   * @return the tag's number.
   */
  public final int getNumber() {
    return number;
  }

  /**
   * Identifies the overall tag class.
   * <p> Possible values: {@link Type#UNIVERSAL UNIVERSAL}, {@link Type#APPLICATION APPLICATION},
   * {@link Type#CONTEXT CONTEXT}, {@link Type#PRIVATE PRIVATE}.
   *
   * @return the tag type.
   */
  public final Type getType() {
    return type;
  }

  @Override
  public final int hashCode() {
    int ret = 17;
    ret = ret * 37 + type.hashCode();
    ret = ret * 37 + encoding.hashCode();
    ret = ret * 37 + number;
    return ret;
  }

  @Override
  public final String toString() {
    final StringBuilder tag = new StringBuilder();
    tag.append('[').append(type).append(' ').append(number).append(' ').append(encoding).append(']');
    return tag.toString();
  }

  /**
   * Identifies the encoding method used to encode the value of tag.
   */
  @ExcludeObfuscation
  public enum Encoding {

    /**
     * Tag value does not depend on other values.
     */
    PRIMITIVE(0x00),

    /**
     * Tag value depends on other values.
     */
    CONSTRUCTED(0x20);

    /** mask */
    final int mask;

    /**
     * mask is the constructed bit (0x20) of the identifier octet. TlvInputStream maps that bit
     * back by ordinal, so PRIMITIVE must stay declared first.
     */
    Encoding(int bit) {
      mask = bit;
    }
  }

  /**
   * Identifies the overall tag class.
   */
  @ExcludeObfuscation
  public enum Type {

    /**
     * Tags assigned by ISO.
     */
    UNIVERSAL(0x00),

    /**
     * Types whose meaning is relevant only in a certain application.
     */
    APPLICATION(0x40),

    /**
     * Tag meaning depends on the context.
     */
    CONTEXT(0x80),

    /**
     * Types whose meanings are relevant only to a certain private application.
     */
    PRIVATE(0xc0);

    /** mask */
    final int mask;

    /**
     * mask holds the two class bits (0xc0) of the identifier octet. TlvInputStream maps them back
     * by ordinal, so the declaration order must follow the ascending mask values.
     */
    Type(int bit) {
      mask = bit;
    }
  }
}
