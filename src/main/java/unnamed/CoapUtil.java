package unnamed;

import android.util.Patterns;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CompatUtil;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.regex.Pattern;

import org.eclipse.californium.core.config.CoapConfig;

public final class CoapUtil {
    public static final String TAG = CoapUtil.class.getSimpleName();

    public static final String ONLINE_NOTIFY_PATH = "onlinenotify";

    public static final int CODE_TOKEN_7 = 7;

    public static final int CODE_15 = 15;

    public static final int CODE_11 = 11;

    public static final int OPTION_CONTENT_FORMAT = 4;

    public static final int OPTION_SIZE = 14;

    public static final int OPTION_LEN_13 = 13;

    public static final int OPTION_LEN_14 = 14;

    public static final int OPTION_DELTA_13 = 13;

    public static final int OPTION_DELTA_269 = 269;

    public static final int EXT_LIMIT_13 = 13;

    public static final int EXT_MASK_237 = 237;

    public static final int EXT_MASK_224 = 224;

    public static final int EXT_MASK_192 = 192;

    public static final int EXT_MASK_48 = 48;

    public static final int MASK_15 = 15;

    public static final int MASK_6 = 6;

    public static final int MASK_255 = 255;

    public static final int MASK_255_ALT = 255;

    public static final int EXT_MASK_231 = 231;

    public static final int OPTION_TYPE_16 = 16;

    public static final int EXT_ADDR_237 = 237;

    public static final int EXT_ADDR_238 = 238;

    public static final int EXT_ADDR_222 = 222;

    public static final int EXT_ADDR_221 = 221;

    public static final int CODE_ZERO = 0;

    public static final byte CODE_BYTE_2 = 2;

    public static final byte CODE_BYTE_3 = 3;

    public static final byte CODE_BYTE_4 = 4;

    public static final byte CODE_EMPTY_BYTE = 1;

    public static final int HEADER_LEN_4 = 4;

    public static final int OPTION_MAX_LEN_4 = 4;

    public static final int TOKEN_LEN_4 = 4;

    public static final int TOKEN_LEN_1 = 1;

    public static final int OPTION_MAX_AGE = 6;

    public static final int OPTION_OBSERVE = 3;

    public static final int OPTION_ETAG = 2;

    public static final int OPTION_BLOCK2 = 8;

    public static final int OPTION_URI_HOST = 1;

    public static final int OPTION_URI_PORT = 5;

    public static final int PAYLOAD_MARKER_13 = 1;

    /**
     * 0xFF is the CoAP byte that separates the options from the payload.
     */
    public static final byte PAYLOAD_MARKER_BYTE = (byte) 0xFF;

    public static final int CMD_QUERY_VENDOR = 2053;

    public static final int CMD_DEVICE_INFO = 2051;

    public static final int CMD_SETUP_RESULT = 2050;

    public static final int CMD_SESSION = 2056;

    public static final int CMD_SETUP_REQUEST = 2048;

    public static final int CODE_GET = 1;

    public static final int CODE_POST = 2;

    public static final int CODE_PUT = 3;

    public static final int CODE_DELETE = 4;

    public static final int CODE_CONTENT_FLAG = 2;

    public static final int CODE_EMPTY = 0;

    public static final int DEFAULT_INDEX = 0;

    public static final int DEFAULT_VALUE = 0;

    // coap uri
    public static final String WELL_KNOWN_CLOUD_SETUP = "/.well-known/core?st=cloudSetup";

    public static final String WELL_KNOWN_HOME_MUSIC = "/.well-known/core?st=homeMusic";

    public static final String WELL_KNOWN_CENTRAL = "/.well-known/core?st=central";

    public static final String WELL_KNOWN_MONITOR_DEV = "/.well-known/core?st=monitordev";

    public static final String WELL_KNOWN_LOCAL_CONTROL = "/.well-known/core?st=localControl2";

    public static final String PATH_DEVICE_INFO = "/light/devinfo";

    public static final String PATH_QUERY_VENDOR = "/query/device?st=vendor";

    public static final String PATH_CLOUD_SETUP = "/cloudSetup";

    public static final String PATH_SESSION_MANAGER = "/.sys/sessMngr";

    public static final String PATH_LOCAL_DEVICE_INFO = "/localSetup/deviceInfo";

    public static final String PATH_LOCAL_SETUP_RESULT = "/localSetup/setupResult";

    public static final String PATH_QUERY_VERSION = "/query/device?st=version";

    public static final String ERR_CODE_KEY = "errcode";

    public static final int PORT_5683 = 5683;

    public static final int VERSION_1 = 1;

    public static final int RETRY_COUNT = 2;

    /**
     * Fallback message-ID boundary, used by createMessageId when the configured value is not
     * positive.
     */
    public static final int MAX_MESSAGE_ID = 65000;

    public static final byte TYPE_CON = (byte) 1;

    public static final byte TYPE_ACK = (byte) 0;

    public static final byte TYPE_RST = (byte) 3;

