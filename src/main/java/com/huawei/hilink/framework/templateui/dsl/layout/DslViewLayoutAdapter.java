/*
 * Arranges template card groups into rows and sizes each group's view from the height types its
 * view models report. preLayoutViews first packs the groups into GroupLine rows, stored in
 * mGroupLines, then adaptGroupLayout picks a strategy from the row count. With three or more rows
 * each row keeps its own height type. With two rows, or one row on screens that are not 4-inch,
 * layoutGroupLines may widen group spans and enforces a minimum height type. Every resized view
 * also gets a new width from its span. Views that implement DslViewLayoutStatusListener are told
 * once their size and height types are set.
 */
package com.huawei.hilink.framework.templateui.dsl.layout;

import android.view.View;
import android.view.ViewGroup;

import com.huawei.hilink.framework.templateui.buildview.utils.TemplateUtils;
import com.huawei.hilink.framework.templateui.dsl.material.card.Group;
import com.huawei.hilink.framework.templateui.dsl.template.base.view.lcdmodal.LcdGroupView;
import com.huawei.hilink.framework.templateui.dsl.template.base.viewmodel.ViewModelProduct;
import com.huawei.hilink.framework.templateui.dsl.utils.RenderUtils;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.BaseDeviceEnvironment;

/**
 * 视图布局分析类.
 *
 */
public class DslViewLayoutAdapter {
    public static final String LOG_TAG = "DslViewLayoutAdapter";

    /**
     * Upper limit for the summed spans of one row; spans below it mean the group shares its row
     * with others.
     */
    public static final float FULL_SPAN = 1f;

    /**
     * Written by preLayoutViews and read by adaptGroupLayout and layoutGroupLines, which iterates
     * it without a null check, so it must be set before either runs.
     */
    public List<GroupLine> mGroupLines;

    /**
     * 预布局view.
     * 规则: 查询每一个卡片的高度类型, 并调整卡片高度
     *
     * @param groups groups
     * @param templateProducts templateProducts
     * @param views views
     */
    public void preLayoutViews(Group[] groups, Map<String, List<ViewModelProduct>> templateProducts,
                               Map<String, ViewGroup> views) {
        // Rows must exist before adaptGroupLayout runs, because it only reads mGroupLines.
        mGroupLines = separateGroupsIntoLines(groups, templateProducts);
        adaptGroupLayout(templateProducts, views);
    }

    /**
     * 分组行数超过两行时, 按每行的高度类型调整分组
     *
     * @param templateProducts 模型
     * @param views            视图
     * @param groupLines       每行的group
     */
    public final void applyLineHeights(Map<String, List<ViewModelProduct>> templateProducts,
        Map<String, ViewGroup> views, List<GroupLine> groupLines) {
        for (GroupLine line : groupLines) {
            if (line == null) {
                continue;
            }
            List<Group> groups = line.groups;
            int heightType = line.heightType;
            for (Group group : groups) {
                if (group == null) {
                    continue;
                }
                ViewGroup view = views.get(group.getGroupId());
                if (view == null) {
                    continue;
                }

                applyGroupWidth(view, group);

                // The view models get the row's height type, so their content follows the same
                // size class as the resized container.
                List<ViewModelProduct> mViewModelProducts = templateProducts.get(group.getGroupId());
                updateHeightTypes(mViewModelProducts, heightType);

                // An LcdGroupView's label height is added on top of the height for the type; other
                // views get the type height alone.
                int groupHeight = 0;
                if (view instanceof LcdGroupView) {
                    LcdGroupView lcdGroupView = (LcdGroupView) view;
                    groupHeight = lcdGroupView.getLabelHeight();
                }

                RenderUtils.resizeViewHeight(view, RenderUtils.getHeightByType(heightType) + groupHeight);

                // The listener is called only after width, view model height types and view height
                // are all set.
                if (view instanceof DslViewLayoutStatusListener) {
                    ((DslViewLayoutStatusListener) view).onViewLayoutFinished();
                }
            }
        }
    }

