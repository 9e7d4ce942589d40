/*
 * Parses one received packet into a JSON object and tags it with the sender's IP address. parse
 * runs the header, option and payload steps in that order and stops at the first one that fails.
 * The option and payload steps read and advance the inherited mParseLength cursor, bounded by
 * mBodyLength. On success the JSON text, with an added "ip" key, is kept for getJsonResults.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class JsonPacketParser extends BasePacketParser {
    public static final int MASK_HIGH_NIBBLE = 0xF0;
    public static final int MASK_LOW_NIBBLE = 0xF;
    public static final int NIBBLE_SHIFT = 4;
    public static final int RESULT_OK = 0;
    public static final String VERSION_KEY = "version";
    public static final String TAG;
    public String ipAddress;
    public List<String> jsonResults;

    static {
        TAG = "jla";
    }

    /**
     * A null address leaves ipAddress null, and that null is what later goes under the "ip" key.
     */
    public JsonPacketParser(InetAddress address) {
        if (address == null) {
            return;
        }
        this.ipAddress = address.getHostAddress();
    }

    /**
     * Returns 4 for null data or zero length, 1, 2 or 3 for a header, option or payload failure,
     * and 0 on success. length becomes mBodyLength, the end bound for the later steps, so it may
     * be smaller than data.length.
     */
    @Override
    public int parse(byte[] data, int length) {
        if (data == null || length == 0) {
            return 4;
        }
        this.mBodyLength = length;
        if (parseHeader(data)) {
            if (!parseOption(data)) {
                Log.error(true, TAG, new Object[]{"parseOption fail"});
                return 2;
            } else if (!parsePayloads(data)) {
                Log.error(true, TAG, new Object[]{"parsePayloads fail"});
                return 3;
            } else {
                return 0;
            }
        } else {
            Log.error(true, TAG, new Object[]{"parseHeader fail"});
            return 1;
        }
    }

    @Override // unnamed.BasePacketParser
    public boolean parseOption(byte[] data) {
        if (!super.parseOption(data)) {
            return false;
        }
        int len = data.length;
        Log.info(true, TAG, new Object[]{"mBodyLength = ", Integer.valueOf(this.mBodyLength), " mParseLength = ", Integer.valueOf(this.mParseLength)});
        int offset;
        int bodyLength;
        // Each option byte carries two nibbles; a 0xFF byte ends the option list.
        while (true) {
            offset = this.mParseLength;
            bodyLength = this.mBodyLength;
            // Stops at the body end or the array end, whichever comes first.
            if (offset >= bodyLength || offset >= len) {
                break;
            }
            byte temp = data[offset];
            if (temp == -1) {
                break;
            }
            Log.info(true, "parseOption : ", new Object[]{Byte.valueOf(temp)});
            int length = temp & MASK_LOW_NIBBLE;
            this.mParseLength++;
            // A zero from either nibble's call fails the whole option parse, but only the
            // low-nibble result advances the cursor.
            if (parseExtendedLength(data, (temp & MASK_HIGH_NIBBLE) >> NIBBLE_SHIFT) == 0) {
                return false;
            }
            int consumed = parseExtendedLength(data, length);
            if (consumed == 0) {
                return false;
            }
            this.mParseLength += consumed;
        }
        // Reaching mBodyLength without a 0xFF marker fails; otherwise the cursor steps past the
        // marker so the payload begins right after it.
        if (offset >= bodyLength) {
            return false;
        }
        this.mParseLength = offset + 1;
        return true;
    }

    @Override // unnamed.BasePacketParser
    public boolean parsePayloads(byte[] payload) {
        if (!super.parsePayloads(payload)) {
            return false;
        }
        JSONObject jsonObject = null;
        try {
            // Parses exactly the bytes from the cursor up to mBodyLength as UTF-8; a JSON array or
            // scalar, or a parse exception, leaves jsonObject null and the method returns false.
            Object mBodyObject = JSON.parse(payload, this.mParseLength, this.mBodyLength - this.mParseLength, StandardCharsets.UTF_8.newDecoder(), JSON.DEFAULT_PARSER_FEATURE);
            if (mBodyObject instanceof JSONObject) {
                jsonObject = (JSONObject) mBodyObject;
            }
        } catch (JSONException e) {
            Log.error(true, TAG, new Object[]{"parsePayload exception"});
        }
        if (jsonObject == null) {
            return false;
        }
        jsonObject.put("ip", this.ipAddress);
        // Each successful parse replaces the list with a new one holding only this packet's JSON
        // text.
        this.jsonResults = new ArrayList<>();
        this.jsonResults.add(jsonObject.toJSONString());
        return true;
    }

    /**
     * Null until a payload has been parsed successfully.
     */
    public List<String> getJsonResults() {
        return this.jsonResults;
    }
}
