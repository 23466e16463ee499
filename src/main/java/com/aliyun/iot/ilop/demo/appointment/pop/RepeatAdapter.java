/*
 * Shows RepeatBean rows in a RecyclerView, each with its title and a check mark that is visible
 * only while the bean is selected. The adapter only reads the beans and does not change a bean's
 * selection when its row is tapped. The listener set through setIRvItemListener must update the
 * beans and refresh the list for the mark to move. Taps made before a listener is set are ignored.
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

import java.util.List;

/** Repeat option rows; a tap hands the row's position and bean to the listener. */
public class RepeatAdapter extends RecyclerView.Adapter<RepeatAdapter.Holder> {
    private final List<RepeatBean> mDatas;
    private final Context mContext;
    private IRvItemListener mListener;

    public RepeatAdapter(List<RepeatBean> datas, Context context) {
        mDatas = datas;
        mContext = context;
    }

    public void setIRvItemListener(IRvItemListener listener) {
        mListener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_popup_select, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        final RepeatBean bean = mDatas.get(position);
        holder.title.setText(bean.getTitle());
        // INVISIBLE rather than GONE keeps the mark's space in the layout, so a row does not shift
        // when its selection changes.
        holder.select.setVisibility(bean.isSelect() ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(v -> {
            if (mListener != null) {
                // Hands over the position captured when this row was bound, together with its
                // bean.
                mListener.onItemClick(position, bean);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty list instead of failing.
        return mDatas == null ? 0 : mDatas.size();
    }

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
