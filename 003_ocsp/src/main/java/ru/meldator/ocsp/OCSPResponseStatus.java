/*
 * Maps numeric OCSP response status codes to constants.
 */
package ru.meldator.ocsp;

public enum OCSPResponseStatus {

  SUCCESSFUL(0x00),
  MALFORMED_REQUEST(0x01),
  INTERNAL_ERROR(0x02),
  TRY_LATER(0x03),
  SIG_REQUIRED(0x05),
  UNAUTHORIZED(0x06);

  private final int code;

  private OCSPResponseStatus(int code) {
    this.code = code;
  }

  /**
   * fromCode is a linear scan. No constant has code 4, so fromCode(4), like any unlisted value,
   * throws.
   */
  public static OCSPResponseStatus fromCode(int code) {
    for (OCSPResponseStatus status : OCSPResponseStatus.values())
      if (status.code == code) return status;

    throw new IllegalArgumentException(String.format(
        "unknown OCSPResponseStatus code: %s", code));
  }
}
