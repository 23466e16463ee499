/*
 * Shows a list of LangBean entries as rows, each with the language name and a check mark on the
 * selected entry. Tapping a row that is not selected reports that row's position to the listener,
 * while the adapter itself never changes which bean is selected.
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
import com.aliyun.iot.ilop.demo.appointment.pop.IPopuPostionLisenter;

import java.util.List;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LangViewHolder> {

    private Context mContext;
    private List<LangBean> mDatas;

    /**
     * Until this is called, the listener stays null and row taps are ignored.
     */
    public void setIRvItemListener(IPopuPostionLisenter mIPopuPostionLisenter) {
        this.mIPopuPostionLisenter = mIPopuPostionLisenter;
    }

    private IPopuPostionLisenter mIPopuPostionLisenter;

    public LanguageAdapter(Context context, List<LangBean> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    @Override
    public LangViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new LangViewHolder(LayoutInflater.from(mContext).inflate(R.layout.recyclerview_item_general_language,
                parent, false));
    }


    @Override
    public void onBindViewHolder(LangViewHolder holder, final int position) {
        // The position is captured when the row is bound, so a tap reports the index this row had
        // at bind time.
        final LangBean bean = mDatas.get(position);
        holder.languageTv.setText(bean.getLangName());

        // Rows are recycled, so both branches are needed; otherwise a reused row could keep the
        // check mark from an earlier item.
        if (bean.isSelect()) {
            holder.confirmIv.setVisibility(View.VISIBLE);

        } else {
            holder.confirmIv.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The bean's selection is read at tap time, so tapping the already selected
                // language does nothing.
                if (!bean.isSelect() && null != mIPopuPostionLisenter) {
                    mIPopuPostionLisenter.onClick(position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list is shown as an empty list instead of failing.
        return mDatas == null ? 0 : mDatas.size();
    }

    static class LangViewHolder extends RecyclerView.ViewHolder {
        public TextView languageTv;
        public ImageView confirmIv;

        public LangViewHolder(View itemView) {
            super(itemView);

            languageTv = (TextView) itemView.findViewById(R.id.languageTextView);
            confirmIv = (ImageView) itemView.findViewById(R.id.confrimImageView);
        }
    }

}
