/*
 * Static helpers that turn display-template models into Android views, sizes and icon addresses.
 * Two process-wide flags, dark mode and mirror language, are set through their setters and then
 * steer which icon folder is used and whether images load mirrored. The client type from
 * ConfigManager gates the phone-only sizing in text sizes, container heights and span weights.
 * updateCenterContainer picks a layout by gravity; both layouts build one DisplayItemView per
 * model through fillingItemView, which resolves icon URLs and sizes, and then attach listeners
 * that report each item's position. Other helpers compute container widths and heights and build
 * scale labels.
 */
package com.huawei.hilink.framework.dsl.utils;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hilink.framework.dsl.R;
import com.huawei.hilink.framework.dsl.manager.ConfigManager;
import com.huawei.hilink.framework.dsl.template.base.view.callback.OnItemClickListener;
import com.huawei.hilink.framework.dsl.template.display.model.DisplayItemModel;
import com.huawei.hilink.framework.dsl.template.display.model.TextDisplayModel;
import com.huawei.hilink.framework.dsl.template.display.view.DisplayItemView;
import com.huawei.hilink.framework.dsl.template.display.view.DividerView;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtils;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtilsBase;

import java.util.List;

import unnamed.ColorResolver;

/**
 * RenderUtils
 */
public class RenderUtils {
    public static final String TAG = RenderUtils.class.getSimpleName();

    /**
     * Size for the scale labels in updateScaleLayout; TextView.setTextSize reads this value as
     * scaled pixels (sp).
     */
    public static final int DEFAULT_TEXT_SIZE = 9;

    /**
     * Process-wide flag that getIconSubDirectory reads to choose the dark or light icon folder; it
     * is public, so code can also write it directly and bypass the logging setter.
     */
    public static boolean isDarkMode;

    /**
     * Process-wide flag that loadImage reads to choose between the mirrored and the plain
     * PicassoUtil loader.
     */
    public static boolean isMirrorLanguage;

    /**
     * set container's height by heightType
     * 
     * @param context context
     * @param type item type
     * @param heightType heightType
     * @param container container
     */
    public static void setContainerHeightByHeightType(Context context, String type, String heightType,
        ViewGroup container) {
        // Passes a difference of 0, so the height is exactly the chosen dimension resource.
        setContainerHeightByHeightType(context, type, heightType, container, 0);
    }

    /**
     * get container item's width by span
     * 
     * @param context context
     * @param uiType uiType
     * @param defaultSpan default span
     * @return item's width
     */
    public static int getContainerItemWidthBySpan(Context context, String uiType, float defaultSpan) {
        // A null context gives a width of 0 rather than failing.
        if (context == null) {
            return 0;
        }
        // getContainerWidth returns dp, so the one-argument dipToPx converts it back to pixels
        // before the pixel offset is subtracted.
        int containerWidth = DensityUtilsBase.dipToPx(getContainerWidth(context));

        // The span is measured as its distance from 0.5, so only a weight of 0.5 counts as half
        // width.
        float span = Math.abs(getWeightByType(uiType, defaultSpan) - 0.5f);
        int offsetWidth = DensityUtilsBase.dipToPx(context, 24f);

        // A float tolerance is used instead of an exact compare. Example: with a container of
        // 360dp and a 24dp offset, a TIMER item on a phone (weight 0.5) gets (px(360) - px(24)) *
        // 0.5, while weight 1 gets the full px(360) - px(24).
        if (span < 0.00000001) {
            return (int) ((containerWidth - offsetWidth) * 0.5f);
        }
        // Any weight other than 0.5, including 1 and other fractions, takes the full width minus
        // the offset.
        return containerWidth - offsetWidth;
    }

    /**
     * get icon subDirectory
     * 
     * @return subDirectory
     */
    public static String getIconSubDirectory() {
        // Uses the enabled variant of the folder.
        return getIconSubDirectory(false);
    }

    /**
     * get icon subDirectory
     * 
     * @param isDisablePic whether pic is disable
     * @return subDirectory
     */
    public static String getIconSubDirectory(boolean isDisablePic) {
        // Four folders come from the two flags. Example: dark mode with a disabled picture gives
        // "/dark/disable/".
        String subDirectory;
        if (!isDarkMode) {
            subDirectory = (!isDisablePic) ? "/light/enable/" : "/light/disable/";
        } else {
            subDirectory = (!isDisablePic) ? "/dark/enable/" : "/dark/disable/";
        }
        return subDirectory;
    }

