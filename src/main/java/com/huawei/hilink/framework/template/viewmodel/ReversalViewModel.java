/*
 * Drives a two-state toggle tile made of two display items and a tappable icon. It works out the
 * current state from the device value, and a tap sends the other state's value. initDataSource
 * finds the views, and initModel needs them: it casts the template entity and model, hides absent
 * display items, builds the model and sizes the icon. refreshData rebuilds the model, while
 * refreshUiState lays out the container and items and then calls refreshView for icon and alpha.
 * The reversal command is parsed once and cached, so later refreshes only re-resolve the current
 * entry. A tap passes disabled, network and in-flight checks before executeOperation, and its
 * callback clears the shared controlling flag.
 */
package com.huawei.hilink.framework.template.viewmodel;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.huawei.hilink.framework.fa.R;
import com.huawei.hilink.framework.iotplatform.utils.DensityUtils;
import com.huawei.hilink.framework.template.entity.BaseTemplateCommand;
import com.huawei.hilink.framework.template.entity.DisplayItemEntity;
import com.huawei.hilink.framework.template.entity.ReversalEntity;
import com.huawei.hilink.framework.template.entity.ReversalTemplateCommand;
import com.huawei.hilink.framework.template.entity.ReversalTemplateEntity;
import com.huawei.hilink.framework.template.manager.FaTemplateManager;
import com.huawei.hilink.framework.template.manager.PlayClickStyleManager;
import com.huawei.hilink.framework.template.model.DisplayItemModel;
import com.huawei.hilink.framework.template.model.ReversalModel;
import com.huawei.hilink.framework.template.utils.TemplateUtils;
import com.huawei.hilink.framework.template.view.DisplayItemView;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.NetworkUtil;

import java.util.List;

/**
 * 反转模板ViewModel
 */
public class ReversalViewModel extends BaseViewModel {
    private static final String TAG = "ReversalViewModel";

    /**
     * Minimum entry count in the reversal entity list, since toggling compares the current state
     * against exactly entries 0 and 1; shorter lists make both resolution methods give up.
     */
    private static final int REVERSAL_ENTRY_COUNT = 2;

    /**
     * Same object as mBaseModel, cast in initModel; it stays null when the base model is not a
     * ReversalModel, and every refresh path then does nothing.
     */
    private ReversalModel mReversalModel;

    private ReversalTemplateEntity mReversalTemplateEntity;

    /**
     * Main command tagged ACTION_REVERSAL; once set, updateReversalModel skips re-parsing the
     * command list and only re-resolves the current entry.
     */
    private ReversalTemplateCommand mReversalTemplateCommand;

    private DisplayItemView mDisplayItemViewOne;

    private DisplayItemView mDisplayItemViewTwo;

    private ViewGroup mContainerView;

    private ImageView mIconView;

    /**
     * 构造方法
     *
     * @param context context
     * @param productId productId
     * @param templateType templateType
     * @param contentView contentView
     */
    public ReversalViewModel(Context context, String productId, int templateType, View contentView) {
        super(context, productId, templateType, contentView);
    }

    /**
     * 控制
     */
    private void sendControlCommand() {
        // 播放点击动效
        PlayClickStyleManager.getInstance().vibrate();

        // 先判断网络状态
        boolean isNetworkAvailable = NetworkUtil.isNetworkAvailable();
        // The order of checks matters: the network is checked first, then the global in-flight
        // flag, then the target entry, and each failure reports its own code through
        // handleErrorCode without sending anything.
        Log.info(TAG, "ReversalViewModel isNetworkAvailable = ", isNetworkAvailable);
        if (!isNetworkAvailable) {
            handleErrorCode(-3);
            return;
        }
        // 判断是否正在发送控制命令
        if (FaTemplateManager.getInstance().getIsControlling()) {
            Log.warn(TAG, "ReversalViewModel isControlling");
            handleErrorCode(-41);
            return;
        }

        ReversalEntity reversalEntity = getTargetReversalEntity();
        if (reversalEntity == null) {
            handleErrorCode(-1);
            return;
        }
        // Sends the opposite entry's numeric value, string value and lock list, and routes the
        // result to onControlResult.
        executeOperation(reversalEntity.getValue(),
            reversalEntity.getValueString(),
            reversalEntity.getLockList(),
            this::onControlResult);
    }

    private void onControlResult(int errorCode, String errorMsg, Object obj) {
        Log.info(true, TAG, "errorCode = ", errorCode);
        // The flag is reset on every result, success or error, so later taps are not blocked
        // indefinitely.
        handleErrorCode(errorCode);
        // 控制后将控制状态置为false
        FaTemplateManager.getInstance().setIsControlling(false);
    }

