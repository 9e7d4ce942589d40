/*
 * Provides the concrete dialog class and builder for a common dialog whose body holds a message,
 * an optional second message and an optional icon. The Builder feeds the base NORMAL_DEFAULT path:
 * initContentView inflates the body, bindContent fills it from the fields set through the chained
 * setters, and newDialog picks the theme. Most setters override the base ones only so that chains
 * keep returning this Builder. setTextPadding and setTextPaddingTop adjust the same text block on
 * a dialog that is already built.
 */
package com.huawei.hilink.framework.fa.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hilink.framework.fa.R;
import com.huawei.hilink.framework.fa.utils.FaUtils;
import com.huawei.hilink.framework.iotplatform.utils.DensityUtils;
import com.huawei.hilink.framework.iotplatform.utils.ObjectConvertUtils;

import androidx.annotation.NonNull;

/**
 * 通用弹框样式
 */
@SuppressWarnings("all")
public class CommCustomDialog extends BaseCustomDialog {
    public static final String COMM_TAG = CommCustomDialog.class.getSimpleName();

    public CommCustomDialog(@NonNull Context context) {
        super(context);
    }

    public CommCustomDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Delegates unchanged to the base getter.
     */
    @Override
    public TextView getOkButton() {
        return super.getOkButton();
    }

    /**
     * setTextPadding
     *
     * @param textPaddingTop top
     * @param textPaddingBottom bottom
     * @param textPaddingLeft left
     * @param textPaddingRight right
     */
    public void setTextPadding(int textPaddingTop, int textPaddingBottom, int textPaddingLeft, int textPaddingRight) {
        // Values are in dp, converted with the app context and set as margins, not padding, of the
        // text block. -1 leaves a side unchanged, so (12, -1, -1, -1) only sets the top margin to
        // 12 dp. Nothing happens when the view is missing or its params are not LinearLayout
        // params.
        LinearLayout linearLayout = findViewById(R.id.linearlayout_textinfo);
        if (linearLayout == null) {
            return;
        }

        // get layout params
        LinearLayout.LayoutParams layoutParams = null;
        if (linearLayout.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            layoutParams = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
        }
        if (layoutParams == null) {
            return;
        }

        // set layout param
        if (textPaddingTop != -1) {
            layoutParams.topMargin = DensityUtils.dipToPx(FaUtils.getAppContext(), textPaddingTop);
        }
        if (textPaddingBottom != -1) {
            layoutParams.bottomMargin = DensityUtils.dipToPx(FaUtils.getAppContext(), textPaddingBottom);
        }
        if (textPaddingLeft != -1) {
            layoutParams.leftMargin = DensityUtils.dipToPx(FaUtils.getAppContext(), textPaddingLeft);
        }
        if (textPaddingRight != -1) {
            layoutParams.rightMargin = DensityUtils.dipToPx(FaUtils.getAppContext(), textPaddingRight);
        }

        // update layout
        linearLayout.setLayoutParams(layoutParams);
        // Forces a redraw after the margin change; setLayoutParams has already requested a new
        // layout.
        linearLayout.invalidate();
    }

    /**
     * setTextPaddingTop
     *
     * @param textPaddingTop top
     */
    public void setTextPaddingTop(int textPaddingTop) {
        // Top margin only, and without the -1 check: every value, -1 included, is converted from
        // dp and applied.
        LinearLayout linearLayout = findViewById(R.id.linearlayout_textinfo);
        if (linearLayout == null) {
            return;
        }

        // get layout params
        LinearLayout.LayoutParams layoutParams = null;

        ViewGroup.LayoutParams textInfoLayoutParam = linearLayout.getLayoutParams();

        if (textInfoLayoutParam instanceof LinearLayout.LayoutParams) {
            layoutParams = (LinearLayout.LayoutParams) textInfoLayoutParam;
        }

        if (layoutParams == null) {
            return;
        }

        // set layout param
        layoutParams.topMargin = DensityUtils.dipToPx(FaUtils.getAppContext(), textPaddingTop);

        // update layout
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.invalidate();
    }

    /**
     * Adds message, icon and width options to the base Builder; create() goes through the base
     * NORMAL_DEFAULT path unless setStyle picks another style.
     */
    public static class Builder extends BaseCustomDialog.Builder {
        public String msgText;

        public String messageSecond;

        /**
         * Shadows the base context field; the constructor gives both the same value, and this
         * Builder's methods read this one.
         */
        public Context context;

