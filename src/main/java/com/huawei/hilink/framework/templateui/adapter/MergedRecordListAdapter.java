package com.huawei.hilink.framework.templateui.adapter;

import android.content.Context;
import android.view.View;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.kit.entity.DeviceHistoryEntity;
import com.huawei.hilink.framework.templateui.buildview.utils.DateFormatUtil;

import java.util.Date;

import androidx.annotation.NonNull;

/**
 * Historical merger records adapter<br>
 */
public class MergedRecordListAdapter extends RecordListAdapter {
    @Override
    public void onBindViewHolder(@NonNull RecordViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The divider is hidden only on the last visible row. INVISIBLE keeps its height.
        holder.divideLine.setVisibility(position < (getItemCount() - 1) ? View.VISIBLE : View.INVISIBLE);

        //In merged type, the date is not displayed, only the time is displayed.
        holder.dateView.setVisibility(View.GONE);
        holder.timeView.setText(formatRecordTime(holder.timeView.getContext(), getHistoryEntity(position)));
    }

    @Override
    public String getDefaultTitle() {
        return "DeviceDetailControl";
    }

    /**
     * Limited to showing a maximum of three records.
     *
     * @return Return the actual data to be displayed for the limited number of entries.
     */
    @Override
    public int getItemCount() {
        int totalSize = super.getItemCount();
        return totalSize > 3 ? 3 : totalSize;
    }

    /**
     * Returns an empty string for a null context or record, or for a timestamp that does not
     * parse. Today and yesterday get a word prefix plus hour and minute. Older records get a
     * medium date.
     */
    public final String formatRecordTime(Context context, DeviceHistoryEntity history) {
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

    /**
     * Determine whether to display "More History records" function
     *
     * @return If it is valid, return True, otherwise return false
     */
    public boolean isShowMoreRecord() {
        // Compares the uncapped count, so it is true exactly when rows were cut by getItemCount.
        return super.getItemCount() > 3;
    }
}
