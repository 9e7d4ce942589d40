/*
 * Builds the view shown for more records. The class name is compared with one known value, yet
 * every name, null included, yields a SemiRecordListMoreView.
 */
package com.huawei.hilink.framework.dsl.template.record.factory;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.huawei.hilink.framework.dsl.template.record.view.semimodal.SemiRecordListMoreView;

/**
 * 播报记录卡片工厂类。
 */
public class RecordListMoreViewFactory {

    public static final String TAG = "RecordListMoreViewFactory";

    /**
     * 创建更多记录View。
     *
     * @param context   上下文。
     * @param className 更多记录View的类型名。
     * @return View 返回VIew。
     */
    public static View createView(Context context, String className) {
        if (TextUtils.equals(className, "record_more_view_type_normal")) {
            return new SemiRecordListMoreView(context);
        }
        return new SemiRecordListMoreView(context);
    }
}
