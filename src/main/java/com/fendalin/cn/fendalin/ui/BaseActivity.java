package com.fendalin.cn.fendalin.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base for screens built in three steps. onCreate sets getLayout() as the content when it is not
 * 0 (0 means the subclass sets its content itself), then runs initView, initData and initListener.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getLayout() != 0) {
            setContentView(getLayout());
        }
        initView();
        initData();
        initListener();
    }

    protected int getLayout() {
        return 0;
    }

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();
}
