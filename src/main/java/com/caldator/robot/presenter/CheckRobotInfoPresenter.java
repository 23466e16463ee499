/*
 * Requests one page of robot error information for a serial number and delivers the wrapped result
 * to CheckRobotInfoView, or only the message on failure. No loading indicator is shown, and
 * onFinish does nothing.
 */
package com.caldator.robot.presenter;

import android.content.Context;

import com.caldator.robot.bean.BaseBean;
import com.caldator.robot.bean.RobotErrorInfo;
import com.caldator.robot.https.ApiCallback;
import com.caldator.robot.view.uiview.CheckRobotInfoView;

import java.util.HashMap;
import java.util.Map;

public class CheckRobotInfoPresenter extends BasePresenter<CheckRobotInfoView> {
    public CheckRobotInfoPresenter(Context context, CheckRobotInfoView mvpView) {
        super(context, mvpView);
    }

    /**
     * 请求机器型号和sn信息
     * @param token token
     * @param sn 设备唯一码
     * @param userName 用户名
     * @param language 当前用于手机使用的语言
     * @param machineModel 设备型号
     */
    public void checkRobotInfo(String token, String sn, String userName, String language, String machineModel, int pageNo) {
        // The page size is fixed at 10, so pageNo selects which block of ten entries comes back.
        // token and sn travel as separate call arguments rather than in this map.
        Map<String, Object> params = new HashMap<>();
        params.put("username", userName); // 用户名
        params.put("language", language);// 语言
        params.put("page", pageNo);// 页码
        params.put("size", 10);// 每页条数
        // The model key is sent only for M7_MAX_2 and M7_PRO, and in both cases as M7. For any
        // other machineModel, null included, it is omitted. The comparison is case-sensitive.
        if ("M7_MAX_2".equals(machineModel)||"M7_PRO".equals(machineModel)){
            params.put("model", "M7"); // 机器型号
        }

        addSubscription(apiStores.checkRobotInfo(token, sn, params),
                new ApiCallback<BaseBean<RobotErrorInfo>>(context) {
                    @Override
                    public void onSuccess(int code, String msg, BaseBean<RobotErrorInfo> model) {
                        mvpView.resultInfoSucceed(code, msg, model);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        mvpView.getDataFail(msg);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

}
