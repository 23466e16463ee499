/*
 * Shows a list of room clean plans with one name per row and a delete icon on every row while
 * delete mode is on. setPlans supplies the list and the highlighted plan id, and setSelectedPlanId
 * and setDeleteMode change how rows are drawn. None of these setters refresh the list, so the
 * caller must notify the adapter afterwards. Each row's delete icon gets a listener built from
 * this adapter and the row position. deleteCleanPlan turns a position into a plan id for the
 * registered CleanPlanDeleteListener.
 */
package com.quadanex.cleanrobot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.Logger2;
import com.mivevo2.bean.CleanPlanInfo.RoomCleanPlan;

import java.util.List;

/**
 * 청소 계획 목록 적응기
 * 清扫计划列表适配器，支持删除
 */
public class CleanPlanListAdapter extends BaseAdapter {
    private Context context;
    private boolean deleteMode;
    private CleanPlanDeleteListener deleteListener;
    /**
     * Held by reference, not copied. It stays null until setPlans, and getCount treats null as
     * empty.
     */
    private List<RoomCleanPlan> plans;
    /**
     * Plan id drawn in the theme color; getView compares each row's getRoomCleanPlanId against it.
     */
    private int selectedPlanId;
    private LayoutInflater inflater;

    public CleanPlanListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public List<RoomCleanPlan> getPlans() {
        return this.plans;
    }

    @Override
    public int getCount() {
        if (this.plans == null) {
            return 0;
        }
        return this.plans.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the plan; getPlans gives access to the data.
        return Integer.valueOf(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View rowView, ViewGroup parent) {
        CleanPlanViewHolder holder;
        View row;
        // Rows are inflated once and then recycled. The holder stored in the tag avoids repeated
        // findViewById calls.
        if (rowView == null) {
            holder = new CleanPlanViewHolder();
            row = this.inflater.inflate(R.layout.item_clean_plan_list, (ViewGroup) null);
            holder.nameText = (TextView) row.findViewById(R.id.item_clean_plan);
            holder.deleteIcon = (ImageView) row.findViewById(R.id.item_clean_plan_delete);
            row.setTag(holder);
        } else {
            holder = (CleanPlanViewHolder) rowView.getTag();
            row = rowView;
        }
        RoomCleanPlan plan = this.plans.get(position);
        // A null plan or a plan with id 1 shows the home_clean_plan_all string instead of a plan
        // name.
        if (plan != null && plan.getRoomCleanPlanId() != 1) {
            holder.nameText.setText(plan.getPlanName());
        } else {
            holder.nameText.setText(context.getString(R.string.home_clean_plan_all));
        }

        // Visibility is set on every bind, in both directions, because a recycled row may still
        // show the previous mode.
        if (this.deleteMode) {
            holder.deleteIcon.setVisibility(View.VISIBLE);
        } else {
            holder.deleteIcon.setVisibility(View.GONE);
        }
        // Only the selected plan, or a null entry, gets the theme color. For example, with
        // selectedPlanId 3 the plan with id 3 is themed and every other row is black.
        if (plan != null && plan.getRoomCleanPlanId() != this.selectedPlanId) {
            holder.nameText.setTextColor(this.context.getResources().getColor(R.color.text_black));
        } else {
            holder.nameText.setTextColor(this.context.getResources().getColor(R.color.text_theme));
        }
        // A new listener is created on each bind, so a recycled row stays tied to its current
        // position and not the one it was first built for.
        holder.deleteIcon.setOnClickListener(new PlanDeleteClickListener(this, position));
        return row;
    }

    /**
     * Passes the plan id at position, not the position, to the listener. When no listener is set
     * it only logs.
     */
    final void deleteCleanPlan(int position) {
        Logger2.i("CleanPlanListAdapter", "deleteCleanPlan : " + position);
        if (this.deleteListener != null) {
            this.deleteListener.onPlanDelete(this.plans.get(position).getRoomCleanPlanId());
        }
    }

    public void setPlans(List<RoomCleanPlan> plans, int planId) {
        this.plans = plans;
        this.selectedPlanId = planId;
    }

    public void setSelectedPlanId(int planId) {
        this.selectedPlanId = planId;
    }

    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
    }

    public boolean isDeleteMode() {
        return this.deleteMode;
    }

    class CleanPlanViewHolder {
        public ImageView deleteIcon;
        public TextView nameText;

        CleanPlanViewHolder() {
        }
    }

    public void setDeleteListener(CleanPlanDeleteListener listener) {
        this.deleteListener = listener;
    }

    /**
     * 청소 계획 삭제 리스너
     * 清扫计划删除监听器
     */
    public interface CleanPlanDeleteListener {
        void onPlanDelete(int planId);
    }
}
