/*
 * Builds AlertDialog-based dialogs from a Builder that subclasses complete, using one of two
 * layouts chosen by Style. create() gets the instance from newDialog(). NORMAL_TITLE then builds a
 * title and message view through inflateTitleLayout, findMessageView and bindButtonListeners.
 * NORMAL_DEFAULT instead wraps the subclass's initContentView() result in a frame and wires the
 * buttons through setupButtons. The Builder's fields are read while building and again later
 * inside click listeners, which pass the Builder's dialog field to callbacks. show() and dismiss()
 * log window errors instead of throwing them.
 */
package com.huawei.hilink.framework.fa.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hilink.framework.fa.R;
import com.huawei.hilink.framework.iotplatform.utils.DensityUtils;
import com.huawei.hilink.framework.iotplatform.utils.FontScaleUtils;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import androidx.annotation.NonNull;

/**
 * 自定义Dialog基类
 */
public class BaseCustomDialog extends AlertDialog {
    public static final String TAG = BaseCustomDialog.class.getSimpleName();

    /**
     * Positive button; the Builder assigns it in bindButtonListeners or createDefaultView, and
     * setupButtons reads it afterwards.
     */
    public TextView okButton;

    /**
     * Assigned by bindButtonListeners on the NORMAL_TITLE path; the NORMAL_DEFAULT path hands its
     * cancel button to setupButtons as a parameter instead of storing it here.
     */
    public TextView cancelButton;

    /**
     * 不用指定margin参数时，设置该值
     */
    public static final int INVALID_MARGIN = -1;

    public static final int MARGIN_DP = 5;

    public static final int PADDING_DP = 4;

    public BaseCustomDialog(@NonNull Context context) {
        super(context);
    }

