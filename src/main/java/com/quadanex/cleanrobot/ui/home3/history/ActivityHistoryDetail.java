/*
 * Shows one sweep record at a time from a static list of records in a swipeable pager, with a row
 * of dots marking the current page and text fields for its area, mode, power, map and plan.
 * HistoryPageListener sets currentRecord and currentIndex on each page change and then calls
 * showRecord and updatePointLayout. Deleting asks for confirmation and sends a delete request for
 * the current task id. A successful reply to command 215 removes the record from the shared list
 * and rebinds the pager, or closes the screen once the list is empty. The list must be set through
 * start before the screen builds its views.
 */
package com.quadanex.cleanrobot.ui.home3.history;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.dialog.InputDialog;
import com.quadanex.cleanrobot.ui.BaseActivity;
import com.quadanex.cleanrobot.ui.home3.adapter.HistoryPagerAdapter;
import com.quadanex.cleanrobot.utils.Logger2;
import com.quadanex.cleanrobot.utils.RobotState;
import com.quadanex.cleanrobot.utils.Robot;
import com.quadanex.cleanrobot.nativecaller.NativeCallerManager;
import com.quadanex.robotsdk.conn.rsp.SweepRecord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ActivityHistoryDetail extends BaseActivity {

    private TextView timeText;
    private TextView areaText;
    private TextView cleanModeText;
    private TextView powerText;
    private TextView cleanPlanText;
    private TextView cleanPowerText;
    private TextView cleanMapText;
    private LinearLayout pointLayout;

    private ViewPager viewPager;
    private ImageView deleteImage;
    private List<ImageView> pointViews;
    private HistoryPagerAdapter pagerAdapter;

    /**
     * Record and position of the page on screen; HistoryPageListener writes them and the delete
     * path reads them, so removal and index adjustment act on the page being viewed.
     */
    SweepRecord currentRecord;
    int currentIndex;
    /**
     * Shared between the launching screen, this activity and HistoryPageListener through a static
     * field instead of the intent; the pager adapter gets the same list, so removals here appear
     * in the pager once it is rebound.
     */
    static ArrayList<SweepRecord>  historyList;

    @Override
    protected void initViews() {
        setStatusBarColor(getResources().getColor(R.color.theme_color));
        setContentView(R.layout.activity_history_detial2);
        // The title is computed before the views are looked up because it needs only historyList.
        setTitleName(getTitleDate());
        deleteImage = findViewById(R.id.history_detail_delete_image);
        viewPager = findViewById(R.id.history_detail_view_pager);
        timeText = findViewById(R.id.history_detail_time_text);
        areaText = findViewById(R.id.history_detail_area_text);
        cleanModeText = findViewById(R.id.history_detail_clean_mode_text);
        powerText = findViewById(R.id.history_detail_power_text);
        cleanPowerText = findViewById(R.id.history_clean_power_text);
        pointLayout = findViewById(R.id.history_detail_point_layout);
        cleanMapText=findViewById(R.id.history_detail_clean_map_text);
        cleanPlanText=findViewById(R.id.history_detail_clean_plan_text);
        initViewPager();
    }

    /**
     * Formats the first record's begin time as month-day, multiplying by 1000 because the stored
     * time is in seconds and Date takes milliseconds; a null list gives an empty title, and a set
     * list is expected to hold at least one record.
     */
    private String getTitleDate() {
        if (historyList == null) {
            return "";
        }
        Logger2.info("HistoryDetail", "mInfoList.length = " + historyList.size());
        long date = historyList.get(0).getBeginTime();
        Date d = new Date(date * 1000L);
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
        return sdf.format(d);
    }

    private void initViewPager() {
        pointViews = new ArrayList<>();
        Logger2.debug("HistoryDetail","initViewPager:---> " + historyList);
        pagerAdapter = new HistoryPagerAdapter(this, historyList);
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to three pages on each side of the current one built, and the negative margin
        // makes neighbouring pages overlap so their edges show beside the centre page.
        viewPager.setOffscreenPageLimit(3);
        int pageLeftRightPadding = getResources().getDimensionPixelSize(R.dimen.device_page_margin);
        viewPager.setPageMargin(-pageLeftRightPadding);

        HistoryPageListener listener = new HistoryPageListener(this);
        viewPager.addOnPageChangeListener(listener);
        // Adding a listener does not report the page already shown, so page 0 is announced by hand
        // to fill the fields and dots for the first record.
        listener.onPageSelected(0);
    }

    @Override
    protected void setListeners() {
        deleteImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.history_detail_delete_image) {
            showDeleteConfirm();
        }
    }

    private void showDeleteConfirm() {
        new InputDialog(ActivityHistoryDetail.this)
                .build()
                .setTitle(getResources().getString(R.string.note))
                .setCancelable(true)
                .setMessage(getResources().getString(R.string.history_sure_delete))
                .setPositiveButton(getResources().getString(R.string.ok), this::onDeleteConfirmed)
                .setNegativeButton(getResources().getString(R.string.cancel), null)
                .show();
    }

    private void onDeleteConfirmed(View view) {
        // The pager position is read again here, and an empty list returns before it is indexed.
        currentIndex = viewPager.getCurrentItem();
        if (historyList.size() <= 0){
            return;
        }
        currentRecord = historyList.get(currentIndex);
        Logger2.info("HistoryDetail","delete taskId : " + currentRecord.getTaskId());
        ArrayList arrayList = NativeCallerManager.getInstance().getCommandArgs();
        arrayList.add("0");
        arrayList.add("" + currentRecord.getTaskId());
        showTimeOutLoadingDialog();
        // The record stays in the list until the robot answers; the loading dialog is closed in
        // onDeleteFinished after a successful reply.
        Robot.getMasterRequest().deleteSweepingInfo(RobotState.currentRoomId, currentRecord.getTaskId(), 0L, 0L);
    }

    @Override
    public void onResponse(int command, int code, String origin) {
        super.onResponse(command, code, origin);
        switch (command) {
            // A successful reply to command 215 is taken as the delete having gone through; the
            // follow-up touches views, so it is posted to the UI thread.
            case 215:
                if (code == 0) {
                    runOnUiThread(this::onDeleteFinished);
                }
                break;
            default:
                break;
        }
    }

    private void onDeleteFinished() {
        removeCurrentRecord();
        dismissLoadingDialog();
    }

    private void removeCurrentRecord() {
        try {
            // Removal is by object, using whatever currentRecord holds at this moment.
            historyList.remove(currentRecord);
            if (historyList.isEmpty()) {
                // When nothing is left, the record list is requested again and the screen closes.
                Robot.getMasterRequest().getSweepingInfo(RobotState.currentRoomId);
                finish();
            } else {
                // If the last page was deleted the old index now equals the size, so it steps back
                // one: with three records and index 2 deleted, the size becomes 2 and the index
                // becomes 1.
                if(currentIndex == historyList.size()) {
                    --currentIndex;
                }
                // Setting the adapter again makes the pager rebuild its pages from the shortened
                // list; the selection logic then runs directly so fields and dots match the new
                // page even if the pager fires no selection event.
                viewPager.setAdapter(pagerAdapter);
                viewPager.setCurrentItem(currentIndex);
                new HistoryPageListener(this).onPageSelected(currentIndex);
            }
        } catch (Exception e) {
            Logger2.exception("HistoryDetail", "deleteBitmap Exception", e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a loading dialog that may still be open from a pending delete, so it does not
        // outlive the activity.
        dismissLoadingDialog();
    }

    /**
     * Rebuilds the page indicator dots, highlighting the current record.
     */
    public void updatePointLayout() {
        pointLayout.removeAllViews();
        pointViews.clear();
        int size = historyList.size();
        for (int i = 0; i < size; i++) {
            ImageView point = new ImageView(this);
            int pointSize = getResources().getDimensionPixelSize(R.dimen.device_list_point_size);
            int margin = getResources().getDimensionPixelSize(R.dimen.device_list_layout_margin);
            LinearLayout.LayoutParams layoutParams;
            // Dots are matched to the record by task id rather than by position, so currentRecord
            // must be set first; both branches use the same square size, and every dot gets equal
            // left and right margins.
            if (currentRecord.getTaskId() == (historyList.get(i).getTaskId())) {
                point.setLayoutParams(new ViewGroup.LayoutParams(pointSize, pointSize));
                point.setBackgroundResource(R.drawable.shape_tip_selected);
                layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(pointSize, pointSize));
            } else {
                point.setLayoutParams(new ViewGroup.LayoutParams(pointSize, pointSize));
                point.setBackgroundResource(R.drawable.shape_tip_no_selected);
                layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(pointSize, pointSize));
            }
            pointViews.add(point);
            layoutParams.leftMargin = margin;
            layoutParams.rightMargin = margin;
            pointLayout.addView(point, layoutParams);
            Logger2.debug("HistoryDetail", "updatePointLayout addView : " + point);
        }
    }

    /**
     * Builds the power label and also switches the caption in cleanPowerText. Values below 10 are
     * suction: 0 is turbo, 2 is eco and anything else is normal. Values from 10 up are water: 11
     * is low, 12 medium and 13 high, and any other value leaves the text empty. A repeat-clean
     * flag of 1 appends the twice text, so 12 with repeat 1 gives medium followed by that string.
     */
    private String getPowerText(SweepRecord sweepRecord) {
        int power = sweepRecord.getCleanPerfer();
        String powerText = "";
        if (power < 10) {
            cleanPowerText.setText(getString(R.string.history_clean_power));
            if (power == 0) {
                powerText = getString(R.string.home_mode_turbo);
            } else if (2 == power) {
                powerText = getString(R.string.home_mode_eco);
            } else {
                powerText = getString(R.string.home_mode_normal);
            }
        } else {
            cleanPowerText.setText(getString(R.string.history_water_power));
            if (11 == power) {
                powerText = getString(R.string.home_mode_water_low);
            } else if (12 == power) {
                powerText = getString(R.string.home_mode_water_medium);
            } else if (13 == power) {
                powerText = getString(R.string.home_mode_water_high);
            }
        }

        if (1 == sweepRecord.getRepeatClean()) {
            powerText += getString(R.string.history_clean_twice);
        }
        return powerText;
    }

    /**
     * Maps the clean type to a label. Type 1 gives the plan text joined to auto with a comma, and
     * 3 and 5 both give spot. Type 4 gives the low-power reservation failure text, and 6 to 9 give
     * spiral, edge, scrubbing and area. Every other value falls back to auto.
     */
    private String getCleanTypeText(SweepRecord sweepRecord) {
        String cleanMode = "";
        if (1 == sweepRecord.getCleanType()) {
            cleanMode = getString(R.string.history_clean_mode_plan)+","+getString(R.string.home_mode_auto);
        } else if (3 == sweepRecord.getCleanType()) {
            cleanMode = getString(R.string.home_mode_spot);
        } else if (4 == sweepRecord.getCleanType()) {
            cleanMode = getString(R.string.history_reservation_failure_low_power);
        } else if (5 == sweepRecord.getCleanType()) {
            cleanMode = getString(R.string.home_mode_spot);
        } else if (6 == sweepRecord.getCleanType()) {
            cleanMode = getString(R.string.home_mode_spiral);
        } else if (7 == sweepRecord.getCleanType()) {
            cleanMode = getString(R.string.home_mode_edge);
        } else if (8 == sweepRecord.getCleanType()) {
            cleanMode = getString(R.string.home_mode_scrubbing);
        } else if (9 == sweepRecord.getCleanType()) {
            cleanMode = getString(R.string.home_mode_area);
        }else{
            cleanMode = getString(R.string.home_mode_auto);
        }
        return cleanMode;
    }


    final void showRecord(SweepRecord sweepRecord) {
        float totalArea = sweepRecord.getTotalArea();
        // The time field is filled from getCleanRate, and both numbers are shown as plain
        // String.valueOf text without units or rounding.
        timeText.setText(String.valueOf(sweepRecord.getCleanRate()));
        areaText.setText(String.valueOf(totalArea));
        cleanModeText.setText(getCleanTypeText(sweepRecord));
        powerText.setText(getPowerText(sweepRecord));
        cleanMapText.setText(sweepRecord.getMapName());
        cleanPlanText.setText(sweepRecord.getPlanName());
    }

    /**
     * Hands the list over through the static field; the new activity is created later on the main
     * thread, so the assignment made in this same call is in place before initViews reads it.
     */
    public static void start(Activity activity, ArrayList<SweepRecord> historyList, int requestCode) {
        Intent intent = new Intent(activity, ActivityHistoryDetail.class);
        activity.startActivityForResult(intent, requestCode);
        ActivityHistoryDetail.historyList = historyList;
    }

}
