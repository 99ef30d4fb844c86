package ru.meldator.pkcs10;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.security.auth.x500.X500Principal;

import ru.meldator.annotations.ExcludeObfuscation;
import ru.meldator.asn1.x509.Extension;
import ru.meldator.oid.ObjectIdentifier;
import ru.meldator.pkcs9.ChallengePassword;
import ru.meldator.pkcs9.ExtensionRequest;
import ru.meldator.x509.ExtendedKeyUsage;
import ru.meldator.x509.KeyUsage;

/**
 * Этот класс формирует новый запрос на получение сертификата в формате PKCS #10.
 *
 */
@ExcludeObfuscation
public final class PKCS10CertificationRequestBuilder {

  /**
   * Keyed by attribute type. Each list holds one DER value, and adding the same type again
   * replaces the value but keeps its first position. Stays null until the first attribute is
   * added.
   */
  private Map<ObjectIdentifier, List<byte[]>> attributes;
  /**
   * All extensions added so far, in insertion order. A repeated identifier replaces the earlier
   * extension. Together they are encoded into one extension-request attribute.
   */
  private Map<ObjectIdentifier, Extension> extensions;
  private X500Principal subject;
  private PublicKey subjectPublicKey;
  /**
   * Holds the encoded version number, not the public one. The default 0 stands for version 1.
   */
  private int version;

  /**
   * Добавляет в итоговый запрос атрибут. Атрибуты и расширенные атрибуты, добавляются методом {@link
   * #extension(String, boolean, byte[])}.
   *
   * @param identifier - идентификатор типа атрибута
   * @param value - DER-представление значения атрибута
   * @return Ответ на текущий запрос на получение сертификата
   * @throws java.lang.IllegalArgumentException - если identifier или value равны null
   */
  private PKCS10CertificationRequestBuilder attribute(ObjectIdentifier identifier, byte[] value) {
    if (identifier == null) {
      throw new IllegalArgumentException("{identifier} is null");
    }
    if (value == null) {
      throw new IllegalArgumentException("{value} is null");
    }
    if (attributes == null) {
      attributes = new LinkedHashMap<>();
    }
    // The clone keeps later changes to the caller's array out of the request.
    List<byte[]> list = new ArrayList<>(1);
    list.add(value.clone());
    // put replaces any earlier value for this identifier, so each attribute type appears once.
    attributes.put(identifier, list);
    return this;
  }

  private PKCS10CertificationRequestBuilder extension(ObjectIdentifier identifier, boolean critical, byte[] value) {
    if (identifier == null) {
      throw new IllegalArgumentException("{identifier} is null");
    }
    if (value == null) {
      throw new IllegalArgumentException("{value} is null");
    }
    if (extensions == null) {
      extensions = new LinkedHashMap<>();
    }
    extensions.put(identifier, new Extension(identifier, critical, value));
    // The extension-request attribute is rebuilt from all extensions on every call and overwrites
    // the previous one. A value set through attribute() under the same identifier is lost on the
    // next extension call, and such a value in turn replaces the encoded extensions.
    return attribute(ExtensionRequest.CONVERTER.getIdentifier(),
      ExtensionRequest.CONVERTER.encode(new ExtensionRequest(extensions.values())));
  }

  /**
   * Добавляет в итоговый запрос атрибут. Атрибуты и расширенные атрибуты, добавляются методом {@link
   * #extension(String, boolean, byte[])}.
   *
   * @param identifier - идентификатор типа атрибута в десятичной строковой нотации
   * @param value - DER-представление значения атрибута
   * @return Ответ на текущий запрос на получение сертификата
   * @throws java.lang.IllegalArgumentException - если identifier или value равны null
   */
  public final PKCS10CertificationRequestBuilder attribute(String identifier, byte[] value) {
    if (identifier == null) {
      throw new IllegalArgumentException("{identifier} is null");
    }
    if (value == null) {
      throw new IllegalArgumentException("{value} is null");
    }
    return attribute(ObjectIdentifier.parseObjectIdentifier(identifier), value);
  }

  /**
   * Генерирует сертификационный запрос, подписанный с помощью <b>{signature}</b> и закрытого ключа
   * <b>{subjectPrivateKey}</b>.
   *
   * @param signature - провайдер подписи, который будет использоваться для генерации итогового <u>запроса</u>
   * @param subjectPrivateKey - закрытый ключ, соответствующий открытому <u>{subjectPublicKey}</u>
   * @return Сформированный сертификационный запрос.
   * @throws IllegalStateException если не предоставлено значение <u>темы</u>
   * @throws IllegalArgumentException если {signature} или {subjectPrivateKey} равны null
   * @throws NoSuchAlgorithmException если алгоритм подписи не поддерживается
   * @throws InvalidKeyException если предоставлен недопустимый ключ
   * @throws SignatureException при ошибке формирования подписи
   */
  public final PKCS10CertificationRequest build(Signature signature, PrivateKey subjectPrivateKey) throws NoSuchAlgorithmException,
                                                                                                         InvalidKeyException,
                                                                                                         SignatureException {
    // This is checked before the arguments, so a missing subject is reported as
    // IllegalStateException even when the arguments are also null.
    if (subject == null) {
      throw new IllegalStateException("subject is not defined");
    }
    if (signature == null) {
      throw new IllegalArgumentException("{signature} is null");
    }
    if (subjectPrivateKey == null) {
      throw new IllegalArgumentException("{subjectPrivateKey} is null");
    }
    try {
      // subjectPublicKey is not null here because subject() sets it together with subject.
      // attributes is still null if nothing was added.
      return new PKCS10CertificationRequest(
        new PKCS10CertificationRequest.CertificationRequestInfo(version, subject, attributes, signature, subjectPublicKey,
          subjectPrivateKey));
    } catch (IOException e) {
      // Encoding is not expected to fail. IOException is rethrown unchecked, so build() declares
      // only the signature-related exceptions.
      throw new AssertionError(e);
    }
  }

