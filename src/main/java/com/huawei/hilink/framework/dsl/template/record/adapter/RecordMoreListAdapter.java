/*
 * Binds full-width rows for the more-records page, grouping records by their label text.
 * onBindViewHolder runs the base bind first, then resetMargins clears start and end margins. Next,
 * bindRecordViews sets the hour-minute time, shows the label only for view type 1003 and keeps a
 * divider only between rows with the same label. Last, the divider under the final row is forced
 * off. Each step overwrites what the one before set, so the order matters.
 */
package com.huawei.hilink.framework.dsl.template.record.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hilink.framework.dsl.template.record.model.RecordListEntity;
import com.huawei.hilink.framework.dsl.utils.DateFormatUtil;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.DeviceHistoryEntity;

import java.util.Date;

import androidx.annotation.NonNull;

/**
 * 更多记录页面列表适配器。
 */
public class RecordMoreListAdapter extends RecordListBaseAdapter {
    public static final String TAG = "RecordMoreListAdapter";

    /**
     * 构造方法。
     *
     * @param context 上下文。
     */
    public RecordMoreListAdapter(Context context) {
        setContext(context);
    }

    /**
     * 重置边距, 没有左右边距。
     *
     * @param viewHolder 子项View。
     */
    public final void resetMargins(RecordListBaseAdapter.RecordViewHolder viewHolder) {
        // 内容边距。
        ViewGroup.LayoutParams layoutParams = viewHolder.contentView.getLayoutParams();
        // Only LinearLayout parameters are changed; any other layout parameter type keeps its
        // margins.
        if (layoutParams instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) layoutParams;
            linearLayoutParams.setMarginStart(0);
            linearLayoutParams.setMarginEnd(0);
            viewHolder.contentView.setLayoutParams(linearLayoutParams);
        }

        // 分隔线的边距。
        ViewGroup.LayoutParams layoutParamsDivider = viewHolder.dividerView.getLayoutParams();
        if (layoutParamsDivider instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams linearLayoutParamsDivider =
                    (LinearLayout.LayoutParams) layoutParamsDivider;
            linearLayoutParamsDivider.setMarginStart(0);
            linearLayoutParamsDivider.setMarginEnd(0);
            viewHolder.dividerView.setLayoutParams(linearLayoutParamsDivider);
        }
    }

    /**
     * 填充时间、标签与分隔线。
     *
     * @param viewHolder 子项View。
     * @param position   位置。
     */
    public final void bindRecordViews(RecordListBaseAdapter.RecordViewHolder viewHolder, int position) {
        RecordListEntity item = getRecordItem(position);
        // A missing item or history entry returns early, leaving whatever the base bind set for
        // time, label and divider.
        if (item == null) {
            return;
        }
        DeviceHistoryEntity deviceHistoryEntity = item.getDeviceHistoryEntity();
        if (deviceHistoryEntity == null) {
            return;
        }
        // 时间展示。
        Date date = DateFormatUtil.utcTimeToDate(deviceHistoryEntity.getTimestamp());
        if (date != null) {
            // 23:23
            viewHolder.timeTextView.setText(DateFormatUtil.formatHourAndMinTime(date.getTime()));
            viewHolder.timeTextView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the time view's space in the layout, unlike GONE.
            viewHolder.timeTextView.setVisibility(View.INVISIBLE);
        }

        // 记录内容展示。
        Context context = viewHolder.labelTextView.getContext();
        String text = getLabelText(context, item);
        // With no label text, both label and divider are hidden and the next-item check is
        // skipped.
        if (TextUtils.isEmpty(text)) {
            viewHolder.labelTextView.setVisibility(View.GONE);
            viewHolder.dividerView.setVisibility(View.GONE);
            return;
        }
        // Records of any other type still compute their label, which then only decides the divider
        // below.
        if (item.getRecordViewType() == 1003) {
            viewHolder.labelTextView.setVisibility(View.VISIBLE);
            viewHolder.labelTextView.setText(text);
        } else {
            viewHolder.labelTextView.setVisibility(View.GONE);
        }
        String nextText = getLabelText(context, getRecordItem(position + 1));
        // The divider shows only when the next record has the same label: labels A, A, B show a
        // divider under the first row but not under the second.
        viewHolder.dividerView.setVisibility(TextUtils.equals(text, nextText) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void notifyDateSetChanged() {
        super.notifyDateSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof RecordListBaseAdapter.RecordViewHolder) {
            RecordListBaseAdapter.RecordViewHolder viewHolder = (RecordListBaseAdapter.RecordViewHolder) holder;
            // 重置边距。
            resetMargins(viewHolder);
            // 填充子项View数据。
            bindRecordViews(viewHolder, position);
            // 最后一项不显示分隔线。
            if (position >= getItemCount() - 1) {
                viewHolder.dividerView.setVisibility(View.GONE);
            }
        }
    }
}
