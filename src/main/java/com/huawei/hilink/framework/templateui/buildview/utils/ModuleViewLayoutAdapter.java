/*
 * Resizes the cards of a FlowViewGroup after layout, according to how many cards and rows it has.
 * The adapter holds the group and a model list whose indices match the group's children;
 * onLayoutComplete is the entry point and picks either the single-card path or the multi-row path.
 * In each card the resized area is the first descendant tagged "resizable", and a card made full
 * width also gets span 1 on its model. Layouts with more than two rows, or on a 4-inch screen, are
 * left untouched.
 */
package com.huawei.hilink.framework.templateui.buildview.utils;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.templateui.buildview.view.base.BaseViewModel;
import com.huawei.hilink.framework.templateui.buildview.view.base.FlowViewGroup;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtils;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtilsBase;

import java.util.List;

/**
 * 根据卡片实际数量调整卡片高度适配
 */
public class ModuleViewLayoutAdapter {
    /**
     * 288 dp converted to pixels once, when the class is initialized.
     */
    public static final int DEFAULT_SINGLE_HEIGHT = DensityUtilsBase.dipToPx(288.0f);

    public static final String RESIZABLE_TAG = "resizable";

    public FlowViewGroup flowViewGroup;

    /**
     * Parallel to flowViewGroup's children: the model at index i belongs to child i, so the list
     * must be at least as long as the child count.
     */
    public List<BaseViewModel> viewModels;

    public ModuleViewLayoutAdapter(FlowViewGroup flowViewGroup, List<BaseViewModel> viewModels) {
        this.flowViewGroup = flowViewGroup;
        this.viewModels = viewModels;
    }

    /**
     * Pre-order depth-first search: the view itself is checked before its children, and the first
     * match wins, so if a card and an inner panel are both tagged, the card is returned. The tag
     * must be a CharSequence equal to "resizable"; null input or no match gives null.
     */
    public final View findResizableView(View child) {
        if (child == null) {
            return null;
        } else if (child.getTag() instanceof CharSequence && TextUtils.equals(RESIZABLE_TAG, (CharSequence) child.getTag())) {
            return child;
        }
        if (child instanceof ViewGroup) {
            ViewGroup container = (ViewGroup) child;
            int count = container.getChildCount();
            for (int i = 0; i < count; i++) {
                View view = container.getChildAt(i);
                View target = findResizableView(view);
                if (target != null) {
                    return target;
                }
            }
        }
        return null;
    }

    public final void setViewHeight(View child, int height) {
        if (child == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
        // Writes and re-applies the params only when the height differs, so an unchanged height
        // causes no new layout request; views without layout params are skipped.
        if (layoutParams != null && layoutParams.height != height) {
            layoutParams.height = height;
            child.setLayoutParams(layoutParams);
        }
    }

    public final void setViewSize(View child, int height) {
        if (child == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
        // Width is the lcd_content_width dimension cast to int, which drops any fractional pixel.
        int width = (int) DensityUtils.getDimension(child.getContext(), R.dimen.lcd_content_width);
        if (layoutParams != null && (layoutParams.width != width || layoutParams.height != height)) {
            layoutParams.width = width;
            layoutParams.height = height;
            child.setLayoutParams(layoutParams);
        }
    }

    /**
     * Requires a non-empty model list and a child at index 0. When the model resizes itself
     * (resizeSingleView returns true) nothing else is done; otherwise the tagged area becomes
     * content width by 288 dp and the model's span is set to 1.
     */
    public final void layoutSingleRowChild(FlowViewGroup flowViewGroup, List<BaseViewModel> viewModels) {
        BaseViewModel baseViewModel = viewModels.get(0);
        if (baseViewModel != null && baseViewModel.resizeSingleView()) {
            return;
        }
        View child = flowViewGroup.getChildAt(0);
        View target = findResizableView(child);
        setViewSize(target, DEFAULT_SINGLE_HEIGHT);
        if (baseViewModel != null && baseViewModel.getBaseModel() != null) {
            baseViewModel.getBaseModel().setSpan(1f);
        }
    }

    public final void layoutMultiRowChildren(FlowViewGroup flowViewGroup, List<BaseViewModel> viewModels) {
        int childCount = flowViewGroup.getChildCount();
        int maxRowCount = flowViewGroup.getMaxRowCount();
        // Cards that share a row are 138 dp tall; singleHeight equals this, so cards made full
        // width here are widened but keep the same height.
        int defaultHeight = DensityUtilsBase.dipToPx(138.0f);
        int singleHeight = defaultHeight;
        // Line index 1 is treated as the last row, which holds because this path only runs with at
        // most two rows.
        List<View> lastRowChild = flowViewGroup.getLineViews(1);
        int lastRowChildCount = lastRowChild == null || lastRowChild.isEmpty() ? 0 : lastRowChild.size();
        for (int i = 0; i < childCount; i++) {
            View child = flowViewGroup.getChildAt(i);
            View target = findResizableView(child);
            if (target == null) {
                continue;
            }
            // With a single row every tagged card gets span 1 and content width.
            if (maxRowCount == 1) {
                BaseViewModel baseViewModel = viewModels.get(i);
                if (baseViewModel != null && baseViewModel.getBaseModel() != null) {
                    baseViewModel.getBaseModel().setSpan(1f);
                }
                setViewSize(target, singleHeight);
            } else if (lastRowChildCount == 1 && lastRowChild.contains(child)) {
                BaseViewModel baseViewModel = viewModels.get(i);
                if (baseViewModel != null && baseViewModel.getBaseModel() != null) {
                    baseViewModel.getBaseModel().setSpan(1f);
                }
                setViewSize(target, singleHeight);
            } else {
                setViewHeight(target, defaultHeight);
            }
        }
    }

    public void onLayoutComplete() {
        FlowViewGroup flowViewGroup = this.flowViewGroup;
        List<BaseViewModel> viewModels = this.viewModels;
        if (flowViewGroup != null && viewModels != null) {
            int childCount = flowViewGroup.getChildCount();
            int maxRowCount = flowViewGroup.getMaxRowCount();
            if (childCount > 0 && !viewModels.isEmpty()) {
                // The row and screen check comes before the child count, so even a single card is
                // not resized in these cases.
                if (maxRowCount > 2 || DensityUtils.is4InchesScreen(flowViewGroup.getContext())) {
                    return;
                }
                // A single child takes the single-card path whatever the row count.
                if (childCount == 1) {
                   layoutSingleRowChild(flowViewGroup, viewModels);
                    return;
                }
                layoutMultiRowChildren(flowViewGroup, viewModels);
            }
        }
    }
}
