/*
 * Drives the device page's timer card and the timer list dialog it opens. bindListeners looks up
 * the card views, and initData attaches the click handler to the container found there. initViews
 * starts a background ParseTimerFunctionTask for the first timer config; its result becomes
 * functionMap, whose "functionSwitch" and "functionMode" lists serve function lookups and
 * selection. refreshModel and refreshTimerInfo show a summary of the first enabled timer. A click
 * hides the card and opens the dialog through a TimerDialogStackManager, and onDialogDismiss
 * restores the card. updateUiByChange re-parses timers from changed services and refreshes both
 * the open dialog and the card.
 */
package com.huawei.hilink.framework.templateui.dsl.template.timer.viewmodel;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.kit.entity.ServiceEntity;
import com.huawei.hilink.framework.templateui.buildview.utils.DateFormatUtil;
import com.huawei.hilink.framework.templateui.dsl.material.card.Card;
import com.huawei.hilink.framework.templateui.dsl.material.card.TimerCard;
import com.huawei.hilink.framework.templateui.dsl.material.relation.Relation;
import com.huawei.hilink.framework.templateui.dsl.template.base.ViewModeProduceParam;
import com.huawei.hilink.framework.templateui.dsl.template.base.model.BaseModel;
import com.huawei.hilink.framework.templateui.dsl.template.base.viewmodel.BaseViewModel;
import com.huawei.hilink.framework.templateui.dsl.template.timer.dialog.TimerDialogStackManager;
import com.huawei.hilink.framework.templateui.dsl.template.timer.interfaces.DialogDismissListener;
import com.huawei.hilink.framework.templateui.dsl.template.timer.model.FunctionItem;
import com.huawei.hilink.framework.templateui.dsl.template.timer.model.ParseTimerFunctionTask;
import com.huawei.hilink.framework.templateui.dsl.template.timer.model.TimerConfig;
import com.huawei.hilink.framework.templateui.dsl.template.timer.model.TimerInfo;
import com.huawei.hilink.framework.templateui.dsl.template.timer.model.TimerModel;
import com.huawei.hilink.framework.templateui.dsl.utils.RecordUtils;
import com.huawei.hilink.framework.templateui.openapi.BaseVisibleAdapter;
import com.huawei.hilink.framework.templateui.openapi.DeviceTemplateMgr;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ThreadPoolUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import androidx.annotation.Nullable;

/**
 * 设备定时viewModel层
 *
 */
public class TimerViewModel extends BaseViewModel implements DialogDismissListener {
    /**
     * Created on the first click whose context is an Activity, then reused for later dialogs, list
     * updates and destruction.
     */
    public TimerDialogStackManager dialogStackManager;

    public TextView titleText;

    public TextView nameText;

    public ImageView timerIcon;

    public TextView infoText;

    public View timerContainer;

    public LinearLayout primaryContainer;

    public LinearLayout secondaryContainer;

    public TimerModel timerModel;

    public ParseTimerFunctionTask parseTask;

    /**
     * Stays null until the parse task's callback stores its map; until then lookups return null
     * and the amount getters return 0.
     */
    public Map<String, List<FunctionItem>> functionMap;

    public TimerViewModel(Context context, Card card, HiLinkDeviceEntity service, Relation[] deviceRelations) {
        super(context, card, service, deviceRelations);
    }

    public TimerViewModel(Context context, Card card, BaseModel model, HiLinkDeviceEntity deviceEntity,
        Relation[] deviceRelations) {
        super(context, card, model, deviceEntity, deviceRelations);
    }

    public TimerViewModel(@Nullable ViewModeProduceParam builder) {
        super(builder);
    }

    private void onTimerViewClick(View v) {
        showTimerListDialog(v);
    }

    @Override
    public void initViews() {
        // Needs both a TimerModel and a TimerCard with at least one config; only the first
        // config's target list is parsed.
        if (!(model instanceof TimerModel)) {
            return;
        }
        timerModel = (TimerModel) model;
        if (!(card instanceof TimerCard)) {
            return;
        }
        TimerCard timerCard = (TimerCard) card;
        List<TimerConfig> timerConfigList = timerCard.getTimerConfigList();
        if (timerConfigList == null || timerConfigList.isEmpty()) {
            return;
        }
        TimerConfig timerConfig = timerConfigList.get(0);
        if (timerConfig == null) {
            return;
        }
        parseTask = new ParseTimerFunctionTask(groups, timerConfig.getTargetList());
        // The callback only stores the map; nothing is redrawn here when it arrives.
        parseTask.setTimerFunctionCallback(map -> setFunctionMap(map));
        ThreadPoolUtil.execute(parseTask);
    }

    /**
     * The name is set before hot words are refreshed because refreshHotWords reads its text from
     * nameText.
     */
    @Override
    public void refreshModel() {
        if (card != null) {
            String cardName = card.getName();
            if (!TextUtils.isEmpty(cardName)) {
                nameText.setText(cardName);
            }
        }
        refreshTimerInfo();
        refreshHotWords();
    }

