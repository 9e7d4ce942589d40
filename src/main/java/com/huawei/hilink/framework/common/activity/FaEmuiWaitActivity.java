/*
 * Shows a wait page that ignores the back key and closes itself after a timeout. onCreate sets the
 * layout and bar colors, reads the timeout from the launching intent into mTimeout, then posts a
 * delayed finish on the main looper. parseIntent must therefore run before the post, because the
 * delay is read when the task is posted.
 */
package com.huawei.hilink.framework.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hilink.framework.fa.R;
import com.huawei.hilink.framework.iotplatform.activity.BaseActivity;
import com.huawei.hilink.framework.iotplatform.utils.AdaptationUtils;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.SafeIntent;

import unnamed.ColorResolver;
import unnamed.DeviceEnvironment;

/**
 * EMUI等待页面，超时后自动关闭
 */
public class FaEmuiWaitActivity extends BaseActivity {
    /**
     * Default wait of 10,000 ms. It is kept when the intent is null or carries no positive
     * "timeout" extra.
     */
    private static final long DEFAULT_TIMEOUT = 10 * 1000L;
    private static final String TAG = FaEmuiWaitActivity.class.getSimpleName();

    private long mTimeout = DEFAULT_TIMEOUT;

    @Override
    public void onBackPressed() {
        // 屏蔽返回键
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fade pair is requested before super.onCreate, so the page opens with a fade instead
        // of the default transition.
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
        super.onCreate(savedInstanceState);
        Log.info(true, TAG, "FaEmuiWaitActivity onCreate");

        setContentView(R.layout.activity_fa_emui_wait);

        int statusBarColor = ColorResolver.getColor(this, R.color.window_bg1);
        DeviceEnvironment.setStatusBarColor(this, statusBarColor);
        DeviceEnvironment.setNavigationBarColor2(this, ColorResolver.getColor(this, R.color.window_bg1));

        AdaptationUtils.initDisplayMode(this);

        // Must come before the postDelayed below, which reads mTimeout once at posting time.
        parseIntent();

        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                Log.info(true, TAG, "FaEmuiWaitActivity timeout");
                // If the page is already closing, for example after finish was called elsewhere,
                // the timer does nothing.
                if (isFinishing()) {
                    return;
                }

                finish();
            }
        }, mTimeout);
    }

    private void parseIntent() {
        Intent intent = getIntent();
        if (null == intent) {
            Log.warn(true, TAG, "parseIntent: intent is null");
            return;
        }
        SafeIntent safeIntent = new SafeIntent(intent);
        long timeout = safeIntent.getLongExtra("timeout", DEFAULT_TIMEOUT);
        // Zero or negative values are ignored: a "timeout" of 0 or -5 keeps 10,000 ms, while 3000
        // gives a 3-second wait.
        if (timeout > 0) {
            mTimeout = timeout;
        }
        Log.info(true, TAG, "getTimeout = ", timeout, " mTimeout = ", mTimeout);
    }

    /**
     * 关闭页面时使用淡入淡出动画
     */
    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the fade pair replaces the default closing transition.
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
    }

    /**
     * 获取当前类名TAG
     *
     * @return 当前TAG
     */
    public static String getTag() {
        return TAG;
    }
}
