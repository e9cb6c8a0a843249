package com.fendalin.cn.fendalin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.fendalin.cn.fendalin.R;
import com.fendalin.cn.fendalin.bean.Song;

import java.util.List;

/**
 * Music list; the row whose title equals the selected name is checked.
 */
public class SongSelectAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<Song> mList;
    private String mSelectedName;

    public SongSelectAdapter(Context context, List<Song> list, String selectedName) {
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
    public Song getItem(int position) {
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
        String name = mList.get(position).getSong();
        row.setText(name);
        row.setChecked(name != null && name.equals(mSelectedName));
        return convertView;
    }
}
