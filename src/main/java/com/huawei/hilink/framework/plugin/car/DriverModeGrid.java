/*
 * Adapts one control-center card, holding either a device item or a scene item, to the car
 * quick-settings grid interface. The grid host calls createView once to build the CarDeviceView.
 * It then drives that view through refreshView when the panel changes and through onVisibleExecute
 * for switch or scene commands; updateCard pushes new data into both this object and the view.
 * Every branch checks the device item before the scene item, and the key, hot words and display
 * state are all derived from whichever item is present.
 */
package com.huawei.hilink.framework.plugin.car;

import android.content.Context;
import android.view.View;

import com.android.systemui.plugins.carqs.CarGridSpan;
import com.android.systemui.plugins.carqs.CarPanelType;
import com.android.systemui.plugins.carqs.CarQSCustomGrid;
import com.android.systemui.plugins.carqs.CarQSGrid;
import com.huawei.hilink.framework.controlcenter.data.ListDataItem;
import com.huawei.hilink.framework.controlcenter.data.entity.HiPlayDeviceCardEntity;
import com.huawei.hilink.framework.controlcenter.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * 车控快捷开关 DriverModeGrid
 */
public class DriverModeGrid implements CarQSCustomGrid {
    public static final String TAG = "DriverModeGrid";

    public static final int DISPLAY_ID_DEFAULT = 0;
    /**
     * Passed with the switch icon to doSwitchIconClick whenever onVisibleExecute has to press the
     * switch.
     */
    public static final float SWITCH_CLICK_RATIO = 0.3f;

    /**
     * Only ON and OFF are compared in onVisibleExecute; TOGGLE and any other value fall through to
     * a plain switch click.
     */
    public static final int EXEC_TYPE_TOGGLE = 0;
    public static final int EXEC_TYPE_ON = 1;
    public static final int EXEC_TYPE_OFF = 2;

    public Context systemUiContext;
    public Context pluginContext;
    /**
     * Replaced by updateCard, so getQSKey, hot words and priority always reflect the latest item.
     */
    public ListDataItem cardData;
    public CarDeviceView cardView;
    /**
     * Last panel type applied by refreshView; it stays null until the first call, so that call
     * always proceeds.
     */
    public CarPanelType panelType;

    public DriverModeGrid(Context systemUiContext, Context pluginContext, ListDataItem data) {
        this.systemUiContext = systemUiContext;
        this.pluginContext = pluginContext;
        this.cardData = data;
    }

    /**
     * Adds two words for a device card: the bare name, and room and name joined with no separator,
     * e.g. room "Rear" and name "Seat" give "Seat" and "RearSeat". A scene card adds its title,
     * and an empty card adds nothing; a null list is ignored.
     */
    public final void collectHotWords(List<String> hotwords) {
        if (hotwords == null) {
            return;
        }
        if (cardData.getDeviceItem() != null) {
            hotwords.add(cardData.getDeviceItem().getDeviceName());
            hotwords.add(cardData.getDeviceItem().getDeviceRoom() + cardData.getDeviceItem().getDeviceName());
        } else if (cardData.getSceneItem() != null) {
            hotwords.add(cardData.getSceneItem().getTitle());
        } else {
            LogUtil.warn(TAG, "empty card, no hot word");
        }
    }

    @Override
    public View createView() {
        LogUtil.info(TAG, " createView ");
        // Sets the only reference that onVisibleExecute and refreshView act on, so those calls
        // depend on this having run first.
        cardView = new CarDeviceView(systemUiContext, pluginContext, cardData);
        return cardView;
    }

    @Override
    public void destroy() {
        LogUtil.info(TAG, " destroy ");
    }

    /**
     * 获取CarDeviceView
     *
     * @return CarDeviceView
     */
    public CarDeviceView getCarDeviceView() {
        return cardView;
    }

    @Override
    public CarQSGrid.ContentLibraryPriority getContentLibraryPriority() {
        // Scene cards rank HIGH and every other card, including empty ones, ranks MEDIUM.
        if (cardData.getSceneItem() != null) {
            return CarQSGrid.ContentLibraryPriority.HIGH;
        }
        return CarQSGrid.ContentLibraryPriority.MEDIUM;
    }

    @Override
    public int getDisplayId() {
        return DISPLAY_ID_DEFAULT;
    }

    @Override
    public CarGridSpan getGridSpan() {
        return CarGridSpan.SPAN_1X2;
    }

