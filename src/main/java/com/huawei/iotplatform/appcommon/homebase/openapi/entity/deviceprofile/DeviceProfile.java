/*
 * Holds a device profile that fastjson maps to and from JSON, binding each field to a fixed JSON
 * key through @JSONField on the field and again on its getter and setter. The nested lists and
 * objects come back as ServiceInfo, QuickMenuInfo, UriInfo, AuthInfo and BleBackgroundService
 * values, and UriInfo is defined here. Only a few methods derive anything. isSupportVoiceControl
 * turns the voiceControl integer into a boolean, and UriInfo.getUri prefers the Android-specific
 * URI over the generic one. The two toString methods build log text. Fields do not depend on each
 * other, so setters can run in any order.
 */
package com.huawei.iotplatform.appcommon.homebase.openapi.entity.deviceprofile;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable, so any change to the field set must keep serialVersionUID in step with
 * instances already stored in serialized form.
 */
public class DeviceProfile implements Serializable
{
    private static final int SUPPORT_VOICE_CONTROL_VALUE = 1;

    /**
     * Fixed so that Java deserialization accepts instances written before fields were added.
     * Changing it makes older serialized profiles fail with InvalidClassException.
     */
    private static final long serialVersionUID = -6445505403206209160L;

    @JSONField(name = "deviceTypeId")
    private String mDeviceTypeId;

    @JSONField(name = "prodId")
    private String mProductId;

    @JSONField(name = "deviceModel")
    private String mDeviceModel;

    @JSONField(name = "deviceName")
    private String mDeviceName;

    @JSONField(name = "deviceNameEn")
    private String mDeviceNameEn;

    @JSONField(name = "manufacturerId")
    private String mManufacturerId;

    @JSONField(name = "manufacturerName")
    private String mManufacturerName;

    @JSONField(name = "manufacturerNameEn")
    private String mManufacturerNameEn;

    @JSONField(name = "deviceTypeName")
    private String mDeviceTypeName;

    @JSONField(name = "deviceTypeNameEn")
    private String mDeviceTypeNameEn;

    @JSONField(name = "pageType")
    private String mPageType;

    @JSONField(name = "protocolType")
    private String mProtocolType;

    /**
     * Holds whatever list fastjson builds from the "services" array, or null when the key is
     * absent. Callers must handle null as well as an empty list.
     */
    @JSONField(name = "services")
    private List<ServiceInfo> mServices;

    @JSONField(name = "quickmenu")
    private List<QuickMenuInfo> mQuickMenus;

    @JSONField(name = "uiType")
    private String mUiType;

    @JSONField(name = "uriInfo")
    private UriInfo mUriInfo;

    @JSONField(name = "authInfo")
    private AuthInfo mAuthInfo;

    /**
     * Filled from the "supportDevType" key and exposed through getSupportDevType and
     * setSupportDevType, so the field name does not match its accessors.
     */
    @JSONField(name = "supportDevType")
    private List<String> mSupportList;

    /**
     * The int flags here and below stay 0 when their key is missing from the JSON, so a reader
     * cannot tell "absent" from an explicit 0.
     */
    @JSONField(name = "autoUpdate")
    private int mAutoUpdate;

    /**
     * Read as a boolean by isSupportVoiceControl, where only the value 1 counts as supported.
     */
    @JSONField(name = "voiceControl")
    private int mVoiceControl;
    @JSONField(name = "allowToDetail")
    private int mAllowToDetail;
    /**
     * Has no annotation of its own. Its JSON key "supportANC", with upper-case letters, comes only
     * from the getter and setter annotations, so those must stay in place for the value to be read
     * or written.
     */
    private int mSupportAnc;
    @JSONField(name = "offeringCode")
    private String mOfferingCode;
    @JSONField(name = "supportOfflineControl")
    private int mSupportOfflineControl;

    @JSONField(name = "pluginTag")
    private String mPluginTag;

    @JSONField(name = "bleBackgroundService")
    private BleBackgroundService mBleBackgroundService;



    /**
     * Getter and setter annotations repeat the field's key so that fastjson resolves the same JSON
     * name whether it goes through the field or the accessor. A mismatch between the two would
     * split one value across two keys.
     */
    @JSONField(name = "allowToDetail")
    public int getAllowToDetail()
    {
        return mAllowToDetail;
    }

    @JSONField(name="authInfo")
    public AuthInfo getAuthInfo()
    {
        return mAuthInfo;
    }

    @JSONField(name="autoUpdate")
    public int getAutoUpdate()
    {
        return mAutoUpdate;
    }

    @JSONField(name="bleBackgroundService")
    public BleBackgroundService getBleBackgroundService()
    {
        return mBleBackgroundService;
    }

