/*
 * Shows at most three device history records in a compact list, with the date column hidden and
 * the time shown relative to today. Each row is bound by the parent adapter, then gets its divider
 * set and its time text replaced. isShowMoreRecord reads the uncapped parent count, so it is true
 * exactly when records are cut off.
 */
package com.huawei.hilink.framework.templateui.adapter;

import android.content.Context;
import android.view.View;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.kit.entity.DeviceHistoryEntity;
import com.huawei.hilink.framework.templateui.buildview.utils.DateFormatUtil;

import java.util.Date;

import androidx.annotation.NonNull;

/**
 * Merge Record List Dsl Adapter <br>
 **/
public class MergedRecordListDslAdapter extends RecordListDslAdapter {
    /**
     * Returns an empty string for a null context or entry, or an unparseable timestamp. Today and
     * yesterday become a label plus the hour and minute, and any older record becomes a medium
     * date string.
     */
    private String formatRecordTime(Context context, DeviceHistoryEntity history) {
        if (context == null || history == null) {
            return "";
        }
        // Access time
        Date recordData = DateFormatUtil.utcTimeToDate(history.getTimestamp());
        if (recordData == null) {
            return "";
        }
        // To day
        if (DateFormatUtil.isToday(recordData.getTime())) {
            return context.getString(R.string.text_space_text_tepmlate,
                    context.getString(R.string.device_alarm_today_text),
                    DateFormatUtil.formatHourAndMinTime(recordData.getTime()));
        } else if (DateFormatUtil.isYesterday(recordData.getTime())) { // yesterday
            return context.getString(R.string.text_space_text_tepmlate,
                    context.getString(R.string.text_yesterday),
                    DateFormatUtil.formatHourAndMinTime(recordData.getTime()));
        } else {
            return DateFormatUtil.utcTimeToMediumDateString(history.getTimestamp());
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecordViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Uses the capped count, so with five records only rows 0 and 1 show a divider and row 2
        // removes it with GONE.
        holder.divideLine.setVisibility(position < (getItemCount() - 1) ? View.VISIBLE : View.GONE);

        //In merged type, the date is not displayed, only the time is displayed.
        holder.dateView.setVisibility(View.GONE);
        holder.timeView.setText(formatRecordTime(holder.timeView.getContext(), getHistoryEntity(position)));
    }

    @Override
    public String getDefaultTitle() {
        return "DeviceDetailControl";
    }

    @Override
    public int getItemCount() {
        int totalSize = super.getItemCount();
        return totalSize > 3 ? 3 : totalSize;
    }

    /**
     * True only when the parent holds four or more records.
     */
    public boolean isShowMoreRecord() {
        return super.getItemCount() > 3;
    }
}
