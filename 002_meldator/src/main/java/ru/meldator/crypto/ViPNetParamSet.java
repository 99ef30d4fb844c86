package ru.meldator.crypto;

import ru.meldator.annotations.ExcludeObfuscation;
import ru.meldator.common.util.ConstantMap;
import ru.meldator.oid.ObjectIdentifier;

/**
 * Parameter set.
 */
@ExcludeObfuscation
public abstract class ViPNetParamSet {

    /** Parameter set name. */
    protected final String name;

    /** Parameter set identifier. */
    protected final ObjectIdentifier identifier;

    /**
     * Initializes a new instance of the {@link ViPNetParamSet} class with
     * specified name and identifier.
     *
     * @param name
     *            parameter set name
     * @param identifier
     *            parameter set identifier
     */
    protected ViPNetParamSet(String name, ObjectIdentifier identifier) {
        // Both values are required, because the registry keys sets by identifier and toString
        // returns the name.
        if (name == null) {
            throw new IllegalArgumentException("{name} is null");
        } else if (identifier == null) {
            throw new IllegalArgumentException("{identifier} is null");
        }

        this.name = name;
        this.identifier = identifier;
    }

    /** Returns parameter set identifier. */
    public final ObjectIdentifier getIdentifier() {
        return identifier;
    }

    /** Returns parameter set name. */
    public final String getName() {
        return name;
    }

    @Override
    public String toString() {
        // Parameter sets print as their name.
        return name;
    }

    /**
     * Parameter set registry map.
     *
     * @param <T>
     *            type of parameter set
     */
    public static final class ParamSetRegistry<T extends ViPNetParamSet> extends ConstantMap<ObjectIdentifier, T> {

        /**
         * Initializes a new instance of the {@link ParamSetRegistry} class
         * with specified element type.
         *
         * @param elementType
         *            element type
         */
        public ParamSetRegistry(Class<T> elementType) {
            super(elementType);
        }

        /** Registers a parameter set under its identifier. */
        public final T register(T paramSet) {
            // The set is keyed by its own identifier, so a lookup by object identifier finds it.
            // The result of put is returned unchanged, and a null paramSet fails before put is
            // reached.
            return put(paramSet.getIdentifier(), paramSet);
        }
    }
}
