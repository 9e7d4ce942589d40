/*
 * Two operation classes for device-supported app entities, each built from an OperationContext
 * that it passes straight to its superclass. The modify operation logs and then delegates entirely
 * to the inherited modifyResult. The query operation fetches raw rows with the inherited
 * queryValues, parses each non-empty string value as JSON into DevSupportedAppData, and pairs it
 * with the row's integer id in a DevSupportedApp.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.hiai.pdk.dataservice.IdsMainData;

import java.util.ArrayList;
import java.util.List;

/**
 * Operations class for DevSupportedApps entities.
 *
 */
public class DevSupportedAppsOperations {

    public static class DevSupportedAppsModifyOperation extends IdsOperations.ModifyOperation {

        public static final String TAG = "EntitiesDevSupportedAppsModifyOperation";

        public DevSupportedAppsModifyOperation(OperationContext context) {
            super(context);
        }

        public int runModify(Context ctx) {
            HiAiLog.info(TAG, "entities devsupportedapps execute");
            return modifyResult(ctx);
        }

        /**
         * Behaves exactly like the one-argument constructor; the int is ignored.
         */
        public DevSupportedAppsModifyOperation(OperationContext context, int ignored) {
            super(context);
        }
    }

    public static class DevSupportedAppsQueryOperation extends IdsOperations.QueryOperation {
        public static final String TAG = "EntitiesDevSupportedAppsQueryOperation";

        public DevSupportedAppsQueryOperation(OperationContext context) {
            super(context);
        }

        /**
         * execute queryDevSupportedApps
         *
         * @param context context
         * @return List<DevSupportedApp> list of queried apps, empty if nothing was queried
         */
        public List<DevSupportedApp> queryDevSupportedApps(Context context) {
            HiAiLog.info(TAG, "entities devsupportedapps query execute");
            List<IdsMainData.IdsDataValues> idsDataValuesList = queryValues(context);
            // A null row list yields an empty list, so callers can always iterate the result
            // without a null check.
            if (idsDataValuesList == null) {
                HiAiLog.error(TAG, "idsDataValuesList is null");
                return new ArrayList<>(0);
            }
            ArrayList<DevSupportedApp> devSupportedAppsList = new ArrayList<>();
            for (IdsMainData.IdsDataValues idsDataValues : idsDataValuesList) {
                String value = idsDataValues.g();
                int entitiesId = idsDataValues.c();
                // Rows with a null or empty value are skipped, so the returned list can be shorter
                // than the row list.
                if (TextUtils.isEmpty(value)) {
                    HiAiLog.error(TAG, "execute value is null or empty");
                    continue;
                }
                // A new Gson is built for every row; a malformed JSON string makes fromJson throw
                // out of the whole query rather than skipping that row.
                DevSupportedApp devSupportedApp =
                        new DevSupportedApp(new Gson().fromJson(value,
                                DevSupportedAppData.class), entitiesId);
                devSupportedAppsList.add(devSupportedApp);
            }
            return devSupportedAppsList;
        }

        /**
         * Same as the one-argument constructor; the int is ignored.
         */
        public DevSupportedAppsQueryOperation(OperationContext context, int ignored) {
            super(context);
        }
    }
}