    /**
     * Returns the entry to switch to. The list and current entry must be non-null, and the list
     * must have at least two elements. A current entry that matches neither of the first two gives
     * null, and the caller reports that as an error.
     */
    private ReversalEntity getTargetReversalEntity() {
        if (mReversalModel == null || mReversalTemplateCommand == null) {
            Log.warn(TAG, "getReversalEntity mReversalModel == null");
            return null;
        }
        List<ReversalEntity> reversalEntityList = mReversalTemplateCommand.getReversalEntityList();
        if (reversalEntityList == null || reversalEntityList.size() < REVERSAL_ENTRY_COUNT) {
            Log.warn(TAG, "getReversalEntity reversalEntityList == null");
            return null;
        }

        ReversalEntity currentReversalEntity = mReversalModel.getReversalEntity();
        ReversalEntity reversalEntityOne = reversalEntityList.get(0);
        ReversalEntity reversalEntityTwo = reversalEntityList.get(1);
        if (currentReversalEntity == null || reversalEntityOne == null || reversalEntityTwo == null) {
            Log.warn(TAG, "getReversalEntity reversalEntity == null");
            return null;
        }
        String currentValueString = currentReversalEntity.getValueString();
        // A non-empty string value takes precedence, and there is no fallback to the integer
        // comparison when the string matches neither entry. For example, current "on" with entries
        // "off"/"on" returns the "off" entry.
        if (!TextUtils.isEmpty(currentValueString)) {
            if (TextUtils.equals(currentValueString, reversalEntityOne.getValueString())) {
                return reversalEntityTwo;
            }
            if (TextUtils.equals(currentValueString, reversalEntityTwo.getValueString())) {
                return reversalEntityOne;
            }
            return null;
        }
        // Integer comparison is used only when the current string value is empty; for example,
        // values 0 and 1 with current 1 returns the entry holding 0.
        int currentValue = currentReversalEntity.getValue();
        if (currentValue == reversalEntityOne.getValue()) {
            return reversalEntityTwo;
        }
        if (currentValue == reversalEntityTwo.getValue()) {
            return reversalEntityOne;
        }
        return null;
    }

