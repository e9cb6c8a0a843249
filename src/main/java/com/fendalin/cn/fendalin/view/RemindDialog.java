package com.fendalin.cn.fendalin.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.fendalin.cn.fendalin.R;

/**
 * Asks the user to allow the overlay (display over other apps) permission; the caller supplies
 * what 去设置 and 暂不 do.
 */
public class RemindDialog extends Dialog {

    public RemindDialog(Context context) {
        super(context, R.style.custom_dialog);
        setContentView(R.layout.dialog_remind);
    }

    public void onSetClick(View.OnClickListener listener) {
        findViewById(R.id.remind_set).setOnClickListener(listener);
    }

    public void onDelectClick(View.OnClickListener listener) {
        findViewById(R.id.remind_close).setOnClickListener(listener);
    }
}