  /**
   * Формирует атрибут Пароль с переданным значением.
   *
   * @param challengePassword - значение пароля
   * @return Ответ на текущий запрос на получение сертификата
   * @see ChallengePassword
   */
  public final PKCS10CertificationRequestBuilder challengePassword(String challengePassword) {
    // The identifier goes through its string form and is parsed again, so the public attribute
    // checks apply to it.
    return attribute(ChallengePassword.CONVERTER.getIdentifier().toString(),
      ChallengePassword.CONVERTER.encode(new ChallengePassword(challengePassword)));
  }

  /**
   * Формирует расширение "Улучшенный ключ" не критичное.
   *
   * @param identifier - идентификатор расширения в десятичной строковой нотации
   * @param identifiers - другие идентификаторы расширения в десятичной строковой нотации
   * @return Ответ на текущий запрос на получение сертификата
   * @see ExtendedKeyUsage
   */
  public final PKCS10CertificationRequestBuilder extendedKeyUsage(String identifier, String... identifiers) {
    // Extended key usage is not critical unless the other overload is used.
    return extendedKeyUsage(false, identifier, identifiers);
  }

  /**
   * Формирует расширение "Улучшенный ключ" с указанной критичностью и значениями.
   *
   * @param critical - критичность расширения
   * @param identifier - идентификатор расширения в десятичной строковой нотации
   * @param identifiers - другие идентификаторы расширения в десятичной строковой нотации
   * @return Ответ на текущий запрос на получение сертификата
   * @see ExtendedKeyUsage
   */
  public final PKCS10CertificationRequestBuilder extendedKeyUsage(boolean critical, String identifier, String... identifiers) {
    return extension(ExtendedKeyUsage.CONVERTER.getIdentifier(), critical,
      ExtendedKeyUsage.CONVERTER.encode(new ExtendedKeyUsage(identifier, identifiers)));
  }

  /**
   * Формирует расширение с переданными параметрами, значение расширения при этом не проверяется.
   *
   * @param identifier - идентификатор расширения в десятичной строковой нотации
   * @param critical - критичность атрибута
   * @param value - DER-представление значения расширения
   * @return Ответ на текущий запрос на получение сертификата
   * @throws java.lang.IllegalArgumentException - если identifier или value равны null
   */
  public final PKCS10CertificationRequestBuilder extension(String identifier, boolean critical, byte[] value) {
    if (identifier == null) {
      throw new IllegalArgumentException("{identifier} is null");
    }
    if (value == null) {
      throw new IllegalArgumentException("{value} is null");
    }
    return extension(ObjectIdentifier.parseObjectIdentifier(identifier), critical, value);
  }

  /**
   * Формирует критичное расширение "Использование ключа" с переданными значениями.
   *
   * @param bits - битовые флаги
   * @return Ответ на текущий запрос на получение сертификата
   * @see KeyUsage
   */
  public final PKCS10CertificationRequestBuilder keyUsage(boolean... bits) {
    // Key usage is always marked critical here.
    return extension(KeyUsage.CONVERTER.getIdentifier(), true, KeyUsage.CONVERTER.encode(new KeyUsage(bits)));
  }

  /**
   * Для провайдера этого класса необходимо вызвать метод, в котором определяется <u>тема</u> и <u>открытый ключ подателя
   * запроса</u>.
   * <p>
   * Этот метод необходим.
   *
   * @param subject - тема запроса
   * @param subjectPublicKey - открытый ключ подателя
   * @throws IllegalStateException - если <u>тема</u> уже была определена
   * @throws IllegalArgumentException - если {subject} или {subjectPublicKey} равны null
   */
  public final PKCS10CertificationRequestBuilder subject(X500Principal subject, PublicKey subjectPublicKey) {
    // The subject can be set only once. This check runs before the null checks, so a second call
    // fails even with null arguments.
    if (this.subject != null) {
      throw new IllegalStateException("subject is already defined");
    }
    if (subject == null) {
      throw new IllegalArgumentException("{subject} is null");
    }
    if (subjectPublicKey == null) {
      throw new IllegalArgumentException("{subjectPublicKey} is null");
    }
    this.subject = subject;
    this.subjectPublicKey = subjectPublicKey;
    return this;
  }

  /**
   * Определяет значение версии сертификационного запроса, соответсвующее X.509. Версия сертификационного запроса,
   * генерируемого этим классом по умолчанию имеет версию <i>1</i>.
   *
   * @param version - значение версии запроса
   * @return Ответ на текущий запрос на получение сертификата
   * @throws java.lang.IllegalArgumentException - если {version} некорректный
   */
  public final PKCS10CertificationRequestBuilder version(int version) {
    // Only version 1 is accepted. It is stored as 1 - 1 = 0, which is how PKCS #10 encodes version
    // 1.
    if (version != 1) {
      throw new IllegalArgumentException(String.format("unsupported version: %d", version));
    }
    this.version = version - 1;
    return this;
  }
}
