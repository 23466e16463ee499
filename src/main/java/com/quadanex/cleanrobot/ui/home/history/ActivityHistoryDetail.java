/*
 * Shows one day's cleaning records as a swipeable row of map images, with the area, rate, mode and
 * power of the selected record shown below. The record list comes from the intent, and each
 * record's image is requested by task id. Images arriving in NetJsonBinaryMessage are stored in
 * bitmaps, which the pager adapter was given, and the adapter is then re-bound. Deleting the shown
 * record sends type 3006 through DeleteTaskClickListener, and a successful reply removes it
 * locally through RemoveItemRunnable. A loading dialog covers the image requests and is closed
 * either by the refresh or by a 10-second timeout.
 */
package com.quadanex.cleanrobot.ui.home.history;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.adapter.HistoryImagePagerAdapter;
import com.quadanex.cleanrobot.bean.HistoryInfo;
import com.quadanex.cleanrobot.bean.Response;
import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.quadanex.cleanrobot.nativecaller.NativeCallerManager;
import com.quadanex.cleanrobot.ui.BaseActivity;
import com.quadanex.cleanrobot.ui.home.CommonDialog;
import com.quadanex.cleanrobot.utils.Logger2;
import com.quadanex.cleanrobot.views.ZoomPageTransformer;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class ActivityHistoryDetail extends BaseActivity {

    private TextView timeText;
    private TextView areaText;
    private TextView cleanModeText;
    private TextView powerText;
    private TextView powerLabelText;
    private ImageView deleteImage;
    /**
     * The record and pager position last selected or about to be deleted; DetailPageChangeListener
     * and DeleteTaskClickListener write them, and removeCurrentItem reads them.
     */
    HistoryInfo currentInfo;
    int currentIndex;
    ArrayList<HistoryInfo> infoList;
    ViewPager viewPager;
    HistoryImagePagerAdapter pagerAdapter;
    /**
     * Images keyed by task id, shared with the pager adapter and recycled in onDestroy.
     */
    HashMap<Long, Bitmap> bitmaps;
    Dialog mLoadingDialog;

    @Override
    public void NetJsonBinaryMessage(int msg_id, String json, byte[] dataBytes, int length) {
        super.NetJsonBinaryMessage(msg_id, json, dataBytes, length);
        try {
            Gson gson = new Gson();
            Response response = gson.fromJson(json, Response.class);
            Bitmap bitmap = BitmapFactory.decodeByteArray(dataBytes, 0, length);
            // The id is read as an int and widened to long so it matches the Long keys used when a
            // record is removed.
            long taskId = response.getInfo().get("taskid").getAsInt();
            Logger2.info("ActivityHistoryDetail", "NetJsonBinaryMessage -> taskId : " + taskId + ", length : " + length);
            bitmaps.put(taskId, bitmap);
            // The pager is re-bound once the map holds at least one fewer image than there are
            // records, and again on each later image. With 3 records that happens after the 2nd
            // and 3rd images; with 1 record it happens after every image.
            if (bitmaps.size() >= infoList.size() - 1) {
                runOnUiThread(new RefreshAdapterRunnable(this));
            }
        } catch (Exception e) {
            Logger2.error("ActivityHistoryDetail", "get Map Exception", e);
        }
    }

    @Override
    public void NetJsonMessage(int type, String json) {
        super.NetJsonMessage(type, json);
        // Nothing is done when no response object is available.
        if (mResponse == null) {
            return;
        }
        switch (type) {
            case 3006:
                if (mResponse.getResult() == 0) {
                    runOnUiThread(new RemoveItemRunnable(this));
                }
                break;
        }
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_history_detial);
        // getTitleDate also loads infoList from the intent, so it must run before setupViewPager
        // and requestBitmaps, which both read it.
        setTitleName(getTitleDate());
        deleteImage = (ImageView) findViewById(R.id.history_detail_delete_image);
        viewPager = (ViewPager) findViewById(R.id.history_detail_view_pager);
        timeText = (TextView) findViewById(R.id.history_detail_time_text);
        areaText = (TextView) findViewById(R.id.history_detail_area_text);
        cleanModeText = (TextView) findViewById(R.id.history_detail_clean_mode_text);
        powerText = (TextView) findViewById(R.id.history_detail_power_text);
        powerLabelText = (TextView) findViewById(R.id.history_clean_power_text);
        setupViewPager();
        requestBitmaps();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.history_detail_delete_image) {
            showDeleteConfirm();
        }
    }

    @Override
    protected void onDestroy() {
        dismissLoadingDialog();
        // Bitmaps are recycled here, so nothing may draw them after destruction; the map itself is
        // created in setupViewPager, which initViews runs.
        for (Bitmap bitmap : bitmaps.values()) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        super.onDestroy();
    }

    @Override
    protected void setListeners() {
        deleteImage.setOnClickListener(this);
    }

    /**
     * 获取清扫记录的图片
     */
    private void requestBitmaps() {
        showLoadingDialog();
        // The timeout is posted before the empty check, so with no records NetTimeoutRunnable
        // closes the loading dialog after 10,000 ms and shows a network toast.
        NativeCallerManager.getInstance().getHandler().postDelayed(new NetTimeoutRunnable(this), 10000);
        if (infoList == null || infoList.isEmpty()) {
            return;
        }
        for (HistoryInfo historyInfo : infoList) {
            // The task id is cast to int for the native call; each reply comes back separately in
            // NetJsonBinaryMessage.
            int taskId = (int) historyInfo.getTaskId();
            Logger2.debug("ActivityHistoryDetail", "get History Map -> taskId : " + taskId);
            NativeCaller.GetdeviceCleanRecordImage(taskId);
        }
    }

    private String getTitleDate() {
        Intent intent = getIntent();
        if (intent != null) {
            infoList = intent.getParcelableArrayListExtra("InfoList");
            // Without the extra, the title is empty and infoList stays null; the page listener and
            // the refresh runnable both check for null.
            if (infoList == null) {
                return "";
            }
            Logger2.debug("ActivityHistoryDetail", "mInfoList.length = " + infoList.size());
            // The title is the first record's day; beginTime is in seconds, hence the
            // multiplication by 1000L.
            long beginTime = infoList.get(0).getBeginTime();
            Date date = new Date(beginTime * 1000L);
            DateFormat formatter = new SimpleDateFormat("MM-dd");
            return formatter.format(date);
        }
        return "";
    }

    /**
     * 设置viewpager
     */
    private void setupViewPager() {
        bitmaps = new HashMap<>();
        pagerAdapter = new HistoryImagePagerAdapter(this, infoList, bitmaps);
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to three pages on each side of the current one built.
        viewPager.setOffscreenPageLimit(3);
        // The pager is 3.3/5 of the screen width: a 1080-pixel screen gives 712.8, which is
        // truncated to 712.
        float scaledWidth = getResources().getDisplayMetrics().widthPixels * 3.3f / 5.0f;
        int pagerWidth = (int) scaledWidth;
        ViewGroup.LayoutParams lp = viewPager.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(pagerWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            lp.width = pagerWidth;
        }
        viewPager.setLayoutParams(lp);// 调整viewpager的宽度
        // A negative margin makes neighbouring pages overlap. It scales with width and is -5
        // pixels on a 1080-pixel screen.
        float margin = -Math.round(getResources().getDisplayMetrics().widthPixels * 5.0f / 1080.0f);
        viewPager.setPageMargin((int) margin);// viewpager间距
        viewPager.setPageTransformer(true, new ZoomPageTransformer());
        DetailPageChangeListener listener = new DetailPageChangeListener(this);
        viewPager.addOnPageChangeListener(listener);
        // ViewPager does not report the initial page to a newly added listener, so the first
        // record's details are shown by calling the listener directly.
        listener.onPageSelected(0);// 默认选中第一页
    }

    private void showDeleteConfirm() {
        new CommonDialog(this).build()
                .setTitle(getString(R.string.note))
                .setCancelable(false)
                .setMessage(getString(R.string.history_sure_delete))
                .setPositiveButton(getString(R.string.ok), new DeleteTaskClickListener(this))
                .setNegativeButton(getString(R.string.cancel), null).show();
    }

    /**
     * Runs after the device confirms a delete, using the currentInfo and currentIndex that
     * DeleteTaskClickListener stored when the delete was sent.
     */
    final void removeCurrentItem() {
        try {
            bitmaps.remove(currentInfo.getTaskId());
            infoList.remove(currentInfo);
            // With the last record gone the screen closes; RESULT_OK was already set, so the list
            // screen re-queries.
            if (infoList.isEmpty()) {
                finish();
                return;
            }
            // Removing the final page steps back by one: with 3 records and index 2 deleted, 2
            // remain and the index becomes 1. At any other position the same index now shows the
            // next record.
            if (currentIndex == infoList.size()) {
                currentIndex--;
            }
            // Re-setting the adapter rebuilds the pages for the shortened list before the pager
            // moves to the kept position.
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(currentIndex);
            showDetail(infoList.get(currentIndex));
        } catch (Exception e) {
            Logger2.error("ActivityHistoryDetail", "deleteBitmap Exception", e);
        }
    }

    private String getCleanModeText(HistoryInfo historyInfo) {
        String cleanMode;
        // Types 3 and 5 both map to spot, type 1 joins the plan and auto texts, and any unlisted
        // type falls back to auto.
        if (1 == historyInfo.getCleanType()) {
            cleanMode = this.getString(R.string.history_clean_mode_plan) + ","
                    + this.getString(R.string.home_mode_auto);
        } else if (3 == historyInfo.getCleanType()) {
            cleanMode = this.getString(R.string.home_mode_spot);
        } else if (4 == historyInfo.getCleanType()) {
            cleanMode = this.getString(R.string.history_reservation_failure_low_power);
        } else if (5 == historyInfo.getCleanType()) {
            cleanMode = this.getString(R.string.home_mode_spot);
        } else if (6 == historyInfo.getCleanType()) {
            cleanMode = this.getString(R.string.home_mode_spiral);
        } else if (7 == historyInfo.getCleanType()) {
            cleanMode = this.getString(R.string.home_mode_edge);
        } else if (8 == historyInfo.getCleanType()) {
            cleanMode = this.getString(R.string.home_mode_scrubbing);
        } else if (9 == historyInfo.getCleanType()) {
            cleanMode = this.getString(R.string.home_mode_area);
        } else {
            cleanMode = this.getString(R.string.home_mode_auto);
        }
        return cleanMode;
    }

    final void showDetail(HistoryInfo historyInfo) {
        // Area is stored as an integer scaled by 100, so 1234 shows as "12.34" and 5 as "0.05".
        double areaD = historyInfo.getTotalArea() * 1.0 * 0.01;
        String areaS = new DecimalFormat("#0.00").format(areaD);
        // timeText shows the clean rate, as on the list screen.
        timeText.setText(String.valueOf(historyInfo.getCleanRate()));
        areaText.setText(areaS);
        cleanModeText.setText(getCleanModeText(historyInfo));
        powerText.setText(getPowerText(historyInfo));
    }

    private String getPowerText(HistoryInfo historyInfo) {
        String mode = "";

        int ecoMode = historyInfo.getEcoMode();
        // Values below 10 select the suction label and values of 10 and up select the water flow
        // label; this method also changes powerLabelText as a side effect.
        if (ecoMode < 10) {
            powerLabelText.setText(getString(R.string.history_clean_power));
            // 吸尘电机功率
            if (ecoMode == 0) {
                mode = getString(R.string.home_mode_turbo);
            } else if (2 == ecoMode) {
                mode = getString(R.string.home_mode_eco);
            } else {
                mode = getString(R.string.home_mode_normal);
            }
        } else {
            // 水泵流量模式
            powerLabelText.setText(getString(R.string.history_water_power));
            // Water values other than 11, 12 and 13 leave mode empty, so only the repeat suffix,
            // if any, is shown.
            if (11 == ecoMode) {
                mode = getString(R.string.home_mode_water_low);
            } else if (12 == ecoMode) {
                mode = getString(R.string.home_mode_water_medium);
            } else if (13 == ecoMode) {
                mode = getString(R.string.home_mode_water_high);
            }
        }

        // A repeat flag of 1 appends the twice text to either kind of mode.
        if (1 == historyInfo.getRepeatClean()) {
            mode += getString(R.string.history_clean_twice);
        }
        return mode;
    }
}
