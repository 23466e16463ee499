/*
 * Stand-in for com.firebase.jobdispatcher.Driver of Firebase JobDispatcher (not served here): what runs
 * scheduled jobs.
 */
package com.firebase.jobdispatcher;

public interface Driver {
    int schedule(Job job);
}
