/*
 * Lists clean-mode names in single-choice rows. Unlike MapListAdapter, the mark follows a row
 * position, so position 0 is the first name in the list.
 */
package com.quadanex.cleanrobot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import java.util.List;

/** Clean-mode names of the plan setting dialog; one row is marked as chosen. */
public class ModeListAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> modes;
    /**
     * -1 matches no row, so nothing is checked until setSelectedPosition is called.
     */
    private int selectedPosition = -1;

    public ModeListAdapter(Context context, List<String> modes) {
        this.context = context;
        // The list is kept as given and cannot be replaced later.
        this.modes = modes;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public void setSelection(int position) {
        setSelectedPosition(position);
    }

    @Override
    public int getCount() {
        // A null list shows no rows, so getItem and getView are never called for it.
        return modes == null ? 0 : modes.size();
    }

    @Override
    public Object getItem(int position) {
        return modes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just the positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The framework's single-choice row is a CheckedTextView at its root, so recycled rows
            // can be cast and re-checked directly.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_single_choice, parent, false);
        }
        CheckedTextView text = (CheckedTextView) convertView;
        text.setText(modes.get(position));
        text.setChecked(position == selectedPosition);
        return convertView;
    }
}
