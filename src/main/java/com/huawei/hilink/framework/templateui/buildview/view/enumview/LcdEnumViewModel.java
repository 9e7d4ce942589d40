/*
 * Lays out an enum control for LCD panels. Once the option count exceeds MAX_DISPLAY_COUNT,
 * options from index 2 onward collapse into one "more" slot that opens a dialog list. updateUi
 * builds the item views on its first call and rebinds the same views afterwards; both passes apply
 * identical slot rules and refill moreValues, which maps dialog picks back to option indexes.
 * Clicks go through LcdEnumItemClickListener, which either applies an option or calls
 * showContainMapDialog. The dialog's close, cancel and pick callbacks restore the root view and
 * the visible adapter's top tag.
 */
package com.huawei.hilink.framework.templateui.buildview.view.enumview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.templateui.buildview.model.DisplayItemModel;
import com.huawei.hilink.framework.templateui.buildview.model.MoreEnumModel;
import com.huawei.hilink.framework.templateui.buildview.utils.BaseDeviceUtil;
import com.huawei.hilink.framework.templateui.buildview.utils.GuiUtil;
import com.huawei.hilink.framework.templateui.buildview.utils.TemplateUtils;
import com.huawei.hilink.framework.templateui.buildview.view.base.DisplayItemView;
import com.huawei.hilink.framework.templateui.buildview.view.base.DividerView;
import com.huawei.hilink.framework.templateui.buildview.view.base.LcdDisplayItemView;
import com.huawei.hilink.framework.templateui.buildview.view.base.MoreEnumListView;
import com.huawei.hilink.framework.templateui.buildview.view.base.PanelDividerView;
import com.huawei.hilink.framework.templateui.openapi.BaseVisibleAdapter;
import com.huawei.hilink.framework.templateui.openapi.DeviceTemplateMgr;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtils;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtilsBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选项超过4个时，从第3项起收进"更多"弹窗的枚举模板型
 */
public class LcdEnumViewModel extends EnumViewModel {
    /**
     * Log tag, also read by LcdEnumItemClickListener both directly and through getTag.
     */
    public static final String TAG100 = "LcdEnumViewModel";

    public static final int ITEM_HEIGHT_DP = 120;

    /**
     * First option index that moves into the "more" group; onMoreItemSelected adds it back to turn
     * a dialog position into an option index.
     */
    public static final int MORE_START_INDEX = 2;

    public MoreEnumListView moreEnumListView;

    //存放"更多"弹窗中各项的取值
    public List<String> moreValues = new ArrayList<>();

    /**
     * The "more" dialog, or null. It is cleared on destroy and by MoreEnumListCloseCallback, and
     * while it is showing it blocks a second dialog.
     */
    public AlertDialog dialog;

    public LcdEnumViewModel(Context context, View view) {
        this(context, null, view);
    }

    public LcdEnumViewModel(Context context, String instanceId, View view) {
        super(context, instanceId, view);
    }

    public static String getTag() {
        return TAG100;
    }

    /**
     * Static accessor used by MoreEnumListCloseCallback to reach the dialog it dismisses.
     */
    public static AlertDialog getDialog(LcdEnumViewModel viewModel) {
        return viewModel.dialog;
    }

    @Override
    public int singleViewHeight() {
        // 120 dp per item, converted to pixels for the current screen density.
        return DensityUtilsBase.dipToPx(ITEM_HEIGHT_DP);
    }

    @Override
    public void updateContainerHeight() {
        // Car devices get 76, 4-inch screens get 96, and all others get 88; the number is passed
        // unchanged to setContainerHeight.
        int height = BaseDeviceUtil.isCar()?76:(DensityUtils.is4InchesScreen(context)?96:88);
        setContainerHeight(height);
    }

    @Override
    public DisplayItemView createItemView() {
        DisplayItemView view = new LcdDisplayItemView(context);
        updateDisplayItemVisibleTag(view);
        return view;
    }

    @Override
    public DividerView createDividerView() {
        return new PanelDividerView(context);
    }

