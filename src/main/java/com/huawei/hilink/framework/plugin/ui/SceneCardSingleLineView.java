/*
 * LinearLayout that adds only a context constructor and no behaviour.
 */
package com.huawei.hilink.framework.plugin.ui;

import android.content.Context;
import android.widget.LinearLayout;

public class SceneCardSingleLineView extends LinearLayout {

    public SceneCardSingleLineView(Context context) {
        super(context);
    }
}
