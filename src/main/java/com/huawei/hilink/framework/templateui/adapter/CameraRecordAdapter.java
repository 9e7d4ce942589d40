/*
 * Shows camera alarm records in a RecyclerView, one row per AlarmEntity, each with a title, an
 * icon, a relative time and a divider. onBindViewHolder checks the position against the list. It
 * then passes the entry, a last-row flag, the device and the activity to
 * RecordViewHolder.updateView, and registers the row with the template corner-badge adapter
 * through bindCornerBadge. Tapping a row calls startAlarmView, which asks the registered media
 * control adapter to open the plugin alarm view for that alarm id. The list is read by reference,
 * so changing it needs a matching RecyclerView notify call.
 */
package com.huawei.hilink.framework.templateui.adapter;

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
import com.huawei.hilink.framework.templateui.openapi.BaseMediaControlAdapter;
import com.huawei.hilink.framework.templateui.openapi.BaseVisibleAdapter;
import com.huawei.hilink.framework.templateui.openapi.DeviceTemplateMgr;
import com.huawei.hilink.framework.templateui.openapi.visible.CornerIndexParam;
import com.huawei.hilink.framework.templateui.openapi.visible.CornerVisibleListener;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;

import java.util.Arrays;
import java.util.List;

import androidx.annotation.NonNull;

/**
 * Camera record adapter
 *
 */
public class CameraRecordAdapter extends RecyclerView.Adapter<CameraRecordAdapter.RecordViewHolder> {
    public static final String TAG = "CameraRecordAdapter";

    /**
     * Backing list, read on every bind and count; null is treated as zero rows.
     */
    public List<AlarmEntity> alarmEntities;
    /**
     * Device and activity are passed unchanged to every row's click handler.
     */
    public HiLinkDeviceEntity deviceEntity;
    public BaseActivity activity;

    /**
     * Constructor
     *
     * @param alarmEntities alarmEntities
     * @param deviceEntity deviceEntity
     * @param activity activity
     */
    public CameraRecordAdapter(List<AlarmEntity> alarmEntities, HiLinkDeviceEntity deviceEntity,
        BaseActivity activity) {
        this.alarmEntities = alarmEntities;
        this.deviceEntity = deviceEntity;
        this.activity = activity;
    }

    /**
     * Get log tag
     *
     * @return log tag
     */
    public static String getTag() {
        return TAG;
    }

