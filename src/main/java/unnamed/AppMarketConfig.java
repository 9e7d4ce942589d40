/*
 * Supplies a fixed package name and a list of two fixed signature strings to the AppConfigBase
 * contract.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * AppMarketPackage config
 */
public class AppMarketConfig extends AppConfigBase {

    @Override
    public String getPackageName() {
        return "com.huawei.appmarket";
    }

    @Override
    public List<String> getSignatures() {
        // Builds a new list on each call, so a caller can change it without affecting later calls.
        ArrayList<String> signatures = new ArrayList<>();
        signatures.add("3BAF59A2E5331C30675FAB35FF5FFF0D116142D3D4664F1C3CB804068B40614F");
        signatures.add("FFE391E0EA186D0734ED601E4E70E3224B7309D48E2075BAC46D8C667EAE7212");
        return signatures;
    }
}
