package com.fendalin.cn.fendalin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.fendalin.cn.fendalin.R;
import com.fendalin.cn.fendalin.bean.RingBean;

import java.util.List;

/**
 * Ring list; the row whose name equals the selected name is checked.
 */
public class RingSelectAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<RingBean> mList;
    private String mSelectedName;

    public RingSelectAdapter(Context context, List<RingBean> list, String selectedName) {
        mContext = context;
        mList = list;
        mSelectedName = selectedName;
    }

    public void updateSelection(String name) {
        mSelectedName = name;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public RingBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_select_row, parent, false);
        }
        CheckedTextView row = (CheckedTextView) convertView;
        String name = mList.get(position).getName();
        row.setText(name);
        row.setChecked(name != null && name.equals(mSelectedName));
        return convertView;
    }
}
