/*
 * Stand-in for the Android half of EventBus (the "org.greenrobot:eventbus" AAR, not served here; the served
 * eventbus-java holds the rest). Delivers MAIN-thread events on the main Looper, as the AAR's HandlerPoster does.
 */
package org.greenrobot.eventbus;

import android.os.Handler;
import android.os.Looper;

public class HandlerPoster implements Poster {
    private final Handler handler;
    private final EventBus eventBus;

    public HandlerPoster(EventBus eventBus, Looper looper) {
        this.eventBus = eventBus;
        this.handler = new Handler(looper);
    }

    @Override
    public void enqueue(Subscription subscription, Object event) {
        PendingPost pendingPost = PendingPost.obtainPendingPost(subscription, event);
        handler.post(() -> eventBus.invokeSubscriber(pendingPost));
    }
}
