package com.huawei.hilink.framework.deviceaddui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.huawei.hilink.framework.fa.R;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtils;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtilsBase;
import com.huawei.secure.android.common.intent.SafeBundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import unnamed.TaskRunner;

/**
 * Base dialog fragment
 *
 */
public abstract class BaseDialogFragment extends DialogFragment implements DialogInterface.OnShowListener {
    /**
     * Dialog default label
     */
    public static final String TAG = BaseDialogFragment.class.getSimpleName();

    /**
     * Default dialog window width
     */
    public static int dialogWidth;

    /**
     * Arguments key whose int value onCreate copies into buttonNum.
     */
    public static final String BUTTON_NUM_KEY = "buttonNum";

    /**
     * Marks a color as unset. As an ARGB int, -1 is opaque white, so passing white to the color
     * setters is treated as unset and not applied.
     */
    public static final int NO_VALUE = -1;

    public static final int BUTTON_COUNT_TWO = 2;

    public static final int SMALL_TITLE_TEXT_SIZE = 15;

    public LinearLayout buttonLayout;

    public int buttonNum;

    public View dividerView = null;

    public FrameLayout contentContainer;

    public LinearLayout dialogLayout;

    public boolean dismissOnTouch = false;

    public View rootView;

    public TextView titleView;

    public View customView;

    public boolean buttonLayoutVisible = true;

    public boolean cancelButtonVisible = true;

    public String titleText;

    public boolean contentWarningVisible = false;

    public TextView cancelButton;

    public TextView okButton;

    public int titleColor = NO_VALUE;

    public int okButtonTextColor = NO_VALUE;

    public String okButtonText = "";

    public int cancelButtonTextColor = NO_VALUE;

    public String cancelButtonText = "";

    public boolean titleVisible = true;

    /**
     * Only forwards to showFragment. show() hands this to TaskRunner.executeSerial when it is
     * called off the main looper.
     */
    public final void showFragmentOnMainThread(FragmentManager manager, String tag) {
        showFragment(manager, tag);
    }

