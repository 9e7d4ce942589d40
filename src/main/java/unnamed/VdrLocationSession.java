/*
 * Sets up a VDR location session by creating an algorithm wrapper from the context and key and
 * fetching the VDR location sensor. The wrapper is static, so every session shares it.
 */
package unnamed;

import android.content.Context;

import com.huawei.riemann.gnsslocation.core.VdrLocationAlgoWrapper;

/**
 * VDR定位会话
 *
 */
public final class VdrLocationSession {
    // 推算实例
    public static VdrLocationAlgoWrapper algoWrapper;
    // 运行标志
    public volatile boolean started = false;
    // 采样数
    public int sampleCount = 0;
    // 错误标识
    public int errorCount = 0;
    public final LocationSensor locationSensor;

    /**
     * 构造方法
     *
     * @param context
     * @param locationKey
     */
    public VdrLocationSession(Context context, String locationKey) {
        // Each new session overwrites the static wrapper, so all sessions use the one built most
        // recently.
        algoWrapper = VdrLocationAlgoWrapper.a(context, locationKey);
        this.locationSensor = LocationSensor.getInstance(context, RegionType.VDR);
    }
}
