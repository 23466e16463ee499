/*
 * Shows the device list stored for the account in preferences. initData wires the ListView, builds
 * the adapter over myDeviceList and starts one network load, whose results are appended to that
 * same list on the main thread. Tapping a row opens DelDeviceActivity_ with that device's fields,
 * and a matching EventBus message later removes the device by serial number. myDeviceList is the
 * one store shared by the adapter, the click handler and the event handler, so each change to it
 * is followed by notifyDataSetChanged. initData needs lv_device already bound, and onDestroy
 * cancels the request and leaves EventBus.
 */
package com.caldator.robot.activity.system;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.caldator.robot.CaldatorApplication;
import com.caldator.robot.R;
import com.caldator.robot.activity.BaseActivity;
import com.caldator.robot.activity.DelDeviceActivity_;
import com.caldator.robot.adapter.MyAllDevicesAdapter;
import com.caldator.robot.bean.DeviceListInfo;
import com.caldator.robot.bean.Result;
import com.caldator.robot.https.RemoteService;
import com.caldator.robot.https.RetrofitManager;
import com.caldator.robot.util.EventBusUtils;
import com.caldator.robot.util.SharedPreferencesInterface_;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyAllDevicesActivity extends BaseActivity {


    private String TAG = "MyAllDevicesActivity";

    ListView lv_device;

    private MyAllDevicesAdapter myDeviceAdapter;

    /**
     * Backing list for the adapter; ListView positions index straight into it, so it should be
     * changed only together with a notifyDataSetChanged call.
     */
    private List<DeviceListInfo.ContentBean> myDeviceList = new ArrayList<>();
    // 存储的数据
    SharedPreferencesInterface_ sharedPreferences = CaldatorApplication.getSharedPreference();


    /**
     * Built when the activity object is constructed, before onCreate, with this activity passed to
     * RetrofitManager.
     */
    RemoteService remoteService = RetrofitManager.remoteService(this);

    /**
     * Kept so onDestroy can cancel a getEquips request that is still running.
     */
    private Subscription equipsSubscription;

    void rel_back() {
        finish();
    }

    /**
     * Uses lv_device right away, so it must run only after the layout is set and views are bound;
     * it registers for EventBus after starting the load.
     */
    void initData() {

        lv_device.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter is built over myDeviceList, so the row position is also the list
                // index.
                DeviceListInfo.ContentBean myDeviceInfo = myDeviceList.get(position);
                Log.d(TAG, "onItemClick: " + myDeviceInfo);
                ImageView img_buy_dis = view.findViewById(R.id.img_buy_device);
                DelDeviceActivity_.intent(MyAllDevicesActivity.this)
                        .extra("name", myDeviceInfo.getName())//名称
                        .extra("model", myDeviceInfo.getModel())//型号
                        .extra("type", myDeviceInfo.getType())// 类型
                        .extra("sn", myDeviceInfo.getSn())// sn
                        .extra("imageUrl", myDeviceInfo.getImgUrl())//图片
                        .start();
            }
        });


        myDeviceAdapter = new MyAllDevicesAdapter(myDeviceList, this);
        lv_device.setAdapter(myDeviceAdapter);

        loadData();
        EventBusUtils.register(this);
    }

    private void loadData() {

        // Token and user name are read from preferences on each call; the request sends them with
        // page 0 and size 100, and this code never asks for another page.
        String token = sharedPreferences.token().get();
        String email = sharedPreferences.username().get();

        HashMap<String, Integer> parmas_time = new HashMap<>();
        parmas_time.put("page", 0);
        parmas_time.put("size", 100);
        // Runs the request on the io scheduler and delivers results on the main thread, so the
        // list and adapter are touched only from the UI thread.
        equipsSubscription = remoteService.getEquips(token, email, parmas_time)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Result<DeviceListInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are only logged; the list stays as it was.
                        Log.e(TAG, "onError: " + e.getMessage(), e);
                    }

                    @Override
                    public void onNext(Result<DeviceListInfo> astatHttp) {
                        // Only code 0 adds rows; any other code is ignored without feedback. Rows
                        // are appended after those already held, not swapped in, so each call adds
                        // to what is shown.
                        if (astatHttp.getCode() == 0) {
                            DeviceListInfo data = astatHttp.getData();
                            List<DeviceListInfo.ContentBean> content = data.getContent();

                            myDeviceList.addAll(content);
                            myDeviceAdapter.notifyDataSetChanged();
                        }
                    }
                });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when loadData never ran; otherwise unsubscribing stops onNext from reaching the
        // adapter after the activity is gone.
        if (equipsSubscription != null) {
            equipsSubscription.unsubscribe();
        }
        EventBusUtils.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventBusUtils.EventMessage eventMessageVo) {
        // Only messages tagged -100 are handled; their payload is read as the serial number of a
        // device to drop.
        if (eventMessageVo.getTag() == -100) {
            String modle = (String) eventMessageVo.getModle();
            // Removes just the first device whose sn equals the payload and stops; for example sns
            // [A, B, B] with payload B leave [A, B]. Breaking right after the list's own remove
            // means the iterator is never advanced over the changed list.
            Iterator iterator = myDeviceList.iterator();
            while (iterator.hasNext()) {
                DeviceListInfo.ContentBean myDeviceInfo = (DeviceListInfo.ContentBean) iterator.next();
                if (modle.equals(myDeviceInfo.getSn())) {
                    myDeviceList.remove(myDeviceInfo);
                    break;
                }
            }
            // Runs even when nothing matched, which only redraws the same rows.
            myDeviceAdapter.notifyDataSetChanged();
        }
    }
}
