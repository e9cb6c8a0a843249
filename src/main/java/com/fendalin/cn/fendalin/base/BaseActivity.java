package com.fendalin.cn.fendalin.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Plain base of SplashActivity and MainClockActivity. It declares no hooks: SplashActivity has its
 * own private initView().
 */
public class BaseActivity extends AppCompatActivity {
}
