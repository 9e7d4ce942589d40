/*
 * A base layout for a group of cards: subclasses inflate their own content, and card views are
 * then added to a child container found by id. Touch input is blocked for the whole group,
 * children included, while it is locked or disabled. The constructor stores the context before
 * calling the abstract initView, so a subclass can inflate from it; initView runs before subclass
 * field initializers.
 */
package com.huawei.hilink.framework.dsl.template.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.huawei.hilink.framework.dsl.R;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import androidx.annotation.Nullable;

public abstract class GroupView extends RelativeLayout {
    public static final String TAG = "GroupView";

    public Context context;

    public View contentView;

    public boolean isLock = false;
    public boolean isDisable = false;

    public String groupType;

    public GroupView(Context context) {
        this(context, null);
    }

    public GroupView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        initView();
    }

    public abstract void initView();

    public void addCardView(View cardView) {
        // The container is looked up on every call, so the layout inflated by initView must
        // contain it; if it is missing, or cardView is null, the call does nothing.
        ViewGroup groupViewContainer = findViewById(R.id.group_view_container);
        if (groupViewContainer == null || cardView == null) {
            return;
        }

        groupViewContainer.addView(cardView);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // Returning false without calling super means neither this view nor any child sees the
        // event, and the parent treats it as not handled.
        if (isLock || isDisable) {
            Log.info(TAG, "dispatchTouchEvent mIsDisable = ", Boolean.valueOf(isDisable), " mIsLock = ", Boolean.valueOf(isLock));
            return false;
        }

        return super.dispatchTouchEvent(e);
    }

    public void setIsDisable(boolean disable) {
        isDisable = disable;
    }

    public boolean getIsDisable() {
        return isDisable;
    }

    public void setIsLock(boolean lock) {
        isLock = lock;
    }

    public boolean getIsLock() {
        return isLock;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public abstract int getLabelHeight();
}
