package com.huawei.hilink.framework.dsl.template.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.huawei.hilink.framework.dsl.material.view.Card;

import androidx.annotation.Nullable;

public abstract class CardView extends RelativeLayout {

    public static final String TAG = "CardView";

    public View contentView;

    public Context context;

    public CardView(Context context) {
        this(context, null);
    }

    public CardView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * context is assigned before initView so subclasses can inflate with it. initView runs
     * inside this constructor, before any subclass field initializers, which will overwrite
     * whatever it assigns to the subclass's own fields.
     */
    public CardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        initView();
    }

    public abstract void updateLayout(Card card);

    public abstract void initView();
}
