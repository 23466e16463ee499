/*
 * Shows each ContentBean of a product guide as a row with its title, its text and a picture loaded
 * through GlideUtils. The list is fixed when the adapter is built and the adapter has no way to
 * replace it. If the owner changes that list, the owner must also notify the adapter.
 */
package com.aliyun.iot.ilop.demo.morefunction.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.util.GlideUtils;
import com.zalrerix.control.javabean.ProductGuideBean;

import java.util.List;

/** The steps of a product's handle guide: title, picture and text. */
public class GuideDetailAdapter extends RecyclerView.Adapter<GuideDetailAdapter.Holder> {
    private final List<ProductGuideBean.DataBean.ContentBean> mDatas;
    private final Context mContext;
    /**
     * A single GlideUtils instance serves every row.
     */
    private final GlideUtils mGlideUtils = new GlideUtils();

    public GuideDetailAdapter(List<ProductGuideBean.DataBean.ContentBean> datas, Context context) {
        mDatas = datas;
        mContext = context;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_guide_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ProductGuideBean.DataBean.ContentBean bean = mDatas.get(position);
        holder.title.setText(bean.getTitle());
        holder.text.setText(bean.getText());
        // The picture is requested on every bind, so a recycled row's image view gets the new
        // bean's picture.
        mGlideUtils.setImagePic(mContext, bean.getImage(), holder.image);
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty list instead of failing.
        return mDatas == null ? 0 : mDatas.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView text;
        final ImageView image;

        Holder(View view) {
            super(view);
            title = view.findViewById(R.id.guide_title_tv);
            text = view.findViewById(R.id.guide_text_tv);
            image = view.findViewById(R.id.guide_image_iv);
        }
    }
}
