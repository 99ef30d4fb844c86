package ru.meldator.x509;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.security.auth.x500.X500Principal;

import ru.meldator.annotations.ExcludeObfuscation;
import ru.meldator.asn1.Asn1Tag;
import ru.meldator.asn1.Asn1Tags;
import ru.meldator.asn1.Asn1ValueConverter;
import ru.meldator.asn1.Asn1Writer;
import ru.meldator.asn1.x509.AlgorithmIdentifier;
import ru.meldator.asn1.x509.AlgorithmMapper;
import ru.meldator.asn1.x509.Extension;
import ru.meldator.oid.ObjectIdentifier;

/**
 * Класс, предоставляющий средства для выпуска сертификатов открытых ключей 
 * инфраструктуры открытых ключей X.509 версии 3
 */
@ExcludeObfuscation
public final class X509CertificateBuilder
{
    /** Дополнительные расширения */
    private Map<ObjectIdentifier, Extension> extensions;
    
    /** Издатель сертификата открытого ключа */
    private X500Principal issuer;
    
    /** Открытый ключ издателя сертификата открытого ключа */
    private PublicKey issuerPublicKey;
    
    /** Окончание срока действия */
    private Date notAfter;
    
    /** Начало срока действия */
    private Date notBefore;
    
    /** Серийный номер сертификата открытого ключа */
    private BigInteger serialNumber;
    
    /** Субъект сертификата открытого ключа */
    private X500Principal subject;
    
    /** Открытый ключ субъекта */
    private PublicKey subjectPublicKey;
    
    /** Версия сертификата открытого ключа (0 для версии 1, 1 для версии 2, 2 для версии 3) */
    private int version;
    
    public X509CertificateBuilder()
    {
        // The encoded value is stored: 2 means version 3, the only version that version() accepts.
        this.version = 2;
    }
    
    /**
     * Добавляет дополнительное расширение
     * 
     * @param identifier уникальный идентификатор объекта расширения
     * @param critical флаг критичности расширения
     * @param value канонический вид расширения
     * 
     * @return ссылка на текущий объект
     */
    private X509CertificateBuilder extension(ObjectIdentifier identifier, boolean critical,
            byte[] value)
    {
        if (identifier == null)
        {
            throw new IllegalArgumentException("{identifier} is null");
        }
        if (value == null)
        {
            throw new IllegalArgumentException("{value} is null");
        }
        if (extensions == null)
        {
            // LinkedHashMap keeps insertion order. Adding the same identifier again replaces the
            // value but keeps its original position.
            extensions = new LinkedHashMap<ObjectIdentifier, Extension>();
        }
        Extension extension = new Extension(identifier, critical, value);
        extensions.put(identifier, extension);
        return this;
    }
    
    /**
     * Возвращает список обработанных расширений
     * 
     * @return список обработанных расширений
     */
    private List<Extension> getProcessedExtensions()
    {
        // This works on a copy because processExtension removes entries. The builder's own map
        // stays intact, so build can run again.
        Map<ObjectIdentifier, Extension> processedExtensionMap = new LinkedHashMap<ObjectIdentifier, Extension>();
        if (this.extensions != null)
        {
            processedExtensionMap.putAll(this.extensions);
        }
        
        List<Extension> processedExtensions = new ArrayList<Extension>();
        // Known extensions come first in this fixed order, followed by all others in the order
        // they were added. A value set by the caller wins. Otherwise the default is encoded: a
        // non-critical BasicConstraints with ca false and path length -1, then a non-critical
        // KeyUsage with digitalSignature and nonRepudiation.
        processedExtensions.add(processExtension(processedExtensionMap,
                BasicConstraints.CONVERTER, false, new BasicConstraints(false, -1)));
        processedExtensions.add(processExtension(processedExtensionMap,
                KeyUsage.CONVERTER, false, new KeyUsage(KeyUsage.Usage.DIGITAL_SIGNATURE,
                KeyUsage.Usage.NON_REPUDIATION)));
        // There is no default here, so this entry is null unless the extension was set by the
        // caller. build skips null entries.
        processedExtensions.add(processExtension(processedExtensionMap,
                ExtendedKeyUsage.CONVERTER, false, null));
        // The default arguments are evaluated even when the caller supplied the extension, so
        // issuerPublicKey and subjectPublicKey must be set. build checks issuer and subject, which
        // are always set together with their keys, before calling here.
        processedExtensions.add(processExtension(processedExtensionMap,
                AuthorityKeyIdentifier.CONVERTER, false,
                new AuthorityKeyIdentifier(new KeyIdentifier(issuerPublicKey), this.issuer, null)));
        processedExtensions.add(processExtension(processedExtensionMap,
                SubjectKeyIdentifier.CONVERTER, false,
                new SubjectKeyIdentifier(new KeyIdentifier(subjectPublicKey))));
        // Only extensions not handled above remain here, so no identifier is written twice.
        processedExtensions.addAll(processedExtensionMap.values());
        return processedExtensions;
    }

