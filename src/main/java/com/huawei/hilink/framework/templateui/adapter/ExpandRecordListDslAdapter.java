/*
 * Gives the DSL-built record list the same per-day grouping. Each row shows its hour-and-minute
 * time. The first row of each calendar day shows a today, yesterday or date label with a weekday
 * name. After the parent binds a row, bindDateLabel compares its label with the neighbouring rows'
 * labels to place headers and dividers, and records each header's position in dateLabelPositions.
 * Hidden dividers use GONE here, so they take no space. notifyDateSetChanged empties the map
 * before the parent refreshes.
 */
package com.huawei.hilink.framework.templateui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.kit.entity.DeviceHistoryEntity;
import com.huawei.hilink.framework.templateui.buildview.utils.DateFormatUtil;
import com.huawei.hilink.framework.templateui.openapi.DeviceTemplateMgr;

import java.util.Date;
import java.util.HashMap;

import androidx.annotation.NonNull;

/**
 * 以dsl形式写的log recycle adapter
 *
 */
public class ExpandRecordListDslAdapter extends RecordListDslAdapter {
    /**
     * Weekday names for DateFormatUtil.getWeekDay; null when the app context is missing at
     * construction.
     */
    public String[] weekdaysList;

    /**
     * Day label to header position, filled while binding and cleared on each data refresh.
     */
    public HashMap<String, Integer> dateLabelPositions = new HashMap<>(8);

    /**
     * Constructor
     */
    public ExpandRecordListDslAdapter() {
        Context parentContext = DeviceTemplateMgr.getAppContext();
        if (parentContext != null) {
            Resources resources = parentContext.getResources();
            weekdaysList = resources.getStringArray(R.array.dst_7days_array);
        }
    }

    @Override
    public String getDefaultTitle() {
        return "RecordDialog";
    }

    /**
     * 格式化日期标签
     *
     * @param context 上下文
     * @param historyEntity 历史记录
     * @return 日期标签
     */
    private String formatDateLabel(Context context, DeviceHistoryEntity historyEntity) {
        if (historyEntity == null) {
            return "";
        }
        // A timestamp that yields no date gives an empty label, which makes bindDateLabel drop the
        // header and divider.
        Date logDate = DateFormatUtil.utcTimeToDate(historyEntity.getTimestamp());
        if (logDate == null) {
            return "";
        }
        String dateLabel = "";
        long time = logDate.getTime();
        // Today and yesterday get their own word and every other day gets the formatted date; all
        // three share the template and append the weekday name.
        if (DateFormatUtil.isToday(time)) {
            dateLabel = context.getString(R.string.text_space_text_tepmlate,
                context.getString(R.string.device_alarm_today_text),
                DateFormatUtil.getWeekDay(time, weekdaysList));
        } else if (DateFormatUtil.isYesterday(time)) {
            dateLabel = context.getString(R.string.text_space_text_tepmlate,
                context.getString(R.string.text_yesterday),
                DateFormatUtil.getWeekDay(time, weekdaysList));
        } else {
            dateLabel = context.getString(R.string.text_space_text_tepmlate,
                DateFormatUtil.utcTimeToDateString2(historyEntity.getTimestamp()),
                DateFormatUtil.getWeekDay(time, weekdaysList));
        }
        return dateLabel;
    }

    private void bindDateLabel(RecordViewHolder holder, int position) {
        DeviceHistoryEntity historyEntity = getHistoryEntity(position);
        if (historyEntity == null) {
            return;
        }
        // The time is bound first, so it stays correct even when the label logic returns early.
        Date logDate = DateFormatUtil.utcTimeToDate(historyEntity.getTimestamp());
        if (logDate == null) {
            holder.timeView.setVisibility(View.INVISIBLE);
        } else {
            holder.timeView.setText(DateFormatUtil.formatHourAndMinTime(logDate.getTime()));
            holder.timeView.setVisibility(View.VISIBLE);
        }
        // A null map, possible because the field is public, disables grouping for this row.
        if (dateLabelPositions == null) {
            holder.dateView.setVisibility(View.GONE);
            holder.divideLine.setVisibility(View.GONE);
            return;
        }
        Context context = holder.dateView.getContext();
        String dateLabel = formatDateLabel(context, historyEntity);
        if (TextUtils.isEmpty(dateLabel)) {
            holder.dateView.setVisibility(View.GONE);
            holder.divideLine.setVisibility(View.GONE);
            return;
        }
        // The header shows on the day's first row. Example: rows 3 and 4 share label L, so row 4
        // hides its header and L→3 is stored.
        String prevLabel = position > 0 ? formatDateLabel(context, getHistoryEntity(position - 1)) : "";
        if (TextUtils.equals(dateLabel, prevLabel)) {
            holder.dateView.setVisibility(View.GONE);
        } else {
            // The header is only shown when the previous row's label differs or when this is
            // position 0, whose previous label is empty.
            holder.dateView.setVisibility(View.VISIBLE);
            holder.dateView.setText(dateLabel);
            dateLabelPositions.put(dateLabel, position);
        }

        // When no entity exists at position + 1, the label is empty and cannot match, so the
        // divider goes.
        String nextLabel = formatDateLabel(context, getHistoryEntity(position + 1));
        // GONE removes the divider's space entirely, so a day's last row is shorter than rows that
        // have a divider.
        holder.divideLine.setVisibility(TextUtils.equals(dateLabel, nextLabel) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBindViewHolder(@NonNull RecordViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        bindDateLabel(holder, position);
        // The final row always loses its divider. Example: getItemCount 4 means position 3 hides
        // it after bindDateLabel ran.
        if (position >= (getItemCount() - 1)) {
            holder.divideLine.setVisibility(View.GONE);
        }
    }

    @Override
    public void notifyDateSetChanged() {
        // Old header positions are dropped first so the refreshed data records its own.
        dateLabelPositions.clear();
        super.notifyDateSetChanged();
    }
}
