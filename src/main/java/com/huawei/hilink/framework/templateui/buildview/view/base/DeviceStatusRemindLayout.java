/*
 * Shows a one-line status banner whose background, icon, tint and trailing view are chosen from an
 * integer remindType, and reports taps to a RemindLayoutCallback. Child views are found in
 * onFinishInflate, which then applies the current type; before that, setters touching children do
 * nothing. Types 0 and 1 use the normal style, 2 the warning style and 3 to 5 the error style.
 * Type 1 adds a close icon and type 3 an arrow, and any other value hides the banner. Banner taps
 * pass the stored StatusParseResult to the callback, while the type-1 close icon hides the banner
 * and reports a dismissal.
 */
package com.huawei.hilink.framework.templateui.buildview.view.base;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.templateui.task.devicestatus.StatusParseResult;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtils;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtilsBase;

import unnamed.ColorResolver;
import androidx.annotation.Nullable;

/**
 * 设备状态通用布局，包含Warning、Error、Normal 三种状态
 *
 */
public class DeviceStatusRemindLayout extends LinearLayout implements View.OnClickListener {
    /**
     * 关闭图标尺寸
     */
    public static final int ICON_SIZE_DP = 20;

    /**
     * Size of the right arrow; the close icon instead uses a square of ICON_SIZE_DP.
     */
    public static final int ARROW_WIDTH_DP = 12;

    public static final int ARROW_HEIGHT_DP = 24;

    /**
     * Starts at -1, which falls to the default branch of applyRemindType, so the banner stays
     * hidden until a type is set.
     */
    public int remindType = -1;

    /**
     * Passed unchanged, possibly null, to onRemindLayoutClicked.
     */
    public StatusParseResult parseResult;

    public RemindLayoutCallback callback;

    public ImageView iconView;

    public TextView textView;

    public ImageView arrowView;

    public DeviceStatusRemindLayout(Context context) {
        super(context);
    }

