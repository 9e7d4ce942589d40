/*
 * Builds fixed MBB request frames as byte arrays and turns reply frames into bean objects. Each
 * parser creates its result bean and passes the reply with a TlvCallback to ByteUtils.parseTlv;
 * the callback receives a type, a length and the value bytes, copies the types it recognises and
 * ignores all others. Fields whose entry is absent, or whose length differs from what the parser
 * expects, keep the bean's starting value, except that parseSetANCStateResult presets its result
 * to -1. Every builder returns a new array on each call, so callers may change it freely.
 */
package com.huawei.hiplayaudiokit.layer.protocol.mbb;

import com.huawei.hiplayaudiokit.layer.protocol.mbb.bean.ANCMode2DInfo;
import com.huawei.hiplayaudiokit.layer.protocol.mbb.bean.ANCSwitchInfo;
import com.huawei.hiplayaudiokit.layer.protocol.mbb.bean.BatteryPercent;
import com.huawei.hiplayaudiokit.layer.protocol.mbb.bean.DeviceInfo;
import com.huawei.hiplayaudiokit.layer.protocol.mbb.core.TlvCallback;
import com.huawei.hiplayaudiokit.utils.ByteUtils;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * mbb command.
 */
public class MbbAppLayer {

    /**
     * getBattery.
     *
     * @return Mbb byte[]
     */
    public static byte[] getBattery() {
        // The type bytes 0x1, 0x2 and 0x3 after the leading pair are the same three types
        // parseGetBatteryPercentResult handles.
        return new byte[]{
                0x1, 0x8,
                0x1, 0x0,
                0x2, 0x0,
                0x3, 0x0
        };

    }

    /**
     * getDeviceInfo.
     *
     * @return byte[]
     */
    public static byte[] getDeviceInfo() {
        // The type bytes after the leading pair, 0x1 to 0xc and then 0xf, match the cases
        // parseGetDeviceInfo switches on.
        return new byte[]{
                0x1, 0x7,
                0x1, 0x0,
                0x2, 0x0,
                0x3, 0x0,
                0x4, 0x0,
                0x5, 0x0,
                0x6, 0x0,
                0x7, 0x0,
                0x8, 0x0,
                0x9, 0x0,
                0xa, 0x0,
                0xb, 0x0,
                0xc, 0x0,
                0xf, 0x0
        };
    }

    /**
     * 查询降噪模式.
     *
     * @return bytes
     */
    public static byte[] queryNoiseReductionMode() {
        // Fixed four-byte query whose reply is read by parseQueryNoiseReductionMode.
        return new byte[]{43, 42, 1, 0};
    }

    /**
     * Set ANC state.
     *
     * @param srType 2d/3d,1byte
     * @param state  如果单byte降噪模式,该字节是降噪模式;如果是2byte组合模式该字节是左耳机的降噪模式
     * @return byte [ ]
     */
    public static byte[] setANCState(byte srType, byte state) {
        // Four fixed bytes followed by the caller's two arguments, for example srType 1 and state
        // 2 give {43, 4, 1, 2, 1, 2}; neither argument is range-checked.
        return new byte[]{43, 4, 1, 2, srType, state};
    }

    /**
     * parse get deviceInfo.
     *
     * @param data byte []
     * @return DeviceInfo
     */
    public static DeviceInfo parseGetDeviceInfo(byte[] data) {

        final DeviceInfo result = new DeviceInfo();
        // String fields are decoded as UTF-8 straight from the value bytes, with no trimming or
        // length check.
        final Charset charset = StandardCharsets.UTF_8;
        ByteUtils.parseTlv(data, 2, new TlvCallback() {
            @Override
            public void onTlv(byte type, int length, byte[] data) {
                switch (type) {
                    case 0x01:
                        result.setBt_version(new String(data, charset));
                        break;
                    case 0x02:
                        if (length == 1) {
                            // Taken only from a one-byte value and read unsigned, so 0xFF gives
                            // 255 rather than -1; any other length leaves the device type unset.
                            result.setDevice_type(data[0] & 0xFF);
                        }
                        break;
                    case 0x03:
                        result.setDevice_version(new String(data, charset));
                        break;
                    case 0x04:
                        result.setDevice_phone_number(new String(data, charset));
                        break;
                    case 0x05:
                        result.setDevice_bt_mac(new String(data, charset));
                        break;
                    case 0x06:
                        result.setDevice_imei(new String(data, charset));
                        break;
                    case 0x07:
                        result.setDevice_soft_version(new String(data, charset));
                        break;
                    case 0x08:
                        result.setDevice_opensource_version(new String(data, charset));
                        break;
                    case 0x09:
                        result.setDevice_sn(new String(data, charset));
                        break;
                    case 0x0a:
                        result.setDevice_model(new String(data, charset));
                        break;
                    case 0x0b:
                        result.setDevice_emmc_id(new String(data, charset));
                        break;
                    case 0x0c:
                        result.setDevice_name(new String(data, charset));
                        break;
                    case 0x0f:
                        result.setDevice_net_model(new String(data, charset));
                        break;
                    // Types not listed, such as 0x0d or 0x0e, are skipped without error.
                    default:
                        break;

                }
            }
        });

        return result;
    }

