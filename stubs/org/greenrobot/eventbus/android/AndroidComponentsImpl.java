/*
 * Stand-in for the Android half of EventBus (the "org.greenrobot:eventbus" AAR, not served here). The served
 * eventbus-java looks this class up by name when it runs on Android; without it EventBus.register throws.
 */
package org.greenrobot.eventbus.android;

import android.os.Looper;
import android.util.Log;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.HandlerPoster;
import org.greenrobot.eventbus.Logger;
import org.greenrobot.eventbus.MainThreadSupport;
import org.greenrobot.eventbus.Poster;

import java.util.logging.Level;

public class AndroidComponentsImpl extends AndroidComponents {

    public AndroidComponentsImpl() {
        super(new AndroidLogger(), new MainThread());
    }

    static final class AndroidLogger implements Logger {
        @Override
        public void log(Level level, String msg) {
            Log.println(priority(level), "EventBus", msg);
        }

        @Override
        public void log(Level level, String msg, Throwable th) {
            Log.println(priority(level), "EventBus", msg + "\n" + Log.getStackTraceString(th));
        }

        private static int priority(Level level) {
            int v = level.intValue();
            return v < 800 ? Log.DEBUG : v < 900 ? Log.INFO : v < 1000 ? Log.WARN : Log.ERROR;
        }
    }

    static final class MainThread implements MainThreadSupport {
        @Override
        public boolean isMainThread() {
            return Looper.getMainLooper() == Looper.myLooper();
        }

        @Override
        public Poster createPoster(EventBus eventBus) {
            return new HandlerPoster(eventBus, Looper.getMainLooper());
        }
    }
}
