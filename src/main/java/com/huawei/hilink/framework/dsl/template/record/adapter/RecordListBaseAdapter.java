/*
 * Turns a list of DeviceHistoryEntity into RecyclerView rows. preProcessDisplayItemModel builds
 * three lists kept aligned by position: recordListEntities (entity plus view type),
 * displayItemModels (the rendered text model) and picUrls (the icon reference). The per-serviceId
 * content and icon come from the recordInfo entries of recordTemplate. The first record for each
 * date label is typed as a date header, and addLoadMoreView can append a footer row. context and
 * recordTemplate must be set before refreshRecordData, since labels are built with
 * context.getString and rows with no matching template content are dropped.
 */
package com.huawei.hilink.framework.dsl.template.record.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.dsl.R;
import com.huawei.hilink.framework.dsl.material.view.RecordInfo;
import com.huawei.hilink.framework.dsl.parse.ModelParser;
import com.huawei.hilink.framework.dsl.template.display.model.DisplayItemModel;
import com.huawei.hilink.framework.dsl.template.display.model.TextDisplayModel;
import com.huawei.hilink.framework.dsl.template.display.view.DisplayItemView;
import com.huawei.hilink.framework.dsl.template.record.model.RecordListEntity;
import com.huawei.hilink.framework.dsl.template.record.model.RecordModel;
import com.huawei.hilink.framework.dsl.utils.DateFormatUtil;
import com.huawei.hilink.framework.dsl.utils.RenderUtils;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.DeviceHistoryEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.ServiceEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import androidx.annotation.NonNull;
import unnamed.BaseDeviceEnvironment;

/**
 * 展示文本模板 综合和更多adapter
 */
