/*
 * Each start method schedules a task that first runs 3 seconds later and then every 3 seconds. The
 * task reads its values from shared preferences on every tick, so values a caller stores while it
 * runs are picked up. A counter per operation stops the cycle when it reaches 10 by calling the
 * matching end method, which also removes that operation's preference keys. remoteService and
 * sharedPreferences must be set before any start, as ShanchuanService_ does.
 */
package com.caldator.robot.service;

import android.text.TextUtils;

import com.caldator.robot.https.RemoteServiceImpl;
import com.caldator.robot.util.Constant;
import com.caldator.robot.util.SharedPreferencesInterface_;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Retries 3irobotics login, binding and rename calls every 3 seconds, using values held in shared
 * preferences. Login, binding and rename each have their own executor field. Each start replaces
 * its field, and each end shuts down the executor last stored there.
 */
public class ShanchuanService {

    /**
     * Assigned by ShanchuanService_.init_ and used by the retry ticks to send the requests.
     */
    RemoteServiceImpl remoteService;

    SharedPreferencesInterface_ sharedPreferences;

    /**
     * Executor used by startBinding and endBinding.
     */
    private ScheduledExecutorService scheduledExecutorService;

    private ScheduledExecutorService loginExecutorService;

    private ScheduledExecutorService renameExecutorService;

    /**
     * Counters start at 1 and are reset to 1 only when they reach 10, not by a start or an outside
     * end call. After endLogin is called with the counter at 5, the next startLogin stops after 5
     * ticks.
     */
    private AtomicInteger login_times = new AtomicInteger(1);

    private AtomicInteger binding_times = new AtomicInteger(1);

    private AtomicInteger rename_times = new AtomicInteger(1);

    public void startLogin() {
        loginExecutorService = Executors.newSingleThreadScheduledExecutor();
        // If a tick throws, the scheduled executor suppresses later runs without calling endLogin,
        // so the preference keys stay.
        loginExecutorService.scheduleAtFixedRate(() -> {

            String userId =  sharedPreferences._3irobotics_LOGIN_userId().get();
            // Tick k raises the counter to k+1, so the ninth tick reaches 10. userId was read
            // before endLogin removes it, so that ninth tick still sends the call.
            int t = login_times.incrementAndGet();
            if (t >= 10) {
                endLogin();
                login_times.set(1);
            }
            if (!TextUtils.isEmpty(userId)) {
                remoteService.updateUserIdByUsername(userId);
                String user = sharedPreferences._3irobotics_LOGIN_user().get();
                Constant.three3iroboticsLogger.debug("重试 On 杉川event :{}. user = {}, userId = {}", "3irobotics_LOGIN", user, userId);
            }
        }, 3, 3, TimeUnit.SECONDS);
    }

    public void endLogin() {
        if (loginExecutorService != null) {
            loginExecutorService.shutdownNow();
        }
        sharedPreferences._3irobotics_LOGIN_userId().remove();
        sharedPreferences._3irobotics_LOGIN_user().remove();
    }

    public void startBinding() {
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        scheduledExecutorService.scheduleAtFixedRate(() -> {

            // The counter check comes before the preference reads here, so on the ninth tick id
            // and sn are read after endBinding removed them and hold their default values.
            int t = binding_times.incrementAndGet();
            if (t >= 10) {
                endBinding();
                binding_times.set(1);
            }

            String id = sharedPreferences._3irobotics_BINDING_id().get();
            String sn = sharedPreferences._3irobotics_BINDING_sn().get();
            if (!TextUtils.isEmpty(sn) && !TextUtils.isEmpty(id)) {
                remoteService.bindding_3irobotics(sn, id);
                String nickname = sharedPreferences._3irobotics_BINDING_nickname().get();
                String version = sharedPreferences._3irobotics_BINDING_version().get();
                String user = sharedPreferences._3irobotics_LOGIN_user().get();
                Constant.three3iroboticsLogger.debug("重试 On 杉川event :{}. id = {}, sn = {}, nickname = {}, version = {}", "3irobotics_BINDING", id, sn, nickname, version);
            }
        }, 3, 3, TimeUnit.SECONDS);
    }

    /**
     * Also run by the binding task itself on its ninth tick; the keys are removed even when no
     * executor was ever started.
     */
    public void endBinding() {
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdownNow();
        }
        sharedPreferences._3irobotics_BINDING_id().remove();
        sharedPreferences._3irobotics_BINDING_nickname().remove();
        sharedPreferences._3irobotics_BINDING_sn().remove();
        sharedPreferences._3irobotics_BINDING_version().remove();
    }

    public void startRename() {
        renameExecutorService = Executors.newSingleThreadScheduledExecutor();
        renameExecutorService.scheduleAtFixedRate(() -> {

            String sn = sharedPreferences._3irobotics_RENAME_sn().get();
            String nickname = sharedPreferences._3irobotics_RENAME_nickname().get();
            // sn and nickname were read before endRename, so the ninth tick still sends them,
            // while the id and version for the log are read after removal.
            int t = rename_times.incrementAndGet();
            if (t >= 10) {
                endRename();
                rename_times.set(1);
            }
            if (!TextUtils.isEmpty(sn) && !TextUtils.isEmpty(nickname)) {
                remoteService.rename_binding(sn, nickname);
                String id = sharedPreferences._3irobotics_RENAME_id().get();
                String version = sharedPreferences._3irobotics_RENAME_version().get();
                Constant.three3iroboticsLogger.debug("重试 On 杉川event :{}. id = {}, sn = {}, nickname = {}, version = {}", "3irobotics_RENAME", id, sn, nickname, version);
            }

        }, 3, 3, TimeUnit.SECONDS);
    }

    public void endRename() {
        if (renameExecutorService != null) {
            renameExecutorService.shutdownNow();
        }
        sharedPreferences._3irobotics_RENAME_id().remove();
        sharedPreferences._3irobotics_RENAME_nickname().remove();
        sharedPreferences._3irobotics_RENAME_sn().remove();
        sharedPreferences._3irobotics_RENAME_version().remove();
    }

}
