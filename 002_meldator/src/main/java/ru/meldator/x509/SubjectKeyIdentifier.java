package ru.meldator.x509;

import java.io.IOException;

import ru.meldator.annotations.ExcludeObfuscation;
import ru.meldator.asn1.Asn1Reader;
import ru.meldator.asn1.Asn1ValueConverter;
import ru.meldator.asn1.Asn1Writable;
import ru.meldator.asn1.Asn1WritableConverter;
import ru.meldator.asn1.Asn1Writer;
import ru.meldator.oid.PKIXObjectIdentifiers;

/**
 * Класс, представляющий расширение <code>SubjectKeyIdentifier</code>
 */
@ExcludeObfuscation
public final class SubjectKeyIdentifier
        implements Asn1Writable
{
    /** Преобразователь значений */
    public static final Asn1ValueConverter<SubjectKeyIdentifier> CONVERTER = new Asn1WritableConverter(
            "SubjectKeyIdentifier", PKIXObjectIdentifiers.id_ce_subjectKeyIdentifier)
    {
        @Override
        public final Object read(Asn1Reader reader)
                throws IOException
        {
            return new SubjectKeyIdentifier(reader);
        }
    };
    
    /** Уникальный идентификатор открытого ключа */
    private final KeyIdentifier keyIdentifier;
    
    /**
     * Создает объект, представляющий расширение, на основе бинарных данных
     *
     * @param reader читатель ASN.1
     *
     * @throws java.io.IOException при возникновении ошибки ввода-вывода
     */
    public SubjectKeyIdentifier(Asn1Reader reader)
            throws IOException
    {
        if (reader == null)
        {
            throw new IllegalArgumentException("{reader} is null");
        }
        // The extension value is the key identifier itself, so parsing is delegated entirely to
        // KeyIdentifier with no extra wrapping.
        keyIdentifier = new KeyIdentifier(reader);
    }
    
    /**
     * Создает объект, представляющий расширение, на основе уникального идентификатора
     * открытого ключа
     * 
     * @param keyIdentifier уникальный идентификатор открытого ключа
     */
    public SubjectKeyIdentifier(KeyIdentifier keyIdentifier)
    {
        if (keyIdentifier == null)
        {
            throw new IllegalArgumentException("{keyIdentifier} is null");
        }
        // The identifier is kept as given and is not copied.
        this.keyIdentifier = keyIdentifier;
    }
    
    @Override
    public final boolean equals(Object object)
    {
        // Two extensions are equal when their key identifiers are equal.
        return this == object || (object instanceof SubjectKeyIdentifier &&
                keyIdentifier.equals(((SubjectKeyIdentifier) object).keyIdentifier));
    }
    
    /**
     * Возвращает уникальный идентификатор открытого ключа субъекта
     * 
     * @return уникальный идентификатор открытого ключа субъекта
     */
    public final KeyIdentifier getKeyIdentifier()
    {
        return keyIdentifier;
    }
    
    @Override
    public final int hashCode()
    {
        return keyIdentifier.hashCode();
    }
    
    @Override
    public final void write(Asn1Writer writer)
            throws IOException
    {
        // Only the key identifier is written, in the same form the reader constructor consumes.
        keyIdentifier.write(writer);
    }
}
