package ru.meldator.crypto.gost28147;

import java.security.spec.AlgorithmParameterSpec;

import ru.meldator.annotations.ExcludeObfuscation;

/**
 * Parameters of the GOST 28147-89 MAC: the parameter set (S-box and key meshing).
 */
@ExcludeObfuscation
public final class Gost28147MacParameterSpec implements AlgorithmParameterSpec {
  private final Gost28147ParamSet paramSet;

  public Gost28147MacParameterSpec(Gost28147ParamSet paramSet) {
    if (paramSet == null) {
      throw new IllegalArgumentException("{paramSet} is null");
    }
    this.paramSet = paramSet;
  }

  public Gost28147ParamSet getParamSet() {
    return paramSet;
  }
}