        public int msgColor = -1;

        /**
         * Set by setMsgColor so that an explicit -1, which as an ARGB int is opaque white, is
         * still applied by applyMsgStyle.
         */
        private boolean isMsgColorSet;

        /**
         * Text size in px; -1 means unset.
         */
        public int msgSize = -1;

        public String msgFont;

        public View commContentView;

        /**
         * Gravity for both message lines.
         */
        public int textGravity = Gravity.START;

        /**
         * Drawable resource id; the icon is shown only for values above 0.
         */
        public int dialogIcon = -1;

        /**
         * 无title时弹框内容上边距
         */
        public int noTitlePaddingTop;

        /**
         * Width in px, applied directly to the first message's layout params; -1 keeps the
         * layout's width.
         */
        public int messageWidth = -1;

        public int messageSecondColor = -1;

        public Builder(@NonNull Context context) {
            super(context);
            this.context = context;
        }

        /**
         * Covariant override so chained calls keep returning this Builder; the other overriding
         * setters follow the same pattern.
         */
        @Override
        public Builder setStyle(Style style) {
            this.style = style;
            return this;
        }

        public Builder setMessageWidth(int width) {
            this.messageWidth = width;
            return this;
        }

        public Builder setMessage(String message) {
            super.setMessage(message);
            return this;
        }

        @Override
        public Builder setOkButtonClickListener(String text, OnButtonClickListener listener) {
            super.setOkButtonClickListener(text, listener);
            return this;
        }

        @Override
        public Builder setCancelButtonClickListener(String text, OnButtonClickListener listener) {
            super.setCancelButtonClickListener(text, listener);
            return this;
        }

        public Builder setOkButtonColor(int color) {
            super.setOkButtonColor(color);
            return this;
        }

        public Builder setCancelButtonColor(int color) {
            super.setCancelButtonColor(color);
            return this;
        }

        public Builder setMessageSecond(String messageSecond) {
            this.messageSecond = messageSecond;
            return this;
        }

        public Builder setMessageSecond(int resId) {
            messageSecond = context.getString(resId);
            return this;
        }

        public Builder setCancelable(boolean flag) {
            super.setCancelable(flag);
            return this;
        }

        public Builder setIsCancelButtonCenter(boolean isCancelButtonCenter) {
            super.setIsCancelButtonCenter(isCancelButtonCenter);
            return this;
        }

        public Builder setDialogIcon(int icon) {
            dialogIcon = icon;
            return this;
        }

        public Builder setTitle(String title) {
            super.setTitle(title);
            return this;
        }

        public Builder setTitlePaddingTop(float paddingTop) {
            super.setTitlePaddingTop(paddingTop);
            return this;
        }

        public Builder setTitleColor(int color) {
            super.setTitleColor(color);
            return this;
        }

        public Builder setTitleTypeface(Typeface typeface) {
            super.setTitleTypeface(typeface);
            return this;
        }

        /**
         * 设置 MsgColor
         *
         * @param color 颜色值
         * @return Builder
         */
        public Builder setMsgColor(int color) {
            msgColor = color;
            isMsgColorSet = true;
            return this;
        }

        /**
         * setMsgSize()
         *
         * @param size 文字大小
         * @return Builder
         */
        public Builder setMsgSize(int size) {
            // Takes a dimension resource id and stores its pixel offset, which applyMsgStyle
            // applies in px units.
            msgSize = context.getResources().getDimensionPixelOffset(size);
            return this;
        }

        /**
         * Takes a string resource id whose value becomes a font family name for Typeface.create.
         */
        public Builder setMsgFont(int font) {
            Resources r = context.getResources();
            this.msgFont = r.getString(font);
            return this;
        }

        /**
         * setNoTitlePaddingTop
         *
         * @param paddingTop 距离顶部距离
         * @return 自身
         */
        public Builder setNoTitlePaddingTop(int paddingTop) {
            noTitlePaddingTop = paddingTop;
            return this;
        }

        /**
         * setTextGravity
         *
         * @param textGravity textGravity
         * @return builder
         */
        public Builder setTextGravity(int textGravity) {
            this.textGravity = textGravity;
            return this;
        }

        @Override
        public Builder setButtonTextLength(int buttonTextLength) {
            super.setButtonTextLength(buttonTextLength);
            return this;
        }

