/*
 * Limits a record list to its first three entries for a card and rewrites each row's time.
 * getItemCount caps the base adapter's count, and isShowMoreRecord reports whether that cap hid
 * any records. onBindViewHolder lets the base adapter bind a row first, then hides its label,
 * hides the divider under the last shown row and overwrites the time text with formatRecordTime's
 * relative form.
 */
package com.huawei.hilink.framework.dsl.template.record.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hilink.framework.dsl.R;
import com.huawei.hilink.framework.dsl.template.record.model.RecordListEntity;
import com.huawei.hilink.framework.dsl.utils.DateFormatUtil;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.DeviceHistoryEntity;

import java.util.Date;

import androidx.annotation.NonNull;

/**
 * 播报记录卡片列表适配器。
 */
public class RecordListBriefAdapter extends RecordListBaseAdapter {
    /**
     * 展示的播报记录个数。
     */
    private static final int DEFAULT_SHOW_RECORD_COUNT = 3;

    /**
     * 构造方法。
     *
     * @param context 上下文。
     */
    public RecordListBriefAdapter(Context context) {
        setContext(context);
    }

    @Override
    public int getItemCount() {
        int recordCount = super.getItemCount();
        // Caps the row count: 5 records give 3 rows, and 2 records give 2.
        return recordCount > DEFAULT_SHOW_RECORD_COUNT ? DEFAULT_SHOW_RECORD_COUNT : recordCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the same view type 1001, so RecyclerView treats all rows as one
        // type.
        return 1001;
    }

    /**
     * 是否展示查看更多的按钮。
     *
     * @return 返回是否展示。true 展示，false 不展示。
     */
    public boolean isShowMoreRecord() {
        // Compares the uncapped base count, so 4 records return true while getItemCount shows 3.
        return super.getItemCount() > DEFAULT_SHOW_RECORD_COUNT;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // 内容展示。
        super.onBindViewHolder(holder, position);
        if (holder instanceof RecordListBaseAdapter.RecordViewHolder) {
            RecordListBaseAdapter.RecordViewHolder recordViewHolder = (RecordListBaseAdapter.RecordViewHolder) holder;
            // Uses the capped count, so with 5 records the divider disappears under row 2, the
            // last one shown.
            recordViewHolder.dividerView.setVisibility(position >= getItemCount() - 1 ? View.GONE : View.VISIBLE);
            // 不展示记录标签。
            recordViewHolder.labelTextView.setVisibility(View.GONE);
            TextView timeView = recordViewHolder.timeTextView;
            // This runs after super.onBindViewHolder, so it replaces whatever time text the base
            // bind set.
            String recordTime = formatRecordTime(timeView.getContext(), getRecordItem(position));
            timeView.setText(recordTime);
        }
    }

    public final String formatRecordTime(Context context, RecordListEntity record) {
        // Any missing input, missing history entry or unparsable timestamp yields an empty string
        // rather than null.
        if (context == null || record == null) {
            return "";
        }
        DeviceHistoryEntity deviceHistoryEntity = record.getDeviceHistoryEntity();
        if (deviceHistoryEntity == null) {
            return "";
        }
        Date recordDate = DateFormatUtil.utcTimeToDate(deviceHistoryEntity.getTimestamp());
        if (recordDate == null) {
            return "";
        }
        // Today and yesterday get a localized word joined with the hour and minute through the
        // template string; older records fall back to the medium date string built straight from
        // the raw timestamp.
        if (DateFormatUtil.isToday(recordDate.getTime())) {
            // 今天 <空格> 15:24
            String todayStr = context.getString(R.string.device_alarm_today_text);
            String timeStr = DateFormatUtil.formatHourAndMinTime(recordDate.getTime());
            return context.getString(R.string.text_space_text_tepmlate, todayStr, timeStr);
        } else if (DateFormatUtil.isYesterday(recordDate.getTime())) {
            // 昨天 <空格> 15:24
            String yesterdayStr = context.getString(R.string.text_yesterday);
            String timeStr = DateFormatUtil.formatHourAndMinTime(recordDate.getTime());
            return context.getString(R.string.text_space_text_tepmlate, yesterdayStr, timeStr);
        } else {
            // 2023-02-02 12:34
            return DateFormatUtil.utcTimeToMediumDateString(deviceHistoryEntity.getTimestamp());
        }
    }
}
