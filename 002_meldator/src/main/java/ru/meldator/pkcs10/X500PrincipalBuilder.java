package ru.meldator.pkcs10;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.security.auth.x500.X500Principal;

import ru.meldator.annotations.ExcludeObfuscation;
import ru.meldator.asn1.Asn1Tag;
import ru.meldator.asn1.Asn1Tags;
import ru.meldator.asn1.Asn1Writer;
import ru.meldator.common.util.Hex;

/**
 * Построитель объектов {@link javax.security.auth.x500.X500Principal}. Объекты этого класса формируют имя
 * <i>владельца сертификата</i> из предоставленных значений атрибутов.
 * <h4>Пример использования</h4>
 * <code>
 * X500Principal name = new {@link ru.meldator.pkcs10.X500PrincipalBuilder X500PrincipalBuilder}()<br/>
 * &nbsp; &nbsp; &nbsp; .{@link #country(String) country}("RU")<br/>
 * &nbsp; &nbsp; &nbsp; .{@link #organization(String) organization}("Организация"){@code // необязательное}<br/>
 * &nbsp; &nbsp; &nbsp; .{@link #commonName(String) commonName}("Тестовый пользователь"){@code // обязательное}<br/>
 * &nbsp; &nbsp; &nbsp; .{@link #build() build}();</code>
 * <p>
 * Значения, содержащие специальные символы (<code>,+&quot;\&lt;&gt;;</code>), заключаются в кавычки с
 * экранированием. Значения атрибутов СНИЛС, ИНН, ОГРН, ОГРНИП, КП ФСС и РНС ФСС должны состоять только из цифр; они
 * кодируются в DER как NumericString и записываются в шестнадцатеричной форме.
 * <p>
 * Атрибуты записываются в имя в порядке их добавления; экземпляр {@link X500Principal} создаётся при вызове метода
 * {@link #build()}.
 */
@ExcludeObfuscation
public final class X500PrincipalBuilder {

    /**
     * If any of these characters occurs anywhere in a plain value, addAttribute quotes the whole
     * value.
     */
    private static final char[] ESCAPE_CHARACTERS = ",+\"\\<>;".toCharArray();
    /**
     * Insertion order is kept, so components appear in build() output in the order the setters
     * were called. There is at most one value per type.
     */
    private Map<AttributeType, String> attributeValueMap = new LinkedHashMap<AttributeType, String>();

    /**
     * Тип атрибута имени: краткое обозначение в имени, название для сообщений об ошибках и, при необходимости,
     * ASN.1-тег для DER-кодирования значения.
     */
    enum AttributeType {
        COUNTRY("C", "countryName", null),
        STATE("ST", "stateOrProvinceName", null),
        LOCALITY("L", "localityName", null),
        STREET("STREET", "streetAddress", null),
        ORGANIZATION("O", "organizationName", null),
        ORGANIZATION_UNIT("OU", "organizationUnitName", null),
        RANK("T", "rankName", null),
        COMMON_NAME("CN", "commonName", null),
        GIVEN_NAME("GIVENNAME", "givenName", null),
        SURNAME("SURNAME", "surname", null),
        EMAIL("EMAIL", "email", null),
        DOMAIN_COMPONENT("DC", "domainComponent", null),
        USER_ID("UID", "userid", null),
        SNILS("1.2.643.100.3", "SNILS", Asn1Tags.NUMERIC_STRING_TAG),
        INN("1.2.643.3.131.1.1", "INN", Asn1Tags.NUMERIC_STRING_TAG),
        OGRN("1.2.643.100.1", "OGRN", Asn1Tags.NUMERIC_STRING_TAG),
        OGRN_IP("1.2.643.100.5", "entrepreneurOGRN", Asn1Tags.NUMERIC_STRING_TAG),
        KP_FSS("1.2.643.3.141.1.2", "kpFSS", Asn1Tags.NUMERIC_STRING_TAG),
        RNS_FSS("1.2.643.3.131.1.1", "rnsFSS", Asn1Tags.NUMERIC_STRING_TAG);

