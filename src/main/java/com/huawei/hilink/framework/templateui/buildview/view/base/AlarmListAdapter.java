/*
 * Adapts a flat list of alarm records into a sectioned list for a RecyclerView. At construction,
 * buildItems groups the records through RecordUtils.getDataTreeMap. It inserts a synthetic title
 * entity of display type 2 before each group and flags the last record of the previous group so
 * that record's divider is hidden. The view type is taken from each entity's display type: type 2
 * inflates the header layout and every other type inflates the record layout, and both are bound
 * by the same AlarmItemView holder. For records, binding also registers a corner badge with the
 * visible adapter, using the record-only index and the record count, and wires a click that opens
 * the alarm through the media control adapter.
 */
package com.huawei.hilink.framework.templateui.buildview.view.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.templateui.activity.BaseActivity;
import com.huawei.hilink.framework.templateui.activity.CameraControlActivity;
import com.huawei.hilink.framework.templateui.buildview.entity.AlarmEntity;
import com.huawei.hilink.framework.templateui.buildview.utils.DateFormatUtil;
import com.huawei.hilink.framework.templateui.buildview.utils.PicassoUtil;
import com.huawei.hilink.framework.templateui.dsl.utils.RecordUtils;
import com.huawei.hilink.framework.templateui.openapi.BaseMediaControlAdapter;
import com.huawei.hilink.framework.templateui.openapi.BaseVisibleAdapter;
import com.huawei.hilink.framework.templateui.openapi.DeviceTemplateMgr;
import com.huawei.hilink.framework.templateui.openapi.visible.CornerIndexParam;
import com.huawei.hilink.framework.templateui.openapi.visible.CornerVisibleListener;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import unnamed.ListUtils;
import androidx.annotation.NonNull;

