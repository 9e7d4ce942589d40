/*
 * Drives a single enum control on a device card, showing one display item that opens a list dialog
 * of enum choices when tapped. initViews takes the typed card, model and command, bindListeners
 * finds the container, and refreshModel builds the dialog and item view once, then restyles and
 * refills them on each later refresh. Opening the dialog moves the top-visible tag to the dialog's
 * list view and hides the root view. Choosing an option or cancelling hands the tag back to this
 * view model and shows the root view again.
 */
package com.huawei.hilink.framework.templateui.dsl.template.enumview.viewmodel;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.kit.log.Log;
import com.huawei.hilink.framework.templateui.buildview.utils.BaseDeviceUtil;
import com.huawei.hilink.framework.templateui.buildview.utils.GuiUtil;
import com.huawei.hilink.framework.templateui.buildview.view.base.DisplayItemView;
import com.huawei.hilink.framework.templateui.dsl.material.card.Card;
import com.huawei.hilink.framework.templateui.dsl.material.card.EnumListCard;
import com.huawei.hilink.framework.templateui.dsl.material.command.EnumAction;
import com.huawei.hilink.framework.templateui.dsl.material.command.EnumCommand;
import com.huawei.hilink.framework.templateui.dsl.material.relation.Relation;
import com.huawei.hilink.framework.templateui.dsl.template.base.ViewModeProduceParam;
import com.huawei.hilink.framework.templateui.dsl.template.base.model.BaseModel;
import com.huawei.hilink.framework.templateui.dsl.template.base.viewmodel.BaseViewModel;
import com.huawei.hilink.framework.templateui.dsl.template.display.model.DisplayItemModel;
import com.huawei.hilink.framework.templateui.dsl.template.enumview.model.EnumListModel;
import com.huawei.hilink.framework.templateui.dsl.template.enumview.view.lcd.EnumDialogListView;
import com.huawei.hilink.framework.templateui.dsl.utils.DisplayItemUtils;
import com.huawei.hilink.framework.templateui.dsl.utils.RenderUtils;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtils;

/**
 * 枚举、列表型ViewModel
 *
 */
public class EnumListViewModel extends BaseViewModel {
    public static final String TAG = EnumListViewModel.class.getSimpleName();

    public LinearLayout enumLayout;

    public DisplayItemView enumItem;

    /**
     * Created together with mAlertDialog on the first refreshModel and then reused, so both stay
     * null until a display item model is available.
     */
    public EnumDialogListView mEnumDialogListView;

    public AlertDialog mAlertDialog;

    public EnumListCard enumListCard;

    public EnumListModel enumListModel;

    /**
     * Not sent directly: initDialog wraps it as the child of a new EnumAction that the dialog list
     * view uses for its options.
     */
    public EnumCommand enumCommand;

    /**
     * Constructor.
     *
     * @param context      context
     * @param card         card
     * @param entity       entity
     * @param relationsMap relationsMap
     */
    public EnumListViewModel(Context context, Card card, HiLinkDeviceEntity entity, Relation[] relationsMap) {
        super(context, card, entity, relationsMap);
    }

    /**
     * Constructor.
     *
     * @param context         context
     * @param card            card
     * @param model           model
     * @param hiLinkDeviceEntity   hiLinkDeviceEntity
     * @param relationsMap    relationsMap
     */
    public EnumListViewModel(Context context, Card card, BaseModel model,
                             HiLinkDeviceEntity hiLinkDeviceEntity, Relation[] relationsMap) {
        super(context, card, model, hiLinkDeviceEntity, relationsMap);
    }

    /**
     * Constructor.
     *
     * @param param param struct
     */
    public EnumListViewModel(ViewModeProduceParam param) {
        super(param);
    }

    @Override
    public int getDefaultHeightType() {
        // Fixed height type for this card: unlike the mode variant, it does not depend on how many
        // items there are.
        return 1;
    }

