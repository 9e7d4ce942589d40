/*
 * Sizes and places views, dialogs and buttons on a column grid that is chosen from the current
 * screen width in dp. getScreenWidth feeds getGridMode, which sorts widths into bands at 840, 600
 * and 360 dp. getLeftAndRightMargin, getColumnWidth and getViewWidthByGrid then turn a grid mode
 * plus a GridMargin entry from GRID_MARGINS into margins and widths. The many update* methods
 * convert those dp values to pixels and write them into a view's LayoutParams, padding or a dialog
 * window's attributes. Mutable static fields hold the display mode, the magic-window result and
 * the curved-edge widths, and every caller shares them.
 */
package com.huawei.iotplatform.appcommon.base.openapi.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import unnamed.ArithmeticUtil;
import unnamed.BaseDeviceEnvironment;
import unnamed.LinearMath;

public class DensityUtils extends DensityUtilsBase {
    /**
     * Lower bound in dp on the longer screen side for is10InchesScreen.
     */
    public static final int MIN_DP_TEN_INCHES = 960;

    /**
     * Inclusive lower bound in dp on the longer screen side for is4InchesScreen;
     * MAX_DP_FOUR_INCHES is the exclusive upper bound.
     */
    public static final int MIN_DP_FOUR_INCHES = 360;

    public static final int GRID_SPAN_EIGHT = 8;

    public static final int GRID_SPAN_SIX = 6;

    public static final int GRID_SPAN_FIVE = 5;

    public static final int GRID_SPAN_FOUR = 4;

    public static final int GRID_SPAN_THREE = 3;

    public static final int GRID_SPAN_TWO = 2;

    public static final int BUTTON_SPACING_WIDE_SCREEN = 6;

    public static final int BUTTON_SPACING_NARROW_SCREEN = 8;

    public static final int PHONE_MARGIN_DP = 12;

    public static final int DIALOG_BOTTOM_OFFSET_DP = 16;

    public static final int BIG_PHONE_MARGIN_DP = 24;

    public static final int WEB_VIEW_MARGIN_DP = 24;

    public static final int DEFAULT_MOBILE_LINE = 4;

    public static final int POP_LEFT_SPAN = 10;

    public static final int POP_RIGHT_SPAN = 11;

    public static final int MAX_DP_FOUR_INCHES = 800;

    public static final String TAG = "DensityUtils";

    /**
     * True after isMagicWindowEnabledByEx fails to get a Boolean; isMagicWindowEnabledByApps then
     * tries its second lookup, and resets the flag to false once that lookup returns a Map.
     */
    public static boolean sIsMagicWinChecked;

    public static boolean sHasMagicWindowCache = false;

    public static boolean sHasLandscapeMagicCache = false;

    /**
     * -1 until initDisplayMode2 has run with a usable context; after that 0 (small), 1 (normal) or
     * 2 (big).
     */
    public static int sDisplayMode = -1;

    /**
     * -1 means not yet asked; getMagicWindowEnable stores 1 or 0 here on its first call and
     * returns the stored value from then on, so later changes are not picked up.
     */
    public static int sMagicWindowEnableCache = -1;

    /**
     * Curved-edge widths in pixels: they are added straight to pixel padding and go through
     * pxToDip before being used in dp sums.
     */
    public static int sLeftEdgeWidth = 0;

    public static int sRightEdgeWidth = 0;

    /**
     * Keyed by the same int as each entry's model, which callers pass as mode, flag or gridType; a
     * key outside 0 to 3 makes every getter below return 0.
     */
    public static final HashMap<Integer, GridMargin> GRID_MARGINS = new HashMap<>(10);

    static {
        // Mode 0 has a gutter of 0, and getLeftAndRightMargin treats a zero gutter as "no grid",
        // so any grid width asked for with mode 0 comes back as 0 margins.
        GRID_MARGINS.put(0, new GridMargin(0, 0, 24, 24, 24));
        GRID_MARGINS.put(1, new GridMargin(1, 12, 24, 24, 24));
        GRID_MARGINS.put(2, new GridMargin(2, 12, 12, 12, 12));
        GRID_MARGINS.put(3, new GridMargin(3, 24, 24, 24, 24));
    }

    /**
     * Recomputes sDisplayMode on demand, for example after the density has changed, since
     * isSmallDisplayMode and isBigDisplayMode only compute it while it is still -1.
     */
    public static void setsDisplayMode() {
        initDisplayMode2();
    }

    /**
     * Compares the current density with the default display density: 0 small, 1 normal, 2 big.
     */
    public static void initDisplayMode2() {
        Context context = DensityUtilsBase.getAppContext();
        // When any link in the chain is null, sDisplayMode is left as it was, so a value of -1
        // lets the lazy checks try again on their next call.
        if (context != null && context.getResources() != null && context.getResources().getConfiguration() != null) {
            int densityDpi = context.getResources().getConfiguration().densityDpi;
            int defaultDisplayDensity = DensityUtilsBase.getDefaultDisplayDensity();
            // For example, densityDpi 480 against a default of 440 gives 2 (big), and equal values
            // give 1.
            sDisplayMode = densityDpi > defaultDisplayDensity ? 2 : densityDpi < defaultDisplayDensity ? 0 : 1;
        }
    }

    public static void setEdgeWidth(int leftWidth, int rightWidth) {
        sLeftEdgeWidth = leftWidth;
        sRightEdgeWidth = rightWidth;
    }

