/*
 * Shows a centered, dimmed popup that offers to copy a stored code to the clipboard. Each call to
 * showDialog builds a separate Dialog from the custom_dialog style and the advisory layout, sizes
 * its window to the content and shows it. The close image only dismisses it. The copy button
 * writes the code held by this object, shows a short toast and then dismisses.
 */
package com.fendalin.cn.fendalin.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.fendalin.cn.fendalin.R;

public class AdvisoryKfDialog extends Dialog {

    /**
     * The text copied to the clipboard by the copy button; it is set once in the constructor and
     * read later in the click listener.
     */
    private String mKfCode;

    /**
     * The window sizes to its inflated content.
     */
    public static final int WRAP_CONTENT = ViewGroup.LayoutParams.WRAP_CONTENT;
    private Dialog dialog;
    private RelativeLayout ll_up;
    private View dialogView;
    private Button fzqq_btn, fzwechat_btn;
    private ImageView colse_img;
    private TextView title_text;

    public AdvisoryKfDialog(Context context, String code) {
        super(context);
        this.mKfCode = code;
    }

    public void showDialog(final Activity activity) {

        // A fresh Dialog is created on every call, so calling twice stacks two popups, and the
        // field only keeps the latest one.
        dialog = new Dialog(activity, R.style.custom_dialog);
        dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_advisory_layout, null);

        ll_up = dialogView.findViewById(R.id.ll_up);

        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        // These lookups go through the dialog, so they only find views after setContentView has
        // run above.
        colse_img = dialog.findViewById(R.id.colse_img);
        fzqq_btn = dialog.findViewById(R.id.fzqq_btn);

        title_text = dialog.findViewById(R.id.title_text);

        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.CENTER;
            // With WRAP_CONTENT in both directions, the window takes the size of the inflated
            // layout instead of the theme's default.
            lp.width = WRAP_CONTENT;
            lp.height = WRAP_CONTENT;

            dialogWindow.setAttributes(lp);
            dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }

        dialog.show();

        colse_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        fzqq_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE); // 获取剪贴板管理器
                clip.setText(mKfCode); // 复制
                ToastUtils.showShort("复制成功");
                // Dismissing after the toast closes the popup in one tap once the code is copied.
                dialog.dismiss();
            }
        });

    }

    private int getScreenPixelsWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

}
