/*
 * Lists sweep records from the robot SDK with a date, an area, a count from getCleanRate and a map
 * image that Glide loads from the record's URL. URLs without an http or https scheme are prefixed
 * with NetConfig.cloudToken before loading. Each bind attaches fresh listeners. Tapping the image
 * calls showImage, which opens a shared full-screen dialog that loads the same URL, and tapping
 * the button reports the position to SweepItemClickCallback. The dialog and the Date and format
 * objects are shared by every row.
 */
package com.quadanex.cleanrobot.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.Logger2;
import com.quadanex.cleanrobot.utils.MapBitmapCache;
import com.quadanex.cleanrobot.utils.RobotState;
import com.quadanex.robotsdk.conn.rsp.SweepRecord;
import com.quadanex.robotsdk.utils.NetConfig;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SweepRecordAdapter extends BaseAdapter {
    class SweepViewHolder {
        ImageView mapImage;
        TextView nameText;
        TextView areaText;
        TextView timeText;
        Button enableButton;
    }

    /**
     * Receives the row position when a row's enable button is tapped.
     */
    public static interface SweepItemClickCallback {
        public abstract void onItemClick(int i);
    }

    private ArrayList<SweepRecord> records;
    private MapBitmapCache bitmapLoader;
    private Context context;
    private SimpleDateFormat dateFormat;
    /**
     * Reused for every row by resetting its time.
     */
    private Date date;

    /**
     * Package-visible for the listener classes. The listener is null until setListener is called,
     * and the dialog is null until the first showImage call.
     */
    SweepItemClickCallback listener;
    Dialog dialog;
    private ImageView dialogImage;
    private View dialogView;


    public SweepRecordAdapter(Context context, ArrayList<SweepRecord> records, MapBitmapCache bitmapLoader) {
        this.context = context;
        this.records = records;
        this.bitmapLoader = bitmapLoader;
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        date = new Date(0L);
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        SweepViewHolder holder;
        if (convertView == null) {
            holder = new SweepViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.history_map_list_item, null);
            holder.mapImage = view.findViewById(R.id.history_map_item_map_image);
            holder.nameText = view.findViewById(R.id.history_map_item_name_text);
            holder.areaText = view.findViewById(R.id.history_map_item_clean_area_text);
            holder.timeText = view.findViewById(R.id.history_map_item_clean_time_text);
            holder.enableButton = view.findViewById(R.id.history_map_item_enable_button);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (SweepViewHolder) view.getTag();
        }
        SweepRecord info = records.get(position);
        Logger2.log("HistoryMapListAdapter", "getView: --->>" + info);
        // The area is shown as stored, with one decimal: 12.34f shows as "12.3" and 0f as "0.0".
        float total_area = info.getTotalArea();
        String areaStr = (new DecimalFormat("#0.0")).format(total_area);
        long timeStamp = info.getTaskId();
        int time = info.getCleanRate();
        // The task id is read as seconds since the epoch, so 86400 becomes 86400000 ms and is
        // formatted as a date in the device's default time zone.
        date.setTime(1000L * timeStamp);
        String dateStr = dateFormat.format(date);
        holder.nameText.setText(dateStr);
        holder.areaText.setText(areaStr);
        holder.timeText.setText(String.valueOf(time));
        bitmapLoader.getBitmap(RobotState.currentRoomId, timeStamp);
        String imageUrl = info.getSweepImgUrl();
        // A null or empty URL clears any earlier load and image on the row.
        if (!TextUtils.isEmpty(imageUrl)) {
            if (!(imageUrl.toLowerCase()).startsWith("http://") && !(imageUrl.toLowerCase()).startsWith("https://"))
                imageUrl = NetConfig.cloudToken + imageUrl;
            Logger2.log("HistoryMapListAdapter", "HistoryDetail: imageUrl -->> "+imageUrl);
            // Glide replaces any earlier request on this view, so a recycled row does not end up
            // with another record's image.
            Glide.with(context).load(imageUrl).into(holder.mapImage);
        } else {
            Glide.with(context).clear(holder.mapImage);
        }
        // Rebound on every call so a recycled row's taps use this position.
        bindListeners(holder, position);
        return view;
    }

    private void bindListeners(SweepViewHolder holder, int position) {
        holder.mapImage.setOnClickListener(new SweepShowImageClickListener(this, position));
        holder.enableButton.setOnClickListener(new SweepItemClickHandler(this, position));
    }

    /**
     * Creates the dialog once and reuses it; a call while it is showing does nothing. The layout
     * is inflated again each time the dialog opens and is sized after show().
     */
    void showImage(int position) {
        if (dialog == null) {
            dialog = (new AlertDialog.Builder(context, R.style.Theme_Light_Dialog)).create();
        }
        if (!dialog.isShowing()) {
            dialog.show();
            dialogView = View.inflate(context, R.layout.dialog_show_image, null);
            dialog.getWindow().setContentView(dialogView);
            WindowManager.LayoutParams layoutparams = dialog.getWindow().getAttributes();
            // The image fills the screen.
            layoutparams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutparams.height = WindowManager.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setAttributes(layoutparams);
            dialogImage = (ImageView) dialogView.findViewById(R.id.iv_dialog_image);
            dialog.setCancelable(true);
            dialogImage.setOnClickListener(new SweepDialogDismissListener(this));
            // The task id is only logged here; the image comes from the record's URL.
            long taskId = records.get(position).getTaskId();
            Logger2.log("HistoryMapListAdapter", (new StringBuilder()).append("taskId : ").append(taskId).toString());
            String imageUrl = records.get(position).getSweepImgUrl();
            // With no URL, the freshly inflated image view stays empty.
            if (!TextUtils.isEmpty(imageUrl)) {
                if (!(imageUrl.toLowerCase()).startsWith("http://") && !(imageUrl.toLowerCase()).startsWith("https://"))
                    imageUrl = NetConfig.cloudToken + imageUrl;
                Logger2.log("HistoryMapListAdapter", "HistoryDetail: imageUrl -->> "+imageUrl);
                Glide.with(context).load(imageUrl).into(dialogImage);
            }
        }
    }

    public void setListener(SweepItemClickCallback listener) {
        this.listener = listener;
    }

}
