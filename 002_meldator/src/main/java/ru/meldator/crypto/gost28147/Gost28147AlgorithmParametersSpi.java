package ru.meldator.crypto.gost28147;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.AlgorithmParametersSpi;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidParameterSpecException;

import ru.meldator.annotations.ExcludeObfuscation;
import ru.meldator.asn1.Asn1Reader;
import ru.meldator.asn1.Asn1Tags;
import ru.meldator.asn1.Asn1Writer;
import ru.meldator.common.util.Hex;

/**
 * Параметры алгоритма шифрования ГОСТ 28147-89.
 */
@ExcludeObfuscation
public final class Gost28147AlgorithmParametersSpi extends AlgorithmParametersSpi {

  /**
   * Set by either engineInit overload. The other engine methods read it without a null check, so
   * one of them must run first.
   */
  private Gost28147CipherParameterSpec param;

  // Initializes this parameters object using the specified parameter specification.
  // algorithmParameterSpec - the parameter specification.
  // InvalidParameterSpecException - if the given parameter specification is inappropriate for the initialization of this parameter object.
  protected final void engineInit(AlgorithmParameterSpec algorithmParameterSpec) throws InvalidParameterSpecException {
    if (algorithmParameterSpec instanceof Gost28147CipherParameterSpec) {
      param = (Gost28147CipherParameterSpec) algorithmParameterSpec;
    } else {
      throw new InvalidParameterSpecException("Parameter should be instance of " + Gost28147CipherParameterSpec.class.getName());
    }
  }

  // Initializes this parameters object using the parameters encoded in the specified byte array. The encoding format is assumed to be ASN.1.
  // params - the encoded parameters.
  // IOException - on decoding errors
  protected final void engineInit(byte[] params) throws IOException {
    engineInit(params, "ASN.1");
  }

  // Initializes this parameters object using the parameters encoded in the specified byte array.
  // params - the encoded parameters.
  // format - the name of the decoding scheme.
  // IOException - on decoding errors.
  protected final void engineInit(byte[] params, String format) throws IOException {
    // Only "ASN.1" is accepted. A null or other format name raises IllegalArgumentException, not
    // IOException.
    if (!"ASN.1".equals(format)) {
      throw new IllegalArgumentException("Unsupported format: " + format);
    }

    ByteArrayInputStream in = new ByteArrayInputStream(params);
    Asn1Reader r = new Asn1Reader(in);
    try {
      // Expected layout is a SEQUENCE holding an OCTET STRING IV followed by the parameter-set
      // OID, in that order.
      Asn1Reader seq = r.readConstructed();
      final byte[] iv = seq.readOctetString();
      // read parameter set identifier
      Gost28147ParamSet paramSet = Gost28147ParamSet.valueOf(seq.readObjectIdentifier());
      // The spec constructor rejects an IV that is not 8 bytes, so a decoded IV of any other
      // length fails here.
      param = new Gost28147CipherParameterSpec(paramSet, iv);

      seq.close();
    } finally {
      // An error while closing is dropped so it cannot replace an exception thrown during
      // decoding.
      try {
        r.close();
      } catch (IOException ignore) {
      }
    }
  }

  // Returns a parameter specification for this parameters object.
  // paramSpec - the class of the parameter specification.
  // InvalidParameterSpecException - if the requested class of specification is inappropriate for this parameter object.
  protected final <T extends AlgorithmParameterSpec> T engineGetParameterSpec(Class<T> paramSpec) throws InvalidParameterSpecException {
    // Only this exact class is accepted. Requests for a supertype such as AlgorithmParameterSpec
    // are refused.
    if (Gost28147CipherParameterSpec.class.equals(paramSpec)) {
      return paramSpec.cast(param);
    }
    throw new InvalidParameterSpecException("Wrong param spec:" + paramSpec);
  }

  // Returns the parameters in their primary encoding format. The primary encoding format for parameters is assumed to be ASN.1.
  // IOException - on encoding errors.
  // Returns:
  // the parameters encoded using their primary encoding format.
  protected final byte[] engineGetEncoded() throws IOException {
    return engineGetEncoded("ASN.1");
  }

  // Returns the parameters encoded in the specified scheme.
  // format - the name of the encoding scheme.
  // IOException - on encoding errors.
  // Returns:
  // the parameters encoded using the specified encoding scheme.
  protected final byte[] engineGetEncoded(String format) throws IOException {
    if (!"ASN.1".equals(format)) {
      throw new IllegalArgumentException("Unsupported format: " + format);
    }

    Gost28147ParamSet paramSet = param.getParamSet();

    ByteArrayOutputStream out = new ByteArrayOutputStream();

    Asn1Writer w = new Asn1Writer(out);
    try {
      Asn1Writer seq = w.writeConstructed(Asn1Tags.SEQUENCE_TAG);
      byte[] iv = param.getIV();
      // A spec built without an IV is encoded with eight zero bytes, so decoding this output gives
      // a spec with a non-null IV.
      seq.writeOctetString(iv == null ? new byte[8] : iv);
      seq.writeObjectIdentifier(paramSet.getIdentifier());
      seq.close();


    } finally {
      try {
        w.close();
      } catch (IOException ignore) {
      }
    }
    return out.toByteArray();
  }

  protected final String engineToString() {
    return "(" + param.getParamSet().toString() + ", [" + Hex.encode(param.getIV(), 1) + "])";
  }
}
