package com.huawei.hilink.framework.fa.database;

import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;

import unnamed.StringBuilderFactory;

/**
 * DeviceTemplateTable 表
 * 保存设备模板信息
 */
public class DeviceTemplateTable
{
    /**
     * Mirrors _id. DeviceTemplateManager never writes this field to the database, and toTable
     * never fills it, so it stays 0 after a read.
     */
    public int id;
    
    public String devName;
    
    public String devType;
    
    public String prodId;
    
    /**
     * Stored in an integer column. Because toContentValues always writes this field, a table
     * object built without setting it stores 0 on both insert and update.
     */
    public int disable;
    
    public String block;
    
    public String version;
    
    public String templateUiInfo;

    /**
     * Part of the key used by the manager's get, update, delete and deleteAndInsert. Rows are told
     * apart by prodId together with this value.
     */
    public String language;

    /**
     * 获取信息块
     *
     * @return 字符串
     */
    public String getBlock()
    {
        return block;
    }

    /**
     * 获取设备名称
     *
     * @return 字符串
     */
    public String getDevName()
    {
        return devName;
    }

    /**
     *  获取设备类型码
     *
     * @return 字符串
     */
    public String getDevType()
    {
        return devType;
    }

    /**
     * 获取禁用标识
     *
     * @return 数字
     */
    public int getDisable()
    {
        return disable;
    }

    /**
     * 获取id
     *
     * @return 数字
     */
    public int getId()
    {
        return id;
    }

    /**
     *  获取语言
     *
     * @return 字符串
     */
    public String getLanguage() {
        return language;
    }

    /**
     *  获取 产品id
     *
     * @return 字符串
     */
    public String getProdId()
    {
        return prodId;
    }

    /**
     * 获取 ui布局
     *
     * @return 字符串
     */
    public String getTemplateUiInfo()
    {
        return templateUiInfo;
    }

    /**
     * 获取 版本号
     *
     * @return 字符串
     */
    public String getVersion()
    {
        return version;
    }

    /**
     * 设置block
     *
     * @param block block
     */
    public void setBlock(String block)
    {
        this.block = block;
    }

    /**
     * 设置设备名称
     *
     * @param devName 设备名称
     */
    public void setDevName(String devName)
    {
        this.devName = devName;
    }

    /**
     * 设置设备类型码
     *
     * @param devType 设备类型
     */
    public void setDevType(String devType)
    {
        this.devType = devType;
    }

    /**
     * 设置禁用标识
     *
     * @param disable 禁用标识
     */
    public void setDisable(int disable) {
        this.disable = disable;
    }

    /**
     * 设置id
     *
     * @param id id
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * 设置语言
     *
     * @param language 语言
     */
    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     *  设置产品id
     *
     *  @param prodId 产品id
     */
    public void setProdId(String prodId) {
        this.prodId = prodId;
    }

    /**
     *  设置ui
     *
     *  @param templateUiInfo 布局
     */
    public void setTemplateUiInfo(String templateUiInfo) {
        this.templateUiInfo = templateUiInfo;
    }

    /**
     *  设置版本号
     *
     *  @param version 版本号
     */
    public void setVersion(String version)
    {
        this.version = version;
    }

    @Override
    public String toString() {
        // devName and templateUiInfo pass through fuzzyHalfData before they reach the text; the
        // other fields appear as stored. disable and language are left out of the string.
        return StringBuilderFactory.newBuilder(10, "DeviceDetailProfileTable{mId=").append(id)
                .append(",mDevName=").append(CommonLibUtil.fuzzyHalfData(devName)).append(",mDevType=").append(devType)
                .append(",mProdId=").append(prodId).append(",mVersion=").append(version).append(",mBlock=").append(block)
                .append(",mTemplateUiInfo=").append(CommonLibUtil.fuzzyHalfData(templateUiInfo)).append("}").toString();
    }
}