    /**
     * Creates one equally weighted view per shown slot and adds it to enumContainer. With six
     * options and option 3 selected, options 0 and 1 get their own views and option 3 gets the
     * more slot, while options 2, 4 and 5 are only recorded in moreValues and containMap.
     */
    private void buildItemViews() {
        List<DisplayItemModel> uiList = enumModel3.getUiList();
        if (uiList == null || uiList.isEmpty()) {
            return;
        }
        displayItemViews = new ArrayList<>(uiList.size());
        moreValues.clear();
        Map<String, DisplayItemModel> containMap = new HashMap<>();
        boolean hasMore = uiList.size() > MAX_DISPLAY_COUNT;
        boolean isTarget = false;
        for (int i = 0; i < uiList.size(); i++) {
            DisplayItemModel displayItemModel = uiList.get(i);
            if (displayItemModel == null) {
                Log.warn(true, TAG100, "displayItemModel == null");
                continue;
            }
            String state = getItemState(i);
            // Only when the list overflows do options at index 2 and later belong to the more
            // group.
            boolean multiSelect = hasMore && i >= MORE_START_INDEX;
            if (multiSelect) {
                //更多
                displayItemModel.setSubType("moreIconTextsVertical");
                // The key is the option's value string, or its numeric value when that string is
                // empty. containMap uses the same key, so a repeated key keeps only the later
                // item.
                moreValues.add(TextUtils.isEmpty(getEnumInfo(i).getValueString()) ? String.valueOf(getEnumInfo(i).getValue()) : getEnumInfo(i).getValueString());
                containMap.put(TextUtils.isEmpty(getEnumInfo(i).getValueString()) ? String.valueOf(getEnumInfo(i).getValue()) : getEnumInfo(i).getValueString(), displayItemModel);
                // A more option gets a view only if it is the target, or if it is the last option
                // and no earlier more option was the target. With six options and option 0
                // selected, only option 5 shows, with icon width Integer.MAX_VALUE.
                if ("target".equals(state)) {
                    isTarget = true;
                    //多选列表选中
                    displayItemModel.setIconWidth(0);
                } else if (i == uiList.size() - 1 && !isTarget) {
                    //多选最后一项未选中
                    displayItemModel.setIconWidth(Integer.MAX_VALUE);
                } else {
                    continue;
                }
            }

            DisplayItemView itemView = createItemView();
            bindItemView(itemView, displayItemModel, state, multiSelect);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Equal weights split the container width evenly across the shown slots.
            layoutParams.weight = 1.0f;
            enumContainer.addView(itemView, layoutParams);
            // All listeners share this one containMap. The loop finishes filling it before any
            // click can arrive, so the more slot sees every more option.
            bindItemClick(itemView, i, multiSelect, containMap);
            displayItemViews.add(itemView);
        }
    }

    /**
     * Rebinds the views made by buildItemViews in order, using the same slot rules, so the more
     * slot follows the current selection. It stops once the built views run out and leaves their
     * click listeners as they were.
     */
    private void refreshItemViews() {
        List<DisplayItemModel> uiList = enumModel3.getUiList();
        if (uiList == null || uiList.isEmpty()) {
            return;
        }
        // 填充视图
        int index = 0;
        moreValues.clear();
        Map<String, DisplayItemModel> containMap = new HashMap<>();
        boolean hasMore = uiList.size() > MAX_DISPLAY_COUNT;
        boolean isTarget = false;
        for (int i = 0; i < uiList.size(); i++) {
            DisplayItemModel displayItemModel = uiList.get(i);
            if (displayItemModel == null) {
                Log.warn(true, TAG100, "displayItemModel == null");
                continue;
            }
            String state = getItemState(i);
            boolean multiSelect = hasMore && i >= MORE_START_INDEX;
            if (multiSelect) {
                //更多
                displayItemModel.setSubType("moreIconTextsVertical");
                moreValues.add(TextUtils.isEmpty(getEnumInfo(i).getValueString()) ? String.valueOf(getEnumInfo(i).getValue()) : getEnumInfo(i).getValueString());
                containMap.put(TextUtils.isEmpty(getEnumInfo(i).getValueString()) ? String.valueOf(getEnumInfo(i).getValue()) : getEnumInfo(i).getValueString(), displayItemModel);
                if ("target".equals(state)) {
                    isTarget = true;
                    //多选列表选中
                    displayItemModel.setIconWidth(0);
                } else if (i == uiList.size() - 1 && !isTarget) {
                    //多选最后一项未选中
                    displayItemModel.setIconWidth(Integer.MAX_VALUE);
                } else {
                    continue;
                }
            }

            // Slots beyond the views created at build time are not shown.
            if (index >= displayItemViews.size()) {
                return;
            }

            DisplayItemView itemView = displayItemViews.get(index++);
            bindItemView(itemView, displayItemModel, state, multiSelect);
        }
    }

    /**
     * Fills the view from the model, then styles it. The target gets the selected background and
     * dark text, using the more-layout colors when it is the more slot. Any other view gets a
     * transparent background, with the sub icon hidden and the more colors cleared.
     */
    public final void bindItemView(DisplayItemView itemView, DisplayItemModel displayItemModel, String state, boolean multiSelect) {
        TemplateUtils.fillingItemView(context, displayItemModel, itemView, getIconUrl(), state);
        Log.warn("DeviceTypeParsesEngine", "target = ", state);
        if ("target".equals(state)) {
            itemView.setBackgroundResource(R.drawable.lcd_enum_selected_bg);
            if (multiSelect) {
                itemView.setMoreTextColor("#E5000000", "#99000000");
                itemView.setMoreSubIcon(R.drawable.ic_more_sub);
            } else {
                itemView.setIconTextColor("#E5000000", "#99000000");
            }
        } else {
            itemView.setBackgroundResource(R.drawable.enum_lcd_transparent);
            itemView.setMoreSubIconVisibility(View.GONE);
            itemView.setMoreTextColor("","");
        }

        // A more slot that is not selected shows the generic "more" label and icons instead of an
        // option's own text.
        if (!"target".equals(state) && multiSelect) {
            itemView.setMoreLayout(context.getString(R.string.text_more), null);
            itemView.setMoreSubIcon(R.drawable.ic_more_sub);
            itemView.setMoreIcon(R.drawable.ic_more_icon);
        }
    }