    @Override
    public void onDestroyed() {
        super.onDestroyed();
        // Dismisses a dialog still on screen so it does not outlive the card, then drops the
        // dialog's top-visible tag.
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
        }
        if (mEnumDialogListView != null) {
            clearTopVisibleTag(mEnumDialogListView.getVisibleTag());
        }
    }

    @Override
    public void initViews() {
        // If either type does not match, the enum fields stay null and every later hook returns
        // early.
        if (card instanceof EnumListCard && model instanceof EnumListModel) {
            enumListModel = (EnumListModel) model;
            enumListCard = (EnumListCard) card;
            enumCommand = enumListModel.getCommand();
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void bindListeners() {
        if (enumListModel == null) {
            return;
        }
        // refreshModel adds the item to this container and pads it, so this lookup must run before
        // the first refresh.
        enumLayout = (LinearLayout) view.findViewById(R.id.template_enum_container);
    }

    @Override
    public void refreshModel() {
        if (enumListModel == null) {
            return;
        }
        DisplayItemModel displayItem = enumListModel.getDisplayItemModel();
        if (displayItem == null) {
            return;
        }

        // Runs on every refresh: the first call builds the dialog, and later calls pass the
        // current model to the existing list view.
        initDialog();
        boolean isCreateItemView = false;
        // The item view is reused across refreshes, so it is added to the layout and given a click
        // listener only once.
        if (enumItem == null) {
            enumItem = createDisplayItemView();
            isCreateItemView = true;
        }
        // Changes the model's gravity and display type before it is copied into the view, so the
        // layout follows the card size.
        applyDisplayItemStyle(displayItem);
        DisplayItemUtils.fillingItemView(displayItem, enumItem);
        showMoreBadge(enumItem);
        // For any view status other than 2, the item shows the "more" icon.
        if (displayItem.getViewStatus() != 2) {
            enumItem.setLocalIconTextIcon(R.drawable.ic_more_icon);
        }
        if (isCreateItemView) {
            // Zero width with weight 1 lets the item take all remaining horizontal space in the
            // container.
            android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            params.weight = 1;
            enumLayout.addView(enumItem, params);
            bindClickListener(enumItem);
        }
    }

    /**
     * 创建dialogListView视图
     *
     * @return EnumDialogListView对象
     */
    public EnumDialogListView createDialogListView() {
        return new EnumDialogListView(context);
    }

    private void applyDisplayItemStyle(DisplayItemModel item) {
        // Big cards stack icon and text vertically and centred with no container padding. Other
        // cards place them side by side from the start edge.
        if (bigCard) {
            RenderUtils.setDisplayItemModelGravity(item, "center");
            item.setDisplayType("iconTextVertical");
            enumLayout.setPadding(0, 0, 0, 0);
        } else {
            RenderUtils.setDisplayItemModelGravity(item, "start");
            item.setDisplayType("iconTextHorizontal");
        }
    }

    public final void showMoreBadge(DisplayItemView displayItem) {
        if (displayItem == null) {
            return;
        }
        displayItem.setIconBottomMoreBadgeVisible(true);
    }

    private void initDialog() {
        if (mEnumDialogListView == null) {
            int styleId = R.style.fullscreen_dialog;
            // Fullscreen style on OpenHarmony or on a 4-inch screen. Any other device gets the
            // floating style.
            if (!BaseDeviceUtil.isOpenHarmony() && !DensityUtils.is4InchesScreen(context)) {
                styleId = R.style.floating_dialog;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(context, styleId);
            mEnumDialogListView = createDialogListView();

            EnumAction enumAction = new EnumAction();
            enumAction.setChild(enumCommand);
            // Gives the list view this view model, the model, the wrapped command and the model's
            // name as the dialog context.
            mEnumDialogListView.initParentViewModel(this, enumListModel, enumAction, model.getName());
            builder.setView(mEnumDialogListView);
            mAlertDialog = builder.create();
            mAlertDialog.getWindow().setWindowAnimations(R.style.NullAnimationDialog);

            // After an option is chosen, the callback closes the dialog and hands visibility back
            // to this card.
            mEnumDialogListView.setClickCallback(this::onDialogClick);

            mAlertDialog.setOnCancelListener(this::onDialogCancel);
        } else {
            mEnumDialogListView.updateParentViewModel(enumListModel);
        }
    }

    /**
     * Restores the top-visible tag before dismissing, so the card is marked as top again while the
     * root view animates back in.
     */
    private void onDialogClick(int i, String s, Object o) {
        // 重置弹窗topVisibleTag
        setTopVisibleTag(getVisibleTag());
        mAlertDialog.dismiss();
        GuiUtil.dealDialogAniForNot4Inch(context, android.view.View.VISIBLE, rootView, R.anim.dialog_open_enter);
    }

    private void onDialogCancel(DialogInterface dialogInterface) {
        GuiUtil.dealDialogAniForNot4Inch(context, android.view.View.VISIBLE, rootView, R.anim.dialog_open_enter);
        setTopVisibleTag(getVisibleTag());
    }

    public final void bindClickListener(DisplayItemView displayItem) {
        if (displayItem == null) {
            return;
        }
        displayItem.setOnClickListener(this::onViewClick);
    }

    public final void onViewClick(android.view.View view) {
        Log.info(true, TAG, "onClick()");
        // A disabled model ignores taps and leaves the dialog closed.
        if (enumListModel == null || enumListModel.getIsDisable()) {
            return;
        }
        if (mAlertDialog == null || mEnumDialogListView == null) {
            Log.warn(true, TAG, "mAlertDialog == null || mDialog == null");
            return;
        }
        // The dialog's tag becomes the top tag before it is shown, and the root view is hidden
        // with the close animation.
        setTopVisibleTag(mEnumDialogListView.getVisibleTag());
        mAlertDialog.show();
        GuiUtil.dealDialogAniForNot4Inch(context, android.view.View.INVISIBLE, rootView, R.anim.dialog_close_exit);
    }
}
