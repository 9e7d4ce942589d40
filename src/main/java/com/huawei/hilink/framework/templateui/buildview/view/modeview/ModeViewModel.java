/*
 * Drives an enum-mode control: it shows the current option as one display item and opens a dialog
 * listing every option when that item is tapped. prepareData finds the container in hostView,
 * initViews takes the command and template entity from baseModel, and updateUi builds the item and
 * dialog on the first call and rebinds them later. Clicking the item, picking an option and
 * cancelling the dialog all move the visible adapter's top tag between the list and this view
 * model, and they play the matching root-view animation. updateUi dereferences
 * enumTemplateCommand, enumModeModel and enumContainer, so prepareData and initViews must run
 * first.
 */
package com.huawei.hilink.framework.templateui.buildview.view.modeview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.templateui.buildview.entity.DisplayItemEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.DynamicContentEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.EnumInfoEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.EnumTemplateCommand;
import com.huawei.hilink.framework.templateui.buildview.entity.EnumTemplateEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.ValueEntity;
import com.huawei.hilink.framework.templateui.buildview.model.DisplayItemModel;
import com.huawei.hilink.framework.templateui.buildview.model.EnumModeModel;
import com.huawei.hilink.framework.templateui.buildview.utils.BaseDeviceUtil;
import com.huawei.hilink.framework.templateui.buildview.utils.GuiUtil;
import com.huawei.hilink.framework.templateui.buildview.utils.TemplateUtils;
import com.huawei.hilink.framework.templateui.buildview.view.base.BaseViewModel;
import com.huawei.hilink.framework.templateui.buildview.view.base.DisplayItemView;
import com.huawei.hilink.framework.templateui.buildview.view.base.EnumListView;
import com.huawei.hilink.framework.templateui.openapi.BaseVisibleAdapter;
import com.huawei.hilink.framework.templateui.openapi.DeviceTemplateMgr;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtils;

import java.util.List;

/**
 * ModeViewModel
 *
 */
public class ModeViewModel extends BaseViewModel {
    /**
     * ModeViewModel 的 tag
     */
    public static final String MODE_TAG = ModeViewModel.class.getSimpleName();

    /**
     * Set only in initViews when baseModel is an EnumModeModel; refreshDisableState and
     * onEnumViewClick treat null as "not initialised".
     */
    public EnumModeModel enumModeModel;

    public EnumTemplateCommand enumTemplateCommand;

    public EnumTemplateEntity enumTemplateEntity;

    /**
     * Stays null if prepareData ran without a hostView.
     */
    public LinearLayout enumContainer;

    /**
     * Null until the first updateUi that has options; after that it is reused, so it is added to
     * the container only once.
     */
    public DisplayItemView displayItemView;

    public EnumListView enumListView;

    /**
     * Built once together with enumListView in setupDialog; onEnumViewClick and
     * onDialogItemSelected call it directly, so they rely on updateUi having already run.
     */
    public AlertDialog dialog;

    // 构造方法：创建时构造函数被调用，不需要手动调用

    public ModeViewModel(Context context, View hostView) {
        // Delegates with a null deviceId.
        this(context, null, hostView);
    }

    public ModeViewModel(Context context, String deviceId, View hostView) {
        super(context, deviceId, hostView);
    }

    @Override
    public void prepareData() {
        if (this.hostView == null) {
            return;
        }

        enumContainer = hostView.findViewById(R.id.template_enum_container);
    }

    @Override
    public void initViews() {
        // Any other model type leaves the fields unchanged.
        if (!(baseModel instanceof EnumModeModel)) {
            return;
        }

        enumModeModel = (EnumModeModel) baseModel;
        enumTemplateCommand = enumModeModel.getEnumTemplateCommand();

        enumTemplateEntity = enumModeModel.getEnumTemplateEntity();
        Log.info(true, MODE_TAG, "mEnumTemplateEntity = ", enumTemplateEntity);
    }

    @Override
    public void bindListeners() {
    }

    @Override
    public void updateUi() {
        // With a null or empty option list the method returns before any view or dialog is
        // created.
        List<EnumInfoEntity> enumInfoEntities = enumTemplateCommand.getEnumInfoEntityList();
        if (enumInfoEntities == null || enumInfoEntities.isEmpty()) {
            return;
        }

        layoutContainer(enumModeModel, enumContainer);
        // The first call builds the item, dialog and click listener; later calls only rebind data,
        // so the listener and child view are never added twice.
        if (displayItemView == null) {
            displayItemView = createDisplayItemView();
            bindDisplayItem();
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            // Weight 1 with a WRAP_CONTENT width lets the item take the container's spare width.
            lp.weight = 1;
            enumContainer.addView(displayItemView, lp);

            // 设置弹框
            setupDialog();

            // 设置点击监听
            displayItemView.setOnClickListener(this::onEnumViewClick);
        } else {
            bindDisplayItem();
            // 设置弹框
            setupDialog();
        }

        // A disabled model is drawn at 38% opacity and re-enabled at full opacity on the next
        // update.
        hostView.setAlpha(enumModeModel.getIsDisable() ? 0.38F : 1.0F);
    }