    public BaseCustomDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Catches IllegalArgumentException and BadTokenException, which the window manager throws when
     * the host window is already gone, and only logs them, so dismiss() never passes these two to
     * the caller.
     */
    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (IllegalArgumentException illegalArgumentException) {
            Log.error(true, TAG, "IllegalArgumentException");
        } catch (WindowManager.BadTokenException btExp) {
            Log.error(true, TAG, "BadTokenException");
        }
    }

    /**
     * 取消按钮
     *
     * @return 返回取消按钮
     */
    public TextView getCancelButton() {
        return cancelButton;
    }

    /**
     * 确定按钮
     *
     * @return 返回确定按钮
     */
    public TextView getOkButton() {
        return okButton;
    }

    /**
     * Same guard as dismiss(): a failed show is logged and the dialog stays hidden.
     */
    @Override
    public void show() {
        try {
            super.show();
        } catch (IllegalArgumentException illegalArgumentException) {
            Log.error(true, TAG, "Illegal Argument Exception");
        } catch (WindowManager.BadTokenException btExp) {
            Log.error(true, TAG, "Bad Token Exception");
        }
    }

    /**
     * Shared by both buttons: gets the Builder's dialog, the clicked button and the Builder's
     * dialogTag, so one listener can tell dialogs apart by tag.
     */
    public interface OnButtonClickListener {
        void buttonClick(Dialog dialog, View view, String tag);
    }

    /**
     * Picks the path in Builder.create(): NORMAL_DEFAULT wraps a subclass content view in
     * base_custom_dialog, NORMAL_TITLE uses a title plus scrollable message layout.
     */
    public enum Style {
        NORMAL_DEFAULT, NORMAL_TITLE
    }

    /**
     * Collects options through chained setters and turns them into a dialog in create();
     * subclasses supply the instance (newDialog) and the body (initContentView). A builder holds
     * one dialog field, so each create() call replaces the dialog its listeners refer to.
     */
    public abstract static class Builder {
        public Context context;

        public BaseCustomDialog.Style style;

        public String dialogTag;

        public String title;

        public String message;

        /**
         * Vertical title padding in dp; the default -1 equals NO_VALUE, which createDefaultView
         * treats as keeping the layout's padding.
         */
        public float titlePaddingTop = -1;

        public OnButtonClickListener okListener;

        public OnButtonClickListener cancelListener;

        /**
         * Content height limit in px for adjustHeight; zero or below disables capping, and
         * adjustHeight may lower it to fit the screen.
         */
        public int maxHeight = -1;

        /**
         * -1 keeps the layout's colour; okButtonColor and cancelButtonColor use the same sentinel.
         */
        public int titleColor = -1;

        public Typeface titleTypeface = null;

        /**
         * ok按钮颜色
         */
        public int okButtonColor = -1;

        /**
         * 按钮距离顶部边距
         */
        public int buttonMarginTop = 0;

        /**
         * 取消按钮颜色
         */
        public int cancelButtonColor = -1;
        /**
         * Character count that compareLength turns into an estimated width; 0 by default.
         */
        public int buttonTextLength;

        public String okText;

        public String cancelText;

        public View contentView;

        /**
         * Applied to both back-key cancel and touch-outside cancel.
         */
        public boolean cancelable = true;

        /**
         * When true, resetCancelButtonMargins clears the cancel button's start and end margins.
         */
        public boolean cancelButtonCenter = false;

        public static final int TITLE_MARGIN_DP = 8;

        public static final int CONTENT_PADDING_DP = 32;

        public static final int MESSAGE_MAX_LINES = 12;

        /**
         * 8 dp; TITLE_PADDING_DP is then 24 dp.
         */
        public static final int SMALL_PADDING_DP = PADDING_DP * 2;

        public static final int TITLE_PADDING_DP = SMALL_PADDING_DP * 3;

        public static final int BUTTON_PADDING_DP = 16;

        public static final int BUTTON_MARGIN_DP = BUTTON_PADDING_DP;

        public static final int NO_MARGIN = 0;

        public static final float NO_VALUE = -1f;

        /**
         * titlePaddingTop is compared with NO_VALUE within this tolerance rather than with ==.
         */
        public static final float FLOAT_EPSILON = 1e-6f;

        /**
         * Dialog returned by create(); listeners read this field at click time and pass it to the
         * callbacks.
         */
        public BaseCustomDialog dialog;

        public Window window;

        public Builder(@NonNull Context c) {
            context = c;
            style = Style.NORMAL_DEFAULT;
        }

        public static OnButtonClickListener getCancelListener(BaseCustomDialog.Builder builder) {
            return builder.cancelListener;
        }

        public Builder setStyle(BaseCustomDialog.Style style) {
            this.style = style;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setOkButtonClickListener(String text, OnButtonClickListener listener) {
            this.okText = text;
            this.okListener = listener;
            return this;
        }

        public Builder setCancelButtonClickListener(String text, OnButtonClickListener listener) {
            this.cancelText = text;
            this.cancelListener = listener;
            return this;
        }

        public Builder setOkButtonColor(int color) {
            this.okButtonColor = color;
            return this;
        }

        public Builder setCancelButtonColor(int color) {
            this.cancelButtonColor = color;
            return this;
        }

        public Builder setCancelable(boolean isCancelable) {
            this.cancelable = isCancelable;
            return this;
        }

        public Builder setIsCancelButtonCenter(boolean isCancelButtonCenter) {
            this.cancelButtonCenter = isCancelButtonCenter;
            return this;
        }

        public Builder setButtonTextLength(int buttonTextLength) {
            this.buttonTextLength = buttonTextLength;
            return this;
        }

        /**
         * Stores the px value that applyBottomMargin sets as the content view's bottom margin; it
         * returns void, so unlike the other setters it cannot be chained.
         */
        public void setButtonMarginTop(int buttonMarginTop) {
            this.buttonMarginTop = buttonMarginTop;
        }

        public Builder setTitleTypeface(Typeface titleTypeface) {
            this.titleTypeface = titleTypeface;
            return this;
        }

        public Builder setTitleColor(int titleColor) {
            this.titleColor = titleColor;
            return this;
        }

        public Builder setTitlePaddingTop(float value) {
            this.titlePaddingTop = value;
            return this;
        }

        public Builder setTitle(int resId) {
            title = context.getString(resId);
            return this;
        }

        public Builder setOkButtonClickListener(int resId, OnButtonClickListener listener) {
            okText = context.getString(resId);
            this.okListener = listener;
            return this;
        }

        public Builder setCancelButtonClickListener(int resId, OnButtonClickListener listener) {
            cancelText = context.getString(resId);
            this.cancelListener = listener;
            return this;
        }

        public int getButtonTextLength() {
            return buttonTextLength;
        }

        /**
         * create() takes the dialog instance from here in both styles.
         */
        public abstract BaseCustomDialog newDialog();

        /**
         * NORMAL_DEFAULT path. A button without a listener is hidden, and the divider is hidden
         * when either button is, so it shows only between two visible buttons. Text and colour
         * overrides apply only when non-empty and not -1. The final setCanceledOnTouchOutside
         * overrides the false set inside attachViewToDialog, so it must stay after that call.
         */
        public final void setupButtons(final View view, final Button button, final View divider,
                                  final BaseCustomDialog dialog) {
            boolean okHidden = false;
            boolean cancelHidden = false;
            if (okListener != null) {
                dialog.okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the builder's dialog field, not the parameter; create() makes
                        // both the same instance.
                        okListener.buttonClick(BaseCustomDialog.Builder.this.dialog, dialog.okButton, dialogTag);
                    }
                });

                if (!TextUtils.isEmpty(okText)) {
                    dialog.okButton.setText(okText);
                }
                if (okButtonColor != -1) {
                    dialog.okButton.setTextColor(okButtonColor);
                }
            } else {
                okHidden = true;
                dialog.okButton.setVisibility(View.GONE);
            }

            if (cancelListener != null) {
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelListener.buttonClick(BaseCustomDialog.Builder.this.dialog, button, dialogTag);
                    }
                });

                if (!TextUtils.isEmpty(cancelText)) {
                    button.setText(cancelText);
                }
                if (cancelButtonColor != -1) {
                    button.setTextColor(cancelButtonColor);
                }
                // Runs only for a visible cancel button and changes nothing unless
                // cancelButtonCenter is set.
                resetCancelButtonMargins(button);
            } else {
                cancelHidden = true;
                button.setVisibility(View.GONE);
            }

            if (okHidden || cancelHidden) {
                divider.setVisibility(View.GONE);
            }

            attachViewToDialog(this.dialog, view, contentView);
            this.dialog.setCancelable(cancelable);
            this.dialog.setCanceledOnTouchOutside(cancelable);
        }

        /**
         * NORMAL_TITLE path: fills title and message, wires the buttons, and limits the message to
         * 12 visible lines, scrolling inside the TextView beyond that.
         */
        public final void setupMessage(final View view, final BaseCustomDialog dialog) {
            TextView message = findMessageView(view);
            bindButtonListeners(view, dialog);
            message.setMaxLines(MESSAGE_MAX_LINES);
            message.setMovementMethod(ScrollingMovementMethod.getInstance());
            message.setText(this.message);
        }

        /**
         * Looks up both buttons and stores them on the dialog. Unlike setupButtons it hides no
         * button; each listener checks for null at click time, so a button without a listener does
         * nothing when tapped, and a listener set later still takes effect.
         */
        public final void bindButtonListeners(View view, BaseCustomDialog dialog) {
            dialog.okButton = view.findViewById(R.id.positive_btn);
            dialog.cancelButton = view.findViewById(R.id.negative_btn);
            setButtonTexts(dialog.okButton, dialog.cancelButton);

            dialog.okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (okListener != null) {
                        okListener.buttonClick(BaseCustomDialog.Builder.this.dialog, dialog.okButton, dialogTag);
                    }
                }
            });
            dialog.cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cancelListener != null) {
                        cancelListener.buttonClick(BaseCustomDialog.Builder.this.dialog, dialog.cancelButton,
                                dialogTag);
                    }
                }
            });
        }

        /**
         * With no title the title view is hidden and the message keeps 8 dp padding at top and
         * bottom. With a title the message padding is cleared so the spacing comes from the title.
         * A layout without a title view keeps the 8 dp padding.
         */
        public final TextView findMessageView(View view) {
            TextView message = view.findViewById(R.id.dialog_message);
            setMessagePadding(message);
            TextView titleView = view.findViewById(R.id.dialog_title);
            if (titleView != null) {
                if (TextUtils.isEmpty(title)) {
                    titleView.setVisibility(View.GONE);
                    setMessagePadding(message);
                } else {
                    titleView.setVisibility(View.VISIBLE);
                    titleView.setText(title);
                    message.setPadding(0, 0, 0, 0);
                }
            }
            return message;
        }

        public final void setMessagePadding(TextView messageView) {
            int messagePadding = DensityUtils.dipToPx(context, TITLE_MARGIN_DP);
            messageView.setPadding(0, messagePadding, 0, messagePadding);
        }

        /**
         * buttonMarginTop is set as the bottom margin of view, and only when view sits in a
         * FrameLayout; 0 leaves the margins as they are.
         */
        public final void applyBottomMargin(View view) {
            if (buttonMarginTop == NO_MARGIN) {
                return;
            }
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) layoutParams;
                lp.setMargins(lp.leftMargin, lp.topMargin, lp.rightMargin, buttonMarginTop);
                view.setLayoutParams(lp);
            }
        }

        /**
         * Lets FontScaleUtils rearrange the buttons for large font scales; layoutNoTitleButtons
         * does the same with no container.
         */
        public final void layoutBottomButtons(View layout) {
            ViewGroup rl = layout.findViewById(R.id.bottom_button);
            View cancelBt = layout.findViewById(R.id.negative_btn);
            View okBt = layout.findViewById(R.id.positive_btn);
            FontScaleUtils.updateBottomButtonForLargeFont(context, rl, cancelBt, okBt);
        }

        public final void layoutNoTitleButtons(View layout) {
            View cancelBt = layout.findViewById(R.id.negative_btn);
            View okBt = layout.findViewById(R.id.positive_btn);
            FontScaleUtils.updateBottomButtonForLargeFont(context, null, cancelBt, okBt);
        }

        /**
         * Zeroes the start and end margins so the button can sit centred; skipped for a null
         * button or when cancelButtonCenter is false.
         */
        public final void resetCancelButtonMargins(Button btnCancel) {
            if (btnCancel == null || !cancelButtonCenter) {
                return;
            }
            ViewGroup.LayoutParams layoutParams = btnCancel.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) layoutParams;
                Log.info(true, getTag(), "cancel button reset params");
                margin.setMarginStart(0);
                margin.setMarginEnd(0);
                btnCancel.setLayoutParams(margin);
            }
        }

        /**
         * Treats the screen width as dp, subtracts 40 and halves it, and estimates the button text
         * at 16 dp per character. With a width of 360 the limit is 160 dp; a length of 10 gives
         * 160 dp, so it returns true and the long-button layout is used, while a length of 9 gives
         * 144 dp and false.
         */
        public boolean compareLength() {
            int screenWidth = DensityUtils.getScreenWidth(context);
            int realMessageWidth = DensityUtils.dipToPx(context, screenWidth - 40) / 2;
            final int perWordWidth = 16;
            int contentWidth = DensityUtils.dipToPx(context, perWordWidth * getButtonTextLength());
            return contentWidth >= realMessageWidth;
        }

        public final void setButtonTexts(@NonNull TextView ok, @NonNull TextView cancel) {
            if (!TextUtils.isEmpty(this.okText)) {
                ok.setText(this.okText);
            }
            if (!TextUtils.isEmpty(this.cancelText)) {
                cancel.setText(this.cancelText);
            }
        }

        /**
         * createNormalTitleView checks this before touching resources and returns an empty
         * container when it is true.
         */
        public final boolean isContextInvalid() {
            return (context == null || context.getResources() == null);
        }

        /**
         * Picks the long-button layout or the title layout from compareLength(), then lets
         * FontScaleUtils adjust the buttons; the long-button variant passes no button container.
         */
        public final View inflateTitleLayout(@NonNull LayoutInflater inflater) {
            View layout;
            if (compareLength()) {
                layout = inflater.inflate(context.getResources().getLayout(R.layout.custom_dialog_button_too_long), null);
                layoutNoTitleButtons(layout);
            } else {
                layout = inflater.inflate(context.getResources().getLayout(R.layout.custom_dialog_title), null);
                layoutBottomButtons(layout);
            }
            return layout;
        }

        /**
         * Wraps the inflated layout in a wrap-content RelativeLayout; setupMessage runs on the
         * inflated layout because it looks up views inside it.
         */
        public final View createNormalTitleView(final BaseCustomDialog dialog) {
            LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            RelativeLayout container = new RelativeLayout(context);
            if (!isContextInvalid()) {
                View layout = inflateTitleLayout((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
                setupMessage(layout, dialog);
                container.addView(layout, contentParams);
            }
            return container;
        }

        /**
         * Sets the view and turns off touch-outside cancel; callers that want it turn it back on
         * afterwards, as setupButtons does. Height capping runs only when the dialog has a window.
         */
        public void attachViewToDialog(BaseCustomDialog dialog, View view, final View contentView) {
            if (dialog == null) {
                return;
            }
            dialog.setView(view);
            dialog.setCanceledOnTouchOutside(false);
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow == null) {
                return;
            }
            adjustHeight(dialogWindow, contentView);
        }

        // Caps the content height so the dialog stays within 4/5 of the screen height
        public final void adjustHeight(Window dialogWindow, View contentView) {
            if (contentView == null) {
                return;
            }
            View decorView = dialogWindow.getDecorView();
            if (decorView == null) {
                return;
            }
            WindowManager wm = dialogWindow.getWindowManager();
            if (wm == null) {
                return;
            }
            Display display;
            // Context.getDisplay() exists from API 30 (R); older versions use the window manager's
            // default display.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                display = context.getDisplay();
            } else {
                display = wm.getDefaultDisplay();
            }
            if (display == null) {
                return;
            }
            Point screenSize = new Point();
            display.getSize(screenSize);
            // Capping runs only for a positive maxHeight; the default -1 returns here.
            if (maxHeight <= 0) {
                return;
            }
            // Measures the decor with unbounded specs to get its natural height. Example: a 2000
            // px screen gives a limit of 1600. With a decor of 300 and a maxHeight of 1500 the
            // total is 1800, which is over the limit, so maxHeight becomes 1300 and the content
            // height is set to 1300.
            decorView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int decorHeight = decorView.getMeasuredHeight();
            int dialogHeight = maxHeight + decorHeight;
            if (dialogHeight > (screenSize.y * 4) / 5) {
                maxHeight = (screenSize.y * 4) / 5 - decorHeight;
                ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
                // Only content inside a FrameLayout gets the new height; maxHeight is lowered
                // either way.
                if (layoutParams instanceof FrameLayout.LayoutParams) {
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) layoutParams;
                    lp.height = maxHeight;
                    contentView.setLayoutParams(lp);
                }
            }
        }

        public abstract BaseCustomDialog newCustomDialog();
        public abstract View initContentView();

        /**
         * initContentView() runs before setupButtons because setupButtons passes contentView to
         * attachViewToDialog for height capping. The title gets padding only when titlePaddingTop
         * was set: 24 dp on the left and right and titlePaddingTop dp on the top and bottom, with
         * wrap-content height and match-parent width. An empty title hides the title view.
         */
        public final View createDefaultView(final BaseCustomDialog dialog) {
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            View layout = View.inflate(context, R.layout.base_custom_dialog, null);
            contentView = initContentView();
            TextView titleTv = layout.findViewById(R.id.base_custom_dialog_title);
            if (!(Math.abs(this.titlePaddingTop - NO_VALUE) < FLOAT_EPSILON)) {
                ViewGroup.LayoutParams titleLp = titleTv.getLayoutParams();
                titleLp.height = height;
                titleLp.width = width;
                titleTv.setLayoutParams(titleLp);
                int horizontalPadding = DensityUtils.dipToPx(context, TITLE_PADDING_DP);
                int verticalPadding = DensityUtils.dipToPx(context, titlePaddingTop);
                titleTv.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
            }
            FrameLayout container = layout.findViewById(R.id.base_custom_dialog_container);
            ViewGroup btnsRl = layout.findViewById(R.id.base_custom_dialog_btn_rl);
            Button cancelBt = layout.findViewById(R.id.base_custom_dialog_btn_cancel);
            dialog.okButton = layout.findViewById(R.id.base_custom_dialog_btn_ok);
            View dividerView = layout.findViewById(R.id.base_custom_dialog_btn_slip_view);
            FontScaleUtils.updateBottomButtonForLargeFont(context, btnsRl, cancelBt, dialog.okButton);
            if (!TextUtils.isEmpty(title)) {
                titleTv.setText(title);
                if (titleColor != -1) {
                    titleTv.setTextColor(titleColor);
                }
                if (this.titleTypeface != null) {
                    titleTv.setTypeface(titleTypeface);
                }
            } else {
                titleTv.setVisibility(View.GONE);
            }

            if (contentView != null) {
                container.addView(contentView);
                applyBottomMargin(contentView);
            }
            setupButtons(layout, cancelBt, dividerView, dialog);
            return layout;
        }

        /**
         * NORMAL_TITLE adds the view as content and applies window attributes and cancelability
         * here, while NORMAL_DEFAULT does those in setupButtons. Both paths end with setView, so
         * the default style sets its view a second time.
         */
        public BaseCustomDialog create() {
            View view;
            switch (style) {
                case NORMAL_TITLE:
                    dialog = newDialog();
                    view = createNormalTitleView(dialog);
                    dialog.addContentView(view, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                            WindowManager.LayoutParams.WRAP_CONTENT));
                    window = dialog.getWindow();
                    DensityUtils.setDialogAttributes(window, context);
                    dialog.setCancelable(cancelable);
                    break;
                case NORMAL_DEFAULT:
                default:
                    dialog = newDialog();
                    view = createDefaultView(dialog);
                    break;
            }
            dialog.setView(view);
            return dialog;
        }
    }
}
