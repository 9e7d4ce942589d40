package unnamed;

import java.util.List;

/**
 * Supplies a fixed package name and a list holding one certificate fingerprint for the base app
 * configuration.
 */
public class WearAppInfo extends AppConfigBase {
    @Override
    public String getPackageName() {
        return "com.huawei.appmarket.wear";
    }

    @Override
    public List<String> getCertFingerprints() {
        return ListHelper.singletonArrayList(
                "A9436644E0BD71FF512C63839F8AC27114399F36956958688555DFCC63257EDE");
    }
}