    private void refreshHotWords() {
        if (timerContainer == null || context == null) {
            return;
        }
        // Holds a single hot word: the card name, or the timer page title when the name view has
        // no text.
        ArrayList<String> hotWords = new ArrayList<>(4);
        String text = null;
        if (nameText.getText() != null) {
            text = nameText.getText().toString();
        } else {
            Resources resources = context.getResources();
            if (resources == null) {
                return;
            }
            text = resources.getString(R.string.timer_page_title);
        }
        hotWords.add(text);
        updateHotWords(hotWords);
        BaseVisibleAdapter visibleAdapter = DeviceTemplateMgr.getVisibleAdapter();
        if (visibleAdapter == null) {
            return;
        }
        // Registers the hot word for the whole timer container under the "page" type on the
        // visible adapter.
        visibleAdapter.setHotWord(getVisibleTag(), timerContainer, "page", true, hotWords);
    }

    @Override
    public void updateHeightType(int heightType) {
        super.updateHeightType(heightType);
        if (primaryContainer == null || secondaryContainer == null) {
            return;
        }
        int defaultHeightType = getDefaultHeightType();
        if (heightType == defaultHeightType) {
            primaryContainer.setOrientation(LinearLayout.HORIZONTAL);
            primaryContainer.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            secondaryContainer.setGravity(Gravity.START);
        } else {
            primaryContainer.setOrientation(LinearLayout.VERTICAL);
            primaryContainer.setGravity(Gravity.CENTER);
            secondaryContainer.setGravity(Gravity.CENTER);
        }
    }

