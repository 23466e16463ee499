/*
 * Shows area entries as tinted cards whose color comes from the entry id and whose opacity comes
 * from the entry's selection flag. Tapping a card flips only that entry's flag, so several entries
 * can be selected at once. The tapped entry is then passed to the callback, and the whole list is
 * redrawn so the new opacity appears.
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

import java.util.List;

public class AreaSeceltAdapter extends BaseQuickAdapter<AreaValueEntity, BaseViewHolder> {
    /**
     * Receives each tapped entry after its flag has changed. It is called without a null check, so
     * the listener given to the constructor must be non-null for taps to work.
     */
    private OnSelectAreaCallBack callBack;

    public AreaSeceltAdapter(int layoutResId, List<AreaValueEntity> data, OnSelectAreaCallBack listeners) {
        super(layoutResId, data);
        this.callBack = listeners;
    }

    @Override
    protected void convert(BaseViewHolder helper, final AreaValueEntity item) {
        TextView tv_areastyle = helper.getView(R.id.tv_areastyle);
        CardView cardView = helper.getView(R.id.cardView);
        cardView.setCardElevation(0);
        // TextUtils.isEmpty also treats null as empty, so an entry without a tag shows blank text
        // instead of failing.
        tv_areastyle.setText(TextUtils.isEmpty(item.getTag()) ? "" : item.getTag());
        int id = item.getId();
        // Selected cards are fully opaque at 255 and unselected ones use 80 of 255. For example,
        // id 3 unselected gives argb(80, 183, 235, 143). Ids outside 1 to 10 match no branch, so
        // the card's background is left as it was.
        int alpha = (item.selectStuta) ? 255 : 80;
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
                // The flag is toggled without touching other entries, so the callback sees the new
                // state. notifyDataSetChanged rebinds every row so each alpha is recomputed.
                item.selectStuta = !item.selectStuta;
                callBack.onArea(item);
                notifyDataSetChanged();
            }
        });
    }

    public interface OnSelectAreaCallBack {
        void onArea(AreaValueEntity valueBean);
    }
}
