package com.caldator.robot.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.caldator.robot.CaldatorApplication;
import com.caldator.robot.bean.CSCleanPackCmd21003Data;
import com.caldator.robot.binding.RobotLink;
import com.caldator.robot.https.ApiCallback;
import com.caldator.robot.view.uiview.ForbidAndRestrictView;
import com.google.gson.JsonElement;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * No-go and restricted zones of a D500/M7pro map, sent to the robot through the app cloud's command
 * API (RemoteService.robotCommand, the payload as JSON text). The robot's answers go on through
 * RobotLink as "meeting_room_forbidden_area" (21004) and "save_forbid_area_success" (21003).
 */
public class ForbidAndRestrictPresenter extends BasePresenter<ForbidAndRestrictView> {

    public ForbidAndRestrictPresenter(Context context, ForbidAndRestrictView mvpView) {
        super(context, mvpView);
    }

    /** Asks the robot for the zones of its current map (21004). */
    public void getForbidAndRestrictArea(String sn) {
        command(sn, "getAreas", null, new Reply() {
            @Override
            public void on(Object data) {
            }
        });
    }

    /** Saves the zones of a map on the robot (21003). */
    public void saveForbidAndRestritArea(String sn, CSCleanPackCmd21003Data data) {
        command(sn, "saveAreas", data, new Reply() {
            @Override
            public void on(Object answer) {
                mvpView.resultSucceedSaveForbidAndRestritArea();
            }
        });
    }

    /** Puts the zones of the map in force (21023); cleanIds -1 forbid only, -2 with restrict zones. */
    public void executeForbidAndRestrictArea(String sn, Integer mapId, List<Integer> cleanIds) {
        Map<String, Object> data = new HashMap<>();
        data.put("mapId", mapId);
        data.put("cleanId", cleanIds);
        command(sn, "activateAreas", data, executed());
    }

    /** M7pro: cleans the drawn areas (mode, mop, the zones as data21003, cleanIds, action). */
    public void executeM7ForbidAndRestrictArea(String sn, Integer mapId, Map<String, Object> map) {
        Map<String, Object> data = new HashMap<>(map);
        data.put("mapId", mapId);
        command(sn, "appointClean", data, executed());
    }

    /** Sends several commands at once (30000), e.g. saving zones (21003) and activating them (21023). */
    public void startDustCenterCmd30000(String sn, Object cmds30000) {
        command(sn, "transport", cmds30000, new Reply() {
            @Override
            public void on(Object answer) {
                mvpView.resultSucceedSaveForbidAndRestritArea();
            }
        });
    }

    private Reply executed() {
        return new Reply() {
            @Override
            public void on(Object answer) {
                mvpView.resultSucceedExecuteForbidAndRestrictArea();
            }
        };
    }

    private interface Reply {
        void on(Object data);
    }

    private void command(String sn, String cmd, Object data, Reply reply) {
        mvpView.showLoading();
        addSubscription(apiStores.robotCommand(CaldatorApplication.getSharedPreference().token().get(), sn,
                CaldatorApplication.getSharedPreference().username().get(), cmd, data == null ? "" : JSON.toJSONString(data)),
                new ApiCallback<JsonElement>(context) {
                    @Override
                    public void onSuccess(int code, String msg, JsonElement model) {
                        if (mvpView != null) {
                            mvpView.hideLoading();
                            reply.on(model);
                            RobotLink.answer(cmd, model);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        if (mvpView != null) {
                            mvpView.hideLoading();
                            mvpView.getDataFail(msg);
                        }
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }
}