    @Override
    public String getQSKey() {
        // Key is the device id or else the scenario id; isDisplay uses this same key for its
        // lookup.
        if (cardData.getDeviceItem() != null) {
            return cardData.getDeviceItem().getDeviceId();
        } else if (cardData.getSceneItem() != null) {
            return cardData.getSceneItem().getScenarioId();
        }
        // Fixed key returned when the card holds neither a device nor a scene.
        return "PLACEHOLDER1";
    }

    @Override
    public Optional<CarQSGrid.VisibleInfo> getVisibleInfo() {
        CarQSGrid.VisibleInfo info = new CarQSGrid.VisibleInfo();
        info.visibleScene = CarQSGrid.VisibleScene.SWITCH;
        ArrayList<String> hotwords = new ArrayList<>();
        collectHotWords(hotwords);
        info.hotwords = hotwords;
        return Optional.of(info);
    }

    public boolean isDeviceCard() {
        return cardData.getDeviceItem() != null;
    }

    @Override
    public boolean isDisplay() {
        // Visibility is decided by the shared CarViewController from this card's key, not by
        // anything stored here.
        return CarViewController.getInstance().isDeviceShow(getQSKey());
    }

    public boolean isNewSafetySeat() {
        HiPlayDeviceCardEntity deviceItem = cardData.getDeviceItem();
        if (deviceItem == null) {
            return false;
        }
        // True only for a device whose type is a safety seat and whose id is also reported as a
        // new seat; scene or empty cards give false.
        boolean isNewSeat = InCarDeviceUtil.isSafetySeat(deviceItem.getDeviceType())
                && InCarDeviceUtil.isNewSafetySeat(deviceItem.getDeviceId());
        LogUtil.info(TAG, "isNewSafetySeat ", isNewSeat);
        return isNewSeat;
    }

    public boolean isSceneCard() {
        return cardData.getSceneItem() != null;
    }

    @Override
    public Optional<CarQSGrid.VisibleExecRet> onVisibleExecute(String qskey, int execKey, Map<String, String> params) {
        // Returns retCode 0 for success and 1 for failure. Scene cards ignore execKey and report
        // whether the scene click succeeded, while a card with no device item fails without
        // touching the view. The qskey and params arguments are not read.
        CarQSGrid.VisibleExecRet visibleExecRet = new CarQSGrid.VisibleExecRet();
        // retCode: 0 成功, 1 失败
        if (isSceneCard()) {
            visibleExecRet.retCode = cardView.doSceneClick() ? 0 : 1;
        } else {
            HiPlayDeviceCardEntity deviceItem = cardData.getDeviceItem();
            if (deviceItem == null) {
                visibleExecRet.retCode = 1;
                return Optional.of(visibleExecRet);
            }
            // 开关已处于目标状态时直接返回成功
            if (execKey == EXEC_TYPE_ON && deviceItem.getSwitchStatus() == 1) {
                visibleExecRet.retCode = 0;
            } else if (execKey == EXEC_TYPE_OFF && deviceItem.getSwitchStatus() == 0) {
                visibleExecRet.retCode = 0;
            } else {
                // Reached for a state change or a toggle; the result mirrors whether the view's
                // click call reported success.
                visibleExecRet.retCode =
                        cardView.doSwitchIconClick(cardView.getSwitchIcon(), SWITCH_CLICK_RATIO)
                        ? 0
                        : 1;
            }
        }
        LogUtil.info(TAG, "onVisibleExecute visibleExecRet.retCode is ", visibleExecRet.retCode);
        return Optional.of(visibleExecRet);
    }

    @Override
    public void refreshView(CarPanelType carPanelType) {
        // Returns without doing anything when no view exists yet or the panel type matches the
        // last one. In that case the background is not refreshed either.
        if (cardView == null || this.panelType == carPanelType) {
            LogUtil.info(TAG, " refreshView view is null");
            return;
        }
        this.panelType = carPanelType;
        LogUtil.info(TAG, "carPanelType is ", carPanelType);

        // 控制页放大card
        if (carPanelType == CarPanelType.CONTROL_PANEL) {
            cardView.zoomInCard();
            // 编辑页缩小card
        } else if (carPanelType == CarPanelType.EDIT_PANEL) {
            cardView.zoomOutCard();
        } else {
            LogUtil.info(TAG, "carPanelType is wrong");
        }

        // 根据Card或Panel变化,刷新Card Bg
        cardView.changeCardBg();
    }

    @Override
    public void setDisplayId(int displayId) {
    }

    public void updateCard(ListDataItem data) {
        // Stores the data even before a view exists, so a later createView builds from the newest
        // item.
        this.cardData = data;
        if (cardView != null) {
            cardView.updateCard(data);
        }
    }
}
