/*
 * Lists the user's own recipes with name, summary line and picture, and reports taps on two views
 * of each row. A picture tap gives the listener the row position. An edit-icon tap also passes the
 * tapped view, for example as an anchor for a menu. Both taps read the adapter position when
 * tapped and are dropped when it is NO_POSITION or no listener is set. The list belongs to the
 * caller, who notifies after changing it.
 */
package com.caldator.fryer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldator.fryer.R;
import com.caldator.fryer.bean.MyBookBean;
import com.caldator.fryer.utils.FryerUtils;

import java.util.List;

/**
 * Rows of the user's own recipes; the picture opens the recipe, the edit icon the edit/delete
 * options.
 */
public class T31MyCookbookAdapter extends RecyclerView.Adapter<T31MyCookbookAdapter.ViewHolder> {
    private final Context mContext;
    private final List<MyBookBean.ListBean> mList;
    private OnItemClickListener clickListener;

    public T31MyCookbookAdapter(Context context, List<MyBookBean.ListBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_t31_my_cookbook, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MyBookBean.ListBean bean = mList.get(position);
        holder.name.setText(bean.getName());
        // These rows have no preheat field, so false is passed for it.
        holder.mix.setText(FryerUtils.getMixText(mContext, false, bean.getTime(),
                bean.getTemperatureC(), bean.getTemperatureF()));
        FryerUtils.setCircleImageLeft(mContext, bean.getPic(), holder.image);
        // Each bind sets a new listener on the view, replacing the one from the previous binding
        // of this recycled holder.
        holder.image.setOnClickListener(v -> {
            // The position is checked at tap time, because after an insert or removal the bound
            // position may refer to a different row.
            if (clickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                clickListener.onItemImageClick(holder.getAdapterPosition());
            }
        });
        holder.edit.setOnClickListener(v -> {
            if (clickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                clickListener.onItemEditClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Positions are indexes into the caller's list and stay valid only until that list changes.
     */
    public interface OnItemClickListener {
        void onItemImageClick(int position);

        void onItemEditClick(View view, int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final ImageView edit;
        final TextView name;
        final TextView mix;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.t31_item_cookbook_image);
            edit = itemView.findViewById(R.id.t31_item_cookbook_edit);
            name = itemView.findViewById(R.id.t31_item_cookbook_name);
            mix = itemView.findViewById(R.id.t31_item_cookbook_mix);
        }
    }
}
