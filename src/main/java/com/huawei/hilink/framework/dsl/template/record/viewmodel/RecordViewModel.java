/*
 * Renders a card that lists device records. createView wires a vertical RecyclerView to a
 * brief-record adapter and finds the "more" and loading/empty layouts, except for RECORD_SHORTCUT
 * cards, which get none of these. bindEvents copies the card's record info and the device's
 * product and device ids into the record model, and setupLayout builds the title and update-time
 * text. For non-shortcut cards, setupLayout then requests record history, whose callback is moved
 * onto the Activity UI thread to fill the list. Tapping "more" or the shortcut container opens
 * RecordListMoreActivity with the model serialized to JSON. For non-shortcut cards, bindEvents and
 * the history callback use the adapter and views that createView creates.
 */
package com.huawei.hilink.framework.dsl.template.record.viewmodel;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.dsl.R;
import com.huawei.hilink.framework.dsl.material.relation.Relation;
import com.huawei.hilink.framework.dsl.material.view.Card;
import com.huawei.hilink.framework.dsl.material.view.RecordCard;
import com.huawei.hilink.framework.dsl.parse.ModelParser;
import com.huawei.hilink.framework.dsl.template.base.model.ViewModelProduceParam;
import com.huawei.hilink.framework.dsl.template.base.viewmodel.BaseViewModel;
import com.huawei.hilink.framework.dsl.template.display.model.DisplayItemModel;
import com.huawei.hilink.framework.dsl.template.record.activity.RecordListMoreActivity;
import com.huawei.hilink.framework.dsl.template.record.adapter.RecordListBriefAdapter;
import com.huawei.hilink.framework.dsl.template.record.model.RecordModel;
import com.huawei.hilink.framework.dsl.template.record.view.LoadingAndEmptyLayout;
import com.huawei.hilink.framework.dsl.template.record.view.semimodal.SemiRecordView;
import com.huawei.hilink.framework.dsl.utils.DateFormatUtil;
import com.huawei.hilink.framework.dsl.utils.RenderUtils;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.ServiceEntity;

import java.util.ArrayList;
import java.util.List;

public class RecordViewModel extends BaseViewModel {
    public static final String TAG = "RecordViewModel";

    /**
     * These view fields are set only by createView and stay null for shortcut cards.
     */
    public RecyclerView recyclerView;
    public RecordListBriefAdapter recordAdapter;
    public RecordCard recordCard;
    public LoadingAndEmptyLayout loadingLayout;
    /**
     * Set only by bindEvents when both the card and the base model are record types. setupLayout,
     * loadData and the "more" jump do nothing while it is null.
     */
    public RecordModel recordModel;
    public RelativeLayout moreLayout;

    /**
     * Sends the whole record model as JSON in the "record_Data" extra, with the normal more-view
     * type. It returns silently without a model, device or context. A missing activity is only
     * logged, not rethrown.
     */
    private void initUpdateTrustLists() {
        if (recordModel == null || deviceEntity == null || context == null) {
            return;
        }
        String info = JsonUtil.getJsonString(recordModel);
        // Only logs whether the serialized data is empty, not the data itself.
        Log.info(TAG, "start RecordListMoreActivity, data is empty: ", TextUtils.isEmpty(info));
        try {
            Intent intent = new Intent(context, RecordListMoreActivity.class);
            intent.putExtra("record_Data", info);
            intent.putExtra("more_view_type", "record_more_view_type_normal");
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.error(TAG, "start RecordListMoreActivity error.");
        }
    }

    private void onMoreLayoutClick(View v) {
        initUpdateTrustLists();
    }

    /**
     * Only phone clients get the semi-modal title. On other client types the title is left as it
     * is.
     */
    private void updateTextForPhone(JSONObject title, JSONObject time) {
        if (RenderUtils.isClientTypePhone()) {
            updateSemiTitle(title, time);
        }
    }

