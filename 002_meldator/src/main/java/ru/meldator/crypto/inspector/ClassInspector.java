/*
 * Runs an Inspectable's self-test at most once every ten minutes per class. Any failure becomes a
 * permanent broken state that makes every later call throw IllegalStateException.
 */
package ru.meldator.crypto.inspector;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Logger;

/**
 * Данный класс проверяет, что криптопровайдер
 * функционирует в соответствии со спецификацией.
 */
public final class ClassInspector {
    private static final Logger LOGGER = Logger.getLogger(ClassInspector.class.getName());

    /**
     * Per-class flag so that only one thread runs a given self-test; other threads skip the test
     * rather than wait.
     */
    private final static ConcurrentMap<Class<?>, AtomicBoolean> inProgress = new ConcurrentHashMap<Class<?>, AtomicBoolean>();
    private final static Map<Class<?>, Long> lastRunTimes = new ConcurrentHashMap<Class<?>, Long>();

    /**
     * Assigned only while false, so once true it is never cleared.
     */
    private static volatile boolean providerBroken = false;

    private ClassInspector() {
    }

    public static void inspect(Class<? extends Inspectable> clazz) {
        if (!providerBroken) {
            try {
                AtomicBoolean flag = inProgress.get(clazz);
                if (flag == null) {
                    flag = new AtomicBoolean(false);
                    // putIfAbsent resolves the race where two threads create a flag at once; the
                    // losing thread adopts the winner's flag.
                    AtomicBoolean f = inProgress.putIfAbsent(clazz, flag);
                    if (f != null)
                        flag = f;
                }

                if (flag.compareAndSet(false, true)) {
                    Long lastRunTime = lastRunTimes.get(clazz);
                    long currentTime = System.currentTimeMillis();
                    if (lastRunTime == null || currentTime - lastRunTime > 10 * 60 * 1000) {
                        lastRunTimes.put(clazz, currentTime);
                        // newInstance needs an accessible no-argument constructor. Any exception,
                        // including one from the self-test, marks the provider broken and leaves
                        // the flag set.
                        providerBroken = !clazz.newInstance().doSelfTest();
                    }
                    flag.set(false);
                }
            } catch (Exception e) {
                LOGGER.throwing("Inspector", "inspect", e);
                providerBroken = true;
            }
        }
        if (providerBroken) {
            LOGGER.warning("provider does not work properly");
            throw new IllegalStateException("provider does not work properly");
        }
    }
}