    @NonNull
    @Override
    public RecordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false, so RecyclerView attaches the row itself while the row
        // still gets the parent's layout params.
        View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.list_item_camera_record, parent, false);
        return new RecordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecordViewHolder holder, int position) {
        // A null list or a stale position, such as one bound after the list shrank, leaves the
        // holder unchanged instead of throwing.
        if (alarmEntities == null) {
            return;
        }
        if (position < 0 || position >= alarmEntities.size()) {
            return;
        }

        boolean isLast = false;
        // Only the final row hides its divider; with 3 alarms, position 2 gives isLast true.
        if (position == (alarmEntities.size() - 1)) {
            isLast = true;
        }
        holder.updateView(alarmEntities.get(position), isLast, deviceEntity, activity);
        // Passes the total count, so the corner adapter receives the list size before this row's
        // index is registered.
        holder.bindCornerBadge(getItemCount(), position);
    }

    @Override
    public int getItemCount() {
        if (alarmEntities == null) {
            return 0;
        }
        return alarmEntities.size();
    }

    /**
     * Whether there are no alarm records
     *
     * @return true if alarmEntities is null or empty
     */
    public boolean isEmpty() {
        return (alarmEntities == null || alarmEntities.isEmpty());
    }

    /**
     * Record view holder
     */
    public static class RecordViewHolder extends RecyclerView.ViewHolder {
        public TextView contentText;
        public ImageView iconView;
        public TextView timeText;
        public View dividerView;
        public TextView cornerBadge;

        /**
         * One builder per holder, reused on each rebind, so the row's view, index and listener are
         * overwritten rather than rebuilt.
         */
        public final CornerIndexParam.Builder cornerBuilder;

        /**
         * Constructor
         *
         * @param itemView itemView
         */
        public RecordViewHolder(@NonNull View itemView) {
            super(itemView);
            contentText = itemView.findViewById(R.id.tv_alarm_content);
            iconView = itemView.findViewById(R.id.tv_alarm_icon);
            timeText = itemView.findViewById(R.id.tv_alarm_time);
            dividerView = itemView.findViewById(R.id.list_item_divide_line);
            cornerBadge = itemView.findViewById(R.id.tv_record_corner_badge);
            cornerBuilder = new CornerIndexParam.Builder();
        }

        /**
         * Format alarm time
         *
         * @param context context
         * @param alarmEntity alarmEntity
         * @return Alarm time
         */
        public final String formatAlarmTime(Context context, AlarmEntity alarmEntity) {
            // A missing context or entity gives an empty time label.
            if (context == null || alarmEntity == null) {
                return "";
            }

            // Today and yesterday get a word plus hour and minute, joined by the space template;
            // anything older falls back to DateFormatUtil's medium date string.
            if (DateFormatUtil.isToday(alarmEntity.getTime())) {
                return context.getString(R.string.text_space_text_tepmlate,
                    context.getString(R.string.device_alarm_today_text),
                    DateFormatUtil.formatHourAndMinTime(alarmEntity.getTime()));
            } else if (DateFormatUtil.isYesterday(alarmEntity.getTime())) {
                return context.getString(R.string.text_space_text_tepmlate,
                    context.getString(R.string.text_yesterday),
                    DateFormatUtil.formatHourAndMinTime(alarmEntity.getTime()));
            } else {
                return DateFormatUtil.formatMediumDateString(alarmEntity.getTime());
            }
        }

        /**
         * Update view
         *
         * @param alarmEntity alarmEntity
         * @param isLast Is last
         * @param deviceEntity deviceEntity
         * @param activity activity
         */
        public void updateView(AlarmEntity alarmEntity, boolean isLast, HiLinkDeviceEntity deviceEntity,
            BaseActivity activity) {
            if (alarmEntity == null) {
                return;
            }
            contentText.setText(alarmEntity.getTitle());
            // Rows with non-empty extension data load their icon from its subsystemIcon JSON
            // field; others show the default drawable.
            String iconUrl = "";
            String extensionData = alarmEntity.getExtData();
            int defaultIconRes = R.drawable.persion_walk;
            if (!TextUtils.isEmpty(extensionData)) {
                iconUrl = JsonUtil.parseObject(extensionData).getString("subsystemIcon");
                PicassoUtil.setImageViewByUrl(iconView, iconUrl);
            } else {
                iconView.setImageResource(defaultIconRes);
            }
            // Uses the text view's own context to resolve the string resources.
            timeText.setText(formatAlarmTime(timeText.getContext(), alarmEntity));

            // INVISIBLE hides the last row's divider but keeps its space, so every row keeps the
            // same height.
            if (isLast) {
                dividerView.setVisibility(View.INVISIBLE);
            } else {
                dividerView.setVisibility(View.VISIBLE);
            }

            // The listener is replaced on each bind, so a recycled row always opens the alarm it
            // currently shows.
            itemView.setOnClickListener(view -> startAlarmView(activity, deviceEntity, alarmEntity, view));
        }

        /**
         * 预览录像
         *
         * @param activity        Activity
         * @param deviceEntity    设备实例
         * @param alarmEntity     当前点击的录像
         * @param view            点击项
         */
        public static void startAlarmView(BaseActivity activity, HiLinkDeviceEntity deviceEntity,
            AlarmEntity alarmEntity, View view) {
            // With no registered media adapter, the tap does nothing.
            BaseMediaControlAdapter mediaAdapter = DeviceTemplateMgr.getMediaControlAdapter();
            if (null == mediaAdapter) {
                return;
            }
            // A CameraControlActivity is told not to finish on stop and that it is returning from
            // the alarm view, so it stays alive while the plugin view is on top; other activities
            // are left as they are.
            if (activity != null && activity instanceof CameraControlActivity) {
                activity.setFinishOnStop(false);
                ((CameraControlActivity) activity).setIsBackFromAlarmView(true);
            }
            // Failures come back only through the callback, which logs them.
            mediaAdapter.startPluginAlarmView(deviceEntity, alarmEntity.getAlarmId(),
                (errorCode, msg, object) -> logPluginAlarmError(errorCode, msg, object));
        }

        /**
         * 错误日志打印
         *
         * @param errorCode 错误码
         * @param msg       错误信息
         */
        public static void logPluginAlarmError(int errorCode, String msg, Object object) {
            logError(errorCode, msg, object);
        }

        /**
         * log err
         *
         * @param errorCode errorCode
         * @param errorMsg errorMsg
         * @param obj obj
         */
        @SuppressWarnings("checkstyle:ParameterName")
        public static void logError(int errorCode, String errorMsg, Object obj) {
            // Only the error code is written to the log.
            Log.info(true, TAG, "startPluginAlarmView errCode: ", errorCode);
        }

        /**
         *  绑定角标
         */
        public void bindCornerBadge(final int count, int itemIndex) {
            // With no visible adapter, no count or index is registered and the badge view is left
            // in its current state.
            BaseVisibleAdapter adapter = DeviceTemplateMgr.getVisibleAdapter();
            if (null == adapter) {
                return;
            }
            // 设置列表总条数
            adapter.setCornerCount("DeviceDetailCamera", count);

            // 绑定参数
            cornerBuilder.view(itemView)
                .index(itemIndex)
                .scene(Arrays.asList("common", "page"))
                .cornerShowListener(new CornerVisibleListener() {
                    @Override
                    public void onCornerShow(int num) {
                        // Shows the number reported by the corner adapter; for example, 3 becomes
                        // the text "3".
                        cornerBadge.setVisibility(View.VISIBLE);
                        cornerBadge.setText(String.valueOf(num));
                    }

                    @Override
                    public void onCornerHide() {
                        // GONE removes the badge's space from the row, unlike INVISIBLE.
                        cornerBadge.setText("");
                        cornerBadge.setVisibility(View.GONE);
                    }
                });
            // Registers the parameters under the same "DeviceDetailCamera" key used for the count,
            // for the scenes "common" and "page".
            adapter.setCornerIndexs("DeviceDetailCamera", cornerBuilder.build());
        }
    }

}