    /**
     * Не изменяет объект
     * 
     * @return ссылка на текущий объект
     */
    private X509CertificateBuilder issuerUniqueID(boolean[] issuerUniqueID)
    {
        return this;
    }

    /**
     * Извлекает расширение из набора; если его нет, создает расширение из значения
     * по умолчанию
     * 
     * @param processedExtensionMap набор расширений
     * @param converter преобразователь
     * @param defaultCritical флаг критичности расширения по умолчанию
     * @param defaultValue значение по умолчанию
     * @return расширение или {@code null}
     */
    private <T> Extension processExtension(Map<ObjectIdentifier, Extension> processedExtensionMap,
            Asn1ValueConverter<T> converter, boolean defaultCritical, T defaultValue)
    {
        // Removing the entry rather than reading it keeps the extension out of the leftovers
        // appended at the end.
        Extension extension = processedExtensionMap.remove(converter.getIdentifier());
        if(extension == null && defaultValue != null)
        {
            extension = new Extension(converter.getIdentifier(), defaultCritical,
                    converter.encode(defaultValue));
        }
        return extension;
    }

    /**
     * Не изменяет объект
     * 
     * @return ссылка на текущий объект
     */
    private X509CertificateBuilder subjectUniqueID(byte[] subjectUniqueID)
    {
        return this;
    }

    /**
     * Добавляет в сертификат расширение <code>BasicConstraints</code>
     * 
     * @param ca значение флага "Центр сертификации"
     * @param pathLenConstraint максимальное число промежуточных сертификатов
     *
     * @return ссылка на текущий объект
     */
    public final X509CertificateBuilder basicConstraints(boolean ca, int pathLenConstraint)
    {
        // Criticality follows ca: true marks the extension critical, and false marks it
        // non-critical.
        return extension(BasicConstraints.CONVERTER.getIdentifier(), ca,
                BasicConstraints.CONVERTER.encode(new BasicConstraints(ca, pathLenConstraint)));
    }
    
