/*
 * Stand-in for com.firebase.jobdispatcher.JobParameters of Firebase JobDispatcher (needs Google Play;
 * not served here): what a JobService is told about the job it runs.
 */
package com.firebase.jobdispatcher;

import android.os.Bundle;

public interface JobParameters {
    String getService();

    String getTag();

    Bundle getExtras();
}
