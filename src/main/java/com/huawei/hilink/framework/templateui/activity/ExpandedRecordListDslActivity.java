/*
 * Builds the expanded record page of a DSL record card from the templateData extra, using
 * ExpandedRecordListActivity's static helpers for the scrolling page, the titled frame of each
 * record and the fragment arguments. Each record gets a RecordListDslFragment in its own frame,
 * carrying deviceId, prodId and the record's service and character ids. onSaveInstanceState stores
 * the frame ids, and onCreate puts them back after a recreation so that the restored fragments
 * find their frames again. handleRecordClick closes whatever page holds a clicked view.
 */
package com.huawei.hilink.framework.templateui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.hilink.framework.templateui.dsl.material.card.RecordCard;
import com.huawei.hilink.framework.templateui.dsl.material.card.RecordInfo;
import com.huawei.hilink.framework.templateui.fragment.RecordListDslFragment;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.SafeIntent;

import java.util.List;

/**
 * Expanded record page of a DSL record card: one RecordListDslFragment for each record of the card,
 * opened from the card's "more" entry with the extras deviceId, prodId and templateData (the
 * record card as JSON).
 */
public class ExpandedRecordListDslActivity extends FragmentActivity {
    public static final String TAG = "ExpandedRecordListDslActivity";

    public RecordCard recordCard;

    public String deviceId;

    public String prodId;

    private static final String KEY_CONTAINER_IDS = "recordContainerIds";

    private int[] containerIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SafeIntent intent = new SafeIntent(getIntent());
        deviceId = intent.getStringExtra("deviceId");
        prodId = intent.getStringExtra("prodId");
        String templateData = intent.getStringExtra("templateData");
        if (!TextUtils.isEmpty(templateData)) {
            recordCard = JsonUtil.parseObject(templateData, RecordCard.class);
        }
        // The content view is set before the empty check, so a missing or unparsable card still
        // shows a page holding only the back button.
        LinearLayout container = ExpandedRecordListActivity.createContainer(this);
        if (recordCard == null || recordCard.getRecordInfo() == null) {
            Log.warn(true, TAG, "record card is empty");
            return;
        }
        int[] savedIds = savedInstanceState == null ? null : savedInstanceState.getIntArray(KEY_CONTAINER_IDS);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        List<RecordInfo> recordInfoList = recordCard.getRecordInfo();
        // There is one slot for each record. A null record leaves its slot at 0, and after a
        // recreation keepSectionId treats 0 as no saved id and keeps the frame's new id.
        containerIds = new int[recordInfoList.size()];
        for (int i = 0; i < recordInfoList.size(); i++) {
            RecordInfo recordInfo = recordInfoList.get(i);
            if (recordInfo == null) {
                continue;
            }
            // The record's name becomes the section title. On recreation, keepSectionId gives the
            // frame just added the id saved at the same index in place of its newly generated one.
            int containerId = ExpandedRecordListActivity.keepSectionId(container, savedIds, i,
                ExpandedRecordListActivity.addRecordSection(container, recordInfo.getName()));
            containerIds[i] = containerId;
            // After a recreation the fragment manager brings back the fragments, so none are added
            // and the transaction stays empty.
            if (savedInstanceState != null) {
                continue;
            }
            RecordListDslFragment fragment = new RecordListDslFragment();
            fragment.setArguments(ExpandedRecordListActivity.createArguments(deviceId, prodId,
                recordInfo.getServiceId(), recordInfo.getCharacterId()));
            transaction.add(containerId, fragment);
        }
        transaction.commit();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (containerIds != null) {
            outState.putIntArray(KEY_CONTAINER_IDS, containerIds);
        }
    }

    /**
     * Null when the intent carried no record card.
     *
     * @return the record card
     */
    public RecordCard getRecordTemplateEntity() {
        return recordCard;
    }

    /**
     * Closes the page that holds the clicked view (the back button of an expanded record page).
     *
     * @param view the clicked view
     */
    public static void handleRecordClick(View view) {
        if (view == null) {
            return;
        }
        Context context = view.getContext();
        // A view whose context is not an Activity leaves the page open.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
