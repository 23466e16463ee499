/*
 * Shows ProductInfoBean items in rows inflated from item_guide_product, each with the product name
 * and a picture loaded through GlideUtils. Binding falls back to a bundled product image when the
 * bean has no image URL, and sets a click handler that passes the tapped view and that row's bean
 * to the IRvItemListener.
 */
package com.zalrerix.control.device.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.util.GlideUtils;
import com.zalrerix.control.base.IRvItemListener;

import java.util.List;

/** The products as a grid of picture and name; a tap hands the product to the listener. */
public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.Holder> {
    private final List<ProductInfoBean> mDatas;
    private final Context mContext;
    private final IRvItemListener<ProductInfoBean> mListener;
    /**
     * One helper serves all rows of this adapter.
     */
    private final GlideUtils mGlideUtils = new GlideUtils();

    public ProductAdapter(List<ProductInfoBean> datas, Context context, IRvItemListener<ProductInfoBean> listener) {
        mDatas = datas;
        mContext = context;
        mListener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_guide_product, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ProductInfoBean bean = mDatas.get(position);
        holder.name.setText(bean.getName());
        // Null and empty image strings both take the bundled drawable instead of a network load.
        if (bean.getImage() != null && !bean.getImage().isEmpty()) {
            mGlideUtils.setImagePic(mContext, bean.getImage(), holder.image);
        } else {
            mGlideUtils.setImagePic(mContext, R.drawable.product_image, holder.image);
        }
        holder.itemView.setOnClickListener(v -> mListener.onItemClick(v, bean));
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return mDatas == null ? 0 : mDatas.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final ImageView image;

        Holder(View view) {
            super(view);
            // These ids must exist in item_guide_product, or findViewById returns null and binding
            // fails.
            name = view.findViewById(R.id.device_name_tv);
            image = view.findViewById(R.id.product_image_iv);
        }
    }
}
