package ru.meldator.crypto.inspector;

/** A class whose known-answer self-test {@link ClassInspector} runs. */
public interface Inspectable {
    boolean doSelfTest() throws Exception;
}
