/*
 * Caches one HostInfo record of hosts, ports and a validity deadline, which SpDataCache persists
 * under the key iot_host_info. The single INSTANCE is built when the class loads, and the
 * SpDataCache constructor then reads any stored record into memory. isCacheValid combines
 * hasEmptyHost, hasInvalidPort and an expiry check on that in-memory copy.
 */
package com.huawei.iotplatform.appcommon.homebase.datacache;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.io.Serializable;

public class HostInfoManager extends SpDataCache<HostInfoManager.HostInfo>
{
    public static final String SAVE_NAME = "iot_host_info";

    public static final int VERSION = 1;

    public static final String LOG_TAG = "HostInfoManager";

    /**
     * Created eagerly at class load, so the first use of this class reads and decrypts the saved
     * record on the calling thread.
     */
    public static HostInfoManager INSTANCE = new HostInfoManager();

    public static HostInfoManager getInstance()
    {
        return INSTANCE;
    }

    /**
     * Checks the ports in the order http, mqtt, coap, coaps and stops at the first value of zero
     * or less, logging only that one. For example, httpPort 8443 with mqttPort 0 logs the mqtt
     * warning and returns true without looking at the coap ports. A record parsed without a port
     * key keeps the int default 0 and counts as invalid.
     */
    public final boolean hasInvalidPort(HostInfo data)
    {
        if (data.getHttpPort() <= 0)
        {
            Log.warn(true, LOG_TAG, new Object[] { "httpsPort is fault" });
            return true;
        }
        if (data.getMqttPort() <= 0)
        {
            Log.warn(true, LOG_TAG, new Object[] { "mqttPort is fault" });
            return true;
        }
        if (data.getCoapPort() <= 0)
        {
            Log.warn(true, LOG_TAG, new Object[] { "coapPort is fault" });
            return true;
        }
        if (data.getCoapsPort() <= 0)
        {
            Log.warn(true, LOG_TAG, new Object[] { "coapsPort is fault" });
            return true;
        }
        return false;
    }

    /**
     * Returns true only when the record exists, has no empty host, has no bad port and is not
     * expired. The null check runs first because both helpers dereference their argument. A
     * deadline equal to the current time already fails, while one 1000 ms ahead passes.
     */
    public boolean isCacheValid()
    {
        HostInfo hostInfo = get();
        if (hostInfo == null)
        {
            Log.warn(true, LOG_TAG, new Object[] { "HostInfo is null" });
            return false;
        }
        if (hasEmptyHost(hostInfo)) {
            return false;
        }
        if (hasInvalidPort(hostInfo)) {
            return false;
        }
        long currentTime = System.currentTimeMillis();
        long timeOfValidityKey = hostInfo.getTimeOfValidity();
        if (timeOfValidityKey <= currentTime)
        {
            Log.info(true, LOG_TAG,
                    new Object[] { "timeOfValidityKey is out time" });
            return false;
        }
        Log.info(true, LOG_TAG, new Object[] { "no need get select from cloud" });
        return true;
    }

