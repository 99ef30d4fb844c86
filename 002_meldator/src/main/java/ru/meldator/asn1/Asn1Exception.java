package ru.meldator.asn1;

import java.io.IOException;

import ru.meldator.annotations.ExcludeObfuscation;

/**
 * The base class for exception used for notifying about the errors that may occur during
 * processing of the ASN.1 representation.
 */
@ExcludeObfuscation
public class Asn1Exception extends IOException {

  /**
   * Extends IOException, so ASN.1 format errors pass through the same throws clauses as stream
   * failures.
   */
  public Asn1Exception() {
  }

  public Asn1Exception(String message) {
    super(message);
  }

  public Asn1Exception(String message, Throwable cause) {
    super(message, cause);
  }

  public Asn1Exception(Throwable cause) {
    super(cause);
  }
}