    /**
     * get icon full url
     * 
     * @param context context
     * @param subDirectory sub dir
     * @param url icon url
     * @return icon full url
     */
    public static String getIconUrl(Context context, String subDirectory, String url) {
        // The local token is checked before the null and empty checks, so it comes back unchanged
        // even when the context or subDirectory is missing.
        String localIcon = filterLocalIcon(url);
        if (!TextUtils.isEmpty(localIcon)) {
            return localIcon;
        }
        // Any missing input yields "" instead of a partial address.
        if (context == null || TextUtils.isEmpty(subDirectory) || TextUtils.isEmpty(url)) {
            return "";
        }
        // Without a configured cloud server host no remote URL can be built, so "" is returned.
        String hostUrl = ConfigManager.getCloudServerUrl();
        if (TextUtils.isEmpty(hostUrl)) {
            Log.warn(true, TAG, "TextUtils.isEmpty(cloudServerUrl)");
            return "";
        }
        String deviceType;
        // Phone client types ("default" and "semiModal") share the "default" folder, and "lcd" and
        // "car" share "lcd"; any other client type is used as its own folder name.
        if (isClientTypePhone()) {
            deviceType = "default";
        } else if (isClientTypeLcdCar()) {
            deviceType = "lcd";
        } else {
            deviceType = getClientType();
        }
        // Example: a phone in light mode with icon "a.png" gives host +
        // "/template/pic/default/light/enable/a.png"; subDirectory supplies the slashes around the
        // mode folder.
        return hostUrl + "/template/pic/" + deviceType + subDirectory + url;
    }

    /**
     * get icon width and height
     * 
     * @param context context
     * @param iconType icon type
     * @return icon's width and height
     */
    public static int getIconWidth(Context context, String iconType) {
        // Returns one edge length, which callers use for both width and height.
        Resources resources = context.getResources();
        if (resources == null) {
            return 0;
        }
        int width;
        // SUPER and LARGE share the large dimension, SMALL has its own, and every other value,
        // null included, falls back to medium.
        if (TextUtils.equals(iconType, "SUPER") || TextUtils.equals(iconType, "LARGE")) {
            width = (int) resources.getDimension(R.dimen.semi_pic_size_large);
        } else if (TextUtils.equals(iconType, "SMALL")) {
            width = (int) resources.getDimension(R.dimen.semi_pic_size_small);
        } else {
            width = (int) resources.getDimension(R.dimen.semi_pic_size_medium);
        }
        return width;
    }

    /**
     * get ui is in darkMode or not
     * 
     * @return is dark mode or not
     */
    public static boolean getIsDarkMode() {
        return isDarkMode;
    }

    /**
     * get isMirrorLanguage
     * 
     * @return isMirrorLanguage
     */
    public static boolean getIsMirrorLanguage() {
        return isMirrorLanguage;
    }

    /**
     * get scale value array
     * 
     * @param max max value
     * @param min min value
     * @param step step size
     * @return scaleArray
     */
    public static String[] getScaleArray(int max, int min, int step) {
        // Builds tick labels from min to max in steps, with both ends always present.
        int valueSpace = max - min;
        // A step of 0 or an empty or inverted range gives an empty array; updateScaleLayout then
        // returns without touching the layout.
        if (step == 0 || min >= max) {
            return new String[0];
        }
        int scaleBlocks = valueSpace / step;
        // 如果step不能被整除,最后的刻度不等于step!
        if (valueSpace % step > 0) {
            scaleBlocks++;
        }
        int scaleCounts = scaleBlocks + 1;
        String[] scaleArray = new String[scaleCounts];
        for (int i = 0; i < scaleCounts; i++) {
            if (i == 0) {
                scaleArray[i] = Integer.toString(min);
            } else if (i == scaleCounts - 1) {
                scaleArray[i] = Integer.toString(max);
            } else {
                // For the range 1 to 100 the inner labels are multiples of step instead of being
                // offset from min. Example: step 10 gives "1","10","20",...,"90","100" rather than
                // "11","21",....
                scaleArray[i] = Integer.toString((min == 1 && max == 100) ? i * step : min + i * step);
            }
        }
        return scaleArray;
    }

    /**
     * get text size by type
     * 
     * @param textSizeType text size type
     * @return textSize
     */
    public static int getTextSizeByType(String textSizeType) {
        // Off phone client types this returns -1 whatever the type; on phones, unknown types also
        // map to -1 through getTextSizeValue.
        if (!isClientTypePhone()) {
            return -1;
        }
        return getTextSizeValue(textSizeType);
    }

