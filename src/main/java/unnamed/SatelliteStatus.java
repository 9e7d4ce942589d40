package unnamed;

import android.annotation.SuppressLint;
import android.location.GnssStatus;
import android.location.GpsStatus;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.annotation.RestrictTo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * SatelliteStatus：报告当前可用的GNSS卫星及其信号信息。
 *
 * <p>
 *   可通过{@link SatelliteStatus#fromGpsStatus(GpsStatus)}
 * 或{@link SatelliteStatus#fromGnssStatus(GnssStatus)}创建。
 * </p>
 */
public abstract class SatelliteStatus {

    /**
     * Instances come from the two factory methods below.
     */
    public SatelliteStatus() {}

    /**
     * 使用系统的{@link GnssStatus}初始化一个SatelliteStatus
     *
     * @param gnssStatus 要从中填充GnssSatelliteStatus的GnssStatus
     * @return 新建的SatelliteStatus
     */
    @NonNull
    @RequiresApi(24)
    public static SatelliteStatus fromGnssStatus(@NonNull GnssStatus gnssStatus) {
        // GnssStatus needs API 24, hence the RequiresApi annotation.
        return new GnssSatelliteStatus(gnssStatus);
    }

    /**
     * 使用系统的{@link GpsStatus}初始化一个SatelliteStatus
     *
     * @param gpsStatus 要从中填充GpsSatelliteStatus的GpsStatus
     * @return 新建的SatelliteStatus
     */
    @SuppressLint("ReferencesDeprecated")
    @NonNull
    public static SatelliteStatus fromGpsStatus(@NonNull GpsStatus gpsStatus) {
        // GpsStatus is deprecated, so the lint warning is suppressed. This remains the path for
        // devices below API 24.
        return new GpsSatelliteStatus(gpsStatus);
    }

    /**
     * 返回此状态对象中包含的卫星数
     *
     * @return 卫星数
     */
    @IntRange(from = 0)
    public abstract int getSatelliteCount();

    /**
     * 检索指定卫星的星座类型
     *
     * @param satIndex 卫星的零基索引
     * @return 星座类型
     */
    public abstract int getConstellationType(@IntRange(from = 0) int satIndex);

    /**
     * 检索指定卫星的信号强度
     *
     * @param satIndex 卫星的零基索引
     * @return 信号强度，范围0至63
     */
    @FloatRange(from = 0.0, to = 63.0)
    public abstract float getSignalStrength(@IntRange(from = 0) int satIndex);

    /**
     * 检索指定卫星的仰角
     *
     * @param satIndex 卫星的零基索引
     * @return 仰角（以度为单位，从-90到90）
     */
    @FloatRange(from = -90.0, to = 90.0)
    public abstract float getElevationDegrees(@IntRange(from = 0) int satIndex);

    /**
     * 检索指定卫星的方位角
     *
     * @param satIndex 卫星的零基索引
     * @return 方位角（以度为单位，从0到360）
     */
    @FloatRange(from = 0.0, to = 360.0)
    public abstract float getAzimuthDegrees(@IntRange(from = 0) int satIndex);

    /**
     * 检索指定卫星的载波对噪声密度比（C / n0）
     *
     * @param satIndex 卫星的零基索引
     * @return 指定卫星的C / n0
     */
    @FloatRange(from = 0)
    public abstract float getCn0DbHz(@IntRange(from = 0) int satIndex);

    /**
     * 检索指定卫星的基带载波对噪声密度比（C / N0）
     *
     * @param satIndex 卫星的零基索引
     * @return 指定卫星的基带C / N0，范围0至63
     */
    @FloatRange(from = 0.0, to = 63.0)
    public abstract float getBasebandCn0(@IntRange(from = 0) int satIndex);

    /**
     * 指定的卫星是否用于定位
     *
     * @param satIndex 卫星的零基索引
     * @return 用于定位时为true
     */
    public abstract boolean usedInFix(@IntRange(from = 0) int satIndex);

    /**
     * 指定的卫星是否有历书数据
     *
     * @param satIndex 卫星的零基索引
     * @return 有历书数据时为true
     */
    public abstract boolean hasAlmanacData(@IntRange(from = 0) int satIndex);

    /**
     * 指定的卫星是否有星历数据
     *
     * @param satIndex 卫星的零基索引
     * @return 有星历数据时为true
     */
    public abstract boolean hasEphemerisData(@IntRange(from = 0) int satIndex);

    /**
     * 指定的卫星是否有载波频率信息
     *
     * @param satIndex 卫星的零基索引
     * @return 有载波频率信息时为true
     */
    public abstract boolean hasCarrierFrequency(@IntRange(from = 0) int satIndex);

    /**
     * 指定的卫星是否有基带C / N0
     *
     * @param satIndex 卫星的零基索引
     * @return 有基带C / N0时为true
     */
    public abstract boolean hasBasebandCn0(@IntRange(from = 0) int satIndex);

    /**
     * @param satIndex 卫星的零基索引
     * @return 范围1至200的值
     */
    @IntRange(from = 1, to = 200)
    public abstract int getIntervalMillis(@IntRange(from = 0) int satIndex);

    /**
     * 常量描述GNSS卫星的星座类型。
     */
    @Retention(RetentionPolicy.SOURCE)
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public @interface ConstellationDef {}

    /**
     * These are the values of getConstellationType, grouped under ConstellationDef, with UNKNOWN
     * as 0. They are compile-time constants, so callers copy them in, and changing one requires
     * recompiling every user.
     */
    @SuppressLint("InlinedApi")
    public static final int CONSTELLATION_UNKNOWN = 0;
    @SuppressLint("InlinedApi")
    public static final int CONSTELLATION_GPS = 1;
    @SuppressLint("InlinedApi")
    public static final int CONSTELLATION_SBAS = 2;
    @SuppressLint("InlinedApi")
    public static final int CONSTELLATION_GLONASS = 3;
    @SuppressLint("InlinedApi")
    public static final int CONSTELLATION_QZSS = 4;
    @SuppressLint("InlinedApi")
    public static final int CONSTELLATION_BEIDOU = 5;
    @SuppressLint("InlinedApi")
    public static final int CONSTELLATION_GALILEO = 6;
    @SuppressLint("InlinedApi")
    public static final int CONSTELLATION_IRNSS = 7;

    /**
     * The int argument is ignored.
     */
    public SatelliteStatus(int i) {}

    /**
     * 卫星状态回调，默认实现为空。
     */
    public abstract static class SatelliteStatusCallback {

        /**
         * Every callback is a no-op by default, so subclasses override only the events they need.
         */
        public SatelliteStatusCallback() {}

        /**
         * 更新开始时调用
         */
        public void onStarted() {}

        /**
         * 更新停止时调用
         */
        public void onStopped() {}

        /**
         * 首次定位时调用
         *
         * @param ttffMillis 首次定位所用时间（毫秒）
         */
        public void onFirstFix(@IntRange(from = 0) int ttffMillis) {}

        /**
         * 卫星状态变化时调用
         */
        public void onSatelliteStatusChanged(@NonNull SatelliteStatus status) {}
    }

}
