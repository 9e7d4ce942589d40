/*
 * Shows a dialog-style screen that lists one device's filter elements in a horizontal RecyclerView
 * and refreshes it when the device reports new data. onCreate registers a device event listener,
 * reads the dialog name, the device JSON and the filter list JSON from the intent, drops filters
 * whose flag in the device's capability string is not enabled, then builds the title bar and the
 * list. Reported events go through handleDeviceChangeEvent and handleDataChangedEvent, which keep
 * only the services the shown filters need and merge them into the cached device entity under
 * LOCK. A main-looper handler then receives an update message and refreshes the adapter. onDestroy
 * unregisters the listener and clears the hot word set up for this window.
 */
package com.huawei.hilink.framework.templateui.activity;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.kit.entity.DeviceDataChangeEntity;
import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.kit.entity.ServiceEntity;
import com.huawei.hilink.framework.kit.utils.StaticHandler;
import com.huawei.hilink.framework.templateui.adapter.FilterViewAdapter;
import com.huawei.hilink.framework.templateui.buildview.utils.BaseDeviceUtil;
import com.huawei.hilink.framework.templateui.buildview.utils.TemplateUtils;
import com.huawei.hilink.framework.templateui.buildview.view.base.HwAppBar;
import com.huawei.hilink.framework.templateui.dsl.material.card.FilterElementContent;
import com.huawei.hilink.framework.templateui.openapi.BaseControlAdapter;
import com.huawei.hilink.framework.templateui.openapi.BaseVisibleAdapter;
import com.huawei.hilink.framework.templateui.openapi.DeviceEventListener;
import com.huawei.hilink.framework.templateui.openapi.DeviceTemplateMgr;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtils;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtilsBase;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.SafeIntent;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * 滤芯组件显示类
 */
public class FilterElementActivity extends BaseActivity {
    /**
     * Shared by the instance methods and by the static handler and static merge helper for every
     * log line.
     */
    public static final String TAG = FilterElementActivity.class.getSimpleName();

    /**
     * 滤芯间距平分的份数
     */
    public static final int LIST_SPAN_COUNT = 2;

    /**
     * 滤芯列表之间的bottom。
     */
    public static final int ITEM_BOTTOM_PX = 32;

    /**
     * 主标题字号
     */
    public static final int TITLE_SIZE = 14;

    /**
     * 副标题字号
     */
    public static final int SUBTITLE_SIZE = 10;

    /**
     * 滤芯动态展示字段
     */
    public static final String FILTER_USAGE_ALARM_SET_PATH = "capability/filterUsageAlarmSet";

    /**
     * 滤芯元素标签
     */
    public static final String FILTER_ELEMENT_TAG = "filterElement";

    /**
     * 已勾选标示
     */
    public static final char ENABLED_FLAG = '1';

    /**
     * 窗口名字
     */
    public static final String DIALOG_NAME = "dialogName";

    /**
     * 设备实体类
     */
    public static final String DEVICE_ENTITY = "deviceEntity";

    /**
     * 滤芯服务数据
     */
    public static final String FILTER_DATA = "filterData";

    /**
     * 更新UI
     */
    public static final int MSG_UPDATE_UI = 0;

    /**
     * 上下文
     */
    public Context context;

    /**
     * 滤芯数据列表。
     */
    public List<FilterElementContent> contents;

    /**
     * 可显示列表。
     */
    public RecyclerView recyclerView;

    /**
     * recyclerView 设置的适配器
     */
    public FilterViewAdapter filterViewAdapter;

    /**
     * recyclerView 横向列表
     */
    public LinearLayout filterListLayout;

    /**
     * 窗口名字
     */
    public String dialogName;

    /**
     * 设备实体类实例
     */
    public HiLinkDeviceEntity deviceEntity;

    /**
     * 标记需要刷新UI serviceId
     */
    public ArrayList<String> serviceIds = new ArrayList<>();

    /**
     * device Control Handler
     */
    public static volatile DeviceControlHandler deviceControlHandler;

    /**
     * Static, so one monitor is shared by every instance of this activity; updateServices holds it
     * while it changes the cached service list.
     */
    public static final Object LOCK = new Object();

    /**
     * 设备上报数据监听器
     */
    public DeviceEventListener deviceEventListener = this::handleDeviceChangeEvent;

