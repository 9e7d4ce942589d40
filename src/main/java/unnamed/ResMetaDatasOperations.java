/*
 * Wraps IDS modify and query operations for entity resource metadata. The modify statement logs
 * and then delegates to modifyResult. The query statement fetches raw rows through queryValues and
 * parses each row's JSON string into a ResourceInfo. It pairs that object with the row's value
 * type as a ResMetaData.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.hiai.pdk.dataservice.IdsMainData;

import java.util.ArrayList;
import java.util.List;

public class ResMetaDatasOperations {
    public static class ModifyStatement extends IdsOperations.ModifyOperation {
        public static final String MODIFY_OPERATION_NAME = "EntitiesResMetaDatasModifyOperation";

        public ModifyStatement(OperationContext operationContext) {
            super(operationContext);
        }

        public int execute(Context context) {
            AiDataLog.info("EntitiesResMetaDatasModifyOperation", "entities resmetadatas execute");
            return modifyResult(context);
        }
    }

    public static class QueryStatement extends IdsOperations.QueryOperation {
        public static final String QUERY_OPERATION_NAME = "EntitiesResMetaDatasQueryOperation";

        public QueryStatement(OperationContext operationContext) {
            super(operationContext);
        }

        public List<ResMetaData> queryResMetaDatas(Context context) {
            AiDataLog.info("EntitiesResMetaDatasQueryOperation", "entities resmetadatas query execute");
            List<IdsMainData.IdsDataValues> idsDataValuesList = queryValues(context);
            // A null row list is treated as no data, and an empty list is returned, so callers
            // never receive null.
            if (idsDataValuesList == null) {
                AiDataLog.error("EntitiesResMetaDatasQueryOperation", "idsDataValuesList is null");
                return new ArrayList<>(0);
            }
            List<ResMetaData> resMetaDataList = new ArrayList<>();
            for (IdsMainData.IdsDataValues idsDataValues : idsDataValuesList) {
                String value = idsDataValues.g();
                int valueType = idsDataValues.c();
                // Rows with a null or empty value are skipped, so the result can be shorter than
                // the row list.
                if (TextUtils.isEmpty(value)) {
                    AiDataLog.error("EntitiesResMetaDatasQueryOperation", "execute value is null or empty");
                    continue;
                }
                Gson gson = new Gson();
                // Malformed JSON makes Gson throw JsonSyntaxException, which leaves the loop and
                // discards the rows already parsed.
                ResourceInfo info = gson.fromJson(value, ResourceInfo.class);
                resMetaDataList.add(new ResMetaData(info, valueType));
            }
            return resMetaDataList;
        }
    }
}