    /**
     * Возвращает созданный сертификат открытого ключа
     * 
     * @param signature объект для подписи сертификата открытого ключа
     * @param issuerPrivateKey секретный ключ издателя
     * 
     * @return созданный сертификат открытого ключа
     * 
     * @throws java.security.InvalidKeyException если данные ключа повреждены или секретный
     * и открытый ключи не совпадают
     * @throws java.security.NoSuchAlgorithmException если криптографический алгоритм
     * не поддерживается
     * @throws java.security.SignatureException при ошибке подписи
     * @throws java.security.cert.CertificateException если создание сертификата
     * не удалось
     */
    public final X509Certificate build(Signature signature, PrivateKey issuerPrivateKey)
            throws NoSuchAlgorithmException, InvalidKeyException, SignatureException,
            CertificateException
    {
        /* Проверяем валидность параметров */
        if (serialNumber == null)
        {
            throw new IllegalStateException("serialNumber is not defined");
        }
        if (issuer == null)
        {
            throw new IllegalStateException("issuer is not defined");
        }
        if (subject == null)
        {
            throw new IllegalStateException("subject is not defined");
        }
        // validity sets notBefore and notAfter together, so checking notBefore covers both.
        if (notBefore == null)
        {
            throw new IllegalArgumentException("validity is not defined");
        }
        if (signature == null)
        {
            throw new IllegalArgumentException("{signature} is null");
        }
        if (issuerPrivateKey == null)
        {
            throw new IllegalArgumentException("{issuerPrivateKey} is null");
        }

        /* Кодируем сертификат открытого ключа X.509 */
        ByteArrayOutputStream buffer = new ByteArrayOutputStream(1024);
        Asn1Writer writer = new Asn1Writer(buffer);
        try
        {
            /* Создаем внешнюю контейнерную структуру ASN.1 */
            Asn1Writer tbsWriter;
            {
                // The outer SEQUENCE holds tbsCertificate, the algorithm identifier and the
                // signature value, in that order.
                Asn1Writer certificateWriter = writer.writeConstructed(Asn1Tags.SEQUENCE_TAG);
                ByteArrayOutputStream tbsBuffer = new ByteArrayOutputStream(1024);
                // The listener spans exactly the tbsCertificate. It is attached before the inner
                // SEQUENCE is opened and removed after that SEQUENCE is closed, so the bytes
                // signed are the bytes the certificate carries. Moving either call changes what is
                // signed.
                certificateWriter.addListener(tbsBuffer);
                tbsWriter = certificateWriter.writeConstructed(Asn1Tags.SEQUENCE_TAG);
                
                /* Версия сертификата открытого ключа */
                tbsWriter.writeConstructed(Asn1Tag.Type.CONTEXT, 0, 1).
                        writeInteger(Asn1Tags.INTEGER_TAG, version);
                
                /* Серийный номер сертификата открытого ключа */
                tbsWriter.writeBigInteger(Asn1Tags.INTEGER_TAG, serialNumber);
                
                /* Идентификатор алгоритма подписи */
                ObjectIdentifier stdName = AlgorithmMapper.getAlgorithmIdentifier("Signature",
                        signature.getAlgorithm());
                AlgorithmIdentifier algorithmIdentifier = new AlgorithmIdentifier(stdName);
                algorithmIdentifier.write(tbsWriter);
                
                /* Издатель сертификата открытого ключа */
                tbsWriter.writeElement(issuer.getEncoded());
                
                /* Срок действия */
                Asn1Writer validityWriter = tbsWriter.writeConstructed(Asn1Tags.SEQUENCE_TAG);
                {
                    // Both dates are encoded as GeneralizedTime.
                    validityWriter.writeGeneralizedTime(notBefore.getTime());
                    validityWriter.writeGeneralizedTime(notAfter.getTime());
                }
                validityWriter.close();
                
                /* Субъект сертификата открытого ключа */
                tbsWriter.writeElement(subject.getEncoded());

                /* Открытый ключ субъекта */
                tbsWriter.writeElement(subjectPublicKey.getEncoded());

                /* Расширения сертификата открытого ключа */
                List<Extension> extensions = getProcessedExtensions();
                if(!extensions.isEmpty())
                {
                    // An explicit [3] tag wraps the SEQUENCE of extensions.
                    Asn1Writer octetWriter = tbsWriter.writeConstructed(Asn1Tag.Type.CONTEXT, 3, 1);
                    Asn1Writer extensionsWriter = octetWriter.writeConstructed(Asn1Tags.SEQUENCE_TAG);
                    for(Extension extension : extensions)
                    {
                        if (extension != null)
                            extension.write(extensionsWriter);
                    }
                    extensionsWriter.close();
                }
                
                tbsWriter.close();
                
                /* 
                 * Кодируем значение подписи
                 */
                certificateWriter.removeListener(tbsBuffer);
                byte[] tbsCertificateBinaryData = tbsBuffer.toByteArray();
                // The same AlgorithmIdentifier object is written inside tbsCertificate and here,
                // so the two copies always match.
                algorithmIdentifier.write(certificateWriter);
                signature.initSign(issuerPrivateKey);
                signature.update(tbsCertificateBinaryData);
                byte[] signatureBinaryData = signature.sign();
                // The signature value is written as a BIT STRING with no unused bits.
                certificateWriter.writeBitString(Asn1Tags.BIT_STRING_TAG, 0, signatureBinaryData);
                
                /*
                 * Проверяем, что секретный ключ соответствует открытому ключу издателя
                 */
                signature.initVerify(issuerPublicKey);
                signature.update(tbsCertificateBinaryData);
                if(!signature.verify(signatureBinaryData))
                {
                    throw new InvalidKeyException("public and private keys do not match");
                }
                certificateWriter.close();
            }
        }
        catch (IOException cause)
        {
            // Encoding errors reach the caller as a CertificateException.
            throw new CertificateException(cause);
        }
        finally
        {
            try
            {
                // Any exception from close is swallowed, so the exception from the try block is
                // the one that propagates.
                writer.close();
            }
            catch (IOException ignored)
            {
                // ignored
            }
        }
        // The encoding is parsed back by the platform's X.509 CertificateFactory, so a malformed
        // result is reported as a CertificateException.
        return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(
                new ByteArrayInputStream(buffer.toByteArray()));
    }
    
