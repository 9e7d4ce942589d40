/*
 * ViewModel that shows one setting button with an icon and title taken from a single-type model,
 * and sends a command when the button is tapped. initViews narrows the generic card and model to
 * SingleCard and SingleModel. bindListeners looks up the button, image and title in the
 * FunctionControlView and fills them from the first display item. initData then attaches the click
 * handler, and refreshModel disables and dims the whole view when the model is marked disabled. A
 * click sends the first SingleCommand's service and character ids with the value "0".
 */
package com.huawei.hilink.framework.templateui.dsl.template.remotecontrol.viewmodel;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.templateui.dsl.material.card.Card;
import com.huawei.hilink.framework.templateui.dsl.material.card.SingleCard;
import com.huawei.hilink.framework.templateui.dsl.material.command.SingleCommand;
import com.huawei.hilink.framework.templateui.dsl.material.relation.Relation;
import com.huawei.hilink.framework.templateui.dsl.template.base.ViewModeProduceParam;
import com.huawei.hilink.framework.templateui.dsl.template.base.model.BaseModel;
import com.huawei.hilink.framework.templateui.dsl.template.base.viewmodel.BaseViewModel;
import com.huawei.hilink.framework.templateui.dsl.template.display.model.DisplayItemModel;
import com.huawei.hilink.framework.templateui.dsl.template.remotecontrol.view.lcd.FunctionControlView;
import com.huawei.hilink.framework.templateui.dsl.template.single.model.SingleModel;
import com.huawei.hilink.framework.templateui.dsl.utils.DisplayItemUtils;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.uikit.hwimageview.widget.HwImageView;

import java.util.List;

import androidx.annotation.Nullable;

/**
 * 功能控制ViewModel
 */
public class FunctionControlViewModel extends BaseViewModel {

    public static final String TAG = FunctionControlViewModel.class.getSimpleName();

    /**
     * Index of the first element, used for both the display item list and the command list; as the
     * text "0" it is also the command value.
     */
    public static final int DEFAULT_INDEX = 0;

    /**
     * Set in initViews only when the card is a SingleCard; otherwise it stays null.
     */
    public SingleCard singleCard;

    /**
     * Set in initViews only when the model is a SingleModel; while it is null, bindListeners
     * leaves the title and icon unfilled.
     */
    public SingleModel singleModel;

    public View settingButton;
    public HwImageView settingImageView;
    public TextView titleView;

    public FunctionControlViewModel(Context context, Card card, HiLinkDeviceEntity deviceEntity,
        Relation[] relations) {

        super(context, card, deviceEntity, relations);
    }

    /**
     * 构造方法
     *
     * @param context context上下文
     * @param card 子设备card
     * @param model 子设备模板数据类
     * @param deviceEntity 设备信息
     */
    public FunctionControlViewModel(Context context, Card card, BaseModel model, HiLinkDeviceEntity deviceEntity,
        Relation[] relations) {

        super(context, card, model, deviceEntity, relations);
    }

    /**
     * Constructor
     *
     * @param param viewmodel 构造参数
     */
    public FunctionControlViewModel(@Nullable ViewModeProduceParam param) {
        super(param);
    }

    @Override
    public void refreshModel() {
        if (view == null || model == null) {
            Log.warn(TAG, "mView or mBaseModel is null");
            return;
        }
        // A disabled model blocks touches and dims the view to 40% opacity; an enabled model
        // restores full opacity.
        view.setEnabled(!model.getIsDisable());
        view.setAlpha(model.getIsDisable() ? 0.4F : 1.0F);
    }

    public final void onSettingClick(View view) {
        if (view == null) {
            Log.warn(TAG, "view is null");
            return;
        }
        List<SingleCommand> singleCommands = singleModel.getSingleCommand();
        // Nothing is sent when the model has no commands; otherwise only the first command is
        // used, with its value built as DEFAULT_INDEX + "", which yields "0".
        if (singleCommands != null && singleCommands.size() > DEFAULT_INDEX) {
            SingleCommand singleCommand = singleCommands.get(DEFAULT_INDEX);
            command(createCommandModel(singleCommand.getServiceId(), singleCommand.getCharacterId(),
                DEFAULT_INDEX + ""));
        }
    }

    @Override
    public View createCardView() {
        return new FunctionControlView(context);
    }

    @Override
    public void onDisable() {
        super.onDisable();
        // After the base class handles disabling, the enabled flag is re-applied from the model's
        // current disable state.
        view.setEnabled(!model.getIsDisable());
    }

    @Override
    public void initViews() {
        // Both casts are guarded, so a card or model of another type leaves the matching field
        // null instead of failing.
        if (card instanceof SingleCard) {
            singleCard = (SingleCard)card;
        }
        if (model instanceof SingleModel) {
            singleModel = (SingleModel)model;
        }
    }

    @Override
    public void initData() {
        if (view == null) {
            Log.warn(TAG, "mView is null");
            return;
        }
        // settingButton is assigned in bindListeners, so the click listener is attached only if
        // that lookup has already run.
        if (settingButton != null) {
            settingButton.setOnClickListener(view -> onSettingClick(view));
        }
    }

    @Override
    public void bindListeners() {
        // The child views are looked up only when the card view is a FunctionControlView; any
        // other view type is logged and left unbound.
        if (view != null && view instanceof FunctionControlView) {
            settingButton = view.findViewById(R.id.setting_btn);
            settingImageView = view.findViewById(R.id.setting_img);
            titleView = view.findViewById(R.id.tv_title);
            if (singleModel == null) {
                Log.warn(TAG, "mSingleModel is null");
                return;
            }
            List<DisplayItemModel> displayItemModels = singleModel.getDisplayItemModel();
            // Only the first display item is used; with a null or empty list, the icon and title
            // keep their layout defaults.
            if (displayItemModels != null && displayItemModels.size() > DEFAULT_INDEX) {
                DisplayItemModel displayItemModel = displayItemModels.get(DEFAULT_INDEX);
                String iconUrl = DisplayItemUtils.getDisplayIconUrl(displayItemModel);
                // The icon URL is resolved from the display item and loaded with that item's
                // mirror setting.
                DisplayItemUtils.loadImage(settingImageView, iconUrl, displayItemModel.getIsIconSupportMirror());
                titleView.setText(displayItemModel.getText());
            }
        } else {
            Log.warn(TAG, "mView is null or type error");
        }
    }
}
