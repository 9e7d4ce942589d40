/*
 * Builds RecyclerView rows of device history entries from a RecordCard. refreshRecordData walks
 * each entry, takes the JSON content of every RecordInfo sharing its service id, and parses that
 * content with the entry's data into a display model. Every non-null model is kept, aligned with
 * its entry, and given start layout gravity. Models of type "text" are rewritten into
 * "iconTextHorizontal", taking their texts from the text display and an icon from the card's first
 * RecordInfo for that service. At bind time the rewritten models are drawn by fillIconTextView and
 * every other type by DisplayItemUtils.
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
import com.huawei.hilink.framework.templateui.buildview.view.base.DisplayItemView;
import com.huawei.hilink.framework.templateui.dsl.material.card.RecordCard;
import com.huawei.hilink.framework.templateui.dsl.material.card.RecordInfo;
import com.huawei.hilink.framework.templateui.dsl.parse.ModelParser;
import com.huawei.hilink.framework.templateui.dsl.template.display.model.DisplayItemModel;
import com.huawei.hilink.framework.templateui.dsl.template.display.model.TextDisplayModel;
import com.huawei.hilink.framework.templateui.dsl.utils.DisplayItemUtils;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import androidx.annotation.NonNull;

public abstract class RecordListDslAdapter extends RecyclerView.Adapter<RecordViewHolder> {
    public static final int ICON_SIZE_DP = 40;

    public static final int LIST_PADDING = 2 * 8;

    public static final String TAG = RecordListDslAdapter.class.getSimpleName();

    /**
     * Parallel to historyEntities; index i of both comes from the same RecordInfo content.
     */
    public List<DisplayItemModel> displayItemModels;

    public List<DeviceHistoryEntity> historyEntities;

    public String iconUrl;

    public String prodId;

    public RecordCard recordCard;

    @Override
    @NonNull
    public RecordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View recordView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_record_dsl,
            parent, false);
        return new RecordViewHolder(recordView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecordViewHolder holder, int position) {
        // Checked against displayItemModels because the row count comes from historyEntities; both
        // lists have equal length after each refresh.
        if (Objects.isNull(displayItemModels) || position < 0 || position >= displayItemModels.size()) {
            return;
        }
        DisplayItemModel displayItemModel = displayItemModels.get(position);
        // The type check ignores case and matches the models converted by convertTextToIconText.
        if (displayItemModel != null &&
            "iconTextHorizontal".equalsIgnoreCase(displayItemModel.getDisplayType())) {
            fillIconTextView(displayItemModel, holder.displayItemView);
        } else {
            DisplayItemUtils.fillingItemView(displayItemModels.get(position), holder.displayItemView);
        }
        // Runs after filling, so the divider margin and minimum height follow which icon views the
        // filled item shows.
        holder.updateDivideLineMargin(this);
        holder.updateCornerBadge(getDefaultTitle(), getItemCount(), position);
        holder.setOnItemClickedListener();
    }

    @Override
    public int getItemCount() {
        return Objects.isNull(historyEntities) ? 0 : historyEntities.size();
    }

    /**
     * 通过position获取对应的对象
     * @param position 位置
     * @return DeviceHistoryEntity
     */
    public DeviceHistoryEntity getHistoryEntity(int position) {
        // Null for a null or empty list or an index outside 0..size-1; a valid index matches the
        // row at the same position.
        if (Objects.isNull(historyEntities)
            || historyEntities.isEmpty()
            || (position >= historyEntities.size() || position < 0)) {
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
     * 刷新记录数据
     *
     */
    public void notifyDateSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Rebuilds both lists from the input, then notifies, so rows always reflect the latest call;
     * null or empty input clears all rows. The card and prodId must already be set.
     */
    public void refreshRecordData(List<DeviceHistoryEntity> historyDataList) {
        preProcessDisplayItems(historyDataList);
        notifyDateSetChanged();
    }

    /**
     * 设置卡片icon
     *
     * @param iconUrl
     */
    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * 设置prodId
     *
     * @param prodId String
     */
    public void setProdId(String prodId) {
        this.prodId = prodId;
    }

    /**
     * 保存recordCard
     *
     * @param recordTemplate RecordCard
     */
    public void setRecordTemplateEntity(RecordCard recordTemplate) {
        this.recordCard = recordTemplate;
    }

    /**
     * 预处理历史数据，生成对应的显示项
     *
     * @param historyDataList 输入历史数据参数
     */
    private void preProcessDisplayItems(List<DeviceHistoryEntity> historyDataList) {
        if (Objects.isNull(historyDataList) || historyDataList.isEmpty()) {
            Log.info(true, TAG, "preProcessDisplayItemModel input param is empty.");
            // Cleared in place rather than replaced, so the lists keep their objects and the row
            // count drops to 0.
            if (Objects.nonNull(this.historyEntities)) {
                this.historyEntities.clear();
            }
            if (Objects.nonNull(this.displayItemModels)) {
                this.displayItemModels.clear();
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
        // historyEntities is created once and refilled in place on later refreshes, while
        // displayItemModels gets the new list each time.
        if (Objects.isNull(this.historyEntities)) {
            this.historyEntities = tmpHistoryEntities;
        } else {
            this.historyEntities.clear();
            this.historyEntities.addAll(tmpHistoryEntities);
        }
        Log.info(true, TAG, "preProcessDisplayItemModel list is empty: ", tmpHistoryEntities.size());
        this.displayItemModels = tmpDisplayItems;
    }

    private void preProcessEntity(final DeviceHistoryEntity historyEntity,
        List<DeviceHistoryEntity> tmpHistoryEntities, List<DisplayItemModel> tmpDisplayItems) {
        List<JSONObject> recordInfoContents = getRecordInfoContents(historyEntity.getServiceId());
        if (Objects.isNull(recordInfoContents) || recordInfoContents.isEmpty()) {
            return;
        }
        JSONObject serviceData = new JSONObject();
        // The entry's data keyed by its service id, e.g. {"<serviceId>": data}, is the source both
        // for parsing each content and for resolving the icon.
        serviceData.put(historyEntity.getServiceId(), historyEntity.getData());
        for (JSONObject recordInfoContent : recordInfoContents) {
            if (Objects.isNull(recordInfoContent)) {
                continue;
            }
            DisplayItemModel displayItem = ModelParser.getDisplayItemModel(recordInfoContent,
                serviceData.toJSONString(), this.prodId);
            // 值为空不显示对应的属性
            if (Objects.isNull(displayItem)) {
                continue;
            }
            // 处理icon+text规范
            if (TextUtils.equals("text", displayItem.getDisplayType())) {
                JSONObject iconJson = getRecordIcon(historyEntity.getServiceId());
                convertTextToIconText(displayItem, iconJson, serviceData);
            }
            //对齐方式置于start
            displayItem.setItemLayoutGravity("start");
            // One entry is added per kept model, so an entry matching several contents fills
            // several rows.
            tmpHistoryEntities.add(historyEntity);
            tmpDisplayItems.add(displayItem);
        }
    }

    /**
     * Upper-left text becomes the main text and lower-left the second text. The icon is resolved
     * from the icon JSON against the service data and set only when non-empty, so otherwise the
     * model keeps its existing icon. Finally the type becomes "iconTextHorizontal"; models of any
     * other type are left unchanged.
     */
    public final void convertTextToIconText(DisplayItemModel displayItemModel, JSONObject iconJson, JSONObject serviceData) {
        if (TextUtils.equals("text", displayItemModel.getDisplayType())) {
            TextDisplayModel textDisplay = displayItemModel.getTextDisplay();
            displayItemModel.setText(textDisplay.getUpLeft());
            displayItemModel.setSecondText(textDisplay.getDownLeft());
            if (Objects.nonNull(iconJson)) {
                String iconUrl = ModelParser.getValueByPicJson(iconJson.toJSONString(), serviceData.toJSONString());
                if (!TextUtils.isEmpty(iconUrl)) {
                    displayItemModel.setIcon(iconUrl);
                }
            }
            displayItemModel.setDisplayType("iconTextHorizontal");
        }
    }

    /**
     * Sets the subtype, the same value 40 for icon width and height, the height type and
     * gravities, then the round-corner icon, the two texts and their colors. A null model or view
     * leaves the view untouched.
     */
    public final void fillIconTextView(DisplayItemModel displayItemModel, DisplayItemView displayItemView) {
        if (Objects.isNull(displayItemModel) || Objects.isNull(displayItemView)) {
            return;
        }
        displayItemView.setSubType(displayItemModel.getDisplayType());
        displayItemView.setIconWidth(ICON_SIZE_DP);
        displayItemView.setIconHeight(ICON_SIZE_DP);
        displayItemView.setHeightType(displayItemModel.getHeightType());
        displayItemView.setItemGravity(displayItemModel.getItemGravity());
        displayItemView.setItemLayoutGravity(displayItemModel.getItemLayoutGravity());
        String url = DisplayItemUtils.getDisplayIconUrl(displayItemModel);
        displayItemView.setIconTextRoundCornerIcon(url);
        displayItemView.setIconTextText(displayItemModel.getText(), displayItemModel.getSecondTex());
        displayItemView.setIconTextColor(displayItemModel.getTextColor(), displayItemModel.getSecondTextColor());
    }

    /**
     * Returns the content of every RecordInfo whose service id matches, in card order, skipping
     * nulls. An empty id, a missing card or an empty info list gives an empty immutable list.
     */
    private List<JSONObject> getRecordInfoContents(String serviceId) {
        if (TextUtils.isEmpty(serviceId) || Objects.isNull(this.recordCard)) {
            return Collections.emptyList();
        }
        List<RecordInfo> recordInfoList = recordCard.getRecordInfo();
        if (Objects.isNull(recordInfoList) || recordInfoList.isEmpty()) {
            return Collections.emptyList();
        }

        List<JSONObject> tmpDisplayItems = new ArrayList<>(1);
        for (RecordInfo recordInfo : recordInfoList) {
            if (Objects.isNull(recordInfo) || !TextUtils.equals(recordInfo.getServiceId(), serviceId)) {
                continue;
            }
            JSONObject content = recordInfo.getContent();
            if (Objects.isNull(content)) {
                continue;
            }
            tmpDisplayItems.add(content);
        }
        return tmpDisplayItems;
    }


    /**
     * The first RecordInfo with a matching service id decides the result, even when its icon is
     * null; later matches are never read. The result is also null when the id is empty, the card
     * is missing or the card has no infos.
     */
    public final JSONObject getRecordIcon(String serviceId) {
        if (TextUtils.isEmpty(serviceId) || Objects.isNull(this.recordCard)) {
            return null;
        }
        List<RecordInfo> recordInfoList = recordCard.getRecordInfo();
        if (Objects.isNull(recordInfoList) || recordInfoList.isEmpty()) {
            return null;
        }
        for (RecordInfo recordInfo : recordInfoList) {
            if (Objects.isNull(recordInfo) || !TextUtils.equals(recordInfo.getServiceId(), serviceId)) {
                continue;
            }
            return recordInfo.getIcon();
        }
        return null;
    }
}
