/*
 * Pages through in-memory maps, one inflated page per MemoryMap. A page whose map has a bitmap
 * queues a BitmapRenderTask on its image view, passing along the map, its header and the page
 * views. The remaining helpers resize bitmaps and write room names onto a bitmap.
 * createRoomTexture turns each room's map coordinates into positions on an 800-pixel-wide scale,
 * using the header's minimum Y and width, and drawRoomName paints the name there. getItemPosition
 * forces every page to be rebuilt whenever the data set changes.
 */
package com.quadanex.cleanrobot.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ThumbnailUtils;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.Logger2;
import com.mivevo2.bean.CleanPlanInfo;
import com.mivevo2.bean.MapHeadInfo;
import com.mivevo2.bean.MemoryMap;

import java.util.List;

public class MapManagePagerAdapter extends PagerAdapter {

    private Context context;
    private List<MemoryMap> memoryMaps;
    private LayoutInflater inflater;

    public MapManagePagerAdapter( Context context,List<MemoryMap> memoryMaps) {
        this.context = context;
        this.memoryMaps=memoryMaps;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        ((ViewPager) container).removeView(view);
    }

    @Override
    public int getCount() {
        return memoryMaps.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Logger2.debug("MapManagePagerAdapter","instantiateItem position : "+position);
        // A null list, an empty list or an out-of-range position yields null instead of a page.
        if(memoryMaps==null|| memoryMaps.size()==0||position>= memoryMaps.size()){
            Logger2.error("MapManagePagerAdapter","mList : "+ memoryMaps);
            return null;
        }
        MemoryMap info  = memoryMaps.get(position);
        if(info==null) {
            Logger2.info("MapManagePagerAdapter","info is null");
            return null;
        }
        RelativeLayout currentView = (RelativeLayout) inflater.inflate(R.layout.map_manage_list_item,
                null);
        ImageView imageView=currentView.findViewById(R.id.item_map_image);
        ImageView uneditable=currentView.findViewById(R.id.item_map_image_Text);
        // Pages without a bitmap stay blank; the header is passed on but not read here.
        Bitmap bitmap=info.getBitmap();
        MapHeadInfo mapHeadInfo=info.getMapHeadInfo();
        if (bitmap!=null) {
            // Posting defers the work to the view's message queue, so it runs on the UI thread
            // after instantiateItem returns.
            imageView.post(new BitmapRenderTask(this,bitmap,imageView,info,currentView,mapHeadInfo,uneditable));
        }
        container.addView(currentView);
        return currentView;
    }
    /**
     * Stretches to exactly the requested size without keeping the aspect ratio. For example,
     * 400x300 to 800x400 uses factors 2.0 and 1.333; the last argument enables filtering.
     */
    final Bitmap scaleBitmap(Bitmap bitmap, int newWidthPx, int newHeightPx){
        int oldWidth = bitmap.getWidth();
        int oldHeight = bitmap.getHeight();

        int newWidth = newWidthPx;
        int newHeight = newHeightPx;

        float scaleWidth = ((float) newWidth) / oldWidth;
        float scaleHeight = ((float) newHeight) / oldHeight;

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        return Bitmap.createBitmap(bitmap, 0, 0, oldWidth, oldHeight, matrix, true);

    }