    /**
     * History callback, which may run off the main thread. A null list is treated as empty, so the
     * loading progress is dismissed and the empty view shown. Only a live Activity context gets the
     * update posted to its UI thread.
     */
    private void refreshHistoryOnUi(List list) {
        if (!(context instanceof Activity)) {
            return;
        }
        List data = list == null ? new ArrayList() : list;
        Activity activity = (Activity) context;
        if (activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(() -> checkDelayUpdate(data));
    }

    private void loadHistory() {
        // Requests history with a start value of 0. The callback may arrive off the main thread,
        // so it goes through refreshHistoryOnUi.
        recordModel.loadRecordHistory(0L, (list) -> refreshHistoryOnUi(list));
    }

    /**
     * An empty result is treated by setupLayout as "no update-time text". Otherwise the current
     * time is formatted into the record_update_time string.
     */
    private String getUpdateTimeText() {
        if (context == null || context.getResources() == null) {
            return "";
        }
        return context.getResources().getString(R.string.record_update_time, DateFormatUtil.formatCurrentTime(""));
    }

    /**
     * The adapter is refreshed first, so isEmpty and isShowMoreRecord reflect the new data. For
     * example, an empty list hides the RecyclerView and shows the empty view. INVISIBLE keeps the
     * list's space reserved.
     */
    private void checkDelayUpdate(List list) {
        recordAdapter.refreshRecordData(list);
        loadingLayout.dismissLoadingProgress();
        if (recordAdapter.isEmpty()) {
            recyclerView.setVisibility(View.INVISIBLE);
            loadingLayout.showEmptyDataView(true);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            loadingLayout.showEmptyDataView(false);
        }
        moreLayout.setVisibility(recordAdapter.isShowMoreRecord() ? View.VISIBLE : View.INVISIBLE);
    }

    public RecordViewModel(Context context, View view, Card card, HiLinkDeviceEntity deviceEntity,
                           Relation[] relations) {
        super(context, view, card, deviceEntity, relations);
    }

    public RecordViewModel(ViewModelProduceParam param) {
        super(param);
    }

    public final void onMoreClick(View v) {
        initUpdateTrustLists();
    }

    /**
     * A null title means no change, even when a time is given. Shortcut cards render only the
     * title; other cards combine title and time. recordModel is read only when title is non-null,
     * so bindEvents must have set it.
     */
    public final void updateSemiTitle(JSONObject title, JSONObject time) {
        JSONObject json = null;
        if (title != null) {
            if (!TextUtils.equals(recordModel.getUiType(), "RECORD_SHORTCUT")) {
                json = ModelParser.createTextDisplayContent(title, time);
            } else {
                json = ModelParser.createTextDisplayContent(title);
            }
        }
        if (json == null) {
            return;
        }

        // The built item is aligned to the start and applied only when the root view is a
        // SemiRecordView.
        DisplayItemModel displayItemModelTemp = ModelParser.getDisplayItemModel(context, json, uiUpdateTrustList);
        RenderUtils.setDisplayItemModelGravity(displayItemModelTemp, "start");
        if (view instanceof SemiRecordView) {
            ((SemiRecordView) view).updateTitleText(recordModel, displayItemModelTemp);
        }
    }

    @Override
    public void createView() {
        if (view == null || card == null) {
            return;
        }
        // This uses the card's UI type, whereas later steps check the model's UI type.
        String uiType = card.getUiType();
        Log.info(true, TAG, "initView() uiType = ", uiType);
        if (TextUtils.equals(uiType, "RECORD_SHORTCUT")) {
            return;
        }
        moreLayout = view.findViewById(R.id.template_record_more_layout);
        recyclerView = view.findViewById(R.id.recyclerView_record);
        recordAdapter = new RecordListBriefAdapter(context);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(recordAdapter);
        loadingLayout = view.findViewById(R.id.root_loading_empty_view);
        loadingLayout.setmIsLoadingShowOnce(true);
    }

    @Override
    public void bindEvents() {
        // When either type check fails, recordModel stays null and the later steps return early.
        if (card instanceof RecordCard && baseModel instanceof RecordModel) {
            Log.info(TAG, "initData mCard = ", card);
            recordModel = (RecordModel) baseModel;
            recordCard = (RecordCard) card;
            // Record info is copied into the model before the adapter is given it, so the adapter
            // sees a fully populated model.
            recordModel.setRecordInfo(recordCard.getRecordInfo());
            if (!TextUtils.equals(recordModel.getUiType(), "RECORD_SHORTCUT")) {
                recordAdapter.setRecordTemplateEntity(recordModel);
            }
            // Without a device entity, the product and device ids are left unset.
            if (deviceEntity != null) {
                recordModel.setProdId(deviceEntity.getProdId());
                recordModel.setDevId(deviceEntity.getDeviceId());
            }
            refreshLayout();
        }
    }

    /**
     * No template-specific work happens here; the call only delegates to the base class.
     */
    @Override
    public void refreshLayout() {
        super.refreshLayout();
    }

    @Override
    public void loadData() {
        Log.info(TAG, "initListener");
        if (view == null) {
            return;
        }
        if (recordModel != null) {
            View clickView;
            View.OnClickListener clickListener;
            // Non-shortcut cards open the list from the "more" layout. Shortcut cards attach the
            // same jump to their container, since they have no "more" layout.
            if (!TextUtils.equals(recordModel.getUiType(), "RECORD_SHORTCUT")) {
                clickView = moreLayout;
                clickListener = (clickView1) -> onMoreClick(clickView1);
            } else {
                clickView = view.findViewById(R.id.template_record_shortcut_container);
                clickListener = (clickView1) -> initUpdateTrustLists(); // 当为快捷体验时，执行跳转详情页
            }
            clickView.setOnClickListener(clickListener);
        }
    }

    /**
     * Both the model and the device are required. Without them, no title is set and no history is
     * requested.
     */
    @Override
    public void setupLayout() {
        if (recordModel == null || deviceEntity == null) {
            return;
        }
        JSONObject titleText = null;
        // An empty name yields a null title, which makes updateSemiTitle skip the update entirely.
        if (!TextUtils.isEmpty(recordModel.getName())) {
            titleText = ModelParser.createNormalText(recordModel.getName(), "MEDIUM");
        }
        JSONObject updateTimeText = null;
        if (!TextUtils.isEmpty(getUpdateTimeText())) {
            updateTimeText = ModelParser.createNormalText(getUpdateTimeText(), "SMALL");
        }
        Log.info(TAG, "update time ", updateTimeText);
        updateTextForPhone(titleText, updateTimeText);

        deviceEntity.getServices();
        // Shortcut cards never load history, because they have no list or loading view to fill.
        if (!TextUtils.equals(recordModel.getUiType(), "RECORD_SHORTCUT")) {
            loadHistory();
        }
    }

    /**
     * Service changes trigger no update here; the list changes only through the history callback.
     */
    @Override
    public void updateUiByChange(List<ServiceEntity> uiUpdateTrustList) {
    }
}
