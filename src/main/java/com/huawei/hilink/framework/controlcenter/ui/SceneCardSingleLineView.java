/*
 * A LinearLayout subclass with only the plain Context constructor and no behavior of its own.
 */
package com.huawei.hilink.framework.controlcenter.ui;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * 底部拉出的高度仅限竖向一行的类
 *
 */
public class SceneCardSingleLineView extends LinearLayout {
    public SceneCardSingleLineView(Context context) {
        super(context);
    }
}