        /**
         * Non-null only for attributes written as hex DER. Null means the value goes into the name
         * as text.
         */
        private Asn1Tag valueTag;
        /**
         * Used only in error messages.
         */
        private String attributeName;
        /**
         * Text written before '=' in the name. For the numeric identifiers this is a dotted OID
         * rather than a keyword.
         */
        private String symbol;

        AttributeType(String symbol, String attributeName, Asn1Tag valueTag) {
            this.symbol = symbol;
            this.attributeName = attributeName;
            this.valueTag = valueTag;
        }
    }

    /**
     * Only the NumericString tag is checked, and each char must pass Character.isDigit. Any other
     * tag lets the value through. An empty string passes here, but addAttribute has already
     * rejected it.
     */
    private void checkTagValueAccordance(Asn1Tag tag, String value) {
        if (Asn1Tags.NUMERIC_STRING_TAG.equals(tag)) {
            for (int i = 0; i < value.length(); i++) {
                char c = value.charAt(i);
                if (!Character.isDigit(c)) {
                    throw new IllegalArgumentException(String.format("{%s} character is not digit", Character.toString(c)));
                }
            }
        }
    }

    /**
     * Stores the value in the exact form build() writes after '='. Rejects null, empty and a
     * second value for the same type.
     */
    private void addAttribute(AttributeType attributeType, String value) {
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException(String.format("{%s} is null or empty string", attributeType.attributeName));
        }
        // Stored values are never null, so this acts as a duplicate check.
        if (this.attributeValueMap.get(attributeType) != null) {
            throw new IllegalArgumentException(String.format("{%s} has already been added", attributeType.attributeName));
        }