    /**
     * Side margin in dp for the 4-column phone grid: modes 0 and 1 give 24, mode 2 gives 12, and
     * any other mode gives 0.
     */
    public static int getPhoneMargin(int mode) {
        int result = 0;
        switch (mode) {
            case 0:
            case 1:
                result = 24;
                break;
            case 2:
                result = 12;
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * The side margin for the 12-column pad_land grid, or 0 for an unknown mode.
     */
    public static int getPadLindMargin(int model) {
        GridMargin gridMargin = GRID_MARGINS.get(model);
        if (gridMargin != null) {
            return gridMargin.getPadLandMargin();
        }
        return 0;
    }

    /**
     * The side margin for the 8-column pad_port grid, or 0 for an unknown mode.
     */
    public static int getPadPorOrMatexMargin(int model) {
        GridMargin gridMargin = GRID_MARGINS.get(model);
        if (gridMargin != null) {
            return gridMargin.getPadPortMargin();
        }
        return 0;
    }

    public static int getBigPhoneMargin(int model) {
        GridMargin gridMargin = GRID_MARGINS.get(model);
        if (gridMargin != null) {
            return gridMargin.getBigPhoneMarginValue();
        }
        return 0;
    }

    /**
     * Packs values in the left, top, right, bottom order that updateMargin, updateHomeMargin and
     * updatePadding read back by index.
     */
    public static int[] getMargins(int left, int top, int right, int bottom) {
        return new int[]{left, top, right, bottom};
    }

    public static int getGutterByMode(int mode) {
        GridMargin gridMargin = GRID_MARGINS.get(mode);
        if (gridMargin != null) {
            return gridMargin.getGutter();
        }
        return 0;
    }

    /**
     * For mode 2, gutter 12 is taken off each side, so the big_phone margin is 24 - 12 = 12 dp per
     * side. The pad entries keep columns 3 to 8 of 12 and 1 to 6 of 8. Each result is a pixel
     * array.
     */
    public static HashMap<String, int[]> getWrapContentMargins(Context context, int mode) {
        int gutter = getGutterByMode(mode);
        // getLeftAndRightMargin looks up the grid mode of the current screen by itself. On a
        // screen that is not in pad_land, columns 3 to 8 do not fit in 8 or 4 columns, so this
        // call returns zeros and the stored values come out as minus one gutter.
        float[] span8Sides = getLeftAndRightMargin(context, 3, 8, mode);
        int[] padLandMargin = getMargins(dipToPx(context, span8Sides[0] - (float) gutter), 0,
            dipToPx(context, span8Sides[1] - (float) gutter), 0);

        float[] span6Sides = getLeftAndRightMargin(context, 1, 6, mode);
        int[] padPorMargin = getMargins(dipToPx(context, span6Sides[0] - (float) gutter), 0,
            dipToPx(context, span6Sides[1] - (float) gutter), 0);

        float mBigPhoneCommonDialogWidthDB = 24 - gutter;
        int[] bigPhoneMargin = getMargins(dipToPx(context, mBigPhoneCommonDialogWidthDB), 0,
            dipToPx(context, mBigPhoneCommonDialogWidthDB), 0);
        int[] normalMargin = getMargins(0, 0, 0, 0);
        HashMap<String, int[]> margins = new HashMap<>(4);
        margins.put("big_phone", bigPhoneMargin);
        margins.put("pad_land", padLandMargin);
        margins.put("pad_port", padPorMargin);
        margins.put("normal", normalMargin);
        return margins;
    }

    public static int getWrapContentWidth(Context context, int flag) {
        HashMap<String, int[]> hashMap = getWrapContentMargins(context, flag);
        int screenWidthDp = getScreenWidth(context);
        // The bands here are the same as in getGridMode, except that every width from 360 to 599
        // dp maps to big_phone, whether or not the device is a pad.
        String gird =
            screenWidthDp >= 840 ? "pad_land"
                : screenWidthDp >= 600 ? "pad_port"
                    : screenWidthDp >= 360 ? "big_phone" : "normal";
        int[] margins = hashMap.get(gird);
        // If the array is missing or short, the whole pixel width is returned, so the view spans
        // the screen.
        if (margins == null || margins.length < 4) {
            Log.error(true, TAG, "margins is null");
            return DensityUtilsBase.getScreenPixelWidth(context);
        }
        return DensityUtilsBase.getScreenPixelWidth(context) - margins[0] - margins[2];
    }

    public static int[] getMainLayoutMargin(Context context, int flag) {
        // Passing 12 for both columns takes 12 dp off the grid margin. With flag 2 (margin 12) on
        // big_phone, or on normal (fixed 12), the result is 0 px per side.
        return getMainLayoutMargin(context, 12, 12, flag);
    }

    /**
     * Returns pixels in left, top, right, bottom order with top and bottom fixed at 0. It returns
     * all zeros for a null context, an empty grid mode, or a grid that none of the branches
     * handle, such as pad_land on a device that isPad reports false for.
     */
    public static int[] getMainLayoutMargin(Context context, int startColumn, int endColumn, int flag) {
        int[] margins = new int[4];
        if (context == null) {
            return margins;
        }
        String grid = getGridModeWithBigPhone(context);
        if (StringUtil.isEmpty(grid)) {
            return margins;
        }
        int margin;
        // The isPad check runs before the grid name, so a pad always gets its pad_land margin,
        // even in portrait or in a narrow window.
        if (DensityUtilsBase.isPad(context)) {
            margin = getPadLindMargin(flag);
        } else if (StringUtil.isEquals("pad_port", grid)) {
            margin = getPadPorOrMatexMargin(flag);
        } else if (StringUtil.isEquals("big_phone", grid)) {
            margin = getBigPhoneMargin(flag);
        } else if (StringUtil.isEquals("normal", grid)) {
            margin = 12;
        } else {
            return margins;
        }
        // startColumn and endColumn are dp amounts taken off the margin. For example, pad margin
        // 24 with startColumn 0 gives dipToPx(24) on the left.
        margins[0] = dipToPx(context, margin - startColumn);
        margins[2] = dipToPx(context, margin - endColumn);
        margins[1] = 0;
        margins[3] = 0;
        return margins;
    }

    /**
     * Sets only the horizontal margins from indexes 0 and 2 and leaves top and bottom unchanged,
     * unlike updateMargin(View, int[]), which sets all four. Relative start/end margins are used
     * when the params are already relative, so right-to-left layouts keep their mirroring.
     */
    public static void updateHomeMargin(View view, int[] margins) {
        if (view == null || margins == null || margins.length < 4) {
            Log.error(true, TAG, "view||margins is null");
            return;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        ViewGroup.MarginLayoutParams marginLayoutParams =
            layoutParams instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) layoutParams : null;

        if (marginLayoutParams == null) {
            Log.error(true, TAG, "layoutParams is null");
            return;
        }
        if (marginLayoutParams.isMarginRelative()) {
            marginLayoutParams.setMarginStart(margins[0]);
            marginLayoutParams.setMarginEnd(margins[2]);
        } else {
            marginLayoutParams.leftMargin = margins[0];
            marginLayoutParams.rightMargin = margins[2];
        }
        // Setting the params again and calling requestLayout are both needed, because changing the
        // fields alone does not make the parent measure the view again.
        view.setLayoutParams(marginLayoutParams);
        view.requestLayout();
    }

    public static void updateViewMargin(View view) {
        updateViewMargin(view, 12);
    }

    public static void updateViewMarginForHarmonyOs(View view) {
        updateViewMarginForHarmonyOs(DensityUtilsBase.getAppContext(), view);
    }

    /**
     * The left margin base is 12 dp plus the left curved edge in dp. The 2 is passed on as the
     * grid mode of the four-argument overload, not as a margin.
     */
    public static void updateViewMarginForHarmonyOs(Context context, View view) {
        if (view == null) {
            return;
        }
        int extraLeft = 12;
        int extraRight = 2;
        extraLeft = extraLeft + pxToDip(context, getLeftEdgeWidth());
        updateViewMarginForHarmonyOs(context, view, extraLeft, extraRight);
    }

    public static void updateViewMarginForHarmonyOs(View view, int paddingDp, int gridType) {
        // Uses the context of the current foreground activity where there is one, so that
        // getColumns and getScreenWidth measure that window rather than the application.
        updateViewMarginForHarmonyOs(getCurrentContext(DensityUtilsBase.getAppContext()), view, paddingDp, gridType);
    }

    public static void updateViewPadding(View view) {
        updateViewPadding(view, 32, 32, 0, 0);
    }

    public static void updateAppBar(View view) {
        if (view == null) {
            return;
        }
        // Sets 8 dp horizontal padding and clears the vertical padding to 0.
        view.setPadding(dipToPx(8.0F), 0, dipToPx(8.0F), 0);
    }

    public static void updateAppBarForHarmonyOs(View view) {
        if (view == null) {
            return;
        }
        int paddingLeft = dipToPx(8.0F);
        // The edge widths are already in pixels, so they are added after the dp conversion.
        paddingLeft += getLeftEdgeWidth();
        int paddingRight = dipToPx(8.0F);
        paddingRight += getRightEdgeWidth();
        view.setPadding(paddingLeft, 0, paddingRight, 0);
    }

    /**
     * Start and end margins are reset to 0 first, so a view that moves from big_phone to a pad
     * grid does not keep its old 24 dp inset.
     */
    public static void updateWebViewContainMargin(View view, int paramsType) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams == null) {
            return;
        }
        // When the params are not MarginLayoutParams, the margins go into a new copy, but the
        // original params object is what gets set back on the view.
        ViewGroup.MarginLayoutParams marginLayoutParams = layoutParams instanceof ViewGroup.MarginLayoutParams
            ? (ViewGroup.MarginLayoutParams) layoutParams
            : new ViewGroup.MarginLayoutParams(layoutParams);
        marginLayoutParams.setMarginStart(0);
        marginLayoutParams.setMarginEnd(0);
        int paddingPx = dipToPx(24.0F);

        int[] spans = {8, 8};

        String grid = getGridModeWithBigPhone(view.getContext());
        if (StringUtil.isEquals("pad_land", grid)) {
            // On both pad grids the width comes from 8 grid columns; getViewWidthByGrid gives 0
            // dp, and so a width of 0, when the mode's gutter is 0.
            layoutParams.width = dipToPx(getViewWidthByGrid(view.getContext(), spans[0], paramsType));
        } else if (StringUtil.isEquals("pad_port", grid)) {
            layoutParams.width = dipToPx(getViewWidthByGrid(view.getContext(), spans[1], paramsType));
        } else if (StringUtil.isEquals("big_phone", grid)) {
            marginLayoutParams.setMarginStart(paddingPx);
            marginLayoutParams.setMarginEnd(paddingPx);
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        view.setLayoutParams(layoutParams);
    }

    /**
     * Uses grid mode 0, which has no gutter and whose pad margins are 24 dp, and writes all four
     * margins.
     */
    public static void updateMargin(View view) {
        if (view == null || view.getContext() == null) {
            Log.error(true, TAG, "view||margins is null");
            return;
        }
        int[] margins = DensityUtils.getMainLayoutMargin(view.getContext(), 0);
        DensityUtils.updateMargin(view, margins);
    }

    public static void updateViewWidth(View view, int width) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams == null) {
            return;
        }
        // Returning early when nothing has changed avoids a needless setLayoutParams call and
        // relayout.
        if (layoutParams.width == width) {
            return;
        }
        layoutParams.width = width;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Measures columns against the application context, not the view's context. Columns use the
     * left margin from getMainLayoutMargin, turned back into dp. The narrow case is columnWidth +
     * gutter + margin. For example, column 60, gutter 12 and margin 12 give 84 dp.
     */
    public static void updateViewPaddingForHarmonyOs(View view, int margin, int mode) {
        Context context = DensityUtilsBase.getAppContext();
        int[] margins = getMainLayoutMargin(context, 0, 0, mode);

        int gutter = getGutterByMode(mode);
        int mColumns = getColumns();
        int columnWidth = getColumnWidth(context, pxToDip(context, margins[0]), gutter, mColumns);
        // The wide value is built from the gutter, two column widths and the margin through
        // ArithmeticUtil.multiplyAdd.
        int normalPaddingDp = ArithmeticUtil.multiplyAdd(gutter, 2, columnWidth * 2, margin);
        int clipExpandPaddingDp = columnWidth + gutter + margin;
        updateViewPaddingByScreen(view, normalPaddingDp, clipExpandPaddingDp, margin);
    }

    /**
     * Does the same sums as updateViewPaddingForHarmonyOs, but counts columns for the given
     * context and applies the results as margins through updateViewMarginByScreen.
     */
    public static void updateViewMarginForHarmonyOs(Context context, View view, int margin, int mode) {
        if (context == null || view == null) {
            return;
        }
        int[] margins = getMainLayoutMargin(context, 0, 0, mode);

        int gutter = getGutterByMode(mode);
        int mColumns = getColumns(context);
        int columnWidth = getColumnWidth(context, pxToDip(context, margins[0]), gutter, mColumns);
        int normalPaddingDp = ArithmeticUtil.multiplyAdd(gutter, 2, columnWidth * 2, margin);
        int clipExpandPaddingDp = columnWidth + gutter + margin;
        updateViewMarginByScreen(context, view, normalPaddingDp, clipExpandPaddingDp, margin);
    }

