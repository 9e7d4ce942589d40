/*
 * Response handler that only logs a warning when the response is empty and otherwise does nothing
 * with it.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

public class ConfigSendCallback extends BleConfigResponseCallback {
   public final ConfigDataSender owner;

   public ConfigSendCallback(ConfigDataSender owner) {
      super(0);
      this.owner = owner;
   }

   @Override
   public void onResponse(String response, int code) {
      // TextUtils.isEmpty is true for both null and a zero-length string; the code argument is not
      // examined here.
      if (TextUtils.isEmpty(response)) {
         Log.warn(ConfigDataSender.getTag(), new Object[]{"send config data, response is null"});
      }

   }
}
