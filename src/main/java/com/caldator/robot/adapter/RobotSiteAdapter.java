/*
 * Shows a robot's rooms as a single-choice list of centred text items built in code, using the
 * list held by the AABaseAdapter base. Binding paints a checked room blue with white text and the
 * others grey with black, and sets a click handler. Clicks go to check, which unchecks every room
 * but the chosen one, redraws the list and passes the room to the callback. The item with id -1
 * instead opens AddRobotSiteDialog, and the name it returns becomes a new RobotSite inserted just
 * before that item and then checked.
 */
package com.caldator.robot.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldator.robot.R;
import com.caldator.robot.bean.RobotSite;
import com.caldator.robot.view.AddRobotSiteDialog;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * The rooms a robot can stand in, one to choose: tapping a room checks it alone and hands it to
 * the callback; the last item (id -1, "add") asks for a new room's name and puts it before itself,
 * checked.
 */
@EBean
public class RobotSiteAdapter extends AABaseAdapter<RobotSite, TextView> {

    /**
     * Set by the generated RobotSiteAdapter_; onCreateItemView and the add dialog both need it, so
     * an adapter made with plain new leaves it null.
     */
    @RootContext
    Context context;

    private CallBack callBack;

    public interface CallBack {
        void onSite(RobotSite robotSite);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    protected TextView onCreateItemView(ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        // Padding is in pixels, not dp, so the items' spacing varies with screen density.
        view.setPadding(8, 24, 8, 24);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public void onBindViewHolder(AAViewHolder<TextView> holder, int position) {
        TextView view = holder.getView();
        // site is captured by the click listener below, so a click acts on the room this row
        // showed when it was bound.
        RobotSite site = itemM.get(position);
        view.setText(site.getSiteName());
        view.setBackgroundColor(site.isChecked() ? Color.rgb(0x1E, 0x88, 0xE5) : Color.rgb(0xEE, 0xEE, 0xEE));
        view.setTextColor(site.isChecked() ? Color.WHITE : Color.BLACK);
        view.setOnClickListener(v -> {
            if (site.getId() == -1) {
                AddRobotSiteDialog dialog = new AddRobotSiteDialog(context, name -> {
                    RobotSite added = new RobotSite(name, 0);
                    // Looks up the add item's current place rather than the bound position, which
                    // earlier inserts may have shifted, so the new room always lands just before
                    // it.
                    itemM.add(itemM.indexOf(site), added);
                    check(added);
                });
                dialog.show();
                dialog.setTile(context.getString(R.string.pc_add_));
            } else {
                check(site);
            }
        });
    }

    private void check(RobotSite chosen) {
        for (RobotSite site : itemM) {
            // Identity comparison, so only this very object ends up checked even if two rooms
            // would compare equal.
            site.setChecked(site == chosen);
        }
        // The whole list redraws, because the previously checked row changes colour as well.
        notifyDataSetChanged();
        // Without a callback the choice only shows on screen.
        if (callBack != null) {
            callBack.onSite(chosen);
        }
    }
}
