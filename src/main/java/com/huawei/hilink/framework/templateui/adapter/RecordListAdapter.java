/*
 * Turns a list of device history entries into RecyclerView rows using a record template.
 * refreshRecordData rebuilds two parallel lists: for each entry it finds the template display
 * items whose service id matches and builds a display model from the entry's data. It keeps only
 * models whose upper-right text is non-empty and not "--", adding the entry once per kept model.
 * Row count comes from historyEntities and binding reads displayItems at the same index, so one
 * entry can fill several rows. The template and prodId must be set before refreshRecordData to
 * take effect; iconUrl is read at bind time.
 */
package com.huawei.hilink.framework.templateui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.kit.entity.DeviceHistoryEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.DisplayItemEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.RecordInfo;
import com.huawei.hilink.framework.templateui.buildview.entity.RecordTemplateEntity;
import com.huawei.hilink.framework.templateui.buildview.model.DisplayItemModel;
import com.huawei.hilink.framework.templateui.buildview.utils.TemplateUtils;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import androidx.annotation.NonNull;

public abstract class RecordListAdapter extends RecyclerView.Adapter<RecordViewHolder> {
    public static final int LIST_PADDING = 2 * 8;

    public static final String TAG = RecordListAdapter.class.getSimpleName();

    /**
     * Parallel to historyEntities: index i of both lists comes from the same accepted template
     * item. A new list replaces it on each non-empty refresh.
     */
    public List<DisplayItemModel> displayItems;

    /**
     * Created on the first non-empty refresh and refilled in place afterwards, so any reference
     * held to it sees the new contents.
     */
    public List<DeviceHistoryEntity> historyEntities;

    public String iconUrl;

    public String prodId;

    public RecordTemplateEntity recordTemplate;

    @Override
    @NonNull
    public RecordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater view = LayoutInflater.from(parent.getContext());
        View recordView = view.inflate(R.layout.list_item_record,
            parent, false);
        return new RecordViewHolder(recordView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecordViewHolder holder, int position) {
        // Bounds are checked on displayItems because getItemCount uses historyEntities; the two
        // have equal length after each refresh.
        if (Objects.isNull(displayItems) || position < 0 || position >= displayItems.size()) {
            return;
        }
        TemplateUtils.fillingItemView(holder.displayItemView.getContext(),
            displayItems.get(position), holder.displayItemView, iconUrl);
        // Runs after filling, so the holder can see which icon parts the filled view shows when it
        // chooses the divider margin and row height.
        holder.updateDivideLineMargin(this);
        holder.updateCornerBadge(getDefaultTitle(), getItemCount(), position);
        holder.setOnItemClickedListener();
    }

    @Override
    public int getItemCount() {
        return Objects.isNull(historyEntities) ? 0 : historyEntities.size();
    }

    /**
     * Returns null for a null or empty list or for an index outside 0..size-1; a valid index
     * matches the row at that position.
     */
    public DeviceHistoryEntity getHistoryEntity(int position) {
        if (Objects.isNull(historyEntities)
            || historyEntities.isEmpty()
            || (position < 0 || position >= historyEntities.size())) {
            return null;
        } else {
            return historyEntities.get(position);
        }
    }

    /**
     * 获取标题
     * 默认标题为空字符串
     *
     * @return String 标题
     */
    public String getDefaultTitle(){
        return "";
    }

    /**
     * list是否为空
     *
     * @return boolean
     */
    public boolean isEmpty() {
        return Objects.isNull(historyEntities) || historyEntities.isEmpty();
    }

    /**
     * Called by refreshRecordData after both lists are rebuilt, so every row rebinds against the
     * new data.
     */
    public void notifyDateSetChanged() {
        super.notifyDataSetChanged();
    }

