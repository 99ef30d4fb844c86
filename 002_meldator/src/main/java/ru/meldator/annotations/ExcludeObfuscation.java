package ru.meldator.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/** Marks a type whose name must stay as written (no obfuscation). */
@Target(ElementType.TYPE)
public @interface ExcludeObfuscation {
}
