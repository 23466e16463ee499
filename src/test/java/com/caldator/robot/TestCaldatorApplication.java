package com.caldator.robot;

import android.app.Activity;

import com.blankj.utilcode.util.ActivityUtils;

import org.robolectric.TestLifecycleApplication;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;

/**
 * The app as the tests run it (robolectric.properties): the manifest's CaldatorApplication_, which after each test
 * destroys the screens the test left open, as the system destroys them, so that their timers, event-bus subscriptions
 * and requests don't run on into later tests.
 */
public class TestCaldatorApplication extends CaldatorApplication_ implements TestLifecycleApplication {

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        // the screens still open, as the app itself lists them (exitToAssignActivity)
        for (Activity activity : ActivityUtils.getActivityList()) {
            try {
                ReflectionHelpers.callInstanceMethod(activity, "performDestroy"); // as Instrumentation.callActivityOnDestroy
            } catch (RuntimeException e) {
                // a screen that can't be destroyed in the state the test left it in keeps only its own work
            }
        }
    }
}