    /**
     * 设置弹框
     */
    private void setupDialog() {
        if (enumListView == null) {
            // Full-screen style on OpenHarmony or 4-inch screens, floating style otherwise.
            int theme = BaseDeviceUtil.isOpenHarmony() || DensityUtils.is4InchesScreen(context) ?
                    R.style.fullscreen_dialog : R.style.floating_dialog;
            AlertDialog.Builder builder = new AlertDialog.Builder(context, theme);
            enumListView = createEnumListView();
            // The list gets this view model and the model once; later updates pass the refreshed
            // model through updateParentViewModel instead of rebuilding the dialog.
            enumListView.initParentViewModel(ModeViewModel.this, enumModeModel);
            builder.setView(enumListView);
            dialog = builder.create();
            Window window = dialog.getWindow();
            if (window != null) {
                if (BaseDeviceUtil.isCar()) {
                    // 车机场景下指定窗口类型
                    window.setType(2017);
                }
                // Window animations are replaced, and on 4-inch screens the window is forced to
                // full screen to match the full-screen theme chosen above.
                window.setWindowAnimations(R.style.NullAnimationDialog);
                if (DensityUtils.is4InchesScreen(context)) {
                    window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                            WindowManager.LayoutParams.MATCH_PARENT);
                }
            }

            // 弹框列表点击监听
            enumListView.setClickCallback((position, itemTitle, data) -> ModeViewModel.this.onDialogItemSelected(
                    position, itemTitle, data));

            // 弹框取消监听
            dialog.setOnCancelListener(dialog -> ModeViewModel.this.onDialogCancelled(dialog));
        } else {
            // Reuses the existing dialog and only hands the list the current model.
            enumListView.updateParentViewModel(enumModeModel);
        }
    }

    @Override
    public void refreshComponents() {
    }

    @Override
    public void refreshDisableState() {
        // Without a host view or model there is nothing to redraw; otherwise the full updateUi run
        // recomputes alpha and rebinds the item.
        if (hostView == null || enumModeModel == null) {
            return;
        }

        updateUi();
    }

    public DisplayItemView createDisplayItemView() {
        DisplayItemView displayItemView = new DisplayItemView(context);
        updateDisplayItemVisibleTag(displayItemView);
        return displayItemView;
    }

    public EnumListView createEnumListView() {
        return new EnumListView(context);
    }

    /**
     * 解析选项图标对应的目标状态
     *
     * @param enumInfoEntity 选项实体
     * @return 目标状态
     */
    private String resolveTargetState(EnumInfoEntity enumInfoEntity) {
        // Returns "", "disableTarget", "defaultTarget" or "target". For example, with model value
        // string "cool", an entity with "cool" gives "target", and a disabled model whose icon
        // value has a disable target gives "disableTarget" whether or not they match.
        if (enumModeModel == null || enumInfoEntity == null) {
            return "";
        }
        String targetState = "";
        DisplayItemEntity displayItemEntity = enumInfoEntity.getDisplayItem();
        if (displayItemEntity == null) {
            return targetState;
        }

        DynamicContentEntity icon = displayItemEntity.getIcon();
        if (icon == null) {
            return targetState;
        }

        List<ValueEntity> valueEntities;
        // In dark mode the night icon values are preferred, falling back to the normal ones when
        // absent or empty.
        if (TemplateUtils.getIsDarkMode()) {
            valueEntities = icon.getValueNightEntities();
        } else {
            valueEntities = null;
        }
        if (valueEntities == null || valueEntities.isEmpty()) {
            valueEntities = icon.getValueEntities();
        }
        ValueEntity valueEntity = TemplateUtils.getValueEntityByValue(valueEntities, "");
        if (valueEntity == null) {
            return targetState;
        }

        // Disabled state only wins when a disable target exists; a disabled model without one
        // still goes through normal matching.
        if (enumModeModel.getIsDisable() && !TextUtils.isEmpty(valueEntity.getDisableTarget())) {
            targetState = "disableTarget";
            return targetState;
        }

        targetState = "defaultTarget";
        // If the model has a non-empty value string, options are matched by string; otherwise
        // getValue() results are compared with ==.
        if (!TextUtils.isEmpty(enumModeModel.getValueString())) {
            String modelValue = enumModeModel.getValueString();
            String entityValue = enumInfoEntity.getValueString();
            if (TextUtils.equals(modelValue, entityValue)) {
                targetState = "target";
            }
        } else {
            if (enumModeModel.getValue() == enumInfoEntity.getValue()) {
                targetState = "target";
            }
        }

        return targetState;
    }

    /**
     * 容器中点击事件
     *
     * @param view 点击的 view
     */
    public final void onEnumViewClick(View view) {
        Log.info(true, MODE_TAG, "onClick()");

        if (enumModeModel == null) {
            return;
        }
        if (enumModeModel.getIsDisable()) {
            Log.warn(true, MODE_TAG, "getIsDisable = ", enumModeModel.getIsDisable());
            return;
        }

        // While the dialog is open the list's tag is the top tag; selecting or cancelling restores
        // this view model's tag.
        BaseVisibleAdapter visibleAdapter = DeviceTemplateMgr.getVisibleAdapter();
        if (visibleAdapter != null && enumListView != null) {
            visibleAdapter.setTopTag(enumListView.getVisibleTag());
        }
        dialog.show();

        // Passes INVISIBLE and the close-exit animation for rootView; selection and cancel pass
        // VISIBLE with the open-enter animation to undo it.
        GuiUtil.dealDialogAniForNot4Inch(context, View.INVISIBLE, rootView, R.anim.dialog_close_exit);
    }

    /**
     * 弹框列表点击
     *
     * @param position 结果所在位置
     * @param name     需要匹配的值
     * @param object   点击的额外对象
     */
    public final void onDialogItemSelected(int position, String name, Object object) {
        BaseVisibleAdapter visibleAdapter = DeviceTemplateMgr.getVisibleAdapter();
        if (visibleAdapter != null) {
            visibleAdapter.setTopTag(getVisibleTag());
        }
        // dismiss() does not fire the cancel listener, so tag and animation are restored here
        // only, not a second time in onDialogCancelled.
        dialog.dismiss();
        GuiUtil.dealDialogAniForNot4Inch(context, LinearLayout.VISIBLE, rootView, R.anim.dialog_open_enter);
    }

    /**
     * 弹框取消
     *
     * @param dialog 弹框
     */
    public final void onDialogCancelled(DialogInterface dialog) {
        // Back press or outside tap lands here and restores the same state as a selection, without
        // picking anything.
        GuiUtil.dealDialogAniForNot4Inch(context, LinearLayout.VISIBLE, rootView, R.anim.dialog_open_enter);
        BaseVisibleAdapter visibleAdapter = DeviceTemplateMgr.getVisibleAdapter();
        if (visibleAdapter != null) {
            visibleAdapter.setTopTag(getVisibleTag());
        }
    }

    public void setContainerHeight(int cardSize) {
        TemplateUtils.setContainerHeightByHeightType(context, enumContainer, cardSize);
    }

    public final void bindDisplayItem() {
        // Uses enumTemplateCommand and enumModeModel from initViews.
        List<EnumInfoEntity> enumInfoEntities = enumTemplateCommand.getEnumInfoEntityList();
        DisplayItemModel displayItemModel = enumModeModel.getDisplayItemModel();

        if (displayItemModel == null) {
            return;
        }

        if (enumInfoEntities == null || enumInfoEntities.isEmpty()) {
            return;
        }

        // May be null when no option matches the model value; resolveTargetState then returns "".
        EnumInfoEntity enumInfoEntity = TemplateUtils.getEnumInfoEntityByValue(enumInfoEntities,
                this.enumModeModel.getValueOfModel());
        String targetState = resolveTargetState(enumInfoEntity);
        // Big cards stack icon above text; small cards lay them side by side, aligned to the
        // start.
        if (bigCard) {
            displayItemModel.setSubType("iconTextVertical");
        } else {
            displayItemModel.setSubType("iconTextHorizontal");
            displayItemModel.setItemLayoutGravity("start");
            displayItemModel.setItemGravity("start");
        }
        // The icon text is taken from the left text, and the lower text colour is cleared so the
        // template default applies.
        displayItemModel.setIconText(displayItemModel.getLeftText());
        displayItemModel.setDownTextColor(null);

        Log.warn(true, MODE_TAG, "TemplateParseEngine displayItemModel = ", displayItemModel);
        TemplateUtils.fillingItemView(context, displayItemModel, displayItemView, getIconUrl(), targetState);
        // The badge marks that tapping opens more options.
        displayItemView.setIconBottomMoreBadgeVisible(true);
    }

    @Override
    public void onDestroyed() {
        super.onDestroyed();
        // Hot words registered under the list's tag are cleared only if the dialog list was ever
        // created.
        BaseVisibleAdapter visibleAdapter = DeviceTemplateMgr.getVisibleAdapter();
        if (visibleAdapter != null && enumListView != null) {
            visibleAdapter.clearHotWord(enumListView.getVisibleTag());
        }

    }

    public EnumTemplateCommand getEnumTemplateCommand() {
        return enumTemplateCommand;
    }

    @Override
    public String getViewModeType() {
        return "ENUM_MODE";
    }
}
