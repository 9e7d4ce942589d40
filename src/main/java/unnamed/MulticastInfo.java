/*
 * Holds the details of one device found by multicast as public fields with getters and setters,
 * plus a key byte array, a data byte array and an encryption mode int. The accessors of the two
 * byte arrays copy them on the way in and on the way out. toString builds a one-line summary in
 * which the ssid, serial number and device ssid go through helper calls instead of being appended
 * directly.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;

/**
 * 组播设备信息
 */
public class MulticastInfo
{
    public String deviceSn;

    public String deviceName;

    public String deviceType;

    public String ssid;

    public String deviceSsid;

    public String deviceMac;

    public byte[] key;

    public byte[] data;

    public int encryptMode;

    public MulticastInfo()
    {
    }

    public MulticastInfo(int i)
    {
    }

    public String getSsid()
    {
        return ssid;
    }

    public void setEncryptMode(int encryptMode)
    {
        this.encryptMode = encryptMode;
    }

    public void setSsid(String ssid)
    {
        this.ssid = ssid;
    }

    /**
     * A null argument is ignored and leaves any earlier key in place. Otherwise the array is
     * copied, so later changes to the caller's array do not reach this object.
     */
    public void setKey(byte[] key)
    {
        if (key != null)
        {
            this.key = key.clone();
        }
    }

    public String getDeviceMac()
    {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac)
    {
        this.deviceMac = deviceMac;
    }

    /**
     * Follows the same rule as setKey: a null argument is ignored and any other array is copied.
     */
    public void setData(byte[] data)
    {
        if (data != null)
        {
            this.data = data.clone();
        }
    }

    public String getDeviceSn()
    {
        return deviceSn;
    }

    public void setDeviceSn(String deviceSn)
    {
        this.deviceSn = deviceSn;
    }

    public void setDeviceName(String deviceName)
    {
        this.deviceName = deviceName;
    }

    /**
     * Returns a copy, so a caller cannot change the stored key through the result. Returns an
     * empty array instead of null when no key has been set.
     */
    public byte[] getKey()
    {
        if (key != null)
        {
            return key.clone();
        }
        return new byte[0];
    }

    public String getDeviceName()
    {
        return deviceName;
    }

    public void setDeviceSsid(String deviceSsid)
    {
        this.deviceSsid = deviceSsid;
    }

    public void setDeviceType(String deviceType)
    {
        this.deviceType = deviceType;
    }

    public byte[] getData()
    {
        if (data != null)
        {
            return data.clone();
        }
        return new byte[0];
    }

    public String getDeviceSsid()
    {
        return deviceSsid;
    }

    public int getEncryptMode()
    {
        return encryptMode;
    }

    public String getDeviceType()
    {
        return deviceType;
    }

    @Override
    public String toString()
    {
        StringBuffer sb = new StringBuffer("MulticastInfo{");
        sb.append("ssid=");
        FuzzyAppender.appendFuzzed(ssid, sb, "deviceSn=");
        FuzzyAppender.appendFuzzed(deviceSn, sb, "encryptMode=");
        sb.append(encryptMode);
        sb.append("deviceSsid=").append(CommonLibUtil.fuzzyData(deviceSsid));
        sb.append('}');
        return sb.toString();
    }
}
