/*
 * Holds a device's UI template record: name, type, product ID, version as text and as a number,
 * block and disable values, the template content and a language. Fields are public with
 * pass-through accessors and carry no JSON annotations, so any binding uses the field and accessor
 * names as they stand. toString builds a log line that covers every field except disable and
 * language. It routes the device name through FuzzyDataUtils instead of appending it directly.
 */
package com.huawei.hilink.framework.templateui.buildview.entity;

import unnamed.FuzzyDataUtils;

/**
 * 界面解析器 设备UI模板数据类
 *
 */
public class DeviceUiEntity
{
    /**
     * 设备名称
     */
    public String devName;

    /**
     * 设备类型
     */
    public String devType;

    /**
     * 产品ID
     */
    public String prodId;

    /**
     * 模板版本号
     */
    public String version;

    /**
     * 模板版本号（数字）
     */
    public int versionCode;

    /**
     * 屏蔽标志
     */
    public String block;

    /**
     * 禁用标志
     */
    public int disable;

    /**
     * templateUi模板内容
     */
    public String templateUiInfo;

    /**
     * 语言信息
     */
    public String language;

    public String getBlock()
    {
        return block;
    }

    public String getDevName()
    {
        return devName;
    }

    public String getDevType()
    {
        return devType;
    }

    public int getDisable()
    {
        return disable;
    }

    public String getLanguage()
    {
        return language;
    }

    public String getProdId()
    {
        return prodId;
    }

    public String getTemplateUiInfo()
    {
        return templateUiInfo;
    }

    public String getVersion()
    {
        return version;
    }

    public int getVersionCode()
    {
        return versionCode;
    }

    public void setBlock(String block)
    {
        this.block = block;
    }

    public void setDevName(String devName)
    {
        this.devName = devName;
    }

    public void setDevType(String devType)
    {
        this.devType = devType;
    }

    public void setDisable(int disable)
    {
        this.disable = disable;
    }

    public void setLanguage(String language)
    {
        this.language = language;
    }

    public void setProdId(String prodId)
    {
        this.prodId = prodId;
    }

    public void setTemplateUiInfo(String templateUiInfo)
    {
        this.templateUiInfo = templateUiInfo;
    }

    public void setVersion(String version)
    {
        this.version = version;
    }

    public void setVersionCode(int versionCode)
    {
        this.versionCode = versionCode;
    }

    @Override
    public String toString()
    {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("DeviceUiEntity{mDevName=");
        // appendFuzzed receives the builder and the next label ",mDevType=". The chain below
        // therefore starts straight with devType's value and depends on that call having written
        // the label.
        FuzzyDataUtils.appendFuzzed(devName, stringBuilder, ",mDevType=");
        // The template content is appended whole, so the log line grows with the size of the
        // template.
        return stringBuilder.append(devType)
                .append(",mProdId=")
                .append(prodId)
                .append(",mVersion=")
                .append(version)
                .append(",mVersionCode=")
                .append(versionCode)
                .append(",mBlock=")
                .append(block)
                .append(",mTemplateUiInfo=")
                .append(templateUiInfo)
                .append("}")
                .toString();
    }
}
