/*
 * Holds an object identifier as an array of non-negative ints and checks it on every construction.
 * parseObjectIdentifier and the arc/arcs extenders all build a new int array and pass it to the
 * constructor, so each instance passes the same root checks. Equality and hashing go by array
 * contents, so identifiers built along different paths compare equal, and toString writes the
 * dotted form that parseObjectIdentifier reads back.
 */
package ru.meldator.oid;

import java.util.Arrays;

import ru.meldator.annotations.ExcludeObfuscation;

/**
 * Класс, представляющий объектный идентификатор (OID).<p>
 * Экземпляры класса <b>{@link ObjectIdentifier}</b> иммутабельны и поэтому могут использоваться безопасно в любых контекстах.
 */
@ExcludeObfuscation
public final class ObjectIdentifier {

    /**
     * Private array that no method hands out directly, so an instance cannot change after
     * construction.
     */
    private final int[] arcs;

    /**
     * Accepts a single arc such as (2), but rejects a null or empty array, any negative arc and a
     * first arc other than 0, 1 or 2. Under roots 0 and 1 the second arc must be at most 39: (1,
     * 39) passes, while (1, 40) and (3) throw; under root 2 any second arc passes, e.g. (2, 100).
     */
    public ObjectIdentifier(final int... arcs) {
        if (arcs == null) {
            throw new IllegalArgumentException("{arcs} is null");
        }
        if (arcs.length == 0) {
            throw new IllegalArgumentException("{arcs} is empty");
        }
        for (int arc : arcs) {
            if (arc < 0) {
                throw new IllegalArgumentException("{arcs} contains negative elements");
            }
        }
        switch (arcs[0]) {
            case 0:
            case 1:
                if (arcs.length > 1 && arcs[1] > 39) {
                    throw new IllegalArgumentException(String.format("invalid root arc: %s.%s", arcs[0], arcs[1]));
                }
                break;
            case 2:
                break;
            default:
                throw new IllegalArgumentException(String.format("invalid root arc: %s", arcs[0]));
        }
        // Copying keeps later writes to the caller's array from changing this identifier.
        this.arcs = arcs.clone();
    }

    /**
     * Возвращает объектный идентификатор на основе строкового представления.
     *
     * @param arcs строковое представление объектного идентификатор
     * @return объектный идентификатор
     */
    public static ObjectIdentifier parseObjectIdentifier(final String arcs) {
        if (arcs == null || arcs.isEmpty()) {
            throw new IllegalArgumentException("{arcs} is null or empty");
        }
        // A limit of -1 keeps trailing empty pieces: "1.2." yields "1", "2", "", and the empty
        // piece then fails parsing instead of being dropped to give 1.2.
        final String[] strings = arcs.split("\\.", -1);
        final int[] data = new int[strings.length];
        try {
            for (int i = 0; i < strings.length; i++) {
                // A piece such as "-5" parses here and is rejected by the constructor, while a
                // piece beyond the int range fails here.
                data[i] = Integer.parseInt(strings[i]);
            }
        } catch (final NumberFormatException e) {
            throw new IllegalArgumentException("{arcs} contains invalid elements", e);
        }
        return new ObjectIdentifier(data);
    }

    /**
     * Возвращает копию объектного идентификатора, расширенную указанной компонентой.
     *
     * @param additionalArc дополнительная компонента
     * @return объектный идентификатор
     */
    public final ObjectIdentifier arc(final int additionalArc) {
        if (additionalArc < 0) {
            throw new IllegalArgumentException("{additionalArc} is negative");
        }
        // Copies the current arcs and appends one, e.g. 1.2.643.2.2 with 30 gives 1.2.643.2.2.30;
        // the constructor then checks and copies the new array again.
        final int[] newArcs = new int[arcs.length + 1];
        System.arraycopy(arcs, 0, newArcs, 0, arcs.length);
        newArcs[arcs.length] = additionalArc;
        return new ObjectIdentifier(newArcs);
    }

    /**
     * Возвращает копию объектного идентификатора, расширенную указанными компонентами.
     *
     * @param additionalArcs дополнительные компоненты
     * @return объектный идентификатор
     */
    public final ObjectIdentifier arcs(final int... additionalArcs) {
        if (additionalArcs == null) {
            throw new IllegalArgumentException("{additionalArcs} is null");
        }
        if (additionalArcs.length == 0) {
            throw new IllegalArgumentException("{additionalArcs} is empty");
        }
        for (int additionalArc : additionalArcs) {
            if (additionalArc < 0) {
                throw new IllegalArgumentException("{additionalArcs} contains negative elements");
            }
        }
        // Appends all given arcs in order, e.g. 1.2.643.2.2 with (14, 1) gives 1.2.643.2.2.14.1.
        final int[] newArcs = new int[this.arcs.length + additionalArcs.length];
        System.arraycopy(this.arcs, 0, newArcs, 0, this.arcs.length);
        System.arraycopy(additionalArcs, 0, newArcs, this.arcs.length, additionalArcs.length);
        return new ObjectIdentifier(newArcs);
    }

    @Override
    public final boolean equals(final Object object) {
        if (this == object) {
            return true;
        }
        if (object instanceof ObjectIdentifier) {
            // Compares arc by arc, so two separately built identifiers with the same arcs are
            // equal.
            return Arrays.equals(arcs, ((ObjectIdentifier) object).arcs);
        }
        return false;
    }

    /**
     * Возвращает указанную компоненту объектного идентификатора.
     *
     * @param index индекс компоненты
     * @return значение компоненты
     */
    public final int getArc(final int index) {
        // An index outside 0 to getLength() - 1 throws ArrayIndexOutOfBoundsException.
        return arcs[index];
    }

    /**
     * Возвращает компоненты объектного идентификатора.
     *
     * @return массив компонент
     */
    public final int[] getArcs() {
        // Returns a copy, so callers cannot alter the internal arcs.
        return arcs.clone();
    }

    /**
     * Возвращает количество компонент объектного идентификатора.
     *
     * @return текущее количество компонент
     */
    public final int getLength() {
        return arcs.length;
    }

    @Override
    public final int hashCode() {
        // Hashes the array contents, matching equals, so equal identifiers work as the same
        // hash-map key.
        return Arrays.hashCode(arcs);
    }

    @Override
    public final String toString() {
        final StringBuilder builder = new StringBuilder();
        for (int i = 0; i < arcs.length; i++) {
            if (i > 0) {
                builder.append('.');
            }
            builder.append(arcs[i]);
        }
        return builder.toString();
    }
}