    public DeviceStatusRemindLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DeviceStatusRemindLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DeviceStatusRemindLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        iconView = findViewById(R.id.iv_device_status_remind);
        textView = findViewById(R.id.tv_device_status_remind);
        arrowView = findViewById(R.id.iv_device_status_right);
        // Applies whatever type was set before inflation finished; with the default -1 the banner
        // starts hidden.
        applyRemindType();
    }

    /**
     * 设置警告图标颜色
     *
     * @param colorRes 警告图标颜色
     */
    public final void setIconTint(int colorRes) {
        if (iconView == null) {
            return;
        }
        // Takes a color resource id, not a color value; applyRemindType passes the same id for
        // icon and text.
        iconView.setImageTintList(ColorStateList.valueOf(getResources().getColor(colorRes)));
    }

    /**
     * 设置警告文字颜色
     *
     * @param textColor 警告文字颜色
     */
    public final void setTextColorRes(int textColor) {
        if (textView == null) {
            return;
        }
        textView.setTextColor(ColorResolver.getColor(getContext(), textColor));
    }

    /**
     * 设置警告图标
     *
     * @param iconRes 警告图标
     */
    private void setWarningImage(int iconRes) {
        if (iconView == null) {
            return;
        }
        iconView.setImageResource(iconRes);
    }

    /**
     * 应用设置警告样式
     */
    public final void applyRemindType() {
        // Set on every apply, so the whole banner is clickable even for types that never reach the
        // callback.
        setOnClickListener(this);
        // The trailing view is hidden first, so only types 1 and 3 end with it shown.
        hideArrow();
        int textColor;
        switch (remindType) {
            case 0:
                setBackgroundResource(R.drawable.shape_device_normal_remind_background);
                setWarningImage(R.drawable.ic_normal_remind);
                textColor = R.color.device_normal_remind_text_color;
                break;
            case 1:
                showCloseIcon();
                setBackgroundResource(R.drawable.shape_device_normal_remind_background);
                setWarningImage(R.drawable.ic_normal_remind);
                textColor = R.color.device_normal_remind_text_color;
                break;
            case 2:
                setBackgroundResource(R.drawable.shape_device_warning_remind_background);
                setWarningImage(R.drawable.ic_warning_remind);
                textColor = R.color.device_warning_remind_text_color;
                break;
            // Type 3 alone adds the arrow, then shares the error style with 4 and 5.
            case 3:
                showRightArrow();
                // fall through
            case 4:
                // fall through
            case 5:
                setBackgroundResource(R.drawable.shape_device_error_remind_background);
                setWarningImage(R.drawable.ic_error_remind);
                textColor = R.color.device_error_remind_text_color;
                break;
            default:
                // Returns before tinting, so any type outside 0..5 just hides the banner.
                setVisibility(GONE);
                return;
        }
        setIconTint(textColor);
        setTextColorRes(textColor);
        setVisibility(VISIBLE);
    }

    /**
     * 使Remind 左右边距相等
     *
     * @param startAndEndMargin 左右边距
     */
    public void setStartAndEndMargin(int startAndEndMargin) {
        final ViewGroup.LayoutParams params = getLayoutParams();
        // Does nothing when the params cannot hold margins, for example before the view has params
        // at all.
        if (!(params instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        final ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) params;
        marginLayoutParams.setMarginStart(startAndEndMargin);
        marginLayoutParams.setMarginEnd(startAndEndMargin);
    }

    /**
     * 显示Warning、Error、Normal 样式
     *
     * @param type DeviceStatusRemindType Warning、Error、Normal
     */
    public void setRemindType(int type) {
        // Setting the current type again does nothing, so re-styling with the same type needs
        // applyRemindType.
        if (remindType == type) {
            return;
        }
        remindType = type;
        applyRemindType();
    }

    /**
     * 设置文字
     *
     * @param text 文字
     */
    public void setRemindText(String text) {
        if (textView == null) {
            return;
        }
        // Null becomes an empty string.
        final String safeText = TextUtils.isEmpty(text) ? "" : text;
        textView.setText(safeText);
    }

    /**
     * 隐藏右箭头
     */
    public final void hideArrow() {
        if (arrowView == null) {
            return;
        }
        arrowView.setVisibility(GONE);
    }

    /**
     * 设置Remind解析结果值，点击时传递给回调
     *
     * @param result 解析值
     */
    public void setParseResult(StatusParseResult result) {
        parseResult = result;
    }

    /**
     * 显示箭头
     */
    public final void showRightArrow() {
        if (arrowView == null) {
            return;
        }
        final ViewGroup.LayoutParams layoutParams = arrowView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = DensityUtilsBase.dipToPx(ARROW_WIDTH_DP);
            layoutParams.height = DensityUtilsBase.dipToPx(ARROW_HEIGHT_DP);
        }
        arrowView.setImageResource(DensityUtils.isRtl() ? R.drawable.ic_right_arrow_rtl: R.drawable.ic_right_arrow);
        arrowView.setVisibility(VISIBLE);
        // A non-clickable arrow does not take the touch, so a tap on it reaches the banner's own
        // click handler; this also undoes the clickability that showCloseIcon set.
        arrowView.setClickable(false);
    }

    /**
     * 显示关闭Icon图标
     */
    public final void showCloseIcon() {
        if (arrowView == null) {
            return;
        }
        final ViewGroup.LayoutParams layoutParams = arrowView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = DensityUtilsBase.dipToPx(ICON_SIZE_DP);
            layoutParams.height = layoutParams.width;
        }
        arrowView.setImageResource(R.drawable.ic_remind_close);
        arrowView.setVisibility(VISIBLE);
        // The close icon gets its own clicks, which onClick recognises by comparing the view with
        // arrowView.
        arrowView.setOnClickListener(this);
    }

    /**
     * False for -1, 4 and 5, so those types never call onRemindLayoutClicked.
     */
    public final boolean isRemindActive() {
        return remindType != -1 && remindType != 5
            && remindType != 4;
    }

    /**
     * 修改布局右箭头是否隐藏
     *
     * @param isHide 是否隐藏
     */
    public void hideRightArrowView(boolean isHide) {
        // Type 1 shows the close icon in the same view, so toggling the arrow would replace it.
        if (remindType == 1) {
            return;
        }
        if (isHide) {
            hideArrow();
        } else {
            showRightArrow();
        }
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        // On a type-1 close tap, switching to -1 hides the banner and the callback then hears of
        // the dismissal; nothing reaches onRemindLayoutClicked.
        if (view == arrowView && remindType == 1) {
            // 可关闭的Remind布局，点击关闭后隐藏并通知回调
            setRemindType(-1);
            if (callback != null) {
                callback.onRemindLayoutDismiss();
            }
            return;
        }
        // Other taps, on the banner or on a non-clickable arrow, reach the callback only for types
        // 0 to 3.
        if (!isRemindActive() || callback == null) {
            return;
        }
        callback.onRemindLayoutClicked(parseResult);
    }

    /**
     * 设置布局监听
     *
     * @param callback 布局监听
     */
    public void setRemindLayoutCallback(RemindLayoutCallback callback) {
        this.callback = callback;
    }

    public interface RemindLayoutCallback {
        /**
         * Remind Layout模版被点击
         */
        void onRemindLayoutClicked(StatusParseResult result);

        /**
         * Remind Layout模版被隐藏
         */
        void onRemindLayoutDismiss();
    }
}
