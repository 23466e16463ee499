/*
 * Drives a firmware update check and upgrade for one device and one firmware type, showing popups
 * on the given view and optionally reporting to a TuyaOtaView. Only an admin of a device that is
 * not shared gets an SDK OTA instance. In that case the constructor queries update info, registers
 * the progress listener and creates a main-thread handler; any message to that handler dismisses
 * the progress popup. The query result picks a popup by upgrade status, startOta shows the
 * progress popup and starts the upgrade, and each listener result ends by sending that dismiss
 * message.
 */
package com.ps.app.main.lib.ota;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ps.app.main.lib.R;
import com.ps.app.main.lib.activity.OtaActivity;
import com.ps.app.main.lib.uiview.TuyaOtaView;
import com.ps.app.main.lib.view.OtaPopWindow;
import com.ps.app.main.lib.view.SimpleOtaPopWindow;
import com.ps.app.main.lib.view.SimplePopWindow;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IGetOtaInfoCallback;
import com.tuya.smart.sdk.api.IOtaListener;
import com.tuya.smart.sdk.api.ITuyaOta;
import com.tuya.smart.sdk.bean.OTAErrorMessageBean;

import java.util.List;

public class OtaManager {
    private final Activity activity;
    private final String devId;
    /**
     * Compared with each UpgradeInfoBean's getType to pick which firmware entry this manager
     * handles.
     */
    private final int type;
    private final View view;
    private final boolean isAdmin;
    private final boolean isShared;

    private ITuyaOta iTuyaOta;
    /**
     * True while a user-triggered check is pending: getOtaInfo sets it, showSimplePop clears it
     * after showing, and the constructor clears it right after issuing its own query.
     */
    private boolean clickOta;
    private OtaPopWindow otaPopWindow;
    private Handler mHandler;
    private TuyaOtaView tuyaOtaView;
    private boolean noShowPop;    //默认显示弹窗