    @JSONField(name="deviceModel")
    public String getDeviceModel()
    {
        return mDeviceModel;
    }

    @JSONField(name="deviceName")
    public String getDeviceName()
    {
        return mDeviceName;
    }

    @JSONField(name="deviceNameEn")
    public String getDeviceNameEn()
    {
        return mDeviceNameEn;
    }

    @JSONField(name="deviceTypeId")
    public String getDeviceTypeId()
    {
        return mDeviceTypeId;
    }

    @JSONField(name="deviceTypeName")
    public String getDeviceTypeName()
    {
        return mDeviceTypeName;
    }

    @JSONField(name="deviceTypeNameEn")
    public String getDeviceTypeNameEn()
    {
        return mDeviceTypeNameEn;
    }

    @JSONField(name="manufacturerId")
    public String getManufacturerId()
    {
        return mManufacturerId;
    }

    @JSONField(name="manufacturerName")
    public String getManufacturerName()
    {
        return mManufacturerName;
    }

    @JSONField(name="manufacturerNameEn")
    public String getManufacturerNameEn()
    {
        return mManufacturerNameEn;
    }

    @JSONField(name="offeringCode")
    public String getOfferingCode()
    {
        return mOfferingCode;
    }

    @JSONField(name="pageType")
    public String getPageType()
    {
        return mPageType;
    }

    @JSONField(name = "pluginTag")
    public String getPluginTag()
    {
        return mPluginTag;
    }

    @JSONField(name="prodId")
    public String getProductId()
    {
        return mProductId;
    }

    @JSONField(name="protocolType")
    public String getProtocolType()
    {
        return mProtocolType;
    }

    /**
     * The key "quickmenu" is all lower case, unlike the m-prefixed field mQuickMenus. The accessor
     * names follow the key.
     */
    @JSONField(name="quickmenu")
    public List<QuickMenuInfo> getQuickmenu()
    {
        return mQuickMenus;
    }

    @JSONField(name="services")
    public List<ServiceInfo> getServices()
    {
        return mServices;
    }

    /**
     * Carries the "supportANC" spelling that the mSupportAnc field itself lacks.
     */
    @JSONField(name="supportANC")
    public int getSupportAnc()
    {
        return mSupportAnc;
    }

    @JSONField(name="supportDevType")
    public List<String> getSupportDevType()
    {
        return mSupportList;
    }

    @JSONField(name="supportOfflineControl")
    public int getSupportOfflineControl()
    {
        return mSupportOfflineControl;
    }

    @JSONField(name="uiType")
    public String getUiType()
    {
        return mUiType;
    }

    @JSONField(name="uriInfo")
    public UriInfo getUriInfo()
    {
        return mUriInfo;
    }

    @JSONField(name="voiceControl")
    public int getVoiceControl()
    {
        return mVoiceControl;
    }

    /**
     * Derived rather than stored, and it carries no annotation, so it adds no key of its own.
     */
    public boolean isSupportVoiceControl()
    {
        // Compares against the literal 1. A stored 1 gives true, and 0, 2 or -1 give false, so any
        // other nonzero value still means unsupported.
        return mVoiceControl == 1;
    }

    /**
     * Each setter takes a parameter named like its field, which is why the assignment needs this.;
     * without it the parameter would just be assigned to itself.
     */
    @JSONField(name="allowToDetail")
    public void setAllowToDetail(int mAllowToDetail)
    {
        this.mAllowToDetail = mAllowToDetail;
    }

    @JSONField(name="authInfo")
    public void setAuthInfo(AuthInfo mAuthInfo)
    {
        this.mAuthInfo = mAuthInfo;
    }

    @JSONField(name="autoUpdate")
    public void setAutoUpdate(int mAutoUpdate)
    {
        this.mAutoUpdate = mAutoUpdate;
    }

    @JSONField(name="bleBackgroundService")
    public void setBleBackgroundService(BleBackgroundService mBleBackgroundService)
    {
        this.mBleBackgroundService = mBleBackgroundService;
    }

    @JSONField(name="deviceModel")
    public void setDeviceModel(String mDeviceModel)
    {
        this.mDeviceModel = mDeviceModel;
    }

    @JSONField(name="deviceName")
    public void setDeviceName(String mDeviceName)
    {
        this.mDeviceName = mDeviceName;
    }

    @JSONField(name="deviceNameEn")
    public void setDeviceNameEn(String mDeviceNameEn)
    {
        this.mDeviceNameEn = mDeviceNameEn;
    }

    @JSONField(name="deviceTypeId")
    public void setDeviceTypeId(String mDeviceTypeId)
    {
        this.mDeviceTypeId = mDeviceTypeId;
    }

