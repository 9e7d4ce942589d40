/*
 * Routes bytes received from a peer to the session manager according to the message type. Type 0
 * carries UTF-8 JSON, which is parsed into a PluginMessage. Type 1 carries TLV entries, and their
 * version is looked up before they are dispatched. Any other type is only logged. Null content,
 * empty text and JSON that does not parse are dropped, and the last two are logged with a warning.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;

import java.util.ArrayList;

public class ByteReceiveListener implements WifiAwareCallback {

    public final NanSessionManager sessionManager;

    public ByteReceiveListener(NanSessionManager handler) {
        this.sessionManager = handler;
    }

    @Override
    public void onByteReceived(String deviceInfo, byte msgType, byte[] msgContent) {
        if (msgContent == null) {
            return;
        }
        if (msgType == 0) {
            Log.info(true, NanSessionManager.getTag(), new Object[]{"onByteReceive message len:",  Integer.valueOf(msgContent.length)});
            String jsonString = CommonLibUtil.getStrFromByte(msgContent, "UTF-8");
            if (TextUtils.isEmpty(jsonString)) {
                Log.warn(true, NanSessionManager.TAG, new Object[]{"msg is empty."});
                return;
            }
            PluginMessage pluginMessage = JsonUtil.parseObject(jsonString, PluginMessage.class);
            if (pluginMessage == null) {
                Log.warn(true, NanSessionManager.TAG, new Object[]{"msgEntity is null"});
                return;
            }
            this.sessionManager.parseReceivedMessage(deviceInfo, pluginMessage);
            return;
        }
        if (msgType == 1) {
            ArrayList<TlvEntry> tlvList = new ArrayList<TlvEntry>();
            // Fills tlvList in place with the entries decoded from the raw bytes.
            TlvParser.parse(msgContent, tlvList);
            // The version is read from the parsed entries and passed on as a decimal string
            // together with the entries themselves.
            int version = NanSessionManager.getVersionFromTlvs(this.sessionManager, tlvList);
            this.sessionManager.dispatchReceivedTlvMsg(deviceInfo, String.valueOf(version), tlvList);
        } else {
            Log.warn(true, NanSessionManager.getTag(), new Object[]{"contentType is invalid ", Byte.valueOf(msgType)});
        }

    }
}