    public static final byte TYPE_NON = (byte) 2;

    /**
     * The pattern is unanchored on its own, but isCoapUri uses matches(), so the whole string must
     * be the scheme, an IP address and a port of one to four digits, with nothing after it.
     */
    public static final StringBuilder COAP_URI_BUILDER = new StringBuilder("coap://").append(Patterns.IP_ADDRESS)
        .append(":[0-9]{1,4}");

    public static final Pattern COAP_URI_PATTERN = Pattern.compile(COAP_URI_BUILDER.toString());

    /**
     * Zero means not yet loaded; the first createMessageId call sets it and later calls reuse it
     * without reloading.
     */
    public static int cachedMessageIdLimit = 0;

    /**
     * <pre>
     *       0                   1                   2                   3
     *        0 1 2 3 4 5 6 7 8 9 0 1 2 3 4 5 6 7 8 9 0 1 2 3 4 5 6 7 8 9 0 1
     *       +-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+
     *       |Ver| T |  TKL  |      Code     |          Message ID           |
     *       +-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+
     *       |   Token (if any, TKL bytes) ...
     *       +-+-+-+-
     * </pre>
     *
     * @param ver version.
     * @param type message type.
     * @param tkl token length.
     * @return first header byte.
     */
    public static byte buildHeaderByte(int ver, int type, int tkl) {
        // Version, 2 bits, 最高两位， 01表示1.
        byte verBit = (byte) ((ver << 6) & 0xC0);

        // Type, 2 bits.
        byte typeBit = (byte) ((type << 4) & 0x30);

        // Token Length, 4 bits, 低四位.
        byte tokenLenBit = (byte) (tkl & 0x0F);

        // The masks drop bits outside each field, so out-of-range inputs are truncated rather than
        // spilling into neighbouring fields; for example ver 1, type 2, tkl 4 gives 0x40 | 0x20 |
        // 0x04 = 0x64.
        return (byte) (verBit | typeBit | tokenLenBit);
    }

    /**
     * Header for an option number under 13, written straight into the high nibble. The length
     * nibble holds the size itself below 13; for 13 to 268 it is 13 plus one byte of size minus
     * 13; from 269 up it is 14 plus two big-endian bytes of size minus 269. For example, size 300
     * gives nibble 14 and bytes 0x00, 0x1F, since 300 minus 269 is 31.
     */
    public static byte[] encodeOptionHeader(int type, int valueSize) {
        if (valueSize >= OPTION_DELTA_269) {
            byte[] h = new byte[3];
            h[0] = (byte) ((type << 4) | OPTION_LEN_14);
            int n = valueSize - OPTION_DELTA_269;
            h[1] = (byte) (n >> 8);
            h[2] = (byte) (n & MASK_255);
            return h;
        } else if (valueSize >= OPTION_LEN_13) {
            return new byte[] {(byte) ((type << 4) | OPTION_LEN_13), (byte) (valueSize - OPTION_LEN_13)};
        } else {
            return new byte[] {(byte) ((type << 4) | valueSize)};
        }
    }

    /**
     * 构建固定option号的option数组，值超过16字节时返回空数组.
     *
     * @param url option值
     * @return option数组
     */
    public static byte[] encodeUriPathOption(String url) {
        // A null value gives an empty array, and so does a value over 16 UTF-8 bytes.
        if (url == null) {
            return CompatUtil.emptyByte();
        }
        byte[] urlByteArray = url.getBytes(Charset.forName("UTF-8"));
        int length = urlByteArray.length;
        if (length > 16) {
            return CompatUtil.emptyByte();
        }
        byte[] result = null;
        byte[] h;
        // The delta nibble is 14, followed by the fixed extended delta bytes 6 and 231. Values of
        // 13 to 16 bytes use length nibble 13 plus one byte of length minus 13, so 15 bytes give
        // 0xED, 6, 231, 2. Shorter values put the length in the low nibble, so 5 bytes give 0xE5,
        // 6, 231.
        if (length >= EXT_LIMIT_13) {
            h = new byte[OPTION_MAX_LEN_4];
            result = new byte[length + OPTION_MAX_LEN_4];
            h[0] = (byte) EXT_MASK_237;
            h[1] = 6;
            h[2] = (byte) EXT_MASK_231;
            h[3] = (byte) (length - EXT_LIMIT_13);
        } else {
            h = new byte[TOKEN_LEN_4 - 1];
            result = new byte[TOKEN_LEN_4 - 1 + length];
            h[0] = (byte) (EXT_MASK_224 | length);
            h[1] = 6;
            h[2] = (byte) EXT_MASK_231;
        }
        System.arraycopy(h, 0, result, 0, h.length);
        // Encodes the string a second time, producing the same bytes as urlByteArray.
        System.arraycopy(url.getBytes(Charset.forName("UTF-8")), 0, result, h.length, length);
        return result;
    }