    @JSONField(name="deviceTypeName")
    public void setDeviceTypeName(String mDeviceTypeName)
    {
        this.mDeviceTypeName = mDeviceTypeName;
    }

    @JSONField(name="deviceTypeNameEn")
    public void setDeviceTypeNameEn(String mDeviceTypeNameEn)
    {
        this.mDeviceTypeNameEn = mDeviceTypeNameEn;
    }

    @JSONField(name="manufacturerId")
    public void setManufacturerId(String mManufacturerId)
    {
        this.mManufacturerId = mManufacturerId;
    }

    @JSONField(name="manufacturerName")
    public void setManufacturerName(String mManufacturerName)
    {
        this.mManufacturerName = mManufacturerName;
    }

    @JSONField(name="manufacturerNameEn")
    public void setManufacturerNameEn(String mManufacturerNameEn)
    {
        this.mManufacturerNameEn = mManufacturerNameEn;
    }

    @JSONField(name="offeringCode")
    public void setOfferingCode(String mOfferingCode)
    {
        this.mOfferingCode = mOfferingCode;
    }

    @JSONField(name="pageType")
    public void setPageType(String mPageType)
    {
        this.mPageType = mPageType;
    }

    @JSONField(name = "pluginTag")
    public void setPluginTag(String mPluginTag)
    {
        this.mPluginTag = mPluginTag;
    }

    @JSONField(name="prodId")
    public void setProductId(String mProductId)
    {
        this.mProductId = mProductId;
    }

    @JSONField(name="protocolType")
    public void setProtocolType(String mProtocolType)
    {
        this.mProtocolType = mProtocolType;
    }

    @JSONField(name="quickmenu")
    public void setQuickmenu(List<QuickMenuInfo> mQuickMenus)
    {
        this.mQuickMenus = mQuickMenus;
    }

    @JSONField(name="services")
    public void setServices(List<ServiceInfo> mServices)
    {
        this.mServices = mServices;
    }

    /**
     * Writes the value that fastjson reads from "supportANC". A JSON key spelled "supportAnc"
     * would not reach this setter.
     */
    @JSONField(name="supportANC")
    public void setSupportAnc(int mSupportAnc)
    {
        this.mSupportAnc = mSupportAnc;
    }

    @JSONField(name="supportDevType")
    public void setSupportDevType(List<String> mSupportList)
    {
        this.mSupportList = mSupportList;
    }

    @JSONField(name="supportOfflineControl")
    public void setSupportOfflineControl(int mSupportOfflineControl)
    {
        this.mSupportOfflineControl = mSupportOfflineControl;
    }

    @JSONField(name="uiType")
    public void setUiType(String mUiType)
    {
        this.mUiType = mUiType;
    }

    @JSONField(name="uriInfo")
    public void setUriInfo(UriInfo mUriInfo)
    {
        this.mUriInfo = mUriInfo;
    }

    @JSONField(name="voiceControl")
    public void setVoiceControl(int mVoiceControl)
    {
        this.mVoiceControl = mVoiceControl;
    }

    /**
     * A nested Serializable holder for the "uriInfo" object. It stores the generic and Android
     * URIs side by side and resolves between them in getUri.
     */
    public static class UriInfo implements Serializable
    {
        /**
         * This has its own serialVersionUID because a nested class is versioned separately from
         * DeviceProfile.
         */
        private static final long serialVersionUID = 3377010754836169417L;
        @JSONField(name = "uri")
        private String mUri;

        @JSONField(name = "secure")
        private String mSecure;

        /**
         * This is the Android-specific URI. When it is non-empty it overrides mUri for every
         * caller of getUri.
         */
        @JSONField(name = "uriAndroid")
        private String mUriAndroid;

        @JSONField(name="secure")
        public String getSecure()
        {
            return mSecure;
        }

        /**
         * Both getUri and setUri are bound to "uri", but getUri does not simply return what setUri
         * stored. Anything that reads "uri" through this getter sees the Android override.
         */
        @JSONField(name="uri")
        public String getUri()
        {
            // TextUtils.isEmpty is true for both null and "". For example, uri "a" with uriAndroid
            // null or "" returns "a", while uriAndroid "b" returns "b" whatever uri holds.
            if(!TextUtils.isEmpty(this.mUriAndroid))
            {
                return this.mUriAndroid;
            }
            return this.mUri;
        }

        @JSONField(name="uriAndroid")
        public String getUriAndroid()
        {
            return mUriAndroid;
        }

        @JSONField(name="secure")
        public void setSecure(String mSecure)
        {
            this.mSecure = mSecure;
        }

