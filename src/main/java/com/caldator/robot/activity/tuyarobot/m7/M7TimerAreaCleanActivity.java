/*
 * Map screen for choosing which zones a timer task cleans. setupView parses the incoming
 * selectAreas JSON into a list of zone tags, starts CommRawReceive polling and sends event 1103.
 * An event tagged 9003 draws the base map and then requests the zones with event 1080. One tagged
 * 9000 stops polling and shows the zones with the preselected ones marked. Saving returns the
 * currently selected tags as JSON under "selectAreasList" with RESULT_OK.
 */
package com.caldator.robot.activity.tuyarobot.m7;

import android.content.Intent;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.caldator.robot.CaldatorApplication;
import com.caldator.robot.R;
import com.caldator.robot.activity.BaseActivity;
import com.caldator.robot.bean.TyTransferData20002;
import com.caldator.robot.bean.TyTransferDataArea;
import com.caldator.robot.bean.TyTransferDataR21004;
import com.caldator.robot.util.EventBusUtils;
import com.caldator.robot.view.Titlebar;
import com.caldator.robot.view.drawMap.MapDrawView;
import com.caldator.robot.view.drawMap.ViewArae;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

///某几个定时任务的选区
public  class M7TimerAreaCleanActivity extends BaseActivity {

    Titlebar titlebar;

    String sn;
    String selectAreas;
     MapDrawView mapView;
    private Handler handler = new Handler();
    private List<String> selectAreasList ;
    private String userName;

    /**
     * Needs titlebar and mapView already bound. For example, selectAreas '["2","5"]' becomes the
     * list ["2","5"].
     */
    void setupView(){
        setStatusBar(R.color.white);
        setLightStatusBar(true);
        setMarginForRelativeLayout(titlebar);
        EventBusUtils.register(this);
        titlebar.setLeftTitleClickListener(view -> finish());
        selectAreasList  = JSON.parseArray(selectAreas,String.class);
        CommRawReceive.startPost(this,handler);
        EventBusUtils.sendEventMsg(1103);
        userName = CaldatorApplication.getSharedPreference().username().get();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageSocket(EventBusUtils.EventMessage message) {
        if (message.getTag() ==  9003) {
            TyTransferData20002 tyTransferData20002 = (TyTransferData20002) message.getModle();
            mapView.drawMap(tyTransferData20002);//绘制底图
            //查询分区
            EventBusUtils.sendEventMsg(1080, M7Utlis.sendTransferData21004(userName));
        }
        if (message.getTag() == 9000) {
            CommRawReceive.endPost(handler);
            TyTransferDataR21004 transferDataR21004 = (TyTransferDataR21004) message.getModle();
            List<TyTransferDataArea> transferDataAreas = transferDataR21004.getValue();
            // An Iterator is used so forbid zones can be removed during the loop; removing inside
            // a for-each over the list would throw ConcurrentModificationException. Example: with
            // "2" and "5" preselected, zone "5" is marked selected, and a zone whose active is
            // "forbid" is dropped whether or not it matched.
            Iterator<TyTransferDataArea> iterator = transferDataAreas.iterator();
            while (iterator.hasNext()){
                TyTransferDataArea transferDataArea = iterator.next();
                for (String id: selectAreasList) {
                    if(transferDataArea.getTag().equals(id)){
                        transferDataArea.selectStuta = true;
                    }
                }
                if("forbid".equals(transferDataArea.getActive())){
                    iterator.remove();
                }
            }
            mapView.setOperate(MapDrawView.TypeOperate.SELECTCUSTOMIZEAREA);
            mapView.createOldArea(transferDataAreas);
        }
    }

    void btnSaveRectClicked(){
        // Reads the live selection from the map, not the starting list; the local list shadows the
        // field. If the user then unmarks "2" and marks "7", the result is a JSON array such as
        // '["5","7"]', and no selection gives '[]'.
        List<ViewArae> araeList = mapView.getAraeList();
        List<String> selectAreasList  = new ArrayList<>();
        for (ViewArae viewArae: araeList) {
            if(viewArae.isSelectedState()){
                selectAreasList.add(viewArae.getTag());
            }
        }
        Intent data = new Intent();
        data.putExtra("selectAreasList", JSON.toJSONString(selectAreasList));
        setResult(RESULT_OK,data);
        finish();
    }

    void ll_exit(){
        finish();
    }


    @Override
    protected void onDestroy() {
        // Pairs with the EventBus registration and startPost in setupView.
        EventBusUtils.unregister(this);
        super.onDestroy();
        CommRawReceive.endPost(handler);
    }
}
