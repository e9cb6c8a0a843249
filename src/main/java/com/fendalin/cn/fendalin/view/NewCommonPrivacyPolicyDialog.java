package com.fendalin.cn.fendalin.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDialog;

import com.fendalin.cn.fendalin.R;
import com.fendalin.cn.fendalin.ui.StyleWebViewActivity;

/**
 * First-run consent dialog: links to the user agreement and the privacy agreement, decline reports
 * onLeftClick and accept reports onRight. It cannot be cancelled with Back or a touch outside.
 */
public class NewCommonPrivacyPolicyDialog extends AppCompatDialog {
    private final Activity mActivity;
    private final OnClick onClick;

    public NewCommonPrivacyPolicyDialog(Activity activity, OnClick onClick) {
        super(activity, R.style.custom_dialog);
        mActivity = activity;
        this.onClick = onClick;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy_policy);
        // StyleWebViewActivity reads the "url" extra: "ysxy" is the privacy page, anything else the
        // user agreement.
        findViewById(R.id.privacy_user_agreement).setOnClickListener(v -> openAgreement("yhxy"));
        findViewById(R.id.privacy_privacy_agreement).setOnClickListener(v -> openAgreement("ysxy"));
        findViewById(R.id.privacy_decline).setOnClickListener(v -> {
            dismiss();
            onClick.onLeftClick();
        });
        findViewById(R.id.privacy_accept).setOnClickListener(v -> {
            dismiss();
            onClick.onRight();
        });
    }

    private void openAgreement(String url) {
        Intent intent = new Intent(mActivity, StyleWebViewActivity.class);
        intent.putExtra("url", url);
        mActivity.startActivity(intent);
    }

    public interface OnClick {
        void onLeftClick();

        void onRight();
    }
}
