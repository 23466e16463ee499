/*
 * Shows a list of help topic strings, one TextView row each, and reuses inflated rows through a
 * holder stored in the view tag.
 */
package com.quadanex.cleanrobot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quadanex.cleanrobot.R;

import java.util.List;

public class HelpListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<String> items;

    public HelpListAdapter(Context context, List<String> items) {
        super();
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the string at it.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        HelpItemHolder holder;
        // A new row is inflated only when no recycled view is offered; otherwise the holder from
        // its tag saves repeated findViewById calls.
        if (convertView == null) {
            holder = new HelpItemHolder();
            // Inflated with a null parent, so layout params on the root of item_help_list are not
            // applied.
            view = inflater.inflate(R.layout.item_help_list, null);
            holder.text = view.findViewById(R.id.item_help);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (HelpItemHolder) view.getTag();
        }
        holder.text.setText(items.get(position));
        return view;
    }

    class HelpItemHolder {
        TextView text;
    }
}
