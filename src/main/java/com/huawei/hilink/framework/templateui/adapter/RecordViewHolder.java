/*
 * Holds the views of one record row and applies layout settings that depend on how the row's
 * DisplayItemView was filled. Both record adapters create it and, on each bind, call
 * updateDivideLineMargin, updateCornerBadge and setOnItemClickedListener after filling the item
 * view. updateCornerBadge hands the row's index and root view to the visible adapter from
 * DeviceTemplateMgr, whose listener then shows or hides the count badge.
 */
package com.huawei.hilink.framework.templateui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.templateui.buildview.view.base.DisplayItemView;
import com.huawei.hilink.framework.templateui.openapi.BaseVisibleAdapter;
import com.huawei.hilink.framework.templateui.openapi.DeviceTemplateMgr;
import com.huawei.hilink.framework.templateui.openapi.visible.CornerIndexParam;
import com.huawei.hilink.framework.templateui.openapi.visible.CornerVisibleListener;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtilsBase;

import java.util.Arrays;
import java.util.Objects;

import androidx.annotation.NonNull;

public class RecordViewHolder extends RecyclerView.ViewHolder {
    /**
     * These pixel sizes are computed once when the class initialises and are shared by all
     * holders.
     */
    public static final int DIVIDER_MARGIN_START = DensityUtilsBase.dipToPx(16.0f);

    public static final int ICON_MARGIN_START = DensityUtilsBase.dipToPx(52.0f);

    public static final int ITEM_HEIGHT_MIN = DensityUtilsBase.dipToPx(48.0f);

    public static final int ITEM_HEIGHT_WITH_ICON = DensityUtilsBase.dipToPx(64.0f);

    public static final int ITEM_HEIGHT_WITH_ICON_TEXT = DensityUtilsBase.dipToPx(72.0f);

    public static final String LOG_TAG = "RecordViewHolder";

    public static final int TEXT_MARGIN_START = DensityUtilsBase.dipToPx(72.0f);

    public TextView dateView;

    public View divideLine;

    public TextView timeView;

    public DisplayItemView displayItemView;

    /**
     * 角标 根布局
     */
    public View itemRootView;

    /**
     * 角标 包含角标数量 的控件
     */
    public TextView cornerBadgeView;

    /**
     * 角标 参数构建器
     */
    public final CornerIndexParam.Builder cornerBuilder;

    public RecordViewHolder(@NonNull View itemView) {
        super(itemView);
        dateView = itemView.findViewById(R.id.tv_alarm_date);
        displayItemView = itemView.findViewById(R.id.display_item_view);
        timeView = itemView.findViewById(R.id.tv_alarm_time);
        divideLine = itemView.findViewById(R.id.list_item_divide_line);
        itemRootView = itemView.findViewById(R.id.root_display_item);
        cornerBadgeView = itemView.findViewById(R.id.tv_record_corner_badge);
        // One builder per holder, reconfigured on each updateCornerBadge call.
        cornerBuilder = new CornerIndexParam.Builder();
    }

    public void setOnItemClickedListener() {
        // setOnClickListener replaces any earlier listener, so repeated binds leave a single one;
        // a click runs onRootViewClicked, then onRootViewClickHandled.
        itemRootView.setOnClickListener(view -> {
            onRootViewClicked(view);
            onRootViewClickHandled(view);
        });
    }

    /**
     * 刷新角标
     *
     * @param title    默认标题
     * @param size     列表数量
     * @param position 列表对应下标
     */
    public void updateCornerBadge(String title, int size, int position) {
        // With no visible adapter registered, the badge views are left as they are.
        BaseVisibleAdapter adapter = DeviceTemplateMgr.getVisibleAdapter();
        if (Objects.nonNull(adapter)) {
            // Reports the title and list size before registering this row's index under the same
            // title.
            adapter.setCornerCount(title, size);
            // Each call overwrites the view, index, scenes and listener on the shared builder
            // before build, so the built parameters describe only the current position.
            cornerBuilder
                .view(itemRootView)
                .index(position)
                .scene(Arrays.asList("common", "page"))
                .cornerShowListener(new CornerVisibleListener() {
                    @Override
                    public void onCornerHide() {
                        // A hidden badge loses its text and takes no space, since it is set to
                        // GONE.
                        cornerBadgeView.setText("");
                        cornerBadgeView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onCornerShow(int showNum) {
                        cornerBadgeView.setVisibility(View.VISIBLE);
                        cornerBadgeView.setText(String.valueOf(showNum));
                    }
                });

            adapter.setCornerIndexs(title, cornerBuilder.build());
        }
    }

    /**
     * Must run after the item view is filled, since both the margin and the height read which icon
     * parts are visible.
     */
    public void updateDivideLineMargin(RecyclerView.Adapter<RecordViewHolder> adapter) {
        if (Objects.isNull(displayItemView) || Objects.isNull(adapter)) {
            return;
        }
        if (Objects.nonNull(divideLine)) {
            ViewGroup.LayoutParams layoutParams = divideLine.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                // RecordListAdapter rows get 72 dp when the icon-text icon shows, else 16 dp; rows
                // from any other adapter get 52 dp when the icon layout shows, else 0.
                int startMargin = (adapter instanceof RecordListAdapter
                    ? (displayItemView.isIconTextIconVisible() ? TEXT_MARGIN_START : DIVIDER_MARGIN_START)
                    : (displayItemView.isIconLayoutVisible() ? ICON_MARGIN_START : 0));
                ((ViewGroup.MarginLayoutParams) layoutParams).setMarginStart(startMargin);
            }
        }
        // Rows with either kind of icon are at least 72 dp tall when the lower-left text shows,
        // else 64 dp; rows without an icon get 48 dp.
        if (displayItemView.isIconTextIconVisible() || displayItemView.isIconLayoutVisible()) {
            displayItemView.setIconTextIconMargins(0, -1);
            boolean isIconTextLeftDownVisible = displayItemView.isIconTextLeftDownVisible();
            itemRootView.setMinimumHeight(isIconTextLeftDownVisible ? ITEM_HEIGHT_WITH_ICON_TEXT : ITEM_HEIGHT_WITH_ICON);
        } else {
            itemRootView.setMinimumHeight(ITEM_HEIGHT_MIN);
        }
    }

    public static void onRootViewClicked(View view) {

    }

    public static void onRootViewClickHandled(View view) {
    }
}
