/*
 * Shows a list of MsgDeviceBean messages as rows with the message body, its date text and an icon.
 * setDatas supplies the list, and each bind loads either the bean's icon URL or a bundled
 * placeholder image through one GlideUtils shared by all rows.
 */
package com.aliyun.iot.ilop.demo.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.util.GlideUtils;
import com.zalrerix.control.javabean.MsgDeviceBean;

import java.util.List;

public class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.ShareViewHold> {

    private Context mContext;
    private List<MsgDeviceBean> mDatas;
    private GlideUtils mGlideUtils;

    public ShareAdapter(Context context) {
        this.mContext = context;
        // One loader instance is created per adapter and reused for every row.
        mGlideUtils = new GlideUtils();
    }

    public void setDatas(List<MsgDeviceBean> datas) {
        // This only replaces the list reference; rows are redrawn once the adapter is notified of
        // the change.
        mDatas = datas;
    }

    @Override
    public ShareViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ShareViewHold(LayoutInflater.from(mContext).inflate(R.layout.item_share_layout, parent, false));
    }


    @Override
    public void onBindViewHolder(ShareViewHold holder, int position) {
        MsgDeviceBean bean = mDatas.get(position);
        // Null entries in the list are skipped rather than dereferenced.
        if (bean != null) {
            holder.mDeviceName.setText(bean.getBody());
            holder.mDeviceTime.setText(bean.getDateStr());
            // A null or empty icon string falls back to the product_image drawable, so every bound
            // row gets an image.
            if (bean.getMsgIcon() != null && !"".equals(bean.getMsgIcon())) {
                mGlideUtils.setImagePic(mContext, bean.getMsgIcon(), holder.productImageIv);
            } else {
                mGlideUtils.setImagePic(mContext, R.drawable.product_image, holder.productImageIv);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    static class ShareViewHold extends RecyclerView.ViewHolder {
        public TextView mDeviceName;
        public TextView mDeviceTime;
        public ImageView productImageIv;

        public ShareViewHold(View itemView) {
            super(itemView);
            mDeviceName = (TextView) itemView.findViewById(R.id.device_name);
            mDeviceTime = (TextView) itemView.findViewById(R.id.device_share_time);
            productImageIv = (ImageView) itemView.findViewById(R.id.product_image);

        }
    }


}