    /**
     * Converts the dp margin to pixels and applies it only when the icon sits in a LinearLayout;
     * other parent layouts are left untouched.
     */
    private void setIconMarginEnd(int marginEndDp) {
        ViewGroup.LayoutParams layoutParams = mIconView.getLayoutParams();
        if (layoutParams instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) layoutParams;
            linearLayoutParams.setMarginEnd(DensityUtils.dipToPx(marginEndDp));
            mIconView.setLayoutParams(linearLayoutParams);
        }
    }

    /**
     * Works out the icon size in dp. A "low" height type starts at 24x24 with a 24dp end margin,
     * and the current entry's own size overrides it when both sides are positive. Without "low"
     * and without an entry size, width and height stay 0 and the layout params are not touched.
     */
    private void updateIconSize() {
        if (mReversalModel == null) {
            return;
        }

        int iconWidth = 0;
        int iconHeight = 0;
        String heightType = mReversalModel.getHeightType();
        if (TextUtils.equals(heightType, "low")) {
            iconWidth = 24;
            iconHeight = 24;
            setIconMarginEnd(24);
        }

        ReversalEntity reversalEntity = mReversalModel.getReversalEntity();
        if (reversalEntity != null) {
            int entityIconWidth = reversalEntity.getIconWidth();
            int entityIconHeight = reversalEntity.getIconHeight();
            if (entityIconWidth > 0 && entityIconHeight > 0) {
                Log.info(true, TAG, "reversalEntity iconWidth = ",
                    entityIconWidth, " iconHeight = ", entityIconHeight);
                iconWidth = entityIconWidth;
                iconHeight = entityIconHeight;
            }
            // The enlargement applies only when a current entry exists. For example, "low" with no
            // entry size grows 24x24 to 32x32 with 4dp padding on each side, so the drawn image
            // stays 24dp, and the end margin shrinks from 24dp to 20dp. An entry size of 40x40 is
            // kept as is, with the 24dp margin.
            if (TextUtils.equals(heightType, "low")
                && iconWidth == 24 && iconHeight == 24) {
                iconWidth = iconWidth + 8;
                iconHeight = iconHeight + 8;
                int padding = DensityUtils.dipToPx(4.0F);
                mIconView.setPadding(padding, padding, padding, padding);
                setIconMarginEnd(20);
            }
        }
        if (iconWidth > 0 && iconHeight > 0) {
            ViewGroup.LayoutParams layoutParams = mIconView.getLayoutParams();
            layoutParams.width = DensityUtils.dipToPx(iconWidth);
            layoutParams.height = DensityUtils.dipToPx(iconHeight);
            mIconView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Display items are rebuilt on every call, but the command list, main command, service id and
     * characteristic are resolved only while mCommandList or mReversalTemplateCommand is null. An
     * empty command list or a non-reversal main command returns before refreshReversalModel runs.
     */
    private void updateReversalModel() {
        Log.info(true, TAG, "updateReversalModel mIsBleDevice = ", mIsBleDevice);

        // displayItem赋值
        DisplayItemModel displayItemModelOne = createDisplayItemModel(mReversalTemplateEntity.getDisplayItemOne());
        mReversalModel.setDisplayItemModelOne(displayItemModelOne);
        DisplayItemModel displayItemModelTwo = createDisplayItemModel(mReversalTemplateEntity.getDisplayItemTwo());
        mReversalModel.setDisplayItemModelTwo(displayItemModelTwo);

        if (mCommandList == null || mReversalTemplateCommand == null) {
            // 获取反转命令
            List<ReversalTemplateCommand> reversalTemplateCommandList = mReversalTemplateEntity.getReversalTemplateCommandList();
            if (reversalTemplateCommandList == null || reversalTemplateCommandList.isEmpty()) {
                Log.warn(TAG, "reversalTemplateCommandList == null");
                return;
            }
            mCommandList = TemplateUtils.getNormalTemplateCommandList(reversalTemplateCommandList);

            // 设置Model数据
            BaseTemplateCommand baseTemplateCommand = TemplateUtils.getMainTemplateCommand(reversalTemplateCommandList,
                "ACTION_REVERSAL");
            if (!(baseTemplateCommand instanceof ReversalTemplateCommand)) {
                return;
            }
            mReversalTemplateCommand = (ReversalTemplateCommand) baseTemplateCommand;
            mReversalModel.setServiceId(mReversalTemplateCommand.getServiceId());
            mReversalModel.setCharacteristic(mReversalTemplateCommand.getCharacteristic());
        }

        refreshReversalModel();
        Log.info(true, TAG, "mReversalModel = ", mReversalModel, " | ",
            mReversalModel.getServiceId(), " | ", mReversalModel.getCharacteristic());
    }

    /**
     * Finds the entry that matches the device's current value for the model's service id and
     * characteristic, then copies its lock list, disabled flag, icons and values into the model.
     * If the value matches no entry, the model keeps its previous state.
     */
    private void refreshReversalModel() {
        if (mReversalTemplateCommand == null) {
            return;
        }
        List<ReversalEntity> reversalEntityList = mReversalTemplateCommand.getReversalEntityList();
        if (reversalEntityList == null || reversalEntityList.size() < REVERSAL_ENTRY_COUNT) {
            return;
        }
        String currentValueString = TemplateUtils.getValueBySidAndCharacteristicAndEntity(mBaseModel.getServiceId(),
            mBaseModel.getCharacteristic(), mDeviceEntity);
        ReversalEntity currentReversalEntity = TemplateUtils.getReversalEntityByValue(reversalEntityList, currentValueString);
        if (currentReversalEntity == null) {
            return;
        }
        mReversalModel.setLockList(currentReversalEntity.getLockList());
        mReversalModel.setDisable(currentReversalEntity.getDisable());
        String iconNight = "";
        String disableIconNight = "";
        // In dark mode the night icons are preferred, and each falls back to its day icon when
        // empty; outside dark mode the day icons are always used.
        if (TemplateUtils.getIsDarkMode()) {
            iconNight = currentReversalEntity.getIconNight();
            disableIconNight = currentReversalEntity.getDisableIconNight();
        }

        String icon = TextUtils.isEmpty(iconNight) ? currentReversalEntity.getIcon() : iconNight;
        String disableIcon = TextUtils.isEmpty(disableIconNight) ? currentReversalEntity.getDisableIcon() : disableIconNight;
        mReversalModel.setIcon(icon);
        mReversalModel.setDisableIcon(disableIcon);
        mReversalModel.setValue(currentReversalEntity.getValue());
        mReversalModel.setValueString(currentReversalEntity.getValueString());
        // Stored so that updateIconSize and getTargetReversalEntity read the state resolved here.
        mReversalModel.setReversalEntity(currentReversalEntity);
    }

    @Override
    public void initListeners() {
        if (mIconView == null) {
            return;
        }
        // Taps are ignored before the model exists or while the current entry marks the tile
        // disabled, so a disabled tile sends nothing and reports no error.
        mIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.info(TAG, "onClick()");
                if (mReversalModel == null) {
                    return;
                }
                // 判断模板是否可用
                if (mReversalModel.getIsDisable()) {
                    Log.warn(true, TAG, "getIsDisable = ", mReversalModel.getIsDisable());
                    return;
                }

                sendControlCommand();
            }
        });
    }

    @Override
    public void initDataSource() {
        if (mView == null) {
            return;
        }
        // Must run before initModel, which calls setVisibility and setSubType on these display
        // item views.
        mContainerView = mView.findViewById(R.id.template_reversal_container);
        mDisplayItemViewOne = mView.findViewById(R.id.template_reversal_display_one);
        mDisplayItemViewTwo = mView.findViewById(R.id.template_reversal_display_two);
        mIconView = mView.findViewById(R.id.template_reversal_icon);
    }

    @Override
    public void initModel() {
        // Any other entity type leaves every reversal field null, so refreshData, refreshUiState
        // and refreshView return without doing anything.
        if (!(mTemplateEntity instanceof ReversalTemplateEntity)) {
            return;
        }
        mReversalTemplateEntity = (ReversalTemplateEntity) mTemplateEntity;
        Log.info(true, TAG, "mReversalTemplateEntity = ", mReversalTemplateEntity);
        // 绑定显示项数据
        DisplayItemEntity displayItemOne = mReversalTemplateEntity.getDisplayItemOne();
        // A missing display item hides its view, and a present one passes its sub type to the view
        // before any data is filled in.
        if (displayItemOne == null) {
            mDisplayItemViewOne.setVisibility(View.GONE);
        } else {
            mDisplayItemViewOne.setSubType(displayItemOne.getSubType());
        }

        DisplayItemEntity displayItemTwo = mReversalTemplateEntity.getDisplayItemTwo();
        if (displayItemTwo == null) {
            mDisplayItemViewTwo.setVisibility(View.GONE);
        } else {
            mDisplayItemViewTwo.setSubType(displayItemTwo.getSubType());
        }
        if (!(mBaseModel instanceof ReversalModel)) {
            return;
        }
        mReversalModel = (ReversalModel) mBaseModel;
        // The model must be built before updateIconSize, because sizing reads the height type and
        // the current entry that updateReversalModel resolves.
        updateReversalModel();
        updateIconSize();
    }

    @Override
    public void refreshData() {
        // Both fields are set only by a successful initModel, so this guard also covers the case
        // where initModel returned early.
        if (mReversalTemplateEntity != null && mReversalModel != null) {
            updateReversalModel();
        }
    }

    @Override
    public void refreshUiState() {
        if (mView == null || mReversalModel == null) {
            return;
        }
        // 设置容器的宽度
        TemplateUtils.setContainerWidthBySpan(mContext,
            mReversalModel, mContainerView);

        // 设置容器的高度
        TemplateUtils.setContainerHeightByHeightType(mContext,
            mReversalModel, mContainerView);

        // 填充DisplayItem One
        DisplayItemModel displayItemModelOne = mReversalModel.getDisplayItemModelOne();
        // The first item is aligned to the start and the second is centred; gravity is set on the
        // model before fillingItemView so the fill can use it.
        TemplateUtils.setDisplayItemModelGravity(displayItemModelOne, "start");
        TemplateUtils.fillingItemView(mContext, displayItemModelOne, mDisplayItemViewOne, getProductId());

        // 填充DisplayItem Two
        DisplayItemModel displayItemModelTwo = mReversalModel.getDisplayItemModelTwo();
        TemplateUtils.setDisplayItemModelGravity(displayItemModelTwo, "center");
        TemplateUtils.fillingItemView(mContext, displayItemModelTwo, mDisplayItemViewTwo, getProductId());

        // 填充图标
        refreshView();
    }

    @Override
    public void refreshView() {
        if (mView == null || mReversalModel == null) {
            return;
        }

        // A disabled tile is drawn at 0.38 alpha and shows its disable icon, or the normal icon
        // when the disable icon is empty; an enabled tile is drawn fully opaque with the normal
        // icon.
        if (!mReversalModel.getIsDisable()) {
            mView.setAlpha(1.0F);
            TemplateUtils.loadImage(mIconView, getProductId(), mReversalModel.getIcon());
        } else {
            mView.setAlpha(0.38F);
            String disableIcon = mReversalModel.getDisableIcon();
            String targetIcon = TextUtils.isEmpty(disableIcon) ? mReversalModel.getIcon() : disableIcon;
            TemplateUtils.loadImage(mIconView, getProductId(), targetIcon);
        }
    }
}