    public OtaManager(Activity activity, String devId, int type, View view, boolean isAdmin, boolean isShared) {
        this.activity = activity;
        this.devId = devId;
        this.type = type;
        this.view = view;
        this.isAdmin = isAdmin;
        this.isShared = isShared;
        // For non-admins or shared devices, iTuyaOta and mHandler stay null, so getOtaInfo would
        // throw; startOta, destroyOta and setOtaListener return early instead.
        if (isAdmin && !isShared) {
            iTuyaOta = TuyaHomeSdk.newOTAInstance(devId);
            getOtaInfo();   //获取升级信息
            setOtaListener();   //设备升级监听
            clickOta = false;

            // Any message, whatever its what value, dismisses the current progress popup; the
            // handler uses the main looper so popup work runs on the UI thread.
            mHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (otaPopWindow != null) {
                        otaPopWindow.dismissOtaPop();
                    }
                }
            };
        }
    }

    /**
     * Registering a view also stops the automatic update popup from showing, since noShowPop
     * becomes true and nothing here resets it.
     */
    public void setOtaManagerListener(TuyaOtaView tuyaOtaView) {
        noShowPop = true;
        this.tuyaOtaView = tuyaOtaView;
    }

    public void getOtaInfo() {
        clickOta = true;
        iTuyaOta.getOtaInfo(new IGetOtaInfoCallback() {
            @Override
            public void onSuccess(List<UpgradeInfoBean> upgradeInfos) {
                UpgradeInfoBean upgradeInfoBean = null;
                // When several entries share the type, the later one wins. With no match, nothing
                // is shown and the view gets no callback. For example, entries of types 0, 9, 9
                // with type 9 select the third.
                for (UpgradeInfoBean beans : upgradeInfos) {
                    if (type == beans.getType()) {
                        upgradeInfoBean = beans;
                    }
                }
                if (upgradeInfoBean != null) {
                    String version = upgradeInfoBean.getVersion();  //最新版本
                    String currentVersion = upgradeInfoBean.getCurrentVersion();    //当前版本
                    String typeDesc = upgradeInfoBean.getTypeDesc();
                    String desc = upgradeInfoBean.getDesc();
                    int upgradeStatus = upgradeInfoBean.getUpgradeStatus();
                    int upgradeType = upgradeInfoBean.getUpgradeType();
                    LogUtils.d("upgradeStatus = " + upgradeStatus + ",upgradeType = " + upgradeType + ",version = " + version + ",currentVersion = " + currentVersion + ",typeDesc = " + typeDesc + ",desc = " + desc);
                    // Status 1 offers an update and status 2 means one is running, so progress is
                    // shown; any other value shows the up-to-date notice, but only for a
                    // user-started check.
                    if (upgradeStatus == 1) {  //有新版本
                        showSimpleOtaPop(upgradeType);    //升级弹窗
                    } else if (upgradeStatus == 2) {    //升级中
                        showOtaPop();
                    } else {
                        showSimplePop();
                    }
                    if (tuyaOtaView != null) {
                        tuyaOtaView.onOtaVersion(version);
                        tuyaOtaView.onOtaCurrentVersion(currentVersion);
                        tuyaOtaView.onOtaUpgradeStatus(upgradeStatus);
                        tuyaOtaView.onOtaUpgradeType(upgradeType);
                        tuyaOtaView.onOtaDescribe(typeDesc, desc);
                    }


                }
            }

            @Override
            public void onFailure(String code, String error) {
                // Without a view, a failed query is only logged and no popup is shown.
                if (tuyaOtaView != null) {
                    String message = error + "(" + code + ")";
                    tuyaOtaView.getVersionFailure(message);
                }
                LogUtils.d(code + error);
            }
        });
    }

    private void showSimplePop() {
        if (clickOta) {
            new SimplePopWindow(activity, activity.getString(R.string.lib_main_version),
                    activity.getString(R.string.lib_main_sure))
                    .show(view);
            clickOta = false;
        }
    }

    private void showSimpleOtaPop(int upgradeType) {
        if (clickOta) {
            // A user-started check with an update available opens OtaActivity instead of a popup
            // and leaves clickOta set.
            OtaActivity.skip(activity, devId, type, isAdmin, isShared);
        } else {
            // The automatic check offers the update in a popup unless a TuyaOtaView was
            // registered; the popup's confirm click calls startOta.
            if (noShowPop) {
                return;
            }
            SimpleOtaPopWindow popWindow = new SimpleOtaPopWindow(activity, upgradeType);
            popWindow.show(view);
            popWindow.setPopClickListener(this::startOta);
        }
    }

    private void showOtaPop() {
        // Each call builds a new popup and replaces the field, so the dismiss handler and progress
        // updates act on the latest one.
        otaPopWindow = new OtaPopWindow(activity);
        if (!otaPopWindow.isShowing()) {
            otaPopWindow.show(view);
        }
    }

    public void setOtaListener() {
        if (iTuyaOta == null) {
            return;
        }
        iTuyaOta.setOtaListener(new IOtaListener() {
            @Override
            public void onSuccess(int otaType) {
                if (tuyaOtaView != null) {
                    tuyaOtaView.onOtaSuccess(otaType);
                    // destroyOta clears pending handler messages first, so the dismiss message
                    // sent next still arrives. Without a view, the instance is kept and only the
                    // popup is closed.
                    destroyOta();
                }
                mHandler.sendEmptyMessage(1);
                ToastUtils.getDefaultMaker().show(activity.getString(R.string.lib_main_update_sucess));
            }

            @Override
            public void onFailure(int otaType, String code, String error) {
                if (tuyaOtaView != null) {
                    String message = error + "(" + code + ")";
                    tuyaOtaView.onOtaFailure(otaType, message);
                    destroyOta();
                }
                mHandler.sendEmptyMessage(1);
                LogUtils.d(code + error);
            }

            @Override
            public void onFailureWithText(int otaType, String code, OTAErrorMessageBean errorMessage) {
                if (tuyaOtaView != null) {
                    String error = errorMessage.getTitle() + "(" + code + ")";
                    tuyaOtaView.onOtaFailure(otaType, error);
                    destroyOta();
                }
                mHandler.sendEmptyMessage(1);
            }

            @Override
            public void onStatusChanged(int otaType, int status) {

            }

            @Override
            public void onProgress(int otaType, int progress) {
                if (tuyaOtaView != null) {
                    tuyaOtaView.onOtaProgress(otaType, progress);
                }
                // Progress goes both to the view and to the progress popup, when one has been
                // shown.
                if (otaPopWindow != null) {
                    otaPopWindow.setProgressBar(progress);
                }
                LogUtils.d("otaType = " + otaType + ",progress = " + progress);
            }

            @Override
            public void onTimeout(int otaType) {
                if (tuyaOtaView != null) {
                    // The timeout is reported as a failure with the code string 10102 as its
                    // message.
                    tuyaOtaView.onOtaFailure(otaType, "10102");
                    destroyOta();
                }
                mHandler.sendEmptyMessage(1);
                LogUtils.d("onTimeout");
            }
        });
    }

    /**
     * Does nothing when no OTA instance exists. After starting, a fallback dismisses the popup
     * 1000 * 60 * 2 = 120000 ms later even if the SDK never calls back. It is cancelled by
     * destroyOta; otherwise it may fire after the popup has already closed.
     */
    public void startOta() {
        if (iTuyaOta == null) {
            return;
        }
        showOtaPop();
        iTuyaOta.startOta();

        // 2分钟升级超时
        mHandler.postDelayed(() -> mHandler.sendEmptyMessage(1), 1000 * 60 * 2);
    }

    /**
     * Releases the SDK OTA instance and cancels pending handler work. Does nothing when none was created.
     */
    public void destroyOta() {
        if (iTuyaOta == null) {
            return;
        }
        // Removing by a null token drops the two-minute fallback and any queued dismiss message
        // together.
        mHandler.removeCallbacksAndMessages(null);
        iTuyaOta.onDestroy();
    }
}
