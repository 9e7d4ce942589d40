/*
 * Inflates one layout holding a text block (three TextViews) and an icon block (an image and two
 * captions), and shows one block at a time according to the subtype string. Callers first store
 * configuration through setters: subtype, text and item gravities, height type, auto-size flag and
 * icon size. The content setters setTextLayout(String...) and setIcon then read that stored
 * configuration to size the first text, align the text block and place each block inside its
 * parent. Configuration changed after content is set only takes effect on the next content call.
 * Empty color strings fall back to color resources resolved through ColorResolver.
 */
package com.huawei.hilink.framework.template.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hilink.framework.fa.R;
import com.huawei.hilink.framework.iotplatform.utils.DensityUtils;
import com.huawei.hilink.framework.template.utils.TemplateUtils;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import unnamed.ColorResolver;

/**
 * 模板的图文展示view
 *
 */
@SuppressLint("NewApi")
public class DisplayItemView extends LinearLayout {
    public static final String TAG = "DisplayItemView";

    /**
     * Lower bound passed to uniform auto-sizing of the up-left text; the upper bound is 18 or 16
     * depending on the height type.
     */
    public static final int MIN_AUTO_TEXT_SIZE = 14;

    public static final int AUTO_TEXT_SIZE_STEP = 2;

    public Context context;
    public View rootView;
    public LinearLayout textLayout;
    public TextView upLeftText;
    public TextView upRightText;
    public TextView downText;
    public LinearLayout iconLayout;
    public ImageView iconImage;
    public TextView iconLeftText;
    public TextView iconDownText;
    /**
     * Read by applyTextLayoutSize, so it must be set before setTextLayout(String...) to affect
     * sizing.
     */
    public boolean isUpLeftAutoSize = false;
    /**
     * Chooses the visible block and which icon caption setIconText and setIconTextColor write to;
     * it is null until setSubType is called.
     */
    public String subType;
    public String textGravity;
    public String itemGravity;
    public String itemLayoutGravity;
    /**
     * Only the value "low" changes behaviour, selecting the smaller up-left text size path; null
     * or any other value uses the larger path.
     */
    public String heightType;
    /**
     * Width and height in dp, converted to pixels in applyIconSize; a value of zero or less leaves
     * the image at its layout size.
     */
    public int iconWidth;
    public int iconHeight;

    public void setIsUpLeftAutoSize(boolean isAutoSize) {
        isUpLeftAutoSize = isAutoSize;
    }

    public DisplayItemView(Context context) {
        this(context, null);
    }

