/*
 * ViewModel for a single mute toggle button whose selected state mirrors a device value, where a
 * value of 0 means selected. initViews narrows the card and model to either the reversal or the
 * enum-list types. bindListeners finds the button and schedules a state sync on the main thread,
 * and initData wires the click handler. refreshModel re-applies the disabled look and the selected
 * state. A click flips the button and sends the opposite value through whichever typed model is
 * set: 0 becomes 1, and anything else becomes 0.
 */
package com.huawei.hilink.framework.templateui.dsl.template.remotecontrol.viewmodel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.templateui.dsl.material.card.Card;
import com.huawei.hilink.framework.templateui.dsl.material.card.EnumListCard;
import com.huawei.hilink.framework.templateui.dsl.material.card.ReversalCard;
import com.huawei.hilink.framework.templateui.dsl.material.relation.Relation;
import com.huawei.hilink.framework.templateui.dsl.template.base.ViewModeProduceParam;
import com.huawei.hilink.framework.templateui.dsl.template.base.model.BaseModel;
import com.huawei.hilink.framework.templateui.dsl.template.base.viewmodel.BaseViewModel;
import com.huawei.hilink.framework.templateui.dsl.template.enumview.model.EnumListModel;
import com.huawei.hilink.framework.templateui.dsl.template.remotecontrol.view.lcd.MuteControlView;
import com.huawei.hilink.framework.templateui.dsl.template.reversal.model.ReversalModel;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import androidx.annotation.Nullable;

/**
 * 遥控LCD:静音
 */
public class MuteControlViewModel extends BaseViewModel {
    public static final String TAG = MuteControlViewModel.class.getSimpleName();

    /**
     * At most one of reversalCard and enumListCard is set, because initViews checks them with
     * else-if.
     */
    public ReversalCard reversalCard;

    public EnumListCard enumListCard;

    /**
     * Like the cards, at most one of the two typed models is set, and the other stays null.
     */
    public ReversalModel reversalModel;

    public EnumListModel enumListModel;

    public View muteButton;

    /**
     * 构造方法
     *
     * @param context 上下文
     * @param card 子设备card
     * @param deviceEntity 设备信息
     * @param relations 关系模型
     */
    public MuteControlViewModel(Context context, Card card, HiLinkDeviceEntity deviceEntity, Relation[] relations) {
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
    public MuteControlViewModel(Context context, Card card, BaseModel model, HiLinkDeviceEntity deviceEntity,
                                Relation[] relations) {
        super(context, card, model, deviceEntity, relations);
    }

    /**
     * Constructor
     *
     * @param param viewmodel 构造参数
     */
    public MuteControlViewModel(@Nullable ViewModeProduceParam param) {
        super(param);
    }
    private void onMuteClick(View view) {
        if (view == null) {
            Log.warn(TAG, "view is null");
            return;
        }
        // The button is flipped right away from its own current selected state, not from the model
        // value.
        muteButton.setSelected(!muteButton.isSelected());
        if (reversalModel != null) {
            // Example: a stored value of 0 sends 1, while 1 or any other non-zero value sends 0.
            int value = reversalModel.getValue() == 0 ? 1 : 0;
            command(createCommandModel(reversalModel.getServiceId(), reversalModel.getCharacterId(), value));
        }
        // The two blocks are independent, but initViews sets at most one typed model, so at most
        // one command is sent per click.
        if (enumListModel != null) {
            int value = enumListModel.getValue() == 0 ? 1 : 0;
            command(createCommandModel(enumListModel.getServiceId(), enumListModel.getCharacterId(), value));
        }
    }

    private void syncMuteState() {
        // Selected means the stored value is 0. The enum-list value wins when that model exists,
        // otherwise the reversal value is used, and with neither model the button ends up
        // unselected.
        final boolean reversalSelected = reversalModel != null && reversalModel.getValue() == 0;
        final boolean enumSelected = enumListModel == null ? reversalSelected : enumListModel.getValue() == 0;
        muteButton.setSelected(enumSelected);
    }
    /**
     * 根据模板数据刷新视图状态
     */
    @Override
    public void refreshModel() {
        if (view == null || model == null) {
            Log.warn(TAG, "mView or mBaseModel is null");
            return;
        }
        // A disabled model dims the view to 40% opacity and blocks input; the selected state is
        // then recomputed by the same rule as syncMuteState, so for example a reversal value of 0
        // gives a selected button.
        view.setEnabled(!model.getIsDisable());
        view.setAlpha(model.getIsDisable() ? 0.4F : 1.0F);
        // This is skipped until bindListeners has found the button.
        if (muteButton != null) {
            final boolean reversalSelected = reversalModel != null && reversalModel.getValue() == 0;
            final boolean enumSelected = enumListModel == null ? reversalSelected : enumListModel.getValue() == 0;
            muteButton.setSelected(enumSelected);
        }
    }
    @Override
    public int getDefaultHeightType() {
        return 2;
    }

    @Override
    public View createCardView() {
        return new MuteControlView(context);
    }

    @Override
    public void onDisable() {
        super.onDisable();
        // After the base class handles disabling, the enabled flag is restored from the model.
        view.setEnabled(!model.getIsDisable());
    }

    @Override
    public void initViews() {
        if (card instanceof ReversalCard) {
            reversalCard = (ReversalCard) card;
        } else if (card instanceof EnumListCard) {
            enumListCard = (EnumListCard) card;
        }
        if (model instanceof ReversalModel) {
            reversalModel = (ReversalModel) model;
        } else if (model instanceof EnumListModel) {
            enumListModel = (EnumListModel) model;
        }
    }

    @Override
    public void initData() {
        if (view == null) {
            Log.warn(TAG, "mView is null");
            return;
        }
        // muteButton comes from bindListeners, so the listener is set only if that lookup has
        // already run.
        if (muteButton != null) {
            muteButton.setOnClickListener(view -> onMuteClick(view));
        }
    }
    @Override
    public void bindListeners() {
        if (view != null && view instanceof MuteControlView) {
            muteButton = view.findViewById(R.id.mute_button);
            // The sync is posted to the main thread's queue, so it runs later on the UI thread
            // instead of inside this call.
            new Handler(Looper.getMainLooper()).post(() -> syncMuteState());
        } else {
            Log.warn(TAG, "mView is null or type error");
        }
    }
}