    /**
     * is clientType is lcd or car
     * 
     * @return true or false
     */
    public static boolean isClientTypeLcdCar() {
        // Both "lcd" and "car" count; the check reads ConfigManager on every call, so nothing is
        // cached here.
        String clientType = getClientType();
        return TextUtils.equals(clientType, "lcd") || TextUtils.equals(clientType, "car");
    }

    /**
     * is clientType is phone
     * 
     * @return true or false
     */
    public static boolean isClientTypePhone() {
        String clientType = getClientType();
        return TextUtils.equals(clientType, "default") || TextUtils.equals(clientType, "semiModal");
    }

    /**
     * Loads in order: the bundled local icon first, then the remote URL through PicassoUtil.
     */
    public static void loadImage(ImageView imageView, String pictureUrl) {
        // loadLocalImage2 returns true only when it has already set the drawable, so nothing more
        // is needed.
        if (loadLocalImage2(imageView, pictureUrl)) {
            return;
        }
        if (imageView == null) {
            Log.warn(true, TAG, " loadImg() imageView == null");
            return;
        }
        // Clearing the drawable keeps a recycled view from showing an earlier picture when the URL
        // is empty.
        if (TextUtils.isEmpty(pictureUrl)) {
            Log.warn(true, TAG, " loadImg() TextUtils.isEmpty(url)");
            imageView.setImageDrawable(null);
            return;
        }
        // 加载图片
        try {
            // The mirror variant is chosen by the global flag, not per image.
            if (isMirrorLanguage) {
                PicassoUtil.setMirrorImageViewByUrl(imageView, pictureUrl);
            } else {
                PicassoUtil.setImageViewByUrl(imageView, pictureUrl);
            }
        } catch (IllegalArgumentException e) {
            Log.error(true, TAG, "load picture by url meet Illegal arg exception!");
        }
    }

    /**
     * 根据gravity更新中间容器的布局
     * 
     * @param centerContainer centerContainer
     * @param gravityUiList gravityUiList
     * @param gravity gravity
     * @param isNeedDivider isNeedDivider
     * @param clickListener clickListener
     */
    public static void updateCenterContainer(LinearLayout centerContainer, List<DisplayItemModel> gravityUiList,
        String gravity, boolean isNeedDivider, OnItemClickListener clickListener) {
        // Null, empty and "default" all take the edge-aligned layout; any other unknown value is
        // only logged and the container keeps its current children.
        if (TextUtils.isEmpty(gravity) || TextUtils.equals(gravity, "default")) {
            updateDefaultGravityUi(centerContainer, gravityUiList, clickListener);
        } else if (TextUtils.equals(gravity, "center")) {
            updateCenterGravityUi(centerContainer, gravityUiList, isNeedDivider, clickListener);
        } else {
            Log.info(TAG, "unKnown gravity type");
        }
    }

    /**
     * 设置布局左边为居中，中间为分割线，右边为居中。
     * 
     * @param centerContainer centerContainer
     * @param uiList uiList
     * @param isNeedDivider isNeedDivider
     * @param clickListener clickListener
     */
    public static void updateCenterGravityUi(LinearLayout centerContainer, List<DisplayItemModel> uiList,
        boolean isNeedDivider, OnItemClickListener clickListener) {
        if (centerContainer == null) {
            Log.warn(true, TAG, "updateCenterGravityUi centerContainer == null");
            return;
        }
        // The same null-container log message is reused for a null context.
        Context context = centerContainer.getContext();
        if (context == null) {
            Log.warn(true, TAG, "updateCenterGravityUi centerContainer == null");
            return;
        }
        // Views are removed before the empty check, so an empty or null list leaves the container
        // cleared.
        centerContainer.removeAllViews();

        if (uiList == null || uiList.isEmpty()) {
            Log.warn(true, TAG, "updateCenterGravityUi uiList is empty");
            return;
        }
        populateCenterLayout(centerContainer, uiList, isNeedDivider, clickListener);
    }

    /**
     * updateDefaultGravityUi.
     * 
     * @param centerContainer centerContainer
     * @param uiList uiList
     * @param clickListener clickListener
     */
    public static void updateDefaultGravityUi(LinearLayout centerContainer, List<DisplayItemModel> uiList,
        OnItemClickListener clickListener) {
        if (centerContainer == null) {
            Log.warn(true, TAG, "updateDefaultGravityUi centerContainer == null");
            return;
        }
        Context context = centerContainer.getContext();
        if (context == null) {
            Log.warn(true, TAG, "updateDefaultGravityUi centerContainer == null");
            return;
        }
        // As in the center variant, clearing happens first, so an empty list leaves no stale
        // items.
        centerContainer.removeAllViews();
        if (uiList == null || uiList.isEmpty()) {
            Log.warn(true, TAG, "updateDefaultGravityUi uiList is empty");
            return;
        }
        populateDefaultLayout(centerContainer, uiList, clickListener);
    }

