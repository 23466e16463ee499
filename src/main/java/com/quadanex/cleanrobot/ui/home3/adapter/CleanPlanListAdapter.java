/*
 * Lists room clean plans, showing each plan's name with an optional delete icon and highlighting
 * the plan whose id matches selectedPlanId. Callers supply the plans and the selection through
 * setPlans and toggle the icons with setShowDelete. A tap on an icon goes through
 * DeleteClickListener to deletePlan. deletePlan hands that plan's id to the OnPlanDeleteListener
 * when one is present.
 */
package com.quadanex.cleanrobot.ui.home3.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.Logger2;
import com.mivevo2.bean.CleanPlanInfo;

import java.util.List;

public class CleanPlanListAdapter extends BaseAdapter {
    private Context context;
    private List<CleanPlanInfo.RoomCleanPlan> plans;
    private LayoutInflater inflater;
    /**
     * Id of the highlighted plan, compared against getRoomCleanPlanId for each row.
     */
    private int selectedPlanId;
    private boolean showDelete;
    private OnPlanDeleteListener listener;

    public CleanPlanListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
    }

    public void setPlans(List<CleanPlanInfo.RoomCleanPlan> plans, int selectedId) {
        this.plans = plans;
        this.selectedPlanId = selectedId;
    }

    public void setSelectedPlanId(int selectedPlanId) {
        this.selectedPlanId = selectedPlanId;
    }

    @Override
    public int getCount() {
        // plans stays null until setPlans is called, so the list reports no rows before then.
        if (plans == null) {
            return 0;
        }
        return plans.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        PlanHolder holder;
        if (view == null) {
            holder = new PlanHolder();
            view = inflater.inflate(R.layout.item_clean_plan_list, null);
            holder.text = view.findViewById(R.id.item_clean_plan);
            holder.delete = view.findViewById(R.id.item_clean_plan_delete);
            view.setTag(holder);
        } else {
            holder = (PlanHolder) view.getTag();
        }
        CleanPlanInfo.RoomCleanPlan plan = plans.get(position);
        // A null entry, or a plan whose id is 1, is shown with the home_clean_plan_all string
        // instead of a plan name.
        if (plan == null || plan.getRoomCleanPlanId() == 1) {
            holder.text.setText(context.getString(R.string.home_clean_plan_all));
        } else {
            holder.text.setText(plan.getPlanName());
        }
        if (showDelete) {
            holder.delete.setVisibility(View.VISIBLE);
        } else {
            holder.delete.setVisibility(View.GONE);
        }
        // Null entries fall into the else branch and get the theme colour, as the selected plan
        // does. For example, with selectedPlanId 3, both the plan with id 3 and any null entry are
        // highlighted, while the plan with id 1 is black.
        if (plan != null && plan.getRoomCleanPlanId() != selectedPlanId) {
            holder.text.setTextColor(context.getResources().getColor(R.color.text_black));
        } else {
            holder.text.setTextColor(context.getResources().getColor(R.color.text_theme));
        }

        // A new listener is bound on every call, so a recycled delete icon reports the position
        // its row shows now.
        holder.delete.setOnClickListener(new DeleteClickListener(this, position));

        return view;
    }

    /**
     * Looks up the plan at the clicked position and passes its id to the listener; without a
     * listener the tap is only logged.
     */
    final void deletePlan(int position) {
        Logger2.info("CleanPlanListAdapter", "deleteCleanPlan : " + position);
        if (listener != null) {
            CleanPlanInfo.RoomCleanPlan plan = plans.get(position);
            listener.onPlanDelete(plan.getRoomCleanPlanId());
        }
    }

    class PlanHolder {
        public TextView text;
        public ImageView delete;
    }

    public interface OnPlanDeleteListener {
        void onPlanDelete(int planId);
    }

}
