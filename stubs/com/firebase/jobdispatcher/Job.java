/*
 * Stand-in for com.firebase.jobdispatcher.Job of Firebase JobDispatcher (not served here): a job, the
 * JobService that runs it and its tag.
 */
package com.firebase.jobdispatcher;

import android.os.Bundle;

public final class Job implements JobParameters {
    private final String service;
    private final String tag;
    private final Bundle extras;

    private Job(Builder builder) {
        this.service = builder.service.getName();
        this.tag = builder.tag;
        this.extras = builder.extras;
    }

    @Override
    public String getService() {
        return service;
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public Bundle getExtras() {
        return extras;
    }

    /**
     * The stub's builder takes only a service, a tag and extras, whereas the library's Job.Builder
     * also sets a trigger, constraints, lifetime, recurrence and retry strategy.
     */
    public static final class Builder {
        private Class<? extends JobService> service;
        private String tag;
        private Bundle extras;

        Builder() {
        }

        public Builder setService(Class<? extends JobService> service) {
            this.service = service;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setExtras(Bundle extras) {
            this.extras = extras;
            return this;
        }

        public Job build() {
            if (service == null || tag == null) {
                throw new IllegalStateException("A job needs a service and a tag");
            }
            return new Job(this);
        }
    }
}