    public DisplayItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DisplayItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Inflation happens here so every view field is non-null before any setter runs.
        initViews();
    }

    /**
     * TextUtils.equals accepts null, so a null subtype falls through to the warning and leaves all
     * visibilities unchanged. The three icon subtypes only hide captions and never set one back to
     * VISIBLE.
     */
    public void setSubType(String subType) {
        this.subType = subType;

        if (TextUtils.equals(this.subType, "text")) {
            textLayout.setVisibility(VISIBLE);
            iconLayout.setVisibility(GONE);
        } else if (TextUtils.equals(this.subType, "icon")) {
            textLayout.setVisibility(GONE);
            iconLayout.setVisibility(VISIBLE);
            iconLeftText.setVisibility(GONE);
            iconDownText.setVisibility(GONE);
        } else if (TextUtils.equals(this.subType, "iconTextVertical")) {
            textLayout.setVisibility(GONE);
            iconLayout.setVisibility(VISIBLE);
            iconLeftText.setVisibility(GONE);
        } else if (TextUtils.equals(this.subType, "iconTextHorizontal")) {
            textLayout.setVisibility(GONE);
            iconLayout.setVisibility(VISIBLE);
            iconDownText.setVisibility(GONE);
        } else {
            Log.warn(TAG, "setSubType() unknown subType");
        }
    }

    public void setTextGravity(String gravity) {
        this.textGravity = gravity;
    }

    public void setItemLayoutGravity(String itemLayoutGravity) {
        this.itemLayoutGravity = itemLayoutGravity;
    }

    public void setItemGravity(String itemGravity) {
        this.itemGravity = itemGravity;
    }

    public void setHeightType(String heightType) {
        this.heightType = heightType;
    }

    /**
     * An empty or null value hides its TextView, so the block collapses to the texts given.
     * Visibility is set before sizing because applyTextLayoutSize, on the low-height path, checks
     * whether the down text is visible.
     */
    public void setTextLayout(String mUpLeftTextValue, String mUpRightTextValue, String mDownTextValue) {
        if (TextUtils.isEmpty(mUpLeftTextValue)) {
            upLeftText.setVisibility(GONE);
        } else {
            upLeftText.setVisibility(VISIBLE);
            upLeftText.setText(mUpLeftTextValue);
        }
        if (TextUtils.isEmpty(mUpRightTextValue)) {
            upRightText.setVisibility(GONE);
        } else {
            upRightText.setVisibility(VISIBLE);
            upRightText.setText(mUpRightTextValue);
        }
        if (TextUtils.isEmpty(mDownTextValue)) {
            downText.setVisibility(GONE);
        } else {
            downText.setVisibility(VISIBLE);
            downText.setText(mDownTextValue);
        }

        applyTextLayoutSize();
        applyItemGravity();
        setItemLayoutGravityParams(textLayout);
    }

    /**
     * Sets text from resources only; visibility, size and gravity are left as they are.
     */
    public void setTextLayout(int upLeftTextResId, int upRightTextResId, int downTextResId) {
        upLeftText.setText(upLeftTextResId);
        upRightText.setText(upRightTextResId);
        downText.setText(downTextResId);
    }

    public void setIconHeight(int iconHeight) {
        this.iconHeight = iconHeight;
    }

    /**
     * Writes to whichever caption the current subtype shows; for "text", "icon" or a null subtype
     * nothing is written and a warning is logged.
     */
    public void setIconText(int resId) {
        if (TextUtils.equals(subType, "iconTextVertical")) {
            iconDownText.setText(resId);
        } else if (TextUtils.equals(subType, "iconTextHorizontal")) {
            iconLeftText.setText(resId);
        } else {
            Log.warn(TAG, "setIconText unknown subType");
        }
    }

    public void setIconText(String iconText) {
        if (TextUtils.equals(subType, "iconTextVertical")) {
            iconDownText.setText(iconText);
        } else if (TextUtils.equals(subType, "iconTextHorizontal")) {
            iconLeftText.setText(iconText);
        } else {
            Log.warn(TAG, "setIconText unknown subType");
        }
    }

    /**
     * Each icon subtype has its own default color when the string is empty. A malformed non-empty
     * string makes Color.parseColor throw IllegalArgumentException.
     */
    public void setIconTextColor(String iconTextColor) {
        if (TextUtils.equals(subType, "iconTextVertical")) {
            if (!TextUtils.isEmpty(iconTextColor)) {
                iconDownText.setTextColor(Color.parseColor(iconTextColor));
            } else {
                iconDownText.setTextColor(ColorResolver.getColor(context, R.color.common_black));
            }
        } else if (TextUtils.equals(subType, "iconTextHorizontal")) {
            if (!TextUtils.isEmpty(iconTextColor)) {
                iconLeftText.setTextColor(Color.parseColor(iconTextColor));
            } else {
                iconLeftText.setTextColor(ColorResolver.getColor(context, R.color.speaker_text_color_primary));
            }
        } else {
            Log.warn(TAG, "setIconTextColor unknown subType");
        }
    }

    public void setIcon(String iconUrl, String backupIconUrl, boolean isUseLoadBase64) {
        // Both URLs must be non-empty; otherwise nothing is loaded and the icon block's placement
        // and size are left untouched.
        if (TextUtils.isEmpty(iconUrl) || TextUtils.isEmpty(backupIconUrl)) {
            Log.warn(TAG, "setIcon TextUtils.isEmpty(url)");
            return;
        }
        TemplateUtils.loadImage(iconImage, iconUrl, backupIconUrl, isUseLoadBase64);

        // Placement and size come from itemLayoutGravity, iconWidth and iconHeight stored earlier,
        // so those setters must run before this call.
        setItemLayoutGravityParams(iconLayout);
        applyIconSize();
    }

    public void setIconWidth(int iconWidth) {
        this.iconWidth = iconWidth;
    }

    /**
     * Empty strings select default color resources. A malformed non-empty string makes
     * Color.parseColor throw IllegalArgumentException.
     */
    public void setTextLayoutColor(String mUpLeftTextColor, String mUpRightTextColor, String mDownTextColor) {
        if (!TextUtils.isEmpty(mUpLeftTextColor)) {
            upLeftText.setTextColor(Color.parseColor(mUpLeftTextColor));
        } else {
            upLeftText.setTextColor(ColorResolver.getColor(context, R.color.speaker_text_color_primary));
        }
        if (!TextUtils.isEmpty(mUpRightTextColor)) {
            upRightText.setTextColor(Color.parseColor(mUpRightTextColor));
        } else {
            upRightText.setTextColor(ColorResolver.getColor(context, R.color.common_hint_black));
        }
        if (!TextUtils.isEmpty(mDownTextColor)) {
            downText.setTextColor(Color.parseColor(mDownTextColor));
        } else {
            downText.setTextColor(ColorResolver.getColor(context, R.color.common_hint_black));
        }
    }

    /**
     * Sets the block's layout gravity inside this LinearLayout: "start" maps to START, "end" to
     * END, and null or anything else to CENTER. The change is applied only when the block's params
     * are LinearLayout.LayoutParams.
     */
    private void setItemLayoutGravityParams(LinearLayout linearLayout) {
        int gravity;
        if (TextUtils.equals(itemLayoutGravity, "start")) {
            gravity = Gravity.START;
        } else if (TextUtils.equals(itemLayoutGravity, "end")) {
            gravity = Gravity.END;
        } else {
            gravity = Gravity.CENTER;
        }
        ViewGroup.LayoutParams layoutParams = linearLayout.getLayoutParams();
        if (layoutParams instanceof LayoutParams) {
            LayoutParams params = (LayoutParams) layoutParams;
            params.gravity = gravity;
            linearLayout.setLayoutParams(params);
        }
    }

    public final void initViews() {
        // With this view passed as root, the layout is attached to it and inflate returns the
        // root, so rootView is this view.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_display_item, this);

        textLayout = rootView.findViewById(R.id.display_item_text_ll);
        upLeftText = rootView.findViewById(R.id.display_item_up_left_text_tv);
        upRightText = rootView.findViewById(R.id.display_item_up_right_text_tv);
        downText = rootView.findViewById(R.id.display_item_down_text_tv);
        iconLayout = rootView.findViewById(R.id.display_item_icon_ll);
        iconImage = rootView.findViewById(R.id.display_item_icon_iv);
        iconLeftText = rootView.findViewById(R.id.display_item_icon_left_text_tv);
        iconDownText = rootView.findViewById(R.id.display_item_icon_down_text_tv);
    }

    /**
     * With textGravity "center" or "centerDivider", the up-left text is fixed at 24 with
     * auto-sizing off, whatever the height type. Otherwise the height type picks the size. For
     * example, with heightType "low", itemLayoutGravity "center" and a visible down text, the size
     * is 24; if the down text is gone, the size is 16.
     */
    public final void applyTextLayoutSize() {
        if (!isUpLeftAutoSize) {
            // Turning auto-sizing off first makes the fixed sizes set below stick when the
            // auto-size flag is false.
            upLeftText.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_NONE);
        }
        if (!TextUtils.equals(heightType, "low")) {
            if (TextUtils.equals(textGravity, "center")
                    || TextUtils.equals(textGravity, "centerDivider")) {
                upLeftText.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_NONE);
                upLeftText.setTextSize(24.0f);
            } else {
                applyUpLeftTextSize();
            }
        } else {
            if (TextUtils.equals(textGravity, "center")
                    || TextUtils.equals(textGravity, "centerDivider")) {
                upLeftText.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_NONE);
                upLeftText.setTextSize(24.0f);
            } else {
                applyUpLeftTextSizeSmall();
            }
        }
    }

    /**
     * A centered item gets 24. Otherwise the size is 18, and with the flag on, auto-sizing may
     * shrink the text to fit.
     */
    public final void applyUpLeftTextSize() {
        if (TextUtils.equals(itemLayoutGravity, "center")) {
            upLeftText.setTextSize(24.0f);
        } else {
            upLeftText.setTextSize(18.0f);
            if (!isUpLeftAutoSize) {
                return;
            }
            // The fourth argument of this API is the size unit, and the value 2 equals
            // TypedValue.COMPLEX_UNIT_SP, so the range is 14 to 18 sp. The step is also 2 sp.
            upLeftText.setAutoSizeTextTypeUniformWithConfiguration(MIN_AUTO_TEXT_SIZE, 18, AUTO_TEXT_SIZE_STEP,
                    AUTO_TEXT_SIZE_STEP);
        }
    }

    /**
     * Returns 24 only when the item is centered and a down text is shown beneath; every other case
     * uses 16, plus the 14 to 16 sp auto-size range when the flag is on.
     */
    public final void applyUpLeftTextSizeSmall() {
        if (TextUtils.equals(itemLayoutGravity, "center")
                && downText.getVisibility() == VISIBLE) {
            upLeftText.setTextSize(24.0f);
        } else {
            upLeftText.setTextSize(16.0f);
            if (!isUpLeftAutoSize) {
                return;
            }
            upLeftText.setAutoSizeTextTypeUniformWithConfiguration(MIN_AUTO_TEXT_SIZE, 16, AUTO_TEXT_SIZE_STEP,
                    AUTO_TEXT_SIZE_STEP);
        }
    }

    /**
     * Aligns the texts inside the text block; a null or unknown itemGravity centers them.
     */
    public final void applyItemGravity() {
        int gravity;
        if (TextUtils.equals(itemGravity, "start")) {
            gravity = Gravity.START;
        } else if (TextUtils.equals(itemGravity, "end")) {
            gravity = Gravity.END;
        } else {
            gravity = Gravity.CENTER;
        }
        textLayout.setGravity(gravity);
    }

    public final void applyIconSize() {
        // Both dimensions must be positive; setting only one leaves the image at its layout size.
        if (iconWidth <= 0 || iconHeight <= 0) {
            return;
        }
        Log.info(true, TAG, "setIconSize iconWidth = ", iconWidth, " iconHeight = ", iconHeight);
        ViewGroup.LayoutParams params = iconImage.getLayoutParams();
        params.width = DensityUtils.dipToPx(iconWidth);
        params.height = DensityUtils.dipToPx(iconHeight);
        iconImage.setLayoutParams(params);
    }
}
