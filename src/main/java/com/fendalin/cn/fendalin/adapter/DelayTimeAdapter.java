/*
 * Shows delay choices through SelectAdapter, using each string as its own name, and gives every
 * row a click handler. A tap moves the selection to the tapped string, redraws the list so the old
 * row unchecks, then reports the position to the listener if one is set.
 */
package com.fendalin.cn.fendalin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Delay (snooze) choices. The row equal to the preset starts checked; a tap checks that row and
 * reports its position.
 */
public class DelayTimeAdapter extends SelectAdapter<String> {
    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onClick(int position);
    }

    public DelayTimeAdapter(Context context, List<String> list, String preset) {
        super(context, list, preset);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    protected String nameOf(String item) {
        return item;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selection is by value, so if two entries hold the same string, both rows show
                // checked.
                updateSelection(mList.get(position));
                notifyDataSetChanged();
                if (mListener != null) {
                    mListener.onClick(position);
                }
            }
        });
        return row;
    }
}
