/*
 * Drives the robot from an on-screen direction pad: each direction press posts a tag 1003 EventBus
 * message carrying an M7Utlis command under key "111", and the work button posts a key "102" or
 * "104" command chosen from the current state string. Incoming tag 1095 events refresh state from
 * key "105" and update the pad's work indicator, so the work button always acts on the last
 * reported state. setupView reads both controllerview and state, so it must run after both are
 * set; its EventBus registration is undone in onDestroy.
 */
package com.caldator.robot.activity.tuyarobot.m7;

import android.util.Log;
import android.widget.RelativeLayout;

import com.caldator.robot.R;
import com.caldator.robot.activity.BaseActivity;
import com.caldator.robot.util.EventBusUtils;
import com.caldator.robot.util.ToastUtil;
import com.caldator.robot.view.GapControllerLayout;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class M7ControlModeActivity extends BaseActivity {

    private Logger logger = LoggerFactory.getLogger(this.getClass());

    /**
     * Set from the "state" launch extra and later from key "105" of tag 1095 events; onWork and
     * setWorkStute compare it with "curpointing" and "pause".
     */
    String state;
    RelativeLayout llControlMode;


    GapControllerLayout controllerview;
    private String status;

    void btnBackClick(){
        finish();
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Posts a "stop" command whenever the screen stops being visible, so the last direction
        // command is always followed by a stop.
        EventBusUtils.sendEventMsg(1003,M7Utlis.getCommandStr("111","stop"));
    }

    void btn_helper(){
        ToastUtil.showToast(this,getString(R.string.pc_need_help));

    }
    void setupView() {
        EventBusUtils.register(this);
        setStatusBar(R.color.blue_007fc5);

        controllerview.setListener(new GapControllerLayout.ControllerListener() {
            @Override
            public void onLeft() {
                EventBusUtils.sendEventMsg(1003,M7Utlis.getCommandStr("111","left"));
                Log.i(TAG, "turnleft ------------------------------------");
            }

            @Override
            public void onRight() {
                EventBusUtils.sendEventMsg(1003,M7Utlis.getCommandStr("111","right"));
                Log.i(TAG, "turnright ------------------------------------");
            }

            @Override
            public void onUp() {
                EventBusUtils.sendEventMsg(1003,M7Utlis.getCommandStr("111","backward"));
                Log.i(TAG, "backward ------------------------------------");
            }

            @Override
            public void onDown() {
                EventBusUtils.sendEventMsg(1003,M7Utlis.getCommandStr("111","forward"));
                Log.i(TAG, "forward ------------------------------------");
            }

            // Releasing the pad only logs; no command is posted here, unlike the activity's own
            // onStop.
            @Override
            public void onStop() {
                Log.i(TAG, "stop ------------------------------------");
            }

            @Override
            public void onWork() {


                // "curpointing" gives key "102" with true, "pause" gives "102" with false, and any
                // other value gives key "104" with "curpointing".
                EventBusUtils.sendEventMsg(1003,
                        state.equals("curpointing") ? M7Utlis.getCommandStr("102",true) :
                                (state.equals("pause")?M7Utlis.getCommandStr("102",false):M7Utlis.getCommandStr("104","curpointing")));
            }
        });
        controllerview.setWorkStute((state.equals("curpointing") ));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusUtils.EventMessage messageEvent) {
        switch (messageEvent.getTag()) {
            case 1095:
                // The model is an untyped Map; only key "105" is read and other keys are ignored.
                Map modle = (Map) messageEvent.getModle();
                if (modle.containsKey("105")){
                    // Both fields take the reported value, so the next onWork press chooses its
                    // command from it.
                    state = status = (String) modle.get("105");
                    controllerview.setWorkStute((state.equals("curpointing") ));
                }
                break;
        }
    }
}
