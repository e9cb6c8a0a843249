/*
 * Shows one of two bundled agreement pages in a WebView, chosen by the url extra, with a back
 * control that closes the screen.
 */
package com.fendalin.cn.fendalin.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fendalin.cn.fendalin.R;
import com.fendalin.cn.fendalin.utils.StatusBarUtil;

public class StyleWebViewActivity extends AppCompatActivity {
    private RelativeLayout iv_back;
    private TextView title_tv;
    private WebView webview_main;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatuBar(this, getResources().getColor(R.color.s_title_bg));
        setContentView(R.layout.activity_webview);
        iv_back=this.findViewById(R.id.iv_back);
        title_tv=this.findViewById(R.id.title_tv);
        webview_main = this.findViewById(R.id.webview_main);
        // Back finishes the activity directly, without stepping through the WebView's own history.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String url=getIntent().getExtras().getString("url");
        // Comparing from the literal means a null url falls into the else branch; only the exact
        // value ysxy loads the privacy page and sets its title, and any other value loads the user
        // agreement.
        if(("ysxy").equals(url)){
            // 加载需要显示的网页
            webview_main.loadUrl("file:///android_asset/www/privacy_agreement.html");
            title_tv.setText("隐私协议");
        }else {
            // 加载需要显示的网页
            webview_main.loadUrl("file:///android_asset/www/user_agreement.html");
            title_tv.setText("用户协议");
        }


        // 设置Web视图
        webview_main.getSettings().setTextSize(WebSettings.TextSize.LARGER);//设置页面字体大小
    }
}
