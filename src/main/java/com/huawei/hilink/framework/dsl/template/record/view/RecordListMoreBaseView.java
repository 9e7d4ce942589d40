/*
 * Base layout for card-list pages. The three-argument constructor, which the other two reach,
 * stores the context and then calls the subclass's initView. Subclasses fill contentView there and
 * implement updateLayout to bind a Card.
 */
package com.huawei.hilink.framework.dsl.template.record.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.huawei.hilink.framework.dsl.material.view.Card;

import androidx.annotation.Nullable;

/**
 * 具体设备的卡片列表页基础布局
 *
 */
public abstract class RecordListMoreBaseView extends RelativeLayout {
    public static final String TAG = RecordListMoreBaseView.class.getSimpleName();
    public View contentView;
    public Context context;

    public RecordListMoreBaseView(Context context) {
        this(context, null);
    }

    public RecordListMoreBaseView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordListMoreBaseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The context is stored before initView so subclasses can inflate with it; initView runs
        // inside this constructor, before subclass field initializers run.
        this.context = context;
        initView();
    }

    public abstract void initView();

    /**
     * 更新View
     *
     * @param card 卡片
     */
    public abstract void updateLayout(Card card);
}