    /**
     * Both paddings are dp values except in the pixel conversion. At 600 to 839 dp each pad value
     * is reduced by 16 dp. Below 600 the last two arguments are used unchanged. Only the left and
     * right padding are set, and the top and bottom are cleared.
     */
    public static void updateViewPadding(View view, int normalPaddingDp, int clipExpandPaddingDp, int normalPadding,
        int clipExpandPadding) {
        if (view == null) {
            return;
        }
        // Pixels are converted with the application context's density, while the width band comes
        // from the view's own context.
        Context context = DensityUtilsBase.getAppContext();
        int screenWidthDp = getScreenWidth(view.getContext());

        int paddingStart;
        float paddingEndDp;
        if (screenWidthDp >= 840) {
            paddingStart = dipToPx(context, normalPaddingDp);
            paddingEndDp = clipExpandPaddingDp;
        } else if (screenWidthDp >= 600) {
            paddingStart = dipToPx(context, normalPaddingDp - 16);
            paddingEndDp = clipExpandPaddingDp - 16;
        } else {
            paddingStart = dipToPx(context, normalPadding);
            paddingEndDp = clipExpandPadding;
        }

        view.setPadding(paddingStart, 0, dipToPx(context, paddingEndDp), 0);
    }

    public static void updateViewMarginWithAppContext(View view, int normalPaddingDp, int clipExpandPaddingDp,
        int normalPadding) {
        updateViewMarginByScreen(DensityUtilsBase.getAppContext(), view, normalPaddingDp, clipExpandPaddingDp,
            normalPadding);
    }

    /**
     * Puts the same dp value on both sides: normalPaddingDp at 840 dp and wider,
     * clipExpandPaddingDp from 600 dp, and normalPadding below that. If the params are not
     * MarginLayoutParams, nothing is changed.
     */
    public static void updateViewMarginByScreen(Context context, View view, int normalPaddingDp,
        int clipExpandPaddingDp, int normalPadding) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        int screenWidthDp = getScreenWidth(view.getContext());
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            float marginDp;
            if (screenWidthDp >= 840) {
                marginDp = normalPaddingDp;
            } else if (screenWidthDp >= 600) {
                marginDp = clipExpandPaddingDp;
            } else {
                marginDp = normalPadding;
            }
            if (marginLayoutParams.isMarginRelative()) {
                marginLayoutParams.setMarginStart(dipToPx(context, marginDp));
                marginLayoutParams.setMarginEnd(dipToPx(context, marginDp));
            } else {
                marginLayoutParams.leftMargin = dipToPx(context, marginDp);
                marginLayoutParams.rightMargin = dipToPx(context, marginDp);
            }