    /**
     * Добавляет в сертификат расширение <code>ExtendedKeyUsage</code>
     * 
     * @param first назначение, указанное в виде уникального идентификатора объекта
     * @param rest дополнительные значения
     *
     * @return ссылка на текущий объект
     */
    public final X509CertificateBuilder extendedKeyUsage(String first, String... rest)
    {
        // An extension set through this method is always critical.
        return extension(ExtendedKeyUsage.CONVERTER.getIdentifier(), true,
                ExtendedKeyUsage.CONVERTER.encode(new ExtendedKeyUsage(first, rest)));
    }
    
    /**
     * Добавляет в сертификат открытого ключа дополнительное расширение
     * 
     * @param identifier уникальный идентификатор объекта расширения
     * @param critical флаг критичности расширения
     * @param value канонический вид расширения
     * 
     * @return ссылка на текущий объект
     */
    public final X509CertificateBuilder extension(String identifier, boolean critical, byte[] value)
    {
        if (identifier == null)
        {
            throw new IllegalArgumentException("{identifier} is null");
        }
        if (value == null)
        {
            throw new IllegalArgumentException("{value} is null");
        }
        // The identifier is parsed from text. A later call with the same identifier replaces the
        // earlier value.
        return extension(ObjectIdentifier.parseObjectIdentifier(identifier), critical, value);
    }
    
    /**
     * Задает издателя сертификата открытого ключа
     * 
     * @param issuer издатель сертификата открытого ключа
     * @param issuerPublicKey открытый ключ издателя сертификата открытого ключа
     * 
     * @return ссылка на текущий объект
     */
    public final X509CertificateBuilder issuer(X500Principal issuer, PublicKey issuerPublicKey)
    {
        // The issuer can be set only once; a second call fails even with the same values.
        if (this.issuer != null)
        {
            throw new IllegalStateException("issuer is already defined");
        }
        if (issuer == null)
        {
            throw new IllegalArgumentException("{issuer} is null");
        }
        if (issuerPublicKey == null)
        {
            throw new IllegalArgumentException("{issuerPublicKey} is null");
        }
        this.issuer = issuer;
        this.issuerPublicKey = issuerPublicKey;
        return this;
    }
    
