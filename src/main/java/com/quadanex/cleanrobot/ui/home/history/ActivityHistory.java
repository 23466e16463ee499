/*
 * Shows the cleaning history as a list of month headers and per-day entries, with summed totals
 * and a delete dialog. Records arrive as JSON, first from the cache loaded at startup and then
 * from a request of type 3005. parseInfo turns them into HistoryInfo rows and hands them to
 * UpdateListRunnable, which swaps them into historyInfos on the UI thread. Deleting sends type
 * 3006 with a time range chosen in a reusable dialog, and a successful reply triggers a fresh 3005
 * query. The detail screen is opened for a result, and an OK result also triggers a fresh query.
 */
package com.quadanex.cleanrobot.ui.home.history;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.adapter.HistoryListAdapter;
import com.quadanex.cleanrobot.bean.HistoryInfo;
import com.quadanex.cleanrobot.nativecaller.NativeCallerManager;
import com.quadanex.cleanrobot.ui.BaseActivity;
import com.quadanex.cleanrobot.utils.Logger2;
import com.quadanex.cleanrobot.utils.SerializeUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ActivityHistory extends BaseActivity {

    private RelativeLayout historyLayout;
    private RelativeLayout noneLayout;
    private TextView timeText;
    private TextView areaText;
    private ListView listView;
    private ImageView deleteImage;
    /**
     * Sums over all parsed records, rebuilt by each parseInfo call; showHasHistory prints
     * totalRate as is and totalArea integer-divided by 100.
     */
    private int totalRate;
    private int totalArea;
    private HistoryListAdapter adapter;
    /**
     * Rows backing the list adapter, mixing month headers (flag 1) and day entries (flag 0); this
     * same list object is refilled in place rather than replaced.
     */
    List<HistoryInfo> historyInfos;
    /**
     * Filled once, when the delete dialog is first built, in the order days, month, all;
     * DeleteConfirmListener relies on this index order.
     */
    ArrayList<RadioButton> radioButtons;
    /**
     * Built lazily and then reused; CancelDeleteListener and DeleteConfirmListener dismiss it
     * through this field.
     */
    Dialog deleteDialog;

    @Override
    public void NetMessage(int type, int taskId, String msg, byte[] dataBytes, int length) {
        super.NetMessage(type, taskId, msg, dataBytes, length);
        switch (type) {
            case 3005://历史记录请求回来的消息
                if (mResponse.getResult() == 0) {
                    try {
                        JsonObject info = mResponse.getInfo();
                        // The raw info object is cached under "historyMap" after parsing, so
                        // loadCache can show it on the next launch; a null info makes toString
                        // throw into the catch, so nothing is cached then.
                        parseInfo(info);
                        //serialize
                        SerializeUtil.serialize(info.toString(), mContext, "historyMap");
                    } catch (Exception exception) {
                        Logger2.error("ActivityHistory", "clean info Exception : ", exception);
                    }
                }
                break;
            case 3006:
                if (mResponse.getResult() == 0) {
                    // A successful delete is followed by a full re-query, so the list is rebuilt
                    // from the device's answer rather than edited locally.
                    queryHistory();
                } else {
                    // The toast is posted through runOnUiThread, in the same way as the list
                    // update.
                    runOnUiThread(new DeleteFailedRunnable(this));
                }
                break;
        }
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_history);
        setTitleName(R.string.home_mode_records);
        historyLayout = (RelativeLayout) findViewById(R.id.history_layout);
        noneLayout = (RelativeLayout) findViewById(R.id.history_none_layout);
        deleteImage = (ImageView) findViewById(R.id.history_delete_image);
        areaText = (TextView) findViewById(R.id.history_area_text);
        timeText = (TextView) findViewById(R.id.history_time_text);
        listView = (ListView) findViewById(R.id.history_list_view);
        historyInfos = new ArrayList<>();
        radioButtons = new ArrayList<>();
        adapter = new HistoryListAdapter(mContext, historyInfos);
        listView.setAdapter(adapter);
        // Cached records are shown first, and the reply to the fresh query then replaces them;
        // both paths go through parseInfo.
        loadCache();
        queryHistory();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the one HistoryItemClickListener uses; the detail screen sets
        // RESULT_OK once it has sent a delete, so the list is re-queried on return.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            queryHistory();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.history_delete_image) {
            showDeleteDialog();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog from outliving the activity's window.
        if (deleteDialog != null) {
            deleteDialog.dismiss();
            deleteDialog = null;
        }
        super.onDestroy();
    }

    @Override
    protected void setListeners() {
        deleteImage.setOnClickListener(this);
        listView.setOnItemClickListener(new HistoryItemClickListener(this));
    }

    private void parseInfo(JsonObject info) {
        if (info == null) {
            Logger2.warn("ActivityHistory", "parseInfo info is null !");
            return;
        }
        List<HistoryInfo> historyList = new ArrayList<>();
        // Totals are reset so that a re-query or a cache load does not add onto the previous sums.
        totalRate = 0;
        totalArea = 0;
        try {
            // A missing "cleantask" array makes the loop throw into the catch, which leaves an
            // empty list and ends in the no-history layout.
            JsonArray cleantask = info.getAsJsonArray("cleantask");
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
            SimpleDateFormat sdf2 = new SimpleDateFormat("MM-dd");
            Date date = new Date();
            for (JsonElement element : cleantask) {
                JsonObject asJsonObject = element.getAsJsonObject();
                Gson gson = new Gson();
                HistoryInfo historyInfo = gson.fromJson(asJsonObject, HistoryInfo.class);
                // beginTime is in seconds; multiplying by 1000L gives milliseconds, and the long
                // literal keeps the product from overflowing int.
                date.setTime(historyInfo.getBeginTime() * 1000L);
                // The "yyyy-MM" string keys the month headers and the "MM-dd" string keys the day
                // entries built below.
                String titleTime = sdf.format(date);
                String dataTime = sdf2.format(date);
                historyInfo.setTitleTime(titleTime);
                historyInfo.setDataTime(dataTime);
                historyList.add(historyInfo);
                totalArea = totalArea + historyInfo.getTotalArea();
                totalRate = totalRate + historyInfo.getCleanRate();
            }
        } catch (Exception exception) {
            // If one record fails, the records parsed before it are still shown and counted.
            Logger2.error("ActivityHistory", "query device clean info Exception : ", exception);
        }
        List<HistoryInfo> infoList = new ArrayList<>();
        String oldMonth = "";
        String oldDay = "";
        // Grouping only merges neighbouring records, so it relies on the input order. For example,
        // two records on one day followed by one on a later day of the same month yield a month
        // header, a day entry holding two records and a day entry holding one.
        for (HistoryInfo historyInfo : historyList) {
            Logger2.info("ActivityHistory", "parseInfo -> historyInfo : " + historyInfo);
            if (!TextUtils.equals(oldMonth, historyInfo.getTitleTime())) {
                oldMonth = historyInfo.getTitleTime();
                // Resetting the day forces a new day entry after every header; without it, equal
                // MM-dd strings in two different years would append to the header row in the else
                // branch.
                oldDay = "";
                HistoryInfo titleInfo = new HistoryInfo();
                titleInfo.setTitleTime(oldMonth);
                titleInfo.setFlag(1);
                infoList.add(titleInfo);
            }

            if (!TextUtils.equals(oldDay, historyInfo.getDataTime())) {
                oldDay = historyInfo.getDataTime();
                HistoryInfo dayInfo = new HistoryInfo();
                ArrayList<HistoryInfo> historyDayList = new ArrayList<>();
                historyDayList.add(historyInfo);
                dayInfo.setInfoList(historyDayList);
                // The area and rate of a day entry accumulate the sums of its records; each
                // further record of the same day is added in the else branch.
                dayInfo.setTotalArea(dayInfo.getTotalArea() + historyInfo.getTotalArea());
                dayInfo.setCleanRate(dayInfo.getCleanRate() + historyInfo.getCleanRate());
                dayInfo.setDataTime(oldDay);
                dayInfo.setFlag(0);
                infoList.add(dayInfo);
            } else {
                // Here the last row is always the current day entry, because a header resets
                // oldDay and the next record then takes the branch above.
                HistoryInfo historyInfo1 = infoList.get(infoList.size() - 1);
                historyInfo1.getInfoList().add(historyInfo);
                historyInfo1.setTotalArea(historyInfo1.getTotalArea() + historyInfo.getTotalArea());
                historyInfo1.setCleanRate(historyInfo1.getCleanRate() + historyInfo.getCleanRate());
            }
        }
        showHistoryList(infoList);
    }

    /**
     * 查询清扫记录
     */
    private void queryHistory() {
        // Sent with a null parameter list; the reply arrives in NetMessage as type 3005.
        NativeCallerManager.getInstance().sendRequest(this, 3005, null);
    }

    /**
     * 从缓存中获取清扫记录并解析
     */
    private void loadCache() {
        Logger2.info("ActivityHistory", "initDataFromCache");
        try {
            // Reads the JSON text written by NetMessage; any read or parse failure is only logged
            // and leaves the screen unchanged.
            String data = (String) SerializeUtil.deserializeObject(mContext, "historyMap");
            JsonParser jsonParser = new JsonParser();
            JsonObject je = jsonParser.parse(data).getAsJsonObject();
            parseInfo(je);
        } catch (Exception exception) {
            Logger2.error("ActivityHistory", "initDataFromCache Exception : ", exception);
        }
    }

    /**
     * 如果有数据
     */
    final void showHasHistory() {
        Logger2.info("ActivityHistory", "setHasHistory");
        historyLayout.setVisibility(View.VISIBLE);
        noneLayout.setVisibility(View.GONE);
        deleteImage.setVisibility(View.VISIBLE);
        timeText.setText(String.valueOf(totalRate));
        // Area is integer-divided by 100, so 1234 shows as 12; the detail screen shows the same
        // kind of value with two decimals.
        areaText.setText(String.valueOf(totalArea / 100));
        // historyInfos was refilled in place, so notifying is enough for the adapter to redraw.
        adapter.notifyDataSetChanged();
    }

    /**
     * 如果无数据
     */
    final void showNoneHistory() {
        Logger2.info("ActivityHistory", "setNoneHistory");
        historyLayout.setVisibility(View.GONE);
        noneLayout.setVisibility(View.VISIBLE);
        deleteImage.setVisibility(View.GONE);
    }

    /**
     * 弹出删除dialog
     */
    private void showDeleteDialog() {
        // Building the dialog only once also keeps radioButtons at exactly three entries; a second
        // build would append three more.
        if (deleteDialog == null) {
            deleteDialog = new Dialog(this);
            deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            deleteDialog.setContentView(R.layout.dialog_history_delete);
            deleteDialog.setCanceledOnTouchOutside(false);
            Button posButton = deleteDialog.findViewById(R.id.dialog_positive_button);
            Button negButton = deleteDialog.findViewById(R.id.dialog_negative_button);
            RadioButton checkDelDays = deleteDialog.findViewById(R.id.dialog_checkbox_del_days);
            RadioButton checkDelMonth = deleteDialog.findViewById(R.id.dialog_checkbox_del_month);
            RadioButton checkDelAll = deleteDialog.findViewById(R.id.dialog_checkbox_del_all);
            radioButtons.add(checkDelDays);
            radioButtons.add(checkDelMonth);
            radioButtons.add(checkDelAll);

            posButton.setOnClickListener(new DeleteConfirmListener(this));
            negButton.setOnClickListener(new CancelDeleteListener(this));
        }
        deleteDialog.show();
    }

    /**
     * UI更新任务，将这个list添加到adapter中
     *
     * @param list 用来刷新的数据
     */
    private void showHistoryList(List<HistoryInfo> list) {
        // parseInfo is reached from NetMessage, so views and the adapter list are touched only
        // inside the posted runnable.
        runOnUiThread(new UpdateListRunnable(this, list));
    }

    /**
     * 删除清扫记录
     *
     * @param startTime 开始时间
     * @param endTime   结束时间
     */
    public void deleteHistory(long startTime, long endTime) {
        // Parameters are a leading "1" followed by start and end in seconds, each millisecond time
        // divided by 1000 and cast to int, so 5,000 ms is sent as "5". The detail screen's
        // single-record delete sends "0" and a task id instead.
        ArrayList<String> list = NativeCallerManager.getInstance().getParamList();
        list.add("1");
        list.add((int) (startTime / 1000) + "");
        list.add((int) (endTime / 1000) + "");
        NativeCallerManager.getInstance().sendRequest(this, 3006, list);
    }
}
