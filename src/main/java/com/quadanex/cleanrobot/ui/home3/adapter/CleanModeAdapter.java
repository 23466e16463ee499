/*
 * Shows clean mode names, one text row per string, and colours the row whose index equals the
 * selected position with the theme colour and every other row black. setSelected only stores the
 * index, so the caller must refresh the list afterwards.
 */
package com.quadanex.cleanrobot.ui.home3.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quadanex.cleanrobot.R;

import java.util.List;

public class CleanModeAdapter extends BaseAdapter {
    private Context context;
    private List<String> modes;
    private LayoutInflater inflater;
    /**
     * Index of the highlighted mode; it defaults to 0, so the first row is highlighted until
     * setSelected is called.
     */
    private int selected;

    public CleanModeAdapter(Context context, List<String> modes) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.modes = modes;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    @Override
    public int getCount() {
        return modes.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the mode string.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ModeHolder holder;
        // A recycled row carries its ModeHolder as its tag, so the text view is looked up only
        // when a row is first inflated.
        if (view == null) {
            holder = new ModeHolder();
            view = inflater.inflate(R.layout.item_clean_mode_list, null);
            holder.text = view.findViewById(R.id.item_clean_mode_text);
            view.setTag(holder);
        } else {
            holder = (ModeHolder) view.getTag();
        }
        holder.text.setText(modes.get(position));
        // The colour is set in both branches because a recycled row may still carry the highlight
        // of the row it showed before.
        if (selected == position) {
            holder.text.setTextColor(context.getResources().getColor(R.color.theme_color));
        } else {
            holder.text.setTextColor(context.getResources().getColor(R.color.text_black));
        }
        return view;
    }

    class ModeHolder {
        public TextView text;
    }
}
