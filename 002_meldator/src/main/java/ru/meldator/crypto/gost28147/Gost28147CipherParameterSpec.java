package ru.meldator.crypto.gost28147;

import java.security.spec.AlgorithmParameterSpec;

import ru.meldator.annotations.ExcludeObfuscation;
import ru.meldator.oid.ObjectIdentifier;

/**
 * Immutable. The parameter set is required, and the IV is copied on the way in and on the way out.
 */
@ExcludeObfuscation
public final class Gost28147CipherParameterSpec implements AlgorithmParameterSpec {
  private final Gost28147ParamSet paramSet;
  private final byte[] iv;


  /**
   *  Creates a Gost28147CipherParameterSpec instance.
   *
   * @param paramSet - параметры алгоритма шифрования.
   */
  public Gost28147CipherParameterSpec(Gost28147ParamSet paramSet) {
    this(paramSet, null);
  }

  /**
   *  Creates a Gost28147CipherParameterSpec instance.
   *
   * @param paramSet - параметры алгоритма шифрования.
   * @param iv - Вектор инициализации. Если не null, то должен содержать 8 байт.
   */
  public Gost28147CipherParameterSpec(Gost28147ParamSet paramSet, byte[] iv) {
    if (paramSet == null) {
      throw new IllegalArgumentException("{paramSet} is null");
    }
    this.paramSet = paramSet;
    // A null IV stays null. The ASN.1 encoder writes eight zero bytes in its place.
    if (iv != null) {
      if (iv.length != 8) {
        throw new IllegalArgumentException("The length of {iv} array should be 8 bytes");
      }
      // A copy is stored so later changes to the caller's array do not alter this spec.
      this.iv = iv.clone();
    } else {
      this.iv = null;
    }
  }

  /**
   * Creates a Gost28147CipherParameterSpec instance.
   *
   * @param oid - уникальный идентификатор параметров алгоритма шифрования.
   */
  public Gost28147CipherParameterSpec(ObjectIdentifier oid) {
    this(oid, null);
  }

  /**
   * Creates a Gost28147CipherParameterSpec instance.
   *
   * @param oid - уникальный идентификатор параметров алгоритма шифрования.
   * @param iv - Вектор инициализации. Если не null, то должен содержать 8 байт.
   */
  public Gost28147CipherParameterSpec(ObjectIdentifier oid, byte[] iv) {
    if (oid == null) {
      throw new IllegalArgumentException("{oid} is null");
    }
    this.paramSet = Gost28147ParamSet.valueOf(oid);
    if (iv != null) {
      if (iv.length != 8) {
        throw new IllegalArgumentException("The length of {iv} array should be 8 bytes");
      }
      this.iv = iv.clone();
    } else {
      this.iv = null;
    }
  }

  /**
   * Возвращает IV, заданный при создании параметров.
   * @return клонированный инициализационный вектор или null.
   */
  public final byte[] getIV() {
    // A fresh copy is returned on every call, so callers may modify it freely.
    return iv != null ? iv.clone() : null;
  }

  /**
   * Возвращает параметры алгоритма шифрования, заданные при создании.
   * @return параметры алгоритма шифрования.
   */
  public final Gost28147ParamSet getParamSet() {
    return paramSet;
  }
}