        // Text attributes are quoted when needed. Tagged attributes are checked and hex encoded
        // instead.
        if (attributeType.valueTag == null) {
            boolean escape = false;
            // The inner break only leaves the scan of special characters. The second check stops
            // the outer loop at the first match.
            for (int i = 0; i < value.length(); i++) {
                for (char escapeCharacter : ESCAPE_CHARACTERS) {
                    if (escapeCharacter == value.charAt(i)) {
                        escape = true;
                        break;
                    }
                }
                if (escape) {
                    break;
                }
            }
            // Example: a,b becomes "a,b" and A"B becomes "A\"B". Backslashes are doubled before
            // quotes are escaped, so the backslashes added for quotes are not doubled again.
            if (escape) {
                String resultValue = value.replace("\\", "\\\\");
                resultValue = resultValue.replace("\"", "\\\"");
                resultValue = resultValue.replace("\\\\\"", "\\\"");
                resultValue = "\"" + resultValue + "\"";
                value = resultValue;
            }
        } else {
            // Validation runs before encoding, so a value with a non-digit never reaches the
            // writer.
            checkTagValueAccordance(attributeType.valueTag, value);
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                Asn1Writer writer = new Asn1Writer(baos);
                try {
                    writer.writeContent(attributeType.valueTag, value.getBytes());
                } finally {
                    // A failure on close is ignored. The bytes already in the in-memory stream are
                    // used.
                    try {
                        writer.close();
                    } catch (IOException e) {
                        // Nothing
                    }
                }
                // The '#' prefix makes X500Principal read the rest as a hex-encoded BER value
                // instead of a string. For "123", DER NumericString is 12 03 31 32 33, which gives
                // "#1203313233".
                value = "#" + Hex.encode(baos.toByteArray());
            } catch (IOException e) {
                throw new IllegalStateException("Cannot write custom attribute: " + attributeType);
            }
        }
        // Reached only after every check and the encoding have succeeded, so a rejected value
        // leaves the builder unchanged.
        this.attributeValueMap.put(attributeType, value);
    }

    /**
     * Добавляет <b>{commonName}</b> в имя <i>владельца сертификата</i>.
     *
     * @param commonName - псевдоним владельца сертификата
     * @return строитель, к которому относится этот метод
     * @throws java.lang.IllegalArgumentException если {commonName} равны null или пустая строка
     */
    public final X500PrincipalBuilder addCommonName(String commonName) {
        // The add* methods only delegate to the short-named setters and follow the same rules.
        return commonName(commonName);
    }

    /**
     * Устанавливает компоненту <b>{COUNTRY}</b> в имени <i>владельца сертификата</i>.
     *
     * @param country - наименование страны
     * @return строитель, к которому относится этот метод
     * @throws java.lang.IllegalArgumentException если {country} равны null, пустая строка или длина значения отличается
     * от 2 символов
     * @deprecated вместо этого метода используйте {@link #country(String)}
     */
    @Deprecated
    public final X500PrincipalBuilder addCountryName(String country) {
        return country(country);
    }

    /**
     * Добавляет <b>{email}</b> в имя <i>владельца сертификата</i>.
     *
     * @param email - электронная почта владельца сертификата
     * @return строитель, к которому относится этот метод
     * @throws java.lang.IllegalArgumentException если {email} равны null или пустая строка
     */
    public final X500PrincipalBuilder addEmail(String email) {
        return email(email);
    }

    /**
     * Добавляет <b>{entrepreneurOGRN}</b> в имя <i>владельца сертификата</i>.
     *
     * @param entrepreneurOgrn - Основной государственный регистрационный номер индивидуального предпринимателя
     * @return строитель, к которому относится этот метод
     * @throws java.lang.IllegalArgumentException если {entrepreneurOGRN} равны null или пустая строка
     */
    public final X500PrincipalBuilder addEntrepreneurOGRN(String entrepreneurOgrn) {
        return entrepreneurOgrn(entrepreneurOgrn);
    }

    /**
     * Добавляет <b>{givenName}</b> в имя <i>владельца сертификата</i>.
     *
     * @param givenName - Имя-Отчество владельца сертификата
     * @return строитель, к которому относится этот метод
     * @throws java.lang.IllegalArgumentException если {givenName} равны null или пустая строка
     */
    public final X500PrincipalBuilder addGivenName(String givenName) {
        return givenName(givenName);
    }

    /**
     * Добавляет <b>{inn}</b> в имя <i>владельца сертификата</i>.
     *
     * @param inn - Идентификационный номер налогоплательщика
     * @return строитель, к которому относится этот метод
     * @throws java.lang.IllegalArgumentException если {INN} равны null или пустая строка
     */
    public final X500PrincipalBuilder addINN(String inn) {
        return inn(inn);
    }

    /**
     * Добавляет <b>{kpFss}</b> в имя <i>владельца сертификата</i>.
     *
     * @param kpFss - Код подчиненности страхователя в ФСС
     * @return строитель, к которому относится этот метод
     * @throws java.lang.IllegalArgumentException если {kpFSS} равны null, или пустая строка, или его длина отличается от
     * 5 символов
     */
    public final X500PrincipalBuilder addKpFSS(String kpFss) {
        return kpFss(kpFss);
    }

    /**
     * Добавляет <b>{locality}</b> в имя <i>владельца сертификата</i>.
     *
     * @param locality - местоположение
     * @return строитель, к которому относится этот метод
     * @throws java.lang.IllegalArgumentException если {locality} равны null или пустая строка
     */
    public final X500PrincipalBuilder addLocalityName(String locality) {
        return locality(locality);
    }

    /**
     * Добавляет <b>{ogrn}</b> в имя <i>владельца сертификата</i>.
     *
     * @param ogrn - Основной государственный регистрационный номер юридического лица
     * @return строитель, к которому относится этот метод
     * @throws java.lang.IllegalArgumentException если {OGRN} равны null или пустая строка
     */
    public final X500PrincipalBuilder addOGRN(String ogrn) {
        return ogrn(ogrn);
    }

    /**
     * Добавляет <b>{organization}</b> в имя <i>владельца сертификата</i>.
     *
     * @param organization - название организации
     * @return строитель, к которому относится этот метод
     * @throws java.lang.IllegalArgumentException если {organization} равны null или пустая строка
     */
    public final X500PrincipalBuilder addOrganizationName(String organization) {
        return organization(organization);
    }

    /**
     * Добавляет <b>{organizationUnit}</b> в имя <i>владельца сертификата</i>.
     *
     * @param organizationUnit - подразделение
     * @return строитель, к которому относится этот метод
     * @throws java.lang.IllegalArgumentException если {organizationUnit} равны null или пустая строка
     */
    public final X500PrincipalBuilder addOrganizationUnitName(String organizationUnit) {
        return organizationUnit(organizationUnit);
    }

    /**
     * Добавляет <b>{rankName}</b> в имя <i>владельца сертификата</i>.
     *
     * @param rankName - служебное или воинское звание, или занимаемая должность
     * @return строитель, к которому относится этот метод
     */
    public final X500PrincipalBuilder addRankName(String rankName) {
        // The null, empty and duplicate rules of the other setters apply here as well.
        return rank(rankName);
    }

    /**
     * Добавляет <b>{rnsFss}</b> в имя <i>владельца сертификата</i>.
     *
     * @param rnsFss - Регистрационный номер страхователя в ФСС
     * @throws java.lang.IllegalArgumentException если {rnsFSS} равны null или пустая строка
     * @return ссылку на этот объект
     */
    public final X500PrincipalBuilder addRnsFSS(String rnsFss) {
        return rnsFSS(rnsFss);
    }

    /**
     * Добавляет <b>{snils}</b> в имя <i>владельца сертификата</i>.
     *
     * @param snils - Страховой номер индивидуального лицевого счета
     * @throws java.lang.IllegalArgumentException если {SNILS} равны null или пустая строка
     * @return ссылку на этот объект
     */
    public final X500PrincipalBuilder addSNILS(String snils) {
        return snils(snils);
    }

    /**
     * Добавляет <b>{stateOrProvince}</b> в имя <i>владельца сертификата</i>.
     *
     * @param stateOrProvince - область/регион/округ
     * @throws java.lang.IllegalArgumentException если {stateOrProvince} равны null или пустая строка
     * @return ссылку на этот объект
     */
    public final X500PrincipalBuilder addStateOrProvinceName(String stateOrProvince) {
        return stateOrProvince(stateOrProvince);
    }

    /**
     * Добавляет <b>{streetAddress}</b> в имя <i>владельца сертификата</i>.
     *
     * @param streetAddress - адрес
     * @throws java.lang.IllegalArgumentException если {streetAddress} равны null или пустая строка
     * @return ссылку на этот объект
     */
    public final X500PrincipalBuilder addStreetAddress(String streetAddress) {
        return streetAddress(streetAddress);
    }

    /**
     * Добавляет <b>{surname}</b> в имя <i>владельца сертификата</i>.
     *
     * @param surname - фамилия
     * @throws java.lang.IllegalArgumentException если {surname} равны null или пустая строка
     * @return ссылку на этот объект
     */
    public final X500PrincipalBuilder addSurname(String surname) {
        return surname(surname);
    }

    /**
     * Генерирует имя <i>владельца сертификата</i> в описанном ранее формате. Значение атрибута
     * <b>{@link ru.meldator.pkcs10.X500PrincipalBuilder.AttributeType#COMMON_NAME}</b> является обязательным.
     *
     * @return Имя <i>владельца сертификата</i> в требуемом формате
     * @throws IllegalStateException Этот метод может быть использован, даже когда <b>{commonName}</b> не указана. В
     * этом случае, он генерирует исключение, но его можно добавить позже и продолжить операции.
     */
    public final X500Principal build() {
        // Checked on every call. The builder is not consumed, so after this failure commonName can
        // be added and build() called again.
        if (attributeValueMap.get(AttributeType.COMMON_NAME) == null) {
            throw new IllegalStateException("Call addCommonName(String) method first");
        }

        StringBuilder sb = new StringBuilder();
        for (Map.Entry<AttributeType, String> entry : attributeValueMap.entrySet()) {
            AttributeType attrType = entry.getKey();
            String value = entry.getValue();
            // Components are joined with ", ". For example, calls in the order country,
            // organization, commonName give C=RU, O=Org, CN=User.
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(attrType.symbol).append('=').append(value);
        }

        String x500String = sb.toString();
        // X500Principal parses the string and throws IllegalArgumentException if it is not a valid
        // name.
        return new X500Principal(x500String);
    }

    /**
     * Добавляет <b>{commonName}</b> в имя <i>владельца сертификата</i>.
     *
     * @param commonName - псевдоним владельца сертификата
     * @return строитель, к которому относится этот метод
     * @throws java.lang.IllegalArgumentException если {commonName} равны null или пустая строка
     */
    public final X500PrincipalBuilder commonName(String commonName) {
        addAttribute(AttributeType.COMMON_NAME, commonName);
        return this;
    }

    /**
     * Устанавливает компоненту <b>{COUNTRY}</b> в имени <i>владельца сертификата</i>.
     *
     * @param country - наименование страны
     * @return строитель, к которому относится этот метод
     * @throws java.lang.IllegalArgumentException если {country} равны null, пустая строка или длина значения отличается
     * от 2 символов
     */
    public final X500PrincipalBuilder country(String country) {
        // Only the character count is checked, and only for non-null values. Null falls through to
        // addAttribute and is reported as null or empty. An empty string fails here with the
        // length message.
        if (country != null && country.length() != 2) {
            throw new IllegalArgumentException(String.format("{%s} length should be 2 characters", AttributeType.COUNTRY.attributeName));
        }
        addAttribute(AttributeType.COUNTRY, country);
        return this;
    }

    /**
     * Добавляет <b>{email}</b> в имя <i>владельца сертификата</i>.
     *
     * @param email - электронная почта владельца сертификата
     * @return строитель, к которому относится этот метод
     * @throws java.lang.IllegalArgumentException если {email} равны null или пустая строка
     */
    public final X500PrincipalBuilder email(String email) {
        addAttribute(AttributeType.EMAIL, email);
        return this;

    }

    /**
     * Добавляет <b>{entrepreneurOGRN}</b> в имя <i>владельца сертификата</i>.
     *
     * @param entrepreneurOGRN - Основной государственный регистрационный номер индивидуального предпринимателя
     * @return строитель, к которому относится этот метод
     * @throws java.lang.IllegalArgumentException если {entrepreneurOGRN} равны null или пустая строка
     */
    public final X500PrincipalBuilder entrepreneurOgrn(String entrepreneurOGRN) {
        addAttribute(AttributeType.OGRN_IP, entrepreneurOGRN);
        return this;
    }

    /**
     * Добавляет <b>{givenName}</b> в имя <i>владельца сертификата</i>.
     *
     * @param givenName - Имя-Отчество владельца сертификата
     * @throws java.lang.IllegalArgumentException если {givenName} равны null или пустая строка
     * @return строитель, к которому относится этот метод
     */
    public final X500PrincipalBuilder givenName(String givenName) {
        addAttribute(AttributeType.GIVEN_NAME, givenName);
        return this;
    }

    /**
     * Добавляет <b>{inn}</b> в имя <i>владельца сертификата</i>.
     *
     * @param inn - Идентификационный номер налогоплательщика
     * @throws java.lang.IllegalArgumentException если {INN} равны null или пустая строка
     * @return строитель, к которому относится этот метод
     */
    public final X500PrincipalBuilder inn(String inn) {
        addAttribute(AttributeType.INN, inn);
        return this;
    }

    /**
     * Добавляет <b>{kpFSS}</b> в имя <i>владельца сертификата</i>.
     *
     * @param kpFSS - Код подчиненности страхователя в ФСС
     * @return строитель, к которому относится этот метод
     * @throws java.lang.IllegalArgumentException если {kpFSS} равны null, или пустая строка, или его длина отличается от
     * 5 символов
     */
    public final X500PrincipalBuilder kpFss(String kpFSS) {
        // Only the length is checked here. Digits are checked later in addAttribute, so "12a45"
        // passes this check and fails there. Null falls through, as in country().
        if (kpFSS != null && kpFSS.length() != 5) {
            throw new IllegalArgumentException("{kpFSS} should be 5 digits string");
        }
        addAttribute(AttributeType.KP_FSS, kpFSS);
        return this;
    }

    /**
     * Добавляет <b>{locality}</b> в имя <i>владельца сертификата</i>.
     *
     * @param locality - местоположение
     * @throws java.lang.IllegalArgumentException если {locality} равны null или пустая строка
     * @return строитель, к которому относится этот метод
     */
    public final X500PrincipalBuilder locality(String locality) {
        addAttribute(AttributeType.LOCALITY, locality);
        return this;
    }

    /**
     * Добавляет <b>{ogrn}</b> в имя <i>владельца сертификата</i>.
     *
     * @param ogrn - Основной государственный регистрационный номер юридического лица
     * @throws java.lang.IllegalArgumentException если {ogrn} равны null или пустая строка
     * @return строитель, к которому относится этот метод
     */
    public final X500PrincipalBuilder ogrn(String ogrn) {
        addAttribute(AttributeType.OGRN, ogrn);
        return this;
    }

    /**
     * Добавляет <b>{organization}</b> в имя <i>владельца сертификата</i>.
     *
     * @param organization - название организации
     * @throws java.lang.IllegalArgumentException если {organization} равны null или пустая строка
     * @return строитель, к которому относится этот метод
     */
    public final X500PrincipalBuilder organization(String organization) {
        addAttribute(AttributeType.ORGANIZATION, organization);
        return this;
    }

    /**
     * Добавляет <b>{organizationUnit}</b> в имя <i>владельца сертификата</i>.
     *
     * @param organizationUnit - подразделение
     * @throws java.lang.IllegalArgumentException если {organizationUnit} равны null или пустая строка
     * @return строитель, к которому относится этот метод
     */
    public final X500PrincipalBuilder organizationUnit(String organizationUnit) {
        addAttribute(AttributeType.ORGANIZATION_UNIT, organizationUnit);
        return this;
    }

    /**
     * Добавляет <b>{rank}</b> в имя <i>владельца сертификата</i>.
     *
     * @param rank - служебное или воинское звание, или занимаемая должность
     * @return строитель, к которому относится этот метод
     */
    public final X500PrincipalBuilder rank(String rank) {
        addAttribute(AttributeType.RANK, rank);
        return this;
    }

    /**
     * Добавляет <b>{rnsFSS}</b> в имя <i>владельца сертификата</i>.
     *
     * @param rnsFSS - Регистрационный номер страхователя в ФСС.
     * @throws java.lang.IllegalArgumentException если {rnsFSS} равны null или пустая строка
     * @return строитель, к которому относится этот метод
     */
    public final X500PrincipalBuilder rnsFSS(String rnsFSS) {
        addAttribute(AttributeType.RNS_FSS, rnsFSS);
        return this;
    }

    /**
     * Добавляет <b>{snils}</b> в имя <i>владельца сертификата</i>.
     *
     * @param snils - Страховой номер индивидуального лицевого счета
     * @throws java.lang.IllegalArgumentException если {SNILS} равны null или пустая строка
     * @return строитель, к которому относится этот метод
     */
    public final X500PrincipalBuilder snils(String snils) {
        addAttribute(AttributeType.SNILS, snils);
        return this;
    }

    /**
     * Добавляет <b>{stateOrProvince}</b> в имя <i>владельца сертификата</i>.
     *
     * @param stateOrProvince - область/регион/округ
     * @throws java.lang.IllegalArgumentException если {stateOrProvince} равны null или пустая строка
     * @return строитель, к которому относится этот метод
     */
    public final X500PrincipalBuilder stateOrProvince(String stateOrProvince) {
        addAttribute(AttributeType.STATE, stateOrProvince);
        return this;
    }

    /**
     * Добавляет <b>{streetAddress}</b> в имя <i>владельца сертификата</i>.
     *
     * @param streetAddress - адрес
     * @throws java.lang.IllegalArgumentException если {streetAddress} равны null или пустая строка
     * @return строитель, к которому относится этот метод
     */
    public final X500PrincipalBuilder streetAddress(String streetAddress) {
        addAttribute(AttributeType.STREET, streetAddress);
        return this;
    }

    /**
     * Добавляет <b>{surname}</b> в имя <i>владельца сертификата</i>.
     *
     * @param surname - фамилия
     * @throws java.lang.IllegalArgumentException если {surname} равны null или пустая строка
     * @return строитель, к которому относится этот метод
     */
    public final X500PrincipalBuilder surname(String surname) {
        addAttribute(AttributeType.SURNAME, surname);
        return this;
    }
}
