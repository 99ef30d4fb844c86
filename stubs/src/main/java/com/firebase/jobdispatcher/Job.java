// Stand-in for Firebase JobDispatcher's Job and Job.Builder (com.firebase:firebase-jobdispatcher, not served by any
// registry): the members the app calls.
package com.firebase.jobdispatcher;

import android.os.Bundle;

/** What to run (a JobService), under which tag, when, and whether again. */
public final class Job implements JobParameters {
    private final Class<? extends JobService> service;
    private final String tag;
    private final boolean recurring;
    private final int lifetime;
    private final boolean replaceCurrent;
    private final int[] constraints;
    private final JobTrigger trigger;
    private final Bundle extras;

    private Job(Builder b) {
        service = b.service;
        tag = b.tag;
        recurring = b.recurring;
        lifetime = b.lifetime;
        replaceCurrent = b.replaceCurrent;
        constraints = b.constraints;
        trigger = b.trigger;
        extras = b.extras;
    }

    public Class<? extends JobService> getServiceClass() { return service; }

    @Override
    public String getService() { return service.getName(); }

    @Override
    public String getTag() { return tag; }

    @Override
    public boolean isRecurring() { return recurring; }

    @Override
    public int getLifetime() { return lifetime; }

    @Override
    public boolean shouldReplaceCurrent() { return replaceCurrent; }

    @Override
    public int[] getConstraints() { return constraints; }

    @Override
    public JobTrigger getTrigger() { return trigger; }

    @Override
    public Bundle getExtras() { return extras; }

    public static final class Builder {
        private Class<? extends JobService> service;
        private String tag;
        private boolean recurring;
        private int lifetime = Lifetime.UNTIL_NEXT_BOOT;
        private boolean replaceCurrent;
        private int[] constraints = new int[0];
        private JobTrigger trigger = Trigger.NOW;
        private Bundle extras;

        Builder() {
        }

        public Builder setService(Class<? extends JobService> service) { this.service = service; return this; }

        public Builder setTag(String tag) { this.tag = tag; return this; }

        public Builder setRecurring(boolean recurring) { this.recurring = recurring; return this; }

        public Builder setLifetime(int lifetime) { this.lifetime = lifetime; return this; }

        public Builder setReplaceCurrent(boolean replaceCurrent) { this.replaceCurrent = replaceCurrent; return this; }

        public Builder setConstraints(int... constraints) { this.constraints = constraints; return this; }

        public Builder setTrigger(JobTrigger trigger) { this.trigger = trigger; return this; }

        public Builder setExtras(Bundle extras) { this.extras = extras; return this; }

        /** A job needs a service and a tag. */
        public Job build() {
            // Only these two checks are made here, and they throw IllegalStateException; the
            // library's build hands the builder to its validator, which throws ValidationException
            // instead.
            if (service == null || tag == null) {
                throw new IllegalStateException("a job needs a service and a tag");
            }
            if (recurring && trigger == Trigger.NOW) {
                throw new IllegalStateException("a recurring job needs an execution window");
            }
            return new Job(this);
        }
    }
}
