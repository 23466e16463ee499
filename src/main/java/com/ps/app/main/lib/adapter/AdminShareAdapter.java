/*
 * Binds SharedUserInfoBean entries to item_admin_share rows. Each row shows the remark name, the
 * user name and a circular avatar that Glide loads. The list is kept by reference, not copied, so
 * changes to the caller's list appear once the adapter is notified. Each ViewHolder sends row
 * taps, with the adapter position, to the optional OnHandsSearchItemClickListener.
 */
package com.ps.app.main.lib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ps.app.main.lib.R;
import com.tuya.smart.home.sdk.bean.SharedUserInfoBean;

import java.util.List;

public class AdminShareAdapter extends RecyclerView.Adapter {

    private final Context mContext;
    private final List<SharedUserInfoBean> mList;
    /**
     * Public and may stay null. Each tap checks it before calling.
     */
    public OnHandsSearchItemClickListener clickListener;

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView image;

        TextView name;

        TextView account;

        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.t31_item_image);
            name = itemView.findViewById(R.id.t31_item_name);
            account = itemView.findViewById(R.id.t31_item_account);
            // The listener field is read when the tap happens, so calling setClickListener after
            // rows exist still takes effect for them.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while an
                        // update is pending, so the receiver should check the index before using
                        // it.
                        clickListener.onItemClick(getAdapterPosition());
                    }
                }
            });
        }
    }

    public AdminShareAdapter(Context context, List<SharedUserInfoBean> list){
        mList = list;
        mContext = context;
    }

    @Override
    public int getItemCount() {
        // mList must be non-null, because the size is read on each layout pass.
        return mList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the layout_* attributes on the item root are not applied against the
        // RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_admin_share,null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SharedUserInfoBean shareUserDetailBean = mList.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.name.setText(shareUserDetailBean.getRemarkName());
        viewHolder.account.setText(shareUserDetailBean.getUserName());
        // The same default face serves as placeholder and error image, so a missing or failing
        // icon URL still shows an avatar.
        Glide.with(mContext).load(shareUserDetailBean.getIconUrl())
                .error(R.drawable.svg_face_default)
                .placeholder(R.drawable.svg_face_default)
                .circleCrop()
                .into(viewHolder.image);
    }

    /**
     * 设置条目点击事件
     */
    public void setClickListener(OnHandsSearchItemClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * 条目点击事件
     */
    public interface OnHandsSearchItemClickListener {
        /**
         * 条目点击事件
         */
        void onItemClick(int position);
    }
}
