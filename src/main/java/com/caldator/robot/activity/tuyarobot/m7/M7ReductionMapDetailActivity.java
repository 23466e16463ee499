/*
 * Shows one saved clean record's map and lets the user restore it to the robot, tag or untag it,
 * or delete it. The record arrives as a JSON string extra and is parsed in setupView. Its map file
 * name goes to the presenter, and the returned file is turned into a TyTransferData20004 that is
 * drawn and kept for a later restore. Restore sends a 21025 payload as EventBus tag 1080, and the
 * reply arrives as tag 9012, whose code is shown as a toast. CommRawReceive.startPost and endPost
 * bracket each wait on the shared handler.
 */
package com.caldator.robot.activity.tuyarobot.m7;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.kongzue.dialog.v2.CustomDialog;
import com.caldator.robot.CaldatorApplication;
import com.caldator.robot.R;
import com.caldator.robot.activity.MvpActivity;
import com.caldator.robot.bean.CleanHistoryData;
import com.caldator.robot.bean.TyTransferData;
import com.caldator.robot.bean.TyTransferData20004;
import com.caldator.robot.presenter.ReductionMapPersenter;
import com.caldator.robot.util.EventBusUtils;
import com.caldator.robot.util.ToastUtil;
import com.caldator.robot.util.Utils;
import com.caldator.robot.view.SelectPromptDialog;
import com.caldator.robot.view.Titlebar;
import com.caldator.robot.view.drawMap.MapDrawView;
import com.caldator.robot.view.uiview.ReductionMapView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EActivity(R.layout.activity_reduction_map_detail_m7)
public class M7ReductionMapDetailActivity extends MvpActivity<ReductionMapPersenter> implements ReductionMapView {
    public static final String ARGS_DATA = "args_data";
    /**
     * Parsed from contentBeanStr in setupView; every later action reads the id, tag state and
     * backup file details from it.
     */
    private CleanHistoryData contentBean;
    @Extra
    String sn;
    @ViewById(R.id.mapView)
    MapDrawView mapView;
    @ViewById(R.id.titlebar_map_detail)
    Titlebar titlebar_map_detail;
    @ViewById(R.id.img_tagged)
    ImageView img_tagged;
    @Extra
    String contentBeanStr;
    private String username;
    /**
     * One handler shared by every startPost and endPost, so an endPost from any path ends the wait
     * that is running.
     */
    private Handler handler = new Handler();
    /**
     * Null until the map file has loaded and parsed; mapRestore will not run while it is null.
     */
    private TyTransferData20004 transferData20004;
    private CustomDialog taggedDialog;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusUtils.EventMessage eventMessage) {
        // Any 9012 reply first ends the wait. Its data is a JSON string, and only a code from -6
        // to 0 produces a toast, with 0 showing the success message; other codes or a missing code
        // show nothing.
        if (eventMessage.getTag() == 9012) {
            CommRawReceive.endPost(handler);
            TyTransferData data = (TyTransferData) eventMessage.getModle();
            Map map = JSON.parseObject((String) data.getData(), Map.class);
            if (map.containsKey("code")) {
                // fastjson returns a small whole number such as -3 as an Integer, which this cast
                // relies on.
                int code = (Integer) map.get("code");
                switch (code) {
                    case -6:
                        ToastUtil.showShort(this, getString(R.string.pc_m7_parameter_error));
                        break;
                    case -5:
                        ToastUtil.showShort(this, getString(R.string.pc_m7_ram_error));
                        break;
                    case -4:
                        ToastUtil.showShort(this, getString(R.string.pc_m7_download_error_1));
                        break;
                    case -3:
                        ToastUtil.showShort(this, getString(R.string.pc_m7_download_fail));
                        break;
                    case -2:
                        ToastUtil.showShort(this, getString(R.string.pc_m7_md5_error));
                        break;
                    case -1:
                        ToastUtil.showShort(this, getString(R.string.pc_m7_download_error));
                        break;
                    case 0:
                        ToastUtil.showShort(this, R.string.user_map_succed);
                        break;
                }
            }
        }
        // Tag 9999 only shows the waiting-too-long message and does not touch the wait itself.
        if (eventMessage.getTag() == 9999) {
            ToastUtils.showShort(getResources().getString(R.string.pc_lds_waiting_too_long));
        }
    }

    @SuppressLint("CheckResult")
    @AfterViews
    void setupView() {
        EventBus.getDefault().register(M7ReductionMapDetailActivity.this);
        setStatusBar(R.color.white);
        setLightStatusBar(true);
        setMarginForRelativeLayout(titlebar_map_detail);
        // The wait starts before the map download; both presenter callbacks end it.
        CommRawReceive.startPost(M7ReductionMapDetailActivity.this, handler);
        titlebar_map_detail.setLeftTitleClickListener(v -> finish());
        titlebar_map_detail.setRightTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mapRestore();
            }
        });

        // contentBeanStr must parse to a non-null record, since the code below and every later
        // action dereference it.
        contentBean = JSON.parseObject(contentBeanStr, CleanHistoryData.class);

        username = sharedPreferences.username().get();
        presenter.backupMapFile(contentBean.getMapFileName(), sn, new ReductionMapPersenter.MapFileCallBack() {
            @Override
            public void onMapFile(String mapFile) {
                LogUtils.i(mapFile);

                // A null result, or an info type other than 20004, leaves nothing drawn and
                // transferData20004 null, so restore stays blocked.
                TyTransferData<TyTransferData20004> data = M7Utlis.transferData(mapFile, TyTransferData20004.class);
                // The wait ends before the checks, so an unreadable or unexpected file still
                // releases it.
                CommRawReceive.endPost(handler);
                if (data == null) {
                    return;
                }
                if (data.getInfoType() == 20004) {
                    transferData20004 = data.getData();
                    if (transferData20004 == null) {
                        return;
                    }
                    // Draws the base map first, then overlays the saved areas and the position
                    // points from the same object.
                    mapView.drawMap(transferData20004);
                    mapView.createOldArea(transferData20004.getArea());
                    mapView.setPointsAll(transferData20004.getPosArray());
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtil.showToast(M7ReductionMapDetailActivity.this, msg);
                CommRawReceive.endPost(handler);
            }
        });
        // A null tag flag counts as untagged, so the star starts unfilled.
        setTaggdeImageBg(contentBean.isTagged());
    }

    private void mapRestore() {
        if (transferData20004 == null) {
            ToastUtils.showShort(R.string.pc_m7_data_error);
            return;
        }
        SelectPromptDialog.show(this, getString(R.string.tip), getString(R.string.pc_m7_restore_map_hint), () -> {
            // Host the robot downloads the backup from, chosen by the configured server region
            String mapUrl;
            // Region setting picks the download host, and any value other than "us" or "eu" falls
            // back to the default host.
            switch (CaldatorApplication.getSharedPreference().countryServer().get()) {
                case "us":
                    mapUrl = "https://mobile-us.example:443/";
                    break;
                case "eu":
                    mapUrl = "https://mobile-eu.example:443/";
                    break;
                default:
                    mapUrl = "https://mobile.example:443/";
                    break;
            }
            Map<String, Object> map = new HashMap<>();
            // For a backup file named b.zip in region "eu", downUrl is the eu host followed by
            // cleanPack/recoverMap/b.zip.
            map.put("downUrl", mapUrl + "cleanPack/recoverMap/" + contentBean.getBackupFileName());
            map.put("md5", contentBean.getBackupFileMD5());
            Map<String, Object> extern = new HashMap<>();
            // The area list is sent back with rotation fixed at 0, alongside the md5 for the
            // backup file; a reply code of -2 shows the md5 error message.
            extern.put("area", transferData20004.getArea());
            extern.put("mapRotation", 0);
            map.put("extern", extern);
            // The wait starts before sending, so it can be ended by the 9012 reply or by leaving
            // the page.
            CommRawReceive.startPost(this, handler);
            EventBusUtils.sendEventMsg(1080, M7Utlis.sendTransferData21025(map));
        });
    }

    void btn_reduction_delete() {
        showDeleteDialog();
    }

    void img_tagged() {
        // A tagged record is untagged at once by sending a null name; an untagged one first asks
        // for a name.
        if (contentBean.isTagged() != null && contentBean.isTagged()) {
            presenter.updateTagForCleanRecord(contentBean.getId(), sn, null);
        } else {
            taggedDialog = CustomDialog.show(this, R.layout.dialog_lds_tagged, new CustomDialog.BindView() {
                @Override
                public void onBind(View v) {
                    final EditText et_tagName = (EditText) v.findViewById(R.id.et_tagName);
                    v.findViewById(R.id.bt_cance).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            taggedDialog.doDismiss();
                        }
                    });
                    v.findViewById(R.id.bt_confirm).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // An empty name keeps the dialog open with a prompt; the dialog closes
                            // and the tag request goes out only once a name is entered.
                            if (Utils.isViewEmpty(et_tagName)) {
                                ToastUtils.showShort(M7ReductionMapDetailActivity.this.getResources().getString(R.string.pc_lds_input_mapname));
                                return;
                            }
                            taggedDialog.doDismiss();
                            presenter.updateTagForCleanRecord(contentBean.getId(), sn, Utils.strFromView(et_tagName));
                        }
                    });
                }
            });
        }
    }

    private void setTaggdeImageBg(Boolean tagStatus) {
        if (tagStatus != null && tagStatus) {
            img_tagged.setBackgroundResource(R.mipmap.star);
        } else {
            img_tagged.setBackgroundResource(R.mipmap.star1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        CommRawReceive.endPost(handler);
    }

    @Override
    public void employSuccess() {

    }

    @Override
    public void employError(String msg) {
        ToastUtil.showShort(this, msg);
    }

    @Override
    public void resuitMapList(int pageTotal, String result, Object list, boolean isEmploy) {

    }

    @Override
    public void deleteRobotLogSucceed(int data, String result, Object errorInfo) {
        // Closes the page and sends event 1071.
        finish();
        EventBusUtils.sendEventMsg(1071);
    }

    @Override
    public void deleteAllRobotLogSucceed(int data, String result, Object errorInfo) {
    }

    @Override
    public void tagMapSuccess(boolean data) {
        // data is the new tag state: it picks the toast, is stored in the record, sets the star,
        // and event 1071 is sent.
        ToastUtils.showShort(getResources().getString(data ? R.string.pc_lds_tag_ok : R.string.pc_lds_tag_not));
        contentBean.setTagged(data);
        setTaggdeImageBg(data);
        EventBusUtils.sendEventMsg(1071);
    }

    @Override
    public void tagMapError() {
        ToastUtils.showShort(getResources().getString(R.string.pc_lds_maptag_error));
    }

    @Override
    protected ReductionMapPersenter createPresenter() {
        return new ReductionMapPersenter(this, this);
    }

    @Override
    public void getDataFail(String error) {

    }

    @Override
    public void removeAllHandlerCallbacks() {

    }

    /**
     * Deletes only this record, passing a one-element id array holding its id, with 1 as the
     * second presenter argument.
     */
    private void showDeleteDialog() {
        SelectPromptDialog.show(M7ReductionMapDetailActivity.this,
                getString(R.string.tip),
                getString(R.string.pc_confirm_delete), new SelectPromptDialog.OnDialogListener() {
                    @Override
                    public void onClick() {
                        int[] id = new int[1];
                        id[0] = contentBean.getId();
                        presenter.deleteRobotLogOrMap(sn, 1, id);
                    }
                });
    }
}
