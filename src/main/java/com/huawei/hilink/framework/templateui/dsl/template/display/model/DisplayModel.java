/*
 * Turns a display card into a list of items ready to render for one device. initModel keeps the
 * card and filters its raw JSON contents by each entry's mode-set flag, which is read from the
 * device entity, and also notes whether any entry carries HM{ or HMS{ text. updateModelValue later
 * turns the kept contents and the current service values into DisplayItemModel objects. Delay
 * entries are narrowed to a single entry according to a status read from the services. The card
 * and contents must be in place before updateModelValue runs; otherwise it logs a warning and
 * leaves uiList untouched.
 */
package com.huawei.hilink.framework.templateui.dsl.template.display.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.kit.entity.ServiceEntity;
import com.huawei.hilink.framework.templateui.buildview.utils.TemplateUtils;
import com.huawei.hilink.framework.templateui.dsl.material.card.Card;
import com.huawei.hilink.framework.templateui.dsl.material.card.DelayEntity;
import com.huawei.hilink.framework.templateui.dsl.material.card.DisplayCard;
import com.huawei.hilink.framework.templateui.dsl.material.display.DisplayContent;
import com.huawei.hilink.framework.templateui.dsl.material.relation.Relation;
import com.huawei.hilink.framework.templateui.dsl.parse.ModelParser;
import com.huawei.hilink.framework.templateui.dsl.template.base.model.BaseModel;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CompatUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * display Model
 *
 */
public class DisplayModel extends BaseModel {
    public static final String TAG = DisplayModel.class.getSimpleName();
    /**
     * Set by initModel only when the card is a DisplayCard; while it is null, updateModelValue
     * does nothing.
     */
    public DisplayCard displayCard;
    /**
     * Replaced as a whole by each updateModelValue run that gets past its checks; an early return
     * leaves the old list in place.
     */
    public List<DisplayItemModel> uiList;
    /**
     * Recomputed by every filterContents call. It is true if any non-null entry's JSON text
     * contains HM{ or HMS{, even an entry that the mode-set filter then drops.
     */
    public boolean hmText;
    /**
     * gravity of the ui list
     */
    @JSONField(name = "gravity")
    public String gravity;

    /**
     * whether the ui list has divider
     */
    @JSONField(name = "divider")
    public boolean divider;
    /**
     * contents to display
     */
    @JSONField(name = "content")
    public List<JSONObject> contents;

    /**
     * the constructor of DisplayModel
     */
    public DisplayModel() {
        super();
    }

    /**
     * the constructor of DisplayModel
     *
     * @param card card
     * @param hiLinkDeviceEntity hiLinkDeviceEntity
     * @param relations relations
     */
    public DisplayModel(Card card, HiLinkDeviceEntity hiLinkDeviceEntity, Relation[] relations) {
        super(card, hiLinkDeviceEntity, relations);
    }

    /**
     * update Model
     *
     * @param card card
     * @param hiLinkDeviceEntity hiLinkDeviceEntity
     */
    @Override
    public void initModel(Card card, HiLinkDeviceEntity hiLinkDeviceEntity) {
        // Cards of any other type leave displayCard and contents as they were.
        if (card instanceof DisplayCard) {
            displayCard = (DisplayCard) card;
            contents = filterContents(displayCard.getContents(), hiLinkDeviceEntity);
        }
    }

    /**
     * filter Contents by hiLinkDeviceEntity.
     *
     * @param contents contents.
     * @param hiLinkDeviceEntity hiLinkDeviceEntity.
     * @return results
     */
    public final List<JSONObject> filterContents(List<JSONObject> contents, HiLinkDeviceEntity hiLinkDeviceEntity) {
        // Reset first so that a flag from earlier contents does not carry over.
        hmText = false;
        List<JSONObject> filterContents = new ArrayList<>(1);
        for (JSONObject jsonObject : contents) {
            if (jsonObject == null) {
                continue;
            }
            if (jsonObject.toJSONString().contains("HM{") || jsonObject.toJSONString().contains("HMS{")) {
                hmText = true;
            }
            // Each entry is parsed into DisplayContent only to read its mode-set path and offset;
            // the list keeps the original JSONObject, not the parsed copy.
            DisplayContent content = JsonUtil.parseObject(jsonObject.toJSONString(), DisplayContent.class);

            // Entries that do not parse are dropped.
            if (content == null) {
                continue;
            }

            if (isModeSetEnabled(content.getModeSet(), content.getModeSetOffset(), hiLinkDeviceEntity)) {
                filterContents.add(jsonObject);
            }
        }
        return filterContents;
    }

