/*
 * Hosts a full-window "more" page for records. onCreate reads the view type and the JSON record
 * template from the launching intent, then inflates the container. It then adds a view built for
 * that type and binds it to a RecordMoreViewModel. The parsed template is also exposed to
 * fragments through getRecordTemplateEntity.
 */
package com.huawei.hilink.framework.dsl.template.record.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.huawei.hilink.framework.dsl.R;
import com.huawei.hilink.framework.dsl.template.base.view.semimodal.SemiBaseActivity;
import com.huawei.hilink.framework.dsl.template.record.factory.RecordListMoreViewFactory;
import com.huawei.hilink.framework.dsl.template.record.model.RecordModel;
import com.huawei.hilink.framework.dsl.template.record.viewmodel.RecordMoreViewModel;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.SafeIntent;

/**
 * 更多页面
 */
public class RecordListMoreActivity extends SemiBaseActivity {

    public static final String TAG = "RecordListMoreActivity";

    public LinearLayout mContainer;

    public String mViewType;

    public RecordModel recordModel;

    /**
     * 窗口宽高铺满
     */
    private void setFullScreen() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        // The semi-modal window is stretched to match its parent in both directions; this runs
        // after setContentView in initView.
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
    }

    private void initView() {
        Log.info(TAG, "initView");
        setContentView(R.layout.record_list_more_activity);
        this.mContainer = findViewById(R.id.record_list_container);
        setFullScreen();
    }

    private void addRecordView() {
        View view = RecordListMoreViewFactory.createView(this, mViewType);
        mContainer.addView(view);
        // The model may be null when the intent carried no template JSON.
        RecordMoreViewModel viewModel = new RecordMoreViewModel(this, view, recordModel);
    }

    private void parseIntent() {
        if (getIntent() == null) {
            Log.warn(TAG, "getIntent() is null");
            return;
        }

        SafeIntent intent = new SafeIntent(getIntent());
        mViewType = intent.getStringExtra("more_view_type");
        String recordModelJson = intent.getStringExtra("record_Data");
        // Missing or empty JSON leaves recordModel null instead of failing.
        if (TextUtils.isEmpty(recordModelJson)) {
            return;
        }
        this.recordModel = JsonUtil.parseObject(recordModelJson, RecordModel.class);
    }

    /**
     * Read by RecordListFragment when it creates its adapter.
     */
    public RecordModel getRecordTemplateEntity() {
        return this.recordModel;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: parseIntent supplies mViewType and recordModel, and initView sets
        // mContainer, and addRecordView uses all three.
        parseIntent();
        initView();
        addRecordView();
    }
}
