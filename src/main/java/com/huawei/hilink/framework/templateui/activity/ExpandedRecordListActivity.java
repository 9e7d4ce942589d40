package com.huawei.hilink.framework.templateui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.templateui.buildview.entity.RecordInfo;
import com.huawei.hilink.framework.templateui.buildview.entity.RecordTemplateEntity;
import com.huawei.hilink.framework.templateui.fragment.RecordListFragment;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.SafeIntent;

import java.util.List;

import unnamed.ExpandedRecordClickListener;

/**
 * Expanded record page of a template record card: one RecordListFragment for each record of the
 * template, opened from the record card's "more" entry with the extras deviceId, prodId and
 * templateData (the record template as JSON).
 */
public class ExpandedRecordListActivity extends FragmentActivity {
    public static final String TAG = "ExpandedRecordListActivity";

    public RecordTemplateEntity recordTemplateEntity;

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
            recordTemplateEntity = JsonUtil.parseObject(templateData, RecordTemplateEntity.class);
        }
        LinearLayout container = createContainer(this);
        if (recordTemplateEntity == null || recordTemplateEntity.getRecordInfoList() == null) {
            Log.warn(true, TAG, "record template is empty");
            return;
        }
        int[] savedIds = savedInstanceState == null ? null : savedInstanceState.getIntArray(KEY_CONTAINER_IDS);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        List<RecordInfo> recordInfoList = recordTemplateEntity.getRecordInfoList();
        containerIds = new int[recordInfoList.size()];
        for (int i = 0; i < recordInfoList.size(); i++) {
            RecordInfo recordInfo = recordInfoList.get(i);
            if (recordInfo == null) {
                continue;
            }
            int containerId = keepSectionId(container, savedIds, i, addRecordSection(container, recordInfo.getTitle()));
            containerIds[i] = containerId;
            // Fragments are restored by the fragment manager after a recreation.
            if (savedInstanceState != null) {
                continue;
            }
            RecordListFragment fragment = new RecordListFragment();
            fragment.setArguments(createArguments(deviceId, prodId, recordInfo.getServiceId(),
                recordInfo.getCharacteristic()));
            transaction.add(containerId, fragment);
        }
        if (savedInstanceState == null) {
            transaction.commit();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (containerIds != null) {
            outState.putIntArray(KEY_CONTAINER_IDS, containerIds);
        }
    }

    /**
     * Null when the intent carried no template data.
     *
     * @return the record template
     */
    public RecordTemplateEntity getRecordTemplateEntity() {
        return recordTemplateEntity;
    }

    /**
     * Sets a scrolling page with a back button as the content view. The nested scroll view leaves the
     * record lists unbounded in height, so they lay out every record rather than one screen's worth.
     *
     * @param activity the page
     * @return the layout that the record sections are added to
     */
    public static LinearLayout createContainer(FragmentActivity activity) {
        NestedScrollView scrollView = new NestedScrollView(activity);
        LinearLayout container = new LinearLayout(activity);
        container.setOrientation(LinearLayout.VERTICAL);
        ImageView backView = new ImageView(activity);
        backView.setImageResource(R.drawable.common_appbar_back);
        backView.setOnClickListener(new ExpandedRecordClickListener());
        container.addView(backView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT));
        scrollView.addView(container);
        activity.setContentView(scrollView);
        return container;
    }

    /**
     * After a recreation the frame just added gets back the id it had, so that the restored fragment
     * finds its container.
     *
     * @param container the page's layout, whose last view is the frame
     * @param savedIds the frames' ids saved before the recreation, or null
     * @param index the record's index
     * @param containerId the frame's new id
     * @return the frame's id
     */
    public static int keepSectionId(LinearLayout container, int[] savedIds, int index, int containerId) {
        if (savedIds == null || index >= savedIds.length || savedIds[index] == 0) {
            return containerId;
        }
        container.getChildAt(container.getChildCount() - 1).setId(savedIds[index]);
        return savedIds[index];
    }

    /**
     * Adds a record's title and the frame that holds its list.
     *
     * @param container the page's layout
     * @param title the record's title, or null
     * @return the frame's id
     */
    public static int addRecordSection(LinearLayout container, String title) {
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = new TextView(container.getContext());
            titleView.setText(title);
            container.addView(titleView);
        }
        FrameLayout frame = new FrameLayout(container.getContext());
        frame.setId(View.generateViewId());
        container.addView(frame, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT));
        return frame.getId();
    }

    /**
     * The arguments that the record list fragments read in onAttach.
     *
     * @return the arguments
     */
    public static Bundle createArguments(String deviceId, String prodId, String serviceId, String characteristicId) {
        Bundle bundle = new Bundle();
        bundle.putString("deviceId", deviceId);
        bundle.putString("prodId", prodId);
        bundle.putString("serviceId", serviceId);
        bundle.putString("characteristicId", characteristicId);
        return bundle;
    }
}
