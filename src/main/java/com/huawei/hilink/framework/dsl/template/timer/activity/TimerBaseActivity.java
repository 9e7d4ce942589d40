/*
 * Fixes the startup order of the timer pages: once the base activity is created, subclasses first
 * load the timer data passed in, then build their views.
 */
package com.huawei.hilink.framework.dsl.template.timer.activity;

import android.os.Bundle;

import com.huawei.hilink.framework.dsl.template.base.view.semimodal.SemiBaseActivity;

/**
 * 定时页面基类：先读取传入的定时数据，再创建界面
 */
public abstract class TimerBaseActivity extends SemiBaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before initView so the views can be built from the loaded data.
        loadTimerData();
        initView();
    }

    /**
     * 读取Intent中的定时数据
     */
    public abstract void loadTimerData();

    /**
     * 创建界面
     */
    public abstract void initView();
}
