/*
 * Binding runs in two stages that share the sn, token and username set through the setters.
 * stratBindingResult starts a one-second Rx interval on the main thread; each tick reports
 * progress, checks the timeout and sends one bindingResult request. A reply with "validated" true
 * stops the interval and tells the view, and bindRobot then posts the binding and moves on after
 * NEXT_DELAY through a main-looper Handler. detachView stops both the interval and any pending
 * delayed step.
 */
package com.caldator.robot.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.caldator.robot.R;
import com.caldator.robot.https.ApiCallback;
import com.caldator.robot.util.Constant;
import com.caldator.robot.view.uiview.ConnectView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Manual binding of a D500/M7pro robot that got the home network over its own hotspot: asks the
 * app cloud once a second whether the robot (sn) reported in, then binds it to the account.
 * Each second of waiting is reported as progress; after BIND_TIMEOUT seconds the binding fails.
 */
public class ConnectPresenter extends BasePresenter<ConnectView> {

    /** Seconds the robot has to report in to the cloud. */
    private static final int BIND_TIMEOUT = 100;
    /** Milliseconds between a successful binding and the next screen. */
    private static final long NEXT_DELAY = 1000;

    /**
     * Read when each request is built, so the setters must run before stratBindingResult or
     * bindRobot; an unset field goes out as null.
     */
    private String sn;
    private String token;
    private String username;
    /**
     * The running poll, or null when none runs; bindingResult's reply handler checks it so that
     * answers arriving after a stop are dropped.
     */
    private Subscription poll;
    /**
     * Main-looper handler, so the delayed next-screen call runs on the UI thread; detachView
     * clears its queue.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ConnectPresenter(Context context, ConnectView mvpView) {
        super(context, mvpView);
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /** Starts asking appInit/bindingResult once a second. */
    public void stratBindingResult() {
        // Stopping any earlier poll first keeps at most one interval running, so a second call
        // restarts the count instead of doubling the requests.
        endBindingResult();
        // interval(0, 1, SECONDS) emits 0 at once and then 1, 2, …, so the first request goes out
        // immediately.
        poll = Observable.interval(0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(second -> {
                    if (mvpView == null) {
                        endBindingResult();
                        return;
                    }
                    mvpView.onProgress(second.intValue());
                    // Progress is reported before this check, so the view sees 0 to 100; at tick
                    // 100, about 100 s in, the poll ends with failure code 100 instead of sending
                    // a 101st request.
                    if (second >= BIND_TIMEOUT) {
                        endBindingResult();
                        mvpView.onBindFailure(100, context.getString(R.string.pc_bind_time_out));
                        return;
                    }
                    // Each tick sends a request without waiting for the previous reply, so several
                    // requests can be in flight at once.
                    bindingResult();
                });
    }

    public void endBindingResult() {
        if (poll != null) {
            poll.unsubscribe();
            poll = null;
        }
    }

    private void bindingResult() {
        addSubscription(apiStores.bindingResult(token, username, sn), new ApiCallback<Map<String, Boolean>>(context) {
            @Override
            public void onSuccess(int code, String msg, Map<String, Boolean> model) {
                // Only an explicit "validated" true ends polling; a missing key, false or null
                // model keeps it going until success or timeout.
                if (poll != null && mvpView != null && model != null && Boolean.TRUE.equals(model.get("validated"))) {
                    endBindingResult();
                    mvpView.bindingResultSucced(true);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // A failed request is only logged; the next tick asks again.
                Constant.ldsBindLogger.debug("step3 >>>> appInit/bindingResult onFailure code = {}, msg = {}", code, msg);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /** Binds the robot (sn) to the account under the product's type, model, name, jump and code. */
    public void bindRobot(String type, String model, String name, String jump, String code) {
        Map<String, Object> map = new HashMap<>();
        map.put("username", username);
        map.put("sn", sn);
        map.put("type", type);
        map.put("model", model);
        map.put("bindingName", name);
        map.put("jump", jump);
        // A null or empty code leaves the "code" key out of the request entirely.
        if (!TextUtils.isEmpty(code)) {
            map.put("code", code);
        }
        addSubscription(apiStores.binding(token, map), new ApiCallback<Map<String, Integer>>(context) {
            @Override
            public void onSuccess(int code, String msg, Map<String, Integer> data) {
                if (mvpView == null) {
                    return;
                }
                mvpView.onBindSucced(code, msg);
                // The delayed step checks mvpView again because the view may detach during the
                // NEXT_DELAY wait of 1000 ms.
                handler.postDelayed(() -> {
                    if (mvpView != null) {
                        mvpView.onBindSuccedDelay();
                    }
                }, NEXT_DELAY);
            }

            @Override
            public void onFailure(int code, String msg) {
                if (mvpView != null) {
                    mvpView.onBindFailure(code, msg);
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Uses the token and username passed in, not the fields set for binding.
     */
    public void logout(String token, String username) {
        addSubscription(apiStores.logout(token, username), new ApiCallback<Object>(context) {
            @Override
            public void onSuccess(int code, String msg, Object data) {
                if (mvpView != null) {
                    mvpView.logoutSuccess(msg);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (mvpView != null) {
                    mvpView.logoutFailure(msg);
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /** Uploads the binding logs of a failed binding (options: the phone's and robot's details). */
    public void updateLogFiles(String name, String code, Map<String, String> options, RequestBody file,
                               List<MultipartBody.Part> parts) {
        addSubscription(apiStores.uploadFiles(options, file, parts), new ApiCallback<Object>(context) {
            @Override
            public void onSuccess(int c, String msg, Object data) {
                Constant.ldsBindLogger.debug("bind log of {} ({}) uploaded", name, code);
            }

            @Override
            public void onFailure(int c, String msg) {
                Constant.ldsBindLogger.debug("bind log upload failed: {}", msg);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    @Override
    public void detachView() {
        // Both the poll and the pending delayed callback are stopped before the view goes, so
        // neither reaches it afterwards.
        endBindingResult();
        handler.removeCallbacksAndMessages(null);
        super.detachView();
    }
}
