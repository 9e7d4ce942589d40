package com.huawei.hilink.framework.templateui.dsl.template.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.huawei.hilink.framework.templateui.dsl.template.base.model.BaseModel;

import androidx.annotation.Nullable;

/**
 * ClassName：CardView
 * Description：卡片基类
 */

public abstract class CardView extends RelativeLayout {
    public static final String TAG = "CardView";

    public Context context;

    public View contentView;

    public CardView(Context context) {
        this(context, null);
    }

    public CardView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // context is set before initView() so subclasses can use it while inflating. initView()
        // runs inside this constructor, before any subclass field initializers or constructor
        // body, so subclass state read there is still at its default.
        this.context = context;
        // 初始化子类布局
        initView();
    }

    /**
     * 初始化视图样式
     */
    public abstract void initView();

    /**
     * 更新页面显示
     */
    public abstract void updateLayout(BaseModel baseModel);
}
