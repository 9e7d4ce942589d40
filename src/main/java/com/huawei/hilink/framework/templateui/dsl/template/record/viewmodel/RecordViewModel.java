/*
 * Provides the base view model for record cards. initViews caches the generic model as a
 * RecordModel. openExpandedRecordPage uses that cached model to start the expanded record list
 * page with the device id, product id and JSON record template, then hides this card with a close
 * animation. The hot-word helpers register views with the shared visible adapter under this card's
 * visible tag and the "page" scope. initData, bindListeners and refreshModel do nothing here and
 * are filled in by subclasses.
 */
package com.huawei.hilink.framework.templateui.dsl.template.record.viewmodel;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.templateui.activity.BaseActivity;
import com.huawei.hilink.framework.templateui.activity.ExpandedRecordListDslActivity;
import com.huawei.hilink.framework.templateui.dsl.material.card.Card;
import com.huawei.hilink.framework.templateui.dsl.material.relation.Relation;
import com.huawei.hilink.framework.templateui.dsl.template.base.ViewModeProduceParam;
import com.huawei.hilink.framework.templateui.dsl.template.base.model.BaseModel;
import com.huawei.hilink.framework.templateui.dsl.template.base.viewmodel.BaseViewModel;
import com.huawei.hilink.framework.templateui.dsl.template.record.model.RecordModel;
import com.huawei.hilink.framework.templateui.openapi.BaseVisibleAdapter;
import com.huawei.hilink.framework.templateui.openapi.DeviceTemplateMgr;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtils;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;

import java.util.List;

import unnamed.SingletonListUtil;
import androidx.annotation.Nullable;

/**
 * 记录卡片
 * RecordViewModel
 */
public class RecordViewModel extends BaseViewModel {
    public static final String TAG = "RecordViewModel";
    /**
     * Set only by initViews, and only when the model is a RecordModel; stays null otherwise.
     */
    public RecordModel recordModel;

    public RecordViewModel(Context context, Card card, HiLinkDeviceEntity deviceEntity, Relation[] relations) {
        super(context, card, deviceEntity, relations);
    }

    public RecordViewModel(Context context, Card card, BaseModel baseModel, HiLinkDeviceEntity deviceEntity, Relation[] relations) {
        super(context, card, baseModel, deviceEntity, relations);
    }

    public RecordViewModel(@Nullable final ViewModeProduceParam param) {
        super(param);
    }

    /**
     * 打开展开的记录列表页面
     *
     */
    public void openExpandedRecordPage() {
        // The model type is checked, but the cached recordModel field is what gets used, so
        // initViews must have run for the same model.
        if (!(model instanceof RecordModel)) {
            return;
        }
        String data = JsonUtil.getJsonString(recordModel.getRecordCard());
        String deviceId = deviceEntity.getDeviceId();
        Log.info(true, TAG, "start expanded record page fail, data is empty: ", TextUtils.isEmpty(data),
                " , deviceId is empty: ", TextUtils.isEmpty(deviceId));
        // If startActivity throws ActivityNotFoundException, the card is neither hidden nor
        // animated, and the top visible tag is not changed. The finish-on-stop change made just
        // before still applies.
        try {
            disableFinishOnStop();
            Context ctx = view.getContext();
            Intent intent = new Intent(ctx, ExpandedRecordListDslActivity.class);
            intent.putExtra("deviceId", deviceId);
            intent.putExtra("prodId", recordModel.getProdId());
            intent.putExtra("templateData", data);
            ctx.startActivity(intent);
            rootView.setVisibility(View.INVISIBLE);
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.dialog_close_exit);
            rootView.startAnimation(animation);
            setTopVisibleTag("RecordDialog");
        } catch (ActivityNotFoundException e) {
            Log.error(true, TAG, "start expanded record page error occurred.");
        }
    }

    /**
     * Only on 4-inch screens, and only when the context is a BaseActivity, clears that activity's
     * finish-on-stop flag. This runs before the expanded page is started.
     */
    private void disableFinishOnStop() {
        if (DensityUtils.is4InchesScreen(context) && context instanceof BaseActivity) {
            ((BaseActivity) context).setFinishOnStop(false);
        }
    }

    @Override
    public void initViews() {
        if (!(model instanceof RecordModel)) {
            return;
        }
        recordModel = (RecordModel) model;
    }

    @Override
    public void initData() {

    }

    @Override
    public void bindListeners() {

    }

    @Override
    public void refreshModel() {

    }

    /**
     * Wraps a single word in a list, records it with updateHotWords, then binds it to the view. A
     * null view or empty word does nothing, and with no visible adapter the word is not recorded
     * either.
     */
    public void bindHotWordText(View view, String word) {
        if (view == null || TextUtils.isEmpty(word)) {
            return;
        }

        List<String> list = SingletonListUtil.singletonArrayList(word);
        BaseVisibleAdapter adapter = DeviceTemplateMgr.getVisibleAdapter();
        if (adapter == null) {
            return;
        }
        updateHotWords(list);
        adapter.setHotWord(this.getVisibleTag(), view, "page", true,
                list);
    }

    /**
     * Unlike bindHotWordText, this does not call updateHotWords; callers such as the expanded
     * card's initData record the list themselves first.
     */
    public void bindHotWords(View view, List<String> list) {
        if (view == null) {
            return;
        }
        BaseVisibleAdapter adapter = DeviceTemplateMgr.getVisibleAdapter();
        if (adapter == null) {
            return;
        }
        adapter.setHotWord(this.getVisibleTag(), view, "page", true,
                list);
    }
}