    public static byte[] encodeStringOption(String string, int option) {
        // An empty string yields no option at all rather than a zero-length option.
        if ((string == null) || (string.length() == 0)) {
            return CompatUtil.emptyByte();
        } else {
            return encodeOption(string.getBytes(StandardCharsets.UTF_8), option);
        }
    }

    public static byte[] createMessageId(boolean isWrite) {
        // The configuration is read only while the cache is 0, and a non-positive configured value
        // falls back to MAX_MESSAGE_ID.
        if (cachedMessageIdLimit == 0) {
            Integer reqLimit = CoapClientManager.getConfiguration().get(CoapConfig.MULTICAST_BASE_MID);
            cachedMessageIdLimit = reqLimit;

            if (reqLimit <= 0) {
                cachedMessageIdLimit = MAX_MESSAGE_ID;
            }
        }

        int messageId = 0;
        Random random = CryptoUtil.getSecureRandom();
        // IDs are split at the limit: writes draw from the limit up to 65535 and other calls from
        // 0 up to the limit minus 1, so the two kinds never share a value; with limit 65000 a
        // write gets 65000 to 65535.
        if (isWrite) {
            messageId = random.nextInt(65536 - cachedMessageIdLimit) + cachedMessageIdLimit;
        } else {
            messageId = random.nextInt(cachedMessageIdLimit);
        }

        Log.info(true, TAG, "createMessageId ", messageId, ", ", isWrite);

        // Big-endian two bytes, so 65000 becomes 0xFD, 0xE8.
        return new byte[] {(byte) (messageId >> 8 & MASK_255), (byte) (messageId & MASK_255)};
    }

    /**
     * A null array gives an empty result, while empty data yields a header with length 0 and no
     * value bytes.
     */
    public static byte[] encodeOption(byte[] data, int optionCode) {
        if (data == null) {
            return CompatUtil.emptyByte();
        }

        byte[] h;
        int vlen = data.length;
        // The branch depends only on the option number; the value length is handled inside each
        // encoder.
        if (optionCode >= OPTION_DELTA_269) {
            h = encodeExtendedOption269(optionCode, vlen);
        } else if (optionCode >= OPTION_DELTA_13) {
            h = encodeExtendedOption13(optionCode, vlen);
        } else {
            h = encodeOptionHeader(optionCode, vlen);
        }

        byte[] block = new byte[h.length + vlen];
        System.arraycopy(h, 0, block, 0, h.length);
        System.arraycopy(data, 0, block, h.length, vlen);
        return block;
    }

    public static boolean isCoapUri(String uri) {
        return COAP_URI_PATTERN.matcher(uri).matches();
    }

    /**
     * For option numbers 13 to 268: delta nibble 13 followed by one byte of optionCode minus 13,
     * with any length extension bytes after that. For example, option 15 with size 20 gives 0xDD,
     * 2, 7.
     */
    public static byte[] encodeExtendedOption13(int optionCode, int valueSize) {
        if (valueSize >= OPTION_DELTA_269) {
            byte[] result = new byte[4];
            result[0] = (byte) 0xDE;
            result[1] = (byte) (optionCode - OPTION_LEN_13);
            int n = valueSize - OPTION_DELTA_269;
            result[2] = (byte) (n >> 8);
            result[3] = (byte) (n & (MASK_255));
            return result;
        } else if (valueSize >= OPTION_LEN_13) {
            return new byte[] {(byte) 0xDD, (byte) (optionCode - OPTION_LEN_13), (byte) (valueSize - OPTION_LEN_13)};
        } else {
            return new byte[] {(byte) (0xD0 | valueSize), (byte) (optionCode - OPTION_LEN_13)};
        }
    }

    /**
     * For option numbers 269 and up: delta nibble 14 followed by two big-endian bytes of
     * optionCode minus 269, then any length extension. For example, option 300 with size 5 gives
     * 0xE5, 0x00, 0x1F.
     */
    public static byte[] encodeExtendedOption269(int optionCode, int valueSize) {
        if (valueSize >= OPTION_DELTA_269) {
            byte[] result = new byte[5];
            result[0] = (byte) (0xEE);
            int n = optionCode - OPTION_DELTA_269;
            result[1] = (byte) (n >> 8);
            result[2] = (byte) (n & MASK_255);
            n = valueSize - OPTION_DELTA_269;
            result[3] = (byte) (n >> 8);
            result[4] = (byte) (n & MASK_255);
            return result;
        } else if (valueSize >= OPTION_LEN_13) {
            byte[] result = new byte[4];
            result[0] = (byte) (0xED);
            int n = optionCode - OPTION_DELTA_269;
            result[1] = (byte) (n >> 8);
            result[2] = (byte) (n & MASK_255);
            result[3] = (byte) ((valueSize - OPTION_LEN_13) & MASK_255);
            return result;
        } else {
            byte[] result = new byte[3];
            result[0] = (byte) (0xE0 | valueSize);
            int n = optionCode - OPTION_DELTA_269;
            result[1] = (byte) (n >> 8);
            result[2] = (byte) (n & MASK_255);
            return result;
        }
    }
}
