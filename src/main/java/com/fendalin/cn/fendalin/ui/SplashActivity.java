/*
 * Startup screen that first gets privacy consent, then asks a remote switch config whether to show
 * a splash ad before opening MainClockActivity. Consent, stored under the
 * CommonPrivacyPolicyDialog preference, gates SDK initialisation; both consent paths then call
 * initHttp, whose callbacks save the ad flags and call initSplash. With ads off, a delayed
 * runnable posted on SmHandler opens the main screen after 2000 ms. With ads on, the is_ad_order
 * flag picks either the CSJSplashAd loader, which falls back to the SplashAD loader on failure, or
 * SplashAD directly. Ad close, dismiss, no-ad, the skip label and a return after an ad click each
 * lead to gotoMain.
 */
package com.fendalin.cn.fendalin.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.MetaDataUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;
import com.fendalin.cn.fendalin.R;
import com.fendalin.cn.fendalin.base.BaseActivity;
import com.fendalin.cn.fendalin.utils.CsManagerHolder;
import com.fendalin.cn.fendalin.utils.CustomApiUtils;
import com.fendalin.cn.fendalin.utils.UIUtils;
import com.fendalin.cn.fendalin.view.NewCommonPrivacyPolicyDialog;
import com.snmi.baselibrary.utils.AppUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.lang.ref.WeakReference;

public class SplashActivity extends BaseActivity implements SplashADListener {
    private static final String SKIP_TEXT = "click jump %d";
    /**
     * Set by an ad click so the next onResume goes on to the main screen instead of staying here.
     */
    private boolean isClickKp;


