/*
 * Shows the records of one day, passed in through the InfoList extra, as a swipeable pager of map
 * images with the selected record's details and indicator dots below. On start it requests one map
 * image per record, and each binary reply is decoded and stored by task id until enough have
 * arrived to rebuild the pager. A 10-second timeout closes the loading dialog if the images never
 * come. Deleting the shown record goes through a confirm dialog, and a successful 3006 reply
 * removes that record and reselects a valid page, or closes the screen when none are left.
 */
package com.quadanex.cleanrobot.ui.home2.history;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.adapter.HistoryImagePagerAdapter;
import com.quadanex.cleanrobot.bean.HistoryInfo;
import com.quadanex.cleanrobot.bean.Response;
import com.quadanex.cleanrobot.dialog.InputDialog;
import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.quadanex.cleanrobot.nativecaller.NativeCallerManager;
import com.quadanex.cleanrobot.ui.BaseActivity;
import com.quadanex.cleanrobot.utils.Logger2;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ActivityHistoryDetail extends BaseActivity
{
    // 删除按钮
    private ImageView deleteImage;
    // 打扫面积
    private TextView areaText;
    // 打扫时间
    private TextView timeText;
    // 清扫模式 - 清扫模式
    private TextView cleanModeText;
    // 吸力设置 - 吸力模式
    private TextView powerText;
    // 吸力/水量标题
    private TextView cleanPowerText;
    // 使用地图
    private TextView mapText;
    // 清洁计划
    private TextView planText;

    ViewPager viewPager;
    // 地图轮播指示点父布局
    private LinearLayout pointLayout;

    // 指示点控件列表
    private List<ImageView> pointViews;

    // 数据适配器
    HistoryImagePagerAdapter adapter;
    // 历史记录基本信息列表
    ArrayList<HistoryInfo> infoList;
    // 当前历史记录基本信息
    HistoryInfo currentInfo;
    // 历史记录图片，按任务ID
    HashMap<Long, Bitmap> bitmaps;
    // 当前列表的位置
    int currentIndex;

    Dialog mLoadingDialog;


    /**
     * Each binary message carries one record's map image. json holds JSON whose info contains
     * taskid.
     */
    @Override
    public void NetJsonBinaryMessage(int what, String json, byte[] data, int length)
    {
        super.NetJsonBinaryMessage(what, json, data, length);
        try
        {
            Response responses = new Gson().fromJson(json, Response.class);

            // 直接解码成bmp
            Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, length);

            // taskid is read as an int and widened to long so it matches the Long keys that
            // deleteBitmap removes by getTaskId.
            long taskId = responses.getInfo().get("taskid").getAsInt();

            Logger2.info("ActivityHistoryDetail", "NetJsonBinaryMessage -> taskId : " + taskId + ", length : " + length);

            // A repeated reply for the same task replaces the earlier bitmap rather than adding
            // one.
            bitmaps.put(taskId, bmp);

            // Refresh threshold example: with 4 records the pager is rebuilt once 3 images are
            // stored and again on each later image; with 1 record the first image triggers it.
            if (bitmaps.size() >= infoList.size() - 1)
            {
                runOnUiThread(new ShowImagesRunnable(this));
            }
        }
        catch (Exception e)
        {
            Logger2.error("ActivityHistoryDetail", "get Map Exception", e);
        }
    }

    @Override
    public void NetJsonMessage(int what, String json)
    {
        super.NetJsonMessage(what, json);

        if(mResponse == null)
        {
            return;
        }

        switch (what)
        {
            // Delete reply: only success is handled, by removing the current record on the UI
            // thread, and a failure changes nothing on screen.
            case 3006:
            {
                if (mResponse.getResult() == 0)
                {
                    runOnUiThread(new DeleteSuccessRunnable(this));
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
        setContentView(R.layout.activity_history_detial2);
        // getTitleDate must run first: besides making the title, it loads infoList from the
        // intent, which initViewPager and loadImages both read.
        setTitleName(getTitleDate());

        deleteImage = (ImageView) findViewById(R.id.history_detail_delete_image);
        viewPager = (ViewPager) findViewById(R.id.history_detail_view_pager);
        timeText = (TextView) findViewById(R.id.history_detail_time_text);
        areaText = (TextView) findViewById(R.id.history_detail_area_text);
        cleanModeText = (TextView) findViewById(R.id.history_detail_clean_mode_text);
        powerText = (TextView) findViewById(R.id.history_detail_power_text);
        cleanPowerText = (TextView) findViewById(R.id.history_clean_power_text);
        pointLayout = (LinearLayout) findViewById(R.id.history_detail_point_layout);
        mapText = (TextView) findViewById(R.id.history_detail_clean_map_text);
        planText = (TextView) findViewById(R.id.history_detail_clean_plan_text);

        // 初始化地图布局、数据
        initViewPager();

        // 初始化地图，请求数据
        loadImages();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.history_detail_delete_image:
            {
                showDeleteConfirm();
                break;
            }

            default:
                break;
        }
    }

    @Override
    protected void onDestroy()
    {
        dismissLoadingDialog();

        // Frees every decoded map image still held when the screen closes.
        for (Bitmap bitmap : bitmaps.values())
        {
            if (bitmap != null && !bitmap.isRecycled())
            {
                bitmap.recycle();
            }
        }

        super.onDestroy();
    }

    @Override
    protected void setListeners()
    {
        deleteImage.setOnClickListener(this);
    }

    /**
     * Runs after a successful delete: it drops the current record and its image, then finishes
     * when none remain, or otherwise rebuilds the pager on a valid page.
     */
    final void deleteBitmap()
    {
        try
        {
            bitmaps.remove(currentInfo.getTaskId());
            infoList.remove(currentInfo);

            if(infoList.isEmpty())
            {
                finish();
            }
            else
            {
                // Deleting the last page leaves the index one past the end, so it steps back.
                // Example: with 3 records, deleting index 2 leaves size 2 and index 1.
                if(currentIndex == infoList.size())
                {
                    currentIndex --;
                }

                // Setting the same adapter again makes the pager rebuild its pages from the
                // shortened list.
                viewPager.setAdapter(adapter);

                viewPager.setCurrentItem(currentIndex);
                // Called directly so that currentInfo, the text and the dots follow the new
                // position even when the pager reports no page change.
                new DetailPageChangeListener(this).onPageSelected(currentIndex);
            }
        }
        catch (Exception e)
        {
            Logger2.error("ActivityHistoryDetail", "deleteBitmap Exception", e);
        }
    }


    /**
     * Shows the loading dialog and arms a 10-second timeout before sending one image request per
     * record; the replies arrive in NetJsonBinaryMessage. With no records the dialog stays up
     * until the timeout closes it with a network toast.
     */
    private void loadImages()
    {
        showTimeOutLoadingDialog();
        NativeCallerManager.getInstance().getHandler().postDelayed(new LoadTimeoutRunnable(this), 10000);

        if (infoList == null || infoList.isEmpty())
        {
            return;
        }

        for (HistoryInfo historyInfo : infoList)
        {
            // The task id is narrowed to int for the native call.
            int taskId = (int) historyInfo.getTaskId();
            Logger2.debug("ActivityHistoryDetail", "get History Map -> taskId : " + taskId);

            NativeCaller.GetdeviceCleanRecordImage(taskId);
        }
    }

    /**
     * Also loads infoList from the InfoList extra, and returns an empty title when the intent or
     * the list is missing. The title is the first record's begin time, in seconds, formatted as
     * MM-dd.
     */
    private String getTitleDate()
    {
        Intent intent = getIntent();

        if (intent == null)
        {
            return "";
        }

        infoList = intent.getParcelableArrayListExtra("InfoList");
        if (infoList == null)
        {
            return "";
        }

        Logger2.debug("ActivityHistoryDetail", "mInfoList.length = " + infoList.size());
        long beginTime = infoList.get(0).getBeginTime();
        Date start = new Date(beginTime * 1000L);

        //定义新的时间格式
        SimpleDateFormat sdft = new SimpleDateFormat("MM-dd");
        return sdft.format(start);
    }

    private void initViewPager()
    {
        pointViews = new ArrayList<>();
        bitmaps = new HashMap<>();

        //设置图片适配器
        adapter = new HistoryImagePagerAdapter(this, infoList, bitmaps);
        viewPager.setAdapter(adapter);

        //预加载 pager 的页数
        viewPager.setOffscreenPageLimit(3);

        //设置页面间的边距
        viewPager.setPageMargin(-getResources().getDimensionPixelSize(R.dimen.device_page_margin));

        ViewPager.OnPageChangeListener onPageChangeListener = new DetailPageChangeListener(this);

        viewPager.addOnPageChangeListener(onPageChangeListener);
        // Selecting page 0 by hand fills the detail text and dots for the first record, since
        // adding the listener does not call it.
        onPageChangeListener.onPageSelected(0);
    }

    private void showDeleteConfirm()
    {
        // The OK button is handled by HistoryDeleteListener; cancel only closes the dialog.
        new InputDialog(this).build().
                setTitle(getString(R.string.note)).
                setCancelable(true).
                setMessage(getString(R.string.history_sure_delete)).
                setPositiveButton(getResources().getString(R.string.ok), new HistoryDeleteListener(this)).
                setNegativeButton(getString(R.string.cancel), null).show();
    }

    /**
     * Rebuilds every indicator dot from scratch. The dot whose record has the same task id as
     * currentInfo gets the selected drawable, so currentInfo must be set before this runs.
     */
    public void updatePointLayout()
    {
        pointLayout.removeAllViews();
        pointViews.clear();

        int size = infoList.size();

        for (int i = 0; i < size; i++)
        {
            ImageView imageView = new ImageView(this);
            int backDip = getResources().getDimensionPixelSize(R.dimen.device_list_point_size);
            int rightDip = getResources().getDimensionPixelSize(R.dimen.device_list_layout_margin);
            LinearLayout.LayoutParams layoutParams;

            if (currentInfo.getTaskId() == infoList.get(i).getTaskId())
            {
                imageView.setLayoutParams(new ViewGroup.LayoutParams(backDip, backDip));
                imageView.setBackgroundResource(R.drawable.shape_tip_selected);
                layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(backDip, backDip));
            } else
            {
                imageView.setLayoutParams(new ViewGroup.LayoutParams(backDip, backDip));
                imageView.setBackgroundResource(R.drawable.shape_tip_no_selected);
                layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(backDip, backDip));
            }

            pointViews.add(imageView);
            layoutParams.leftMargin = rightDip;
            layoutParams.rightMargin = rightDip;

            pointLayout.addView(imageView, layoutParams);
            Logger2.info("ActivityHistoryDetail", "updatePointLayout addView : " + imageView);
        }
    }

    /**
     * Codes 3 and 5 both show spot, 1 joins the plan and auto text, and any code not listed falls
     * back to auto.
     */
    private String getCleanModeText(HistoryInfo historyInfo)
    {
        String name = "";

        if (1 == historyInfo.getCleanType())
        {
            name = getString(R.string.history_clean_mode_plan) + ","
                    + getString(R.string.home_mode_auto);
        } else if (3 == historyInfo.getCleanType())
        {
            name = getString(R.string.home_mode_spot);
        } else if (4 == historyInfo.getCleanType())
        {
            name = getString(R.string.history_reservation_failure_low_power);
        } else if (5 == historyInfo.getCleanType())
        {
            name = getString(R.string.home_mode_spot);
        } else if (6 == historyInfo.getCleanType())
        {
            name = getString(R.string.home_mode_spiral);
        } else if (7 == historyInfo.getCleanType())
        {
            name = getString(R.string.home_mode_edge);
        } else if (8 == historyInfo.getCleanType())
        {
            name = getString(R.string.home_mode_scrubbing);
        } else if (9 == historyInfo.getCleanType())
        {
            name = getString(R.string.home_mode_area);
        } else
        {
            name = getString(R.string.home_mode_auto);
        }

        return name;
    }

    final void showInfo(HistoryInfo info)
    {
        // totalArea is in hundredths: 1234 becomes "12.34", always with two decimals.
        double area = info.getTotalArea() * 0.01;
        String areaString = new DecimalFormat("#0.00").format(area);

        // The time field shows cleanRate unformatted.
        timeText.setText(String.valueOf(info.getCleanRate()));
        areaText.setText(areaString);

        // 模式文字
        cleanModeText.setText(getCleanModeText(info));
        // 吸力模式
        powerText.setText(getPowerText(info));

        String mapName = info.getMapName();
        mapText.setText(mapName);

        String planName = info.getPlanName();
        planText.setText(planName);
    }

    /**
     * Besides returning the label, this switches the row title. ecoMode below 10 is suction: 0
     * gives turbo, 2 eco, and anything else normal. 10 and above is water: 11, 12 and 13 give low,
     * medium and high, and other values leave the label empty. Example: ecoMode 12 with
     * repeatClean 1 gives the medium water text followed by the clean-twice text.
     */
    private String getPowerText(HistoryInfo historyInfo)
    {
        String nameText = "";
        int ecoMode = historyInfo.getEcoMode();

        if (ecoMode < 10)
        {
            cleanPowerText.setText(getString(R.string.history_clean_power));
            if(ecoMode == 0)
            {
                nameText = getString(R.string.home_mode_turbo);
            }
            else if (2 == ecoMode)
            {
                nameText = getString(R.string.home_mode_eco);
            } else
            {
                nameText = getString(R.string.home_mode_normal);
            }
        } else
        {
            cleanPowerText.setText(getString(R.string.history_water_power));

            if (11 == ecoMode)
            {
                nameText = getString(R.string.home_mode_water_low);
            } else if (12 == ecoMode)
            {
                nameText = getString(R.string.home_mode_water_medium);
            } else if (13 == ecoMode)
            {
                nameText = getString(R.string.home_mode_water_high);
            }
        }

        if (1 == historyInfo.getRepeatClean())
        {
            nameText += getString(R.string.history_clean_twice);
        }

        return nameText;
    }
}
