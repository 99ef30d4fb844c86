/*
 * Holds named parameter sets for the GOST 28147-89 block cipher, each pairing a 64-byte
 * substitution table with a key-meshing OID. Every predefined set is built and registered in one
 * shared static registry during class initialization, and the static lookups read that registry by
 * OID. The constructor copies the table and precomputes an expanded form with
 * ConstantMap.buildTables. Gost28147SecretKey passes that expanded form to ConstantMap for
 * encryption, MAC, diversification and key meshing. Equality and hashing cover every field, so two
 * sets with the same name, OID, table and meshing compare equal.
 */
package ru.meldator.crypto.gost28147;

import java.util.Arrays;

import ru.meldator.annotations.ExcludeObfuscation;
import ru.meldator.common.util.ConstantMap;
import ru.meldator.crypto.ViPNetParamSet;
import ru.meldator.oid.GOSTObjectIdentifiers;
import ru.meldator.oid.ObjectIdentifier;
import ru.meldator.oid.TK26ObjectIdentifiers;

/**
 * Параметры алгоритма ГОСТ 28147-89: таблица замен SBox и метод смены ключа.
 */
@ExcludeObfuscation
public final class Gost28147ParamSet extends ViPNetParamSet {
  /**
   * This field must stay above the constants, because static fields initialize in textual order.
   * Moved below them, the register calls would run on a null registry.
   */
  private static final ParamSetRegistry<Gost28147ParamSet> values = new ParamSetRegistry<Gost28147ParamSet>(Gost28147ParamSet.class);

  /**
   * Each constant is created and registered in one expression. Test is the only predefined set
   * given the no-meshing OID; all the others share the same key-meshing OID.
   */
  public static final Gost28147ParamSet Test = values.register(new Gost28147ParamSet(
      "id-Gost28147-89-TestParamSet",
      GOSTObjectIdentifiers.id_Gost28147_89_TestParamSet,
      new byte[] {
          76, -34, 56, -100, 41, -119, -17, -74, -1, -21, 86, -59, 94, -62, -101, 2,
          -104, 117, 97, 59, 17, 63, -119, 96, 3, -105, 12, 121, -118, -95, -43, 93,
          -30, 16, -83, 67, 55, 93, -77, -114, -76, 44, 119, -25, -51, 70, -54, -6,
          -42, 106, 32, 31, 112, -12, 30, -92, -85, 3, -14, 33, 101, -72, 68, -40
      },
      GOSTObjectIdentifiers.id_Gost28147_89_None_KeyMeshing));
  public static final Gost28147ParamSet CryptoPro_A = values.register(new Gost28147ParamSet(
      "id-Gost28147-89-CryptoPro-A-ParamSet",
      GOSTObjectIdentifiers.id_Gost28147_89_CryptoPro_A_ParamSet,
      new byte[] {
          -109, -18, -77, 27, 103, 71, 90, -38, 62, 106, 29, 47, 41, 44, -100, -107,
          -120, -67, -127, 112, -70, 49, -46, -84, 31, -45, -16, 110, 112, -119, 11, 8,
          -91, -64, -25, -122, 66, -14, 69, -62, -26, 91, 41, 67, -4, -92, 52, 89,
          -53, 15, -56, -15, 4, 120, 127, 55, -35, 21, -82, -67, 81, -106, 102, -28
      },
      GOSTObjectIdentifiers.id_Gost28147_89_CryptoPro_KeyMeshing));
  public static final Gost28147ParamSet CryptoPro_B = values.register(new Gost28147ParamSet(
      "id-Gost28147-89-CryptoPro-B-ParamSet",
      GOSTObjectIdentifiers.id_Gost28147_89_CryptoPro_B_ParamSet,
      new byte[] {
          -128, -25, 40, 80, 65, -59, 115, 36, -78, 0, -62, -85, 26, -83, -10, -66,
          52, -101, -108, -104, 93, 38, 93, 19, 5, -47, -82, -57, -100, -78, -69, 49,
          41, 115, 28, 122, -25, 90, 65, 66, -93, -116, 7, -39, -49, -1, -33, 6,
          -37, 52, 106, 111, 104, 110, -128, -3, 118, 25, -23, -123, -2, 72, 53, -20
      },
      GOSTObjectIdentifiers.id_Gost28147_89_CryptoPro_KeyMeshing));
  public static final Gost28147ParamSet CryptoPro_C = values.register(new Gost28147ParamSet(
      "id-Gost28147-89-CryptoPro-C-ParamSet",
      GOSTObjectIdentifiers.id_Gost28147_89_CryptoPro_C_ParamSet,
      new byte[] {
          16, -125, -116, -89, -79, 38, -39, -108, -57, 80, -69, 96, 45, 1, 1, -123,
          -101, 69, 72, -38, -44, -99, 94, -30, 5, -6, 18, 47, -14, -88, 36, 14,
          72, 59, -105, -4, 94, 114, 51, 54, -113, -55, -58, 81, -20, -41, -27, -69,
          -87, 110, 106, 77, 122, -17, -16, 25, 102, 28, -81, -61, 51, -76, 125, 120
      },
      GOSTObjectIdentifiers.id_Gost28147_89_CryptoPro_KeyMeshing));
  public static final Gost28147ParamSet CryptoPro_D = values.register(new Gost28147ParamSet(
      "id-Gost28147-89-CryptoPro-D-ParamSet",
      GOSTObjectIdentifiers.id_Gost28147_89_CryptoPro_D_ParamSet,
      new byte[] {
          -5, 17, 8, 49, -58, -59, -64, 10, 35, -66, -113, 102, -92, 12, -109, -8,
          108, -6, -46, 31, 79, -25, 37, -21, 94, 96, -82, -112, 2, 93, -69, 36,
          119, -90, 113, -36, -99, -46, 58, -125, -24, 75, 100, -59, -48, -124, 87, 73,
          21, -103, 76, -73, -70, 51, -23, -83, -119, 127, -3, 82, 49, 40, 22, 126
      },
      GOSTObjectIdentifiers.id_Gost28147_89_CryptoPro_KeyMeshing));
  public static final Gost28147ParamSet TC26_Z  = values.register(new Gost28147ParamSet(
      "id-tc26-gost-28147-param-Z",
      TK26ObjectIdentifiers.id_tc26_gost_28147_param_Z,
      new byte[] {
          -58, -68, 117, -127, 72, 56, -3, -25, 98, 82, 95, 46, 35, -127, -90, 93,
          -87, 45, -119, 96, 90, -12, 18, -107, -75, -81, 108, 24, -100, -42, -38, -61,
          -31, -25, 11, -12, -114, 16, -105, 79, -44, 122, 56, -70, 119, 69, -31, 6,
          11, -61, -76, -39, 61, -98, 67, -84, -16, 105, 46, 59, 31, 11, -64, 114
      },
      GOSTObjectIdentifiers.id_Gost28147_89_CryptoPro_KeyMeshing));