            view.setLayoutParams(marginLayoutParams);
            view.requestLayout();
        }
    }

    /**
     * Width covers 8, 6 or 4 grid columns by band, plus offset in dp. The real-metrics check only
     * makes sure an activity can be found for the context; the metrics themselves are not used.
     */
    public static void updateViewWidthByMode(View view, Context context, int mode, int offset) {
        if (view == null || context == null) {
            return;
        }

        ViewGroup.LayoutParams params = view.getLayoutParams();

        if (params == null) {
            return;
        }

        DisplayMetrics displayMetrics = getRealMetrics(context);
        if (displayMetrics == null) {
            return;
        }

        int screenWidthDp = getScreenWidth(context);
        int columns;
        if (screenWidthDp >= 840) {
            columns = 8;
        } else if (screenWidthDp >= 600) {
            columns = 6;
        } else {
            columns = 4;
        }

        // For example, pad_land at 1000 dp, mode 1 and offset 0 gives 8 columns of about 68.3 dp
        // plus 7 gutters of 12, about 630.7 dp.
        float width = getViewWidthByGrid(context, columns, mode) + offset;
        params.width = dipToPx(context, width);
        view.setLayoutParams(params);
    }

    public static int getActualScreenWidth(Context context) {
        DisplayMetrics displayMetrics = DensityUtilsBase.getDisplayMetrics(context);
        // On a zero width this returns 0 before the edges are subtracted.
        int screenWidth = displayMetrics.widthPixels;

        if (screenWidth == 0) {
            return 0;
        }

        int marginSize = getLeftEdgeWidth();
        // The left edge width is taken off both sides, and any negative result is clamped to 0.
        int actualWidth = screenWidth - marginSize - marginSize;

        return actualWidth > 0 ? actualWidth : 0;
    }

    /**
     * Width in pixels of 6 columns and 5 gutters on the mode-2 grid. For example, a 600 dp
     * pad_port screen with margins of 24 dp gives a column of (600 - 48 - 84) / 8 = 58 dp, and so
     * 5 * 12 + 6 * 58 = 408 dp.
     */
    public static int getActivityWidth(Context context) {
        if (context == null) {
            return 0;
        }
        int[] margins = getMainLayoutMargin(context, 0, 0, 2);
        int gutter = getGutterByMode(2);
        int mColumns = getColumns(context);
        return DensityUtilsBase.dipToPx(gutter * 5
            + getColumnWidth(context, pxToDip(context, margins[0]), gutter, mColumns) * 6);
    }

    /**
     * Returns the left and right margins in dp that leave the columns from start to end uncovered.
     */
    public static float[] getLeftAndRightMargin(Context context, int start, int end, int mode) {
        // start and end are 0-based column indexes, both inclusive, and every early exit returns
        // {0, 0}.
        float[] margins = {0, 0};

        if (start < 0 || end < 0 || start > end) {
            return margins;
        }

        if (context == null) {
            return margins;
        }

        String layoutType = getGridMode(context);
        if (TextUtils.isEmpty(layoutType)) {
            return margins;
        }

        // The gutter is read as the grid state, and 0 means the mode has no grid; with the current
        // table, mode 0 always leaves here.
        int gridState = getGutterByMode(mode);
        if (gridState == 0) {
            return margins;
        }

        int sideMargin;
        int columns;
        if (TextUtils.equals("pad_land", layoutType)) {
            sideMargin = getPadLindMargin(mode);
            columns = 12;
        } else if (TextUtils.equals("pad_port", layoutType)) {
            sideMargin = getPadPorOrMatexMargin(mode);
            columns = 8;
        } else if (TextUtils.equals("normal", layoutType) || StringUtil.isEquals("pad_land_magic", layoutType)) {
            sideMargin = getPhoneMargin(mode);
            columns = 4;
        } else {
            return margins;
        }

        // Indexes must fall inside the grid, so with a 4-column grid, end 3 is the last one
        // allowed.
        if (start >= columns || end >= columns) {
            return margins;
        }

        float screenWidth = getScreenWidth(context);
        // width is one column plus one gutter. For 1000 dp, pad_land and mode 1: (1000 - 48 - 132)
        // / 12 + 12 ≈ 80.33. start 3 and end 8 then give left 3 * 80.33 + 24 = 265 and right 80.33
        // * 3 + 24 = 265.
        float width = (screenWidth - 2.0F * sideMargin - (columns - 1.0F) * gridState) / columns + gridState;
        margins[0] = start * width + sideMargin;
        margins[1] = width * (columns - end - 1) + sideMargin;

        return margins;
    }

    /**
     * Returns pixels in left, top, right, bottom order. Offsets from the map, in dp, are taken off
     * the horizontal grid margins, and the top and bottom are set to the offsets themselves. If
     * the grid gives zero on both sides, all four values stay 0 and the offsets are ignored.
     */
    public static int[] getLeftAndRightMargin(Context context, int start, int end, int mode,
        Map<String, Integer> topAndBottomOffsetMap) {

        int[] margins = {0, 0, 0, 0};
        if (context == null) {
            return margins;
        }

        int topOffset = 0;
        int bottomOffset = 0;
        int leftOffset = 0;
        int rightOffset = 0;
        if (!StringUtil.isEmptyMap(topAndBottomOffsetMap)) {
            leftOffset =
                topAndBottomOffsetMap.containsKey("offset_left") ? topAndBottomOffsetMap.get("offset_left") : 0;
            topOffset =
                topAndBottomOffsetMap.containsKey("offset_top") ? topAndBottomOffsetMap.get("offset_top") : 0;
            rightOffset =
                topAndBottomOffsetMap.containsKey("offset_right") ? topAndBottomOffsetMap.get("offset_right") : 0;
            bottomOffset =
                topAndBottomOffsetMap.containsKey("offset_bottom") ? topAndBottomOffsetMap.get("offset_bottom") : 0;
        }

        float[] leftAndRightMargin = DensityUtils.getLeftAndRightMargin(context, start, end, mode);
        if (leftAndRightMargin[0] == 0 && leftAndRightMargin[1] == 0) {
            return margins;
        }

        leftAndRightMargin[0] -= leftOffset;
        leftAndRightMargin[1] -= rightOffset;
        margins[0] = dipToPx(context, leftAndRightMargin[0]);
        margins[1] = dipToPx(context, topOffset);
        margins[2] = dipToPx(context, leftAndRightMargin[1]);
        margins[3] = dipToPx(context, bottomOffset);
        return margins;
    }

    /**
     * Returns the window width in dp, rounded to the nearest whole value. With the landscape magic
     * window active, the pixel width is first multiplied by getPadLandscapeMagicFactor. For
     * example, 1080 px at density 3 gives 360 dp.
     */
    public static int getScreenWidth(Context context) {
        if (context == null) {
            return 0;
        }
        if (context.getResources() == null) {
            return 0;
        }

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float screenWidth = displayMetrics.widthPixels;

        screenWidth = scaleForPadLandscapeMagic(context, screenWidth);
        // A density of almost 0 gives 0 rather than dividing by it.
        if (Math.abs(displayMetrics.density) > 0.000001f) {
            return (int) (screenWidth / displayMetrics.density + 0.5f);
        }
        return 0;
    }

    /**
     * Returns the height in pixels from the activity's real display metrics, or 0 when no activity
     * can be found for the context.
     */
    public static int getScreenWidthAdaptPad(Context context) {
        DisplayMetrics displayMetrics = getRealMetrics(context);
        if (displayMetrics == null) {
            return 0;
        }

        return displayMetrics.heightPixels;
    }

    /**
     * Like getScreenWidth but for height. The same magic-window factor, width over height, is
     * applied here, and there is no check for zero density.
     */
    public static int getScreenHeight(Context context) {
        if (context == null) {
            return 0;
        }
        if (context.getResources() == null) {
            return 0;
        }
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

        float screenHeight = displayMetrics.heightPixels;

        screenHeight = scaleHeightForPadLandscapeMagic(context, screenHeight);
        return (int) (screenHeight / displayMetrics.density + 0.5f);
    }

    /**
     * Maps pad_small to big_phone so that callers handle a narrow pad window the same way as a big
     * phone. Every other mode passes through unchanged.
     */
    public static String getGridModeWithBigPhone(Context context) {
        String layoutType;

        if (StringUtil.isEquals(getGridMode(context), "pad_small")) {
            layoutType = "big_phone";
        } else {
            layoutType = getGridMode(context);
        }

        return layoutType;
    }

    /**
     * start is the number of columns and end is the grid mode. Column width comes from the
     * application-wide column count and the left margin of getMainLayoutMargin; the span is then
     * worked out with LinearMath.scaleOffset.
     */
    public static float getViewWidthByGridForHarmonyOs(Context context, int start, int end) {
        if (context == null) {
            return 0;
        }
        if (start <= 0) {
            return 0;
        }
        int[] margins = getMainLayoutMargin(context, 0, 0, end);
        int gutter = getGutterByMode(end);
        int width = getColumnWidth(context, pxToDip(context, margins[0]), gutter, getColumns());
        return LinearMath.scaleOffset(start, 1, gutter, width * start);
    }

    /**
     * Width in dp of the first start columns and the gutters between them. The edge widths are
     * taken off, so the result is screen width minus edges minus both grid margins. It returns 0
     * when either margin is 0, for example for mode 0 or an unhandled grid mode.
     */
    public static float getViewWidthByGrid(Context context, int start, int end) {
        if (context == null) {
            return 0;
        }
        if (start <= 0) {
            return 0;
        }

        // Asking for columns 0 to start - 1 makes the left margin just the side margin and the
        // right margin the columns left unused.
        float[] margins = getLeftAndRightMargin(context, 0, start - 1, end);

        if (margins[0] == 0 || margins[1] == 0) {
            return 0;
        }

        int leftMargin = pxToDip(context, getLeftEdgeWidth());
        int rightMargin = pxToDip(context, getRightEdgeWidth());
        return getScreenWidth(context) - leftMargin - rightMargin - margins[0] - margins[1];
    }

    /**
     * Measures against the application context, not the view's context.
     */
    public static void setWidthByGridAttrs(View view, int gridType, int columns) {
        if (view == null) {
            return;
        }
        DensityUtilsBase.setWidthOfView(view, getViewWidthByGrid(DensityUtilsBase.getAppContext(), columns, gridType),
            true);
    }

    /**
     * Gives 12 columns for pad_land, 8 for pad_port and 4 for everything else, pad_land_magic and
     * pad_small included.
     */
    public static int getColumns(Context context) {
        String layout = getGridMode(context);
        return StringUtil.isEquals("pad_land", layout) ? 12
            : StringUtil.isEquals("pad_port", layout) ? 8 : 4;
    }

    public static int getColumns() {
        return getColumns(DensityUtilsBase.getAppContext());
    }

    /**
     * leftLineValue is the side margin in dp and cLineValue is the gutter. For example, 360 dp,
     * margin 12 and gutter 12 give columns of 75 dp, so 2 columns come to 2 * 75 + 12 = 162 dp. A
     * negative result is clamped to 0.
     */
    public static int getWidthByColumns(Context context, int leftLineValue, int cLineValue, int columns) {
        if (columns <= 0) {
            return 0;
        }
        int max = columns - 1;
        int widthDp = getColumnWidth(context, leftLineValue, cLineValue, getColumns(context)) * columns
            + max * cLineValue;
        return Math.max(widthDp, 0);
    }

    /**
     * Sizes on a 12-column grid taken from the longer screen side, so the width does not change
     * when the pad rotates. Only modes 0 to 2 and a positive column count give a result; anything
     * else gives 0.
     */
    public static int getWidthByColumnsForPad(Context context, int columns, int mode) {
        if (columns > 0 && mode >= 0 && mode <= 2) {
            int longerLen = Math.max(getScreenWidth(context), getScreenHeight(context));
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            // The navigation bar height goes from pixels to dp. It is added back in pad portrait
            // because the window length in that case does not include it.
            int navigationBarHeight =
                (int) (DensityUtilsBase.getNavigationBarHeight(context) / displayMetrics.density + 0.5F);
            if (isPadPort(context) && navigationBarHeight != 0) {
                longerLen += navigationBarHeight;
                Log.info(true, TAG, "longerLen: update ", longerLen);
            }
            int margin = getBigPhoneMargin(mode);
            int gutter = getGutterByMode(mode);
            // For example, longerLen 1280 with mode 2 (margin 12, gutter 12): (1280 - 24 - 132) /
            // 12 ≈ 93.67 per column, so 4 columns come to 374.67 + 36 = 410 dp once truncated.
            return (int) ((float) (longerLen - margin * 2 - 11 * gutter) / 12 * columns + (columns - 1) * gutter);
        }
        return 0;
    }

    public static int getColumnWidth(Context context, int columnMargin, int gutter, int columns) {
        // Integer division drops the fractional dp. For example, (360 - 24 - 36) / 4 = 75. This
        // uses the magic-scaled screen width, so it matches getScreenWidth.
        return (getScreenWidth(context) - columnMargin * 2 - (columns - 1) * gutter) / columns;
    }

    public static void updateViewWidthByColumns(Context context, View view, int mode, int gutter, int columns) {
        if (context == null || view == null) {
            return;
        }
        // mode, gutter and columns are passed on as getWidthByColumns's margin, gutter and column
        // count, in that order.
        updateViewWidth(view, dipToPx(context, getWidthByColumns(context, mode, gutter, columns)));
    }

    public static float getDimension(int dialogMax12Span) {
        return getDimension(DensityUtilsBase.getAppContext(), dialogMax12Span);
    }

    /**
     * columns is used as a dimension resource id, and the result is that dimension in pixels. A
     * missing resource gives 0 and is logged, not thrown.
     */
    public static float getDimension(Context context, int columns) {
        float m12Span;
        if (context == null || context.getResources() == null) {
            return 0;
        }
        try {
            m12Span = context.getResources().getDimension(columns);
        } catch (Resources.NotFoundException nfe) {
            Log.error(true, TAG, "getDimension Resources is invalid");
            return 0;
        }
        return m12Span;
    }

    /**
     * Only on grids wider than 4 columns: half of the extra columns and gutters go on each side.
     * For example, on 8 columns, gutter 12 and column 58: 2 * 12 + 2 * 58 + offset. Below 600 dp
     * updateViewMarginByScreen uses offset alone.
     */
    public static void updateViewWidthByFourColumns(View view, int gridType, int offset) {
        Context context = DensityUtilsBase.getAppContext();
        int[] margins = getMainLayoutMargin(context, 0, 0, gridType);

        int gutter = getGutterByMode(gridType);
        int mColumns = getColumns();
        // With 4 columns or fewer, such as a phone, the view is left unchanged.
        if (mColumns <= DEFAULT_MOBILE_LINE) {
            return;
        }
        int screenWidth = pxToDip(context, margins[0]);
        int columnWidth = getColumnWidth(context, screenWidth, gutter, mColumns);
        int twoColumnSpacing = gutter * (mColumns - DEFAULT_MOBILE_LINE) / 2;
        int twoColumnWidth = columnWidth * (mColumns - DEFAULT_MOBILE_LINE) / 2;
        int paddingDp = twoColumnSpacing + twoColumnWidth + offset;
        updateViewMarginWithAppContext(view, paddingDp, paddingDp, offset);
    }

    public static void updatePaddingViewWidth(View view, int[] columns, int gridType, int width, int paddingDp) {
        if (view == null || columns == null || columns.length < 2) {
            return;
        }
        // Horizontal padding is cleared first so that padding from a previous narrow layout does
        // not stay in place when the pad branches only set the width.
        view.setPadding(0, view.getPaddingTop(), 0, view.getPaddingBottom());
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            return;
        }

        int padding = dipToPx(8.0F);
        int paddingPx = dipToPx(paddingDp);
        // columns[0] is the column count for pad_land and columns[1] for pad_port. On other grids
        // the given width (in pixels) is used and paddingDp is added on both sides, with 8 dp more
        // on big_phone.
        String grid = getGridModeWithBigPhone(view.getContext());
        if (StringUtil.isEquals("pad_land", grid)) {
            params.width = dipToPx(getViewWidthByGrid(view.getContext(), columns[0], gridType));
        } else if (StringUtil.isEquals("pad_port", grid)) {
            params.width = dipToPx(getViewWidthByGrid(view.getContext(), columns[1], gridType));
        } else if (StringUtil.isEquals("big_phone", grid)) {
            paddingPx += padding;
            view.setPadding(paddingPx, view.getPaddingTop(), paddingPx, view.getPaddingBottom());
            params.width = width;
        } else {
            view.setPadding(paddingPx, view.getPaddingTop(), paddingPx, view.getPaddingBottom());
            params.width = width;
        }
        view.setLayoutParams(params);
    }

    /**
     * Works out sDisplayMode the first time it is needed; if that is still impossible, -1 is not
     * 0, so the answer is false.
     */
    public static boolean isSmallDisplayMode() {
        if (sDisplayMode != -1) {
            return sDisplayMode == 0;
        }
        initDisplayMode2();
        return sDisplayMode == 0;
    }

    public static boolean isBigDisplayMode() {
        if (sDisplayMode != -1) {
            return sDisplayMode == 2;
        }
        initDisplayMode2();
        return sDisplayMode == 2;
    }

    public static int getMagicWidthByRatio(Context context, int mode, float nativeDisplayRatio) {
        // Width over height above 0.56 gives 2 columns, otherwise 3, on the grid that
        // getViewWidthByGrid builds for the current screen.
        int horizontalSpan = nativeDisplayRatio > 0.56F ? 2 : 3;
        return dipToPx(context, getViewWidthByGrid(context, horizontalSpan, mode));
    }

    /**
     * Unlike updateHomeMargin, this also writes the top and bottom margins from indexes 1 and 3.
     */
    public static void updateMargin(View view, int[] margins) {
        if (view == null || margins == null || margins.length < 4) {
            Log.error(true, TAG, "view||margins is null");
            return;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        ViewGroup.MarginLayoutParams marginLayoutParams =
            layoutParams instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) layoutParams : null;

        if (marginLayoutParams == null) {
            Log.error(true, TAG, "layoutParams is null");
            return;
        }

        if (marginLayoutParams.isMarginRelative()) {
            marginLayoutParams.setMarginStart(margins[0]);
            marginLayoutParams.setMarginEnd(margins[2]);
        } else {
            marginLayoutParams.leftMargin = margins[0];
            marginLayoutParams.rightMargin = margins[2];
        }

        marginLayoutParams.topMargin = margins[1];
        marginLayoutParams.bottomMargin = margins[3];

        view.setLayoutParams(marginLayoutParams);
        view.requestLayout();
    }

    /**
     * Base margin is the mode-1 value: 24 dp on pad_land and pad_port, 12 dp otherwise. paddingDp
     * is taken off it, so with the default of 12 a phone ends up with 0 margins.
     */
    public static void updateViewMargin(View view, int paddingDp) {
        if (view == null || view.getContext() == null) {
            return;
        }
        int margin;
        String grid = getGridMode(view.getContext());
        if (StringUtil.isEquals("pad_land", grid)) {
            margin = getPadLindMargin(1);
        } else if (StringUtil.isEquals("pad_port", grid)) {
            margin = getPadPorOrMatexMargin(1);
        } else {
            margin = 12;
        }

        // A zero base margin leaves the view unchanged rather than writing margins of minus
        // paddingDp.
        if (margin == 0) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) params;
            float marginDp = margin - paddingDp;

            if (marginLayoutParams.isMarginRelative()) {
                marginLayoutParams.setMarginStart(dipToPx(view.getContext(), marginDp));
                marginLayoutParams.setMarginEnd(dipToPx(view.getContext(), marginDp));
            } else {
                marginLayoutParams.leftMargin = dipToPx(view.getContext(), marginDp);
                marginLayoutParams.rightMargin = dipToPx(view.getContext(), marginDp);
            }

            view.setLayoutParams(marginLayoutParams);
            view.requestLayout();
        }
    }

    /**
     * Picks one dp value by width band and applies it as left and right padding with the default
     * density conversion, clearing the top and bottom padding.
     */
    public static void updateViewPaddingByScreen(View view, int normalPaddingDp, int clipExpandPaddingDp,
        int normalPadding) {
        if (view == null || view.getContext() == null) {
            return;
        }
        int screenWidthDp = getScreenWidth(view.getContext());
        float paddingDp;
        if (screenWidthDp >= 840) {
            paddingDp = normalPaddingDp;
        } else if (screenWidthDp >= 600) {
            paddingDp = clipExpandPaddingDp;
        } else {
            paddingDp = normalPadding;
        }
        view.setPadding(dipToPx(paddingDp), 0, dipToPx(paddingDp), 0);
    }

    /**
     * Reads the app's magic-window setting through reflection, so the code still runs where the
     * class is absent. A Boolean result clears sIsMagicWinChecked. Any reflection failure, or a
     * result that is not a Boolean, sets the flag so that isMagicWindowEnabledByApps tries its
     * second lookup.
     */
    public static boolean isMagicWindowEnabledByEx(Context context) {
        try {
            Class<?> clazz = Class.forName("com.huawei.android.magicwin.HwMagicWindowManagerEx");

            Method method = clazz.getMethod("getHwMagicWinEnabled", String.class);
            String packageName = BaseDeviceEnvironment.getPackageName(context);
            Object resultObj = method.invoke(null, packageName);
            if (resultObj instanceof Boolean) {
                boolean result = (Boolean) resultObj;
                sIsMagicWinChecked = false;
                Log.info(true, TAG, " getHwMagicWindowEnable isEnable = ", result);
                return result;
            }
        } catch (ClassNotFoundException e) {
            Log.error(true, TAG, "getHwMagicWindowEnable invalid class");
        } catch (NoSuchMethodException e) {
            Log.error(true, TAG, "getHwMagicWindowEnable invalid method");
        } catch (SecurityException e) {
            Log.error(true, TAG, "getHwMagicWindowEnable SecurityException");
        } catch (IllegalArgumentException e) {
            Log.error(true, TAG, "getHwMagicWindowEnable invalid argument");
        } catch (IllegalAccessException e) {
            Log.error(true, TAG, "getHwMagicWindowEnable IllegalAccessException");
        } catch (InvocationTargetException e) {
            Log.error(true, TAG, "getHwMagicWindowEnable InvocationTargetException");
        }
        sIsMagicWinChecked = true;
        return false;
    }

    public static boolean getMagicWindowEnable() {
        return getMagicWindowEnable(DensityUtilsBase.getAppContext());
    }

    /**
     * The first call runs the reflection probes and stores the result in sMagicWindowEnableCache,
     * which shared callers such as getScreenWidth then rely on.
     */
    public static boolean getMagicWindowEnable(Context context) {
        int enable = 0;
        if (sMagicWindowEnableCache == -1) {
            boolean pre = isMagicWindowEnabledByApps(context);
            sMagicWindowEnableCache = pre ? 1 : 0;
        }
        enable = sMagicWindowEnableCache;
        return enable == 1 ? true : false;
    }

    /**
     * The margin map is keyed pad_land, pad_port, pad_small or normal, chosen by width band;
     * pad_small applies only to pads 360 to 599 dp wide. A missing key leaves the view unchanged.
     */
    public static void updateMargin(View view, Context context, HashMap<String, int[]> margins) {
        if (view == null || margins == null || margins.isEmpty()) {
            Log.error(true, TAG, "view||margins is null");
            return;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        ViewGroup.MarginLayoutParams marginLayoutParams =
            layoutParams instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) layoutParams : null;
        if (marginLayoutParams == null) {
            Log.error(true, TAG, "layoutParams is null");
            return;
        }
        int screenWidthDp = getScreenWidth(context);
        String gird =
            screenWidthDp >= 840 ? "pad_land"
                : screenWidthDp >= 600 ? "pad_port"
                    : screenWidthDp >= 360 && DensityUtilsBase.isPad(context)
                        ? "pad_small" : "normal";
        int[] arrMargin = margins.get(gird);

        if (arrMargin == null || arrMargin.length < 4) {
            Log.error(true, TAG, "margins is null");
            return;
        }

        // Relative params get start and end margins so right-to-left layouts mirror; otherwise
        // setMargins writes all four absolute sides.
        if (marginLayoutParams.isMarginRelative()) {
            marginLayoutParams.setMarginStart(arrMargin[0]);
            marginLayoutParams.setMarginEnd(arrMargin[2]);

            marginLayoutParams.topMargin = arrMargin[1];
            marginLayoutParams.bottomMargin = arrMargin[3];
        } else {
            marginLayoutParams.setMargins(arrMargin[0], arrMargin[1], arrMargin[2], arrMargin[3]);
        }

        view.setLayoutParams(marginLayoutParams);
        view.requestLayout();
    }

    public static void updateViewWidthForHarmonyOs(View view, Context context) {
        // Uses grid mode 2.
        updateViewWidthForHarmonyOs(view, context, 2);
    }

    /**
     * paddingDp is passed on as the grid mode. Pads get 4 columns at 840 dp and wider and 3 at 600
     * dp and wider; narrower screens get half the real display width in pixels.
     */
    public static void updateViewWidthForHarmonyOs(View view, Context context, int paddingDp) {
        if (view == null || context == null) {
            return;
        }

        ViewGroup.LayoutParams params = view.getLayoutParams();

        if (params == null) {
            return;
        }

        DisplayMetrics displayMetrics = getRealMetrics(context);
        if (displayMetrics == null) {
            return;
        }

        int screenWidthDp = getScreenWidth(context);
        int widthPx;
        int horizontalSpan;
        if (screenWidthDp >= 840) {
            horizontalSpan = 4;
            widthPx = dipToPx(context, getViewWidthByGridForHarmonyOs(context, horizontalSpan, paddingDp));
        } else if (screenWidthDp >= 600) {
            horizontalSpan = 3;
            widthPx = dipToPx(context, getViewWidthByGridForHarmonyOs(context, horizontalSpan, paddingDp));
        } else {
            widthPx = displayMetrics.widthPixels / 2;
        }
        params.width = widthPx;
        view.setLayoutParams(params);
    }

    /**
     * Same as the three-argument form with gridType as the mode. On a narrow screen, a view
     * already wider than half the display gets mode-2 margins instead of a width.
     */
    public static void updateViewWidthForHarmonyOs(View view, Context context, int paddingDp, int gridType) {
        if (view == null || context == null) {
            return;
        }

        ViewGroup.LayoutParams params = view.getLayoutParams();

        if (params == null) {
            return;
        }

        DisplayMetrics displayMetrics = getRealMetrics(context);
        if (displayMetrics == null) {
            return;
        }

        int screenWidthDp = getScreenWidth(context);
        int widthPx;
        int horizontalSpan;
        if (screenWidthDp >= 840) {
            horizontalSpan = 4;
            widthPx = dipToPx(context, getViewWidthByGridForHarmonyOs(context, horizontalSpan, gridType));
        } else if (screenWidthDp >= 600) {
            horizontalSpan = 3;
            widthPx = dipToPx(context, getViewWidthByGridForHarmonyOs(context, horizontalSpan, gridType));
        } else {
            widthPx = displayMetrics.widthPixels / 2;

            // getWidth is 0 before the first layout, so this fallback only happens for a view that
            // has already been laid out.
            if (view.getWidth() > widthPx) {
                updateViewMarginForHarmonyOs(view, paddingDp, 2);
                return;
            }
        }
        params.width = widthPx;
        view.setLayoutParams(params);
    }

    /**
     * Adds the curved-edge widths to the existing padding once, after the next layout pass. The
     * listener removes itself so that later layout passes do not add them again.
     */
    public static void updateViewsPaddingForCurvedScreen(final View view) {
        if (view == null) {
            return;
        }
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.setPadding(view.getPaddingLeft() + getLeftEdgeWidth(), view.getPaddingTop(),
                    view.getPaddingRight() + getRightEdgeWidth(), view.getPaddingBottom());
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Needs both the cached magic-window setting and one of two markers in the configuration text;
     * a null context or missing configuration gives false.
     */
    public static boolean isPadLandscapeMagic(Context context) {
        boolean isMagicWinEnable = getMagicWindowEnable(context);
        if (isMagicWinEnable == false) {
            return false;
        }
        String configurationInfo = null;
        if (context != null && context.getResources() != null && context.getResources().getConfiguration() != null) {
            configurationInfo = context.getResources().getConfiguration().toString();
        } else {
            Log.warn(true, TAG, "isPadLandscapeMagic has null");
            return false;
        }

        if (configurationInfo == null) {
            return false;
        }

        return configurationInfo.contains("hw-magic-windows") || configurationInfo.contains("hwMultiwindow-magic");
    }

    /**
     * orientation 1 is Configuration.ORIENTATION_PORTRAIT. The pad check does not take a context.
     */
    public static boolean isPadPort(Context context) {
        boolean isPadPort = false;
        if (context != null && context.getResources() != null) {
            Configuration configuration = context.getResources().getConfiguration();
            if (configuration == null) {
                return false;
            }
            int orientation = configuration.orientation;
            if (DensityUtilsBase.isPad() && orientation == 1) {
                isPadPort = true;
            }
        }
        return isPadPort;
    }

    public static boolean isRtl() {
        // Layout direction 1 is View.LAYOUT_DIRECTION_RTL, read from the default locale rather
        // than from a view.
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == 1;
    }

    /**
     * The factor is width over height, and it is applied only while isPadLandscapeMagic is true;
     * otherwise the value comes back unchanged.
     */
    public static float scaleForPadLandscapeMagic(Context context, float srcValue) {
        if (isPadLandscapeMagic(context)) {
            return getPadLandscapeMagicFactor(context) * srcValue;
        }
        return srcValue;
    }

    public static float scaleHeightForPadLandscapeMagic(Context context, float srcValue) {
        if (isPadLandscapeMagic(context)) {
            return getPadLandscapeMagicFactor(context) * srcValue;
        }
        return srcValue;
    }

    /**
     * Rounds to the nearest dp; for example, 36 px at density 3 gives 12. With no context,
     * resources or metrics, px is returned unchanged.
     */
    public static int pxToDip(Context context, int px) {
        if (context == null) {
            return px;
        }
        Resources resource = context.getResources();
        if (resource == null) {
            return px;
        }
        DisplayMetrics displayMetrics = resource.getDisplayMetrics();
        if (displayMetrics == null) {
            return px;
        }
        return (int) ((float) px / displayMetrics.density + 0.5f);
    }

    /**
     * Uses scaledDensity, which includes the user's font scale; for example, 14 sp at
     * scaledDensity 3.3 gives 46 px.
     */
    public static int spToPx(Context context, float sp) {
        if (context == null) {
            return (int) sp;
        }
        Resources resource = context.getResources();
        if (resource == null) {
            return (int) sp;
        }
        DisplayMetrics displayMetrics = resource.getDisplayMetrics();
        if (displayMetrics == null) {
            return (int) sp;
        }
        return (int) (sp * displayMetrics.scaledDensity + 0.5f);
    }

    /**
     * Width over height above 0.65 counts as fat; a zero on either side gives false.
     */
    public static boolean isFatScreen(int screenWidthPx, int screenHeightPx) {
        if (screenWidthPx == 0 || screenHeightPx == 0) {
            return false;
        }
        float ratio = screenWidthPx * 1.0f / screenHeightPx;
        if (ratio > 0.65f) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Uses the longer side of the real display, so the answer does not depend on orientation. A
     * null context falls back to the application context.
     */
    public static boolean is10InchesScreen(Context context) {
        if (context == null) {
            context = DensityUtilsBase.getAppContext();
        }
        if (context == null) {
            return false;
        }

        DisplayMetrics displayMetrics = getRealMetricsByContext(context);
        if (displayMetrics == null) {
            return false;
        }

        int widthPx = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
        int widthDp = pxToDip(context, widthPx);
        return widthDp >= MIN_DP_TEN_INCHES;
    }

    /**
     * True for a longer side of 360 to 799 dp.
     */
    public static boolean is4InchesScreen(Context context) {
        if (context == null) {
            context = DensityUtilsBase.getAppContext();
        }

        if (context == null) {
            return false;
        }

        DisplayMetrics displayMetrics = getRealMetricsByContext(context);
        if (displayMetrics == null) {
            return false;
        }

        int maxSideLengthInPx = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);

        int maxSideLengthInDp = pxToDip(context, maxSideLengthInPx);
        return maxSideLengthInDp >= MIN_DP_FOUR_INCHES && maxSideLengthInDp < MAX_DP_FOUR_INCHES;
    }

    public static int getLeftEdgeWidth() {
        return sLeftEdgeWidth;
    }

    public static int getRightEdgeWidth() {
        return sRightEdgeWidth;
    }

    /**
     * Falls back to the given context when there is no current activity.
     */
    public static Context getCurrentContext(Context context) {
        Context curContext = context;
        if (ActivityTaskUtil.getInstance().currentActivity() != null) {
            curContext = ActivityTaskUtil.getInstance().currentActivity().getBaseContext();
        }

        return curContext;
    }

    /**
     * Unlike isPadLandscapeMagic, this reads only the activity's configuration markers and ignores
     * the cached app-level setting.
     */
    public static boolean isActivityMagicWindowEnable(Activity activity) {
        Log.info(true, TAG, "isActivityMagicWindowEnable");
        if (activity == null) {
            return false;
        }

        boolean isMagicWindowEnabled = false;
        Resources resources = activity.getResources();
        if (resources == null) {
            return false;
        }

        Configuration configuration = resources.getConfiguration();
        if (configuration == null) {
            return false;
        }

        String configurationInfo = configuration.toString();
        if (TextUtils.isEmpty(configurationInfo)) {
            return false;
        }

        isMagicWindowEnabled =
            configurationInfo.contains("hwMultiwindow-magic") || configurationInfo.contains("hw-magic-windows");
        Log.info(true, TAG, "isActivityMagicWindowEnable result : ", isMagicWindowEnabled);
        return isMagicWindowEnabled;
    }

    /**
     * Returns width over height of the current window metrics, and 1 when magic mode is off or
     * either side is 0. For example, 1200 by 1600 px gives 0.75, so getScreenWidth treats 1200 px
     * as 900 px.
     */
    public static float getPadLandscapeMagicFactor(Context context) {
        if (context == null) {
            return 1.0f;
        }

        if (context.getResources() == null) {
            return 1.0f;
        }

        if (!isPadLandscapeMagic(context)) {
            return 1.0f;
        }

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int realWidth = displayMetrics.widthPixels;
        int realHeight = displayMetrics.heightPixels;
        float factor = 1.0f;
        if (realHeight != 0 && realWidth != 0) {
            factor = (float) realWidth / realHeight;
        }
        return factor;
    }

    /**
     * Always returns an object; when the window service or display is unavailable, its fields stay
     * at their defaults.
     */
    public static DisplayMetrics getRealMetricsByContext(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        if (context == null) {
            return displayMetrics;
        }

        Object windowService = context.getSystemService("window");
        if (windowService instanceof WindowManager) {
            WindowManager windowManager = (WindowManager) windowService;
            if (windowManager.getDefaultDisplay() != null) {
                windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
            }
        }
        return displayMetrics;
    }

    /**
     * Spans are 10 to 11 of 12 columns, 6 to 7 of 8, or 2 to 3 of 4, all with mode 0. Mode 0 has a
     * zero gutter, so getLeftAndRightMargin returns {0, 0} and the width comes out as the full
     * screen width in pixels.
     */
    public static int getPopupWindowWidth(Context context) {
        if (context == null) {
            return 0;
        }
        int screenWidthDp = getScreenWidth(context);
        float[] margin;
        if (screenWidthDp >= 840) {
            margin = DensityUtils.getLeftAndRightMargin(context, POP_LEFT_SPAN, POP_RIGHT_SPAN, 0);
        } else if (screenWidthDp >= 600) {
            margin = DensityUtils.getLeftAndRightMargin(context, 6, 7, 0);
        } else {
            margin = DensityUtils.getLeftAndRightMargin(context, 2, 3, 0);
        }
        int width = 0;
        if (margin.length == 2) {
            width = dipToPx(context, screenWidthDp - margin[0] - margin[1]);
        } else {
            width = 0;
        }
        return width;
    }

    /**
     * Returns null when no activity can be found for the context; callers use that as their signal
     * to skip the update.
     */
    public static DisplayMetrics getRealMetrics(Context context) {
        Activity activity = DensityUtilsBase.scanForActivity(context);
        if (activity == null) {
            return null;
        }
        DisplayMetrics metric = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metric);
        return metric;
    }

    public static int getRealScreenWidth(Context context) {
        if (context == null) {
            return 0;
        }
        DisplayMetrics displayMetrics = getRealMetrics(context);
        if (displayMetrics == null) {
            return 0;
        } else {
            return displayMetrics.widthPixels;
        }
    }

    public static int getRealScreenHeight(Context context) {
        if (context == null) {
            return 0;
        }
        DisplayMetrics displayMetrics = getRealMetrics(context);
        if (displayMetrics == null) {
            return 0;
        } else {
            return displayMetrics.heightPixels;
        }
    }

    /**
     * A 96 dp side tab is counted only when CustCommUtil.isChinaRegion is true, the pad is in
     * landscape and the magic window is off.
     */
    public static int getTabWidth(Context context) {
        if (CustCommUtil.isChinaRegion() && DensityUtilsBase.isPadLandscape(context) && !getMagicWindowEnable()) {
            return dipToPx(context, 96.0F);
        }
        return 0;
    }

    /**
     * Dialog width comes from grid columns. After the width is chosen, it is divided by the magic
     * factor while the landscape magic window is active, so getScreenWidth's scaling is undone in
     * pixels.
     */
    public static void updateDialogForHarmonyOs(Window window, Context context, int widthValue) {
        if (window == null || context == null) {
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        if (lp == null) {
            return;
        }
        DisplayMetrics displayMetrics = getRealMetrics(context);
        if (displayMetrics == null) {
            return;
        }
        float screenWidthDp = getScreenWidth(context);
        // A zero screen height in dp makes this ratio infinite, which then picks the wider-ratio
        // branches.
        float nativeDisplayRatio = screenWidthDp / getScreenHeight(context);
        int widthPx;
        if (DensityUtilsBase.getPhysicsScreenSize(context) < 12.0) {
            widthPx = getSmallDialogWidth(context, widthValue, lp, screenWidthDp, nativeDisplayRatio);
        } else {
            widthPx = getDialogWidth(context, widthValue, lp, screenWidthDp, nativeDisplayRatio);
        }

        if (isPadLandscapeMagic(context) && widthPx != 0) {
            lp.width = (int) (widthPx / getPadLandscapeMagicFactor(context));
        } else {
            lp.width = widthPx;
        }

        window.setAttributes(lp);
    }

    /**
     * Is used for physical screen sizes below 12. Wider ratios get fewer columns: at 840 dp and
     * wider, 5 columns above 1.33 and 6 otherwise; from 600 dp, 4 columns above 0.75 and 5
     * otherwise. Both are centred.
     */
    public static int getSmallDialogWidth(Context context, int widthValue, WindowManager.LayoutParams lp,
        float screenWidthDp, float nativeDisplayRatio) {
        int widthPx;
        if (Math.round(screenWidthDp) >= 840) {
            float width = nativeDisplayRatio > 1.33F
                ? getViewWidthByGrid(context, 5, widthValue)
                : getViewWidthByGrid(context, 6, widthValue);
            widthPx = dipToPx(context, width);
        } else if (Math.round(screenWidthDp) >= 600) {
            float width = nativeDisplayRatio > 0.75F
                ? getViewWidthByGrid(context, 4, widthValue)
                : getViewWidthByGrid(context, 5, widthValue);
            widthPx = dipToPx(context, width);
        } else if (!isPadLandscapeMagic(context)) {
            // Narrow screens without the magic window go to a bottom sheet, which sets its own
            // gravity and offset.
            return getBottomDialogWidth(context, widthValue, lp);
        } else {
            widthPx = getPhoneMagicWidthByRatio(context, widthValue, nativeDisplayRatio);
        }
        lp.gravity = Gravity.CENTER;
        return widthPx;
    }

    /**
     * Four grid columns wide, anchored to the bottom and lifted 16 dp by the window's y offset.
     */
    public static int getBottomDialogWidth(Context context, int widthValue, WindowManager.LayoutParams lp) {
        int widthPx = dipToPx(context, getViewWidthByGrid(context, 4, widthValue));
        lp.gravity = Gravity.BOTTOM;
        lp.y = dipToPx(context, 16.0F);
        return widthPx;
    }

    /**
     * Same bands as getSmallDialogWidth, but one column narrower in each case, and the narrow
     * magic case uses getMagicWidthByRatio.
     */
    public static int getDialogWidth(Context context, int widthValue, WindowManager.LayoutParams lp,
        float screenWidthDp, float nativeDisplayRatio) {
        int widthPx;
        if (screenWidthDp >= 840.0F) {
            float width = nativeDisplayRatio > 1.33F
                ? getViewWidthByGrid(context, 4, widthValue)
                : getViewWidthByGrid(context, 5, widthValue);
            widthPx = dipToPx(context, width);
        } else if (screenWidthDp >= 600.0F) {
            float width = nativeDisplayRatio > 0.75F
                ? getViewWidthByGrid(context, 3, widthValue)
                : getViewWidthByGrid(context, 4, widthValue);
            widthPx = dipToPx(context, width);
        } else if (!isPadLandscapeMagic(context)) {
            return getBottomDialogWidth(context, widthValue, lp);
        } else {
            widthPx = getMagicWidthByRatio(context, widthValue, nativeDisplayRatio);
        }
        lp.gravity = Gravity.CENTER;
        return widthPx;
    }

    public static int getPhoneMagicWidthByRatio(Context context, int widthValue, float nativeDisplayRatio) {
        return dipToPx(context,
            getViewWidthByGrid(context, nativeDisplayRatio > 0.56F ? 3 : 4, widthValue));
    }

    /**
     * Tries isMagicWindowEnabledByEx first. If that failed, it reads a package-to-Boolean map from
     * a second class through reflection. A missing entry, a value that is not a Boolean, or any
     * reflection error gives false.
     */
    public static boolean isMagicWindowEnabledByApps(Context context) {
        boolean isEnable = isMagicWindowEnabledByEx(context);
        Log.info(true, TAG, "getHwMagicWinEnabled sIsException = ", sIsMagicWinChecked,
                " isEnable = ", isEnable);
        if (!sIsMagicWinChecked) {
            return isEnable;
        } else {
            try {
                Class<?> clazz = Class.forName("com.huawei.android.magicwin.HwMagicWindowManager");
                Method method = clazz.getMethod("getHwMagicWinEnabledApps");

                Object resultObj = method.invoke(null);
                if (!(resultObj instanceof Map<?, ?>)) {
                    return false;
                }

                sIsMagicWinChecked = false;
                Map<?, ?> windowEnabledApps = (Map<?, ?>) resultObj;
                if (windowEnabledApps.containsKey(BaseDeviceEnvironment.getPackageName(context))) {
                    Log.info(true, TAG, " getHwMagicWinEnabled is true");
                    Object enabledValue = windowEnabledApps.get(BaseDeviceEnvironment.getPackageName(context));
                    if (enabledValue instanceof Boolean) {
                        boolean isEnableTemp = (Boolean) enabledValue;
                        Log.info(true, TAG, " getHwMagicWinEnabled isEnableTemp = ", isEnableTemp);
                        return isEnableTemp;
                    }
                }
            } catch (ClassNotFoundException e) {
                Log.error(true, TAG, "getHwMagicWinEnabled invalid class");
            } catch (NoSuchMethodException e) {
                Log.error(true, TAG, "getHwMagicWinEnabled invalid method");
            } catch (SecurityException e) {
                Log.error(true, TAG, "getHwMagicWinEnabled SecurityException");
            } catch (IllegalArgumentException e) {
                Log.error(true, TAG, "getHwMagicWinEnabled invalid argument");
            } catch (IllegalAccessException e) {
                Log.error(true, TAG, "getHwMagicWinEnabled IllegalAccessException");
            } catch (InvocationTargetException e) {
                Log.error(true, TAG, "getHwMagicWinEnabled InvocationTargetException");
            }
            return false;
        }
    }

    /**
     * Uses grid mode 2: 4 columns at 840 dp and wider, 3 from 600 dp, and half the real display
     * width in pixels below that.
     */
    public static void updateViewWidth(View view, Context context) {
        if (view == null || context == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();

        if (params == null) {
            return;
        }

        DisplayMetrics realMetrics = getRealMetrics(context);
        if (realMetrics == null) {
            return;
        }

        int screenWidthDp = getScreenWidth(context);
        int widthPx;
        int horizontalSpan;
        if (screenWidthDp >= 840) {
            horizontalSpan = 4;
            widthPx = dipToPx(context, getViewWidthByGrid(context, horizontalSpan, 2));
        } else if (screenWidthDp >= 600) {
            horizontalSpan = 3;
            widthPx = dipToPx(context, getViewWidthByGrid(context, horizontalSpan, 2));
        } else {
            widthPx = realMetrics.widthPixels / 2;
        }

        params.width = widthPx;
        view.setLayoutParams(params);
    }

    /**
     * The gap between the buttons is 6 dp on each side from 600 dp and 8 dp below. Both params
     * must be MarginLayoutParams, or neither button is changed.
     */
    public static void updateButtonSpacing(Context context, View buttonLeft, View buttonRight) {
        if (context == null || buttonLeft == null || buttonRight == null) {
            return;
        }
        ViewGroup.LayoutParams leftParams = buttonLeft.getLayoutParams();
        ViewGroup.LayoutParams rightParams = buttonRight.getLayoutParams();

        ViewGroup.MarginLayoutParams leftLayoutParams = null;
        ViewGroup.MarginLayoutParams rightLayoutParams = null;
        if (leftParams instanceof ViewGroup.MarginLayoutParams && rightParams instanceof ViewGroup.MarginLayoutParams) {
            leftLayoutParams = (ViewGroup.MarginLayoutParams) leftParams;
            rightLayoutParams = (ViewGroup.MarginLayoutParams) rightParams;
        }
        if (leftLayoutParams == null || rightLayoutParams == null) {
            Log.error(true, TAG, "layoutParams is null");
            return;
        }
        int screenWidthDp = getScreenWidth(context);
        float width;
        if (screenWidthDp >= 600) {
            width = 6;
        } else {
            width = 8;
        }
        leftLayoutParams.setMarginEnd(dipToPx(context, width));
        rightLayoutParams.setMarginStart(dipToPx(context, width));
        buttonLeft.setLayoutParams(leftParams);
        buttonRight.setLayoutParams(rightParams);
    }

    public static void updateViewWidthForDoubleButton(View view, Context context) {
        int screenWidthDp = getScreenWidth(context);
        if (screenWidthDp >= 600 && screenWidthDp < 840) {
            setWidthByGridAttrs(view, 0, 6);
        }
    }

    /**
     * Below 600 dp a width of 0 with weight 1 makes LinearLayout share the row out by weight. From
     * 600 dp the weight is cleared so that the width from the grid (4 or 3 columns, mode 1)
     * applies.
     */
    public static void updateButtonWidth(View view) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams == null) {
            return;
        }
        int screenWidthDp = getScreenWidth(DensityUtilsBase.getAppContext());

        if (layoutParams instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) layoutParams;
            if (screenWidthDp >= 600) {
                linearLayoutParams.weight = 0.0f;
            } else {
                linearLayoutParams.weight = 1.0f;
            }
        }

        int widthPx;
        int horizontalSpan;
        if (screenWidthDp >= 840) {
            horizontalSpan = 4;
            widthPx = dipToPx(getViewWidthByGrid(DensityUtilsBase.getAppContext(), horizontalSpan, 1));
        } else if (screenWidthDp >= 600) {
            horizontalSpan = 3;
            widthPx = dipToPx(getViewWidthByGrid(DensityUtilsBase.getAppContext(), horizontalSpan, 1));
        } else {
            widthPx = dipToPx(0.0f);
        }
        layoutParams.width = widthPx;
        view.setLayoutParams(layoutParams);
    }

    public static void setDialogAttributes(Window window, Context context) {
        updateDialogForHarmonyOs(window, context, 2);
    }

    /**
     * The wide value uses five gutters and four columns through ArithmeticUtil.multiplyAdd. From
     * 600 dp the value is 3 gutters + 2 columns + paddingDp. Below 600 dp only paddingDp is used.
     * All are dp, and they are applied as equal side margins.
     */
    public static void updateGuideViewMarginForHarmonyOs(View view, int paddingDp, int mode) {
        Context context = DensityUtilsBase.getAppContext();
        int[] margins = getMainLayoutMargin(context, 0, 0, mode);

        int gutter = getGutterByMode(mode);
        int mColumns = getColumns();
        int screenWidthDp = pxToDip(context, margins[0]);
        int columnWidth = getColumnWidth(context, screenWidthDp, gutter, mColumns);
        int normalPaddingDp = ArithmeticUtil.multiplyAdd(gutter, 5, columnWidth * 4, paddingDp);
        int clipExpandPaddingDp = gutter * 3 + columnWidth * 2 + paddingDp;
        updateViewMarginWithAppContext(view, normalPaddingDp, clipExpandPaddingDp, paddingDp);
    }

    /**
     * Width covers 8, 6 or 4 columns by band, using getViewWidthByGridForHarmonyOs with paddingDp
     * as the grid mode.
     */
    public static void updateBottomButtonForHarmonyOs(View view, Context context, int paddingDp) {
        if (view == null || context == null) {
            return;
        }

        ViewGroup.LayoutParams params = view.getLayoutParams();

        if (params == null) {
            return;
        }

        DisplayMetrics displayMetrics = getRealMetrics(context);
        if (displayMetrics == null) {
            return;
        }

        int screenWidthDp = getScreenWidth(context);
        int columns;
        if (screenWidthDp >= 840) {
            columns = 8;
        } else if (screenWidthDp >= 600) {
            columns = 6;
        } else {
            columns = 4;
        }
        float widthDp = getViewWidthByGridForHarmonyOs(context, columns, paddingDp);

        params.width = dipToPx(context, widthDp);
        view.setLayoutParams(params);
    }

    /**
     * Values are in pixels, in left, top, right, bottom order.
     */
    public static void updatePadding(View view, int[] paddings) {
        if (view == null || paddings == null || paddings.length < 4) {
            Log.error(true, TAG, "view||margins is null");
            return;
        }
        view.setPadding(paddings[0], paddings[1], paddings[2], paddings[3]);
    }

    /**
     * Checks run in order: at 840 dp and wider the result is always pad_land, and pad_land_magic
     * is checked before pad_small. A null context gives an empty string, which callers treat as
     * "no grid".
     */
    public static String getGridMode(Context context) {
        String gridMode = "";

        if (context == null) {
            return gridMode;
        }

        int width = getScreenWidth(context);
        if (width >= 840) {
            gridMode = "pad_land";
        } else if (width >= 600) {
            gridMode = "pad_port";
        } else if (width >= 360 && isPadLandscapeMagic(context)) {
            gridMode = "pad_land_magic";
        } else if (width >= 360 && DensityUtilsBase.isPad(context)) {
            gridMode = "pad_small";
        } else {
            gridMode = "normal";
        }
        return gridMode;
    }

    public static int getContentAreaWidth(Context context) {
        if (context == null) {
            return 0;
        }
        // Unlike getTabWidth, this takes off the 96 dp tab without checking the magic-window
        // state.
        int actualWidth = getActualScreenWidth(context);
        int tabWidth = 0;
        if (CustCommUtil.isChinaRegion() && DensityUtilsBase.isPadLandscape(context)) {
            tabWidth = dipToPx(context, 96.0F);
        }

        return actualWidth - tabWidth;
    }

    public static String getDeviceType() {
        // Gives "2" when DensityUtilsBase.isMateX is true, "3" for a pad and "1" otherwise, as a
        // string.
        int deviceType = 1;
        if (DensityUtilsBase.isMateX()) {
            deviceType = 2;
        } else if (DensityUtilsBase.isPad()) {
            deviceType = 3;
        } else {
            deviceType = 1;
        }

        return Integer.toString(deviceType);
    }

    /**
     * Gutter and side margins in dp of one grid mode.
     */
    public static class GridMargin {
        /**
         * Equals the key under which the entry is stored in GRID_MARGINS.
         */
        public int model;
        /**
         * Spacing between grid columns in dp; 0 tells getLeftAndRightMargin to return no margins.
         */
        public int gutter;
        public int padPortMargin;
        public int padLandMargin;
        public int bigPhoneMargin;

        public GridMargin(int model, int gutter, int padPortMargin, int padLandMargin, int bigPhoneMargin) {
            this.model = model;
            this.gutter = gutter;
            this.padPortMargin = padPortMargin;
            this.padLandMargin = padLandMargin;
            this.bigPhoneMargin = bigPhoneMargin;
        }

        public int getGutter() {
            return gutter;
        }

        public int getPadPortMargin() {
            return padPortMargin;
        }

        public int getPadLandMargin() {
            return padLandMargin;
        }

        public int getBigPhoneMarginValue() {
            return bigPhoneMargin;
        }

        public int getModel() {
            return model;
        }
    }
}