public class AlarmListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG = "AlarmListAdapter";

    /**
     * Holds the built list with the title entries mixed in, not the caller's input list; positions
     * and counts all refer to this list.
     */
    public List<AlarmEntity> entities;
    public Context context;
    public HiLinkDeviceEntity device;
    /**
     * Key of the last group that received a title. It is an instance field and is not reset at the
     * start of buildItems.
     */
    public String lastDateKey;
    public BaseActivity activity;
    /**
     * Number of title entries inserted by buildItems; onBindViewHolder subtracts it from the item
     * count to get the number of records.
     */
    public int headerCount;

    public AlarmListAdapter(Context context, List<AlarmEntity> entities, HiLinkDeviceEntity mDevice,
        BaseActivity baseActivity) {
        this.context = context;
        // context must be assigned before this call because buildItems formats the titles with it;
        // device and activity are only used later, during binding.
        this.entities = buildItems(entities);
        this.device = mDevice;
        this.activity = baseActivity;
    }

    /**
     * 格式化组内标题，今天和昨天显示为对应文字加星期
     *
     * @param curContext 当前上下文
     * @param value 数据
     * @return 显示标题
     */
    public final String formatDateTitle(Context curContext, String value) {
        if (curContext == null || TextUtils.isEmpty(value)) {
            return value;
        }
        // A key that cannot be parsed as yyyy-MM-dd is returned unchanged as the title.
        Date date = DateFormatUtil.utcTimeToDate(value, "yyyy-MM-dd");
        if (date == null) {
            return value;
        }
        long dateInMillis = date.getTime();
        if (DateFormatUtil.isToday(dateInMillis)) {
            return curContext.getString(R.string.text_space_text_tepmlate, curContext.getString(
                R.string.device_alarm_today_text), DateFormatUtil.getWeekDay(dateInMillis, curContext.getResources()
                .getStringArray(R.array.dst_7days_array)));
        } else if (DateFormatUtil.isYesterday(dateInMillis)) {
            return curContext.getString(R.string.text_space_text_tepmlate, curContext.getString(
                R.string.text_yesterday), DateFormatUtil.getWeekDay(dateInMillis, curContext.getResources()
                .getStringArray(R.array.dst_7days_array)));
        }
        // Any date other than today or yesterday is shown as the raw group key.
        return value;
    }

    /**
     * Returns a new list and leaves headerCount unchanged when the input is null or empty.
     * Example: groups A = {a1, a2} and B = {b1} produce [titleA, a1, a2(lastOne), titleB, b1] with
     * headerCount 2. b1 is never flagged here; its divider is hidden by the isLast argument in
     * onBindViewHolder instead.
     */
    public final List<AlarmEntity> buildItems(List<AlarmEntity> entities) {
        ArrayList<AlarmEntity> result = new ArrayList<>();
        if (entities == null || entities.isEmpty()) {
            return result;
        }

        TreeMap<String, List<AlarmEntity>> dataTreeMap = RecordUtils.getDataTreeMap(entities);
        if (StringUtil.isEmptyMap(dataTreeMap)) {
            Log.info(true, TAG, "no records for detail page");
            return result;
        }
        int sectionCount = 0;
        for (Map.Entry<String, List<AlarmEntity>> entry : dataTreeMap.entrySet()) {
            if (entry == null) {
                continue;
            }
            String time = entry.getKey();
            // An empty key, or one equal to lastDateKey, gets no title, so its records continue
            // the previous section.
            if (!TextUtils.isEmpty(time) && !TextUtils.equals(lastDateKey, time)) {
                // 标题，先处理上一组的记录
                markLastOne(result);
                AlarmEntity titleEntity = new AlarmEntity();
                // 2 为标题类型
                titleEntity.setDisplayType(2);
                titleEntity.setTitle(formatDateTitle(context, time));
                result.add(titleEntity);

                // 设置当前为最后一个标题，下一个标题过来时设置item类型
                lastDateKey = time;
                sectionCount++;
            }
            // A group whose value list is null still keeps its title, with no records under it.
            if (entry.getValue() != null) {
                result.addAll(entry.getValue());
            }
        }
        headerCount = sectionCount;
        return result;
    }

    public final void markLastOne(List<AlarmEntity> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        int offsetFromEnd = 1;
        // Works on a copy of the list, but the copy holds the same entity objects, so setLastOne
        // marks the entity that stays in the result list. On the first title the result is still
        // empty and the earlier guard returns.
        AlarmEntity lastEntity = (AlarmEntity) ListUtils.getFromEnd(new ArrayList<>(list), offsetFromEnd);
        lastEntity.setLastOne(true);
    }

    /**
     * Converts an adapter position to a record-only index by subtracting the titles before it.
     * Example: for [T, r, r, T, r], position 4 has 2 titles before it and gives 2. This scans from
     * the start on every call.
     */
    public final int getDataIndex(int dataIndex) {
        int headers = 0;
        for (int i = 0; i < dataIndex; i++) {
            int type = getItemViewType(i);
            if (type == 2) {
                headers++;
            }
        }
        return dataIndex - headers;
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Out-of-range positions and null entries are reported as type 1, so they get the record
        // layout.
        if (position < 0 || position >= entities.size()) {
            return 1;
        }
        AlarmEntity alarmEntity = entities.get(position);
        if (alarmEntity == null) {
            return 1;
        }
        return alarmEntity.getDisplayType();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder always returns AlarmItemView, so the instanceof check only filters
        // holders that come from elsewhere.
        if (position >= entities.size() || position < 0 || !(holder instanceof AlarmItemView)) {
            return;
        }
        AlarmItemView viewHolder = (AlarmItemView) holder;
        AlarmEntity alarmEntity = entities.get(position);
        if (alarmEntity == null) {
            return;
        }
        if (alarmEntity.getDisplayType() == 2) {
            viewHolder.updateTime(alarmEntity);
        } else {
            // isLast is true only for the final list entry, which covers the last record of the
            // last section that markLastOne never flags.
            viewHolder.updateView(alarmEntity, position == entities.size() - 1, device, activity);
            // Record total for the badge. Example: 5 entries with 2 titles give 3. An empty list
            // skips the subtraction.
            int cornerCount = getItemCount();
            if (cornerCount > 0) {
                cornerCount = cornerCount - headerCount;
            }
            viewHolder.updateCorner(cornerCount, getDataIndex(position));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only type 2 gets the header layout; any other value falls back to the record layout.
        int listLayoutId = viewType == 2
            ? R.layout.camera_recored_list_header
            : R.layout.list_item_camera_record;
        return new AlarmItemView(LayoutInflater.from(parent.getContext()).inflate(listLayoutId, parent, false));
    }

    /**
     * One holder class serves both layouts. updateTime touches only contentText, while updateView
     * and updateCorner also need the icon, time, divider and badge views.
     */
    public static class AlarmItemView extends RecyclerView.ViewHolder {
        public TextView contentText;
        public ImageView iconView;
        public TextView timeText;
        public View dividerView;
        /**
         * One builder per holder, reconfigured and rebuilt on each updateCorner call.
         */
        public final CornerIndexParam.Builder paramBuilder;
        public TextView badgeView;

        public AlarmItemView(@NonNull View itemView) {
            super(itemView);
            contentText = itemView.findViewById(R.id.tv_alarm_content);
            iconView = itemView.findViewById(R.id.tv_alarm_icon);
            timeText = itemView.findViewById(R.id.tv_alarm_time);
            dividerView = itemView.findViewById(R.id.list_item_divide_line);
            badgeView = itemView.findViewById(R.id.tv_record_corner_badge);
            paramBuilder = new CornerIndexParam.Builder();
        }

        /**
         * Serves as the error callback of startPluginAlarmView. Only the error code is logged; the
         * message and object are ignored.
         */
        public static void logPluginAlarmError(int errCode, String message, Object obj) {
            logAlarmViewError(errCode, message, obj);
        }

        private static void logAlarmViewError(int errCode, String message, Object obj) {
            Log.info(true, TAG, "startPluginAlarmView errCode: ", errCode);
        }

        /**
         * Does nothing when no media control adapter is registered.
         */
        private static void startPluginAlarmView(BaseActivity activity, HiLinkDeviceEntity device,
            AlarmEntity alarmEntity, View listItemView) {
            BaseMediaControlAdapter mediaControlAdapter = DeviceTemplateMgr.getMediaControlAdapter();
            if (mediaControlAdapter != null) {
                // Before launching, a CameraControlActivity host is told not to finish on stop and
                // is marked as returning from the alarm view.
                if (activity != null && activity instanceof CameraControlActivity) {
                    activity.setFinishOnStop(false);
                    ((CameraControlActivity) activity).setIsBackFromAlarmView(true);
                }
                mediaControlAdapter.startPluginAlarmView(device, alarmEntity.getAlarmId(),
                    (errCode, message, obj) -> logPluginAlarmError(errCode, message, obj));
            }
        }

        /**
         * 更新角标.
         *
         * @param size 总的角标个数
         * @param index 当前视图位置
         */
        public void updateCorner(int size, int index) {
            // With no visible adapter, no badge is registered and the badge view is left as it is.
            BaseVisibleAdapter visibleAdapter = DeviceTemplateMgr.getVisibleAdapter();
            if (visibleAdapter == null) {
                return;
            }
            int indexTag = index;
            // The total is reset under the camera alarm tag on every bind, so it tracks the
            // current record count.
            visibleAdapter.setCornerCount(AlarmListView.TAG_CAMERA_ALARM, size);
            CornerIndexParam.Builder builder = paramBuilder;
            // The listener shows the badge with the given count, or clears its text and hides it.
            // The badge is tied to this item view, at the record-only index, in the "common" and
            // "page" scenes.
            builder.view(itemView)
                .index(indexTag)
                .scene(Arrays.asList("common", "page"))
                .cornerShowListener(new CornerVisibleListener() {
                    @Override
                    public void onCornerShow(int count) {
                        badgeView.setVisibility(View.VISIBLE);
                        badgeView.setText(String.valueOf(count));
                    }

                    @Override
                    public void onCornerHide() {
                        badgeView.setText("");
                        badgeView.setVisibility(View.GONE);
                    }
                });
            visibleAdapter.setCornerIndexs(AlarmListView.TAG_CAMERA_ALARM, builder.build());
        }

        /**
         * 时间标题视图
         *
         * @param alarmEntity 标题数据
         */
        public void updateTime(AlarmEntity alarmEntity) {
            if (alarmEntity == null) {
                return;
            }
            contentText.setText(alarmEntity.getTitle());
        }

        public void updateView(AlarmEntity alarmEntity, boolean isLast, HiLinkDeviceEntity device,
            BaseActivity activity) {
            if (alarmEntity == null) {
                return;
            }
            contentText.setText(alarmEntity.getTitle());
            String extData = alarmEntity.getExtData();
            if (!TextUtils.isEmpty(extData)) {
                // extData is parsed as JSON and its subsystemIcon value is loaded as the icon URL.
                // Without extData, the default drawable is used.
                String iconUrl = JsonUtil.parseObject(extData).getString("subsystemIcon");
                PicassoUtil.setImageViewByUrl(iconView, iconUrl);
            } else {
                iconView.setImageResource(R.drawable.persion_walk);
            }
            timeText.setText(DateFormatUtil.formatHourAndMinTime(alarmEntity.getTime()));
            // The divider stays in the layout but is hidden for the last record of a section or of
            // the whole list.
            dividerView.setVisibility(isLast || alarmEntity.isLastOne() ? View.INVISIBLE : View.VISIBLE);
            // The listener is replaced on every bind and captures this entity, so a recycled row
            // opens the alarm it currently shows.
            itemView.setOnClickListener(plugin -> startPluginAlarmView(activity, device, alarmEntity, plugin));
        }
    }
}