    public void refreshRecordData(List<DeviceHistoryEntity> historyDataList) {
        preProcessDisplayItems(historyDataList);
        notifyDateSetChanged();
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setProdId(String prodId) {
        this.prodId = prodId;
    }

    public void setRecordTemplateEntity(RecordTemplateEntity recordTemplate) {
        this.recordTemplate = recordTemplate;
    }

    /**
     * Null or empty input empties both lists in place, keeping their current objects, so the row
     * count drops to 0. Null entries in the input are skipped.
     */
    public final void preProcessDisplayItems(List<DeviceHistoryEntity> historyDataList) {
        if (Objects.isNull(historyDataList) || historyDataList.isEmpty()) {
            Log.info(true, TAG, "preProcessDisplayItemModel param is empty.");
            if (Objects.nonNull(this.historyEntities)) {
                this.historyEntities.clear();
            }
            if (Objects.nonNull(this.displayItems)) {
                this.displayItems.clear();
            }
            return;
        }
        List<DisplayItemModel> tmpDisplayItems = new ArrayList<>(historyDataList.size());
        List<DeviceHistoryEntity> tmpHistoryEntities = new ArrayList<>(historyDataList.size());
        for (DeviceHistoryEntity historyEntity : historyDataList) {
            if (Objects.isNull(historyEntity)) {
                continue;
            }
            preProcessEntity(historyEntity, tmpHistoryEntities, tmpDisplayItems);
        }
        // historyEntities keeps its object across refreshes, while displayItems is replaced at the
        // end.
        if (Objects.isNull(this.historyEntities)) {
            this.historyEntities = tmpHistoryEntities;
        } else {
            this.historyEntities.clear();
            this.historyEntities.addAll(tmpHistoryEntities);
        }
        Log.info(true, TAG, "preProcessDisplayItemModel list is empty: ", tmpHistoryEntities.size());
        this.displayItems = tmpDisplayItems;
    }

    /**
     * Entries whose service has no template item add nothing, so they never become rows.
     */
    public final void preProcessEntity(final DeviceHistoryEntity historyEntity,
        List<DeviceHistoryEntity> tmpHistoryEntities, List<DisplayItemModel> tmpDisplayItems) {
        List<DisplayItemEntity> displayItemEntities = getServiceDisplayItems(historyEntity.getServiceId());
        if (Objects.isNull(displayItemEntities) || displayItemEntities.isEmpty()) {
            return;
        }
        JSONObject serviceData = new JSONObject();
        // Wraps the entry's data under its service id, e.g. {"<serviceId>": data}, so the model
        // builder can look values up by service.
        serviceData.put(historyEntity.getServiceId(), historyEntity.getData());
        for (DisplayItemEntity displayItemEntity : displayItemEntities) {
            if (Objects.isNull(displayItemEntity)) {
                continue;
            }
            DisplayItemModel displayItem = TemplateUtils.getDisplayItemModel(displayItemEntity,
                serviceData.toJSONString(), this.prodId);
            // 值为空不显示对应的属性
            if (Objects.isNull(displayItem)
                || TextUtils.isEmpty(displayItem.getUpRightText())
                || TextUtils.equals(displayItem.getUpRightText(), "--")) {
                continue;
            }
            // The entry is added once per accepted item, which keeps both lists aligned index by
            // index.
            tmpHistoryEntities.add(historyEntity);
            tmpDisplayItems.add(displayItem);
        }
    }

    /**
     * Collects the display item of every RecordInfo with this service id, in template order,
     * skipping null infos and null items. An empty service id, a missing template or a missing
     * info list gives an empty immutable list.
     */
    public final List<DisplayItemEntity> getServiceDisplayItems(String serviceId) {
        if (TextUtils.isEmpty(serviceId) || Objects.isNull(this.recordTemplate)) {
            return Collections.emptyList();
        }
        List<RecordInfo> recordInfoList = recordTemplate.getRecordInfoList();
        if (Objects.isNull(recordInfoList)) {
            return Collections.emptyList();
        }

        List<DisplayItemEntity> tmpDisplayItems = new ArrayList<>(1);
        for (RecordInfo recordInfo : recordInfoList) {
            if (Objects.isNull(recordInfo) || !TextUtils.equals(recordInfo.getServiceId(), serviceId)) {
                continue;
            }
            DisplayItemEntity displayItem = recordInfo.getDisplayItem();
            if (Objects.isNull(displayItem)) {
                continue;
            }
            tmpDisplayItems.add(displayItem);
        }
        return tmpDisplayItems;
    }
}
