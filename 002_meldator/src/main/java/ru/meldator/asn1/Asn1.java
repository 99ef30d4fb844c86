package ru.meldator.asn1;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import ru.meldator.annotations.ExcludeObfuscation;
import ru.meldator.oid.ObjectIdentifier;

/**
 * Provides static methods for ASN.1 DER encoding and decoding.
 */
@ExcludeObfuscation
public final class Asn1 {

  /**
   * Static utility class; it cannot be instantiated.
   */
  private Asn1() {
  }

  /**
   * Decodes the given ASN.1 DER representation.
   *
   * @param encoded the ASN.1 DER representation (must not be {@code null}).
   * @param type the class of the value in ASN.1 DER representation (must not be {@code null}).
   * @return decoded value.
   * @throws IllegalArgumentException if one of the arguments is {@code null}.
   * @throws UnsupportedOperationException if the {@code type} class does not provide necessary
   * constructor or method for decoding.
   * @throws IOException if decoding fails.
   */
  public static <T> T decode(byte[] encoded, Class<T> type) throws IOException {
    if (encoded == null) {
      throw new IllegalArgumentException("{encoded} is null");
    } else if (type == null) {
      throw new IllegalArgumentException("{type} is null");
    }

    // The decoding strategy is chosen in a fixed order. ObjectIdentifier is handled directly. Next
    // comes a public constructor taking Asn1Reader, then one taking the raw byte[]. A type that
    // has both constructors is always built from the reader.
    T result;
    if (ObjectIdentifier.class.equals(type)) {
      final Asn1Reader in = new Asn1Reader(new ByteArrayInputStream(encoded));
      try {
        result = type.cast(in.readObjectIdentifier());
      } finally {
        // Close failures are ignored so they cannot replace the decoded result or the exception
        // thrown while decoding.
        try {
          in.close();
        } catch (final IOException ignored) {
        }
      }
    } else {
      Constructor<T> constructor = getConstructor(type, Asn1Reader.class);
      if (constructor != null) {
        final Asn1Reader in = new Asn1Reader(new ByteArrayInputStream(encoded));
        try {
          result = newInstance(constructor, in);
        } finally {
          try {
            in.close();
          } catch (final IOException ignored) {
          }
        }
      } else {
        constructor = getConstructor(type, byte[].class);
        if (constructor != null) {
          // The cast passes the whole array as the single constructor argument.
          result = newInstance(constructor, (Object) encoded);
        } else {
          throw new UnsupportedOperationException(String.format(
              "%s does not support decoding from the ASN.1 representation", type));
        }
      }
    }
    return result;
  }

  /**
   * Encodes the given {@code object} to the ASN.1 DER representation.
   *
   * @param object the object to encode (must not be {@code null}).
   * @return the ASN.1 DER representation of {@code object}.
   * @throws IllegalArgumentException if {@code object} is {@code null}.
   * @throws UnsupportedOperationException if the {@code object} does not implement
   * {@link Asn1Writable} interface, does not provide necessary method, and is not an
   * {@link ObjectIdentifier}.
   * @throws IOException if encoding fails.
   */
  public static byte[] encode(Object object) throws IOException {
    if (object == null) {
      throw new IllegalArgumentException("{object} is null");
    }

    byte[] content;
    // ObjectIdentifier and Asn1Writable are checked before reflection. A public write(Asn1Writer)
    // or getEncoded() on such a type is therefore never used.
    if (object instanceof ObjectIdentifier) {
      final ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
      final Asn1Writer out = new Asn1Writer(byteOut);
      try {
        out.writeObjectIdentifier((ObjectIdentifier) object);
      } finally {
        try {
          out.close();
        } catch (final IOException ignored) {
        }
      }
      // The bytes are taken only after the writer is closed, so anything the writer emits on close
      // is included.
      content = byteOut.toByteArray();
    } else if (object instanceof Asn1Writable) {
      final ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
      final Asn1Writer out = new Asn1Writer(byteOut);
      try {
        ((Asn1Writable) object).write(out);
      } finally {
        try {
          out.close();
        } catch (final IOException ignored) {
        }
      }
      content = byteOut.toByteArray();
    } else {
      // Reflective fallbacks: a public write(Asn1Writer) returning void is preferred over a public
      // getEncoded() returning byte[]. The array returned by getEncoded is passed back without
      // copying.
      final Class<?> type = object.getClass();
      final Method method = getMethod(type, "write", void.class, Asn1Writer.class);
      if (method != null) {
        final ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        final Asn1Writer out = new Asn1Writer(byteOut);
        try {
          invoke(method, object, out);
        } finally {
          try {
            out.close();
          } catch (final IOException ignored) {
          }
        }
        content = byteOut.toByteArray();
      } else {
        final Method getEncoded = getMethod(type, "getEncoded", byte[].class);
        if (getEncoded != null) {
          content = (byte[]) invoke(getEncoded, object);
        } else {
          throw new UnsupportedOperationException(String
              .format("%s does not support encoding to the ASN.1 representation", type));
        }
      }
    }
    return content;
  }

  /**
   * Only public constructors are found. A missing one yields null instead of an exception, so
   * decode can try the next strategy.
   */
  private static <T> Constructor<T> getConstructor(Class<T> type, Class<?>... parameterTypes) {
    Constructor<T> constructor = null;
    try {
      constructor = type.getConstructor(parameterTypes);
    } catch (final NoSuchMethodException ignored) {
    }
    return constructor;
  }

  /**
   * Accepts a public method only if its return type is assignable to returnType. For void.class,
   * only a void method matches.
   */
  private static Method getMethod(Class<?> type, String name, Class<?> returnType,
      Class<?>... parameterTypes) {
    try {
      final Method method = type.getMethod(name, parameterTypes);
      return returnType.isAssignableFrom(method.getReturnType()) ? method : null;
    } catch (final NoSuchMethodException ignored) {
      return null;
    }
  }

  /**
   * Unwraps exceptions thrown by the invoked method. RuntimeException and IOException are rethrown
   * unchanged; any other Throwable, including Error, is wrapped in IOException. Access failures
   * are treated as impossible.
   */
  private static Object invoke(Method method, Object object, Object... arguments)
      throws IOException {
    try {
      return method.invoke(object, arguments);
    } catch (final IllegalAccessException e) {
      throw new AssertionError(e);
    } catch (final InvocationTargetException e) {
      final Throwable target = e.getTargetException();
      if (target instanceof RuntimeException) {
        throw (RuntimeException) target;
      } else if (target instanceof IOException) {
        throw (IOException) target;
      } else {
        throw new IOException(target);
      }
    }
  }

  /**
   * Applies the same unwrapping rules as invoke to exceptions thrown by the constructor.
   */
  private static <T> T newInstance(Constructor<T> constructor, Object... arguments)
      throws IOException {
    try {
      return constructor.newInstance(arguments);
    } catch (final InstantiationException e) {
      throw new AssertionError(e);
    } catch (final IllegalAccessException e) {
      throw new AssertionError(e);
    } catch (final InvocationTargetException e) {
      final Throwable target = e.getTargetException();
      if (target instanceof RuntimeException) {
        throw (RuntimeException) target;
      } else if (target instanceof IOException) {
        throw (IOException) target;
      } else {
        throw new IOException(target);
      }
    }
  }
}
