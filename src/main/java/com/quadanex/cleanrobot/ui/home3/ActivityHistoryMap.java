/*
 * Lists the current device's past cleaning runs (RobotState.currentRoomId) with map thumbnails,
 * and opens a clean-plan screen from a history map. initViews builds the list, a
 * SweepRecordAdapter and a MapBitmapCache, registers this activity for binary and connection
 * callbacks, then requests sweep info. A 214 reply is filtered to records that have a map id and
 * map URL, and the result is posted through HistoryMapUpdater. Map images arriving as JSON plus
 * binary are decoded, cached per task id, and followed by a refresh task. The clean-plan screen
 * opens on binary command 4016, or on a completed map-data pack once a "useHistoryMap" push with
 * result 0 has set historyEnabled.
 */
package com.quadanex.cleanrobot.ui.home3;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.adapter.SweepRecordAdapter;
import com.quadanex.cleanrobot.bean.HistoryInfo;
import com.quadanex.cleanrobot.bean.Response;
import com.quadanex.cleanrobot.ui.BaseActivity;
import com.quadanex.cleanrobot.utils.Logger2;
import com.quadanex.cleanrobot.utils.MapBitmapCache;
import com.quadanex.cleanrobot.utils.RobotState;
import com.quadanex.cleanrobot.utils.Robot;
import com.quadanex.cleanrobot.utils.SerializeUtil;
import com.quadanex.robotsdk.conn.listener.OnBinaryDataListener;
import com.quadanex.robotsdk.conn.network.BinaryBean;
import com.quadanex.robotsdk.conn.network.BinaryDataType;
import com.quadanex.robotsdk.conn.rsp.SweepInfoRsp;
import com.quadanex.robotsdk.conn.rsp.SweepRecord;
import com.mivevo2.bean.CleanPlanInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ActivityHistoryMap extends BaseActivity implements OnBinaryDataListener {

    private RelativeLayout contentLayout;
    private RelativeLayout noneLayout;

    private ListView listView;
    SweepRecordAdapter adapter;

    /**
     * Holds decoded map bitmaps keyed by room id and task id. The adapter reads from the same
     * instance, and onDestroy releases it.
     */
    private MapBitmapCache cacheHelper;

    /**
     * Same list instance the adapter was constructed with.
     */
    ArrayList<SweepRecord> records;

    /**
     * Set to true only by a "useHistoryMap" push with result 0, and never reset. It gates
     * onBinaryData's jump to the clean plan.
     */
    boolean historyEnabled = false;

    /**
     * Allows a single resend of a failed sweep-info request for the life of this activity.
     */
    private boolean sweepInfoRetried = false;

    @Override
    public void NetBinaryMessage(int cmd, byte[] buffer, int length) {
        super.NetBinaryMessage(cmd, buffer, length);
        Logger2.verbose("ActivityHistoryMap", "NetBinaryMessage -> cmd : " + cmd + ", length : " + length);
        // Command 4016 opens the clean plan with an empty map name and no plan (plan_id -1),
        // passing the received buffer as global data. This screen then closes.
        if (cmd == 4016) {
            dismissLoadingDialog();
            startCleanPlanActivity("", null, buffer);
            finish();
        }
    }

    @Override
    public void NetJsonBinaryMessage(int cmd, String jsonMessage, byte[] buffer, int length) {
        super.NetJsonBinaryMessage(cmd, jsonMessage, buffer, length);
        try {
            // The info object must contain "taskid". A missing key, unparsable JSON or any other
            // exception is logged, and nothing is cached or refreshed.
            JsonObject responseJson = new Gson().fromJson(jsonMessage, Response.class).getInfo();
            long taskId = responseJson.get("taskid").getAsInt();
            Bitmap bitmap = BitmapFactory.decodeByteArray(buffer, 0, length);
            Logger2.info("ActivityHistoryMap", "NetJsonBinaryMessage -> taskId : " + taskId + ", length : " + length);
            // Keyed by the current device id and task id so the list can find the thumbnail for
            // each record.
            cacheHelper.saveBitmap(RobotState.currentRoomId, taskId, bitmap);
            runOnUiThread(new HistoryMapRefreshTask(this));
        } catch (Exception e) {
            Logger2.exception("ActivityHistoryMap", "get Map Exception", e);
        }
    }

    @Override
    public void NetMessage(int cmdId, int responseId, String jsonMessage, byte[] buffer, int length) {
        super.NetMessage(cmdId, responseId, jsonMessage, buffer, length);
        switch (cmdId) {
            case 3005:
                // On result 0 the info is parsed and also stored under the key "historyMap", the
                // same key loadCacheData reads. A failure in either step is logged.
                if (mResponse.getResult() == 0) {
                    try {
                        JsonObject info = mResponse.getInfo();
                        parseCleanInfo(info);
                        SerializeUtil.serialize(info.toString(), mContext, "historyMap");
                    } catch (Exception e) {
                        Logger2.exception("ActivityHistoryMap", "clean info Exception : ", e);
                    }
                }
                break;
            case 3507:
                mResponse.getResult();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_history_map);
        setTitleName(R.string.history_map_title);
        // Registered before any request is sent, so map packs answering later requests reach
        // onBinaryData.
        Robot.getMasterRequest().setOnBinaryDataListener(this);
        contentLayout = (RelativeLayout) findViewById(R.id.history_map_layout);
        noneLayout = (RelativeLayout) findViewById(R.id.history_map_none_layout);
        listView = (ListView) findViewById(R.id.history_map_list_view);

        // The cache and the record list are created first because the adapter takes both at
        // construction.
        cacheHelper = new MapBitmapCache(mContext);
        records = new ArrayList<>();
        adapter = new SweepRecordAdapter(this, records, cacheHelper);
        listView.setAdapter(adapter);
        adapter.setListener(new HistoryMapItemSelectListener(this));
        loadCacheData();
        // The first reply must reach this screen; onResume registers it only after this request.
        Robot.getMasterRequest().setOnConnListener(this);
        requestSweepingInfo();
    }

    @Override
    protected void setListeners() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onBinaryData(BinaryBean binaryBean) {
        // Drops null beans and beans from any device other than the current one. After that,
        // dataType[0] and dataType[1] are read, so a map-data bean must carry at least two types.
        if (binaryBean == null)
            return;
        if (!(binaryBean.getDeviceID() == RobotState.currentRoomId))
            return;
        BinaryDataType[] dataType = binaryBean.getBinaryDataTypes();
        Logger2.info("ActivityHistoryMap", "MainHomePresenter onBinaryCallBack== binary:  packType: " + " " + dataType[0]);
        if (dataType[0] == BinaryDataType.PACK_TYPE_MAP_DATA) {
            if (historyEnabled) {
                // Only a completed transmission opens the clean plan, and only after the
                // "useHistoryMap" push has enabled history. The bean's binary data becomes the
                // plan's global data.
                if (dataType[1] == BinaryDataType.PACK_DATA_TRANSMISSION_COMPLETED) {
                    Logger2.info("ActivityHistoryMap", "MainHomePresenter onBinaryCallBack== binary:   packType  1：地图数据  packNO 0 当前数据传输完成");
                    dismissLoadingDialog();
                    startCleanPlanActivity("", null, binaryBean.getBinaryData());
                    finish();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The cache is released before the superclass tears down the activity.
        cacheHelper.release();
        super.onDestroy();
    }

    @Override
    public void onPushMessege(String event, String jsonMessage) {
        super.onPushMessege(event, jsonMessage);
        // Result 0 arms historyEnabled. Any other result, or JSON that fails to parse, leaves the
        // flag as it was, and parse errors are swallowed.
        if (TextUtils.equals(event, "useHistoryMap")) {
            try {
                JsonParser parser = new JsonParser();
                JsonElement element = parser.parse(jsonMessage);
                JsonObject array = element.getAsJsonObject();
                int result = array.get("result").getAsInt();
                if (result == 0) {
                    historyEnabled = true;
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Each call opens a loading dialog with a timeout; a successful 214 reply closes it, and so
     * does a failing one once the single retry is spent.
     */
    private void requestSweepingInfo() {
        showTimeOutLoadingDialog();
        Robot.getMasterRequest().getSweepingInfo(RobotState.currentRoomId);
    }

    @Override
    public void onResponse(int cmdId, int code, String res) {
        super.onResponse(cmdId, code, res);
        Logger2.debug("ActivityHistoryMap", "onResponse: cmd: " + cmdId + " , result: " + code + ", " + res);
        // Only command 214, the sweep-info reply, is handled here.
        switch (cmdId) {
            case 214:
                onSweepInfoResponse(code, res);
                break;
        }
    }

    private void onSweepInfoResponse(int code, String res) {
        Logger2.info("ActivityHistoryMap", "getHistoryInfoResponseJava: -->>> ");
        try {
            // A nonzero code re-sends the request once and opens the loading dialog again; a
            // further nonzero code closes the dialog.
            if (code != 0) {
                if (!sweepInfoRetried) {
                    sweepInfoRetried = true;
                    requestSweepingInfo();
                } else {
                    dismissLoadingDialog();
                }
                return;
            }
            // The dialog closes before parsing. A null response or null result returns without
            // changing the list shown.
            dismissLoadingDialog();
            Gson gson = new Gson();
            SweepInfoRsp rsp = gson.fromJson(res, SweepInfoRsp.class);
            if (rsp == null) {
                return;
            }
            SweepInfoRsp.SweepingInfoResult result = rsp.getResult();
            if (result == null) {
                return;
            }
            // If getData returns null, the loop below throws, the inner catch logs it, and an
            // empty list is shown.
            ArrayList<SweepRecord> records = result.getData();
            List<SweepRecord> historyList = new ArrayList<>();
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date date = new Date();
                for (SweepRecord info : records) {
                    // Records with a map id of 0 or below are dropped before any date work.
                    if (info.getMapId() <= 0) {
                        continue;
                    }
                    // Begin time is taken as seconds and multiplied by 1000 for Date. The result
                    // is formatted as yyyy-MM-dd in the default time zone.
                    Long time = info.getBeginTime() * 1000L;
                    date.setTime(time);
                    info.setDataTime(sdf.format(date));
                    int cleanRate = info.getCleanTime();
                    // When the device reports no clean time, minutes are derived from the run's
                    // span with integer division. For example, begin 1000 and end 2830 give 1830 /
                    // 60 = 30.
                    if (cleanRate <= 0) {
                        cleanRate = (info.getEndTime() - info.getBeginTime()) / 60;
                    }
                    info.setCleanRate(cleanRate);
                    historyList.add(info);
                }
            } catch (Exception e) {
                Logger2.exception("ActivityHistoryMap", "query device clean info Exception : ", e);
            }
            // newHistoryList ends up holding every record of historyList in the same order.
            List<SweepRecord> newHistoryList = new ArrayList<>();
            String lastTime = "";
            for (SweepRecord info : historyList) {
                if (!TextUtils.equals(lastTime, info.getDataTime())) {
                    lastTime = info.getDataTime();
                    SweepRecord dataInfo = new SweepRecord();
                    dataInfo.setDataTime(lastTime);
                    dataInfo.setFlag(1);
                }
                newHistoryList.add(info);
            }
            List<SweepRecord> historyList2 = new ArrayList<>();
            for (int i = 0; i < newHistoryList.size(); i++) {
                SweepRecord info = newHistoryList.get(i);
                // A record needs both a positive map id and a non-empty sweep map URL to be shown.
                if (info.getMapId() > 0 && !TextUtils.isEmpty(info.getSweepMapUrl())) {
                    historyList2.add(info);
                    Logger2.info("ActivityHistoryMap", "getHistoryInfoResponseJava: " + info);
                }
            }
            showSweepRecords(historyList2);
        } catch (Exception e) {
            Logger2.debug("ActivityHistoryMap", "getHistoryInfoResponseJava: --->>>" + e);
        }
    }

    ///////////////////////////////////Do View Change//////////////////////////
    ///////////////////////////////////Do View Change//////////////////////////
    ///////////////////////////////////Do View Change//////////////////////////

    /**
     * load cache data
     */
    private void loadCacheData() {
        // Reads the value stored under "historyMap" by the 3005 handler. A missing or unreadable
        // entry is only logged.
        Logger2.info("ActivityHistoryMap", "initDataFromCache");
        try {
            String jsonString = (String) SerializeUtil.deserializeObject(mContext, "historyMap");
        } catch (Exception e) {
            Logger2.exception("ActivityHistoryMap", "initDataFromCache Exception : ", e);
        }
    }

    /**
     * Describe:show none history record views
     */
    final void showNoneHistory() {
        // Hides the list layout and shows the empty-history layout instead.
        Logger2.info("ActivityHistoryMap", "setNoneHistory");
        contentLayout.setVisibility(View.GONE);
        noneLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Describe:show has history record views
     */
    final void showHasHistory() {
        Logger2.info("ActivityHistoryMap", "setHasHistory");
        // Besides swapping the layouts, this notifies the adapter so changes to the shared records
        // list are redrawn.
        contentLayout.setVisibility(View.VISIBLE);
        noneLayout.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
    }

    /**
     * Describe:parse clean history list
     */
    private void parseCleanInfo(JsonObject info) {
        // Reads the "cleantask" array and skips entries whose map id is exactly 0. A missing array
        // throws inside the try and is logged.
        if (info == null) {
            Logger2.debug("ActivityHistoryMap", "parseInfo info is null !");
            return;
        }
        List<HistoryInfo> historyList = new ArrayList<>();
        try {
            JsonArray array = info.getAsJsonArray("cleantask");
            for (JsonElement item : array) {
                JsonObject cleanTaskInfo = item.getAsJsonObject();
                HistoryInfo historyInfo = new Gson().fromJson(cleanTaskInfo, HistoryInfo.class);
                if (historyInfo.getMapId() == 0) {
                    continue;
                }
                historyList.add(historyInfo);
            }
        } catch (Exception e) {
            Logger2.exception("ActivityHistoryMap", "query device clean info Exception : ", e);
        }
    }

    private void showSweepRecords(List<SweepRecord> records) {
        // Posts the filtered records to the UI thread through HistoryMapUpdater.
        runOnUiThread(new HistoryMapUpdater(this, records));
    }

    /**
     * Describe:jump to clean plan activity
     */
    private void startCleanPlanActivity(String mapName, CleanPlanInfo.RoomCleanPlan roomCleanPlan, byte[] data) {
        // Both callers here pass an empty map name and no plan, so plan_name is "" and plan_id is
        // -1. The byte array travels as the "global_data" extra.
        Logger2.info("ActivityHistoryMap", "startCleanPlanActivity");
        // start clean plan page
        Intent intent = new Intent(mContext, ActivityCleanPlan.class);
        intent.putExtra("map_name", mapName);
        if (roomCleanPlan != null) {
            intent.putExtra("plan_name", roomCleanPlan.getPlanName());
            intent.putExtra("plan_id", roomCleanPlan.getRoomCleanPlanId());
        } else {
            intent.putExtra("plan_name", "");
            intent.putExtra("plan_id", -1);
        }
        intent.putExtra("global_data", data);
        startActivity(intent);
    }
}
