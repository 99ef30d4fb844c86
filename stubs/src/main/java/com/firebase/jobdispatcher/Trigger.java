// Stand-in for Firebase JobDispatcher's Trigger (com.firebase:firebase-jobdispatcher, not served by any registry).
package com.firebase.jobdispatcher;

public final class Trigger {
    public static final JobTrigger NOW = new JobTrigger.ExecutionWindowTrigger(0, 30);

    private Trigger() {
    }

    /** Runs between windowStart and windowEnd seconds from now. */
    public static JobTrigger.ExecutionWindowTrigger executionWindow(int windowStart, int windowEnd) {
        if (windowStart < 0 || windowEnd < windowStart) {
            throw new IllegalArgumentException("bad window " + windowStart + ".." + windowEnd);
        }
        return new JobTrigger.ExecutionWindowTrigger(windowStart, windowEnd);
    }
}