    private TTAdNative mTTAdNative;
    private RelativeLayout adsRl;
    TextView mTvSkip;
    private TextView js_text;
    ImageView imgSplash;
    private String mCodeId = "YOUR_CSJ_SPLASH_CODE_ID";//开屏广告位id
    private boolean mIsExpress = true; //是否请求模板广告
    private boolean mIsHalfSize = false;//模板广告是否使用0.8宽高比
    private CSJSplashAd mSplashAd;
    private boolean isOpen;
    private boolean isWaitMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        initView();
        // The handler is made here, before the window attaches and the flow that posts to it
        // begins; created on the UI thread, it posts to the main looper.
        handler = new SmHandler(this);
    }


    @Override
    public void onAttachedToWindow(){
        super.onAttachedToWindow();
        // The preference defaults to true, so the consent dialog shows until the user accepts
        // once; accepting stores false, and later launches go straight to initHttp.
        if (SPStaticUtils.getBoolean("CommonPrivacyPolicyDialog", true)) {
            NewCommonPrivacyPolicyDialog newCommonPrivacyPolicyDialog = new NewCommonPrivacyPolicyDialog(this, new NewCommonPrivacyPolicyDialog.OnClick() {
                @Override
                public void onLeftClick() {
                    // Declining closes the splash screen without initialising any SDK or fetching
                    // the config.
                    finish();
                }

                @Override
                public void onRight() {
                    SPStaticUtils.put("CommonPrivacyPolicyDialog", false);
                    // SDKs are initialised only after consent and before initHttp, since the
                    // config result may start an ad right away.
                    CsManagerHolder.init(SplashActivity.this);
                    GDTAdSdk.init(SplashActivity.this, "YOUR_GDT_APP_ID");
                    //友盟注册
                    UMConfigure.init(SplashActivity.this, UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_APP_KEY");
                    UMConfigure.setLogEnabled(false);
                    UMConfigure.setEncryptEnabled(true);

                    initHttp();

                }
            });
            newCommonPrivacyPolicyDialog.show();
        } else {
            initHttp();
        }
    }

    /**
     * Fallback path used when ads are off. onStop removes it, so leaving during the wait does not
     * open the main screen; onRestart posts it again once the wait has begun.
     */
    private Runnable callbacks = new Runnable() {
        @Override
        public void run() {

                gotoMain();

        }
    };

    private void initView() {

        adsRl = findViewById(R.id.adsRl);
        mTvSkip = findViewById(R.id.tv_skip);
        imgSplash = findViewById(R.id.start_img);

        js_text = findViewById(R.id.js_text);

        js_text.setText(AppUtils.getAppName(this));

        mTvSkip.setOnClickListener(mTvSkipOnClickListener);
    }


    private void initHttp() {
            // The channel name read from manifest meta-data is sent with the config request.
            String appChannelName = MetaDataUtils.getMetaDataInApp("UMENG_CHANNEL");
            CustomApiUtils.getAppSwitchConfig(this, appChannelName, "news", new CustomApiUtils.OnApiResult() {
                @Override
                public void onSuccess(String success) {

                }

                @Override
                public void onFailure(String failure) {
                    // When the config cannot be fetched, ads and the interaction flag are forced
                    // on, while is_ad_order keeps its stored value or the default of 1 read later.
                    SPStaticUtils.put("isopenad", true);
                    SPStaticUtils.put("isInteraction", true);
                    initSplash();
                }

                @Override
                public void onResponse(boolean isopenad, int isAdOrder, boolean isInteraction, boolean isInteractionAd) {
                    // The four flags are stored before initSplash, which reads isopenad and,
                    // through initAD, is_ad_order back from these preferences.
                    SPStaticUtils.put("isopenad", isopenad);
                    SPStaticUtils.put("is_ad_order", isAdOrder);
                    SPStaticUtils.put("is_download_type", isInteraction);
                    SPStaticUtils.put("isInteraction", isInteractionAd);
                    initSplash();
                }
            });
    }



    /**
     * 跳过点击事件
     */
    private View.OnClickListener mTvSkipOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            gotoMain();
        }
    };




    public void initSplash() {
        // Defaults to false if nothing was stored, though both config callbacks above write it
        // first.
        isOpen = SPStaticUtils.getBoolean("isopenad", false);
        //广告开关
        if (isOpen) {
            initAD();

        } else {
            isWaitMain = true;
            // With ads off, the jump is delayed 2000 ms; a stop and restart begins a new full 2000
            // ms wait, not the remainder.
            handler.postDelayed(callbacks, 2000);
        }
    }



    public void initAD() {
        //广告加载顺序，1、穿山甲，2、广点通
        int is_ad_order = SPStaticUtils.getInt("is_ad_order", 1);
        // Order 1 can also reach the SplashAD path, because both CSJ load failure and render
        // failure call AdGdtSdk.
        if (is_ad_order == 1) {
            MobclickAgent.onEvent(this, "CSJADHTTP");
            csjAD();
        } else if (is_ad_order == 2) {
            MobclickAgent.onEvent(this, "GDTADHTTP");
            AdGdtSdk();
        }

    }



    public void AdGdtSdk() {
        MobclickAgent.onEvent(this, "GDTADHTTP");
        // This activity is passed as the listener, so onADPresent, onADTick, onNoAD and the other
        // callbacks below decide what happens next.
        fetchSplashAD(this, adsRl, mTvSkip, "YOUR_GDT_APP_ID",
                "YOUR_GDT_SPLASH_POS_ID", this, 0);
    }

    private SplashAD splashADScreen;

    // 开屏广告加载发生超时回调的时间
    private static final int AD_TIME_OUT = 3000;
    private SmHandler handler;

    /**
     * 拉取开屏广告。
     *  @param activity      展示广告的activity
     * @param adContainer   展示广告的大容器
     * @param skipContainer 自定义的跳过按钮
     * @param appId         应用ID
     * @param posId         广告位ID
     * @param adListener    广告状态监听器
     * @param fetchDelay    拉取广告的超时时长
     */
    private void fetchSplashAD(Activity activity, ViewGroup adContainer, View skipContainer,
                               String appId, String posId, SplashADListener adListener, int fetchDelay) {
        MobclickAgent.onEvent(this,"GDTADHTTP");
        Log.e("AD_DEMO--","SPLASH_REQUEST");
        // The SplashAD is kept in a field because onADClicked later reads its extra info.
        splashADScreen = new SplashAD(activity, posId, adListener, fetchDelay);
        splashADScreen.fetchAndShowIn(adContainer);
    }






    private void getExtraInfo() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        // Intent extras can override the slot settings: a non-empty splash_rit replaces mCodeId,
        // while is_express and is_half_size are always overwritten, falling back to false when
        // absent, so the field initialisers hold only until this runs.
        String rit = intent.getStringExtra("splash_rit");
        if (!TextUtils.isEmpty(rit)) {
            mCodeId = rit;
        }
        mIsExpress = intent.getBooleanExtra("is_express", false);

        mIsHalfSize = intent.getBooleanExtra("is_half_size", false);
    }


    private void csjAD() {
        mTTAdNative = CsManagerHolder.get().createAdNative(this);

        getExtraInfo();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        defaultDisplay.getRealMetrics(displayMetrics);

        // The image size is in pixels from the UIUtils helpers, with the status bar height added
        // to the screen height; the express height is that same pixel height passed through
        // px2dip, while the express width is taken directly as a dp width.
        int statusBarHeight = (int) UIUtils.getStatusBarHeight(this);

        float expressViewWidth = UIUtils.getScreenWidthDp(this);
        int imageWidth = UIUtils.getScreenWidthInPx(this);
        int imageHeight = UIUtils.getScreenHeight(this) + statusBarHeight;

        float expressViewHeight = UIUtils.px2dip(this, imageHeight);

        // Half size scales both heights to 4/5, e.g. an image height of 2280 px becomes (int)
        // 1824.0 = 1824 px; widths stay unchanged.
        if (mIsHalfSize) {
            expressViewHeight = expressViewHeight * 4 / 5.f;
            imageHeight = (int) (imageHeight * 4 / 5.f);
        }

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mCodeId)
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .setImageAcceptedSize(imageWidth, imageHeight)
                .build();
        if (mTTAdNative == null) {
            return;
        }
        // AD_TIME_OUT of 3000 ms is passed as the load timeout; a load or render failure falls
        // back to the SplashAD path instead of opening the main screen directly.
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {
                if (csjSplashAd == null) {
                    return;
                }

                // The ad is kept and shown in adsRl as soon as it loads; its listener is attached
                // only when render success calls showSplashAd.
                mSplashAd = csjSplashAd;
                mSplashAd.showSplashView(adsRl);

            }

            @Override
            public void onSplashLoadFail(CSJAdError csjAdError) {
                Log.d("mrs", String.valueOf(csjAdError.getMsg()));
                MobclickAgent.onEvent(SplashActivity.this, "CSJADERROR");
                AdGdtSdk();
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
                showSplashAd(csjSplashAd, adsRl);
            }


            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
                MobclickAgent.onEvent(SplashActivity.this, "CSJADTIMEOUT");
                AdGdtSdk();
            }
        }, AD_TIME_OUT);
    }


    /**
     * Attaches the close and click handling; without an ad or a container it opens the main screen
     * at once, so startup does not stall.
     */
    private void showSplashAd(CSJSplashAd splashAd, RelativeLayout container) {
        if (splashAd != null && container != null) {
            splashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                @Override
                public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                    Log.d("mrs", "onAdShow");
                    MobclickAgent.onEvent(SplashActivity.this, "CSJADLOADSUCCESS");

                }

                @Override
                public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                    Log.d("mrs", "onAdClicked");
                    isClickKp = true;
                    MobclickAgent.onEvent(SplashActivity.this, "CSJADLOADCLICK");
                }

                @Override
                public void onSplashAdClose(CSJSplashAd csjSplashAd, int closeType) {
                    Log.d("mrs", "onAdSkip");
                    MobclickAgent.onEvent(SplashActivity.this, "CSJADLOADSKIP");

                    gotoMain();

                }


            });
        } else {

            gotoMain();
        }
    }


    /**
     * Handler created on the UI thread and used here only to post and remove the no-ad fallback
     * runnable; it holds the activity through a WeakReference.
     */
    static class SmHandler extends Handler{

        private WeakReference<Activity> weakReference;

        public SmHandler(final Activity activity){
            weakReference = new WeakReference<>(activity);
        }

    }


    /**
     * 跳转main
     */
    void gotoMain() {
        Log.d("splash", "goMain");
        // finish removes the splash from the back stack, so Back on the main screen does not
        // return here.
        Intent intent = new Intent(this, MainClockActivity.class);
        startActivity(intent);
        finish();
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        if (isWaitMain) {
            handler.postDelayed(callbacks, 2000);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only the no-ad fallback runnable is removed here; nothing in this method touches the ad
        // requests.
        handler.removeCallbacks(callbacks);
        Log.d("splash", "onStop");
    }



    @Override
    public void onADClicked() {
        MobclickAgent.onEvent(SplashActivity.this, "GDTADCLICK");
        String clickUrl;
        // A missing extra-info map or a missing clickUrl key gives an empty url; then no page
        // opens and isClickKp stays as it was.
        if (splashADScreen.getExtraInfo() != null && splashADScreen.getExtraInfo().containsKey("clickUrl")) {
            clickUrl = (String) splashADScreen.getExtraInfo().get("clickUrl");
        }else {
            clickUrl = "";
        }
        Log.i("AD_DEMO", "SplashADClicked clickUrl: " + clickUrl);
        if (!TextUtils.isEmpty(clickUrl)) {
            // Opening the ad's url in NewCommonWebViewActivity pauses this screen; isClickKp makes
            // the return through onResume go on to the main screen.
            isClickKp = true;
            Intent intent = new Intent();
            intent.setClass(this, NewCommonWebViewActivity.class);
            intent.putExtra("url", clickUrl);
            startActivity(intent);
        }
        Log.e("AD_DEMO--","SplashADClicked");
    }

    @Override
    public void onADDismissed() {
        Log.i("AD_DEMO", "SplashADDismissed");
        gotoMain();
    }

    @Override
    public void onADExposure() {
        Log.i("AD_DEMO", "SplashADExposure");
    }

    @Override
    public void onADPresent() {
        Log.e("AD_DEMO", "SplashADPresent");
        MobclickAgent.onEvent(this,"GDTADSHOWSUCCESS");
        // The static splash image is hidden once the SplashAD shows; INVISIBLE keeps the view's
        // layout space.
        imgSplash.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onADLoaded(long expireTimestamp) {
    }

    @Override
    public void onADTick(long millisUntilFinished) {
        Log.i("AD_DEMO", "SplashADTick " + millisUntilFinished + "ms");
        // Milliseconds are rounded to whole seconds for the skip label, e.g. 2600 ms gives 3 and
        // 2400 ms gives 2.
        mTvSkip.setText(String.format(SKIP_TEXT, Math.round(millisUntilFinished / 1000f)));
    }

    @Override
    public void onNoAD(AdError error) {
        Log.i("AD_DEMO", String.format("LoadSplashADFail, eCode=%d, errorMsg=%s",
                error.getErrorCode(), error.getErrorMsg()));
        MobclickAgent.onEvent(this, "GDTNOAD");
        // With no ad to show, the flow goes straight to the main screen rather than trying the
        // other loader.
        gotoMain();
    }

    private MyCountDownTimer mCountDownTimer;

    /**
     * Countdown that writes the remaining whole seconds into the skip label; onTick truncates, so
     * 2999 ms shows as 2s.
     */
    class MyCountDownTimer extends CountDownTimer {
        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            mTvSkip.setText("0s 跳过");
        }

        @Override
        public void onTick(long millisUntilFinished) {

            mTvSkip.setText(millisUntilFinished / 1000 + "s 跳过");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is cancelled only when one was created; a null field means there is nothing to
        // stop.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isClickKp) {
            // gotoMain calls finish, and the flag is cleared after it, so the jump happens on the
            // first resume after an ad click.
            gotoMain();
            isClickKp = false;
        }
    }


    private void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

}