    /**
     * parse get battery percent.
     *
     * @param data byte[]
     * @return BatteryPercent
     */
    public static BatteryPercent parseGetBatteryPercentResult(byte[] data) {
        final BatteryPercent result = new BatteryPercent();
        ByteUtils.parseTlv(data, 2, new TlvCallback() {
            @Override
            public void onTlv(byte type, int length, byte[] data) {
                switch (type) {
                    case 0x01:
                        // Only a single-byte value is accepted, read unsigned as with the other
                        // fields.
                        if (length == 1) {
                            result.setMinBattery(data[0] & 0xFF);
                        }
                        break;
                    case 0x02:
                        if (length > 0) {

                            // One unsigned int per value byte, for example value bytes {0x50,
                            // 0x64} give {80, 100}; a zero-length entry leaves the array unset.
                            int[] batteries = new int[length];
                            for (int i = 0; i < batteries.length; ++i) {
                                batteries[i] = (data[i] & 0xFF);
                            }
                            result.setArrayBattery(batteries);
                        }
                        break;
                    case 0x03:
                        if (length > 0) {
                            // Charging states use the same unsigned per-byte copy as the battery
                            // levels.
                            int[] state = new int[length];
                            for (int i = 0; i < state.length; ++i) {
                                state[i] = (data[i] & 0xFF);
                            }
                            result.setChargingState(state);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        return result;
    }

    /**
     * parse set ANC state result.
     *
     * @param data byte []
     * @return ANCSwitchInfo
     */
    public static ANCSwitchInfo parseSetANCStateResult(byte[] data) {
        final ANCSwitchInfo result = new ANCSwitchInfo();
        // Preset so a reply without a one-byte type 0x02 entry still returns -1, a value no
        // unsigned byte can produce.
        result.setResult(-1);
        ByteUtils.parseTlv(data, 2, new TlvCallback() {
            @Override
            public void onTlv(byte type, int length, byte[] data) {
                switch (type) {
                    case 0x02:
                        if (length == 1) {
                            result.setResult(data[0] & 0xFF);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        return result;
    }

    /**
     * parse query noise reduction mode.
     *
     * @param data byte [ ]
     * @return ANCMode2DInfo
     */
    public static ANCMode2DInfo parseQueryNoiseReductionMode(byte[] data) {
        final ANCMode2DInfo result = new ANCMode2DInfo();
        ByteUtils.parseTlv(data, 2, new TlvCallback() {
            @Override
            public void onTlv(byte type, int length, byte[] bytes) {
                switch (type) {
                    case 0x01:
                        if (length == 2) {
                            // Only a two-byte value is used: the single mode takes the second byte
                            // and the pair is stored in reversed byte order, for example bytes {5,
                            // 9} give mode 9 and array {9, 5}.
                            result.setANCModeInfo(bytes[1] & 0xFF);
                            //左耳机,右耳机降噪模式
                            int[] ancMode2DInfo = new int[2];
                            ancMode2DInfo[0] = bytes[1] & 0xFF;
                            ancMode2DInfo[1] = bytes[0] & 0xFF;
                            result.setANCMode2DInfo(ancMode2DInfo);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        return result;
    }

}