        /**
         * setMsg
         *
         * @param msg msg
         * @return builder
         */
        public Builder setMsg(String msg) {
            this.msgText = msg;
            return this;
        }

        public Builder setMsg(int id) {
            msgText = context.getString(id);
            return this;
        }

        @Override
        public Builder setTitle(int id) {
            super.setTitle(id);
            return this;
        }

        public Builder setCancelButtonClickListener(int id, OnButtonClickListener cancelButtonClickListener) {
            super.setCancelButtonClickListener(id, cancelButtonClickListener);
            return this;
        }

        public Builder setOkButtonClickListener(int id, OnButtonClickListener okButtonClickListener) {
            super.setOkButtonClickListener(id, okButtonClickListener);
            return this;
        }

        @Override
        public CommCustomDialog create() {
            // The cast holds because this Builder's newDialog returns a CommCustomDialog.
            return (CommCustomDialog) super.create();
        }

        @Override
        public BaseCustomDialog newCustomDialog() {
            // Uses R.style.Original_CustomDialog; create() takes its instance from newDialog, not
            // from this method.
            return new CommCustomDialog(context, R.style.Original_CustomDialog);
        }

        public final void applyMsgStyle(TextView tx) {
            // Colour applies when set through setMsgColor or when it is not -1; size and font
            // apply only when set.
            if (isMsgColorSet || msgColor != -1) {
                tx.setTextColor(msgColor);
            }
            if (msgSize != -1) {
                tx.setTextSize(TypedValue.COMPLEX_UNIT_PX, msgSize);
            }
            if (!TextUtils.isEmpty(msgFont)) {
                Typeface typeface = Typeface.create(msgFont, Typeface.NORMAL);
                tx.setTypeface(typeface);
            }
        }

        @Override
        public View initContentView() {
            // Called by the base createDefaultView, which keeps the returned view as contentView
            // and adds it to the dialog container.
            commContentView = View.inflate(context, R.layout.common_custom_dialog_content, null);
            bindContent(commContentView);
            return commContentView;
        }

        /**
         * An empty msgText hides the first line, and the second line is made visible only when
         * messageSecond is set. The no-title top margin is converted from dp, but messageWidth is
         * used as px. Each layout change is skipped when the params don't have the expected
         * LinearLayout type.
         */
        public final void bindContent(View commContentView) {
            TextView textView = commContentView.findViewById(R.id.comm_custom_dialog_content_text);
            TextView textViewSecond = commContentView.findViewById(R.id.comm_custom_dialog_content_text_second);
            ImageView imageView = commContentView.findViewById(R.id.dialog_title_icon);
            if (!TextUtils.isEmpty(msgText)) {
                textView.setText(msgText);
                textView.setGravity(textGravity);
                applyMsgStyle(textView);
            } else {
                textView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(messageSecond)) {
                textViewSecond.setText(messageSecond);
                textViewSecond.setGravity(textGravity);
                textViewSecond.setVisibility(View.VISIBLE);
                applyMessageSecondStyle(textViewSecond);
            }
            if (dialogIcon > 0) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(dialogIcon);
            }
            if (noTitlePaddingTop > 0) {
                LinearLayout linearLayout = commContentView.findViewById(R.id.linearlayout_textinfo);
                LinearLayout.LayoutParams layoutParams = ObjectConvertUtils.convertToGenerics(
                        linearLayout.getLayoutParams(), LinearLayout.LayoutParams.class);
                if (layoutParams != null) {
                    layoutParams.topMargin = DensityUtils.dipToPx(context, noTitlePaddingTop);
                    linearLayout.setLayoutParams(layoutParams);
                }
            }
            if (messageWidth != -1) {
                ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
                if (layoutParams instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams l = (LinearLayout.LayoutParams) layoutParams;
                    l.width = messageWidth;
                    textView.setLayoutParams(l);
                }
            }
        }

        @Override
        public CommCustomDialog newDialog() {
            // Looks up a theme by its qualified resource name; getIdentifier returns 0 when no
            // such resource exists, and the id is passed on unchecked.
            int themeResId = context.getResources().getIdentifier("androidhwext:style/Theme.Emui.Dialog.Alert", null, null);
            return new CommCustomDialog(context, themeResId);
        }

        public final void applyMessageSecondStyle(TextView textViewSecond) {
            // -1 keeps the layout's colour for the second line.
            if (messageSecondColor != -1) {
                textViewSecond.setTextColor(messageSecondColor);
            }
        }
    }
}