    /**
     * set mode scaleLayout
     * 
     * @param scaleLayout scaleLayout
     * @param scaleArray scaleArray
     */
    public static void updateScaleLayout(LinearLayout scaleLayout, String[] scaleArray) {
        // Empty scale arrays from getScaleArray end here without changing visibility.
        if (scaleLayout == null || scaleArray == null || scaleArray.length == 0) {
            Log.warn(true, TAG, "updateScaleLayout scaleLayout == null");
            return;
        }
        Context context = scaleLayout.getContext();
        if (context == null) {
            Log.warn(true, TAG, "updateScaleLayout context == null");
            return;
        }
        // 设置scaleLayout为可见
        scaleLayout.setVisibility(View.VISIBLE);
        // Old labels are removed so that repeated updates do not pile up.
        scaleLayout.removeAllViews();
        // 将ScaleLayout的裁剪边缘设置为false
        scaleLayout.setClipChildren(false);
        // scale除开两边为1，其它的为2
        int scaleCounts = 0;
        // The two end labels weigh 1 and each inner label weighs 2, so tick centres fall on even
        // divisions. Example: 5 labels give 1+2+2+2+1 = 8.
        for (int i = 0; i < scaleArray.length; i++) {
            if (i != 0 && i != scaleArray.length - 1) {
                scaleCounts = scaleCounts + 2;
            } else {
                scaleCounts = scaleCounts + 1;
            }
        }
        scaleLayout.setWeightSum(scaleCounts);
        for (int i = 0; i < scaleArray.length; i++) {
            TextView scaleText = new TextView(context);
            scaleText.setText(scaleArray[i]);
            scaleText.setTextSize(DEFAULT_TEXT_SIZE);
            scaleText.setTextColor(ColorResolver.getColor(context, R.color.text_color_secondary));
            // A width of 0 with a weight lets the LinearLayout share the width by weight alone.
            LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (i == 0) {
                layoutParam.weight = 1;
                scaleText.setGravity(Gravity.START);
                // 将最左边的文字往左偏移宽度的一半
                scaleText.measure(0, 0);
                // Negative start padding of half the width shifts the first label left so that its
                // centre sits on the left edge.
                scaleText.setPadding(-scaleText.getMeasuredWidth() / 2, 0, 0, 0);
            } else if (i == scaleArray.length - 1) {
                layoutParam.weight = 1;
                scaleText.setGravity(Gravity.END);
                // 将最右边的文字往右偏移宽度的一半
                scaleText.measure(0, 0);
                // Mirrors the first label: negative end padding centres the last label on the
                // right edge.
                scaleText.setPadding(0, 0, -scaleText.getMeasuredWidth() / 2, 0);
            } else {
                layoutParam.weight = 2;
                scaleText.setGravity(Gravity.CENTER);
            }
            scaleLayout.addView(scaleText, layoutParam);
        }
    }

