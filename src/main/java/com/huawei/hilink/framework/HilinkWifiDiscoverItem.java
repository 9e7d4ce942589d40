package com.huawei.hilink.framework;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Bean class of making JSON object.
 *
 */
public class HilinkWifiDiscoverItem implements Serializable {
    /**
     * Keep this value fixed so previously serialized instances still deserialize.
     */
    private static final long serialVersionUID = 1L;

    private int mNotifyCode;

    private String mSsid;

    private String mBssid;

    /**
     * The Constructor.
     *
     * @param pNotifyCode pNotifyCode
     * @param pSsid pSsid
     * @param pBssid pBssid
     */
    public HilinkWifiDiscoverItem(int pNotifyCode, String pSsid, String pBssid) {
        // No values are checked here. A null ssid or bssid is stored and returned as it is.
        mNotifyCode = pNotifyCode;
        mSsid = pSsid;
        mBssid = pBssid;
    }

    /**
     * Get method.
     *
     * @return the mBssid
     */
    @JSONField(name = "bssid")
    public String getBssid() {
        return mBssid;
    }

    /**
     * Get method.
     *
     * @return the mNotifyCode
     */
    @JSONField(name = "notifyCode")
    public int getNotifyCode() {
        return mNotifyCode;
    }

    /**
     * Get method.
     *
     * @return the mSsid
     */
    @JSONField(name = "ssid")
    public String getSsid() {
        return mSsid;
    }
}
