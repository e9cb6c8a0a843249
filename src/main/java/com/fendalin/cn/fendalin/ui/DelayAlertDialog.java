/*
 * A dialog that shows a fixed list of delay choices in a ListView, with confirm and cancel buttons
 * whose click handlers the caller supplies. The constructor builds the window and the option
 * labels, but the list stays empty until setDelayDefaultTime creates the adapter. That adapter's
 * item clicks store the matching label, and getSelectItem returns it.
 */
package com.fendalin.cn.fendalin.ui;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.fendalin.cn.fendalin.R;
import com.fendalin.cn.fendalin.adapter.DelayTimeAdapter;

import java.util.ArrayList;
import java.util.List;

public class DelayAlertDialog extends Dialog {

	public final static int WRAP_CONTENT = ViewGroup.LayoutParams.WRAP_CONTENT;
	private Context mContext;
	private String select_time;
	private ListView list_view;
	private Window window = null;
	private RelativeLayout yes_btn, cancle_btn;
	private List<String> delay_text;
	private DelayTimeAdapter delayTimeAdapter;

	public DelayAlertDialog(Context context) {
		super(context, R.style.custom_dialog);
		mContext = context;
		init();
	}

	private void init() {
		window = this.getWindow();
		window.setContentView(R.layout.dialog_delay_layout);

		// Both dimensions wrap content, so the dialog is only as large as dialog_delay_layout
		// needs rather than the width the window would otherwise use.
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WRAP_CONTENT;
		lp.height = WRAP_CONTENT;
		window.setAttributes(lp);

		list_view = this.findViewById(R.id.list_view);
		yes_btn = this.findViewById(R.id.yes_btn);
		cancle_btn = this.findViewById(R.id.cancle_btn);
		// The same labels are displayed and returned, so an adapter position maps straight onto
		// this list: position 0 is the off entry and position 2 gives "5 分钟".
		delay_text = new ArrayList<String>();
		delay_text.add("关闭");
		delay_text.add("3 分钟");
		delay_text.add("5 分钟");
		delay_text.add("10 分钟");
		delay_text.add("15 分钟");
		delay_text.add("20 分钟");
		delay_text.add("30 分钟");
	}

	public String getSelectItem() {
		return select_time;
	}
	/**
	 * Each call builds a new adapter and listener and replaces the old ones, but select_time keeps
	 * any earlier choice.
	 */
	public void setDelayDefaultTime(String time) {
		Log.d("mrs","==========time==========="+time);
		delayTimeAdapter = new DelayTimeAdapter(mContext, delay_text,time);
		list_view.setAdapter(delayTimeAdapter);
		delayTimeAdapter.setOnItemClickListener(new DelayTimeAdapter.OnItemClickListener() {
			@Override
			public void onClick(int position) {
				select_time = delay_text.get(position);
			}
		});
	}

	/**
	 * Returns this so the button setters can be chained.
	 */
	public DelayAlertDialog setTimeCancleBtn(
			View.OnClickListener onClickListener) {
		cancle_btn.setOnClickListener(onClickListener);
		return this;
	}

	public DelayAlertDialog setTimeYesBtn(View.OnClickListener onClickListener) {
		yes_btn.setOnClickListener(onClickListener);
		return this;
	}

}
