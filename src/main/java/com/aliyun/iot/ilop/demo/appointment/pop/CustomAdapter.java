/*
 * Binds titled, selectable rows to a RecyclerView. Each tap flips that row's flag in the caller's
 * list and rebinds every row, so getDatas returns the current choices.
 */
package com.aliyun.iot.ilop.demo.appointment.pop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.ilop.demo.R;

import java.util.ArrayList;

/** Weekday rows; a tap turns the day on or off. */
public class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.Holder> {
    private final ArrayList<CustomBean> mDatas;
    private final Context mContext;

    public CustomAdapter(ArrayList<CustomBean> datas, Context context) {
        mDatas = datas;
        mContext = context;
    }

    public ArrayList<CustomBean> getDatas() {
        return mDatas;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_popup_select, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final CustomBean bean = mDatas.get(position);
        holder.title.setText(bean.getTitle());
        // INVISIBLE keeps the mark's space in the row, unlike GONE.
        holder.select.setVisibility(bean.isSelect() ? View.VISIBLE : View.INVISIBLE);
        // The listener captures the bean bound here; each rebind replaces it, so a recycled row
        // never toggles an old bean.
        holder.itemView.setOnClickListener(v -> {
            bean.setSelect(!bean.isSelect());
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * Looks up the title and check-mark views once for each inflated row.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final ImageView select;

        Holder(View view) {
            super(view);
            title = view.findViewById(R.id.title_tv);
            select = view.findViewById(R.id.select_iv);
        }
    }
}