    /**
     * 调整分组的布局.
     *
     * @param templateProducts 模板Vm
     * @param views            界面视图
     * @param minimumHeightType 最小高度类型
     * @param forFullLine       true时仅拉伸行内唯一的分组, 否则拉伸所有分组
     */
    public final void layoutGroupLines(Map<String, List<ViewModelProduct>> templateProducts,
                                  Map<String, ViewGroup> views, int minimumHeightType, boolean forFullLine) {
        for (GroupLine line : mGroupLines) {
            if (line == null || line.groups == null) {
                continue;
            }

            // Widening changes the Group span itself, so applyGroupWidth below works from the new
            // span. For example, with forFullLine a lone group of span 0.5 grows to 1, while two
            // 0.5 groups stay as they are.
            if (forFullLine) {
                line.expandSingleGroup();
            } else {
                line.expandAllGroups();
            }

            // 高度取行高度类型与最小高度类型中的较大值
            int heightType = Math.max(line.heightType, minimumHeightType);

            for (Group group : line.groups) {
                if (group == null) {
                    continue;
                }
                ViewGroup view = views.get(group.getGroupId());
                if (view == null) {
                    continue;
                }

                applyGroupWidth(view, group);
                // Unlike applyLineHeights, no label height is added here.
                RenderUtils.resizeViewHeight(view, RenderUtils.getHeightByType(heightType));

                List<ViewModelProduct> mViewModelProducts = templateProducts.get(group.getGroupId());
                updateHeightTypes(mViewModelProducts, heightType);

                if (view instanceof DslViewLayoutStatusListener) {
                    ((DslViewLayoutStatusListener) view).onViewLayoutFinished();
                }
            }
        }
    }

    /**
     * 调整分组的宽度.
     *
     * @param view 视图
     * @param group 对应的卡片
     */
    public final void applyGroupWidth(View view, Group group) {
        if (view == null || group == null) {
            return;
        }

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams == null) {
            return;
        }

