/*
 * Backs a list or grid of cleaning-mode cells from a list of ModeInfo. Each cell's child views are
 * cached in a holder on the view's tag, and the cell is styled from the item's enable flag, alpha
 * and new-version flag. The list is read by position on every call, so its size sets the row
 * count.
 */
package com.quadanex.cleanrobot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.bean.ModeInfo;

import java.util.List;

public class CleanModeAdapter extends BaseAdapter {

	private Context context;
	private List<ModeInfo> modes;

	class ViewHolder {
		ImageView image;
		TextView text;
		RelativeLayout layout;
		ImageView newVersionBadge;
	}

	public CleanModeAdapter (Context mContext, List<ModeInfo> modes) {
		this.context=mContext;
		this.modes=modes;
	}

	/**
	 * Only swaps the reference. The widget redraws only after notifyDataSetChanged is called on
	 * this adapter.
	 */
	public void setModes(List<ModeInfo> modes) {
		this.modes = modes;
	}

	@Override
	public int getCount() {
		return modes.size();
	}

	@Override
	public Object getItem(int position) {
		return modes.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they are not stable when the list changes.
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		// Taps are blocked by isDisable, a flag separate from the isEnable flag that picks the
		// icon and text colour in getView.
		return !modes.get(position).isDisable();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
		// A null convertView means there is no cell to recycle, so one is inflated and its child
		// views are cached in a holder on the view's tag; recycled cells then skip the
		// findViewById lookups.
		if(convertView==null){
			convertView= LayoutInflater.from(context).inflate(R.layout.adapter_clean_mode, null);
            holder = new ViewHolder();
			holder.layout=convertView.findViewById(R.id.clean_mode_layout);
			holder.image=convertView.findViewById(R.id.clean_mode_image);
			holder.text=convertView.findViewById(R.id.clean_mode_text);
            holder.newVersionBadge = convertView.findViewById(R.id.clean_mode_new_version);
            convertView.setTag(holder);
		}else{
		    holder=(ViewHolder)convertView.getTag();
        }
		ModeInfo modeInfo = modes.get(position);

		if(modeInfo.isEnable()){
			holder.image.setImageResource(modes.get(position).getEnableImageResId());
			holder.text.setTextColor(context.getResources().getColor(R.color.theme_color));
		}else{
			holder.image.setImageResource(modes.get(position).getDisableImageResId());
			holder.text.setTextColor(context.getResources().getColor(R.color.text_black));
		}
        holder.image.setAlpha(modeInfo.getAlpha());
        holder.text.setAlpha(modeInfo.getAlpha());

		// Both branches set visibility because a recycled cell may still show the badge from an
		// earlier item.
		if (modeInfo.isNewVersion()) {
			holder.newVersionBadge.setVisibility(View.VISIBLE);
		} else {
			holder.newVersionBadge.setVisibility(View.GONE);
		}

		holder.text.setText(modes.get(position).getTextResId());
		return convertView;
	}

}
