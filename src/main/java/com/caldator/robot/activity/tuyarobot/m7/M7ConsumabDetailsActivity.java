/*
 * Shows one consumable passed in as consumabEntity, with its name, image, explanation, usage rate
 * and hours, and lets the user reset it. The reset takes the last raw reply in dataStr, sets the
 * value whose key equals the consumable's type to 0, starts a CommRawReceive wait and posts tag
 * 1080 with the 21016 payload. A tag 9011 reply ends the wait, becomes the new dataStr, updates
 * the entity's hours and rate from the matching key and redraws. onDestroy unregisters from the
 * event bus and ends the wait.
 */
package com.caldator.robot.activity.tuyarobot.m7;

import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.caldator.robot.R;
import com.caldator.robot.activity.MvpActivity;
import com.caldator.robot.bean.ConsumabEntity;
import com.caldator.robot.presenter.ConsumabChangePresenter;
import com.caldator.robot.util.EventBusUtils;
import com.caldator.robot.util.Logger;
import com.caldator.robot.view.Titlebar;
import com.caldator.robot.view.uiview.ConsumabChangeView;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class M7ConsumabDetailsActivity extends MvpActivity<ConsumabChangePresenter> implements ConsumabChangeView {

    Titlebar titlebar_consumabdetail;

    ImageView img_consumabdetail;

    TextView tv_workHours;

    TextView tv_usageRate;

    TextView tv_consumabExplain;

    String sn;

    ConsumabEntity consumabEntity;

    /**
     * Starts as the list screen's last reply and is replaced by each tag 9011 reply, so every
     * reset is built from the latest values.
     */
    String dataStr;

    private Handler handler  = new Handler();

    /**
     * Needs the views bound and consumabEntity injected first, because serData reads both.
     */
    void initView(){
        EventBusUtils.register(this);
        setStatusBar(R.color.white);
        setLightStatusBar(true);
        setMarginForRelativeLayout(titlebar_consumabdetail);
        serData();
    }

    /**
     * Called once at start and again after each reply, so the screen always shows the entity's
     * current values.
     */
    private void serData(){
        titlebar_consumabdetail.setMainTitle(consumabEntity.getConsumabName());
        titlebar_consumabdetail.setLeftTitleClickListener(view -> finish());
        img_consumabdetail.setImageResource(consumabEntity.getConsumabResource());
        tv_consumabExplain.setText(consumabEntity.getContext());
        tv_usageRate.setText(consumabEntity.getUsageRate()+"%");
        // Math.round rounds half up to a long: 1.5 hours shows as "2h", 1.4 hours as "1h".
        tv_workHours.setText(Math.round(consumabEntity.getEmployTimer())+"h");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        CommRawReceive.endPost(handler);
    }

    // Resets the selected consumable's counter and sends the updated values to the robot
    void bt_replacement(){
        // JSON object keys are strings, so the String cast holds. Every key equal to the
        // consumable type gets 0 and the other values are sent unchanged.
        Map map = JSON.parseObject(dataStr,Map.class);
        for (Object key : map.keySet()) {
            Logger.i("key >>>>" + key+"");
            if (((String)key).equals(consumabEntity.getConsumabType())){
                // Putting a key that already exists changes no structure, so doing it while
                // iterating keySet raises no ConcurrentModificationException.
                map.put(key,0);
            }
        }
        Logger.i("Cmd21016 >>>>" + JSON.toJSONString(map));
        // Starts the wait before sending, so the reply or the timeout has a wait to end.
        CommRawReceive.startPost(this,handler);

        EventBusUtils.sendEventMsg(1080,M7Utlis.sendTransferData21016(map));

    }

    @Override
    protected ConsumabChangePresenter createPresenter() {
        return new ConsumabChangePresenter(this,this);
    }

    @Override
    public void changeConsumabSucceed() {

    }

    @Override
    public void getDataFail(String errMsg) {

    }

    @Override
    public void changeConsumabFailure() {
        ToastUtils.showShort(getString(R.string.pc_lds_change_consumab_failure));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusUtils.EventMessage eventMessage) {
        switch (eventMessage.getTag()){
            case 9011://接收扫地机下发数据
                CommRawReceive.endPost(handler);
                String data = (String) eventMessage.getModle();
                dataStr = data;
                Logger.i(TAG,"更换耗材成功 >>>>>>>>>>> dataStr =  " + data);
                JSONObject jsonObject = JSON.parseObject(data);
                for (String key : jsonObject.keySet()) {
                    if (key.equals(consumabEntity.getConsumabType())){
                        // Seconds are converted to fractional hours: 5400 gives 1.5.
                        double timer = jsonObject.getIntValue(key) / 3600.0;
                        consumabEntity.setEmployTimer(timer);  //更新使用时长
                        double allusageTime = consumabEntity.getAllemployTimer();
                        // With a total of 150 hours and 1.5 used, (148.5/150)*100 is 99.0, so the
                        // rate is 99; after a reset the timer is 0 and the rate is 100. The int
                        // cast truncates, so 99.9 becomes 99.
                        consumabEntity.setUsageRate((int)((allusageTime - timer) / allusageTime * 100));
                    }
                }
                serData();
                break;

            case 9999://等待回复超时
                // Unlike the list screen, the model is not compared with handler, so every tag
                // 9999 event shows this toast.
                ToastUtils.showShort(getResources().getString(R.string.pc_lds_waiting_too_long));
                break;
            default:
                break;
        }
    }
}
