/*
 * Both encode and decode ignore their input and return whatever CompatUtil.emptyByte yields.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.utils.CompatUtil;

public class CompatCodec {
  public byte[] encode(final byte[] data) {
    return CompatUtil.emptyByte();
  }

  public byte[] decode(final byte[] data) {
    return CompatUtil.emptyByte();
  }
}
