/*
 * A title-bar widget that inflates its layout into itself, keeps a reference to the title text,
 * and fills a ViewStub with a back icon. It passes icon clicks on to an optional
 * AppBarClickListener. Every constructor chains to the three-argument one, which runs initViews
 * and then initLeftIcon. setTitle and setAppBarClickListener can be called at any time after that.
 */
package com.huawei.hilink.framework.app.privacy;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hilink.framework.app.R;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

/**
 * 通用AppBar
 *
 */
public class CommonAppBar extends LinearLayout implements View.OnClickListener {
    public static final String TAG = CommonAppBar.class.getSimpleName();

    public TextView titleView;
    public ImageView leftIcon;
    public ImageView rightIcon;
    public AppBarClickListener clickListener;
    /**
     * Kept for the layout inflater and for the back icon's content description.
     */
    public final Context context;

    /**
     * 初始化
     */
    public CommonAppBar(Context context) {
        this(context, null);
    }

    /**
     * 初始化
     */
    public CommonAppBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 初始化
     */
    public CommonAppBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    /**
     * 初始化子View
     */
    public final void initViews() {
        // Passing this as the root attaches the layout's children to this LinearLayout, so
        // rootView is this view itself.
        View rootView = LayoutInflater.from(context).inflate(R.layout.hwappbarpattern_title_item_layout, this);
        titleView = rootView.findViewById(R.id.hwappbarpattern_title);
        initLeftIcon();
    }

    public final void initLeftIcon() {
        // 触发懒加载填充View
        View inflateLeft = ((ViewStub) findViewById(R.id.hwappbarpattern_cancel_icon_container)).inflate();
        leftIcon = inflateLeft.findViewById(R.id.hwappbarpattern_cancel_icon);
        leftIcon.setImageResource(R.drawable.hwappbarpattern_public_back);
        leftIcon.setVisibility(View.VISIBLE);
        leftIcon.setOnClickListener(this);
        leftIcon.setContentDescription(context.getString(R.string.CS_back));
    }

    @Override
    public void onClick(View view) {
        // Until a listener is set, clicks are silently ignored.
        if (clickListener == null) {
            return;
        }
        // Views are compared by identity with the stored icon references to decide which callback
        // to fire.
        if (view == leftIcon) {
            clickListener.onLeftIconClick();
        } else if (view == rightIcon) {
            clickListener.onRightIconClick();
        } else {
            Log.info(TAG, "unknown view");
        }
    }

    /**
     * setAppBarClickListener
     *
     * @param clickListener AppBarClickListener
     */
    public void setAppBarClickListener(AppBarClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * setTitle
     *
     * @param titleResId int
     */
    public void setTitle(int titleResId) {
        // Guards against being called before initViews has set titleView.
        if (titleView == null) {
            return;
        }
        titleView.setText(titleResId);
    }

    /**
     * 点击事件监听
     */
    abstract public static class AppBarClickListener {
        /**
         * AppBar 左按钮点击事件
         */
        public void onLeftIconClick() {}

        /**
         * AppBar 右按钮点击事件
         */
        public void onRightIconClick() {}
    }
}
