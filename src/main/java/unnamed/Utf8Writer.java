/*
 * Encodes a string as UTF-8 with CommonLibUtil.getBytes and passes the bytes to the inherited
 * writeBytes.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;

public class Utf8Writer extends BleCharacteristicBase {
    public Utf8Writer() {}

    public void writeString(String str) {
        writeBytes(CommonLibUtil.getBytes(str, "UTF-8"));
    }

    public Utf8Writer(int i) {}
}
