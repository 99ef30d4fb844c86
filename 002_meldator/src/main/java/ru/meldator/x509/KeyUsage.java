package ru.meldator.x509;

import java.io.IOException;
import java.util.EnumSet;
import java.util.Set;

import ru.meldator.annotations.ExcludeObfuscation;
import ru.meldator.asn1.Asn1Exception;
import ru.meldator.asn1.Asn1Reader;
import ru.meldator.asn1.Asn1ValueConverter;
import ru.meldator.asn1.Asn1Writable;
import ru.meldator.asn1.Asn1WritableConverter;
import ru.meldator.asn1.Asn1Writer;
import ru.meldator.oid.PKIXObjectIdentifiers;

/**
 * Класс, представляющий расширение <code>KeyUsage</code>
 */
@ExcludeObfuscation
public final class KeyUsage
        implements Asn1Writable
{
    /** Преобразователь значений */
    public static final Asn1ValueConverter<KeyUsage> CONVERTER = new Asn1WritableConverter(
            "KeyUsage", PKIXObjectIdentifiers.id_ce_keyUsage)
    {
        @Override
        public final Object read(Asn1Reader reader)
                throws IOException
        {
            // Parsing and validation happen in the reader constructor, so a converter read fails
            // on the same inputs.
            return new KeyUsage(reader);
        }
    };
    
    /** Набор значений */
    private final Set<Usage> usages;
    
    /**
     * Создает объект, представляющий расширение, на основе бинарных данных
     *
     * @param reader читатель ASN.1
     *
     * @throws java.io.IOException при возникновении ошибки ввода-вывода
     */
    public KeyUsage(Asn1Reader reader)
            throws IOException
    {
        if (reader == null)
        {
            throw new IllegalArgumentException("{reader} is null");
        }
        byte[] value = reader.readBitString();
        // The nine defined bits fit in at most two octets, so empty strings and strings longer
        // than two octets are rejected.
        if (value.length == 0 || value.length > 2)
        {
            throw new Asn1Exception("invalid KeyUsage value");
        }
        usages = EnumSet.noneOf(Usage.class);
        for (Usage usage : Usage.values())
        {
            // Bit 0 is the most significant bit of the first octet. KEY_CERT_SIGN (bit 5) tests
            // mask 0x04 in octet 0, and DECIPHER_ONLY (bit 8) tests mask 0x80 in octet 1;
            // DECIPHER_ONLY is skipped when only one octet is present.
            if (usage.bit / 8 < value.length &&
                    (value[usage.bit / 8] & (1 << (7 - usage.bit % 8))) != 0)
            {
                usages.add(usage);
            }
        }
        // A string whose bits are all zero is rejected, as is one where only bits above 8 are set,
        // since those bits are ignored.
        if (usages.isEmpty())
        {
            throw new Asn1Exception("empty KeyUsage value");
        }
    }
    
    /**
     * Создает объект, представляющий расширение, на основе набора битов и флагов,
     * указывающих на значение соответствующих битов
     *
     * @param usages набор битов и флагов, указывающих на значение соответствующих
     * битов
     */
    public KeyUsage(boolean... usages)
    {
        if (usages == null)
        {
            throw new IllegalArgumentException("{usages} is null");
        }
        Usage[] supportedUsages = Usage.values();
        // At most nine flags are accepted, one per constant.
        if (usages.length > supportedUsages.length)
        {
            throw new IllegalArgumentException(
                    "{usages} length is greater than the number of supported values");
        }
        this.usages = EnumSet.noneOf(Usage.class);
        // Element i maps to the i-th constant in declaration order, which is bit i. A false
        // element or a missing trailing element leaves its bit clear.
        for (int i = 0; i < usages.length; i++)
        {
            if (usages[i])
            {
                this.usages.add(supportedUsages[i]);
            }
        }
        if (this.usages.isEmpty())
        {
            throw new IllegalArgumentException("{usages} is empty");
        }
    }
    
    /**
     * Создает объект, представляющий расширение, на основе перечисленных значений
     *
     * @param first первое значение
     * @param rest оставшиеся значения
     */
    public KeyUsage(Usage first, Usage... rest)
    {
        if (first == null)
        {
            throw new IllegalArgumentException("{first} is null");
        }
        if (rest == null)
        {
            throw new IllegalArgumentException("{rest} is null");
        }
        // Duplicates in rest collapse into a single entry.
        this.usages = EnumSet.of(first, rest);
    }
    
    /**
     * Создает объект, представляющий расширение, на основе набора значений
     *
     * @param usages набор значений
     */
    public KeyUsage(Set<Usage> usages)
    {
        if (usages == null)
        {
            throw new IllegalArgumentException("{usages} is null");
        }
        // The set is copied, so later changes to the caller's set do not affect this object.
        this.usages = EnumSet.copyOf(usages);
        if (usages.isEmpty())
        {
            throw new IllegalArgumentException("{usages} is empty");
        }
    }
    
    @Override
    public final boolean equals(Object obj)
    {
        return this == obj || (obj instanceof KeyUsage && usages.equals(((KeyUsage) obj).usages));
    }
    
    /**
     * Возвращает набор битов и флагов, указывающих на значение соответствующих битов
     *
     * @return набор битов и флагов, указывающих на значение соответствующих битов
     */
    public final boolean[] getKeyUsage()
    {
        // The array always has nine elements indexed by bit number, so the result can be passed
        // back to the boolean constructor.
        boolean[] value = new boolean[Usage.values().length];
        for (Usage usage : usages)
        {
            value[usage.bit] = true;
        }
        return value;
    }
    
    /**
     * Возвращает набор значений
     *
     * @return набор значений
     */
    public final Set<Usage> getUsages()
    {
        // A copy is returned; changing it does not affect this object.
        return EnumSet.copyOf(usages);
    }
    
    @Override
    public final int hashCode()
    {
        return usages.hashCode();
    }
    
    @Override
    public final String toString()
    {
        StringBuilder builder = new StringBuilder();
        boolean hasUsage = false;
        for (Usage usage : usages)
        {
            if (hasUsage)
            {
                builder.append(", ");
            }
            else
            {
                hasUsage = true;
            }
            // Descriptions are joined with ", " in declaration order, for example
            // "digitalSignature, nonRepudiation".
            builder.append(usage.description);
        }
        return builder.toString();
    }
    
    @Override
    public final void write(Asn1Writer writer)
            throws IOException
    {
        int numberOfBits = 0;
        int value = 0;
        for (Usage usage : usages)
        {
            numberOfBits = usage.bit + 1;
            // Bit n goes to position 15 - n of a 16-bit value, so the high byte is the first
            // octet. EnumSet iterates in declaration order and bit numbers ascend with it, so
            // numberOfBits ends as the highest set bit plus one and trailing zero bits are left
            // out. Example: DIGITAL_SIGNATURE and NON_REPUDIATION give value 0xC000 and
            // numberOfBits 2.
            value |= 1 << (15 - usage.bit);
        }
        // This is reached only if usages is empty, and every constructor rejects an empty set.
        if (numberOfBits == 0)
        {
            throw new IllegalStateException("empty KeyUsage value");
        }
        if (numberOfBits <= 8)
        {
            // One octet when no bit above 7 is set. The first argument is the count of unused
            // trailing bits, which is 6 for the 0xC0 example.
            writer.writeBitString(8 - numberOfBits, new byte[] { (byte) (value >>> 8) });
        }
        else
        {
            // DECIPHER_ONLY forces two octets. With it alone the value is 0x0080, written as 00 80
            // with 7 unused bits.
            writer.writeBitString(16 - numberOfBits, new byte[] { (byte) (value >>> 8), (byte) value });
        }
    }
    
    /**
     * Перечисление значений
     */
    @ExcludeObfuscation
    public enum Usage
    {
        /**
         * <code>digitalSignature</code>
         */
        DIGITAL_SIGNATURE(0, "digitalSignature"),
        
        /**
         * <code>nonRepudiation</code>
         */
        NON_REPUDIATION(1, "nonRepudiation"),
        
        /**
         * <code>keyEncipherment</code>
         */
        KEY_ENCIPHERMENT(2, "keyEncipherment"),
        
        /**
         * <code>dataEncipherment</code>
         */
        DATA_ENCIPHERMENT(3, "dataEncipherment"),
        
        /**
         * <code>keyAgreement</code>
         */
        KEY_AGREEMENT(4, "keyAgreement"),
        
        /**
         * <code>keyCertSign</code>
         */
        KEY_CERT_SIGN(5, "keyCertSign"),
        
        /**
         * <code>cRLSign</code>
         */
        CRL_SIGN(6, "cRLSign"),
        
        /**
         * <code>encipherOnly</code>
         */
        ENCIPHER_ONLY(7, "encipherOnly"),
        
        /**
         * <code>decipherOnly</code>
         */
        DECIPHER_ONLY(8, "decipherOnly");
        
        /** Номер бита в битовой строке */
        private final int bit;
        
        /** Описание */
        private final String description;
        
        /**
         * Создает перечисление на основе номера бита в битовой строке и описания
         * 
         * @param bit номер бита в битовой строке
         * @param description описание
         */
        Usage(int bit, String description)
        {
            // Bit numbers must stay 0 to 8 and ascend in declaration order. write relies on that
            // order, and the boolean constructor and getKeyUsage use the declaration position as
            // the bit number.
            this.bit = bit;
            this.description = description;
        }
    }
}
