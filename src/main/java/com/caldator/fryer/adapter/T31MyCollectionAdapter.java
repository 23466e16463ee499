/*
 * Binds favourite recipes to rows: the name, a summary line that FryerUtils.getMixText builds from
 * the preheat flag, cook time and both temperatures, and a picture loaded through
 * FryerUtils.setCircleImageLeft. It has no click handling and reads the caller's list directly, so
 * the caller must notify after changing that list.
 */
package com.caldator.fryer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldator.fryer.bean.BookBean;
import com.caldator.fryer.R;
import com.caldator.fryer.utils.FryerUtils;

import java.util.List;

/**
 * Rows of the favourite recipes: picture, name and the cooking values.
 */
public class T31MyCollectionAdapter extends RecyclerView.Adapter<T31MyCollectionAdapter.ViewHolder> {
    private final Context mContext;
    private final List<BookBean.ListBean> mList;

    public T31MyCollectionAdapter(Context context, List<BookBean.ListBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_t31_cookbook, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        BookBean.ListBean bean = mList.get(position);
        holder.name.setText(bean.getName());
        // Celsius and Fahrenheit are both handed to the text helper, which builds the whole
        // summary line.
        holder.mix.setText(FryerUtils.getMixText(mContext, bean.isPreheat(), bean.getCookTime(),
                bean.getTemperatureC(), bean.getTemperatureF()));
        FryerUtils.setCircleImageLeft(mContext, bean.getPicture(), holder.image);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * The row's views are looked up once per holder, so binding a recycled row does not search the
     * layout again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;
        final TextView mix;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.t31_item_cookbook_image);
            name = itemView.findViewById(R.id.t31_item_cookbook_name);
            mix = itemView.findViewById(R.id.t31_item_cookbook_mix);
        }
    }
}
