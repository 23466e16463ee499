/*
 * Shows the user's robot devices in a pull-to-refresh list and lets a row tap start or pause
 * sweeping. Each resume or pull calls getDeviceList, which queries the home list and picks the
 * home with a fixed name. It then loads that home's details, or the local cache of the stored home
 * id when the query fails, and passes the result to updateDatas. updateDatas rebuilds
 * outSizeBeanList, which the adapter, the row click handler and the device listener all share,
 * creating one device instance per device and registering the single shared listener on each. The
 * listener patches rows in place as status and data points arrive, and onDestroyView detaches it
 * again.
 */
package com.aliyun.iot.ilop.demo.main;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.login.bean.UserData;
import com.aliyun.iot.ilop.demo.main.adapter.DeviceListAdapter;
import com.aliyun.iot.ilop.demo.main.multitype.DeviceOutSizeBean;
import com.aliyun.iot.ilop.demo.me.AccountManageActivity;
import com.aliyun.iot.ilop.demo.network.httpconnect.Api.UserDataApiManager;
import com.aliyun.iot.ilop.demo.network.socketconnect.SocketResponse;
import com.aliyun.iot.ilop.demo.network.tuya.TuyaApi;
import com.aliyun.iot.ilop.demo.util.CheckFastDoubleClick;
import com.aliyun.iot.ilop.demo.util.GlideUtils;
import com.aliyun.iot.ilop.demo.util.Logutils;
import com.aliyun.iot.ilop.demo.util.StringUtil;
import com.aliyun.iot.ilop.demo.widget.MyClassicsHeader;
import com.aliyun.iot.ilop.demo.zxing.activity.CaptureActivity;
import com.hjq.toast.ToastUtils;
import com.zalrerix.activity.DescriptionActivity;
import com.zalrerix.control.base.BaseFragment;
import com.zalrerix.control.base.MyApplication;
import com.zalrerix.control.device.DeviceManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RobotListFragment extends BaseFragment {
    Unbinder unbinder;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.main_user_name)
    TextView mainRobotTitle;//主页title
    @BindView(R.id.main_robot_add)
    ImageView mainRobotAdd;
    @BindView(R.id.user_image_iv)
    ImageView userImageIv;
    @BindView(R.id.main_robot_add_scan)
    ImageView mainRobotAddScan;

    @BindView(R.id.add_device_rl)
    RelativeLayout addDeviceRl;
    @BindView(R.id.add_device_tv)
    TextView addDevicetv;


    private GlideUtils mGlideUtils;
    private UserData mUserData;
    /**
     * Request codes matched in onActivityResult to tell a picked image apart from a scan result.
     */
    private final int REQUEST_CHOOSE_PICTURE = 10;
    private final int REQUEST_QR = 10123;

    private List<DeviceBean> mDatas = new ArrayList<>();
    private DeviceListAdapter mDeviceListAdapter;
    private DeviceManager deviceManager;
    /**
     * Created by the first updateDatas call and afterwards cleared and refilled there. The click
     * handler indexes it by adapter position, and the device listener searches it by devId.
     */
    public List<DeviceOutSizeBean> outSizeBeanList;

    @Override
    public void initViews(View view, Bundle bundle) {
        addContentLayout(R.layout.fragment_robot_list);
        // Binding runs after the content layout is added, and the returned Unbinder is kept for
        // release in onDestroyView.
        this.unbinder = ButterKnife.bind(this, view);
    }

    @Override
    public void initData(View view, Bundle bundle) {
        mUserData = MyApplication.getMyApplication().getUserData();
        userImageIv.setVisibility(View.GONE);
        mainRobotAddScan.setVisibility(View.GONE);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mDeviceListAdapter = new DeviceListAdapter(getActivity());
        // Stable ids let RecyclerView keep row views across the many notifyDataSetChanged calls
        // made by the device listener.
        mDeviceListAdapter.setHasStableIds(true);
        recyclerView.setAdapter(mDeviceListAdapter);
        mGlideUtils = new GlideUtils();

        refresh.setRefreshHeader(new MyClassicsHeader(getActivity()));
        // Only pull-to-refresh is used; with load-more disabled, onLoadMore is left empty.
        refresh.setEnableLoadMore(false);
        refresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getDeviceList();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

            }
        });
        // Toggles sweeping for the tapped row. A DeviceManager is created from the row's device
        // instance on first tap and cached on the bean. Status 1 then pauses and status 0 starts a
        // full sweep; any other status does nothing. Example: tapping a row whose status is 1
        // calls pauseDevice on its cached manager.
        mDeviceListAdapter.setOnClickListener(new DeviceListAdapter.OnClickListener() {
            @Override
            public void onClick(int position) {
                Log.i("cclean", position + "-2-" + outSizeBeanList.get(position).getSweepStatus());
                if (outSizeBeanList.get(position).getDeviceManager() == null) {
                    DeviceManager deviceManager = new DeviceManager(outSizeBeanList.get(position).getiTuyaDevice());
                    outSizeBeanList.get(position).setDeviceManager(deviceManager);
                }
                if (outSizeBeanList.get(position).getSweepStatus() == 1) {
                    outSizeBeanList.get(position).getDeviceManager().pauseDevice();
                } else if (outSizeBeanList.get(position).getSweepStatus() == 0) {
                    outSizeBeanList.get(position).getDeviceManager().startTotalSweep(-1, null);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Title and avatar are re-read from the shared UserData on every resume, so values changed
        // while the page was hidden are shown.
        mGlideUtils.setImagePic(this, mUserData.getAvatar(), userImageIv);
        mainRobotTitle.setText(mUserData.getNickName());

        // Reloading on every resume also rebuilds every device instance through updateDatas.
        setRefresh();
    }

    public void setRefresh() {
        getDeviceList();

    }

    /**
     * Every success, error and early-return path ends in finishRefresh, so the refresh header
     * stops in all cases. The null checks cover callbacks that arrive after unbind has cleared
     * refresh.
     */
    private void getDeviceList() {
        TuyaApi.queryHomeList(new ITuyaGetHomeListCallback() {
            @Override
            public void onSuccess(List<HomeBean> homeBeans) {
                if (homeBeans != null) {
                    Logutils.e(homeBeans.toString());
                    HomeBean homeBean = null;
                    // Only a home whose name equals the literal "myHomelds" is used, and the first
                    // match wins. With no match the refresh just stops and the list keeps its
                    // previous rows.
                    for (HomeBean b : homeBeans) {
                        if ("myHomelds".equals(b.getName())) {
                            homeBean = b;
                            break;
                        }
                    }
                    if (homeBean == null) {
                        if (refresh != null) refresh.finishRefresh();
                        return;
                    }
                    long homeId = homeBean.getHomeId();
                    // The home id is stored so that a later failed home-list query can fall back
                    // to this home's local cache.
                    mUserData.setHomeId(homeId);
                    TuyaHomeSdk.newHomeInstance(homeId).getHomeDetail(new ITuyaHomeResultCallback() {
                        @Override
                        public void onSuccess(HomeBean bean) {
                            updateDatas(bean);
                            if (refresh != null) refresh.finishRefresh();
                        }

                        @Override
                        public void onError(String errorCode, String error) {
                            if (refresh != null) refresh.finishRefresh();
                        }
                    });
                } else {
                    if (refresh != null) refresh.finishRefresh();
                }
            }

            @Override
            public void onError(String errorCode, String error) {
                // A home id of zero means none has been stored yet, so there is no cache to read
                // and the refresh simply ends.
                if (mUserData.getHomeId() == 0) {
                    if (refresh != null) refresh.finishRefresh();
                    return;
                }
                TuyaHomeSdk.newHomeInstance(mUserData.getHomeId()).getHomeLocalCache(new ITuyaHomeResultCallback() {
                    @Override
                    public void onSuccess(HomeBean bean) {
                        RobotListFragment.this.updateDatas(bean);
                        if (refresh != null) refresh.finishRefresh();
                    }

                    @Override
                    public void onError(String errorCode, String error) {
                        if (refresh != null) refresh.finishRefresh();
                    }
                });
            }
        });
    }

    private String devData = "devData";

    /**
     * On reloads, each old device instance has its listener removed and is destroyed before the
     * list is cleared, so earlier instances stop patching rows. On the first call the list is only
     * created.
     */
    private void updateDatas(HomeBean bean) {
        if (outSizeBeanList == null)
            outSizeBeanList = new ArrayList<>();
        else {
            for (DeviceOutSizeBean old : outSizeBeanList) {
                if (old.getiTuyaDevice() != null) {
                    old.getiTuyaDevice().unRegisterDevListener();
                    old.getiTuyaDevice().onDestroy();
                }
            }
            outSizeBeanList.clear();
        }

        // A home with no device list leaves the list empty; the adapter still receives it, so old
        // rows disappear.
        if (bean.getDeviceList() != null) {
            // 从首页获取设备列表，存放到adapter中
            for (DeviceBean deviceBean : bean.getDeviceList()) {
                ITuyaDevice iTuyaDevice = TuyaHomeSdk.newDeviceInstance(deviceBean.getDevId());
                // One listener object serves all devices and tells them apart by the devId passed
                // to each callback.
                iTuyaDevice.registerDevListener(listener);

                DeviceOutSizeBean deviceOutSizeBean = new DeviceOutSizeBean();
                deviceOutSizeBean.setDeviceBean(deviceBean);
                deviceOutSizeBean.setiTuyaDevice(iTuyaDevice);
                outSizeBeanList.add(deviceOutSizeBean);
            }
        }
        mDeviceListAdapter.setDatas(outSizeBeanList);
    }

    private IDevListener listener = new IDevListener() {
        @Override
        public void onDpUpdate(String devId, String dpStr) {
            // Only data point key "102" is used. Its hex value is decoded to text and parsed into
            // a SocketResponse. Unless the parsed info type is 21006, the raw hex is written into
            // the matching device's dps map and the list is redrawn. Empty input, a null JSON
            // result or a missing key end the call early.
            if (StringUtil.isEmpty(dpStr))
                return;
            JSONObject jsonObject = JSONObject.parseObject(dpStr);
            if (jsonObject == null)
                return;
            String hexString = jsonObject.getString("102");
            if (StringUtil.isEmpty(hexString))
                return;

            String data = StringUtil.fromHex(hexString);
            Log.i(RobotListFragment.this.devData, "devid = " + devId + "--data = " + data);

            SocketResponse response = StringUtil.parseStringByResponse(data);
            // A null response is handled like any other non-21006 type, so the raw value is still
            // stored.
            if (response == null || response.getInfoType() != 21006) {
                if (outSizeBeanList != null && outSizeBeanList.size() > 0) {
                    for (int i = 0; i < outSizeBeanList.size(); i++) {
                        if (devId.equals(outSizeBeanList.get(i).getDeviceBean().getDevId())) {
                            // Rows whose dps map is null are skipped rather than given a new map.
                            if (outSizeBeanList.get(i).getDeviceBean().getDps() != null) {
                                outSizeBeanList.get(i).getDeviceBean().getDps().put("102", hexString);
                                mDeviceListAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }


        }

        @Override
        public void onRemoved(String devId) {
            // Matching rows lose their listener and are dropped from the list. The device instance
            // is not destroyed here.
            Log.i(devData, "remove devid = " + devId);
            if (outSizeBeanList != null && outSizeBeanList.size() > 0) {
                for (int i = 0; i < outSizeBeanList.size(); i++) {
                    if (devId.equals(outSizeBeanList.get(i).getDeviceBean().getDevId())) {
                        if (outSizeBeanList.get(i).getiTuyaDevice() != null) {
                            outSizeBeanList.get(i).getiTuyaDevice().unRegisterDevListener();
                        }
                        outSizeBeanList.remove(i);
                        mDeviceListAdapter.notifyDataSetChanged();
                    }
                }
            }
        }

        @Override
        public void onStatusChanged(String devId, boolean isOnline) {
            // Only the online flag on the stored DeviceBean changes, and the adapter redraws from
            // it.
            Log.i(devData, "status devid = " + devId + "--si online = " + isOnline);
            if (outSizeBeanList != null && outSizeBeanList.size() > 0) {
                for (int i = 0; i < outSizeBeanList.size(); i++) {
                    if (devId.equals(outSizeBeanList.get(i).getDeviceBean().getDevId())) {
                        outSizeBeanList.get(i).getDeviceBean().setIsOnline(isOnline);
                        mDeviceListAdapter.notifyDataSetChanged();
                    }
                }
            }
        }

        // Network status and info updates are only logged and do not touch the list.
        @Override
        public void onNetworkStatusChanged(String devId, boolean status) {
            Log.i(devData, "network status devid = " + devId + "--si status = " + status);
        }

        @Override
        public void onDevInfoUpdate(String devId) {
            Log.i(devData, "DevInfoUpdate devid = " + devId);
        }
    };

    @Override
    public void onDestroyView() {
        // After super, unbind clears the bound views, which is why later async callbacks check
        // refresh for null. Device listeners are removed here, but the instances are destroyed
        // only by the next updateDatas.
        super.onDestroyView();
        unbinder.unbind();
        if (outSizeBeanList != null && outSizeBeanList.size() > 0) {
            for (DeviceOutSizeBean deviceOutSizeBean : outSizeBeanList) {
                if (deviceOutSizeBean.getiTuyaDevice() != null) {
                    deviceOutSizeBean.getiTuyaDevice().unRegisterDevListener();
                }
            }
        }
        if (refresh != null) {
            refresh.finishLoadMore();
            refresh.finishRefresh();
        }
    }

    @Override
    @OnClick({R.id.user_image_iv, R.id.main_robot_add_scan, R.id.main_robot_add, R.id.add_device_tv})
    public void onClick(View v) {
        // Rapid repeat taps are dropped on top of the debouncing added by the generated binding.
        if (CheckFastDoubleClick.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.user_image_iv:
                startActivity(new Intent(getActivity(), AccountManageActivity.class));
                break;
            case R.id.main_robot_add_scan://扫一扫
                startActivityForResult(new Intent(getActivity(), CaptureActivity.class), REQUEST_QR);
                break;
            // Both add buttons open the same description screen.
            case R.id.main_robot_add:
            case R.id.add_device_tv:
                startActivity(new Intent(getActivity(), DescriptionActivity.class));
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For a picked image, the file path is read from the MediaStore DATA column, then
        // compressed and uploaded. A null uri or a null compressed file shows the illegal-avatar
        // toast. The upload reply is handled in onRequestResult under the "uploadAvatarFile" flag.
        if (requestCode == REQUEST_CHOOSE_PICTURE && resultCode == Activity.RESULT_OK) {
            Uri selectedImageUri = data.getData();
            if (null != selectedImageUri) {
                String imagePath = null;
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = getActivity().getContentResolver().query(selectedImageUri, filePathColumn, null, null, null);
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                imagePath = cursor.getString(columnIndex);
                cursor.close();
                File file = new MainManager().compressImage(imagePath);
                if (null != file) {
                    // 上传图片
                    sendRequest(UserDataApiManager.uploadAvatarFile(mUserData.getUserId(), file));
                } else {
                    ToastUtils.show(getString(R.string.account_change_avatar_illegal));
                }
            } else {
                ToastUtils.show(getString(R.string.account_change_avatar_illegal));
            }
        } else if (requestCode == REQUEST_QR && resultCode == Activity.RESULT_OK) {
            // The scan result is only logged from the "result" extra.
            Bundle ex = data.getExtras();
            if (ex != null) {
                Logutils.e("scanResult===" + ex.getString("result"));
            }
        }
    }

    @Override
    public <T> void onRequestResult(T response, String flag) {
        super.onRequestResult(response, flag);


        // Only the avatar upload is handled. The response is cast to the new picture URL, shown,
        // and saved to UserData and shared preferences, so the next onResume loads the same image.
        switch (flag) {

            case "uploadAvatarFile":
                if (response != null) {
                    ToastUtils.show(getString(R.string.account_change_avatar_success));
                    String pictureUrl = (String) response;
                    new GlideUtils().setImagePic(this, pictureUrl, userImageIv);
                    mUserData.setAvatar(pictureUrl);
                    mUserData.saveToSharePreferences(getActivity());
                }
                break;
        }

    }
}