    public final boolean isModeSetEnabled(String xpath, int offset, HiLinkDeviceEntity hiLinkDeviceEntity) {
        // Reads the device value at xpath and treats the character at the offset as an on/off
        // flag. Example: for the value "0110", offset 1 gives '1', so the entry is enabled; offset
        // 0 gives '0', so it is disabled. A missing path or device, an empty value, or an offset
        // at or past the value's length (offset 4 on "0110") all count as enabled.
        if (TextUtils.isEmpty(xpath) || hiLinkDeviceEntity == null) {
            return true;
        }
        String xpathValue = ModelParser.getValueByPath(xpath, hiLinkDeviceEntity);
        if (TextUtils.isEmpty(xpathValue) || xpathValue.length() <= offset) {
            return true;
        }
        return xpathValue.charAt(offset) == '1';
    }


    /**
     * update display Model
     *
     * @param serviceEntitys service list
     */
    @Override
    public void updateModelValue(List<ServiceEntity> serviceEntitys) {
        if (displayCard == null) {
            Log.warn(true, TAG, " updateDisplayModel mDisplayCard= null");
            return;
        }
        // Contents are the filtered list from initModel, or whatever setContents last stored.
        if (contents == null || contents.isEmpty()) {
            Log.warn(true, TAG, " updateDisplayModel contents= null");
            return;
        }

        Log.info(true, TAG, " updateDisplayModel contents.size() = ", contents.size());
        List<DisplayItemModel> uiList = new ArrayList<>(1);
        for (JSONObject content : contents) {
            if (content == null) {
                continue;
            }
            // Each item is built from the current service values, and delay items are then
            // narrowed; a null from either step skips the entry.
            DisplayItemModel displayItem = ModelParser.getDisplayItemModel(content, serviceEntitys);
            displayItem = resolveDelayItem(displayItem, serviceEntitys);

            if (displayItem == null) {
                continue;
            }
            // The inherited disabled flag decides the status for every item: 3 when the card is
            // disabled, 1 otherwise.
            displayItem.setViewStatus(isDisable ? 3 : 1);
            uiList.add(displayItem);
        }
        // A new list replaces the old one, so anyone still holding the previous list keeps the old
        // items.
        setUiList(uiList);
        Log.info(true, TAG, "mDisplayModel = ", toString());
    }


    /**
     * get gravity of ui list
     *
     * @return gravity
     */
    @JSONField(name = "gravity")
    public String getGravity() {
        return gravity;
    }

    /**
     * set gravity of ui list
     *
     * @param gravity gravity
     */
    @JSONField(name = "gravity")
    public void setGravity(String gravity) {
        this.gravity = gravity;
    }

    /**
     * get contents
     *
     * @return display contents
     */
    @JSONField(name = "content")
    public List<JSONObject> getContents() {
        return contents;
    }

    /**
     * set contents
     *
     * @param contents contents
     */
    @JSONField(name = "content")
    public void setContents(List<JSONObject> contents) {
        this.contents = contents;
    }

    /**
     * Get whether the ui list has divider line
     *
     * @return whether the ui list has divider line
     */
    @JSONField(name = "divider")
    public boolean getIsDivider() {
        // Serialized under the key divider given by the annotation, not under a name taken from
        // getIsDivider.
        return divider;
    }

    /**
     * Set whether the ui list has divider line
     *
     * @param divider divider
     */
    @JSONField(name = "divider")
    public void setIsDivider(boolean divider) {
        this.divider = divider;
    }

    public List<DisplayItemModel> getUiList() {
        return uiList;
    }

    public void setUiList(List<DisplayItemModel> uiList) {
        this.uiList = uiList;
    }

    public boolean isHmText() {
        return hmText;
    }