  /**
   * This is a private copy of the 64-byte table and is never handed out directly; getSBox returns
   * a clone.
   */
  private final byte[] sBox;
  /**
   * This OID selects the key-meshing method, and isCryptoProMeshing tests it.
   */
  private final ObjectIdentifier meshing;
  /**
   * These lookup tables are derived from sBox once, in the constructor, so cipher calls need no
   * per-call table setup.
   */
  private final int[] expandedSBox;

  /**
   * @param name       имя. {@code null} недопустимо
   * @param identifier идентификатор. {@code null} недопустимо
   * @param sBox       таблица замен длиной 64 байта. {@code null} недопустимо
   * @param meshing    идентификатор метода смены ключа. {@code null} недопустимо
   */
  public Gost28147ParamSet(String name, ObjectIdentifier identifier,
                           byte[] sBox, ObjectIdentifier meshing) {
    super(name, identifier);
    // Exactly 64 bytes are required, so a 63- or 65-byte table is rejected here before any
    // expansion.
    if (sBox == null || sBox.length != 64) {
      throw new IllegalArgumentException("{sBox} is null or its length is not 64");
    }
    if (meshing == null) {
      throw new IllegalArgumentException("{meshing} is null");
    }

    // Cloning stops a caller who later edits its array from changing this set's table or making it
    // drift from expandedSBox.
    this.sBox = sBox.clone();
    this.meshing = meshing;
    // The tables are built from the cloned copy, so they always match the stored sBox.
    this.expandedSBox = ConstantMap.buildTables(this.sBox);
  }

  /**
   * Возвращает параметры с заданным OID.
   *
   * @param oid OID
   */
  public static Gost28147ParamSet tryValueOf(ObjectIdentifier oid) {
    // Only the registry is searched, so a set built with the public constructor but never
    // registered is not found here.
    return values.get(oid);
  }

  public static Gost28147ParamSet valueOf(ObjectIdentifier oid) {
    return values.get(oid);
  }

  /**
   * Returns the registry's contents, which include every constant registered above.
   */
  public static Gost28147ParamSet[] values() {
    return values.values();
  }

  @Override
  public final boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }

    if (!(obj instanceof Gost28147ParamSet)) {
      return false;
    }

    Gost28147ParamSet that = (Gost28147ParamSet) obj;
    // Arrays.equals compares contents, so separate instances with equal tables still match;
    // expandedSBox is compared as well, even though it is derived from sBox.
    return this.name.equals(that.name)
        && this.identifier.equals(that.identifier)
        && Arrays.equals(this.sBox, that.sBox)
        && Arrays.equals(this.expandedSBox, that.expandedSBox)
        && this.meshing.equals(that.meshing);
  }

  /**
   * Возвращает копию развёрнутой таблицы замен.
   */
  public final int[] getExpandedSBox() {
    // The copy keeps callers from altering the tables that every key using this set reads.
    return expandedSBox.clone();
  }

  /**
   * Возвращает внутренний массив развёрнутой таблицы замен без копирования.
   * Изменять возвращённый массив нельзя.
   *
   * @return замены для шифра ГОСТ 28147-89
   */
  final int[] getExpandedSBoxSafe() {
    // This accessor is package-private to avoid a copy on each block operation; Gost28147SecretKey
    // uses it in encrypt, mac, mesh and diversKey.
    return expandedSBox;
  }

  public final ObjectIdentifier getMeshing() {
    return meshing;
  }

  /**
   * The returned copy can be edited without reaching the stored table.
   */
  public final byte[] getSBox() {
    return sBox.clone();
  }

  @Override
  public final int hashCode() {
    // 629 is 17 × 37, a seed-and-multiplier pattern in which each field is folded in as hash * 37
    // + field and int overflow wraps. It uses the same fields as equals, so equal sets get equal
    // hashes.
    int hash = name.hashCode() + 629;
    hash = hash * 37 + identifier.hashCode();
    hash = hash * 37 + Arrays.hashCode(sBox);
    hash = hash * 37 + Arrays.hashCode(expandedSBox);
    hash = hash * 37 + meshing.hashCode();
    return hash;
  }

  /**
   * @return {@code true}, если задано {@code id-Gost28147-89-CryptoPro-KeyMeshing}, иначе
   *         {@code false}.
   */
  public final boolean isCryptoProMeshing() {
    // equals is called on the constant OID, so the result is false for any other meshing OID,
    // including the no-meshing one used by Test.
    return GOSTObjectIdentifiers.id_Gost28147_89_CryptoPro_KeyMeshing.equals(meshing);
  }
}
