// Stand-in for Firebase JobDispatcher's JobTrigger (com.firebase:firebase-jobdispatcher, not served by any registry).
package com.firebase.jobdispatcher;

/** When a job may run: now, or inside a window of seconds after it is scheduled. */
public class JobTrigger {
    JobTrigger() {
    }

    public static final class ExecutionWindowTrigger extends JobTrigger {
        private final int windowStart;
        private final int windowEnd;

        ExecutionWindowTrigger(int windowStart, int windowEnd) {
            this.windowStart = windowStart;
            this.windowEnd = windowEnd;
        }

        public int getWindowStart() { return windowStart; }

        public int getWindowEnd() { return windowEnd; }
    }
}