    @Override
    public String toString() {
        // Adds the inherited card fields to gravity, divider, contents and uiList, so the text can
        // be long; updateModelValue logs it after each rebuild.
        return "DisplayModel{" + "mCardId='" + cardId + '\'' + ", mName='" + name + '\'' + ", mUiType='" + uiType + '\''
            + ", mPriority='" + priority + '\'' + ", mIsDisable='" + isDisable + '\'' + ", mIsLock='" + isLock + '\''
            + ", mIsHide='" + isHide + '\'' + ", mGravity='" + gravity + '\'' + ", mIsDivider='" + divider + '\''
            + ", mContents='" + contents + '\'' + ", mUiList='" + uiList + '\'' + '}';
    }

    /**
     * resolve Delay Time Item
     *
     * @param displayItemModel  displayItemModel
     * @param list serviceEntitys
     * @return DisplayItemModel result
     */
    public static DisplayItemModel resolveDelayItem(DisplayItemModel displayItemModel,
        List<ServiceEntity> list) {
        // Reads the item's text as a JSON array of delay entries. The exact text "[]" drops the
        // item, and text that yields a null or empty list leaves the item unchanged. Otherwise the
        // first entry's sid and para look up a service value, which becomes the status passed to
        // pickEarliestEntity.
        if (displayItemModel == null) {
            return null;
        }
        String ui = displayItemModel.getText();
        if (TextUtils.equals(ui, "[]")) {
            return null;
        }

        List<DelayEntity> infos = JsonUtil.parseArray(ui, DelayEntity.class);
        if (infos == null || infos.size() < 1) {
            return displayItemModel;
        }

        // Only the first entry is looked up; the status it yields applies to the whole list.
        String status = TemplateUtils.getValueBySidAndCharacteristicAndEntity(infos.get(0).getSid(),
            infos.get(0).getPara(), list, 1.0F);
        // A status other than 0 or 1 makes pickEarliestEntity return null, which drops the item.
        DelayEntity entity = pickEarliestEntity(infos, CompatUtil.getInteger(status));
        if (entity == null) {
            return null;
        }
        // The text stays bracketed as a one-element array, so later readers still see an array.
        // Example: if the second of two entries has the lower start, status 0 leaves only that
        // second entry.
        displayItemModel.setText("[" + delayEntityToJson(entity).toString() + "]");
        return displayItemModel;
    }

    /**
     * status 0 picks the entity with the earliest start, status 1 the one with the earliest end
     */
    public static DelayEntity pickEarliestEntity(List<DelayEntity> entities, int status) {
        // Holds the current pick in both modes; with status 1 it tracks the earliest end instead
        // of the earliest start.
        DelayEntity earliestStartEntity = null;
        for (DelayEntity entity : entities) {
            if (entity == null) {
                continue;
            }
            // This check does not depend on the entity, so any other status skips every entry and
            // the method returns null.
            if (status != 0
                && status != 1) {
                continue;
            }
            // Entries lacking the compared field are ignored. Only a strictly smaller value
            // replaces the pick, so on a tie the entry earlier in the list wins.
            if (status == 0 && entity.getStart() != null && (earliestStartEntity == null
                || entity.getStart().compareTo(earliestStartEntity.getStart()) < 0)) {
                earliestStartEntity = entity;
            }
            if (status == 1 && entity.getEnd() != null && (earliestStartEntity == null
                || entity.getEnd().compareTo(earliestStartEntity.getEnd()) < 0)) {
                earliestStartEntity = entity;
            }
        }
        return earliestStartEntity;
    }

    public static org.json.JSONObject delayEntityToJson(DelayEntity info) {
        // Copies para, sid, start and end only when they are non-null, so absent fields are left
        // out rather than written as null; id is always written. resolveDelayItem wraps the
        // result's text in brackets.
        HashMap<String, Object> map = new HashMap<String, Object>();
        if (info.getPara() != null) {
            map.put("para", info.getPara());
        }
        if (info.getSid() != null) {
            map.put("sid", info.getSid());
        }
        if (info.getStart() != null) {
            map.put("start", info.getStart());
        }
        if (info.getEnd() != null) {
            map.put("end", info.getEnd());
        }
        map.put("id", info.getId());

        return JsonUtil.toJsonObject(map);
    }
}
