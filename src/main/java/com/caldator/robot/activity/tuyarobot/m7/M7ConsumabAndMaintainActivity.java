/*
 * Shows the consumables of one robot as a list that is filled only from the robot's reply.
 * initView registers this screen on the event bus, binds the adapter to consumabEntityList, starts
 * a CommRawReceive wait tied to handler and posts event tag 1080 with the 21015 payload. A tag
 * 9010 or 9011 event on the main thread ends that wait, keeps the raw JSON in dataStr and replaces
 * the list contents with what the presenter parses for robot_type. Tapping an entry opens the
 * details screen with that entry, dataStr and sn. onDestroy undoes the registration and the wait.
 */
package com.caldator.robot.activity.tuyarobot.m7;

import android.os.Handler;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.caldator.robot.R;
import com.caldator.robot.activity.MvpActivity;
import com.caldator.robot.adapter.ConsumabAdapter;
import com.caldator.robot.bean.ConsumabEntity;
import com.caldator.robot.presenter.ConsumabPresenter;
import com.caldator.robot.util.EventBusUtils;
import com.caldator.robot.util.Logger;
import com.caldator.robot.view.Titlebar;
import com.caldator.robot.view.uiview.ConsumabView;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class M7ConsumabAndMaintainActivity extends MvpActivity<ConsumabPresenter> implements ConsumabView {

    Titlebar titlebar_consumab;

    SwipeRecyclerView rc_consumab;

    String sn;

    String robot_type;

    private String dataStr;

    /**
     * The adapter is built over this same list instance, so updates must change it in place with
     * clear and addAll; assigning a new list to the field would leave the view showing the old
     * one.
     */
    private ArrayList<ConsumabEntity> consumabEntityList = new ArrayList<>();
    private ConsumabAdapter adapter;
    /**
     * Serves as the token for the CommRawReceive wait, and timeout events are compared against it
     * by reference, so only this screen's own wait raises the timeout toast.
     */
    private Handler handler  = new Handler();

    /**
     * Dereferences titlebar_consumab and rc_consumab, so it may run only after both views are
     * bound.
     */
    void initView(){
        EventBusUtils.register(this);
        setStatusBar(R.color.white);
        setLightStatusBar(true);
        setMarginForLinearLayout(titlebar_consumab);
        titlebar_consumab.setLeftTitleClickListener(view -> {
            finish();
        });
        rc_consumab.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ConsumabAdapter(consumabEntityList);
        rc_consumab.setAdapter(adapter);
        // Entries exist only after a reply has filled the list, so dataStr is already set by the
        // time a tap forwards it.
        adapter.setOnItemClickListener(((adapter1, view, i) -> {
            M7ConsumabDetailsActivity_.intent(this).extra("consumabEntity",consumabEntityList.get(i))
                    .extra("dataStr",dataStr).extra("sn",sn).start();
        }));

        // The wait starts before the request goes out, so a reply or a timeout cannot arrive
        // before there is a wait to match it.
        CommRawReceive.startPost(this,handler);
        EventBusUtils.sendEventMsg(1080,M7Utlis.sendTransferData21015()); //系统->消耗品信息
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        // Ending the wait here keeps a late timeout from posting to a screen that is gone.
        CommRawReceive.endPost(handler);
    }



    @Override
    protected ConsumabPresenter createPresenter() {
        return new ConsumabPresenter(this,this);
    }

    @Override
    public void queryConsumabSucceed() {

    }

    @Override
    public void getDataFail(String errMsg) {

    }

    @Override
    public void queryConsumabFailure() {
        ToastUtils.showShort(getString(R.string.pc_lds_query_consumab_failure));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusUtils.EventMessage eventMessage) {
        switch (eventMessage.getTag()){
            case 9010:
            case 9011://接收扫地机下发数据
                // The wait ends before parsing, so a timeout cannot follow a reply that was
                // already received.
                CommRawReceive.endPost(handler);
                dataStr = (String) eventMessage.getModle();
                Logger.i(TAG,"查询耗材使用 >>>>>>>>>>> dataStr =  " + dataStr);
                JSONObject jsonObject = JSON.parseObject(dataStr);
                List<ConsumabEntity> consumabEntities = presenter.dataParse(jsonObject,robot_type);
                // The list is replaced, not merged; a second reply leaves only its own entries.
                consumabEntityList.clear();
                consumabEntityList.addAll(consumabEntities);
                adapter.notifyDataSetChanged();
                break;

            case 9999://等待回复超时
                // This is a reference comparison, so a timeout that belongs to another screen's
                // handler is ignored.
                if ((Handler)eventMessage.getModle() == handler){
                    ToastUtils.showShort(getResources().getString(R.string.pc_lds_waiting_too_long));
                }
                break;
            default:
                break;
        }
    }
}