    public MoreEnumListView createMoreListView() {
        return new MoreEnumListView(context);
    }

    public final void bindItemClick(DisplayItemView displayItemView, int index, boolean multiSelect,
                               Map<String, DisplayItemModel> containMap) {
        displayItemView.setOnClickListener(new LcdEnumItemClickListener(this, multiSelect, containMap, index));
    }

    /**
     * Wraps all more options in a single group, so the dialog lists them as one section.
     */
    public final void showContainMapDialog(Map<String, DisplayItemModel> containMap) {
        MoreEnumModel.GroupEnumData groupEnumData = new MoreEnumModel.GroupEnumData();
        groupEnumData.setContainMap(containMap);
        List<MoreEnumModel.GroupEnumData> groupEnumDataList = new ArrayList<>();
        groupEnumDataList.add(groupEnumData);
        showMoreDialog(groupEnumDataList);
    }

    /**
     * Cancel, for example by the back key, undoes showMoreDialog. The root view comes back with
     * the open-enter animation, and the top tag returns to this model.
     */
    public final void onDialogCancel(DialogInterface dialog1) {
        GuiUtil.dealDialogAniForNot4Inch(context, View.VISIBLE, rootView, R.anim.dialog_open_enter);
        BaseVisibleAdapter visibleAdapter = DeviceTemplateMgr.getVisibleAdapter();
        if(visibleAdapter==null)
            return;
        visibleAdapter.setTopTag(getVisibleTag());
    }

    public final void showMoreDialog(List<MoreEnumModel.GroupEnumData> groupEnumDataList) {
        // Keeps repeated clicks from stacking a second dialog on an open one.
        if (dialog != null && dialog.isShowing()) {
            return;
        }

        // 4-inch screens use the fullscreen style; all other screens use the floating style.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, DensityUtils.is4InchesScreen(context) ?
                R.style.fullscreen_dialog : R.style.floating_dialog);
        moreEnumListView = createMoreListView();
        // 初始化moreEnumListView
        moreEnumListView.initParentViewModel(this, groupEnumDataList,
                enumModel3.getSelectDisplayItemModel());

        builder.setView(moreEnumListView);
        dialog = builder.create();
        dialog.getWindow().setWindowAnimations(R.style.NullAnimationDialog);
        moreEnumListView.setClickCallback(new MoreEnumListCloseCallback(this));
        dialog.setOnCancelListener(this::onDialogCancel);
        moreEnumListView.setItemClickListener(this::onMoreItemSelected);
        dialog.show();
        // After the dialog shows, the root view plays the close-exit animation and the top tag
        // moves to the list view. The cancel and close paths reverse both steps.
        GuiUtil.dealDialogAniForNot4Inch(context, View.INVISIBLE, rootView, R.anim.dialog_close_exit);
        BaseVisibleAdapter visibleAdapter = DeviceTemplateMgr.getVisibleAdapter();
        if(visibleAdapter==null)
            return;
        visibleAdapter.setTopTag(moreEnumListView.getVisibleTag());
    }

    public final void onMoreItemSelected(MoreEnumListView.ItemData data) {
        // Maps a dialog pick back to its option. A value found at moreValues position 1 gives
        // option index 1 + 2 = 3.
        executeEnumOperation(moreValues.indexOf(data.getValue()) + MORE_START_INDEX);
    }

    public final void refreshMoreListView() {
        // Runs only while a dialog exists, keeping the list's selection in step with the model
        // after updateUi.
        if (moreEnumListView == null || dialog == null) {
            return;
        }
        moreEnumListView.updateParentViewModel(enumModel3.getSelectDisplayItemModel());
    }

    @Override
    public void onDestroyed() {
        // Closes any open dialog and drops the reference before the base teardown.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
        super.onDestroyed();
        BaseVisibleAdapter visibleAdapter = DeviceTemplateMgr.getVisibleAdapter();
        if(visibleAdapter!=null && moreEnumListView!=null){
            // Clears hot words registered under the list view's tag, if a dialog list was ever
            // created.
            visibleAdapter.clearHotWord(moreEnumListView.getVisibleTag());
        }
    }

    @Override
    public void updateUi() {
        layoutContainer(enumModel3, enumContainer);
        updateSideDisplays();
        // A null list means no views have been built here yet. Later updates rebind the existing
        // views rather than adding new ones to enumContainer.
        if (displayItemViews == null) {
            buildItemViews();
        } else {
            refreshItemViews();
        }

        refreshMoreListView();

        refreshDisableState();
    }
}
