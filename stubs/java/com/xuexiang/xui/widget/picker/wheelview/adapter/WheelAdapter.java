// Stand-in for the XUI library's wheel picker adapter interface (com.xuexiang.xui, not served here).
package com.xuexiang.xui.widget.picker.wheelview.adapter;

public interface WheelAdapter<T> {
    int getItemsCount();

    T getItem(int index);

    int indexOf(T o);
}
