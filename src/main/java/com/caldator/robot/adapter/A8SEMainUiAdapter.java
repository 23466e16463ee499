/*
 * Renders the device home screen as four rows: a fixed device picture, a number taken from cadr, a
 * power switch card and a grid of control tiles. The host supplies one list per row and an
 * OnItemOperate callback, then pushes device state through the setters; every setter except
 * setCadr stores its value and rebinds all rows. Binding the control row copies that state into
 * one A9ControlAdapter kept across binds. Clicks from the switch card and from the tiles go back
 * to the host through OnItemOperate.
 */
package com.caldator.robot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caldator.robot.R;
import com.caldator.robot.bean.A9MainUiControlModel;
import com.caldator.robot.bean.A9MainUiPmModel;
import com.caldator.robot.bean.A9MainUiSwitchModel;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.List;

/**
 *
 * 主页首页适配器
 *
 */
public class A8SEMainUiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * 首页显示的
     */
    private List<List> listData;
    /**
     * Called without a null check, so a non-null callback must be passed to the constructor.
     */
    private OnItemOperate operate;

    /**
     * View-type codes that getItemViewType hands out by position, 0 to 3 in this order, so
     * listData must hold its lists in the same order.
     */
    private static final int IMAGE = 0;
    private static final int PM = 1;
    private static final int SWITCH = 2;
    private static final int CONTROL = 3;
    /**
     * State set by the host and read while binding; all of it except cadr and pm is forwarded to
     * the control adapter, and child_lock also shows card_switch_bg on the switch card.
     */
    private boolean deviceSwitch;
    private boolean child_lock;
    private boolean light;
    private int pm;
    private int timerCountdown;
    private String wind = "";
    private String reserveCountdown = "";
    /**
     * Text of the PM row; it is stored without a rebind, so it appears the next time that row is
     * bound.
     */
    private int cadr;


    /**
     * 控制 Adapter
     **/
    private A9ControlAdapter controlAdapter;
    private List<A9MainUiControlModel> controlList;


    public A8SEMainUiAdapter(List<List> listData, OnItemOperate operate) {
        this.listData = listData;
        this.operate = operate;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a type outside 0 to 3, which getItemViewType never returns.
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        Context context = parent.getContext();
        if (viewType == IMAGE) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_a9ui_image, parent, false);
            viewHolder = new ImageViewHolder(view);
        } else if (viewType == PM) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_a8seui_pm, parent, false);
            viewHolder = new PmViewHolder(view);
        } else if (viewType == SWITCH) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_a9ui_switch, parent, false);
            viewHolder = new SwitchViewHolder(view);
        } else if (viewType == CONTROL) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_a9ui_itme_control, parent, false);
            viewHolder = new ControlViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Context context = holder.itemView.getContext();

        //pm适配器
        if (holder instanceof PmViewHolder) {
            // Every pass of the loop writes the same cadr value, so an empty list leaves the text
            // as it was.
            List<A9MainUiPmModel> pmModels = this.listData.get(position);
            for (A9MainUiPmModel pmModel : pmModels) {
                ((PmViewHolder) holder).tv_particulates.setText(cadr +"");
            }
        }

        //开关机
        if (holder instanceof SwitchViewHolder) {
            List<A9MainUiSwitchModel> switchModels = this.listData.get(position);
            // Each pass replaces the click listener, so with several models only the last one
            // reaches onSwitch, and with none the card is not updated.
            for (final A9MainUiSwitchModel model : switchModels) {
                ((SwitchViewHolder) holder).tv_switch.setText(context.getString(deviceSwitch ? R.string.pc_airfilter_already_no : R.string.pc_airfilter_already_off));
                ((SwitchViewHolder) holder).view_bg.setVisibility(child_lock ? View.VISIBLE : View.GONE);
                ((SwitchViewHolder) holder).imgbt_switch_no_1.setBackgroundResource(deviceSwitch ? R.drawable.backgrounstyle19 : R.drawable.backgrounstyle20);      //背景
                ((SwitchViewHolder) holder).imgbt_switch_no_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        operate.onSwitch(model);
                    }
                });
            }
        }

        //控制
        if (holder instanceof ControlViewHolder) {
            // Only used to build the inner adapter on its first bind; later binds keep that
            // adapter's original list and just refresh it.
            this.controlList = this.listData.get(position);

            SwipeRecyclerView rc_control = ((ControlViewHolder) holder).rc_control;
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
            //设置垂直显示
            gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
            rc_control.setLayoutManager(gridLayoutManager);

            // The inner adapter is created once and reused, so later binds only ask it to redraw.
            if (controlAdapter == null) {
                controlAdapter = new A9ControlAdapter(controlList);
                rc_control.setAdapter(controlAdapter);
            } else {
                controlAdapter.notifyDataSetChanged();
            }

            // These setters only store values, so they rely on the refresh requested above, which
            // binds the tiles on a later layout pass after these values are in place.
            controlAdapter.setDeviceSwitch(deviceSwitch);
            controlAdapter.setLight(light);
            controlAdapter.setTimerCountdown(timerCountdown);
            controlAdapter.setWind(wind);
            controlAdapter.setReserveCountdown(reserveCountdown);
            controlAdapter.setChild_lock(child_lock);

            // Replaced on every bind; each tile type maps to one host method, e.g. a WIND_SPEED
            // tile calls onWindSpeed, and any other type does nothing.
            controlAdapter.setClickCallback(model -> {
                A9MainUiControlModel.Type type = model.getType();
                if(A9MainUiControlModel.Type.WIND_SPEED == type) {
                    operate.onWindSpeed(model);
                }
                if(A9MainUiControlModel.Type.RESERVE == type) {
                    operate.onReserve(model);
                }
                if(A9MainUiControlModel.Type.TIMING == type) {
                    operate.onTiming(model);
                }
                if(A9MainUiControlModel.Type.SLEEP == type) {
                    operate.onSleep(model);
                }
                if(A9MainUiControlModel.Type.LIGHTS_OFF == type) {
                    operate.onLightsOff(model);
                }
                if(A9MainUiControlModel.Type.LOCK == type) {
                    operate.onLock(model);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past 3 fall through to the default type 0, which equals IMAGE, so extra lists
        // would show the device picture.
        if (position == 0) {
            return IMAGE;
        } else if (1 == position) {
            return PM;
        } else if (2 == position) {
            return SWITCH;
        } else if (3 == position) {
            return CONTROL;
        }
        return super.getItemViewType(position);
    }


    /**
     * Like most setters below, this stores the value and rebinds every row, which also pushes the
     * new state into the control tiles.
     */
    public void setDeviceSwitch(boolean deviceSwitch) {
        this.deviceSwitch = deviceSwitch;
        notifyDataSetChanged();
    }


    public void setChild_lock(boolean child_lock) {
        this.child_lock = child_lock;
        notifyDataSetChanged();
    }


    public void setLight(boolean light) {
        this.light = light;
        notifyDataSetChanged();
    }

    /**
     * Stored and triggers a rebind, but the PM row displays cadr, not pm.
     */
    public void setPm(int pm) {
        this.pm = pm;
        notifyDataSetChanged();
    }

    public void setTimerCountdown(int timerCountdown) {
        this.timerCountdown = timerCountdown;
        notifyDataSetChanged();
    }

    public void setWind(String wind) {
        this.wind = wind;
        notifyDataSetChanged();
    }

    public void setReserveCountdown(String reserveCountdown) {
        this.reserveCountdown = reserveCountdown;
        notifyDataSetChanged();
    }
    /**
     * This setter alone does not call notifyDataSetChanged; the value shows once a later setter or
     * refresh rebinds the PM row.
     */
    public void setCadr(int cadr) {
        this.cadr = cadr;
    }

    /**
     * The picture is set once here; onBindViewHolder does nothing for this row.
     */
    public class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.img_device_icon);
            imageView.setImageResource(R.mipmap.pc_air_filter_a8se);
        }
    }

    public class PmViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_particulates;

        public PmViewHolder(View itemView) {
            super(itemView);
            tv_particulates = itemView.findViewById(R.id.tv_particulates);
        }
    }

    public class SwitchViewHolder extends RecyclerView.ViewHolder {
        public ImageButton imgbt_switch_no_1;
        public TextView tv_switch;
        public View view_bg;

        public SwitchViewHolder(View itemView) {
            super(itemView);
            imgbt_switch_no_1 = itemView.findViewById(R.id.imgbt_switch_no_1);
            tv_switch = itemView.findViewById(R.id.tv_switch);
            view_bg = itemView.findViewById(R.id.card_switch_bg);
        }
    }

    public class ControlViewHolder extends RecyclerView.ViewHolder {
        public SwipeRecyclerView rc_control;

        public ControlViewHolder(View itemView) {
            super(itemView);
            rc_control = itemView.findViewById(R.id.rc_control);
        }
    }

    /**
     * Implemented by the host: onSwitch comes from the switch card, the rest from control tiles,
     * one method per handled tile type.
     */
    public interface OnItemOperate{
        void onSwitch(A9MainUiSwitchModel switchModel);
        void onWindSpeed(A9MainUiControlModel model);
        void onReserve(A9MainUiControlModel model);
        void onTiming(A9MainUiControlModel model);
        void onSleep(A9MainUiControlModel model);
        void onLightsOff(A9MainUiControlModel model);
        void onLock(A9MainUiControlModel model);
    }
}
