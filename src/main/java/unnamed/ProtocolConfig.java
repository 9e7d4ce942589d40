/*
 * Holds mutable protocol settings that start at the class defaults and are changed through
 * setters. The key and extra bytes are cloned on the way in and on the way out, so a caller's
 * array and the stored array are separate copies. The labels list is stored and returned by
 * reference.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ProtocolConfig
{
    public static final int DEFAULT_PROTOCOL_ID = 5686;

    public static final int DEFAULT_TIMEOUT = 1000;
    public static final int DEFAULT_RETRY_COUNT = 6;

    public static final byte[] DEFAULT_BYTES = new byte[]
    {
            -18,
            -18,
            -18,
            -18
    };
    
    public static final int DEFAULT_INTERVAL = 1000;

    public int version = DEFAULT_PROTOCOL_ID;
    public List<String> labels = new ArrayList<String>();
    public byte[] key = DEFAULT_BYTES;
    public int sizeLimit = DEFAULT_INTERVAL;
    public byte[] extraBytes = null;
    public int timeout = DEFAULT_TIMEOUT;
    public int retryCount = DEFAULT_RETRY_COUNT;

    public static byte[] getDefaultBytes()
    {
        // DEFAULT_BYTES is public and its contents can be changed, so this returns a copy instead
        // of the shared array.
        return DEFAULT_BYTES.clone();
    }

    public void setVersion(int version)
    {
        this.version = version;
    }

    public void setLabels(List<String> labels)
    {
        this.labels = labels;
    }

    public void setKey(byte[] key)
    {
        // Passing null stores null, and getKey then reports it as an empty array.
        this.key = (null == key) ? null : key.clone();
    }

    public void setSizeLimit(int sizeLimit)
    {
        this.sizeLimit = sizeLimit;
    }

    public void setExtraBytes(byte[] extraBytes)
    {
        this.extraBytes = (null == extraBytes) ? null : extraBytes.clone();
    }

    public byte[] getKey()
    {
        // A null key comes back as a zero-length array, so callers need no null check.
        return null == this.key ? new byte[0] : this.key.clone();
    }

    public List<String> getLabels()
    {
        return this.labels;
    }

    public void setRetryCount(int retryCount)
    {
        this.retryCount = retryCount;
    }

    public int getVersion()
    {
        return this.version;
    }

    public void setTimeout(int timeout)
    {
        this.timeout = timeout;
    }

    public int getSizeLimit()
    {
        return this.sizeLimit;
    }

    public int getRetryCount()
    {
        return this.retryCount;
    }

    public int getTimeout()
    {
        return this.timeout;
    }

    public byte[] getExtraBytes()
    {
        // As with getKey, null extra bytes, which is the default, come back as an empty array.
        return null == this.extraBytes ? new byte[0] : this.extraBytes.clone();
    }
}