    /**
     * 根据SpanType/SubType设置末尾图标的尺寸和结束边距
     * 开关图标使用单独的宽高
     * SMALL 图标前后各增加4dp，结束边距相应减少4dp
     * 
     * @param iconLayout iconLayout
     * @param icon icon
     * @param type type
     * @param pictureUrl pictureUrl
     */
    public static void updateSemiEndIconLayout(RelativeLayout iconLayout, ImageView icon, String type,
        String pictureUrl) {
        // A RelativeLayout with no context or a missing icon view leaves everything unchanged.
        if (iconLayout == null || iconLayout.getContext() == null || icon == null) {
            Log.warn(true, TAG, "dealSemiIconWidthMargin iconLayout == null");
            return;
        }
        Context context = iconLayout.getContext();
        // Base edge from getIconWidth by type, with a 16dp end margin as the default.
        int semiIconSize = getIconWidth(context, type);
        int semiIconMargin = DensityUtilsBase.dipToPx(context, 16f);
        int iconWidth = semiIconSize;
        int iconHeight = semiIconSize;
        int extraPadding = DensityUtilsBase.dipToPx(context, 4f);
        Resources resources = context.getResources();
        // Switch images are detected by file name suffix and take their own width and height,
        // whatever the type, with the margin left at 16dp.
        if (!TextUtils.isEmpty(pictureUrl) && resources != null
            && (pictureUrl.endsWith("ic_switch_selected.png") || pictureUrl.endsWith("ic_switch_unselected.png"))) {
            // 开关图标单独适配
            iconWidth = (int) resources.getDimension(R.dimen.semi_pic_width_slide_switch);
            iconHeight = (int) resources.getDimension(R.dimen.semi_pic_height_slide_switch);
        } else if (TextUtils.equals(type, "SMALL")) {
            // SMALL icons grow by 4dp on each side while the end margin shrinks by 4dp, so the
            // picture itself stays in the same place. Example: the small dimension plus 8dp, with
            // a margin of 12dp.
            iconWidth = semiIconSize + extraPadding + extraPadding;
            iconHeight = iconWidth;
            semiIconMargin = semiIconMargin - extraPadding;
        }

        // 设置图标尺寸
        setIconSizePx(icon, iconWidth, iconHeight);

        // 设置边距
        ViewGroup.LayoutParams layoutParams = iconLayout.getLayoutParams();
        // The margin is applied only when the parent gave RelativeLayout params; other params
        // types are left untouched.
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams marginLayoutParam = (RelativeLayout.LayoutParams) layoutParams;
            marginLayoutParam.setMarginEnd(semiIconMargin);
            iconLayout.setLayoutParams(marginLayoutParam);
        }
    }

    /**
     * set container width by span
     * 
     * @param context context
     * @param uiType uiType
     * @param defaultSpan defaultSpan
     * @param viewGroup viewGroup
     */
    public static void setContainerWidthBySpan(Context context, String uiType, float defaultSpan, ViewGroup viewGroup) {
        if (context == null || viewGroup == null) {
            return;
        }
        // Writes into the existing LayoutParams object; the width comes from
        // getContainerItemWidthBySpan in pixels.
        viewGroup.getLayoutParams().width = getContainerItemWidthBySpan(context, uiType, defaultSpan);
    }

    /**
     * set item gravity and item layout gravity of the model, anything other than start or end becomes center
     * 
     * @param uiItem ui item model
     * @param gravity gravity
     */
    public static void setDisplayItemModelGravity(DisplayItemModel uiItem, String gravity) {
        if (uiItem == null) {
            return;
        }
        String itemGravity;
        // Null or any value other than "start" or "end" becomes "center".
        if (TextUtils.equals(gravity, "start")) {
            itemGravity = "start";
        } else if (TextUtils.equals(gravity, "end")) {
            itemGravity = "end";
        } else {
            itemGravity = "center";
        }
        // Item gravity and layout gravity are always set to the same value.
        uiItem.setItemGravity(itemGravity);
        uiItem.setItemLayoutGravity(itemGravity);
    }

    /**
     * set iconSize by pixel
     * 
     * @param imageView image view
     * @param width icon width
     * @param height icon height
     */
    public static void setIconSizePx(ImageView imageView, int width, int height) {
        // Non-positive sizes are ignored, so the view keeps its earlier size.
        if (imageView == null || width <= 0 || height <= 0) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // A view that has no LayoutParams yet is skipped rather than given new ones.
        if (layoutParams == null) {
            return;
        }
        layoutParams.width = width;
        layoutParams.height = height;
        imageView.setLayoutParams(layoutParams);
    }

    /**
     * set ui is in darkMode or not
     * 
     * @param isDarkMode return ui is in darkMode
     */
    public static void setIsDarkMode(boolean isDarkMode) {
        Log.info(true, TAG, " setIsDarkMode = ", isDarkMode);
        // The class name is needed because the parameter shadows the static field.
        RenderUtils.isDarkMode = isDarkMode;
    }

    /**
     * set isMirrorLanguage
     * 
     * @param isMirrored isMirrored
     */
    public static void setIsMirrorLanguage(boolean isMirrored) {
        Log.info(true, TAG, "setIsMirrorLanguage = ", isMirrored);
        isMirrorLanguage = isMirrored;
    }

    /**
     * Returns true only when the local token matched and its drawable was set; false means the
     * caller must load the picture itself.
     */
    public static boolean loadLocalImage2(ImageView imageView, String pictureUrl) {
        if (imageView == null || TextUtils.isEmpty(pictureUrl)) {
            Log.warn(true, TAG, " loadLocalImage() imageView == null || url empty");
            return false;
        }
        // Only this one token maps to a bundled drawable.
        if (TextUtils.equals(pictureUrl, "local_enum_more_norm_icon")) {
            imageView.setImageResource(R.drawable.ic_mode_more_norm);
            return true;
        }
        return false;
    }

    /**
     * Returns the input only when it is the one local token; every other value, null included,
     * gives "", which getIconUrl reads as "not local".
     */
    public static String filterLocalIcon(String iconType) {
        if (TextUtils.equals(iconType, "local_enum_more_norm_icon")) {
            return iconType;
        }
        return "";
    }

    public static String getClientType() {
        return ConfigManager.getClientType();
    }

    /**
     * The difference is added in pixels to the dimension chosen by applyContainerHeight, so
     * callers can enlarge or shrink it.
     */
    public static void setContainerHeightByHeightType(Context context, String type, String heightType,
        ViewGroup container, int difference) {
        if (context == null || container == null) {
            return;
        }
        Resources resources = context.getResources();
        if (resources == null) {
            return;
        }

        ViewGroup.LayoutParams layoutParam = container.getLayoutParams();
        if (layoutParam == null) {
            Log.warn(true, TAG, "setContainerHeightByHeightType() layoutParams == null");
            return;
        }
        // The return value here is ignored; isClientTypePhone reads the client type again.
        getClientType();
        // Only phone client types get a height; others keep their current LayoutParams height.
        if (isClientTypePhone()) {
            applyContainerHeight(resources, type, heightType, layoutParam, difference);
        }
    }

    public static float getWeightByType(String uiType, float defaultWeight) {
        // Non-phone clients always use the caller's default weight.
        if (!isClientTypePhone()) {
            return defaultWeight;
        }
        // REVERSAL and SWITCH keep the default, the listed compact types take half, and every
        // other type takes the full weight of 1.
        switch (uiType) {
            case "REVERSAL":
            case "SWITCH":
                return defaultWeight;
            case "RECORD_SHORTCUT":
            case "COUNTDOWN_DELAY":
            case "FILTER_ELEMENT_LEVEL":
            case "FILTER_ELEMENT":
            case "ENUM_LIST":
            case "COUNTDOWN_WORKTIME":
            case "TIMER":
                return 1f / 2;
            default:
                return 1f;
        }
    }

    /**
     * Maps the size names to sp values; SUPER 24, LARGE 18, MEDIUM 16 and SMALL 12, with -1 for
     * anything else.
     */
    public static int getTextSizeValue(String textSizeType) {
        if (TextUtils.equals(textSizeType, "SUPER")) {
            return 24;
        } else if (TextUtils.equals(textSizeType, "LARGE")) {
            return 18;
        } else if (TextUtils.equals(textSizeType, "MEDIUM")) {
            return 16;
        } else if (TextUtils.equals(textSizeType, "SMALL")) {
            return 12;
        }
        return -1;
    }

    /**
     * The result is in dp; getContainerItemWidthBySpan converts it back to pixels.
     */
    public static int getContainerWidth(Context context) {
        if (context == null) {
            Log.error(true, TAG, "getContainerWidth context = null.");
            return 0;
        }
        // Pads take the width of 4 grid columns, with 0 passed as the third argument.
        if (DensityUtilsBase.isPad()) {
            // pad平台分成4大块
            return DensityUtils.getWidthByColumnsForPad(context, 4, 0);
        }
        // Only when both the device check and the spread-screen check pass is the width computed
        // over 2 grid columns; otherwise 0 is passed.
        boolean isRespectSpread = DensityUtilsBase.isMateX() && DensityUtilsBase.isScreenSpreaded(context);
        // mateX设备展开时按2栏计算
        int gridRow = isRespectSpread ? 2 : 0;
        int wrapContentWidth = DensityUtils.getWrapContentWidth(context, gridRow);
        // getWrapContentWidth yields pixels, so the value is turned back into dp to match the pad
        // branch.
        return DensityUtils.pxToDip(context, wrapContentWidth);
    }

    /**
     * Expects a non-null container and a non-empty list, as checked by updateCenterGravityUi.
     */
    public static void populateCenterLayout(LinearLayout centerContainer, List<DisplayItemModel> uiList,
        boolean isNeedDivider, OnItemClickListener clickListener) {
        Context context = centerContainer.getContext();
        // 功能控件个数
        int halfSize = uiList.size();
        // The weight sum equals the item count and every item has weight 1, so items share the
        // width equally; the dividers add no weight.
        centerContainer.setWeightSum(halfSize);
        for (int i = 0; i < halfSize; i++) {
            DisplayItemView leftItemView = new DisplayItemView(context);
            // 文字居中
            leftItemView.setTextGravity("center");

            LinearLayout.LayoutParams leftItemParam;
            leftItemParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            leftItemParam.weight = 1;

            // 生成ViewItem
            DisplayItemModel uiItemLeft = uiList.get(i);
            fillingItemView(context, uiItemLeft, leftItemView);
            centerContainer.addView(leftItemView, leftItemParam);
            // Dividers go only between items, so n items get n - 1 dividers, and none at all when
            // isNeedDivider is false.
            if (i != halfSize - 1 && isNeedDivider) {
                DividerView dividerView = new DividerView(context);
                centerContainer.addView(dividerView, new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            // The reported position is the index in uiList, since no placeholder is added here.
            setItemClickListener(leftItemView, i, clickListener);
        }
    }

    /**
     * Expects a non-null container and a non-empty list, as checked by updateDefaultGravityUi.
     */
    public static void populateDefaultLayout(LinearLayout centerContainer, List<DisplayItemModel> uiList,
        OnItemClickListener clickListener) {
        Context context = centerContainer.getContext();
        boolean hasEmptyItem = false;
        // 如果只有两个控件，则添加空布局
        if (uiList.size() == 2) {
            DisplayItemModel emptyModel = new DisplayItemModel();
            emptyModel.setDisplayType("EMPTY");
            uiList.add(1, emptyModel);
            hasEmptyItem = true;
        }

        // 排列分发的ViewItem
        int iconItemCount = uiList.size();
        centerContainer.setWeightSum(iconItemCount);
        for (int i = 0; i < iconItemCount; i++) {

            DisplayItemView leftItemView = new DisplayItemView(context);

            // item的间隔
            LinearLayout.LayoutParams leftItemParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            leftItemParam.weight = 1;

            // 生成ViewItem
            DisplayItemModel uiItemLeft = uiList.get(i);
            int clickPosition = i;
            // Index 0 hugs the start with a 16dp margin, index 1 is centred with 8dp on each side,
            // and every later index hugs the end with a 16dp margin.
            if (i == 0) {
                setDisplayItemModelGravity(uiItemLeft, "start");
                leftItemView.setGravity(Gravity.START);
                leftItemParam.setMarginStart(DensityUtilsBase.dipToPx(context, 16f));
            } else if (i == 1) {
                setDisplayItemModelGravity(uiItemLeft, "center");
                leftItemView.setGravity(Gravity.CENTER);
                leftItemParam.setMarginStart(DensityUtilsBase.dipToPx(context, 8f));
                leftItemParam.setMarginEnd(DensityUtilsBase.dipToPx(context, 8f));
            } else {
                setDisplayItemModelGravity(uiItemLeft, "end");
                leftItemView.setGravity(Gravity.END);
                leftItemParam.setMarginEnd(DensityUtilsBase.dipToPx(context, 16f));
                // Positions after the placeholder are shifted back by one so that clicks report
                // the index in the original list. Example: [A, EMPTY, B] reports B as 1.
                if (hasEmptyItem) {
                    clickPosition = i - 1;
                }
            }
            fillingItemView(context, uiList.get(i), leftItemView);
            // Adding at index i keeps the children in list order, since nothing else is added to
            // the container here.
            centerContainer.addView(leftItemView, i, leftItemParam);

            // The placeholder gets no listener, so a tap on the gap reports nothing.
            if (uiItemLeft != null && !TextUtils.equals(uiItemLeft.getDisplayType(), "EMPTY")) {
                // 只设置单控件的view点击事件
                setItemClickListener(leftItemView, clickPosition, clickListener);
            }
        }
    }

    /**
     * Null inputs leave the view as it is.
     */
    public static void fillingItemView(Context context, DisplayItemModel uiItem, DisplayItemView uiItemView) {
        if (context == null || uiItem == null || uiItemView == null) {
            return;
        }
        String displayType = uiItem.getDisplayType();
        uiItemView.setDisplayType(displayType);
        uiItemView.setItemGravity(uiItem.getItemGravity());
        uiItemView.setItemLayoutGravity(uiItem.getItemLayoutGravity());
        String iconSize = uiItem.getIconSize();
        // The icon is square: one edge from getIconWidth is used for both width and height.
        int iconWidth = RenderUtils.getIconWidth(context, iconSize);
        uiItemView.setIconWidth(iconWidth);
        uiItemView.setIconHeight(iconWidth);
        uiItemView.setIsCanExtend(uiItem.getIsCanExtend());
        // TEXT items fill the four corner slots (up-left, up-right, down-left, down-right) from
        // TextDisplayModel; a null text model leaves those slots unset.
        if (TextUtils.equals(displayType, "TEXT")) {
            TextDisplayModel textDisplayModel = uiItem.getTextDisplay();
            if (textDisplayModel != null) {
                uiItemView.setTextLayoutColor(textDisplayModel.getUpLeftColor(), textDisplayModel.getUpRightColor(),
                    textDisplayModel.getDownLeftColor(), textDisplayModel.getDownRightColor());
                uiItemView.setTextLayoutSize(RenderUtils.getTextSizeByType(textDisplayModel.getUpLeftSize()),
                    RenderUtils.getTextSizeByType(textDisplayModel.getUpRightSize()),
                    RenderUtils.getTextSizeByType(textDisplayModel.getDownLeftSize()),
                    RenderUtils.getTextSizeByType(textDisplayModel.getDownRightSize()));
                uiItemView.setTextLayoutStyle(textDisplayModel.getUpLeftStyle(), textDisplayModel.getUpRightStyle(),
                    textDisplayModel.getDownLeftStyle(), textDisplayModel.getDownRightStyle());
                uiItemView.setTextLayout(textDisplayModel.getUpLeft(), textDisplayModel.getUpRight(),
                    textDisplayModel.getDownLeft(), textDisplayModel.getDownRight());
            }
        } else if (TextUtils.equals(displayType, "ICON") || TextUtils.equals(displayType, "ICON_TEXT_VERTICAL")
            || TextUtils.equals(displayType, "ICON_TEXT_HORIZONTAL")) {
            String iconSubDirectory = RenderUtils.getIconSubDirectory(uiItem.getIsDisablePic());
            String iconUrl = RenderUtils.getIconUrl(context, iconSubDirectory, uiItem.getIcon());
            uiItemView.setIcon(iconUrl);
            uiItemView.setIconTextColor(uiItem.getIconTextColor(), uiItem.getIconSecondTextColor());
            uiItemView.setIconTextSize(RenderUtils.getTextSizeByType(uiItem.getIconTextSize()),
                RenderUtils.getTextSizeByType(uiItem.getIconSecondTextSize()));
            uiItemView.setIconTextStyle(uiItem.getIconTextStyle(), uiItem.getIconSecondTextStyle());
            uiItemView.setIconText(uiItem.getIconText(), uiItem.getIconSecondText());
        } else {
            // Other display types are only logged; the view still keeps the display type, gravity
            // and icon size set above.
            Log.warn(TAG, "setSubType() unknown subType");
        }
    }

    public static void setItemClickListener(DisplayItemView itemView, int clickPosition,
        OnItemClickListener clickListener) {
        // The listener and position are captured when this runs; the null check happens on each
        // tap, so a null listener makes taps do nothing.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onItemClick(view, clickPosition);
                }
            }
        });
    }

    public static void applyContainerHeight(Resources resources, String type, String heightType,
        ViewGroup.LayoutParams layoutParam, int difference) {
        // The switch always assigns a dimension, so -1 never reaches getDimension.
        int heightId = -1;
        // Types in the first group use the low height, RECORD has its own height, REVERSAL and
        // SWITCH use the low height only when heightType is "low", and every other type uses the
        // default height.
        switch (type) {
            case "COLOUR":
            case "COLOUR_TEMPERATURE":
            case "INCREASE_DECREASE":
            case "LEFT_RIGHT":
            case "UP_DOWN":
            case "FILTER_ELEMENT_LEVEL":
            case "FILTER_ELEMENT":
            case "ENUM_LIST":
            case "COUNTDOWN_DELAY":
            case "COUNTDOWN_WORKTIME":
            case "RECORD_SHORTCUT":
            case "TIMER":
            case "HOTLINE":
            case "PROGRESS_CURTAINS":
            case "PROGRESS":
            case "ENUM_PROGRESS_CURTAINS":
            case "START_STOP_PRESS":
            case "ENUM_PROGRESS":
                heightId = R.dimen.semi_height_low_value;
                break;
            case "RECORD":
                heightId = R.dimen.semi_height_record_value;
                break;
            case "REVERSAL":
            case "SWITCH":
                if (TextUtils.equals(heightType, "low")) {
                    heightId = R.dimen.semi_height_low_value;
                } else {
                    heightId = R.dimen.semi_height_default_value;
                }
                break;
            default:
                heightId = R.dimen.semi_height_default_value;
                break;
        }
        // getDimension gives pixels as a float; it is cut to an int before the difference is
        // added. Example: a difference of 0 from the four-argument overload leaves the resource
        // value as it is.
        layoutParam.height = (int) (resources.getDimension(heightId)) + difference;
    }
}
