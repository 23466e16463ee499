package com.caldator.robot.activity.tuyarobot.m7;

import static com.caldator.robot.activity.Devices.*;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.caldator.robot.util.EventBusUtils;

import org.greenrobot.eventbus.Subscribe;
import org.junit.rules.ExternalResource;

import java.util.ArrayList;
import java.util.List;

/**
 * The M7 of the M7 tests, on its transfer channel: before each test it sets up the stand-in M7 and
 * keeps what the app sends it (event 1080) in {@link #sent}; {@link #robotSays} hands it the robot's answers.
 */
public final class M7Robot extends ExternalResource {
    static final String M7 = "vdevm7proty01";
    final List<JSONObject> sent = new ArrayList<>();

    @Subscribe
    public void onEvent(EventBusUtils.EventMessage m) {
        if (m.getTag() == 1080) {
            sent.add(JSON.parseObject((String) m.getModle()));
        }
    }

    @Override
    protected void before() {
        bean(M7, "Robot", "M7_PRO_TY", "M7_PRO_TY");
        EventBusUtils.register(this);
    }

    @Override
    protected void after() {
        EventBusUtils.unregister(this);
    }

    static void robotSays(String json) {
        CommRawReceive.receiveDataAndBroadcast(M7Utlis.transferData(json));
        idle();
    }
}
