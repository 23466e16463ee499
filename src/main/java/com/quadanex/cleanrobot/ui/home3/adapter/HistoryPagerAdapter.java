/*
 * Shows one pager page per sweep record, with the record's start time and its cleaning image.
 * Glide loads the image from NetConfig.cloudToken followed by the record's image path. Tapping a
 * page's image opens one reusable full-screen dialog that loads the same URL. Pages are inflated
 * fresh in instantiateItem and removed from the pager in destroyItem. The page view itself is the
 * page key, which isViewFromObject compares by identity.
 */
package com.quadanex.cleanrobot.ui.home3.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.Logger2;
import com.quadanex.robotsdk.conn.rsp.SweepRecord;
import com.quadanex.robotsdk.utils.NetConfig;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class HistoryPagerAdapter extends PagerAdapter {
    private ArrayList<SweepRecord> records;
    private Context context;
    private LayoutInflater inflater;
    /**
     * imageView, timeText and currentRecord hold only the page built most recently; each
     * instantiateItem call overwrites them.
     */
    private ImageView imageView;
    private TextView timeText;
    private SweepRecord currentRecord;

    /**
     * Created on the first image tap and reused for every later tap.
     */
    private Dialog dialog;
    private View dialogView;
    private ImageView dialogImage;

    public HistoryPagerAdapter(Context context, ArrayList<SweepRecord> records) {
        this.context = context;
        this.records = records;
        this.inflater = LayoutInflater.from(context);
    }


    private void onImageClick(String url, View view) {
        showDialog(url);
    }

    private void showDialog(String url) {
        if (dialog == null) {
            dialog = new AlertDialog.Builder(context, R.style.Theme_Light_Dialog)
                .create();
        }

        // A tap while the dialog is open is ignored. Otherwise the content view is inflated anew
        // for each showing and the window is stretched to fill the screen.
        if (!dialog.isShowing()) {
            dialog.show();
            dialogView = View.inflate(context, R.layout.dialog_show_image_java, null);
            dialog.getWindow().setContentView(dialogView);
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setAttributes(params);

            // Runs after dialogView has been inflated, because loadDialogImage looks up the image
            // view inside it.
            loadDialogImage(url);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        ((ViewPager) container).removeView(view);
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Logger2.debug("MapPagerAdapter", "instantiateItem position : " + position);
        // With an empty record list, any position returns null before get() is reached.
        if (records.size() == 0) {
            if (position >= records.size()) {
                return null;
            }
        }
        currentRecord = records.get(position);
        // A null record yields a null page, and nothing is added to the container.
        if (currentRecord == null) {
            Logger2.info("MapPagerAdapter", "mCurrentInfo is null");
            return null;
        }
        RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.history_detail_item, null);
        imageView = layout.findViewById(R.id.history_detail_image);
        timeText = layout.findViewById(R.id.history_detail_time_text);
        timeText.setText(formatTime(currentRecord));
        // The record's image path is appended directly to the token string, with no separator
        // added.
        final String loadUrl = NetConfig.cloudToken + currentRecord.getSweepImgUrl();
        Glide.with(context).load(loadUrl).into(imageView);
        // The lambda captures this page's own URL, so tapping a page opens its image even after
        // the shared fields have moved on to another page.
        imageView.setOnClickListener(view -> onImageClick(loadUrl, view));
        container.addView(layout);
        return layout;
    }

    /**
     * getBeginTime is taken as seconds since the epoch and multiplied by 1000 for Date. The result
     * is formatted as HH:mm:ss in the default time zone and appended to the history_begin_time
     * string. For example, 3600 gives 01:00:00 in UTC.
     */
    private String formatTime(SweepRecord record) {
        long time = record.getBeginTime();
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
        String date = format.format(new Date(time * 1000));
        return context.getString(R.string.history_begin_time) + date;
    }

    private void loadDialogImage(String imgUrl) {
        dialogImage = dialogView.findViewById(R.id.iv_dialog_image);
        Glide.with(context).load(imgUrl).into(dialogImage);
    }
}