    public  List<MemoryMap> getMemoryMaps() {
        return memoryMaps;
    }
    /**
     * extractThumbnail scales the bitmap and centre-crops it to fill width by height.
     */
    final Bitmap createThumbnail(Bitmap bitmap,int width,int height){
        return ThumbnailUtils.extractThumbnail(bitmap,width,height );
    }
    //绘制房间 文字
    public void  createRoomTexture(CleanPlanInfo mInfo, Context mContext, Bitmap bitmap, float roomratio, float x_offset, float x_rm_offset, float y_rm_offset,float fontFactor, MapHeadInfo mapHeadInfo) {
        if(mInfo==null){
            Logger2.error("MapManagePagerAdapter","createRoomTexture planInfo -> null");
            return;
        }
        List<CleanPlanInfo.CleanRoom> roomList  = mInfo.getCleanRoomList();
        Logger2.info("MapManagePagerAdapter","createRoomTexture :  ,roomList = " + roomList);

        // A plan without rooms draws nothing.
        if (roomList == null) {
            return;
        }
        for (int i = 0; i < roomList.size(); i ++) {

            CleanPlanInfo.CleanRoom room = roomList.get(i);
            String roomName = room.getCleanName();
            float pos_x1, pos_y1;
            pos_x1 = room.getX();
            pos_y1 = room.getY();
            // X is shifted by x_offset, divided by roomratio and reduced by x_rm_offset. Y is
            // measured from the header's minimum, divided by roomratio, flipped against the header
            // width, then shifted by y_rm_offset. For example, room (50, 30) with x_offset 10,
            // roomratio 0.5, x_rm_offset 5, minY 10, width 400 and y_rm_offset 0 gives x_tmp 75
            // and y_tmp 360.
            float x_tmp = (pos_x1 - x_offset) / roomratio;
            float y_tmp = pos_y1-  mapHeadInfo.getMinY();
            x_tmp -= x_rm_offset*1.0f;
            y_tmp = mapHeadInfo.getWidth() - y_tmp / roomratio;
            y_tmp += y_rm_offset*1.0f;
            //换算到800px宽的坐标
            int x=(int) ((800.0f * x_tmp) / mapHeadInfo.getWidth());
            int y=(int) ((800.0f * y_tmp) / mapHeadInfo.getWidth());
            int x1 = (int) ((800.0f *(float) mapHeadInfo.getSizeY() / 2.0f + x_tmp) / mapHeadInfo.getWidth());
            int y1 = (int) ((800.0f *(float) mapHeadInfo.getWidth() - y_tmp - 800.0f *(float) mapHeadInfo.getSizeY() / 2.0f + 800.0f *(float) mapHeadInfo.center_y) / mapHeadInfo.getWidth());
            // Draws straight onto the passed bitmap, so the bitmap must be mutable; every room
            // adds to the same bitmap.
            drawRoomName(mContext, bitmap,roomName, x, y, fontFactor);
        }
    }
    //绘制文字
    private void drawRoomName(Context mContext, Bitmap bitmap,String roomName, int x, int y,float fontFactor) {

        int defaultRawHeight=mContext.getResources().getDimensionPixelSize(R.dimen.room_item_height_map_manage);
        int defaultPadding=mContext.getResources().getDimensionPixelSize(R.dimen.room_item_padding_map_manage);
        // Text size is 40% of the row-height dimension, so 50 px gives 20 px.
        int defaultTextSize=(int)(defaultRawHeight * 0.4f);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG
                | Paint.DEV_KERN_TEXT_FLAG);
        paint.setTextSize(defaultTextSize);
        paint.setColor(0xff514e4e);
        int textWidth=TextUtils.isEmpty(roomName)?0:Math.round(paint.measureText(roomName));
        Canvas canvas=new Canvas(bitmap);
        // The text width cancels, so xOffset is half the padding. The name then starts a quarter
        // of the padding left of x, with y as the text baseline; an empty name draws nothing.
        int xOffset=(defaultPadding+textWidth-textWidth)/2;
        int yOffset=(defaultRawHeight-defaultTextSize)/2;
        if (!TextUtils.isEmpty(roomName)) {
            canvas.drawText(roomName, x-xOffset/2, y, paint);
        }
        //缺点是修改图片
        canvas.save();
        canvas.restore();
    }

    /**
     * POSITION_NONE marks every existing page as stale, so notifyDataSetChanged destroys and
     * recreates all pages.
     */
    @Override public int getItemPosition(Object object){
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are keyed by the page view itself, as returned by instantiateItem.
        return view == object;
    }

}
