/*
 * Backs a list of single-choice rows. Subclasses supply nameOf to turn an item into its shown
 * text, and getView checks the row whose name equals the stored selected name. updateSelection
 * only swaps that name, so callers must call notifyDataSetChanged afterwards for rows to redraw,
 * as DelayTimeAdapter does.
 */
package com.fendalin.cn.fendalin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.fendalin.cn.fendalin.R;

import java.util.List;

/**
 * A list of choices shown by name; the row whose name equals the selected name is checked.
 */
public abstract class SelectAdapter<T> extends BaseAdapter {
    protected final Context mContext;
    protected final List<T> mList;
    private String mSelectedName;

    protected SelectAdapter(Context context, List<T> list, String selectedName) {
        mContext = context;
        mList = list;
        mSelectedName = selectedName;
    }

    protected abstract String nameOf(T item);

    public void updateSelection(String name) {
        mSelectedName = name;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is reused as it is, so every row must be the CheckedTextView from
            // item_select_row or the cast below throws.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_select_row, parent, false);
        }
        CheckedTextView row = (CheckedTextView) convertView;
        String name = nameOf(mList.get(position));
        row.setText(name);
        // A null name never matches, even when the selected name is null too.
        row.setChecked(name != null && name.equals(mSelectedName));
        return convertView;
    }
}
