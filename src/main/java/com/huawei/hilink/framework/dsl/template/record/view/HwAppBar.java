/*
 * Builds an app bar view from XML attributes. All constructors chain to the four-argument one,
 * which stores the style resource and calls initAttributes to read icon IDs, colors and title
 * text. initTitle then inflates the title layout into this view and sets up the title, the back
 * icon and only those optional icons whose IDs were set. Icon clicks reach onClick, which sends
 * them to the registered HwAppBarListener. Public setters change the title and left icon after
 * construction, and most of them do nothing until the title view exists; -1 marks an unset
 * resource ID.
 */
package com.huawei.hilink.framework.dsl.template.record.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.huawei.hilink.framework.dsl.R;
import com.huawei.hilink.framework.kit.utils.ObjectConvertUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtilsBase;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import unnamed.ColorResolver;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * HwAppBar
 *
 */
public class HwAppBar extends LinearLayout implements View.OnClickListener {
    public static final String TAG = HwAppBar.class.getSimpleName();

    /**
     * 默认空title
     */
    public static final String EMPTY_TITLE = "";

    /**
     * 默认值
     */
    public static final int DEFAULT_VALUE = 0;

    /**
     * 标题距离控件末端距离
     */
    public static final int TITLE_END_MARGIN = 16;

    /**
     * AppBar Title的字号尺寸（sp）
     */
    public static final float TITLE_TEXT_SIZE = 20.0f;

    /**
     * 自定义控件的左图标和右图标的左右边距（dp）
     */
    public static final int ICON_MARGIN_DP = 4;

    /**
     * Set by initAttributes and later used by initTitle for inflation and by the icon setup for
     * dp-to-pixel conversion.
     */
    public Context context;
    /**
     * While this is null, onClick returns at once, so icon taps are ignored.
     */
    public HwAppBarListener listener;

    /**
     * 标题
     */
    public HwTextView titleView;

    /**
     * 副标题
     */
    public HwTextView subtitleView;

    /**
     * 取消提示
     */
    public ImageView cancelIcon;

    /**
     * 中间的按钮
     */
    public ImageView menuIcon;

    /**
     * 确定提示
     */
    public ImageView okIcon;

    /**
     * 第三个按钮
     */
    public ImageView thirdIcon;

    /**
     * 左侧图片资源
     */
    public int startIconRes;

    /**
     * 中间图片资源
     */
    public int middleIconRes;

    /**
     * 第三个图标资源ID
     */
    public int thirdIconRes;

    /**
     * 最右侧图标资源ID
     */
    public int endIconRes;

    /**
     * 默认样式资源
     */
    private int styleRes;

    /**
     * Constructor for creating the view in code; the null attribute set means every value comes
     * from the style defaults.
     */
    public HwAppBar(Context context) {
        this(context, null);
    }

