/*
 * Shows one cleaning record on a map, with its area and cleaning time, and lets the user delete
 * it. The cloud value decides how historyBeanStr is read. With 0 it is parsed as a
 * ClearRecordEntity.ContentBean and the presenter backs up its map file; with 1 it is parsed as a
 * SweeperHistoryBean and handed to the presenter. The presenter reports back through
 * resultMapSucceed, which draws on the UI thread. Deletion uses the same cloud switch, and on
 * success it posts tag 1102 so the list screen reloads, then closes.
 */
package com.caldator.robot.activity.tuyarobot.m7;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ToastUtils;
import com.caldator.robot.R;
import com.caldator.robot.activity.MvpActivity;
import com.caldator.robot.bean.ClearRecordEntity;
import com.caldator.robot.bean.TyTransferData20004;
import com.caldator.robot.presenter.M7CleanMapFilePresenter;
import com.caldator.robot.util.EventBusUtils;
import com.caldator.robot.util.ToastUtil;
import com.caldator.robot.util.Utils;
import com.caldator.robot.view.SelectPromptDialog;
import com.caldator.robot.view.Titlebar;
import com.caldator.robot.view.drawMap.MapDrawView;
import com.caldator.robot.view.uiview.M7MapFileView;
import com.tuya.smart.android.sweeper.bean.SweeperHistoryBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史记录地图
 */
public class M7CleanRecordDetailActivity extends MvpActivity<M7CleanMapFilePresenter> implements M7MapFileView {

    Titlebar titlebar_clear_record;
    MapDrawView mapDrawView;
    TextView tvTime;
    TextView tvArea;

    String sn;
    String historyBeanStr;
    /**
     * Only 0 and 1 are handled; any other value leaves both record fields null and makes no
     * presenter call.
     */
    int cloud;

    private SweeperHistoryBean historyBean;
    private ClearRecordEntity.ContentBean clearRecord;
    private boolean isExecuteDelete = false;

    void setupView() {
        setMarginForRelativeLayout(titlebar_clear_record);
        setLightStatusBar(true);
        setStatusBar(R.color.white);

        titlebar_clear_record.setLeftTitleClickListener(v -> finish());
        titlebar_clear_record.setRightTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog();
            }
        });

        if (cloud == 0) {
            clearRecord = JSON.parseObject(historyBeanStr, ClearRecordEntity.ContentBean.class);
            presenter.backupMapFile(clearRecord.getMapFileName(), sn);
        }
        if (cloud == 1) {
            historyBean = JSON.parseObject(historyBeanStr, SweeperHistoryBean.class);
            presenter.getHistoryBean(historyBean);
        }

    }

    @Override
    public void getDataFail(String msg) {
        ToastUtil.showShort(this, msg);
    }

    @Override
    protected M7CleanMapFilePresenter createPresenter() {
        return new M7CleanMapFilePresenter(this, this);
    }

    //显示删除对话框
    private void showDeleteDialog() {
        SelectPromptDialog.show(this, getString(R.string.tip), getString(R.string.pc_confirm_delete), () -> {
            if (cloud == 0) {
                // A record parsed with cloud 0 is deleted by its int id, with 2 as the second
                // argument.
                int[] idArray = {clearRecord.getId()};
                presenter.deleteRobotLogOrMap(sn, 2, idArray);
            }
            if (cloud == 1) {
                List<String> idList = new ArrayList<>();
                idList.add(historyBean.getId() + "");
                presenter.deleteSweeperHistoryData(sn, idList);
            }
        });
    }

    @Override
    public void resultMapSucceed(TyTransferData20004 data20004) {
        // The view updates below run on the UI thread regardless of which thread delivers this
        // callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The area gets a ㎡ suffix, and the time text from Utils.secToMin is rendered as
                // HTML.
                tvArea.setText(data20004.getSweep() + "㎡");
                tvTime.setText(Html.fromHtml(Utils.secToMin(M7CleanRecordDetailActivity.this,data20004.getCleanTime())));
                mapDrawView.drawMap(data20004);
                mapDrawView.createOldArea(data20004.getArea());
                mapDrawView.setPointsAll(data20004.getPosArray());
            }
        });
    }

    @Override
    public void resultMapFile(String filePath) {
    }

    @Override
    public void deleteRobotLogFail(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void deleteRobotLogSucceed() {
        // Posted before finish; the list screen handles tag 1102 by refreshing from offset 0.
        EventBusUtils.sendEventMsg(1102);
        finish();
    }
}
