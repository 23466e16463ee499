/*
 * Shows the cleaning history as a list of month headers and day groups, and lets the user delete
 * records older than a chosen period. The screen first draws cached data, then sends query 3005
 * and redraws from the reply, which is also written back to the cache. parseHistory groups the
 * records and sums the totals into fields, then hands the new list to UpdateHistoryRunnable on the
 * UI thread, which swaps the adapter's list in place. Deletes go out as command 3006, and a
 * successful reply triggers a fresh query.
 */
package com.quadanex.cleanrobot.ui.home2.history;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class ActivityHistory extends BaseActivity
{
    private ImageView deleteImage;
    private TextView areaText;
    private TextView timeText;
    private ListView listView;
    private HistoryListAdapter adapter;
    private RelativeLayout historyLayout;
    private RelativeLayout noneLayout;
    private ImageView titleBackgroundImage;

    /**
     * Sums over every parsed record, reset and rebuilt on each parseHistory call and read by
     * showHistory; showHistory divides the area by 100 for display.
     */
    private int totalArea;
    private int totalCleanRate;

    /**
     * Backing list handed to HistoryListAdapter; UpdateHistoryRunnable refills it in place rather
     * than replacing it, so the adapter keeps seeing it. It holds month headers (flag 1) and day
     * groups (flag 0).
     */
    List<HistoryInfo> historyInfos;
    /**
     * Delete-period radio buttons, added once when the dialog is first built;
     * DeleteConfirmClickListener relies on index 0 being the 3-day option, 1 the 30-day option and
     * 2 all.
     */
    ArrayList<RadioButton> checkBoxes;

    /**
     * Built lazily and reused by showDeleteDialog; dismissed and cleared in onDestroy.
     */
    Dialog deleteDialog;


    @Override
    public void NetMessage(int what, int result, String json, byte[] data, int length)
    {
        super.NetMessage(what, result, json, data, length);

        switch (what)
        {
            // Reply to the query sent by requestHistory. On success it is parsed for display and
            // the raw info JSON is cached under historyMap so loadCachedHistory can show it next
            // time. A failed reply leaves the current list as it is.
            case 3005:
            {
                if (mResponse.getResult() == 0)
                {
                    try
                    {
                        JsonObject jsonObject = mResponse.getInfo();
                        parseHistory(jsonObject);
                        SerializeUtil.serialize(jsonObject.toString(), mContext, "historyMap");
                    } catch (Exception e)
                    {
                        Logger2.error("ActivityHistory", "clean info Exception : ", e);
                    }
                }
                break;
            }

            // Reply to deleteHistory: success re-queries so the list shows what remains, and
            // failure only shows a toast on the UI thread.
            case 3006:
            {
                if (mResponse.getResult() == 0)
                {
                    requestHistory();
                } else
                {
                    runOnUiThread(new DeleteFailedRunnable(this));
                }

                break;
            }

            default:
                break;
        }
    }

    @Override
    protected void initViews()
    {
        setContentView(R.layout.activity_history2);
        setTitleName(R.string.history_title);

        titleBackgroundImage = (ImageView) findViewById(R.id.history_title_background_image);
        historyLayout = (RelativeLayout) findViewById(R.id.history_layout);
        noneLayout = (RelativeLayout) findViewById(R.id.history_none_layout);
        deleteImage = (ImageView) findViewById(R.id.history_delete_image);
        areaText = (TextView) findViewById(R.id.history_area_text);
        timeText = (TextView) findViewById(R.id.history_time_text);
        listView = (ListView) findViewById(R.id.history_list_view);

        historyInfos = new ArrayList<>();
        checkBoxes = new ArrayList<>();

        // The adapter is bound to historyInfos before any data arrives; later updates fill the
        // same list.
        adapter = new HistoryListAdapter(mContext, historyInfos);
        listView.setAdapter(adapter);

        //从缓存数据初始化
        loadCachedHistory();

        // Cached data fills the screen first, and this fresh query replaces it when the 3005 reply
        // arrives.
        requestHistory();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Request code 1 is the one HistoryItemClickListener starts the detail screen with, and
        // only a RESULT_OK result reloads the list.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK)
        {
            requestHistory();
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.history_delete_image:
            {
                showDeleteDialog();
                break;
            }

            default:
                break;
        }
    }

    @Override
    protected void onDestroy()
    {
        // Closing the dialog here keeps it from outliving the activity window.
        if(null != deleteDialog)
        {
            deleteDialog.dismiss();
            deleteDialog = null;
        }

        super.onDestroy();
    }

    @Override
    protected void setListeners()
    {
        deleteImage.setOnClickListener(this);
        listView.setOnItemClickListener(new HistoryItemClickListener(this));
    }

    /**
     * Turns the cleantask array into the flat list the adapter shows, and recomputes totalArea and
     * totalCleanRate on the way. The result is posted to the UI thread through updateList, and a
     * null object returns without touching the list.
     */
    private void parseHistory(JsonObject jsonObject)
    {
        if (jsonObject == null)
        {
            Logger2.warn("ActivityHistory", "parseInfo info is null !");
            return;
        }

        List<HistoryInfo> historyInfoList = new ArrayList<>();
        totalArea = 0;
        totalCleanRate = 0;

        try
        {
            // A missing or malformed cleantask array throws here. The catch keeps any records
            // parsed before the failure, so an empty result ends in the no-history view.
            JsonArray jsonArray = jsonObject.getAsJsonArray("cleantask");

            // The formatters and the Date are reused for every record. beginTime is in seconds,
            // hence the multiply by 1000.
            SimpleDateFormat sdfTitleTime = new SimpleDateFormat("yyyy-MM");
            SimpleDateFormat sdfDataTime = new SimpleDateFormat("MM-dd");
            Date date = new Date();

            for (JsonElement jsonElement : jsonArray)
            {
                JsonObject ret = jsonElement.getAsJsonObject();

                HistoryInfo historyInfo = new Gson().fromJson(ret, HistoryInfo.class);
                date.setTime(historyInfo.getBeginTime() * 1000L);
                String titleTime = sdfTitleTime.format(date);
                String dataTime = sdfDataTime.format(date);
                historyInfo.setTitleTime(titleTime);
                historyInfo.setDataTime(dataTime);

                historyInfoList.add(historyInfo);
                totalArea += historyInfo.getTotalArea();
                totalCleanRate += historyInfo.getCleanRate();
            }
        }
        catch (Exception e)
        {
            Logger2.error("ActivityHistory", "query device clean info Exception : ", e);
        }

        // Records are grouped only while they are consecutive, so input order decides the
        // grouping. Example: two records from one day and one from a later day of the same month
        // give a month header, then a day entry with two children, then a day entry with one
        // child.
        List<HistoryInfo> tempInfo = new ArrayList<>();
        String tempTitleTime = "";
        String tempDataTime = "";
        for (HistoryInfo historyInfo : historyInfoList)
        {
            Logger2.info("ActivityHistory", "parseInfo -> historyInfo : " + historyInfo);
            if (!TextUtils.equals(tempTitleTime, historyInfo.getTitleTime()))
            {
                tempTitleTime = historyInfo.getTitleTime();
                // Clearing the day key on a new month forces a new day group, even for the same
                // MM-dd in a different year.
                tempDataTime = "";
                HistoryInfo titleInfo = new HistoryInfo();
                titleInfo.setTitleTime(tempTitleTime);
                titleInfo.setFlag(1);
                tempInfo.add(titleInfo);
            }

            if (!TextUtils.equals(tempDataTime, historyInfo.getDataTime()))
            {
                tempDataTime = historyInfo.getDataTime();
                HistoryInfo newInfo = new HistoryInfo();
                ArrayList<HistoryInfo> childList = new ArrayList<>();
                childList.add(historyInfo);
                newInfo.setInfoList(childList);
                // newInfo starts with zero totals, so these set the group totals to the first
                // record's values.
                newInfo.setTotalArea(newInfo.getTotalArea() + historyInfo.getTotalArea());
                newInfo.setCleanRate(newInfo.getCleanRate() + historyInfo.getCleanRate());
                newInfo.setDataTime(tempDataTime);
                newInfo.setFlag(0);
                tempInfo.add(newInfo);
            } else
            {
                // Same day as the previous record: append it to the last entry. That entry is
                // always a day group here, because a header is always followed at once by a new
                // day group.
                HistoryInfo newInfo = tempInfo.get(tempInfo.size() - 1);
                newInfo.getInfoList().add(historyInfo);
                newInfo.setTotalArea(newInfo.getTotalArea() + historyInfo.getTotalArea());
                newInfo.setCleanRate(newInfo.getCleanRate() + historyInfo.getCleanRate());
            }
        }

        //刷新列表
        updateList(tempInfo);

    }

    private void requestHistory()
    {
        // Command 3005 takes no parameters; the reply comes back through NetMessage.
        NativeCallerManager.getInstance().sendCommand( this, 3005, null);
    }


    /**
     * 从缓存读数据
     */
    private void loadCachedHistory()
    {
        Logger2.info("ActivityHistory", "initDataFromCache");

        // Any failure reading or parsing the cache, such as nothing cached yet, is only logged,
        // and the screen then waits for the network reply.
        try
        {
            String historyJson = (String) SerializeUtil.deserializeObject(mContext, "historyMap");
            JsonObject jsonObject = new JsonParser().parse(historyJson).getAsJsonObject();

            parseHistory(jsonObject);
        }
        catch (Exception e)
        {
            Logger2.error("ActivityHistory", "initDataFromCache Exception : ", e);
        }
    }

    /**
     * Called from UpdateHistoryRunnable when the refreshed list is not empty.
     */
    final void showHistory()
    {
        Logger2.info("ActivityHistory", "setHasHistory");
        titleBackgroundImage.setVisibility(View.VISIBLE);
        historyLayout.setVisibility(View.VISIBLE);
        noneLayout.setVisibility(View.GONE);
        deleteImage.setVisibility(View.VISIBLE);

        // The time field shows the summed cleanRate. The area uses integer division, so a total of
        // 12345 shows as 123.
        timeText.setText(String.valueOf(totalCleanRate));
        areaText.setText(String.valueOf(totalArea / 100));

        // historyInfos was refilled in place, so notifying the adapter is enough to redraw the
        // rows.
        adapter.notifyDataSetChanged();
    }

    final void showNoHistory()
    {
        Logger2.info("ActivityHistory", "setNoneHistory");
        titleBackgroundImage.setVisibility(View.GONE);
        historyLayout.setVisibility(View.GONE);
        noneLayout.setVisibility(View.VISIBLE);
        deleteImage.setVisibility(View.GONE);
    }


    /**
     * 显示删除弹窗
     */
    private void showDeleteDialog()
    {
        // The dialog and its listeners are created once and later taps just show it again; this
        // keeps checkBoxes at exactly three entries.
        if (null == deleteDialog)
        {
            deleteDialog = new Dialog(this);

            deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            deleteDialog.setContentView(R.layout.dialog_history_delete2);
            deleteDialog.setCanceledOnTouchOutside(false);

            LinearLayout dialogLayout = (LinearLayout) deleteDialog.findViewById(R.id.dialog_history_delete_layout);
            Button confirmButton = (Button) deleteDialog.findViewById(R.id.dialog_positive_button);
            Button cancelButton = (Button) deleteDialog.findViewById(R.id.dialog_negative_button);
            RadioButton days = (RadioButton) deleteDialog.findViewById(R.id.dialog_checkbox_del_days);
            RadioButton month = (RadioButton) deleteDialog.findViewById(R.id.dialog_checkbox_del_month);
            RadioButton all = (RadioButton) deleteDialog.findViewById(R.id.dialog_checkbox_del_all);

            // The width comes from a dimension resource and the height wraps the content.
            int width = getResources().getDimensionPixelOffset(R.dimen.dialog_width);

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT);
            dialogLayout.setLayoutParams(lp);

            checkBoxes.add(days);
            checkBoxes.add(month);
            checkBoxes.add(all);

            confirmButton.setOnClickListener(new DeleteConfirmClickListener(this));
            cancelButton.setOnClickListener(new CancelClickListener(this));

        }

        deleteDialog.show();
    }


    private void updateList(List<HistoryInfo> infoList)
    {
        // parseHistory is reached from both initViews and NetMessage, so the list swap is posted
        // with runOnUiThread so that views are only touched on the UI thread.
        runOnUiThread(new UpdateHistoryRunnable(this, infoList));
    }


    /**
     * Takes milliseconds and sends whole seconds cast to int, after a leading "1" parameter.
     * Example: an end of 86400999 ms is sent as 86400.
     */
    public void deleteHistory(long startTime, long endTime)
    {
        ArrayList<String> param = NativeCallerManager.getInstance().createParamList();
        // 起止时间以秒发送
        param.add("1");
        param.add("" + (int) (startTime / 1000));
        param.add("" + (int) (endTime / 1000));

        NativeCallerManager.getInstance().sendCommand(this, 3006, param);
    }

}
