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
 * Delay (snooze) choices. The row equal to the preset starts checked; a tap checks that row and
 * reports its position.
 */
public class DelayTimeAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<String> mList;
    private int mSelected;
    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onClick(int position);
    }

    public DelayTimeAdapter(Context context, List<String> list, String preset) {
        mContext = context;
        mList = list;
        mSelected = list.indexOf(preset);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public String getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_select_row, parent, false);
        }
        CheckedTextView row = (CheckedTextView) convertView;
        row.setText(mList.get(position));
        row.setChecked(position == mSelected);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelected = position;
                notifyDataSetChanged();
                if (mListener != null) {
                    mListener.onClick(position);
                }
            }
        });
        return convertView;
    }
}
