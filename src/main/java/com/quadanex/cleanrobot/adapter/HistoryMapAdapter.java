/*
 * Lists past cleaning tasks with a date, an area, a count from getCleanRate and a cached map
 * bitmap for the current room. getView binds new click listeners each time a row is shown, so
 * recycled rows act on their current position. Tapping the image opens a full-screen dialog
 * through showImage, and tapping the button reports the position to HistoryItemClickCallback. The
 * dialog, its views and the date objects are shared by every row.
 */
package com.quadanex.cleanrobot.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.bean.HistoryInfo;
import com.quadanex.cleanrobot.utils.Logger2;
import com.quadanex.cleanrobot.utils.MapBitmapCache;
import com.quadanex.cleanrobot.utils.RobotState;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class HistoryMapAdapter extends BaseAdapter
{
    class HistoryViewHolder
    {
        ImageView mapImage;
        TextView nameText;
        TextView areaText;
        TextView timeText;
        Button enableButton;
    }

    public static interface HistoryItemClickCallback
    {

        void onItemClick(int i);
    }


    private ArrayList<HistoryInfo> historyList;
    private MapBitmapCache bitmapLoader;
    private Context context;
    private SimpleDateFormat dateFormat;
    /**
     * One Date is reused for every row by resetting its time, so getView does not allocate one per
     * call.
     */
    private Date date;
    /**
     * Package-visible so the click listener classes can read this field and the dialog.
     */
    HistoryItemClickCallback listener;
    Dialog dialog;
    private ImageView dialogImage;
    private View dialogView;

    public HistoryMapAdapter(Context context, ArrayList<HistoryInfo> historyList, MapBitmapCache bitmapLoader)
    {
        super();
        this.context = context;
        this.historyList = historyList;
        this.bitmapLoader = bitmapLoader;
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        date = new Date(0L);
    }

    public int getCount()
    {
        return historyList.size();
    }

    public Object getItem(int i)
    {
        // Returns null for every position; callers work from the position passed to the callback.
        return null;
    }

    public long getItemId(int i)
    {
        return i;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view;
        HistoryViewHolder holder;
        if (convertView == null)
        {
            holder = new HistoryViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.history_map_list_item, null);
            holder.mapImage = view.findViewById(R.id.history_map_item_map_image);
            holder.nameText = view.findViewById(R.id.history_map_item_name_text);
            holder.areaText = view.findViewById(R.id.history_map_item_clean_area_text);
            holder.timeText = view.findViewById(R.id.history_map_item_clean_time_text);
            holder.enableButton = view.findViewById(R.id.history_map_item_enable_button);
            view.setTag(holder);
        } else
        {
            view = convertView;
            holder = (HistoryViewHolder)view.getTag();
        }
        HistoryInfo info = historyList.get(position);
        // Scales the stored area by 0.01, so with the #0.00 pattern 1234 shows as "12.34" and 5
        // shows as "0.05".
        double area = 0.01 * (double)info.getTotalArea();
        String areaStr = (new DecimalFormat("#0.00")).format(area);
        // The task id serves both as a timestamp in seconds for the date and as the bitmap cache
        // key.
        long timeStamp = info.getTaskId();
        int time = info.getCleanRate();
        // For example, 86400 becomes 86400000 ms, which is formatted as a date in the device's
        // default time zone.
        date.setTime(1000L * timeStamp);
        String dateStr = dateFormat.format(date);
        holder.nameText.setText(dateStr);
        holder.areaText.setText(areaStr);
        holder.timeText.setText(String.valueOf(time));
        bindListeners(holder, position);
        // Looks up the cache by the global current room id and the task id. A miss shows the
        // default map icon, so a recycled row never keeps an old bitmap.
        Bitmap bitmap = bitmapLoader.getBitmap(RobotState.currentRoomId, timeStamp);
        if (bitmap != null)
        {
            holder.mapImage.setImageBitmap(bitmap);
        } else
        {
            holder.mapImage.setImageResource(R.drawable.icon_map);
        }
        return view;
    }

    private void bindListeners(HistoryViewHolder holder, int position)
    {
        holder.mapImage.setOnClickListener(new HistoryShowImageClickListener(this, position));
        holder.enableButton.setOnClickListener(new HistoryItemClickHandler(this, position));
    }

    /**
     * Creates the dialog once and reuses it; a call while it is showing does nothing. The content
     * view and full-screen size are applied after show(), and the layout is inflated again each
     * time the dialog opens.
     */
    void showImage(int position)
    {
        if (dialog == null)
        {
            dialog = (new AlertDialog.Builder(context, R.style.Theme_Light_Dialog)).create();
        }
        if (!dialog.isShowing())
        {
            dialog.show();
            dialogView = View.inflate(context, R.layout.dialog_show_image, null);
            dialog.getWindow().setContentView(dialogView);
            WindowManager.LayoutParams layoutparams = dialog.getWindow().getAttributes();
            // The image fills the screen.
            layoutparams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutparams.height = WindowManager.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setAttributes(layoutparams);
            dialogImage = (ImageView)dialogView.findViewById(R.id.iv_dialog_image);
            dialog.setCancelable(true);
            dialogImage.setOnClickListener(new HistoryDialogDismissListener(this));
            long taskId = historyList.get(position).getTaskId();
            Logger2.log("HistoryMapListAdapter", (new StringBuilder()).append("taskId : ").append(taskId).toString());
            // A cache miss sets a null bitmap, which leaves the dialog image empty.
            Bitmap bitmap = bitmapLoader.getBitmap(RobotState.currentRoomId, taskId);
            dialogImage.setImageBitmap(bitmap);
        }
    }

    public void setListener(HistoryItemClickCallback listener)
    {
        this.listener = listener;
    }

}
