package ru.meldator.crypto.gost28147;

import java.util.Arrays;

import ru.meldator.annotations.ExcludeObfuscation;
import ru.meldator.common.util.Gost28147Core;
import ru.meldator.crypto.ViPNetParamSet;
import ru.meldator.oid.GOSTObjectIdentifiers;
import ru.meldator.oid.ObjectIdentifier;
import ru.meldator.oid.TK26ObjectIdentifiers;

/**
 * Параметры алгоритма ГОСТ 28147-89: таблица замен SBox и метод смены ключа.
 */
@ExcludeObfuscation
public final class Gost28147ParamSet extends ViPNetParamSet {
  private static final ParamSetRegistry<Gost28147ParamSet> values = new ParamSetRegistry<Gost28147ParamSet>(Gost28147ParamSet.class);

  public static final Gost28147ParamSet Test = values.register(new Gost28147ParamSet(
      "id-Gost28147-89-TestParamSet",
      GOSTObjectIdentifiers.id_Gost28147_89_TestParamSet,
      new byte[] {},
      GOSTObjectIdentifiers.id_Gost28147_89_None_KeyMeshing));
  public static final Gost28147ParamSet CryptoPro_A = values.register(new Gost28147ParamSet(
      "id-Gost28147-89-CryptoPro-A-ParamSet",
      GOSTObjectIdentifiers.id_Gost28147_89_CryptoPro_A_ParamSet,
      new byte[] {},
      GOSTObjectIdentifiers.id_Gost28147_89_CryptoPro_KeyMeshing));
  public static final Gost28147ParamSet CryptoPro_B = values.register(new Gost28147ParamSet(
      "id-Gost28147-89-CryptoPro-B-ParamSet",
      GOSTObjectIdentifiers.id_Gost28147_89_CryptoPro_B_ParamSet,
      new byte[] {},
      GOSTObjectIdentifiers.id_Gost28147_89_CryptoPro_KeyMeshing));
  public static final Gost28147ParamSet CryptoPro_C = values.register(new Gost28147ParamSet(
      "id-Gost28147-89-CryptoPro-C-ParamSet",
      GOSTObjectIdentifiers.id_Gost28147_89_CryptoPro_C_ParamSet,
      new byte[] {},
      GOSTObjectIdentifiers.id_Gost28147_89_CryptoPro_KeyMeshing));
  public static final Gost28147ParamSet CryptoPro_D = values.register(new Gost28147ParamSet(
      "id-Gost28147-89-CryptoPro-D-ParamSet",
      GOSTObjectIdentifiers.id_Gost28147_89_CryptoPro_D_ParamSet,
      new byte[] {},
      GOSTObjectIdentifiers.id_Gost28147_89_CryptoPro_KeyMeshing));
  public static final Gost28147ParamSet TC26_Z  = values.register(new Gost28147ParamSet(
      "id-tc26-gost-28147-param-Z",
      TK26ObjectIdentifiers.id_tc26_gost_28147_param_Z,
      new byte[] {},
      GOSTObjectIdentifiers.id_Gost28147_89_CryptoPro_KeyMeshing));

  private final byte[] sBox;
  private final ObjectIdentifier meshing;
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
    if (sBox == null || sBox.length != 64) {
      throw new IllegalArgumentException("{sBox} is null or its length is not 64");
    }
    if (meshing == null) {
      throw new IllegalArgumentException("{meshing} is null");
    }

    this.sBox = sBox.clone();
    this.meshing = meshing;
    this.expandedSBox = Gost28147Core.buildTables(this.sBox);
  }

  /**
   * Возвращает параметры с заданным OID.
   *
   * @param oid OID
   */
  public static Gost28147ParamSet tryValueOf(ObjectIdentifier oid) {
    return values.tryGet(oid);
  }

  public static Gost28147ParamSet valueOf(ObjectIdentifier oid) {
    return values.get(oid);
  }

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
    return expandedSBox.clone();
  }

  /**
   * Возвращает внутренний массив развёрнутой таблицы замен без копирования.
   * Изменять возвращённый массив нельзя.
   *
   * @return замены для шифра ГОСТ 28147-89
   */
  final int[] getExpandedSBoxSafe() {
    return expandedSBox;
  }

  public final ObjectIdentifier getMeshing() {
    return meshing;
  }

  public final byte[] getSBox() {
    return sBox.clone();
  }

  @Override
  public final int hashCode() {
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
    return GOSTObjectIdentifiers.id_Gost28147_89_CryptoPro_KeyMeshing.equals(meshing);
  }
}