        @JSONField(name="uri")
        public void setUri(String mUri)
        {
            this.mUri = mUri;
        }

        @JSONField(name="uriAndroid")
        public void setUriAndroid(String mUriAndroid)
        {
            this.mUriAndroid = mUriAndroid;
        }

        /**
         * Reads the fields directly rather than through getUri, so the output shows the stored
         * uri, not the resolved one.
         */
        @Override
        public String toString()
        {
            StringBuilder stringBuilder = new StringBuilder("UriInfo{uri='");
            stringBuilder.append(this.mUri);
            stringBuilder.append('\'');
            stringBuilder.append(", secure='");
            stringBuilder.append(this.mSecure);
            stringBuilder.append('\'');
            stringBuilder.append(", uriAndroid='");
            // Only uriAndroid is passed through CommonLibUtil.fuzzyData. The uri and secure values
            // are appended exactly as stored.
            stringBuilder.append(CommonLibUtil.fuzzyData(this.mUriAndroid));
            stringBuilder.append("'}");
            return stringBuilder.toString();
        }
    }

    /**
     * Builds a single-line description for logging. It leaves out pageType, supportDevType,
     * supportANC, supportOfflineControl and bleBackgroundService, so those fields never appear in
     * this text.
     */
    @Override
    public String toString()
    {
        // StringBuilder appends null references as the text "null", so a missing field shows as
        // 'null' rather than throwing.
        StringBuilder stringBuilder = new StringBuilder("DeviceProfile{prodId='");
        stringBuilder.append(this.mProductId);
        stringBuilder.append('\'');
        stringBuilder.append(", deviceModel='");
        stringBuilder.append(this.mDeviceModel);
        stringBuilder.append('\'');
        stringBuilder.append(", deviceTypeId='");
        stringBuilder.append(this.mDeviceTypeId);
        stringBuilder.append('\'');
        stringBuilder.append(", deviceTypeName='");
        stringBuilder.append(this.mDeviceTypeName);
        stringBuilder.append('\'');
        stringBuilder.append(", deviceTypeNameEn='");
        stringBuilder.append(this.mDeviceTypeNameEn);
        stringBuilder.append('\'');
        stringBuilder.append(", deviceName='");
        stringBuilder.append(this.mDeviceName);
        stringBuilder.append('\'');
        stringBuilder.append(", deviceNameEn='");
        stringBuilder.append(this.mDeviceNameEn);
        stringBuilder.append('\'');
        stringBuilder.append(", manufacturerId='");
        stringBuilder.append(this.mManufacturerId);
        stringBuilder.append('\'');
        stringBuilder.append(", manufacturerName='");
        stringBuilder.append(this.mManufacturerName);
        stringBuilder.append('\'');
        stringBuilder.append(", manufacturerNameEn='");
        stringBuilder.append(this.mManufacturerNameEn);
        stringBuilder.append('\'');
        stringBuilder.append(", protocolType='");
        stringBuilder.append(this.mProtocolType);
        stringBuilder.append('\'');
        // The lists are rendered through their own toString, so each element contributes whatever
        // ServiceInfo or QuickMenuInfo prints.
        stringBuilder.append(", services='");
        stringBuilder.append(this.mServices);
        stringBuilder.append('\'');
        stringBuilder.append(", quickmenu='");
        stringBuilder.append(this.mQuickMenus);
        stringBuilder.append('\'');
        stringBuilder.append(", uiType='");
        stringBuilder.append(this.mUiType);
        stringBuilder.append('\'');
        // This delegates to UriInfo.toString, so uriAndroid reaches the text only after fuzzyData
        // has processed it.
        stringBuilder.append(", uriInfo='");
        stringBuilder.append(this.mUriInfo);
        stringBuilder.append('\'');
        stringBuilder.append(", authInfo=");
        stringBuilder.append(this.mAuthInfo);
        stringBuilder.append("', autoUpdate='");
        stringBuilder.append(this.mAutoUpdate);
        stringBuilder.append('\'');
        stringBuilder.append(", voiceControl='");
        stringBuilder.append(this.mVoiceControl);
        stringBuilder.append('\'');
        stringBuilder.append(", allowToDetail='");
        stringBuilder.append(this.mAllowToDetail);
        stringBuilder.append('\'');
        stringBuilder.append(", offeringCode='");
        stringBuilder.append(this.mOfferingCode);
        stringBuilder.append('\'');
        stringBuilder.append(", pluginTag='");
        stringBuilder.append(this.mPluginTag);
        // The closing quote and brace end the pluginTag value, which is the last entry appended.
        stringBuilder.append("'}");
        return stringBuilder.toString();
    }
}
