/*
 * Abstract RelativeLayout base for a group of cards. Subclasses inflate their layout in initView,
 * which runs from the constructor, and that layout must contain a view with id
 * group_view_container, where addCardView places each card. The disable flag gates touch dispatch
 * for the whole group and its children. The lock flag and the group type are only stored and
 * exposed through getters and setters; nothing in this class acts on them.
 */
package com.huawei.hilink.framework.templateui.dsl.template.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import androidx.annotation.Nullable;

/**
 * Description：卡片基类
 */

public abstract class GroupView extends RelativeLayout {
    /**
     * Reuses the card tag, so group and card log lines share one tag.
     */
    public static final String GROUP_TAG = CardView.TAG;

    public Context mContext;

    public View mContentView;

    public boolean mIsDisable; // 是否不允许滑动

    public boolean mIsLock; // 子设备是否锁定

    public String mGroupType;

    public GroupView(Context context) {
        this(context, null);
    }

    public GroupView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Set before initView because subclasses inflate with it; initView runs before any
        // subclass field initializer, so subclass fields read there are still at their defaults.
        this.mContext = context;
        initView();
    }

    /**
     * 初始化视图样式
     */
    public abstract void initView();

    /**
     * 添加卡片视图
     * @param view 卡片视图
     */
    public void addCardView(View view) {
        // The container is looked up on each call, so a layout without it, or a null view, makes
        // the call do nothing.
        ViewGroup cardContainer = findViewById(R.id.group_view_container);
        if (cardContainer != null && view != null) {
            cardContainer.addView(view);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false means neither this group nor any child gets the event, so taps and
        // swipes are dropped while disabled, with one warning logged per event.
        if (mIsDisable) {
            Log.warn(true, GROUP_TAG, "dispatchTouchEvent mIsDisable = true");
            return false;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    /**
     * 获取组名标题高度
     * @return 像素
     */
    public abstract int getLabelHeight();

    public String getGroupType() {
        return mGroupType;
    }

    public boolean getIsDisable() {
        return mIsDisable;
    }

    public boolean getIsLock() {
        return mIsLock;
    }

    public void setGroupType(String groupType) {
        mGroupType = groupType;
    }

    public void setIsDisable(boolean disable) {
        mIsDisable = disable;
    }

    public void setIsLock(boolean lock) {
        mIsLock = lock;
    }
}