    /**
     * deviceEntity is parsed before the filter list because filterByCapability reads its
     * capability string. If the filter extra is empty, contents stays null and serviceIds stays
     * empty, so later data change events never post a UI update.
     */
    private void initData() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        dialogName = safeIntent.getStringExtra(DIALOG_NAME);
        deviceEntity = JsonUtil.parseObject(safeIntent.getStringExtra(DEVICE_ENTITY), HiLinkDeviceEntity.class);

        String filterData = safeIntent.getStringExtra(FILTER_DATA);
        if (TextUtils.isEmpty(filterData)) {
            Log.warn(true, TAG, "initData data is null");
            return;
        }

        // 过滤不需要显示的滤芯key
        contents = filterByCapability(JsonUtil.parseArray(filterData, FilterElementContent.class));

        // 需要展示的serviceId集合
        for (FilterElementContent filterElementContent : contents) {
            // Null entries are possible only when filterByCapability returns the input list
            // unchanged because the capability string is empty; the filtering branch already skips
            // nulls.
            if (filterElementContent == null) {
                Log.warn(true, TAG, "initData filterElementContent is null");
                continue;
            }
            // 循环遍历所有需要展示的滤芯，收集所需要展示的滤芯服务，用于后续刷新UI
            String leftPercent = filterElementContent.getLeftPercent();
            if (TextUtils.isEmpty(leftPercent)) {
                continue;
            }
            // The service id is the text before the first slash: a leftPercent of "svcA/x" adds
            // "svcA". Filters that share a service add it more than once, which is harmless
            // because only contains() is used on the list.
            String[] leftPercentArray = leftPercent.split("/");
            serviceIds.add(leftPercentArray[0]);
        }
    }

    /**
     * Needs setContentView and initData to have run. With more than one filter, the container gets
     * the larger size, the spacing decoration and side padding. With zero or one filter, the
     * layout's defaults are kept.
     */
    private void initRecyclerView() {
        // 设置滤芯容器的宽高
        LinearLayout filterStateLayout = findViewById(R.id.filter_state_layout);
        if (contents != null && contents.size() > 1) {
            ViewGroup.LayoutParams layoutParams = filterStateLayout.getLayoutParams();
            layoutParams.width = (int) DensityUtils.getDimension(context, R.dimen.lcd_filter_more_width);
            layoutParams.height = (int) DensityUtils.getDimension(context, R.dimen.lcd_filter_more_height);
            filterStateLayout.setLayoutParams(layoutParams);
        }
        recyclerView = findViewById(R.id.filter_list);
        filterViewAdapter = new FilterViewAdapter(contents);
        filterViewAdapter.setDeviceEntity(deviceEntity);
        recyclerView.setAdapter(filterViewAdapter);

        LinearLayoutManager manager = new LinearLayoutManager(context);
        // A horizontal orientation places the filter items side by side, which is why
        // itemDecoration adjusts left and right offsets only.
        manager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        filterListLayout = findViewById(R.id.filter_list_layout);
        if (contents != null && contents.size() > 1) {
            recyclerView.addItemDecoration(itemDecoration);
            recyclerView.setBottom(ITEM_BOTTOM_PX);
            // 24 dp converted to pixels for the current screen density, then applied as left and
            // right padding only.
            int padding = DensityUtilsBase.dipToPx(context, 24.0F);
            filterListLayout.setPadding(padding, 0, padding, 0);
        }
    }

    /**
     * Returns before initRecyclerView when the device entity is missing, so filterViewAdapter
     * stays null; updateUi then logs and does nothing.
     */
    private void initView() {
        if (deviceEntity == null) {
            Log.warn(true, TAG, "initView mDeviceEntity is null");
            return;
        }

        HwAppBar appBar = findViewById(R.id.activity_app_bar);
        boolean isSmallLcd = BaseDeviceUtil.isSmallLcd(context);
        // There are three title layouts. A small LCD with exactly one filter gets a centered title
        // and a device-name subtitle with explicit sizes 14 and 10. A small LCD with any other
        // count gets a plain title. Other screens get a centered title, plus a device-name
        // subtitle only when there is exactly one filter.
        if (isSmallLcd && contents != null && contents.size() == 1) {
            appBar.setCenterTitle(dialogName);
            appBar.setTitleSize(TITLE_SIZE);
            appBar.setCenterSubTitle(BaseDeviceUtil.getDeviceName(deviceEntity));
            appBar.setSubTitleSize(SUBTITLE_SIZE);
        } else if (isSmallLcd) {
            appBar.setTitle(dialogName);
        } else {
            appBar.setCenterTitle(dialogName);

            if (contents != null && contents.size() == 1) {
                // 增加副标题展示设备名称。
                appBar.setCenterSubTitle(BaseDeviceUtil.getDeviceName(deviceEntity));
            }
        }
        appBar.setTitleLayoutCenter();
        // The key "FilterElement" must match the one passed to setTopTag in onResume and to
        // clearHotWord in onDestroy.
        appBar.setBackHotWords("FilterElement", dialogName);
        appBar.setAppBarListener(new HwAppBar.HwAppBarListener() {
            @Override
            public void onLeftIconClick() {
                finish();
            }
        });
        initRecyclerView();
    }

    private void dispatchDeviceChangeEvent(String action, String body) {
        handleDeviceChangeEvent(action, body);
    }

    /**
     * Expects deviceEntity to be non-null; the only shown caller, handleDataChangedEvent, checks
     * it first. An empty cached list takes all incoming services as they are. A non-empty one
     * merges each incoming service by id through updateServicesByTemp.
     */
    public final void updateServices(List<ServiceEntity> services) {
        // 更新缓存内容
        synchronized (LOCK) {
            if (services == null || services.isEmpty()) {
                Log.warn(true, TAG, "updateServices services is empty");
                return;
            }
            List<ServiceEntity> deviceEntityServices = deviceEntity.getServices();
            if (deviceEntityServices == null) {
                Log.warn(true, TAG, "updateServices deviceEntityServices is null");
                // This new list becomes the device's list only through the setServices call in the
                // empty branch below.
                deviceEntityServices = new ArrayList<>(10);
            }

            if (deviceEntityServices.isEmpty()) {
                Log.warn(true, TAG, "updateServices deviceEntityServices is empty");
                deviceEntityServices.addAll(services);
                deviceEntity.setServices(deviceEntityServices);
            } else {
                for (ServiceEntity tempEntity : services) {
                    updateServicesByTemp(deviceEntityServices, tempEntity);
                }
                deviceEntity.setServices(deviceEntityServices);
            }
        }
    }

    /**
     * Matches by service id with a linear scan. The first match has its data merged with
     * TemplateUtils.mergeData and its report id and timestamp replaced, then the method returns.
     * With no match, the incoming object itself is appended. A null or empty target list, a null
     * entity or an empty id leaves the list unchanged, so callers must handle the empty list
     * themselves.
     */
    public static void updateServicesByTemp(List<ServiceEntity> deviceEntityServices, ServiceEntity tempEntity) {
        if (deviceEntityServices == null || deviceEntityServices.isEmpty() || tempEntity == null) {
            Log.warn(true, TAG, "updateServicesByTemp deviceEntityServices is null");
            return;
        }

        String serviceId = tempEntity.getServiceId();
        if (TextUtils.isEmpty(serviceId)) {
            Log.warn(true, TAG, "updateServicesByTemp serviceId is empty");
            return;
        }

        for (ServiceEntity deviceEntityService : deviceEntityServices) {
            if (deviceEntityService == null) {
                Log.warn(true, TAG, "updateServicesByTemp tempEntity is null");
                continue;
            }

            if (TextUtils.equals(serviceId, deviceEntityService.getServiceId())) {
                deviceEntityService.setData(TemplateUtils.mergeData(deviceEntityService.getData(), tempEntity.getData()));
                deviceEntityService.setReportId(tempEntity.getReportId());
                deviceEntityService.setTimeStamp(tempEntity.getTimeStamp());
                return;
            } else {
                // Logged once for each non-matching entry passed before a match, so a long list
                // produces several warnings per update.
                Log.warn(true, TAG, "updateServicesByTemp serviceId not equal ");
            }
        }
        deviceEntityServices.add(tempEntity);
    }

    @Override
    public int getPanelThemeStyle() {
        // Chooses the theme style from the screen size alone: 1 on a 4-inch screen, 3 otherwise.
        return DensityUtils.is4InchesScreen(this) ? 1 : 3;
    }

    @Override
    public boolean isDialogStyle() {
        return true;
    }

    /**
     * The listener is registered before initData, so an early event finds deviceEntity null and is
     * dropped. setContentView must come before initView because initView looks up views by id. The
     * static handler is replaced last, so until then it may still be null or belong to an earlier
     * instance.
     */
    @Override
    public void onCreate(Bundle bundle) {
        Log.info(true, TAG, "onCreate");
        super.onCreate(bundle);
        context = this;
        BaseControlAdapter controlAdapter = DeviceTemplateMgr.getDeviceControlAdapter();
        if (controlAdapter != null) {
            controlAdapter.registerDeviceEventListener(deviceEventListener);
        }

        hideNavigationBar();
        setContentView(R.layout.filter_state_activity);
        initData();
        initView();
        deviceControlHandler = new DeviceControlHandler(this, Looper.getMainLooper());
    }

    @Override
    public boolean shouldFinishOnStop() {
        return true;
    }

    @Override
    public void onDestroy() {
        Log.info(true, TAG, "onDestroy");
        // deviceEventListener is a field set once per instance, so the same object registered in
        // onCreate is passed here to be removed.
        BaseControlAdapter controlAdapter = DeviceTemplateMgr.getDeviceControlAdapter();
        if (controlAdapter != null) {
            controlAdapter.unregisterDeviceEventListener(deviceEventListener);
        }
        BaseVisibleAdapter visibleAdapter = DeviceTemplateMgr.getVisibleAdapter();
        if (visibleAdapter != null) {
            //清除热词
            visibleAdapter.clearHotWord("FilterElement");
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Runs on every resume, so the top tag is set again whenever this window returns to the
        // foreground.
        super.onResume();
        BaseVisibleAdapter visibleAdapter = DeviceTemplateMgr.getVisibleAdapter();
        if (visibleAdapter != null) {
            //标记窗口
            visibleAdapter.setTopTag("FilterElement");
        }
    }

    /**
     * 根据能力集过滤不需要显示的滤芯key
     *
     * @param filterList 所有需要展示的滤芯列表
     * @return filterList 全部或者过滤后需要展示的滤芯列表
     */
    public final List<FilterElementContent> filterByCapability(List<FilterElementContent> filterList) {
        // A null input list or a null device yields an empty list. An empty capability string
        // returns the input list unfiltered. Otherwise the digits after the first 13 characters of
        // each service key form a 1-based index into the flag string. With flags "101", a suffix
        // of "2" reads '0' and drops the filter, while "3" reads '1' and keeps it.
        List<FilterElementContent> resultFilterFilterList = new ArrayList<>(1);
        if (filterList == null || deviceEntity == null) {
            return resultFilterFilterList;
        }

        String filterUsageAlarmSet = TemplateUtils.getValueByPath(FILTER_USAGE_ALARM_SET_PATH, deviceEntity);
        if (TextUtils.isEmpty(filterUsageAlarmSet)) {
            return filterList;
        }
        for (FilterElementContent content : filterList) {
            if (content == null) {
                continue;
            }
            String leftPercent = content.getLeftPercent();
            if (TextUtils.isEmpty(leftPercent)) {
                continue;
            }
            String key = leftPercent.split("/")[0];
            // Keys shorter than 13 characters are skipped before substring. A key of exactly 13
            // characters yields an empty suffix, which the next check skips.
            if (TextUtils.isEmpty(key) || key.length() < 13) {
                continue;
            }
            try {
                String indexText = key.substring(13);
                if (TextUtils.isEmpty(indexText)) {
                    continue;
                }
                // A non-numeric suffix throws NumberFormatException, which is caught below; that
                // filter is logged and left out.
                int subIndex = Integer.parseInt(indexText) - 1;
                // An index of zero or one past the end of the flag string skips the filter instead
                // of throwing.
                if (subIndex < 0 || subIndex >= filterUsageAlarmSet.length()) {
                    continue;
                }
                char enabled = filterUsageAlarmSet.charAt(subIndex);
                if (enabled == ENABLED_FLAG) {
                    resultFilterFilterList.add(content);
                }
            } catch (StringIndexOutOfBoundsException | NumberFormatException exception) {
                Log.error(true, TAG, "filterList StringIndexOutOfBoundsException | NumberFormatException");
            }
        }
        return resultFilterFilterList;
    }

    /**
     * Splits the dimension margin in halves so adjacent items are separated by one full margin.
     * With a margin of 20 px, the first item gets 10 on the right, the last gets 10 on the left,
     * and middle items get 10 on each side, giving 20 px between neighbours.
     */
    public RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // RecyclerView returns NO_POSITION (-1) for a view without an adapter position; that
            // value matches neither edge case and falls through to the middle branch.
            int childPosition = parent.getChildAdapterPosition(view);
            int space = (int) DensityUtils.getDimension(context, R.dimen.lcd_filter_margin);
            // 第一个item没有左边距
            if (childPosition == 0) {
                outRect.right = space / LIST_SPAN_COUNT;
            } else if (childPosition == filterViewAdapter.getItemCount() - 1) {
                // 最后一个item没有右边距
                outRect.left = space / LIST_SPAN_COUNT;
            } else {
                outRect.left = space / LIST_SPAN_COUNT;
                outRect.right = space / LIST_SPAN_COUNT;
            }
        }
    };

    /**
     * The event body is a JSON object whose "body" field holds the change entity as a string. If
     * the field is missing, the entity stays null and handleDataChangedEvent logs and returns.
     * Only the "deviceDataChanged" action has an effect.
     */
    public void handleDeviceChangeEvent(String action, String body) {
        Log.info(true, TAG, "action=", action);
        JSONObject jsonObject = JsonUtil.parseObject(body);
        // 设备上报事件
        DeviceDataChangeEntity entity = null;
        if (jsonObject != null && jsonObject.containsKey("body")) {
            entity = JsonUtil.parseObject(jsonObject.getString("body"), DeviceDataChangeEntity.class);
        }
        switch (action) {
            case "deviceDataChanged":
                handleDataChangedEvent(entity);
                break;
            default:
                break;
        }
    }

    /**
     * Built on the main looper in onCreate, so updateUi and the adapter notification run on the UI
     * thread even when device events arrive on another thread.
     */
    public static class DeviceControlHandler extends StaticHandler<FilterElementActivity> {
        public DeviceControlHandler(FilterElementActivity outer, Looper looper) {
            super(outer, looper);
        }

        @Override
        public void handleMessage(FilterElementActivity outer, Message msg) {
            if (outer == null || msg == null) {
                Log.warn(true, TAG, "object or msg is null!");
                return;
            }
            switch (msg.what) {
                case MSG_UPDATE_UI:
                    Log.info(true, TAG, "MSG_UPDATE_UI");
                    Object payload = msg.obj;
                    // Only a HiLinkDeviceEntity payload triggers a refresh; any other object in
                    // msg.obj is ignored.
                    if (payload instanceof HiLinkDeviceEntity) {
                        HiLinkDeviceEntity tempEntity = (HiLinkDeviceEntity) payload;
                        outer.updateUi(tempEntity.getServices());
                    }
                    break;
                default:
                    Log.info(true, TAG, "unknown msg:", msg.what);
                    break;
            }
        }
    }

    /**
     * Refreshes every item with notifyDataSetChanged rather than the passed services. The new
     * values are already merged into the deviceEntity object that initRecyclerView gave to the
     * adapter.
     */
    public void updateUi(List<ServiceEntity> services) {
        if (filterViewAdapter == null) {
            Log.warn(true, TAG, "updateUi mFilterViewAdapter is null");
            return;
        }
        Log.info(true, TAG, "updateUi");
        filterViewAdapter.notifyDataSetChanged();
    }

    /**
     * Ignores events for other device ids. Keeps only services whose id was collected from the
     * displayed filters, so updates unrelated to any shown filter neither change the cache nor
     * trigger a redraw.
     */
    public void handleDataChangedEvent(DeviceDataChangeEntity tempEntity) {
        if (deviceEntity == null || tempEntity == null) {
            Log.warn(true, TAG, "handleDataChangedEvent entity is null");
            return;
        }
        if (!TextUtils.equals(deviceEntity.getDeviceId(), tempEntity.getDeviceId())) {
            return;
        }
        Log.info(true, TAG, "handleDataChangedEvent deviceId equal");
        ArrayList<ServiceEntity> services = new ArrayList<>();

        List<ServiceEntity> entityServices = tempEntity.getServices();
        if (entityServices == null || entityServices.isEmpty()) {
            Log.warn(true, TAG, "handleDataChangedEvent services is empty");
            return;
        }
        for (ServiceEntity service : entityServices) {
            if (serviceIds.contains(service.getServiceId())) {
                services.add(service);
            }
        }
        updateServices(services);

        // 反映在UI上
        if (!services.isEmpty() && deviceControlHandler != null) {
            // Drops any update still queued before posting a new one, so a burst of reports
            // results in a single adapter refresh.
            deviceControlHandler.removeMessages(MSG_UPDATE_UI);
            // The payload is the deviceEntity field itself, which already holds the merged
            // services when the handler runs.
            deviceControlHandler.sendMessage(deviceControlHandler.obtainMessage(MSG_UPDATE_UI, deviceEntity));
        }
    }
}
