/*
 * Supplies a fixed package name and a whitelist built from a single hex string, by overriding two
 * base configuration methods.
 */
package unnamed;

import java.util.List;

public class AppMarketCarConfig extends AppConfigBase {
    @Override
    public String getAppPackage() {
        return "com.huawei.appmarket.car";
    }

    @Override
    public List<String> getWhitelist() {
        return SingletonListUtil.singletonArrayList(
                "38FD5031B1C4C081E382AC2EA7ABE8C107931CB30E15DEE9A8396E104572FFA4");
    }
}
