/*
 * Feedback form that checks the entered text and an optional contact number, then shows a success
 * toast and closes; back also closes it.
 */
package com.fendalin.cn.fendalin.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.fendalin.cn.fendalin.R;
import com.fendalin.cn.fendalin.utils.StatusBarUtil;

public class SuggestionActivity extends AppCompatActivity implements View.OnClickListener {
    private RelativeLayout iv_back;
    private EditText feedback_content;//反馈内容
    private EditText feedback_contact;    //联系方式


    private TextView feedback_btn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatuBar(this, getResources().getColor(R.color.s_title_bg));
        setContentView(R.layout.activity_suggestion);
        iv_back = this.findViewById(R.id.iv_back);
        feedback_content =  this.findViewById(R.id.feedback_content);
        feedback_contact = this.findViewById(R.id.feedback_contact);
        feedback_btn=this.findViewById(R.id.feedback_btn);

        iv_back.setVisibility(View.VISIBLE);
        iv_back.setOnClickListener(this);

        feedback_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.feedback_btn:
                String content = feedback_content.getText().toString();
                String contact = feedback_contact.getText().toString();
                // Feedback text is required; an empty field shows a toast and keeps the screen
                // open with the input intact.
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showShort("反馈意见不能为空");
                    return;
                }
                // Contact is optional: an empty value passes, otherwise only its length is tested,
                // so 11 characters pass and 10 or 12 are rejected with a toast.
                if (!TextUtils.isEmpty(contact) && contact.length() != 11) {
                    ToastUtils.showShort("手机号码无效，请输入正确手机号码");
                    return;
                }
                // Passing both checks only shows the success toast and finishes; the entered text
                // is not used further in this method.
                ToastUtils.showShort("反馈成功");
                this.finish();
                break;

            case R.id.iv_back:
                this.finish();
                break;
            default:
                break;
        }
    }
}