    /**
     * SpDataCache.load uses this class to parse the decrypted JSON while the superclass
     * constructor runs, so it must not depend on instance fields.
     */
    @Override
    public Class<HostInfo> getDataClass()
    {
        return HostInfo.class;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike. Only the first missing host is logged, so a
     * record lacking both iotHost and scenarioHost logs just the iotHost warning.
     */
    public final boolean hasEmptyHost(HostInfo data)
    {
        if (TextUtils.isEmpty(data.getSmartHomeHost()))
        {
            Log.warn(true, LOG_TAG, new Object[] { "smartHostKey is empty" });
            return true;
        }
        if (TextUtils.isEmpty(data.getIotHost()))
        {
            Log.warn(true, LOG_TAG, new Object[] { "iotHost is empty" });
            return true;
        }
        if (TextUtils.isEmpty(data.getCloudPrimaryUrl()))
        {
            Log.warn(true, LOG_TAG, new Object[] { "cloudPrimaryUrl is empty" });
            return true;
        }
        if (TextUtils.isEmpty(data.getCloudStandbyUrl()))
        {
            Log.warn(true, LOG_TAG, new Object[] { "coudStandbyUrl is empty" });
            return true;
        }
        if (TextUtils.isEmpty(data.getResourceHost()))
        {
            Log.warn(true, LOG_TAG, new Object[] { "cdn is empty" });
            return true;
        }
        if (TextUtils.isEmpty(data.getScenarioHost()))
        {
            Log.warn(true, LOG_TAG, new Object[] { "scenario is empty" });
            return true;
        }
        return false;
    }

    /**
     * Called from the SpDataCache constructor before this object's own initialisation, so it reads
     * no instance state and returns a literal equal to SAVE_NAME.
     */
    @Override
    public String getSaveName()
    {
        return "iot_host_info";
    }

    /**
     * Serializable record whose fields are bound by JSONField to keys without the m prefix; that
     * JSON is the form SpDataCache encrypts and reads back.
     */
    public static class HostInfo implements Serializable
    {
        private static final long serialVersionUID = -937209390831332410L;

        @JSONField(name = "smartHomeHost")
        private String            mSmartHomeHost;

        @JSONField(name = "iotHost")
        private String            mIotHost;

        @JSONField(name = "role")
        private int               mRole;

        /**
         * Absolute deadline in epoch milliseconds, since isCacheValid compares it with
         * System.currentTimeMillis.
         */
        @JSONField(name = "timeOfValidity")
        private long              mTimeOfValidity;

        @JSONField(name = "httpPort")
        private int               mHttpPort;

        @JSONField(name = "mqttPort")
        private int               mMqttPort;

        @JSONField(name = "coapPort")
        private int               mCoapPort;

        @JSONField(name = "coapsPort")
        private int               mCoapsPort;

        /**
         * remoteHelp, remoteLeftTime and role are stored with the record but take no part in
         * isCacheValid.
         */
        @JSONField(name = "remoteHelp")
        private boolean           mRemoteHelp;

        @JSONField(name = "remoteLeftTime")
        private int               mRemoteLeftTime;

        @JSONField(name = "cloudPrimaryUrl")
        private String            mCloudPrimaryUrl;

        @JSONField(name = "cloudStandbyUrl")
        private String            mCloudStandbyUrl;

        @JSONField(name = "resourceHost")
        private String            mResourceHost;

        @JSONField(name = "scenarioHost")
        private String            mScenarioHost;

        public int getCoapPort()
        {
            return mCoapPort;
        }

        public int getCoapsPort()
        {
            return mCoapsPort;
        }

        public String getCloudPrimaryUrl()
        {
            return mCloudPrimaryUrl;
        }

        public String getCloudStandbyUrl()
        {
            return mCloudStandbyUrl;
        }

        public String getResourceHost()
        {
            return mResourceHost;
        }

        public String getScenarioHost()
        {
            return mScenarioHost;
        }

        public int getHttpPort()
        {
            return mHttpPort;
        }

        public String getIotHost()
        {
            return mIotHost;
        }

        public int getMqttPort()
        {
            return mMqttPort;
        }

        public int getRole()
        {
            return mRole;
        }

        public boolean getRemoteHelp()
        {
            return mRemoteHelp;
        }

        public int getRemoteLeftTime()
        {
            return mRemoteLeftTime;
        }

        public String getSmartHomeHost()
        {
            return mSmartHomeHost;
        }

        public long getTimeOfValidity()
        {
            return mTimeOfValidity;
        }

        public void setCoapPort(int coapPort)
        {
            this.mCoapPort = coapPort;
        }

        public void setCoapsPort(int coapsPort)
        {
            this.mCoapsPort = coapsPort;
        }

        public void setCloudPrimaryUrl(String cloudPrimaryUrl)
        {
            this.mCloudPrimaryUrl = cloudPrimaryUrl;
        }

        public void setCloudStandbyUrl(String cloudStandbyUrl)
        {
            this.mCloudStandbyUrl = cloudStandbyUrl;
        }

        public void setResourceHost(String resourceHost)
        {
            this.mResourceHost = resourceHost;
        }

        public void setScenarioHost(String scenarioHost)
        {
            this.mScenarioHost = scenarioHost;
        }

        public void setHttpPort(int httpPort)
        {
            this.mHttpPort = httpPort;
        }

        public void setIotHost(String iotHost)
        {
            this.mIotHost = iotHost;
        }

        public void setMqttPort(int mqttPort)
        {
            this.mMqttPort = mqttPort;
        }

        public void setRole(int role)
        {
            this.mRole = role;
        }

        public void setRemoteHelp(boolean remoteHelp)
        {
            this.mRemoteHelp = remoteHelp;
        }

        public void setRemoteLeftTime(int remoteLeftTime)
        {
            this.mRemoteLeftTime = remoteLeftTime;
        }

        public void setSmartHomeHost(String smartHomeHost)
        {
            this.mSmartHomeHost = smartHomeHost;
        }

        public void setTimeOfValidity(long timeOfValidity)
        {
            this.mTimeOfValidity = timeOfValidity;
        }
    }
}