    /**
     * Needs an Activity context to build the stack manager; without one nothing is shown. The card
     * root is hidden with an exit animation before the dialog opens, and onDialogDismiss undoes
     * this.
     */
    public final void showTimerListDialog(View v) {
        if (v == null) {
            return;
        }
        if (dialogStackManager == null) {
            Context ctx = v.getContext();
            if (!(ctx instanceof Activity)) {
                return;
            }
            dialogStackManager = new TimerDialogStackManager((Activity) ctx, this);
        }
        if (rootView != null) {
            rootView.setVisibility(View.INVISIBLE);
            rootView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.dialog_close_exit));
        }
        dialogStackManager.showTimerListDialog();
    }

    /**
     * Returns the start–end text of the first non-null enabled timer, skipping disabled ones; for
     * [disabled A, enabled B, enabled C] it formats B. It returns "" when the list is empty or
     * nothing is enabled.
     */
    public final String getTimeSummaryText() {
        List<TimerInfo> timerInfoList = timerModel.getTimerInfoList();
        if (timerInfoList == null || timerInfoList.isEmpty()) {
            return "";
        }
        for (TimerInfo timerInfo : timerInfoList) {
            if (timerInfo == null || !timerInfo.isEnable()) {
                continue;
            }
            int[] startTime = DateFormatUtil.parseTimerInfo(timerInfo.getStartTime());
            int[] endTime = DateFormatUtil.parseTimerInfo(timerInfo.getEndTime());
            return DateFormatUtil.concatTimeText2(context, startTime, endTime);
        }
        return "";
    }

    public final void setFunctionMap(Map functionMap) {
        this.functionMap = functionMap;
    }

    /**
     * Tries the switch list before the mode list and returns the first item the predicate accepts,
     * so a switch item wins over a mode item that also matches. It returns null when nothing
     * matches or no map is present.
     */
    public final FunctionItem findFunctionItem(RecordUtils.Function<FunctionItem, Boolean> function) {
        if (function == null || isFunctionEmpty()) {
            return null;
        }
        List<FunctionItem> switchList = getSwitchFunctionList();
        if (switchList != null && !switchList.isEmpty()) {
            for (FunctionItem functionItem : switchList) {
                if (functionItem == null) {
                    continue;
                }
                Boolean isMatched = function.apply(functionItem);
                if (isMatched) {
                    return functionItem;
                }
            }
        }
        List<FunctionItem> modeList = getModeFunctionList();
        if (modeList != null && !modeList.isEmpty()) {
            for (FunctionItem functionItem : modeList) {
                if (functionItem == null) {
                    continue;
                }
                Boolean isMatched = function.apply(functionItem);
                if (isMatched) {
                    return functionItem;
                }
            }
        }
        return null;
    }

    /**
     * A non-empty summary selects the highlighted icon and shows the info text; an empty one
     * switches to the unselected icon and removes the info text from layout.
     */
    public final void refreshTimerInfo() {
        if (view == null || context == null || timerModel == null) {
            return;
        }
        String text = getTimeSummaryText();
        if (!TextUtils.isEmpty(text)) {
            timerIcon.setImageResource(R.drawable.ic_timer_selected);
            infoText.setVisibility(View.VISIBLE);
            infoText.setText(text);
        } else {
            timerIcon.setImageResource(R.drawable.ic_timer_unselect);
            infoText.setVisibility(View.GONE);
        }
    }

    /**
     * Matches by FunctionItem.isSame against the timer's service id, property name and property
     * value.
     */
    public FunctionItem findTimerFunction(String iid, String para, int paraValue) {
        if (isFunctionEmpty()) {
            return null;
        }
        return findFunctionItem(new RecordUtils.Function<FunctionItem, Boolean>() {
            @Override
            public Boolean apply(FunctionItem functionItem) {
                if (functionItem == null) {
                    return false;
                }
                return functionItem.isSame(iid, para, paraValue);
            }
        });
    }

    public int getModeFunctionAmount() {
        List<FunctionItem> modelList = getModeFunctionList();
        return modelList == null ? 0 : modelList.size();
    }

    public List<FunctionItem> getModeFunctionList() {
        // Mode functions are stored under the "functionMode" key of the parsed map.
        return !isFunctionEmpty() ? functionMap.get("functionMode") : null;
    }

    public int getSwitchFunctionAmount() {
        List<FunctionItem> switchList = getSwitchFunctionList();
        return switchList == null ? 0 : switchList.size();
    }

    public List<FunctionItem> getSwitchFunctionList() {
        // Switch functions are stored under the "functionSwitch" key.
        return !isFunctionEmpty() ? functionMap.get("functionSwitch") : null;
    }

    public TimerModel getTimerModel() {
        return timerModel;
    }

    public boolean isFunctionEmpty() {
        return functionMap == null || functionMap.isEmpty();
    }

    /**
     * Cancels the pending parse and drops the reference, then lets the stack manager release its
     * dialogs.
     */
    @Override
    public void onDestroyed() {
        super.onDestroyed();
        if (parseTask != null) {
            parseTask.cancel();
        }
        parseTask = null;
        if (dialogStackManager != null) {
            dialogStackManager.onDestroyed();
        }
    }

    /**
     * Reverses showTimerListDialog by making the card root visible again with an enter animation;
     * the animation is loaded from the application context.
     */
    @Override
    public void onDialogDismiss() {
        if (rootView != null) {
            rootView.setVisibility(View.VISIBLE);
            if (context != null) {
                rootView.startAnimation(
                    AnimationUtils.loadAnimation(context.getApplicationContext(), R.anim.dialog_open_enter));
            }
        }
        // 返回之后将可见标志设置为设备详情
        setTopVisibleTag("DeviceDetailControl");
    }

    /**
     * The predicate always returns false, so findFunctionItem visits every non-null item in both
     * lists. Each item's selected flag becomes true only if it matches and false otherwise,
     * leaving at most the matching items selected.
     */
    public void setTimerFunctionSelected(String iid, String para, int paraValue) {
        findFunctionItem(new RecordUtils.Function<FunctionItem, Boolean>() {
            @Override
            public Boolean apply(FunctionItem functionItem) {
                if (functionItem == null) {
                    return false;
                }
                functionItem.setSelected(functionItem.isSame(iid, para, paraValue));
                return false;
            }
        });
    }

    /**
     * Relies on bindListeners having found timerContainer; if it is null, the card gets no click
     * handler.
     */
    @Override
    public void initData() {
        if (timerContainer != null) {
            timerContainer.setOnClickListener(v -> onTimerViewClick(v));
        }
    }

    /**
     * Looks up every card view used by the other methods. The foreground selector background is
     * applied only when deviceControlItemModel is set.
     */
    @Override
    public void bindListeners() {
        if (view == null) {
            return;
        }
        timerContainer = view.findViewById(R.id.fl_timer_container);
        primaryContainer = view.findViewById(R.id.ll_timer_container1);
        secondaryContainer = view.findViewById(R.id.ll_timer_container2);
        timerIcon = view.findViewById(R.id.iv_timer_icon);
        titleText = view.findViewById(R.id.tv_timer_title);
        nameText = view.findViewById(R.id.tv_timer_name);
        infoText = view.findViewById(R.id.tv_timer_info);
        if (deviceControlItemModel != null) {
            timerContainer.setBackgroundResource(R.drawable.selector_card_dsl_fg);
        }
    }

    /**
     * Wraps the changed services in a new device entity so the model's existing parser can be
     * reused. A null parse result stops before any refresh; otherwise the open dialog's list and
     * the card summary are both updated.
     */
    @Override
    public void updateUiByChange(List<ServiceEntity> serviceEntities) {
        super.updateUiByChange(serviceEntities);
        if (serviceEntities == null || timerModel == null) {
            return;
        }
        HiLinkDeviceEntity deviceEntity = new HiLinkDeviceEntity();
        deviceEntity.setServices(serviceEntities);
        if (timerModel.parseDeviceTimerList(deviceEntity) == null) {
            return;
        }
        if (dialogStackManager != null) {
            dialogStackManager.updateTimerInfoList();
        }
        refreshTimerInfo();
    }
}
