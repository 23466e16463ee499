package com.caldator.robot.presenter;

import android.content.Context;

import com.caldator.robot.CaldatorApplication;
import com.caldator.robot.bean.RoborInfo;
import com.caldator.robot.binding.RobotLink;
import com.caldator.robot.https.ApiCallback;
import com.caldator.robot.view.uiview.CommonSettingView;
import com.google.gson.JsonElement;


import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

/**
 * Settings of a D500/M7pro robot: its info and firmware upgrade on the app cloud, and commands to
 * the robot through the cloud's command API (RemoteService.robotCommand). The robot's answers
 * ("device_state", the 21024 ack "setVoiceLightAndReboot") go on through RobotLink.
 */
public class ConmmonSettingPresnter extends BasePresenter<CommonSettingView<RoborInfo>> {

    /** Seconds between two version checks while the robot upgrades. */
    private static final int VERSION_POLL_SECONDS = 3;
    private Subscription versionPoll;

    public ConmmonSettingPresnter(Context context, CommonSettingView<RoborInfo> mvpView) {
        super(context, mvpView);
    }

    private static String token() {
        return CaldatorApplication.getSharedPreference().token().get();
    }

    private static String username() {
        return CaldatorApplication.getSharedPreference().username().get();
    }

    /** The robot's info (name, firmware, whether an upgrade waits); model "M7" or "D500". */
    public void queryRoborInfo(String sn, String model) {
        addSubscription(apiStores.queryRoborInfo(token(), username(), sn, model), new ApiCallback<RoborInfo>(context) {
            @Override
            public void onSuccess(int code, String msg, RoborInfo info) {
                if (mvpView != null) {
                    mvpView.queryRoborInfoSuccess(code, model, info);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (mvpView != null) {
                    mvpView.getDataFail(msg);
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }

    public void upgradeRoborVersion(String sn, int driverId, boolean grey) {
        addSubscription(apiStores.upgradeRobot(token(), sn, username(), driverId, grey), new ApiCallback<Object>(context) {
            @Override
            public void onSuccess(int code, String msg, Object model) {
                if (mvpView != null) {
                    mvpView.updateRoborVersionSuccess(code, msg);
                    RobotLink.answer("upgrade", CaldatorApplication.getGson().toJson(model)); // the robot's new version
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (mvpView != null) {
                    mvpView.updateRoborVersionFailure(code, msg);
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /** Asks the info every few seconds until endQueryVersionStatu; each answer goes to queryVersionStatuSuccess. */
    public void stratQueryVersionStatu(String sn) {
        endQueryVersionStatu();
        versionPoll = Observable.interval(0, VERSION_POLL_SECONDS, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> apiStores.queryRoborInfo(token(), username(), sn, null)
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiCallback<RoborInfo>(context) {
                            @Override
                            public void onSuccess(int code, String msg, RoborInfo info) {
                                if (mvpView != null && info != null) {
                                    mvpView.queryVersionStatuSuccess(code, null, info);
                                }
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                if (mvpView != null) {
                                    mvpView.queryVersionStatuFailure(msg);
                                }
                            }

                            @Override
                            public void onFinish() {
                            }
                        }));
    }

    public void endQueryVersionStatu() {
        if (versionPoll != null) {
            versionPoll.unsubscribe();
            versionPoll = null;
        }
    }

    @Override
    public void detachView() {
        endQueryVersionStatu();
        super.detachView();
    }

    /** Asks the robot for its status (20001); its answer goes on as "device_state". */
    public void getLDSRobotStatus(String sn) {
        command(sn, "getStatus", 0);
    }

    /** Clears the robot's map. */
    public void setResetMap(String sn) {
        command(sn, "resetMap", 1);
    }

    /** Voice, light and reboot commands (21024), e.g. 3022 switches the silence mode. */
    public void setVoiceLightAndReboot(String sn, int cmd) {
        command(sn, "setVoiceLightAndReboot", cmd);
    }

    /** The robot's volume, 0..10; it answers with its status ("device_state"). */
    public void setVolume(String sn, int vol) {
        command(sn, "setVolume", vol);
    }

    /** 1: the dust centre empties the robot after each clean, 0: not. */
    public void autoDustCenterFreq(String sn, int freq) {
        command(sn, "dustCenterFreq", freq);
    }

    /** Sends through the robot command API that the settings screen uses itself; RobotLink hands on the robot's answer. */
    private void command(String sn, String cmd, int value) {
        addSubscription(apiStores.robotCommand(token(), sn, username(), cmd, value), new ApiCallback<JsonElement>(context) {
            @Override
            public void onSuccess(int code, String msg, JsonElement model) {
                if (mvpView != null) {
                    RobotLink.answer(cmd, model);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (mvpView != null) {
                    mvpView.getDataFail(msg);
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }
}