public abstract class RecordListBaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types stored on each RecordListEntity. TYPE_ITEM is also the fallback for positions
     * with no usable entry.
     */
    public static final int TYPE_ITEM = 1001;

    public static final int TYPE_FOOTER = 1002;

    public static final int TYPE_DATE_HEADER = 1003;

    public static final String TAG = "RecordListBaseAdapter";
    /**
     * Loaded once per adapter from the application context and passed to DateFormatUtil.getWeekDay
     * to name the day of the week in labels.
     */
    public final String[] weekDayNames = BaseDeviceEnvironment.getAppContext()
            .getResources()
            .getStringArray(R.array.dst_7days_array);

    /**
     * Indexed by the same adapter position as recordListEntities, up to any trailing footer.
     */
    public List<DisplayItemModel> displayItemModels;

    /**
     * Drives getItemCount and view types. Footer rows appended by addLoadMoreView live only here.
     */
    public List<RecordListEntity> recordListEntities;

    public RecordModel recordTemplate;

    public Context context;

    /**
     * Parallel to displayItemModels. An entry may be an empty result when no icon is configured
     * for the record's serviceId.
     */
    public List<String> picUrls;

    /**
     * A footer is added only when at least one row exists. It has no display model, and it
     * disappears on the next refreshRecordData because that rebuilds recordListEntities from
     * scratch.
     */
    public void addLoadMoreView() {
        if (this.recordListEntities != null && this.recordListEntities.size() > 0) {
            RecordListEntity recordListEntity = new RecordListEntity();
            recordListEntity.setRecordViewType(TYPE_FOOTER);
            this.recordListEntities.add(recordListEntity);
            notifyItemInserted(this.recordListEntities.size() - 1);
        }
    }

    /**
     * 预处理
     *
     * @param tmpEntities tmpEntities
     */
    public final void preProcessDisplayItemModel(List<DeviceHistoryEntity> tmpEntities) {
        // Null or empty input clears the row and model lists, so the list shows nothing. picUrls
        // is left as is, which is harmless because binding is bounded by displayItemModels.
        if (tmpEntities == null || tmpEntities.isEmpty()) {
            Log.warn(TAG, "preProcessDisplayItemModel param is empty.");
            if (recordListEntities != null) {
                recordListEntities.clear();
            }
            if (displayItemModels != null) {
                displayItemModels.clear();
            }
            return;
        }
        // Holds every date label already emitted, not only the previous one. For labels A, A, B, A
        // the types are header, item, header, item, so grouping assumes input sorted by time.
        final List<String> TEMP_DATE = new ArrayList<>(10);
        final int size = tmpEntities.size();
        List<RecordListEntity> tmpRecordListEntitys = new ArrayList<>(size);
        List<DisplayItemModel> tmpItems = new ArrayList<>(size);
        List<String> tmpPicUrls = new ArrayList<>(size);
        for (DeviceHistoryEntity entity : tmpEntities) {
            if (entity == null) {
                continue;
            }
            DisplayItemModel model = buildDisplayItemModel(entity);

            // Null entities and records without any visible text are skipped before anything is
            // added, which keeps the three lists aligned.
            if (!isDisplayItemValid(model)) {
                Log.warn(TAG, "preProcessDisplayItemModel displayItemModel null");
                continue;
            }
            RecordListEntity recordListEntity = new RecordListEntity();
            recordListEntity.setDeviceHistoryEntity(entity);
            // A header row is still a full record row. The type only marks it as the first of its
            // date and does not change which holder onCreateViewHolder builds.
            String recordDate = getLabelText(context, recordListEntity);
            int viewType;
            if (!TEMP_DATE.contains(recordDate)) {
                // 添加分组头
                TEMP_DATE.add(recordDate);
                viewType = TYPE_DATE_HEADER;
            } else {
                viewType = TYPE_ITEM;
            }
            recordListEntity.setRecordViewType(viewType);
            tmpRecordListEntitys.add(recordListEntity);
            tmpItems.add(model);
            String recordIcon = getRecordIcon(entity.getServiceId());
            String picUrl = ModelParser.getValueByPicJson(recordIcon, null);
            tmpPicUrls.add(picUrl);
        }

        // The existing list object is refilled rather than replaced, whereas displayItemModels and
        // picUrls get new lists.
        if (recordListEntities == null) {
            recordListEntities = tmpRecordListEntitys;
        } else {
            recordListEntities.clear();
            recordListEntities.addAll(tmpRecordListEntitys);
        }
        this.displayItemModels = tmpItems;
        this.picUrls = tmpPicUrls;
    }

    /**
     * Wraps the single record's serviceId and data as a one-element ServiceEntity list.
     * ModelParser then combines it with the template content for that serviceId.
     */
    public final DisplayItemModel buildDisplayItemModel(DeviceHistoryEntity entity) {
        ServiceEntity serviceEntity = new ServiceEntity();
        serviceEntity.setServiceId(entity.getServiceId());
        serviceEntity.setData(entity.getData());
        List<ServiceEntity> list = new ArrayList<>();
        list.add(serviceEntity);

        return ModelParser.getDisplayItemModel(context, getRecordContent(entity.getServiceId()), list);
    }

    /**
     * Linear scan of the template's recordInfo list, converting each entry to RecordInfo and
     * taking the first serviceId match. Returns null when serviceId is empty, no template is set,
     * or nothing matches.
     */
    public final JSONObject getRecordContent(String tmpServiceId) {
        JSONObject content = null;
        if (!TextUtils.isEmpty(tmpServiceId) && this.recordTemplate != null) {
            // 根据serviceId 获取 开发者content
            for (JSONObject recordInfos : recordTemplate.getRecordInfo()) {
                if (recordInfos != null) {
                    RecordInfo recordInfo = JsonUtil.toJavaObject(recordInfos, RecordInfo.class);
                    if (recordInfo != null && TextUtils.equals(recordInfo.getServiceId(), tmpServiceId)) {
                        content = recordInfo.getContent();
                        break;
                    }
                }
            }
            Log.info(TAG, "getDisplayItem: ", content);
        }
        return content;
    }

    /**
     * A model counts as displayable when at least one of the four corner text slots is set. Only
     * when all four are null, or the text model itself is missing, is the row rejected.
     */
    public final boolean isDisplayItemValid(DisplayItemModel displayItemModel) {
        if (displayItemModel == null) {
            return false;
        }

        TextDisplayModel textDisplay = displayItemModel.getTextDisplay();
        if (textDisplay == null) {
            return false;
        }

        return !(textDisplay.getUpLeft() == null && textDisplay.getUpRight() == null
                && textDisplay.getDownLeft() == null && textDisplay.getDownRight() == null);
    }

    /**
     * Same scan as getRecordContent, but returns the matching entry's icon serialized to a JSON
     * string. The default is an empty string.
     */
    public final String getRecordIcon(String tmpServiceId) {
        String icon = "";
        if (!TextUtils.isEmpty(tmpServiceId) && this.recordTemplate != null) {
            // 根据serviceId 获取 开发者content
            for (JSONObject recordInfos : recordTemplate.getRecordInfo()) {
                if (recordInfos != null) {
                    RecordInfo recordInfo = JsonUtil.toJavaObject(recordInfos, RecordInfo.class);
                    if (recordInfo != null && TextUtils.equals(recordInfo.getServiceId(), tmpServiceId)) {
                        icon = JsonUtil.parseObjectToString(recordInfo.getIcon());
                        break;
                    }
                }
            }
            Log.info(TAG, "getDisplayItem: ", icon);
        }
        return icon;
    }

    /**
     * Returns null rather than throwing for any out-of-range or empty case.
     */
    public RecordListEntity getRecordItem(int position) {
        if (recordListEntities == null || recordListEntities.isEmpty()
                || position < 0 || position >= recordListEntities.size()) {
            return null;
        }
        return recordListEntities.get(position);
    }

    /**
     * Builds "<day> <weekday>" through the shared template string. The day is the yesterday text,
     * the today text, or the formatted date, checked in that order. Records with a missing entity
     * or an unparseable timestamp get "", so they all share one date group.
     */
    public String getLabelText(Context context, RecordListEntity recordListEntity) {
        if (recordListEntity == null) {
            return "";
        }
        DeviceHistoryEntity historyEntity = recordListEntity.getDeviceHistoryEntity();
        if (historyEntity == null) {
            return "";
        }
        Date recordDate = DateFormatUtil.utcTimeToDate(historyEntity.getTimestamp());
        if (recordDate == null) {
            return "";
        }
        long recordTime = recordDate.getTime();
        if (DateFormatUtil.isYesterday(recordTime)) {
            return context.getString(R.string.text_space_text_tepmlate, context.getString(R.string.text_yesterday),
                    DateFormatUtil.getWeekDay(recordTime, weekDayNames));
        }
        if (DateFormatUtil.isToday(recordTime)) {
            return context.getString(R.string.text_space_text_tepmlate,
                    context.getString(R.string.device_alarm_today_text),
                    DateFormatUtil.getWeekDay(recordTime, weekDayNames));
        }
        return context.getString(R.string.text_space_text_tepmlate,
                DateFormatUtil.utcTimeToDateString2(historyEntity.getTimestamp()),
                DateFormatUtil.getWeekDay(recordTime, weekDayNames));
    }

    @Override
    public int getItemCount() {
        return recordListEntities == null ? 0 : recordListEntities.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Unknown positions or null entries report TYPE_ITEM, so onCreateViewHolder builds the
        // regular item layout for them.
        if (position < 0 || recordListEntities == null
                || position >= recordListEntities.size() || recordListEntities.get(position) == null) {
            return TYPE_ITEM;
        }
        return recordListEntities.get(position).getRecordViewType();
    }

    public boolean isEmpty() {
        return recordListEntities == null || recordListEntities.isEmpty();
    }

    /**
     * Plain forwarder to notifyDataSetChanged. Every refresh redraws all rows.
     */
    public void notifyDateSetChanged() {
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Binding is keyed to displayItemModels, so any row past its end, such as an appended
        // footer, is left unbound.
        if (displayItemModels == null || position < 0 || position >= displayItemModels.size()) {
            return;
        }
        if (holder instanceof RecordViewHolder) {
            RecordViewHolder recordHeader = (RecordViewHolder) holder;

            RenderUtils.fillingItemView(context, displayItemModels.get(position), recordHeader.item);

            String iconSubDirectory = RenderUtils.getIconSubDirectory();
            // The icon container is shown only when a non-empty URL resolves. Otherwise it is
            // hidden, so a recycled holder never shows a stale icon.
            if (picUrls != null && position < picUrls.size()
                    && !TextUtils.isEmpty(RenderUtils.getIconUrl(context, iconSubDirectory, picUrls.get(position)))) {
                // 复用的条目可能已隐藏图标
                recordHeader.iconLayout.setVisibility(View.VISIBLE);
                RenderUtils.loadImage(recordHeader.icon, RenderUtils.getIconUrl(context, iconSubDirectory, picUrls.get(position)));
            } else {
                recordHeader.iconLayout.setVisibility(View.GONE);
            }
        }
        if (holder instanceof RecordMoreFooterHolder) {
            RecordMoreFooterHolder footerHolder = (RecordMoreFooterHolder) holder;
            footerHolder.footerText.setVisibility(View.VISIBLE);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only the footer type gets its own layout. Both date headers and items use
        // item_phone_record.
        if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.record_more_footer_layout, parent, false);
            return new RecordMoreFooterHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_phone_record, parent, false);
        return new RecordViewHolder(view);
    }

    /**
     * Reprocesses the entire list passed in, then redraws everything. Callers pass the full
     * accumulated history each time.
     */
    public void refreshRecordData(List<DeviceHistoryEntity> tmpEntities) {
        preProcessDisplayItemModel(tmpEntities);
        notifyDateSetChanged();
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setRecordTemplateEntity(RecordModel recordTemplate) {
        this.recordTemplate = recordTemplate;
    }

    /**
     * One holder type serves both header and item rows. Binding here fills item and the icon
     * views.
     */
    public static class RecordViewHolder extends RecyclerView.ViewHolder {
        public TextView labelTextView;

        public TextView timeTextView;

        public DisplayItemView item;

        public View contentView;

        public View dividerView;

        public RelativeLayout iconLayout;

        public ImageView icon;

        public RecordViewHolder(@NonNull View root) {
            super(root);
            this.labelTextView = root.findViewById(R.id.tv_record_date);
            this.item = root.findViewById(R.id.display_item_view);
            this.timeTextView = root.findViewById(R.id.tv_record_time);

            this.dividerView = root.findViewById(R.id.item_divider_view);
            this.contentView = root.findViewById(R.id.root_display_item);
            this.iconLayout = root.findViewById(R.id.record_item_icon_rl);
            this.icon = root.findViewById(R.id.record_item_icon);
        }
    }

    /**
     * Holder for the "load more" row appended by addLoadMoreView.
     */
    public static class RecordMoreFooterHolder extends RecyclerView.ViewHolder {
        public TextView footerText;

        public RecordMoreFooterHolder(@NonNull View root) {
            super(root);
            this.footerText = root.findViewById(R.id.list_view_footer_text);
        }
    }
}
