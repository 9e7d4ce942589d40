/*
 * A title bar built on a LinearLayout: the constructors read styled attributes for the title text,
 * the title and background colors, and up to four icon resource ids, inflate a title layout into
 * the bar itself, then inflate the icon ViewStubs. The left icon is always inflated, falling back
 * to a back drawable. The right, middle and middle-left icons are inflated only when an id was
 * given, or later when a setter first supplies one. Every icon sends its clicks to onClick, which
 * dispatches to one of two listener objects. The bar can also fade its background with scrolling
 * and hand hot words for the left icon to the adapter from DeviceTemplateMgr.
 */
package com.huawei.hilink.framework.templateui.buildview.view.base;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.templateui.openapi.BaseVisibleAdapter;
import com.huawei.hilink.framework.templateui.openapi.DeviceTemplateMgr;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtilsBase;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import unnamed.ColorResolver;
import androidx.annotation.NonNull;

/**
 * 通用Appbar，支持背景的自定义设置，图标以及标题文本的样式定制
 *
 */
public class HwAppBar extends LinearLayout implements View.OnClickListener {
    /**
     * Empty string
     */
    public static final String EMPTY_STRING = "";
    /**
     * Zero value
     */
    public static final int DEFAULT_ZERO = 0;
    /**
     * max transparent alpha
     */
    public static final int MAX_ALPHA = 255;
    /**
     * dsl scale value for 1.0
     */
    public static final float DEFAULT_SCALE = 1.0f;
    /**
     * title text size
     */
    public static final float TITLE_TEXT_SIZE = 20f;
    /**
     * appbar高度，用作标题布局的结束边距
     */
    public static final int APP_BAR_HEIGHT = DensityUtilsBase.dipToPx(56.0f);
    /**
     * 图标左右的边距值
     */
    public static final int ICON_MARGIN_DP = 4;
    /**
     * Set by initAttributes and used later for inflation and dp-to-px conversion, so it is only
     * usable once initAttributes has run with a non-null context.
     */
    public Context context;
    /**
     * Receives left, right and middle icon clicks; while null, those clicks are ignored.
     */
    public HwAppBarListener appBarListener;
    /**
     * Receives only middle-left icon clicks, and is consulted independently of appBarListener.
     */
    public HwAppBarListenerExtend appBarListenerExtend;
    /**
     * Title and subtitle views come from the inflated title layout and stay null if inflation
     * never happened.
     */
    public HwTextView titleView;
    public HwTextView subTitleView;
    /**
     * Icon views stay null until their ViewStub is inflated, which is why most setters null-check
     * them.
     */
    public ImageView leftIconView;
    public ImageView middleIconView;
    public ImageView rightIconView;
    public ImageView middleLeftIconView;
    /**
     * Icon resource ids use -1 for "none", the default passed to getResourceId; initTitleLayout
     * and the setters compare against -1 to decide whether to inflate or update.
     */
    public int leftIconResId;
    public int rightIconResId;
    public int middleIconResId;
    public int middleLeftIconResId;
    /**
     * Kept as a field because initAttributes reads it as the defStyleRes argument of
     * obtainStyledAttributes.
     */
    private int styleRes;

    /**
     * HwAppBar 构造函数
     *
     * @param context 上下文应用环境
     */
    public HwAppBar(Context context) {
        this(context, null);
    }

    /**
     * HwAppBar 构造函数

     * @param context context 上下文应用环境
     * @param attrs attrs 属性
     */
    public HwAppBar(Context context, AttributeSet attrs) {
        // Zero for defStyleAttr and defStyleRes means no default style attribute or style resource
        // is consulted.
        this(context, attrs, DEFAULT_ZERO);
    }

