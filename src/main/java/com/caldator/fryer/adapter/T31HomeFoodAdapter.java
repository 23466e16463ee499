/*
 * Shows a grid of foods from a list the caller owns, drawing each cell's icon and label from that
 * food's selection flag. A click looks the row up again by its adapter position at click time. The
 * "t31_more" and "put_away" entries only report that the list should change. Any other row becomes
 * the single selected food, the whole grid is redrawn, and then the listener gets the item and its
 * position. With no listener set, clicks do nothing.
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
import com.caldator.fryer.bean.FryerFoodBean;

import java.util.List;

/**
 * Grid of foods on the T31/T22 home screens. The "t31_more" entry asks for the long list, the
 * "put_away" entry for the short one; any other entry becomes the only selected food. The list is
 * the caller's own, so the caller notifies after changing it.
 */
public class T31HomeFoodAdapter extends RecyclerView.Adapter<T31HomeFoodAdapter.ViewHolder> {
    private final Context mContext;
    private final List<FryerFoodBean> mList;
    private OnT31ItemClickListener clickListener;

    public T31HomeFoodAdapter(Context context, List<FryerFoodBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_t31_home_food, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FryerFoodBean bean = mList.get(position);
        // One flag drives both the icon choice and the label's selected state, so the two always
        // agree for a given bean.
        holder.icon.setImageResource(bean.isSelect() ? bean.getSelectIcon() : bean.getDefaultIcon());
        holder.name.setText(bean.getName());
        holder.name.setSelected(bean.isSelect());
        holder.itemView.setOnClickListener(v -> {
            // The position is read when the click happens rather than captured at bind time,
            // because rows may have moved since. NO_POSITION, which is returned while a layout
            // change is pending, drops the click.
            int pos = holder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION || clickListener == null) {
                return;
            }
            FryerFoodBean item = mList.get(pos);
            if ("t31_more".equals(item.getMode())) {
                clickListener.onChangeMoreClick();
            } else if ("put_away".equals(item.getMode())) {
                clickListener.onChangeLessClick();
            } else {
                // Clearing every row and then setting one keeps at most one food selected. For
                // example, clicking row 3 while row 1 was selected clears row 1 and sets row 3.
                for (FryerFoodBean food : mList) {
                    food.setSelect(false);
                }
                item.setSelect(true);
                // A full refresh is used because both the old and the new selected rows change. It
                // runs before the callback, so the grid is already updated when the listener
                // reacts.
                notifyDataSetChanged();
                clickListener.onItemClick(item, pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setClickListener(OnT31ItemClickListener listener) {
        this.clickListener = listener;
    }

    public interface OnT31ItemClickListener {
        void onItemClick(FryerFoodBean bean, int position);

        void onChangeMoreClick();

        void onChangeLessClick();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.t31_item_food_icon);
            name = itemView.findViewById(R.id.t31_item_food_name);
        }
    }
}
