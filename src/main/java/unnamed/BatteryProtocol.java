/*
 * Builds fixed request byte arrays and decodes TLV reply payloads. Each parse method creates a
 * result object and passes the payload to HexUtils.parse, starting at offset 2, together with an
 * anonymous callback. That callback fills the object from the tag, length and value given to
 * onEntry. Entries whose tag is unknown are skipped, and so are entries whose length differs from
 * the length a method checks; in either case the field stays as it was and no error is raised. The
 * builders keep no state and return a new array on each call, so callers may change the result
 * freely.
 */
package unnamed;

import com.huawei.hiaudiodevicekit.audiobluetooth.protocol.mbb.bean.BatteryPercent;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * 协议指令的构建与TLV应答的解析
 *
 */
public class BatteryProtocol {
    /**
     * 函数功能 构建查询指令，请求标签1至12及15，TLV编码
     *
     */
    public static byte[] buildQueryInfo() {
        // The bytes after the first two name the requested tags listed above, each followed by a
        // 0.
        return new byte[]{
                1, 7,
                1, 0, 2, 0, 3, 0, 4, 0, 5, 0, 6, 0,
                7, 0, 8, 0, 9, 0, 10, 0, 11, 0, 12, 0,
                15, 0
        };
    }

    /**
     * 解析设备信息应答
     *
     */
    public static AudioDeviceInfo parseDeviceInfo(byte[] payload) {
        AudioDeviceInfo deviceInfo = new AudioDeviceInfo();
        // Every text tag is decoded as UTF-8; new String replaces malformed byte sequences instead
        // of throwing, and it accepts any length, including zero, which gives an empty string.
        Charset stringMode = StandardCharsets.UTF_8;
        // Parsing starts at offset 2, in line with the two leading bytes every request here
        // carries. Tags absent from the reply leave their AudioDeviceInfo fields at their default
        // values.
        HexUtils.parse(payload, 2, new AbstractCallbackBase(0) {
            @Override
            public void onEntry(byte tag, int length, byte[] value) {
                switch (tag) {
                    case 1:
                        deviceInfo.setProductName(new String(value, stringMode));
                        break;
                    case 3:
                        deviceInfo.setDeviceSn(new String(value, stringMode));
                        break;
                    case 2:
                        // Tag 2 is the only numeric field in this reply and is read only when it
                        // is exactly one byte long; & 0xFF turns a signed byte such as -56 into
                        // 200.
                        if (length == 1) {
                            deviceInfo.setProtocolVersion(value[0] & 0xFF);
                        }
                        break;
                    case 4:
                        deviceInfo.setHardwareVersion(new String(value, stringMode));
                        break;
                    case 5:
                        deviceInfo.setSoftwareVersion(new String(value, stringMode));
                        break;
                    case 6:
                        deviceInfo.setBluetoothAddress(new String(value, stringMode));
                        break;
                    case 7:
                        deviceInfo.setModel(new String(value, stringMode));
                        break;
                    case 8:
                        deviceInfo.setManufacturer(new String(value, stringMode));
                        break;
                    case 9:
                        deviceInfo.setFirmwareVersion(new String(value, stringMode));
                        break;
                    case 10:
                        deviceInfo.setDeviceId(new String(value, stringMode));
                        break;
                    case 11:
                        deviceInfo.setVendorId(new String(value, stringMode));
                        break;
                    case 12:
                        deviceInfo.setRegion(new String(value, stringMode));
                        break;
                    case 15:
                        deviceInfo.setExtendedInfo(new String(value, stringMode));
                        break;
                    default:
                        break;
                }
            }
        });
        return deviceInfo;
    }