    /**
     * Once the measured title is wider than the view, shrinks it to SMALL_TITLE_TEXT_SIZE sp and
     * allows two lines. The listener stays registered and runs on every layout pass, and nothing
     * restores the original size. titleView must already be found.
     */
    public final void addTitleWidthListener() {
        (titleView).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Paint textPaint = titleView.getPaint();
                if (textPaint == null || titleText == null) {
                    Log.warn(true, TAG, "onGlobalLayout " + "textPaint or mTitleText is null");
                    return;
                }
                // Both values are in pixels. For example, a title measuring 420 px in a 360 px
                // wide view triggers the shrink, and one measuring 300 px does not.
                int textLength = (int) textPaint.measureText(titleText);
                if (textLength > (titleView).getWidth()) {
                    titleView.setTextSize(SMALL_TITLE_TEXT_SIZE);
                    titleView.setMaxLines(BUTTON_COUNT_TWO);
                }
            }
        });
    }

    public final void showFragment(FragmentManager manager, String tag) {
        // Showing can throw IllegalStateException, for example after the host's state has been
        // saved. The dialog is then not shown and only a log entry remains.
        try {
            manager.beginTransaction().commit();
            manager.executePendingTransactions();
            // Returns without showing when this instance is already added, so repeated show calls
            // add it only once.
            if (isAdded() || manager.findFragmentByTag(tag) == this) {
                // The dialog is already exist
                Log.warn(true, TAG, "Fragment already added");
                return;
            }
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            Log.error(true, TAG, "show IllegalStateException");
        }
    }

    /**
     * Applies the shared static dialogWidth and a wrap-content height to the window. Does nothing
     * until both the dialog and its window exist. dialogWidth stays 0 until setDialogWidth is
     * called.
     */
    public final void updateWindowWidth() {
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }

        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = dialogWidth;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }

    /**
     * Font scaling adaption and layout adjustment
     */
    public void adjustViewForFontScale() {
        // Needs onCreateView to have run, because titleView and buttonLayout are both set there.
        // Before that, this only logs.
        if (titleView == null) {
            Log.warn(true, TAG, "setTitlePadding mTitleTextView is null");
            return;
        }
        // Adds 8 dp of top padding to the title. The other sides are reset to 0, which drops any
        // padding from the layout.
        titleView.setPadding(0, DensityUtilsBase.dipToPx(8f), 0, 0);
        int[] buttonMargin = new int[] {
            DensityUtilsBase.dipToPx(16f),
            0,
            DensityUtilsBase.dipToPx(16f),
            0
        };
        DensityUtils.updateMargin(buttonLayout, buttonMargin);
    }

    /**
     * Cancel dialog display
     */
    @Override
    public void dismiss() {
        // The base dismiss can throw IllegalStateException. It is logged here and not rethrown.
        try {
            super.dismiss();
        } catch (IllegalStateException e) {
            Log.error(true, TAG, "dismiss IllegalState");
        }
    }

    /**
     * Obtain number of buttons displayed on the dialog
     *
     * @return button num
     */
    public int getButtonNum() {
        return buttonNum;
    }

    public abstract void initContentViews();

    /**
     * With a non-null container, inflate attaches the layout and returns the container itself, so
     * rootView is then the container. An override must still provide every id that onCreateView
     * looks up, since those lookups are used without null checks.
     */
    public View inflateBaseLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.base_dialog_layout, container);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies dialogWidth after a configuration change, so a width set for the new
        // configuration takes effect without reshowing.
        updateWindowWidth();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int dialogStyle = R.style.Custom_Dialog_Style;
        setStyle(dialogStyle, dialogStyle);
        Bundle args = getArguments();
        SafeBundle safeBundle = new SafeBundle(args);
        // buttonNum is read only here. getButtonNum returns this stored value, not a count of
        // visible buttons.
        buttonNum = safeBundle.getInt(BUTTON_NUM_KEY);
    }

    /**
     * Create dialog
     *
     * @param savedInstanceState saved instance state
     * @return the dialog object after creation
     */
    @Override
    @NonNull
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Routes the dialog's show event to onShow. The base onShow does nothing; subclasses
        // override it.
        dialog.setOnShowListener(this);
        return dialog;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        // A null inflater yields no view, and every view field stays null.
        if (inflater == null) {
            Log.warn(true, TAG, "onCreateView inflater is null");
            return null;
        }

        // Forces the dialog to be non-cancelable each time the view is created, overriding any
        // earlier setCancelable call.
        setCancelable(false);
        View view = inflateBaseLayout(inflater, container);
        rootView = view;
        buttonLayout = view.findViewById(R.id.btn_layout);
        titleView = view.findViewById(R.id.title_tv);
        // Values stored by setTitle, setTitleVisibility, setTitleColor and the button setters are
        // applied only here and in refreshButtons. They must therefore be set before the view is
        // created.
        if (!titleVisible) {
            titleView.setVisibility(View.GONE);
        }
        titleView.setText(titleText);
        addTitleWidthListener();
        cancelButton = view.findViewById(R.id.cancel_text);
        okButton = view.findViewById(R.id.ok_text);
        dividerView = view.findViewById(R.id.divider);
        dialogLayout = view.findViewById(R.id.base_dialog_layout);
        // refreshButtons uses buttonLayout, okButton, cancelButton and dividerView, so it must
        // follow their lookups.
        refreshButtons();
        if (titleColor != NO_VALUE) {
            titleView.setTextColor(titleColor);
        }
        // A null custom view leaves the content container empty.
        customView = createCustomView();
        contentContainer = view.findViewById(R.id.base_dialog_container);
        if (customView != null) {
            contentContainer.addView(customView);
        }
        // initContentViews runs after the custom view is in place. onViewsCreated is the last
        // hook.
        initContentViews();
        onViewsCreated();
        return view;
    }

    /**
     * Called after the dialog views are created
     */
    public void onViewsCreated() {
        // child class override
    }

    @Override
    public void onShow(@NonNull DialogInterface dialogInterface) {
    }

    @Override
    public void onStart() {
        super.onStart();
        updateWindowWidth();
    }

    /**
     * Let the dialog content container wrap its content height
     */
    public void updateContainerHeight() {
        // Stops the content container from filling leftover space by giving it weight 0 and a
        // wrap-content height. This applies only when its params are LinearLayout params;
        // otherwise nothing changes.
        if (contentContainer == null) {
            Log.warn(true, TAG, "updateContainerHeight mContentContainer is null");
            return;
        }
        if (contentContainer.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params = ((LinearLayout.LayoutParams) contentContainer.getLayoutParams());
            params.weight = 0.0f;
            params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            contentContainer.setLayoutParams(params);
        }
    }

    /**
     * Set the height and margin of the button layout
     *
     * @param height param height
     * @param bottom param bottom
     * @param top param top
     * @param left param left
     * @param right param right
     */
    public void setButtonHeightAndMargin(int height, int bottom, int top, int left, int right) {
        // Requires the view to exist. Params of another type are replaced with new ones whose
        // width is MATCH_PARENT, dropping the old width. Parameters come in the order height,
        // bottom, top, left, right.
        ViewGroup.LayoutParams params = buttonLayout.getLayoutParams();
        LinearLayout.LayoutParams linearLayoutParams = null;
        if (params instanceof LinearLayout.LayoutParams) {
            linearLayoutParams = (LinearLayout.LayoutParams) params;
            linearLayoutParams.height = height;
            linearLayoutParams.bottomMargin = bottom;
            linearLayoutParams.topMargin = top;
            linearLayoutParams.leftMargin = left;
            linearLayoutParams.rightMargin = right;
        } else {
            linearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            linearLayoutParams.bottomMargin = bottom;
            linearLayoutParams.topMargin = top;
            linearLayoutParams.leftMargin = left;
            linearLayoutParams.rightMargin = right;
        }
        buttonLayout.setLayoutParams(linearLayoutParams);
    }

    /**
     * Stored only and takes effect in refreshButtons. Hiding the layout there also skips every
     * other button setting.
     */
    public void setButtonLayoutVisibility(boolean buttonLayoutVisible) {
        this.buttonLayoutVisible = buttonLayoutVisible;
    }

    /**
     * Set the cancel button text
     *
     * @param cancelBtnText text content
     */
    public void setCancelBtnText(String cancelBtnText) {
        this.cancelButtonText = cancelBtnText;
    }

    /**
     * Set cancel button text color
     *
     * @param cancelButtonTextColor text color
     */
    public void setCancelBtnTextColor(int cancelButtonTextColor) {
        this.cancelButtonTextColor = cancelButtonTextColor;
    }

    /**
     * Set the cancel button background resources
     *
     * @param colorResId Background resource id
     */
    public void setCancelButtonBackground(int colorResId) {
        // Unlike the text and color setters, this and the other direct view setters below need
        // onCreateView to have run.
        cancelButton.setBackgroundResource(colorResId);
    }

    /**
     * Set up to cancel button visible
     *
     * @param cancleBtnVisibility Cancel button visibility
     */
    public void setCancleBtnVisibility(boolean cancleBtnVisibility) {
        this.cancelButtonVisible = cancleBtnVisibility;
    }

    /**
     * Set up outer parent container padding
     *
     * @param left left
     * @param top top
     * @param right right
     * @param bottom bottom
     */
    public void setContainerParentPadding(int left, int top, int right, int bottom) {
        // Does nothing before the view exists, whereas setDialogPadding needs rootView.
        if (dialogLayout != null) {
            dialogLayout.setPadding(left, top, right, bottom);
        }
    }

    /**
     * Set the padding of the internal container
     *
     * @param left left
     * @param top top
     * @param right right
     * @param bottom bottom
     */
    public void setContainerPadding(int left, int top, int right, int bottom) {
        if (contentContainer == null) {
            Log.warn(true, TAG, "setContainerPadding mContentContainer is null");
            return;
        }
        // Any negative value drops the whole call, so (16, 0, 16, -1) changes nothing. Padding is
        // relative: left and right mean start and end and swap in right-to-left layouts.
        if (left >= 0 && top >= 0 && right >= 0 && bottom >= 0) {
            contentContainer.setPaddingRelative(left, top, right, bottom);
        }
    }

    /**
     * Stored only; nothing in this class reads contentWarningVisible.
     */
    public void setContentWaringVisibility(boolean visibility) {
        this.contentWarningVisible = visibility;
    }

    /**
     * Set the dialog background drawable
     *
     * @param background Custom Background Drawable
     */
    public void setDialogBackground(Drawable background) {
        if (background == null) {
            Log.warn(true, TAG, "setDialogBackground background is null");
            return;
        }
        dialogLayout.setBackground(background);
    }

    /**
     * Set the padding of the dialog root view
     *
     * @param left Left padding
     * @param top Top padding
     * @param right Right Padding
     * @param bottom Bottom padding
     */
    public void setDialogPadding(int left, int top, int right, int bottom) {
        rootView.setPadding(left, top, right, bottom);
    }

    public void setDividerBackground(int color) {
        dividerView.setBackgroundColor(color);
    }

    /**
     * Set OK button alpha
     *
     * @param alpha button alpha
     */
    public void setOkBtnAlpha(float alpha) {
        okButton.setAlpha(alpha);
    }

    /**
     * Set OK button can be clickable
     *
     * @param clickable whether the button is clickable
     */
    public void setOkBtnClickable(boolean clickable) {
        okButton.setClickable(clickable);
    }

    /**
     * Set the OK button text
     *
     * @param okBtnText button text
     */
    public void setOkBtnText(String okBtnText) {
        this.okButtonText = okBtnText;
    }

    /**
     * Set OK button text color
     *
     * @param okButtonTextColor text color
     */
    public void setOkBtnTextColor(int okButtonTextColor) {
        this.okButtonTextColor = okButtonTextColor;
    }

    /**
     * Set the determined button background resources
     *
     * @param colorResId Background resource id
     */
    public void setOkButtonBackground(int colorResId) {
        okButton.setBackgroundResource(colorResId);
    }

    /**
     * Set up the text content color
     *
     * @param color text content color
     */
    public void setTextColor(int color) {
        // Requires all three views. The color goes to the title and both buttons at once.
        okButton.setTextColor(color);
        cancelButton.setTextColor(color);
        titleView.setTextColor(color);
    }

    /**
     * Set Title
     *
     * @param title title text
     */
    public void setTitle(String title) {
        this.titleText = title;
    }

    /**
     * Set the dialog title color
     *
     * @param titleColor title text color
     */
    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    /**
     * Set Dynamic Title
     *
     * @param title title text
     */
    public void setTitleDynamic(String title) {
        // Updates titleText as well as the shown text, so the width listener measures the new
        // title.
        this.titleText = title;
        titleView.setText(title);
    }

    /**
     * Set the title font
     *
     * @param fontFamily font family name
     */
    public void setTitleFont(String fontFamily) {
        // An empty or null family name is ignored.
        if (TextUtils.isEmpty(fontFamily)) {
            Log.warn(true, TAG, "setTitleFont fontFamily is empty");
            return;
        }
        Typeface typeface = Typeface.create(fontFamily, Typeface.NORMAL);
        titleView.setTypeface(typeface);
    }

    /**
     * Set title text alignment
     *
     * @param gravity Title Position
     */
    public void setTitleGravity(int gravity) {
        // The value goes to setTextAlignment, so it must be a View.TEXT_ALIGNMENT_* constant, not
        // a Gravity flag.
        titleView.setTextAlignment(gravity);
    }

    /**
     * Set the title text size
     *
     * @param unit Text size units
     * @param size text size
     */
    public void setTitleTextSize(int unit, float size) {
        // unit is a TypedValue.COMPLEX_UNIT_* constant. The width listener can still shrink the
        // title later if the text overflows.
        titleView.setTextSize(unit, size);
    }

    /**
     * Set title visible
     *
     * @param visible Title Visibility
     */
    public void setTitleVisibility(boolean visible) {
        // Stored for onCreateView, and applied at once if the view already exists.
        titleVisible = visible;
        if (titleView != null) {
            int visibleStatus = visible ? View.VISIBLE : View.GONE;
            titleView.setVisibility(visibleStatus);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // A null manager or an empty tag drops the request.
        if (manager == null || TextUtils.isEmpty(tag)) {
            Log.warn(true, TAG, "show manager is null or tag is empty");
            return;
        }
        // On the main looper the show runs now; otherwise it is handed to
        // TaskRunner.executeSerial.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            showFragment(manager, tag);
        } else {
            TaskRunner.executeSerial(() -> showFragmentOnMainThread(manager, tag));
        }
    }

    public abstract View createCustomView();

    public View getRootView() {
        return rootView;
    }

    public static String getTitleText(BaseDialogFragment dialog) {
        return dialog.titleText;
    }

    public static String getDefaultTag() {
        return TAG;
    }

    /**
     * Static, so one width applies to every instance. It takes effect on each instance's next
     * onStart or configuration change.
     */
    public static void setDialogWidth(int width) {
        BaseDialogFragment.dialogWidth = width;
    }

    /**
     * Refresh cancel button, OK button UI
     */
    public final void refreshButtons() {
        // This method only hides views and never makes them visible again. Turning a setting back
        // on later needs the view's visibility set directly.
        if (!buttonLayoutVisible) {
            buttonLayout.setVisibility(View.GONE);
            return;
        }
        // NO_VALUE colors and empty texts keep the layout's own color and text.
        if (okButtonTextColor != NO_VALUE) {
            okButton.setTextColor(okButtonTextColor);
        }
        if (!TextUtils.isEmpty(okButtonText)) {
            okButton.setText(okButtonText);
        }
        if (cancelButtonTextColor != NO_VALUE) {
            cancelButton.setTextColor(cancelButtonTextColor);
        }
        if (!TextUtils.isEmpty(cancelButtonText)) {
            cancelButton.setText(cancelButtonText);
        }

        // Hiding the cancel button also hides dividerView.
        if (!cancelButtonVisible) {
            cancelButton.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
        }
    }
}