        // A full-span group gets no gap. A shared-row group passes a gap of 8 on 4-inch screens
        // and 12 otherwise. The third argument is 16 or 12 on the same screen test.
        float span = group.getSpan();
        int groupSpace = 0;
        if (span < FULL_SPAN) {
            groupSpace = (DensityUtils.is4InchesScreen(view.getContext()))
                ? 8 : 12;
        }
        layoutParams.width = TemplateUtils.getContainerItemWidthBySpan(
            view.getContext(),
            group.getSpan(),
            DensityUtils.is4InchesScreen(view.getContext())
                ? 16 : 12, groupSpace);
    }

    /**
     * 将分组按照规则进行排列
     * 按照列表顺序排列, 一行内分组占比之和超过限制时另起一行.
     *
     * @param groups 分组
     * @param templateProducts 模板V
     * @return 同行的分组
     */
    public final List<GroupLine> separateGroupsIntoLines(Group[] groups,
                                                         Map<String, List<ViewModelProduct>> templateProducts) {
        // Invalid input yields an empty list, not null, and adaptGroupLayout then logs and stops.
        List<GroupLine> lines = new ArrayList<>(2);
        if (groups == null || groups.length == 0 || templateProducts == null || templateProducts.isEmpty()) {
            Log.warn(true, LOG_TAG, "separateGroupIntoLines params are empty.");
            return lines;
        }

        GroupLine line = null;

        // Greedy packing in array order. For spans 0.5, 0.5, 0.6, the first row takes both 0.5
        // groups for a total of exactly 1. The 0.6 group is then rejected, the full row is stored,
        // and 0.6 starts a second row. A group whose span alone exceeds 1 is rejected even by an
        // empty row, so it lands in no row.
        for (Group group : groups) {
            if (group == null) {
                continue;
            }

            if (line == null) {
                line = GroupLine.create();
            }

            boolean result = line.addGroup(group, templateProducts.get(group.getGroupId()));

            if (!result) {
                lines.add(line);
                line = GroupLine.create();
                // The retry result is ignored. A fresh row accepts any span up to 1.
                line.addGroup(group, templateProducts.get(group.getGroupId()));
            }
        }

        // 增加遗漏的
        if (line != null && !lines.contains(line)) {
            // Only the row being filled when the loop ends is added here. Inside the loop a row is
            // stored only when a later group overflows it.
            lines.add(line);
        }

        return lines;
    }

    /**
     * 对卡片进行重新布局.
     *
     * @param templateProducts templateProducts
     * @param views views
     */
    public final void adaptGroupLayout(Map<String, List<ViewModelProduct>> templateProducts,
                                       Map<String, ViewGroup> views) {
        if (mGroupLines == null || mGroupLines.isEmpty()) {
            Log.info(true, LOG_TAG, "adaptGroupLayout no group line.");
            return;
        }

        if (templateProducts == null || views == null || templateProducts.isEmpty() || views.isEmpty()) {
            Log.info(true, LOG_TAG, "adaptGroupLayout params are invalid.");
            return;
        }

        // With three or more rows each row keeps its own height type. Two rows stretch only lone
        // groups and take at least MIN on 4-inch screens, MID otherwise. A single row is changed
        // only off 4-inch screens.
        if (mGroupLines.size() > 2) {
            applyLineHeights(templateProducts, views, mGroupLines);
        } else if (mGroupLines.size() > 1) {
            layoutGroupLines(templateProducts, views,
                    DensityUtils.is4InchesScreen(BaseDeviceEnvironment.getAppContext()) ? ViewAdaptable.HEIGHT_TYPE_MIN :
                            ViewAdaptable.HEIGHT_TYPE_MID, true);
        } else if (!DensityUtils.is4InchesScreen(BaseDeviceEnvironment.getAppContext())) {
            GroupLine line = mGroupLines.get(0);

            if (line != null && line.groups != null) {
                // A single group alone on a single row gets at least MAX. Several groups on that
                // row get at least MID, and every group is widened to full span.
                if (line.groups.size() == 1) {
                    layoutGroupLines(templateProducts, views, ViewAdaptable.HEIGHT_TYPE_MAX, false);
                } else {
                    layoutGroupLines(templateProducts, views, ViewAdaptable.HEIGHT_TYPE_MID, false);
                }
            }
        }
    }

    /**
     * 更新高度属性
     *
     * @param viewModelProducts viewModelProducts
     * @param heightType        heightType
     */
    public final void updateHeightTypes(List<ViewModelProduct> viewModelProducts, int heightType) {
        if (viewModelProducts == null || viewModelProducts.isEmpty()) {
            return;
        }
        for (ViewModelProduct product : viewModelProducts) {
            // Products that are not ViewAdaptable have no height type and are left alone.
            if (!(product instanceof ViewAdaptable)) {
                continue;
            }
            ((ViewAdaptable) product).updateHeightType(heightType);
        }
    }

    /**
     * 同一行内的分组.
     */
    public static class GroupLine {
        /**
         * Running sum of accepted spans. It is not updated when the expand methods later raise
         * spans to 1.
         */
        public float totalSpan;
        public List<Group> groups;
        /**
         * Largest default height type among the adaptable view models of accepted groups. It
         * starts at 0.
         */
        public int heightType;

        public GroupLine() {
            groups = new ArrayList<>(2);
        }

        public static GroupLine create() {
            return new GroupLine();
        }

        public void expandSingleGroup() {
            if (groups == null || groups.isEmpty() || groups.size() >= 2 || totalSpan >= FULL_SPAN) {
                return; // 仅一个分组且未铺满行时才拉伸
            }
            Group group = groups.get(0);
            if (group == null) {
                return;
            }
            // Only the span changes here. For example, a lone 0.5 group becomes 1, so
            // applyGroupWidth then computes a full-row width, while totalSpan stays 0.5.
            group.setSpan(1f);
        }

        /**
         * Raises every group to full span whatever its row share. It is used when there is a
         * single row.
         */
        public void expandAllGroups() {
            if (groups == null || groups.isEmpty()) {
                return;
            }

            for (Group group : groups) {
                if (group == null) {
                    continue;
                }
                // The width of each group is then derived from span 1 in applyGroupWidth.
                group.setSpan(1f);
            }
        }

        /**
         * 将分组添加至一行内.
         *
         * @param group group
         * @param templateProductList 模板映射
         * @return 是否允许添加
         */
        public boolean addGroup(Group group, List<ViewModelProduct> templateProductList) {
            if (group == null || groups == null) {
                return false;
            }
            float span = group.getSpan();
            // A sum of exactly 1 is accepted. Only a sum above 1 rejects the group.
            float newSpan = totalSpan + span;
            // 新跨度超过限制, 进行另一行更新
            if (newSpan > FULL_SPAN) {
                return false;
            }
            // The group is added before its view models are read, so a rejected group never
            // affects this row's heightType.
            groups.add(group);
            totalSpan = newSpan;

            // A null or empty list leaves heightType unchanged, so such a group does not lower or
            // raise the row.
            if (templateProductList != null && !templateProductList.isEmpty()) {
                for (ViewModelProduct item : templateProductList) {
                    if (!(item instanceof ViewAdaptable)) {
                        continue;
                    }
                    int type = ((ViewAdaptable) item).getDefaultHeightType();
                    heightType = Math.max(heightType, type);
                }
            }

            return true;
        }
    }
}