    /**
     * HwAppBar 构造函数
     *
     * @param context context 上下文应用环境
     * @param attrs attrs 属性
     * @param defStyleAttr defStyleAttr 默认偏好
     */
    public HwAppBar(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, DEFAULT_ZERO);
    }

    /**
     * HwAppBar 构造函数
     *
     * @param context context 上下文应用环境
     * @param attrs attrs 属性
     * @param defStyleAttr defStyleAttr 默认偏好
     * @param defStyleRes defStyleRes defStyleRes 资源ID
     */
    public HwAppBar(@NonNull Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Must be assigned before initAttributes runs, since that method reads the field rather
        // than a parameter.
        this.styleRes = defStyleRes;
        initAttributes(context, attrs, defStyleAttr);
    }

    public final void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        // With a null context nothing is inflated, so every view field stays null and the id
        // fields keep their Java defaults.
        if (context == null) {
            return;
        }
        this.context = context;
        TypedArray attributes = context.obtainStyledAttributes(attrs,
                R.styleable.HwAppBar, defStyleAttr, styleRes);
        if (attributes != null) {
            // Attributes that are absent resolve to -1, which later keeps the matching icon stub
            // uninflated.
            middleLeftIconResId = attributes.getResourceId(R.styleable.HwAppBar_drawable_third, -1);
            middleIconResId = attributes.getResourceId(R.styleable.HwAppBar_drawable_middle, -1);
            leftIconResId = attributes.getResourceId(R.styleable.HwAppBar_drawable_start, -1);
            rightIconResId = attributes.getResourceId(R.styleable.HwAppBar_drawable_end, -1);
            // Resolved before reading title_color so it serves as the fallback when the attribute
            // is not set.
            int defaultTitleColor = ColorResolver.getColor(context, R.color.emui_color_primary);
            // A result of 0 means no background attribute; initTitleLayout only applies non-zero
            // colors.
            int backgroundColor = attributes.getColor(R.styleable.HwAppBar_titleBar_background, 0);
            String title = attributes.getString(R.styleable.HwAppBar_title_text);
            int titleColor = attributes.getColor(R.styleable.HwAppBar_title_color, defaultTitleColor);
            // All needed values are already copied into fields and locals, so the typed array can
            // be released before any layout work.
            attributes.recycle();
            initTitleLayout(title, titleColor, backgroundColor);
        }
    }

    /**
     * Runs once from initAttributes; it must come after the id fields are read, because the
     * inflate helpers use those ids.
     */
    public final void initTitleLayout(String title, int titleColor, int backgroundColor) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this as root attaches the layout and returns the root, so titleLayout is
        // the bar itself and the background color below lands on the whole bar.
        View titleLayout = inflater.inflate(R.layout.hwappbarpattern_title_item_layout, this);
        if (backgroundColor != 0) {
            titleLayout.setBackgroundColor(backgroundColor);
        }
        // The lookup works because the layout was attached to this view in the inflate call above.
        titleView = (HwTextView) findViewById(R.id.hwappbarpattern_title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TITLE_TEXT_SIZE);
        subTitleView = (HwTextView) findViewById(R.id.hwappbarpattern_subtitle);
        // Color and text are applied only after both text views are found; setTitle(String)
        // ignores a null title, leaving any text from the layout.
        setTitleColor(titleColor);
        setTitle(title);
        // The left icon is inflated unconditionally, unlike the three icons below, which are
        // inflated only when their id is not -1.
        inflateLeftIcon();
        if (rightIconResId != -1) {
            inflateRightIcon();
        }
        if (middleLeftIconResId != -1) {
            inflateMiddleLeftIcon();
        }
        if (middleIconResId != -1) {
            inflateMiddleIcon();
        }
    }

    /**
     * 获取返回图标View
     *
     * @return 返回图标View
     */
    public ImageView getLeftImage() {
        return leftIconView;
    }

    /**
     * 获取中间图标View
     *
     * @return 中间图标View
     */
    public ImageView getMiddleImage() {
        return middleIconView;
    }

    /**
     * 获取中间左侧图标View
     *
     * @return 中间左侧图标View
     */
    public ImageView getMiddleLeftImage() {
        return middleLeftIconView;
    }

    /**
     * 获取右侧图标View
     *
     * @return 右侧图标View
     */
    public ImageView getRightImageView() {
        return rightIconView;
    }

    /**
     * 获取标题文字
     *
     * @return 标题文字
     */
    public String getTitle() {
        // Never returns null: a missing view or null text both yield an empty string.
        TextView textView = titleView;
        if (textView == null) {
            return "";
        }
        CharSequence text = textView.getText();
        return text != null ? text.toString() : "";
    }

    /**
     * 获取标题TextView
     *
     * @return 标题TextView
     */
    public TextView getTitleTextView() {
        return titleView;
    }

    /**
     * 点击事件监听
     *
     * @param view 视图
     */
    @Override
    public void onClick(View view) {
        // With no matching listener registered, clicks are dropped.
        if (view == null) {
            return;
        }
        // The middle-left icon is reported to the extended listener. Any other id than the cancel
        // and ok icons counts as a middle click.
        int viewId = view.getId();
        // Checked before the appBarListener null test, so the extended listener works even when no
        // main listener is set.
        if (viewId == R.id.hwappbarpattern_third_icon) {
            if (appBarListenerExtend != null) {
                appBarListenerExtend.onMiddleLeftIconClick();
            }
            return;
        }
        if (appBarListener == null) {
            return;
        }
        // Only the cancel and ok icon ids are told apart here.
        if (viewId == R.id.hwappbarpattern_cancel_icon) {
            appBarListener.onLeftIconClick();
        } else if (viewId == R.id.hwappbarpattern_ok_icon) {
            appBarListener.onRightIconClick();
        } else {
            appBarListener.onMiddleIconClick();
        }
    }

    /**
     * 修改appBar的背景色
     *
     * @param colorId 颜色Id
     */
    public void setAppBarBackground(int colorId) {
        // The argument is passed straight to setBackgroundColor, so it is treated as a color
        // value, not resolved as a resource.
        setBackgroundColor(colorId);
    }

    /**
     * 设置标题布局的结束边距
     */
    public void setTitleLayoutCenter() {
        // Pushes the title container's end margin out by APP_BAR_HEIGHT (56dp in pixels); without
        // the container, nothing happens.
        View titleViewContainer = findViewById(R.id.hwappbarpattern_title_container);
        if (titleViewContainer == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = titleViewContainer.getLayoutParams();
        // LayoutParams here resolves to LinearLayout.LayoutParams; containers with other params
        // types are left unchanged.
        if (layoutParams instanceof LayoutParams) {
            ((LayoutParams) layoutParams).setMarginEnd(APP_BAR_HEIGHT);
        }
    }

    /**
     * 返回事件监听
     *
     * @param appBarListener AppBar事件监听对象
     */
    public void setAppBarListener(HwAppBarListener appBarListener) {
        this.appBarListener = appBarListener;
    }

    /**
     * 设置扩展事件监听
     *
     * @param listenerExtend extend appbar listener
     *
     */
    public void setAppBarListenerExtend(HwAppBarListenerExtend listenerExtend) {
        this.appBarListenerExtend = listenerExtend;
    }

    /**
     * 设置标题文字
     *
     * @param text 标题文字
     */
    public void setCenterTitle(String text) {
        // Null text or a missing title view leaves the title untouched.
        if (text != null && titleView != null) {
            ViewGroup.LayoutParams layoutParams = titleView.getLayoutParams();
            if (layoutParams != null) {
                // Widening to MATCH_PARENT lets the CENTER gravity center the text across the full
                // available width, not just within the text's own width.
                layoutParams.width = LayoutParams.MATCH_PARENT;
                titleView.setLayoutParams(layoutParams);
            }
            titleView.setGravity(Gravity.CENTER);
            titleView.setText(text);
        }
    }

    /**
     * 设置标题文字以及标题的背景
     *
     * @param text 标题文字
     * @param bg 背景
     */
    public void setCenterTitle(String text, int bg) {
        // Same as the one-argument form, but bg is also applied to the title view as a drawable
        // resource before the text is set.
        if (text != null && titleView != null) {
            ViewGroup.LayoutParams layoutParams = titleView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = LayoutParams.MATCH_PARENT;
                titleView.setLayoutParams(layoutParams);
            }
            titleView.setGravity(Gravity.CENTER);
            titleView.setBackgroundResource(bg);
            titleView.setText(text);
        }
    }

    /**
     * 设置子标题
     *
     * @param subTitle 子标题文本
     */
    public void setCenterSubTitle(String subTitle) {
        // Like setSubTitle, but it also stretches the subtitle to full width and centers it.
        if (subTitle != null && subTitleView != null) {
            ViewGroup.LayoutParams layoutParams = subTitleView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = LayoutParams.MATCH_PARENT;
                subTitleView.setLayoutParams(layoutParams);
            }
            // A subtitle hidden with GONE is shown again as soon as text is assigned.
            if (subTitleView.getVisibility() == View.GONE) {
                subTitleView.setVisibility(View.VISIBLE);
            }
            subTitleView.setGravity(Gravity.CENTER);
            subTitleView.setText(subTitle);
        }
        return;
    }

    /**
     * 设置左侧图标
     *
     * @param iconId 图标Id
     */
    public void setLeftIconImage(int iconId) {
        // An id of -1, or the id already stored, is ignored; otherwise the stored id is updated
        // even if the view is absent.
        if (iconId != -1 && iconId != leftIconResId) {
            leftIconResId = iconId;
            if (leftIconView != null) {
                leftIconView.setImageResource(iconId);
            }
            return;
        }
        return;
    }

    /**
     * 设置中间图标
     *
     * @param iconId 图标Id
     * @param w 宽
     */
    public void setMiddleIconImage(int iconId, int w) {
        // The same early exit as the left icon: -1 or an unchanged id does nothing.
        if (iconId == -1 || iconId == middleIconResId) {
            return;
        }
        // Must be stored first, because inflateMiddleIcon reads the field to choose the image.
        middleIconResId = iconId;
        // The null check keeps the ViewStub from being inflated twice, since an inflated stub
        // leaves the hierarchy and cannot be found again.
        if (middleIconView == null) {
            inflateMiddleIcon();
        } else {
            middleIconView.setImageResource(iconId);
        }
        ViewGroup.LayoutParams layoutParams = middleIconView.getLayoutParams();
        // A non-zero w makes the icon a centered w×w square, e.g. w = 48 gives 48×48 pixels; w = 0
        // keeps the layout's own size.
        if (w != DEFAULT_ZERO && layoutParams instanceof LayoutParams) {
            ((LayoutParams) layoutParams).gravity = Gravity.CENTER;
            ((LayoutParams) layoutParams).width = w;
            ((LayoutParams) layoutParams).height = w;
            middleIconView.setLayoutParams(layoutParams);
        }
        return;
    }

    /**
     * 设置中间左侧图标
     *
     * @param iconId tan ID
     * @param w 宽度
     */
    public void setMiddleLeftIconImage(int iconId, int w) {
        // Mirrors setMiddleIconImage: the id is stored before a first inflation, which reads it,
        // and a non-zero w gives a centered square.
        if (iconId == -1 || iconId == middleLeftIconResId) {
            return;
        }
        middleLeftIconResId = iconId;
        if (middleLeftIconView == null) {
            inflateMiddleLeftIcon();
        } else {
            middleLeftIconView.setImageResource(iconId);
        }
        ViewGroup.LayoutParams layoutParams = middleLeftIconView.getLayoutParams();
        if (w != DEFAULT_ZERO && layoutParams instanceof LayoutParams) {
            ((LayoutParams) layoutParams).gravity = Gravity.CENTER;
            ((LayoutParams) layoutParams).width = w;
            ((LayoutParams) layoutParams).height = w;
            middleLeftIconView.setLayoutParams(layoutParams);
        }
    }

    /**
     * 设置中间左侧图标
     *
     * @param iconId tan ID
     */
    public void setMiddleLeftImage(int iconId) {
        // Passing 0 as the width keeps the size from the layout.
        setMiddleLeftIconImage(iconId, DEFAULT_ZERO);
    }

    /**
     * 设置右侧图标
     *
     * @param iconId tan ID
     * @param contentDescription 内容描述
     */
    public void setRightIconImage(int iconId, String contentDescription) {
        // Delegates with width 0, so only the image and description change.
        setRightIconImage(iconId, DEFAULT_ZERO, contentDescription);
    }

    /**
     * 设置右侧图标
     *
     * @param iconId 图标ID
     * @param w 宽
     * @param contentDescription 内容描述
     */
    public void setRightIconImage(int iconId, int w, String contentDescription) {
        // Skipped entirely for -1 or an unchanged id, so the content description is not updated
        // either in that case.
        if (iconId != -1 && iconId != rightIconResId) {
            rightIconResId = iconId;
            if (rightIconView == null) {
                inflateRightIcon();
            } else {
                rightIconView.setImageResource(iconId);
            }
            // An empty or null description keeps whatever description the view already had.
            if (!TextUtils.isEmpty(contentDescription)) {
                rightIconView.setContentDescription(contentDescription);
            }
            ViewGroup.LayoutParams layoutParams = rightIconView.getLayoutParams();
            // A non-zero w sizes the icon as a centered w×w square; 0 leaves its params as they
            // are.
            if (w != DEFAULT_ZERO && layoutParams instanceof LayoutParams) {
                ((LayoutParams) layoutParams).gravity = Gravity.CENTER;
                ((LayoutParams) layoutParams).width = w;
                ((LayoutParams) layoutParams).height = w;
                rightIconView.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * 设置右侧图标
     *
     * @param iconId 资源id
     * @param w 宽
     */
    public void setRightIconImage(int iconId, int w) {
        // The empty string makes the full overload skip setting a content description.
        setRightIconImage(iconId, w, EMPTY_STRING);
    }

    /**
     * 设置右侧图标
     *
     * @param iconId 资源id
     */
    public void setRightIconImage(int iconId) {
        setRightIconImage(iconId, DEFAULT_ZERO);
    }

    /**
     * 设置中间图标
     *
     * @param iconId t图标id
     */
    public void setMiddleIconImage(int iconId) {
        setMiddleIconImage(iconId, DEFAULT_ZERO);
    }

    /**
     * 设置标题文字
     *
     * @param text 标题
     */
    public void setTitle(String text) {
        // A null title is ignored; the previous text stays.
        if (text == null) {
            return;
        }
        titleView.setText(text);
    }

    /**
     * 设置标题文字
     *
     * @param text 资源Id
     */
    public void setTitle(int text) {
        // -1 is the "no resource" marker; any other id is looked up with getString, which throws
        // for an id that does not exist.
        if (text == -1) {
            return;
        }
        if (null != titleView && null != getResources()) {
            titleView.setText(getResources().getString(text));
        }
    }

    /**
     * 设置子标题
     *
     * @param text 文字Id
     */
    public void setSubTitle(int text) {
        // Resolves the string and delegates to the String overload, which also reveals a hidden
        // subtitle.
        if (text != -1 && null != getResources()) {
            setSubTitle(getResources().getString(text));
        }
    }

    /**
     * 设置子标题
     *
     * @param text 文字
     */
    public void setSubTitle(String text) {
        // Unlike setCenterSubTitle, width and gravity are left as they are.
        if (text != null && subTitleView != null) {
            if (subTitleView.getVisibility() == View.GONE) {
                subTitleView.setVisibility(VISIBLE);
            }
            subTitleView.setText(text);
        }
        return;
    }

    /**
     * 设置左侧图标不可见
     */
    public void setLeftIconGone() {
        // Icon visibility and clickability setters all do nothing for an icon that has not been
        // inflated.
        if (leftIconView != null) {
            leftIconView.setVisibility(GONE);
        }
    }

    /**
     * 设置右侧图标不可见
     */
    public void setRightIconGone() {
        if (rightIconView != null) {
            rightIconView.setVisibility(GONE);
        }
    }

    /**
     * 设置右侧图标是否可见
     *
     * @param visible 是否可见
     */
    public void setRightIconVisible(boolean visible) {
        if (rightIconView == null) {
            return;
        }
        // Hiding uses GONE rather than INVISIBLE, so the icon gives up its space in the layout.
        rightIconView.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * 设置右侧图标可点击
     *
     * @param clickable 是否可点击
     */
    public void setRightIconClickable(boolean clickable) {
        View view = rightIconView;
        if (view == null) {
            return;
        }
        view.setClickable(clickable);
    }

    /**
     * 设置中间图标不可见
     */
    public void setMiddleIconGone() {
        if (middleIconView == null) {
            return;
        }
        middleIconView.setVisibility(GONE);
    }

    /**
     * 设置中间图标可点击
     *
     * @param clickable 是否可点击
     */
    public void setMiddleIconClickable(boolean clickable) {
        View view = middleIconView;
        if (view == null) {
            return;
        }
        view.setClickable(clickable);
    }

    /**
     * 设置透明背景
     */
    public void setTransparentBackground() {
        // Only the alpha of the current background drawable is changed; with no background there
        // is nothing to make transparent.
        Drawable background = getBackground();
        if (background == null) {
            return;
        }
        background.setAlpha(0);
        setBackground(background);
    }

    /**
     * 设置背景支持滚动
     *
     * @param align 需要达到效果而要滚动的距离
     * @param scroll 已经滚动的距离
     */
    public void onScroll(int align, int scroll) {
        // Uses the bar's current background as the drawable to fade.
        Drawable background = getBackground();
        onScroll(align, scroll, background);
    }

    /**
     * 设置背景支持滚动
     *
     * @param align 需要达到效果而要滚动的距离
     * @param scroll 已经滚动的距离
     * @param drawable 背景的drawable
     */
    public void onScroll(int align, int scroll, Drawable drawable) {
        // alpha = round(255 × scroll / align). For example, align 100 and scroll 50 give
        // round(127.5) = 128.
        int height = getHeight();
        // Without a drawable there is nothing to fade, so the call is ignored.
        if (drawable == null) {
            return;
        }
        // With no height yet, an align beyond the bar height, or scroll reaching align, the
        // background goes fully opaque, unless align is 0.
        if (height == 0 || height < align || scroll >= align) {
            if (drawable.getAlpha() != MAX_ALPHA && align != 0) {
                drawable.setAlpha(MAX_ALPHA);
                setBackground(drawable);
            }
            return;
        }
        int alpha = Math.round(MAX_ALPHA * (float) scroll / (float) align);
        // The background is re-set only when the alpha really changes, so repeated events at the
        // same offset do no work.
        if (drawable.getAlpha() != alpha) {
            drawable.setAlpha(alpha);
            setBackground(drawable);
        }
    }

    /**
     * 设置返回热区问知
     *
     * @param resId 需要点击的View
     * @param scaleRange 需要设置的范围的值
     */
    public void setBackHotWords(String resId, String scaleRange) {
        // An empty scaleRange yields no extra words, so only the fixed back words from resources
        // are used.
        List<String> list = Collections.emptyList();
        if (!TextUtils.isEmpty(scaleRange)) {
            // The adapter builds the extra words from the hotword_dsl_back_strings array and the
            // scaleRange value.
            list = BaseVisibleAdapter.getFormatArrays(this,
                R.array.hotword_dsl_back_strings, scaleRange);
        }
        setBackHotWords(resId, list);
    }

    /**
     * 设置返回热区问知
     *
     * @param id 需要点击的View
     * @param extraWords 需要设置的附加的问知列表
     */
    public void setBackHotWords(String id, List<String> extraWords) {
        // Without an id nothing is registered.
        if (TextUtils.isEmpty(id)) {
            return;
        }
        // The extra words come first and the fixed resource words follow; duplicates are kept.
        List<String> fuzzyWords = new ArrayList<>();
        if (extraWords != null && !extraWords.isEmpty()) {
            fuzzyWords.addAll(extraWords);
        }
        if (getContext() != null) {
            Resources resources = getContext().getResources();
            if (resources != null) {
                String[] dslWords = resources.getStringArray(R.array.hotword_dsl_back);
                List<String> list = Arrays.asList(dslWords);
                if (list != null && !list.isEmpty()) {
                    fuzzyWords.addAll(list);
                }
            }
        }
        // Words are registered only when the left icon exists and at least one word was gathered;
        // without an adapter the call ends silently.
        if (leftIconView != null && !fuzzyWords.isEmpty()) {
            BaseVisibleAdapter adapter = DeviceTemplateMgr.getVisibleAdapter();
            if (adapter == null) {
                return;
            }
            // The words are set and then committed in two steps; setHotWord alone is followed by
            // commitHotWord here.
            adapter.setHotWord(id, leftIconView, "common", fuzzyWords);
            adapter.commitHotWord();
        }
    }

    /**
     * 设置标题字体颜色
     *
     * @param colorRes 颜色
     */
    public void setTitleColor(int colorRes) {
        // Despite the parameter name, the value goes to setTextColor as a color int.
        if (titleView != null) {
            titleView.setTextColor(colorRes);
        }
    }

    /**
     * 设置标题字体
     *
     * @param typeface 字体样式
     */
    public void setTitleTypeface(Typeface typeface) {
        if (titleView != null && typeface != null) {
            titleView.setTypeface(typeface);
        }
    }

    /**
     * 设置标题字体大小
     *
     * @param size 字号
     */
    public void setTitleSize(int size) {
        if (titleView != null) {
            // The size is in sp, the same unit as the 20sp default from initTitleLayout.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
    }

    /**
     * 设置子标题大小
     *
     * @param size 子标题字号
     */
    public void setSubTitleSize(int size) {
        if (subTitleView != null) {
            subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
    }

    /**
     * Called once from initTitleLayout; a second call would fail because an inflated ViewStub is
     * no longer in the hierarchy.
     */
    public final void inflateLeftIcon() {
        ViewStub hwAppBarLeftInclude =
                (ViewStub) findViewById(R.id.hwappbarpattern_cancel_icon_container);
        View leftInclude = hwAppBarLeftInclude.inflate();
        leftIconView = (ImageView) leftInclude.findViewById(R.id.hwappbarpattern_cancel_icon);
        // Without a configured id (-1), the built-in back drawable is shown.
        leftIconView.setImageResource(leftIconResId == -1 ?
            R.drawable.common_appbar_back : leftIconResId);
        leftIconView.setOnClickListener(this);
        leftIconView.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams layoutParams = leftIconView.getLayoutParams();
        if (layoutParams instanceof LinearLayout.LayoutParams) {
            // The 4dp margin is converted to pixels for this context and set at the start side,
            // away from the bar's leading edge.
            int marginsDp = DensityUtilsBase.dipToPx(context, ICON_MARGIN_DP);
            ((LinearLayout.LayoutParams) layoutParams).setMarginStart(marginsDp);
        }
    }

    /**
     * Inflated from initTitleLayout or lazily from setRightIconImage; both store rightIconResId
     * first, because the image is read from it here.
     */
    public final void inflateRightIcon() {
        ViewStub hwAppBarRightInclude =
                (ViewStub) findViewById(R.id.hwappbarpattern_ok_icon_container);
        View rightInclude = hwAppBarRightInclude.inflate();
        rightIconView = rightInclude.findViewById(R.id.hwappbarpattern_ok_icon);
        rightIconView.setImageResource(rightIconResId);
        rightIconView.setOnClickListener(this);
        rightIconView.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams layoutParams = rightIconView.getLayoutParams();
        if (layoutParams instanceof LinearLayout.LayoutParams) {
            // The same 4dp margin as the left icon, applied at the end side instead.
            int marginsDp = DensityUtilsBase.dipToPx(context, ICON_MARGIN_DP);
            ((LinearLayout.LayoutParams) layoutParams).setMarginEnd(marginsDp);
        }
    }

    /**
     * Unlike the left and right icons, no margin is added; its size is adjusted only by
     * setMiddleIconImage with a non-zero width.
     */
    public final void inflateMiddleIcon() {
        ViewStub hwAppBarRightInclude =
                (ViewStub) findViewById(R.id.hwappbarpattern_menu_icon_container);
        View rightInclude = hwAppBarRightInclude.inflate();
        middleIconView = rightInclude.findViewById(R.id.hwappbarpattern_menu_icon);
        middleIconView.setImageResource(middleIconResId);
        middleIconView.setOnClickListener(this);
        middleIconView.setVisibility(View.VISIBLE);
    }

    /**
     * Inflated at most once, from initTitleLayout or from setMiddleLeftIconImage when the view is
     * still null.
     */
    public final void inflateMiddleLeftIcon() {
        ViewStub hwAppBarMiddleLeftInclude =
                (ViewStub) findViewById(R.id.hwappbarpattern_third_icon_container);
        View middleInclude =
                hwAppBarMiddleLeftInclude.inflate();
        middleLeftIconView = middleInclude.findViewById(R.id.hwappbarpattern_third_icon);
        middleLeftIconView.setVisibility(VISIBLE);
        // middleLeftIconResId must be set first; clicks go to onClick and are reported to the
        // extended listener.
        middleLeftIconView.setImageResource(middleLeftIconResId);
        middleLeftIconView.setOnClickListener(this);
    }

    /**
     * appbar事件监听
     *
     */
    public abstract static class HwAppBarListener {
        /**
         * 左侧图标点击
         */
        public abstract void onLeftIconClick();

        /**
         * 右侧图标点击
         */
        public void onRightIconClick() {
        }

        /**
         * 中间图标点击
         */
        public void onMiddleIconClick() {
        }
    }

    /**
     * appbar事件处理
     *
     */
    public abstract static class HwAppBarListenerExtend {
        /**
         * 中间左侧图标点击
         */
        public abstract void onMiddleLeftIconClick();
    }
}