    /**
     * Добавляет в сертификат расширение <code>KeyUsage</code>
     * 
     * @param usages массив значений объекта расширения
     *
     * @return ссылка на текущий объект
     */
    public final X509CertificateBuilder keyUsage(boolean... usages)
    {
        // An extension set here is always critical, whereas the default KeyUsage added by build is
        // non-critical.
        return extension(KeyUsage.CONVERTER.getIdentifier(), true,
                KeyUsage.CONVERTER.encode(new KeyUsage(usages)));
    }
    
    /**
     * Задает серийный номер сертификата открытого ключа
     * 
     * @param serialNumber серийный номер сертификата открытого ключа
     * 
     * @return ссылка на текущий объект
     */
    public final X509CertificateBuilder serialNumber(BigInteger serialNumber)
    {
        if (serialNumber == null)
        {
            throw new IllegalArgumentException("{serialNumber} is null");
        }
        this.serialNumber = serialNumber;
        return this;
    }
    
    /**
     * Задает субъект сертификата открытого ключа
     * 
     * @param subject субъект сертификата открытого ключа
     * @param subjectPublicKey открытый ключ субъекта
     * 
     * @return ссылка на текущий объект
     */
    public final X509CertificateBuilder subject(X500Principal subject, PublicKey subjectPublicKey)
    {
        // The subject can be set only once; a second call fails even with the same values.
        if (this.subject != null)
        {
            throw new IllegalStateException("subject is already defined");
        }
        if (subject == null)
        {
            throw new IllegalArgumentException("{subject} is null");
        }
        if (subjectPublicKey == null)
        {
            throw new IllegalArgumentException("{subjectPublicKey} is null");
        }
        this.subject = subject;
        this.subjectPublicKey = subjectPublicKey;
        return this;
    }
    
    /**
     * Задает срок действия сертификата открытого ключа
     * 
     * @param notBefore начало срока действия
     * @param validityPeriod продолжительность срока действия
     * 
     * @return ссылка на текущий объект
     */
    public final X509CertificateBuilder validity(Date notBefore, long validityPeriod)
    {
        if (notBefore == null)
        {
            throw new IllegalArgumentException("{notBefore} is null");
        }
        if (validityPeriod < 0)
        {
            throw new IllegalArgumentException("{validityPeriod} is negative");
        }
        this.notBefore = new Date(notBefore.getTime());
        // validityPeriod is in milliseconds and is added to notBefore: 86400000 gives a notAfter
        // one day later, and 0 gives equal dates. Both dates are stored as copies, so later
        // changes to the caller's Date have no effect.
        this.notAfter = new Date(notBefore.getTime() + validityPeriod);
        return this;
    }
    
    /**
     * Задает срок действия сертификата открытого ключа
     * 
     * @param notBefore начало срока действия
     * @param notAfter окончание срока действия
     * 
     * @return ссылка на текущий объект
     */
    public final X509CertificateBuilder validity(Date notBefore, Date notAfter)
    {
        if (notBefore == null)
        {
            throw new IllegalArgumentException("{notBefore} is null");
        }
        if (notAfter == null)
        {
            throw new IllegalArgumentException("{notAfter} is null");
        }
        // Equal dates are allowed; only a notBefore strictly after notAfter is rejected.
        if (notBefore.after(notAfter))
        {
            throw new IllegalArgumentException("{notBefore} is after {notAfter}");
        }
        this.notBefore = new Date(notBefore.getTime());
        this.notAfter = new Date(notAfter.getTime());
        return this;
    }
    
    /**
     * Задает версию генерируемого сертификата открытого ключа
     * 
     * @param version номер версии сертификата открытого ключа
     * 
     * @return ссылка на текущий объект
     */
    public final X509CertificateBuilder version(int version)
    {
        if(version != 3)
        {
            throw new IllegalArgumentException(String.format("unsupported version: %d", version));
        }
        // Only 3 is accepted, and it is stored minus one, as it is encoded in the certificate.
        this.version = version - 1;
        return this;
    }
}
