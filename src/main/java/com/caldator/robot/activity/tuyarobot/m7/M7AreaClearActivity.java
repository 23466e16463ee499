/*
 * Screen that draws a map and sends a clean request for the areas the user selects. initView runs
 * once views are bound: it registers for EventBus messages, calls CommRawReceive.startPost with
 * the handler, and sends event 1080 carrying a 21004 request built from the stored username. It
 * also parses data20002Str and hands the result to the map through its data listener. Replies
 * arrive in onEventMainThread by tag: 9000 fills the map with areas, 9005 may close the screen,
 * and 9006 and 9999 show toasts.
 */
package com.caldator.robot.activity.tuyarobot.m7;

import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.blankj.utilcode.util.ToastUtils;
import com.caldator.robot.R;
import com.caldator.robot.activity.MvpActivity;
import com.caldator.robot.bean.LDTransport3000;
import com.caldator.robot.bean.LDTransportCmds;
import com.caldator.robot.bean.TyTransferData20002;
import com.caldator.robot.bean.TyTransferDataArea;
import com.caldator.robot.bean.TyTransferDataR21004;
import com.caldator.robot.presenter.M7SetAreaPresenter;
import com.caldator.robot.util.EventBusUtils;
import com.caldator.robot.view.Titlebar;
import com.caldator.robot.view.drawMap.MapDrawView;
import com.caldator.robot.view.drawMap.ViewArae;
import com.caldator.robot.view.uiview.M7SetAreaView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class M7AreaClearActivity extends MvpActivity<M7SetAreaPresenter> implements M7SetAreaView {
    private Handler handler=new Handler();
    MapDrawView mapView;
    String data20002Str;
    private TyTransferData20002 data20002;
    Titlebar titlebar_setarea;

    String deviceId;

    void initView() {
        setLightStatusBar(true);
        setMarginForRelativeLayout(titlebar_setarea);
        setStatusBar(R.color.white);
        EventBusUtils.register(this);
        userName = sharedPreferences.username().get();
        CommRawReceive.startPost(M7AreaClearActivity.this, handler);
        EventBusUtils.sendEventMsg(1080, M7Utlis.sendTransferData21004(userName));
        titlebar_setarea.setLeftTitleClickListener(v -> finish());
        // Parsed before the listener is installed, so the map's setData20002 callback returns this
        // parsed value.
        data20002 = JSON.parseObject(data20002Str, TyTransferData20002.class);
        mapView.setAddMapData(new MapDrawView.MapDataChangeListener() {
            @Override
            public void onAreaStatu(boolean b) {

            }

            @Override
            public void onChangeArea(ViewArae item) {

            }

            @Override
            public TyTransferData20002 setData20002() {

                return data20002;
            }
        });
    }

    @Override
    public void getDataFail(String msg) {

    }

    void img_restore() {
        mapView.repositionMap();
    }

    /**
     * startPost is called again before each request, matching the endPost calls made on the 9005
     * and 9006 reply paths.
     */
    void ll_area_clear() {
        CommRawReceive.startPost(M7AreaClearActivity.this, handler);
        List<Integer> areaIds = new ArrayList<>();
        // The list always begins with -3, followed by the ids of selected areas in map order.
        // Selecting areas 2 and 5 sends [-3, 2, 5], and selecting none sends [-3].
        areaIds.add(-3);
        for (ViewArae viewArae : mapView.getAraeList()) {
            if (viewArae.isSelectedState()) {
                areaIds.add(viewArae.getAreaId());
            }
        }
        EventBusUtils.sendEventMsg(1080, M7Utlis.sendTransferDataActivitAreaToClear(data20002.getMapId(), areaIds, null, "reAppointClean", "normal", "sweepOnly"));
    }

    @Override
    protected M7SetAreaPresenter createPresenter() {
        return new M7SetAreaPresenter(this, this);
    }

    private String userName;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops EventBus delivery and calls endPost together when the screen is destroyed.
        EventBusUtils.unregister(this);
        CommRawReceive.endPost(handler);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusUtils.EventMessage eventMessage) {
        // Tags are tested with separate ifs, one per value, so each message matches at most one
        // branch.
        if (eventMessage.getTag() == 9000) {
            CommRawReceive.endPost(handler);
            TyTransferDataR21004 result = (TyTransferDataR21004) eventMessage.getModle();
            List<TyTransferDataArea> areaList = result.getValue();
            // Removing through the iterator avoids a ConcurrentModificationException. Areas whose
            // active value is "forbid" are dropped, so only the rest are drawn.
            Iterator<TyTransferDataArea> it = areaList.iterator();
            while (it.hasNext()) {
                TyTransferDataArea areaData = it.next();
                if ("forbid".equals(areaData.getActive())) {
                    it.remove();
                }
            }

            mapView.createOldArea(areaList);
            // Selection mode is set after the areas exist; ll_area_clear later reads each area's
            // isSelectedState.
            mapView.setOperate(MapDrawView.TypeOperate.SELECTCUSTOMIZEAREA);

        }
        if (eventMessage.getTag() == 9005) {
            String jsonStr = (String) eventMessage.getModle();
            LDTransport3000<LDTransportCmds> lDTransport = JSON.parseObject(jsonStr, new TypeReference<LDTransport3000<LDTransportCmds>>() {
            });
            List<LDTransportCmds> cmds = lDTransport.getCmds();
            // Counts commands whose infoType is 21005 or 21023. The screen sends event 1089 and
            // closes only when the count is exactly two, for example one of each.
            int count = 0;
            for (LDTransportCmds ldTransportCmds : cmds) {
                if (ldTransportCmds.getInfoType() == 21005
                        || ldTransportCmds.getInfoType() == 21023) {
                    count++;
                }
            }
            if (count == 2) {
                EventBusUtils.sendEventMsg(1089);
                CommRawReceive.endPost(handler);
                finish();
            }
        }
        if (eventMessage.getTag() == 9006) {
            CommRawReceive.endPost(handler);
            ToastUtils.showShort(getResources().getString(R.string.pc_lds_try_later));
        }
        if (eventMessage.getTag() == 9999) {
            ToastUtils.showShort(getResources().getString(R.string.pc_lds_waiting_too_long));
        }
    }
}
