/*
 * A borderless dialog with a transparent background that shows permission guidance text and routes
 * its two buttons to an OnClick callback. The caller either passes its own callback or, through
 * the one-argument constructor, gets a default one. Views are bound and the text chosen only in
 * onCreate, so the buttons do nothing until the dialog is first shown.
 */
package com.fendalin.cn.fendalin.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.blankj.utilcode.util.DeviceUtils;
import com.fendalin.cn.fendalin.R;
import com.fendalin.cn.fendalin.ui.PermissionActivity;

public class NewAlertRemindDialog extends AppCompatDialog {
    private TextView title_text1, title_text2, title_text3;
    View alert_remind_setting, alert_remind_clean;
    private Context mContext;
    private OnClick onClick;


    public NewAlertRemindDialog(Context context, OnClick onClick) {
        super(context, R.style.Theme_AppCompat_Dialog);
        // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen edges, and the transparent
        // decor view leaves only the layout's own background visible.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        // This window feature has to be requested before setContentView, and setting it in the
        // constructor guarantees it runs before onCreate.
        this.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        mContext = context;
        this.onClick = onClick;

    }

    /**
     * Default behaviour: the left button just closes the dialog, while the right one opens
     * PermissionActivity using the captured context and then closes the dialog.
     */
    public NewAlertRemindDialog(Context context) {
        super(context, R.style.Theme_AppCompat_Dialog);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        this.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        this.onClick = new OnClick() {
            public void onLeftClick() { dismiss(); }
            public void onRight() { context.startActivity(new Intent(context, PermissionActivity.class)); dismiss(); }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_newalert_remind);

        alert_remind_setting = findViewById(R.id.alert_remind_setting);
        alert_remind_clean = findViewById(R.id.alert_remind_clean);
        title_text1 = findViewById(R.id.title_text1);
        title_text2 = findViewById(R.id.title_text2);
        title_text3 = findViewById(R.id.title_text3);

        // Calling equals on the literal means a null manufacturer lands in the else branch instead
        // of throwing. Every manufacturer other than the matched one gets the second set of texts,
        // and title_text2 keeps whatever the layout sets.
        if ("Xiaomi".equals(DeviceUtils.getManufacturer())) {
            title_text1.setText("亲爱的小米用户,为保障闹钟能够持续工作需要亲手动开启以下权限哦~");
            title_text3.setText("允许自启动、关联启动、后台活动选择无限制，关闭系统推荐启动设置。(重要)");

        } else {
            title_text1.setText("亲爱的VIVO用户,为保障闹钟能够持续工作需要亲手动开启以下权限哦~");
            title_text3.setText("允许自启动、关联启动、后台活动选择无限制，关闭系统推荐启动设置。(一般)");

        }


        // The setting button maps to onRight and the clean button maps to onLeftClick.
        alert_remind_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClick.onRight();
            }
        });


        alert_remind_clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClick.onLeftClick();
            }
        });


    }

    /**
     * Button callbacks, where onLeftClick handles the dismiss button and onRight handles the
     * settings button.
     */
    public interface OnClick {
        void onLeftClick();

        void onRight();
    }


}
