/*
 * Shows a row of status items, one display item for each non-null entry in the template's ui list.
 * initTemplateModel stores the DisplayTemplateEntity, applies its gravity once and builds mUiList.
 * updateTemplateModel rebuilds that list on each device update after refreshing the base state and
 * the disable state. The template must be stored and the device non-null, or the rebuild does
 * nothing.
 */
package com.huawei.hilink.framework.templateui.buildview.model;

import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.BaseTemplateEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.DisplayItemEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.DisplayTemplateEntity;
import com.huawei.hilink.framework.templateui.buildview.utils.TemplateUtils;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 单行子状态展示的Model
 *
 */
public class DisplayModel extends BaseModel {
    public static final String TAG = DisplayModel.class.getSimpleName();

    /**
     * DisplayTemplateEntity对象
     */
    public DisplayTemplateEntity mTemplateEntity;

    /**
     * ui_list
     */
    public List<DisplayItemModel> mUiList;

    public DisplayModel() {
        super();
    }

    public DisplayModel(BaseTemplateEntity templateEntity, HiLinkDeviceEntity hilinkDeviceEntity) {
        super(templateEntity, hilinkDeviceEntity);
    }

    /**
     * 初始化templatecommands，就是父类的抽象方法，没有意义
     *
     * @param hilinkDeviceEntity 设备信息
     */
    @Override
    public void initTemplateCommands(HiLinkDeviceEntity hilinkDeviceEntity) {

    }

    /**
     * 返回 DisplayTemplateEntity
     *
     * @return DisplayTemplateEntity
     */
    public DisplayTemplateEntity getTemplateEntity() {
        return mTemplateEntity;
    }

    public void setTemplateEntity(DisplayTemplateEntity templateEntity) {
        mTemplateEntity = templateEntity;
    }

    public List<DisplayItemModel> getUiList() {
        return mUiList;
    }

    public void setUiList(List<DisplayItemModel> uiList) {
        mUiList = uiList;
    }

    /**
     * 模板和设备是否合法，一般第一次初始化时需要有这个
     *
     * @param templateEntity     TemplateEntity
     * @param hilinkDeviceEntity HiLinkDeviceEntity
     */
    @Override
    public boolean isLegalTemplateEntity(BaseTemplateEntity templateEntity, HiLinkDeviceEntity hilinkDeviceEntity) {
        return templateEntity instanceof DisplayTemplateEntity && hilinkDeviceEntity != null;
    }

    /**
     * 初始化模板
     *
     * @param templateEntity     TemplateEntity
     * @param hilinkDeviceEntity DeviceEntity
     */
    @Override
    public void initTemplateModel(BaseTemplateEntity templateEntity, HiLinkDeviceEntity hilinkDeviceEntity) {
        // Unlike the legality check, this guard also rejects a null device and leaves the model
        // uninitialised.
        if (!(templateEntity instanceof DisplayTemplateEntity) || hilinkDeviceEntity == null) {
            return;
        }
        mTemplateEntity = (DisplayTemplateEntity) templateEntity;
        // Gravity is set here only. updateTemplateModel never reapplies it.
        setGravity(mTemplateEntity.getGravity());
        updateDisplayItemModel(hilinkDeviceEntity);
    }

    /**
     * 更新UI显示
     *
     * @param hilinkDeviceEntity HiLinkDeviceEntity
     */
    @Override
    public void updateDisplayItemModel(HiLinkDeviceEntity hilinkDeviceEntity) {
        // Does nothing until initTemplateModel has stored a template.
        if (mTemplateEntity == null || hilinkDeviceEntity == null) {
            return;
        }
        List<DisplayItemEntity> uiList = mTemplateEntity.getUiList();
        // A null or empty template list returns early, so mUiList keeps whatever it held before.
        if (uiList == null || uiList.isEmpty()) {
            return;
        }
        // A new list is built on each call. The 10 is only the starting capacity, not a limit on
        // the number of items.
        List<DisplayItemModel> uiViewList = new ArrayList<DisplayItemModel>(10);
        for (DisplayItemEntity displayItemEntity : uiList) {
            // Null entries, and entries that yield no display item, are skipped. For example, a
            // template list of 4 with one null item gives 3 models.
            if (displayItemEntity == null) {
                continue;
            }
            DisplayItemModel delayDisplayItemModel = createDisplayItemModel(displayItemEntity, hilinkDeviceEntity);
            if (delayDisplayItemModel == null) {
                continue;
            }
            Log.info(true, TAG, " displayItemModel = ", delayDisplayItemModel);
            uiViewList.add(delayDisplayItemModel);
        }

        // Replaces the whole list rather than updating it in place.
        setUiList(uiViewList);
    }

    @Override
    public void updateTemplateModel(HiLinkDeviceEntity hilinkDeviceEntity) {
        // Base update first, then the disable state, then the item list, the same order as the
        // other models.
        super.updateTemplateModel(hilinkDeviceEntity);
        updateDisableState(hilinkDeviceEntity); // 更新禁用状态
        updateDisplayItemModel(hilinkDeviceEntity);
    }

    public DisplayItemModel createDisplayItemModel(DisplayItemEntity displayItemEntity,
        HiLinkDeviceEntity hilinkDeviceEntity) {
        // The template's height type overrides the item's own value when a template is stored.
        DisplayItemModel itemModel = TemplateUtils.getDisplayItemModel(displayItemEntity, hilinkDeviceEntity);
        if (itemModel != null && mTemplateEntity != null) {
            itemModel.setHeightType(mTemplateEntity.getHeightType());
        }
        return itemModel;
    }

    @Override
    public String toString() {
        // Prints only the ui list.
        return "DisplayModel{" + "mUiList='" + mUiList + '\'' + '}';
    }
}
