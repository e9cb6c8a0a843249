package com.fendalin.cn.fendalin.ui;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.fendalin.cn.fendalin.R;

/**
 * Shows the page of the "url" extra (an ad's click address) in a WebView.
 */
public class NewCommonWebViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        WebView webview_main = findViewById(R.id.webview_main);
        // Links open inside this page instead of an outside browser.
        webview_main.setWebViewClient(new WebViewClient());
        webview_main.loadUrl(getIntent().getStringExtra("url"));
    }
}
