package com.fendalin.cn.fendalin.adapter;

import android.content.Context;

import com.fendalin.cn.fendalin.bean.RingBean;

import java.util.List;

/**
 * Ring list; the row whose name equals the selected name is checked.
 */
public class RingSelectAdapter extends SelectAdapter<RingBean> {

    public RingSelectAdapter(Context context, List<RingBean> list, String selectedName) {
        super(context, list, selectedName);
    }

    @Override
    protected String nameOf(RingBean item) {
        return item.getName();
    }
}
