// Stand-in for the XUI library's WheelView (com.xuexiang.xui, not served here): a NumberPicker whose
// labels are read through a WheelAdapter.
package com.xuexiang.xui.widget.picker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import com.xuexiang.xui.widget.picker.wheelview.adapter.WheelAdapter;

public class WheelView extends NumberPicker {

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(WheelAdapter adapter) {
        String[] values = new String[adapter.getItemsCount()];
        for (int i = 0; i < values.length; i++) {
            values[i] = String.valueOf(adapter.getItem(i));
        }
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(values.length - 1);
        setDisplayedValues(values);
    }

    public int getCurrentItem() {
        return getValue();
    }
}
