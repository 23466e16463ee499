/*
 * Shows area entries as tinted cards that allow a single selection, with color chosen by ids 1 to
 * 10 and opacity by the selection flag. A tap marks the tapped entry selected and clears every
 * other entry in the adapter's data, logging each entry's resulting state. It then hands the
 * tapped entry to the callback and redraws the list. Entries with no tag show a localized prompt
 * string instead of blank text.
 */
package com.caldator.robot.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.caldator.robot.R;
import com.caldator.robot.bean.AreaValueEntity;
import com.caldator.robot.util.Logger;

import java.util.List;

public class AreaStyleAdapter extends BaseQuickAdapter<AreaValueEntity, BaseViewHolder> {
    private OnSelectAreaCallBack callBack;


    public AreaStyleAdapter(int layoutResId, List<AreaValueEntity> data, OnSelectAreaCallBack listeners) {
        super(layoutResId, data);
        this.callBack = listeners;
    }

    @Override
    protected void convert(BaseViewHolder helper, final AreaValueEntity valueBean) {
        TextView tv_areastyle = helper.getView(R.id.tv_areastyle);
        CardView cardView = helper.getView(R.id.cardView);
        cardView.setCardElevation(0);
        // Uses the pc_selece_room string whenever the tag is null or empty, so untagged cards
        // still carry a label.
        tv_areastyle.setText(TextUtils.isEmpty(valueBean.getTag()) ? mContext.getString(R.string.pc_selece_room) : valueBean.getTag());
        int id = valueBean.getId();
        // Same opacity rule as the selection list: 255 when selected, 80 otherwise, with the same
        // tint per id.
        int alpha = (valueBean.selectStuta) ? 255 : 80;

        if (id == 1) {
            cardView.setCardBackgroundColor(Color.argb(alpha, 145, 213, 255));
        }

        if (id == 2) {
            cardView.setCardBackgroundColor(Color.argb(alpha, 173, 198, 255));
        }

        if (id == 3) {
            cardView.setCardBackgroundColor(Color.argb(alpha, 183, 235, 143));
        }

        if (id == 4) {
            cardView.setCardBackgroundColor(Color.argb(alpha, 188, 204, 114));
        }

        if (id == 5) {
            cardView.setCardBackgroundColor(Color.argb(alpha, 255, 213, 145));
        }

        if (id == 6) {
            cardView.setCardBackgroundColor(Color.argb(alpha, 255, 173, 210));
        }

        if (id == 7) {
            cardView.setCardBackgroundColor(Color.argb(alpha, 135, 232, 222));
        }

        if (id == 8) {
            cardView.setCardBackgroundColor(Color.argb(alpha, 255, 187, 150));
        }

        if (id == 9) {
            cardView.setCardBackgroundColor(Color.argb(alpha, 255, 163, 158));
        }

        if (id == 10) {
            cardView.setCardBackgroundColor(Color.argb(alpha, 211, 173, 247));
        }
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entries are compared by hashCode, so every entry whose hash equals the tapped
                // one's is set true and all others false. With three entries and the second
                // tapped, the flags become false, true, false.
                for (int i = 0; i < getData().size(); i++) {
                    if (valueBean.hashCode() != getData().get(i).hashCode()) {
                        getData().get(i).selectStuta = false;
                    } else {
                        getData().get(i).selectStuta = true;
                    }
                    Logger.i("  valueBean  id = " + getData().get(i).getId() + " selectStuta = " + getData().get(i).selectStuta);
                }
                // The callback runs only after every flag is updated, so it sees the final
                // selection. The redraw afterwards applies the new alphas to all cards.
                callBack.onArea(valueBean);
                //得到客户json数据集合，和 valueBean 比较，找出valueBean在客户数据中的位置，客户数据对应位置参数变为true ，其他为false ，
                // 刷新数据 得到刷新后的数据集合
                notifyDataSetChanged();
            }
        });
    }

    public interface OnSelectAreaCallBack {
        void onArea(AreaValueEntity valueBean);
    }
}