    /**
     * 解析电量应答
     *
     */
    public static BatteryPercent parseBatteryPercent(byte[] payload) {
        BatteryPercent battery = new BatteryPercent();
        HexUtils.parse(payload, 2, new AbstractCallbackBase(0) {
            @Override
            public void onEntry(byte tag, int length, byte[] value) {
                switch (tag) {
                    case 2:
                        if (length > 0) {
                            // Each byte becomes one unsigned int in its original order, so a value
                            // of {0x64, 0x32, (byte) 0xFF} gives {100, 50, 255}; a zero-length
                            // entry leaves the array unset.
                            int[] guds = new int[length];
                            for (int i = 0; i < length; i++) {
                                guds[i] = value[i] & 0xFF;
                            }
                            battery.setArrayBattery(guds);
                        }
                        break;
                    case 1:
                        // The minimum is taken only from a single-byte entry; any other length
                        // leaves it at its default.
                        if (length == 1) {
                            battery.setMinBattery(value[0] & 0xFF);
                        }
                        break;
                    case 3:
                        if (length > 0) {
                            // Charging states are converted the same way as the tag 2 array: one
                            // unsigned int per byte, in byte order.
                            int[] cs = new int[length];
                            for (int i = 0; i < length; i++) {
                                cs[i] = value[i] & 0xFF;
                            }
                            battery.setChargingState(cs);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        return battery;
    }

    /**
     * 解析标签1中的两字节状态
     *
     */
    public static NoiseCtrlStatus parseVersionInfo(byte[] payload) {
        NoiseCtrlStatus noiseCtrlStatus = new NoiseCtrlStatus(0);
        HexUtils.parse(payload, 2, new AbstractCallbackBase(0) {
            @Override
            public void onEntry(byte tag, int length, byte[] value) {
                if (tag == 1 && length == 2) {
                    // The second byte becomes the current mode, and the pair is stored in reverse
                    // order: a value of {0x01, 0x02} gives noiseMode 2 and noiseModes {2, 1}.
                    noiseCtrlStatus.setNoiseMode(value[1] & 0xFF);
                    int[] modes = {value[1] & 0xFF, value[0] & 0xFF};
                    noiseCtrlStatus.setNoiseModes(modes);
                }
            }
        });
        return noiseCtrlStatus;
    }

    /**
     * 解析标签1中的单字节状态
     *
     */
    public static StatusInfo parseNoiseCtrlMode(byte[] payload) {
        StatusInfo ancStatus = new StatusInfo();
        // state is preset to -1 before parsing; a payload with no one-byte tag 1 entry never
        // reaches setStatus, so the object keeps that preset.
        ancStatus.state = -1;
        HexUtils.parse(payload, 2, new AbstractCallbackBase(0) {
            @Override
            public void onEntry(byte tag, int length, byte[] value) {
                if (tag == 1 && length == 1) {
                    int result = value[0] & 0xFF;
                    ancStatus.setStatus(result);
                }
            }
        });
        return ancStatus;
    }

    /**
     * 解析标签2中的单字节状态
     *
     */
    public static StatusInfo parseWearDetectionSwitch(byte[] payload) {
        StatusInfo ancStatus = new StatusInfo();
        // Same pattern as parseNoiseCtrlMode, but here only a one-byte tag 2 entry is read.
        ancStatus.state = -1;
        HexUtils.parse(payload, 2, new AbstractCallbackBase(0) {
            @Override
            public void onEntry(byte tag, int length, byte[] value) {
                if (tag == 2 && length == 1) {
                    ancStatus.setStatus(value[0] & 0xFF);
                }
            }
        });
        return ancStatus;
    }

    /**
     * 函数功能 构建命令字42的请求报文
     *
     */
    public static byte[] buildSetModeCommand() {
        // Uses the same leading 43 as the other set commands here; only the second byte differs
        // between this method and buildDisableCommand.
        return new byte[]{
                43, 42,
                1, 0
        };
    }

    /**
     * 函数功能 构建查询标签1至3的请求报文
     *
     */
    public static byte[] buildQueryFeatures() {
        // Same layout as buildQueryInfo, but with a different second byte and only tags 1 to 3.
        return new byte[]{
                1, 8,
                1, 0, 2, 0, 3, 0
        };
    }

    /**
     * 函数功能 解析开关状态应答
     *
     */
    public static AncSwitchStatusInfo parseBatteryInfo(byte[] payload) {
        // Tags 1 to 5 each accept only one-byte values, and tag 6 accepts only two-byte values;
        // any other length leaves that field at its default.
        AncSwitchStatusInfo switchStatus = new AncSwitchStatusInfo();
        HexUtils.parse(payload, 2, new AbstractCallbackBase(0) {
            @Override
            public void onEntry(byte tag, int length, byte[] value) {
                switch (tag) {
                    case 1:
                        if (length == 1) {
                            switchStatus.setInitiativeState(value[0] & 0xFF);
                        }
                        break;
                    case 2:
                        if (length == 1) {
                            switchStatus.setFlyMode(value[0] & 0xFF);
                        }
                        break;
                    case 3:
                        if (length == 1) {
                            switchStatus.setIntelligentMode(value[0] & 0xFF);
                        }
                        break;
                    case 4:
                        if (length == 1) {
                            switchStatus.setSmartBrainSwitch(value[0] & 0xFF);
                        }
                        break;
                    case 5:
                        if (length == 1) {
                            switchStatus.setAncCsResult(value[0] & 0xFF);
                        }
                        break;
                    case 6:
                        if (length == 2) {
                            // The second byte is the scene. The first byte is split with masks but
                            // not shifted: for a first byte of 0x17, modeNoise gets 0x17 & 0x03 =
                            // 3 and modeVoice gets 0x17 & 0x3C = 20. This keeps bits 2 to 5 in
                            // their original positions and drops bits 6 and 7.
                            switchStatus.setModeScene(value[1] & 0xFF);
                            switchStatus.setModeNoise(value[0] & 0x03);
                            switchStatus.setModeVoice(value[0] & 0x3C);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        return switchStatus;
    }

    /**
     * 函数功能 构建带两字节参数的设置报文
     *
     */
    public static byte[] buildTwoByteCommand(byte param1, byte param2) {
        // param1 and param2 follow the 1, 2 pair in the order given. The second byte of that pair
        // equals the number of parameter bytes that follow, as in buildOneByteCommand, where it is
        // 1.
        return new byte[]{
                43, 4,
                1, 2, param1, param2
        };
    }

    /**
     * 函数功能 构建命令字5的请求报文
     *
     */
    public static byte[] buildDisableCommand() {
        return new byte[]{
                43, 5,
                1, 0
        };
    }

    /**
     * 函数功能 构建带单字节参数的设置报文
     *
     */
    public static byte[] buildOneByteCommand(byte param1) {
        // Five bytes in all: the same 43, 4 prefix as buildTwoByteCommand, followed by one
        // parameter byte instead of two.
        return new byte[]{
                43, 4,
                1, 1, param1
        };
    }
}
