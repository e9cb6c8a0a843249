/*
 * A yes/no dialog whose layout is inflated in the constructor, so the title and message views
 * exist before setMsg or setTitle is called. The three-argument constructor delegates to the
 * two-argument one and then fills in the message.
 */
package com.fendalin.cn.fendalin.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.fendalin.cn.fendalin.R;

/**
 * A yes/no confirmation: 确定 runs OnDefClick.onY and closes, 取消 only closes.
 */
public class YNDialog extends Dialog {

    private final TextView mTitle;
    private final TextView mMsg;

    public YNDialog(Context context, OnDefClick onDefClick) {
        super(context, R.style.custom_dialog);
        // setContentView must run before the findViewById calls below, or they would return null.
        setContentView(R.layout.dialog_yn);
        mTitle = findViewById(R.id.yn_title);
        mMsg = findViewById(R.id.yn_msg);
        findViewById(R.id.yn_no).setOnClickListener(v -> dismiss());
        findViewById(R.id.yn_yes).setOnClickListener(v -> {
            dismiss();
            onDefClick.onY();
        });
    }

    public YNDialog(Context context, String msg, OnDefClick onDefClick) {
        this(context, onDefClick);
        setMsg(msg);
    }

    public void setMsg(String msg) {
        mMsg.setText(msg);
    }

    /**
     * This overloads Dialog's setTitle(CharSequence) rather than replacing it: a String argument
     * lands in the layout's own title view, not the window title.
     */
    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public interface OnDefClick {
        void onY();
    }
}
