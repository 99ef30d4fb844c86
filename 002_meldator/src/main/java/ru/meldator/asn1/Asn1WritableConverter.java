package ru.meldator.asn1;

import java.io.IOException;

import ru.meldator.annotations.ExcludeObfuscation;
import ru.meldator.oid.ObjectIdentifier;

/**
 * Simplifies the implementation of the {@linkplain Asn1ValueConverter ASN.1 value converter} for
 * {@link Asn1Writable} subclasses.
 *
 * @param <T> the {@link Asn1Writable} subclass.
 */
@ExcludeObfuscation
public abstract class Asn1WritableConverter<T extends Asn1Writable>
    extends Asn1ValueConverter<T> {

  protected Asn1WritableConverter(String name, ObjectIdentifier identifier) {
    super(name, identifier);
  }

  @Override
  public String toString(T value) {
    return value.toString();
  }

  /**
   * Writing is delegated to the value itself, so a subclass only has to supply read. toString
   * likewise uses the value's own toString.
   */
  @Override
  public void write(Asn1Writer writer, T value) throws IOException {
    value.write(writer);
  }
}
