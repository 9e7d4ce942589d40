/*
 * Validates a public-data query request, runs the query and turns each returned record into a
 * PublicDataResponse. execute first calls checkParams, which requires main data whose namespace
 * list passes areNameSpacesValid, metadata with a non-empty value, and a non-null callback.
 * Namespace checks go down through areMapsValid, hasEmptyEntry and isEmptyEntry, so a single empty
 * key or value anywhere rejects the whole request. Records come from the inherited queryValues,
 * and Gson parses each one.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.huawei.hiai.pdk.dataservice.IdsEntitiesMetadata;
import com.huawei.hiai.pdk.dataservice.IdsMainData;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class PublicDataQueries {
   public static class PublicDataQueryOperation extends IdsOperations.QueryOperation {
      public static final String TAG = "EntitiesPublicDataQueryOperation";

      public PublicDataQueryOperation(OperationContext context) {
         super(context);
      }

      public PublicDataQueryOperation(OperationContext context, int i) {
         super(context);
      }

      /**
       * A null map counts as having an empty entry, so it fails validation just as a map with a
       * blank key or value does.
       */
      public static boolean hasEmptyEntry(Map<?, ?> map) {
         return map == null || map.entrySet().stream().anyMatch(PublicDataQueryOperation::isEmptyEntry);
      }

      /**
       * Both key and value are cast to CharSequence, so a key or value of any other type throws
       * ClassCastException instead of returning false.
       */
      public static boolean isEmptyEntry(Map.Entry<?, ?> entry) {
         return TextUtils.isEmpty((CharSequence)entry.getKey()) || TextUtils.isEmpty((CharSequence)entry.getValue());
      }

      /**
       * An empty or null list counts as invalid, not as trivially valid.
       */
      public final boolean areMapsValid(List<Map<String, String>> list) {
         if (list != null && !list.isEmpty()) {
            return list.stream().noneMatch(PublicDataQueryOperation::hasEmptyEntry);
         }
         return false;
      }

      public final boolean areNameSpacesValid(List<IdsMainData.PublicDataNameSpace> list) {
         if (list != null && !list.isEmpty()) {
            return list.stream().noneMatch(this::isInvalidNameSpace);
         }
         return false;
      }

      /**
       * The checks run in order, and the first one to fail logs its own message and returns false.
       */
      public final boolean checkParams(OperationContext context) {
         IdsMainData data = context.getMainData();
         if (data != null && this.areNameSpacesValid(data.f())) {
            IdsEntitiesMetadata metadata = context.getMetadata();
            if (metadata != null && !TextUtils.isEmpty(metadata.b())) {
               if (context.getCallback() == null) {
                  HiAiLog.error("EntitiesPublicDataQueryOperation", "callback is null");
                  return false;
               }
               return true;
            }
            HiAiLog.error("EntitiesPublicDataQueryOperation", "callingUid is invalid");
            return false;
         }
         HiAiLog.error("EntitiesPublicDataQueryOperation", "publicDataNameSpaces is invalid");
         return false;
      }

      /**
       * Invalid parameters and a null or empty query result both give an immutable empty list,
       * never null.
       */
      public List<PublicDataResponse> execute(Context context) {
         HiAiLog.verbose("EntitiesPublicDataQueryOperation", "EntitiesPublicDataQueryOperation execute");
         if (!this.checkParams(this.getSource())) {
            HiAiLog.error("EntitiesPublicDataQueryOperation", "param is invalid");
            return Collections.emptyList();
         }
         List<IdsMainData.IdsDataValues> valuesList = this.queryValues(context);
         if (valuesList != null && !valuesList.isEmpty()) {
            return valuesList.stream().map(this::convertValues).collect(Collectors.toList());
         }
         HiAiLog.error("EntitiesPublicDataQueryOperation", "idsDataValuesList is null or empty");
         return Collections.emptyList();
      }

      /**
       * A namespace is invalid if it is null, if its a() text is empty, or if its b() list is
       * null, empty or holds a map with a blank entry.
       */
      public final boolean isInvalidNameSpace(IdsMainData.PublicDataNameSpace space) {
         return space == null || TextUtils.isEmpty(space.a()) || space.b() == null || space.b().isEmpty()
               || !this.areMapsValid(space.b());
      }

      /**
       * A new anonymous TypeToken is built on each call to give Gson the target type for parsing
       * the record's g() text.
       */
      public final PublicDataResponse convertValues(IdsMainData.IdsDataValues values) {
         return (PublicDataResponse)GsonUtils.getGson().fromJson(values.g(), (new TypeToken<PublicDataResponse>() {
         }).getType());
      }
   }
}