    public HwAppBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HwAppBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, DEFAULT_VALUE);
    }

    public HwAppBar(@NonNull Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Must be stored before initAttributes runs, because it is passed there as the default
        // style resource.
        this.styleRes = defStyleRes;
        initAttributes(context, attrs, defStyleAttr);
    }

    /**
     * 初始化xml中设置的属性
     *
     * @param context  context
     * @param attrs    attrs
     * @param defStyle defStyle
     */
    public final void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        // With a null context nothing is inflated, so titleView and every icon field stay null.
        if (context == null) {
            return;
        }
        this.context = context;
        // Values come from the XML attributes, the defStyle theme attribute and the style resource
        // given to the constructor.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.HwAppBar, defStyle, styleRes);
        if (array == null) {
            return;
        }
        // -1 means the attribute is absent. initTitle skips the third, middle and end icons when
        // their IDs are -1, and the start icon falls back to the default back drawable.
        startIconRes = array.getResourceId(R.styleable.HwAppBar_drawable_start, -1);
        thirdIconRes = array.getResourceId(R.styleable.HwAppBar_drawable_third, -1);
        middleIconRes = array.getResourceId(R.styleable.HwAppBar_drawable_middle, -1);
        endIconRes = array.getResourceId(R.styleable.HwAppBar_drawable_end, -1);

        int defaultColor = ColorResolver.getColor(context, R.color.emui_color_primary);
        // 0 is the default and also the value of fully transparent black, so initTitle treats 0 as
        // no background in both cases.
        int titleBarBg = array.getColor(R.styleable.HwAppBar_titleBar_background, DEFAULT_VALUE);
        int titleColor = array.getColor(R.styleable.HwAppBar_title_color, defaultColor);
        String title = array.getString(R.styleable.HwAppBar_title_text);

        // Every value is read into fields or locals before recycling, since the array must not be
        // used afterwards.
        array.recycle();
        initTitle(title, titleColor, titleBarBg);
    }

    /**
     * 初始化AppBar标题
     *
     * @param title      title
     * @param titleColor titleColor
     * @param bgColor    bgColor
     */
    public final void initTitle(String title, int titleColor, int bgColor) {
        // With this view as root the layout is attached, and the returned view is this bar itself,
        // so the background color covers the whole bar.
        View titleLayout = LayoutInflater.from(context).inflate(R.layout.hwappbarpattern_title_item_layout, this);
        if (bgColor != DEFAULT_VALUE) {
            titleLayout.setBackgroundColor(bgColor);
        }

        titleView = (HwTextView) findViewById(R.id.hwappbarpattern_title);
        // Fixes the title at 20 sp whatever the layout says; setTitleSize can change it later.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TITLE_TEXT_SIZE);

        // 标题右侧留出边距
        LinearLayout.LayoutParams layoutParams = ObjectConvertUtil.convertToGenerics(titleView.getLayoutParams(),
                LinearLayout.LayoutParams.class);
        // If the conversion yields null, the method ends here, so subtitleView, the title color
        // and text, and every icon are left unset.
        if (layoutParams == null) {
            return;
        }
        // Only the end-side margin changes: it becomes TITLE_END_MARGIN, which setMargins takes as
        // pixels, and the other three margins are kept.
        layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin,
                TITLE_END_MARGIN, layoutParams.bottomMargin);

        subtitleView = (HwTextView) findViewById(R.id.hwappbarpattern_subtitle);

        // 设置title文本颜色
        setTitleColor(titleColor);
        // 设置标题
        setTitle(title);

        // 初始化取消icon
        initCancelIcon();
        // Inflating a ViewStub replaces it in the hierarchy, so each init icon method can run only
        // once per view; the cancel icon is always inflated, the others only when configured.
        if (thirdIconRes != -1) {
            // 初始化第三个图标
            initThirdIcon();
        }
        if (middleIconRes != -1) {
            initMenuIcon();
        }
        if (endIconRes != -1) {
            initOkIcon();
        }
    }

    /**
     * init Cancel Icon
     */
    public final void initCancelIcon() {
        // 包含cancel icon
        ViewStub viewStub = findViewById(R.id.hwappbarpattern_cancel_icon_container);
        // The icon is looked up inside the inflated stub content and not through this view.
        View cancelIconRoot = viewStub.inflate();
        cancelIcon = cancelIconRoot.findViewById(R.id.hwappbarpattern_cancel_icon);

        // 设置取消icon的图片以及点击监听
        cancelIcon.setImageResource(startIconRes == -1 ? R.drawable.common_appbar_back : startIconRes);
        cancelIcon.setVisibility(View.VISIBLE);
        cancelIcon.setOnClickListener(this);

        // 设置左图标边距
        ViewGroup.LayoutParams cancelIconParams = cancelIcon.getLayoutParams();
        // The 4 dp start margin is converted for the screen density and applied only when the icon
        // sits in LinearLayout params.
        if (!(cancelIconParams instanceof LinearLayout.LayoutParams)) {
            return;
        }
        ((LinearLayout.LayoutParams) cancelIconParams).setMarginStart(
                DensityUtilsBase.dipToPx(context, ICON_MARGIN_DP));
    }


    /**
     * 初始化中间按钮icon
     */
    public final void initMenuIcon() {
        ViewStub viewStub = findViewById(R.id.hwappbarpattern_menu_icon_container);
        View viewRoot = viewStub.inflate();
        menuIcon = viewRoot.findViewById(R.id.hwappbarpattern_menu_icon);

        // 设置中间icon的图片以及点击监听
        menuIcon.setVisibility(View.VISIBLE);
        // initTitle reaches this only with an ID other than -1, so no default image is needed.
        menuIcon.setImageResource(middleIconRes);
        menuIcon.setOnClickListener(this);
    }

    /**
     * 初始化第三个icon
     */
    public final void initThirdIcon() {
        // The third icon gets no extra margin, unlike the cancel and ok icons.
        ViewStub viewStub = findViewById(R.id.hwappbarpattern_third_icon_container);
        View viewRoot = viewStub.inflate();
        thirdIcon = viewRoot.findViewById(R.id.hwappbarpattern_third_icon);
        thirdIcon.setImageResource(thirdIconRes);
        thirdIcon.setOnClickListener(this);
        thirdIcon.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化最右侧图标Icon
     */
    public final void initOkIcon() {
        // 包含ok icon
        ViewStub viewStub = findViewById(R.id.hwappbarpattern_ok_icon_container);
        View viewRoot = viewStub.inflate();
        okIcon = viewRoot.findViewById(R.id.hwappbarpattern_ok_icon);
        // 设置OK icon的图片以及点击监听
        okIcon.setVisibility(View.VISIBLE);
        okIcon.setImageResource(endIconRes);
        okIcon.setOnClickListener(this);
        ViewGroup.LayoutParams okIconParams = okIcon.getLayoutParams();
        // Mirrors the cancel icon: a 4 dp margin on the end side, applied only for LinearLayout
        // params.
        if (!(okIconParams instanceof LinearLayout.LayoutParams)) {
            return;
        }
        // 设置右图标边距
        ((LinearLayout.LayoutParams) okIconParams).setMarginEnd(
                DensityUtilsBase.dipToPx(context, ICON_MARGIN_DP));
    }

    /**
     * 获取当前标题
     *
     * @return 返回标题内容
     */
    public String getTitle() {
        // An empty string, never null, is returned when the title view was never found or holds no
        // text.
        if (titleView == null) {
            return EMPTY_TITLE;
        }

        CharSequence str = titleView.getText();
        if (str == null) {
            return EMPTY_TITLE;
        }

        return titleView.getText().toString();
    }

    @Override
    public void onClick(View v) {
        if (listener == null || v == null) {
            return;
        }
        int id = v.getId();
        // Only the cancel and ok icon IDs are matched; any other view, including the middle and
        // third icons, triggers onMiddleIconClick, so those two share one callback.
        if (id == R.id.hwappbarpattern_cancel_icon) {
            listener.onLeftIconClick();
        } else if (id == R.id.hwappbarpattern_ok_icon) {
            listener.onRightIconClick();
        } else {
            listener.onMiddleIconClick();
        }
    }

    /**
     * 监听AppBar控件中的各个icon按钮
     */
    public static abstract class HwAppBarListener {
        /**
         * 左侧图标点击事件
         */
        public abstract void onLeftIconClick();

        /**
         * 中间图标点击事件
         */
        public void onMiddleIconClick() {
        }

        /**
         * 右侧图标点击事件
         */
        public void onRightIconClick() {
        }
    }

    /**
     * 对外设置控件监听器
     *
     * @param listener HwAppBarListener.
     */
    public void setAppBarListener(HwAppBarListener listener) {
        // Passing null turns click handling off.
        this.listener = listener;
    }

    /**
     * 设置标题居中显示
     *
     * @param centerTitle 标题
     */
    public void setCenterTitle(String centerTitle) {
        // A null title is ignored, and nothing happens before the title view exists.
        if (centerTitle == null || titleView == null) {
            return;
        }
        ViewGroup.LayoutParams params = titleView.getLayoutParams();
        if (params != null) {
            // The title must fill the bar's width for Gravity.CENTER to center the text across the
            // bar and not just inside the text's own width; setting the params again makes the
            // change take effect.
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            titleView.setLayoutParams(params);
        }
        titleView.setGravity(Gravity.CENTER);
        titleView.setText(centerTitle);

    }

    /**
     * 隐藏左侧取消图标
     */
    public void setLeftIconGone() {
        if (cancelIcon == null) {
            return;
        }
        cancelIcon.setVisibility(View.GONE);
    }

    /**
     * 设置左侧图标
     *
     * @param iconId 图标
     */
    public void setLeftIconImage(int iconId) {
        // -1 and the current ID are ignored. The ID is stored even before the cancel icon exists,
        // because initCancelIcon reads startIconRes when choosing the image.
        if (iconId == -1 || iconId == startIconRes) {
            return;
        }
        this.startIconRes = iconId;
        if (cancelIcon != null) {
            cancelIcon.setImageResource(iconId);
        }
    }

    /**
     * 设置标题颜色
     *
     * @param color titleColor
     */
    public void setTitleColor(int color) {
        if (titleView != null) {
            titleView.setTextColor(color);
        }
    }

    /**
     * 设置标题大小
     *
     * @param size titleSize
     */
    public void setTitleSize(int size) {
        if (titleView == null) {
            return;
        }
        // The int size is read as sp, like TITLE_TEXT_SIZE; for example, 18 gives an 18 sp title.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    /**
     * 设置标题字体
     *
     * @param typeface titleTypeface
     */
    public void setTitleTypeface(Typeface typeface) {
        // A null typeface is ignored, leaving the current one.
        if (titleView == null || typeface == null) {
            return;
        }
        titleView.setTypeface(typeface);
    }

    /**
     * 设置标题带背景色和标题居中显示
     *
     * @param centerTitle 标题
     * @param bgResource  标题背景
     */
    public void setCenterTitle(String centerTitle, int bgResource) {
        if (centerTitle == null || titleView == null) {
            return;
        }
        ViewGroup.LayoutParams params = titleView.getLayoutParams();
        if (params != null) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            titleView.setLayoutParams(params);
        }
        titleView.setGravity(Gravity.CENTER);
        // Unlike the one-argument form, this also replaces the title view's own background; a
        // resource ID of 0 removes it.
        titleView.setBackgroundResource(bgResource);
        titleView.setText(centerTitle);
    }

    /**
     * 设置标题
     *
     * @param title title
     */
    public void setTitle(String title) {
        // A null title keeps whatever text is shown now.
        if (title == null) {
            return;
        }
        titleView.setText(title);
    }

    /**
     * 设置标题
     *
     * @param title title
     */
    public void setTitle(int title) {
        // -1 is the unset marker; any other value is resolved as a string resource before it is
        // shown.
        if (title == -1) {
            return;
        }
        if (titleView != null && getResources() != null) {
            titleView.setText(getResources().getString(title));
        }
    }
}
