/*
 * Chooses how configuration values are read for a package. If a crypto config resource can be read
 * and decoded to non-empty text, an EncryptedReaderStrategy is used; otherwise a
 * DefaultReaderStrategy is used. getValue hands every lookup to the chosen strategy.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;

public class CryptoStrategyLoader {
    public final ReaderStrategy strategy;

    public CryptoStrategyLoader(Context context, String packageName) {
        boolean res = !TextUtils.isEmpty(loadCryptoConfig(context, packageName));

        strategy = res ? new EncryptedReaderStrategy(context, packageName) :
                new DefaultReaderStrategy(context, packageName);
    }

    /**
     * 读取加密配置
     *
     * @param context context
     * @return 配置文本内容
     */
    public final String loadCryptoConfig(Context context, String aaidConfigRouteType) {
        // A missing resource and a decoding failure both return null, which the constructor treats
        // the same as empty text.
        String caText =
                ResourceReader.readString(context, aaidConfigRouteType, "agc_plugin_", "crypto");
        if (caText == null) {
            return null;
        }
        try {
            return new String(EncodingUtils.decode(caText), "utf-8");
        } catch (final UnsupportedEncodingException | IllegalArgumentException e) {
            ExceptionLogger4.logException(e, new StringBuilder("UnsupportedEncodingException"), "ReaderStrategy");
            return null;
        }
    }

    public String getValue(String key, String agConnectOptions) {
        return strategy.getValue(key, agConnectOptions);
    }
}
