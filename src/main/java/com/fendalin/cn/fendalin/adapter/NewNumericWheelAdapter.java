/*
 * Supplies wheel-picker entries for the integers from minValue to maxValue inclusive, each shown
 * with the title appended.
 */
package com.fendalin.cn.fendalin.adapter;

import com.xuexiang.xui.widget.picker.wheelview.adapter.WheelAdapter;

public class NewNumericWheelAdapter implements WheelAdapter {
    private int mMinValue;
    private int mMaxValue;
    private String mTitle;

    public NewNumericWheelAdapter(int minValue, int maxValue, String title) {
        mMinValue = minValue;
        mMaxValue = maxValue;
        mTitle = title;
    }

    @Override
    public Object getItem(int index) {
        // Range 0 to 23 gives 24 items; index 5 yields "5" plus the title, and an out-of-range
        // index yields 0.
        if (index >= 0 && index < getItemsCount()) {
            return (mMinValue + index) + mTitle;
        }
        return 0;
    }

    @Override
    public int getItemsCount() {
        return mMaxValue - mMinValue + 1;
    }

    @Override
    public int indexOf(Object object) {
        try {
            // Non-Integer input gives -1.
            return (Integer) object - mMinValue;
        } catch (Exception e) {
            return -1;
        }
    }
}
