/*
 * Builds key-value request objects for cache or local storage, each a fluent builder whose
 * with-methods fill the inherited metadata, controls and dataValues holders and the databusKeys
 * holder. buildRequest is the shared path: it first calls setOperation and setScope so the
 * subclass writes deviceId and deviceType, then packs databusKeys and dataValues into an
 * IdsMainData and copies all of it into an OperationContext.Builder. Query bases wrap the result
 * in a DatabusQueryOperation, and update and delete bases wrap it in a DatabusModifyOperation. The
 * builder state is read only when the request is built, so with-calls must come before the
 * to-request call.
 */
package unnamed;

import com.huawei.hiai.pdk.dataservice.IdsMainData;

public class DataServiceRequests {
    /**
     * Adds the databusKeys holder; deviceType, deviceId, metadata, controls and dataValues come
     * from IdsRequestData.
     */
    public static abstract class RequestBase2 extends IdsRequestData {

        /**
         * Created once per request object, so every with-method that targets it changes this same
         * instance until buildRequest reads it.
         */
        public IdsMainData.DatabusKeys.b databusKeys = new IdsMainData.DatabusKeys.b();

        /**
         * Order matters: setOperation and setScope run before any field is read, so deviceId and
         * deviceType are always filled by the subclass. Calling this twice builds a fresh
         * IdsMainData and builder from the current state each time.
         */
        public OperationContext.Builder buildRequest() {
            setOperation();
            setScope();

            IdsMainData data = new IdsMainData();
            // The main data is tagged "databus" whatever the scope or operation.
            data.a_9 = "databus";
            data.c = databusKeys.h();
            data.d = this.dataValues;

            OperationContext.Builder builder = new OperationContext.Builder();
            builder.deviceType = this.deviceType;
            builder.mainData = data;
            builder.metadata = this.metadata.h();
            builder.deviceId = this.deviceId;
            builder.controls = this.controls.f();
            return builder;
        }

        /**
         * Implemented by the scope bases to write "cache" or "local" into deviceType.
         */
        public abstract void setScope();

        /**
         * Implemented by each concrete request to write its operation name into deviceId, for
         * example "ids_kv_cache_update".
         */
        public abstract void setOperation();
    }

    /**
     * Base for read requests; toRequestB wraps the built context's source in a query operation.
     */
    public static abstract class DataRequestBase extends RequestBase2 {
        public DatabusOperations.DatabusQueryOperation toRequestB() {
            return new DatabusOperations.DatabusQueryOperation(buildRequest().getSource());
        }
    }

    /**
     * Base for write requests; toRequestA wraps the built context's source in a modify operation.
     */
    public static abstract class OperationBase extends RequestBase2 {
        public DatabusOperations.DatabusModifyOperation toRequestA() {
            return new DatabusOperations.DatabusModifyOperation(buildRequest().getSource());
        }
    }

    /**
     * The four scope bases differ only in their parent and in the deviceType string that setScope
     * writes before each build.
     */
    public static abstract class CacheRequestBase extends DataRequestBase {
        public void setScope() {
            this.deviceType = "cache";
        }
    }

    public static abstract class LocalRequestBase extends DataRequestBase {
        public void setScope() {
            this.deviceType = "local";
        }
    }

    public static abstract class CacheOperationBase extends OperationBase {
        public void setScope() {
            this.deviceType = "cache";
        }
    }

    public static abstract class LocalOperationBase extends OperationBase {
        public void setScope() {
            this.deviceType = "local";
        }
    }

    public static class CacheQueryRequest extends CacheRequestBase {
        /**
         * Writes the same value as CacheRequestBase.setScope, so the result is unchanged.
         */
        public void setScope() {
            this.deviceType = "cache";
        }

        public void setOperation() {
            this.deviceId = "ids_kv_cache_query";
        }

        /**
         * Each with-method returns this so that calls chain, for example new
         * CacheQueryRequest().withKey(k).withPath(p).toRequestB().
         */
        public CacheQueryRequest withKey(String key) {
            this.metadata.j(key);
            return this;
        }

        public CacheQueryRequest withPath(String path) {
            this.databusKeys.m(path);
            return this;
        }
    }

    public static class CacheUpdateRequest extends CacheOperationBase {
        public void setOperation() {
            this.deviceId = "ids_kv_cache_update";
        }

        public CacheUpdateRequest withKey(String key) {
            this.metadata.j(key);
            return this;
        }

        public CacheUpdateRequest withPath(String path) {
            this.databusKeys.m(path);
            return this;
        }

        /**
         * The ttl is passed to controls.k as a long with no range check here.
         */
        public CacheUpdateRequest withTtl(long ttl) {
            this.controls.k(ttl);
            return this;
        }

        /**
         * Sets the value and its valueType code on dataValues in one call, with the type code
         * passed through unchecked.
         */
        public CacheUpdateRequest withValue(String value, int valueType) {
            this.dataValues.m(value);
            this.dataValues.i(valueType);
            return this;
        }
    }

    public static class CacheDeleteRequest extends CacheOperationBase {
        public void setOperation() {
            this.deviceId = "ids_kv_cache_delete";
        }

        public CacheDeleteRequest withKey(String key) {
            this.metadata.j(key);
            return this;
        }

        public CacheDeleteRequest withPath(String path) {
            this.databusKeys.m(path);
            return this;
        }
    }

    public static class LocalQueryRequest extends LocalRequestBase {
        public void setOperation() {
            this.deviceId = "ids_kv_local_query";
        }

        public LocalQueryRequest withKey(String key) {
            this.metadata.j(key);
            return this;
        }

        /**
         * Key filters go to databusKeys through i to o, while table, limit and offset go to
         * controls.
         */
        public LocalQueryRequest withField(String field) {
            this.databusKeys.i(field);
            return this;
        }

        public LocalQueryRequest withSubject(String table) {
            this.databusKeys.j(table);
            return this;
        }

        public LocalQueryRequest withFilter(String filter) {
            this.databusKeys.k(filter);
            return this;
        }

        public LocalQueryRequest withIndex(String index) {
            this.databusKeys.l(index);
            return this;
        }

        /**
         * Unlike withSubject, the table name goes to controls.h and not to databusKeys.
         */
        public LocalQueryRequest withTable(String table) {
            this.controls.h(table);
            return this;
        }

        public LocalQueryRequest withColumn(String column) {
            this.databusKeys.m(column);
            return this;
        }

        public LocalQueryRequest withRange(String range) {
            this.databusKeys.n(range);
            return this;
        }

        /**
         * The limit and offset are passed through as ints without bounds checks.
         */
        public LocalQueryRequest withLimit(int limit) {
            this.controls.i(limit);
            return this;
        }

        public LocalQueryRequest withCondition(String condition) {
            this.databusKeys.o(condition);
            return this;
        }

        public LocalQueryRequest withOffset(int offset) {
            this.controls.j(offset);
            return this;
        }
    }

    public static class LocalUpdateRequest extends LocalOperationBase {
        public void setOperation() {
            this.deviceId = "ids_kv_local_update";
        }

        public LocalUpdateRequest withKey(String key) {
            this.metadata.j(key);
            return this;
        }

        public LocalUpdateRequest withCount(int count) {
            this.controls.g(count);
            return this;
        }

        public LocalUpdateRequest withField(String field) {
            this.databusKeys.i(field);
            return this;
        }

        public LocalUpdateRequest withSubject(String subject) {
            this.databusKeys.j(subject);
            return this;
        }

        public LocalUpdateRequest withFilter(String filter) {
            this.databusKeys.k(filter);
            return this;
        }

        public LocalUpdateRequest withIndex(String index) {
            this.databusKeys.l(index);
            return this;
        }

        public LocalUpdateRequest withTable(String table) {
            this.controls.h(table);
            return this;
        }

        /**
         * Here the column goes to dataValues.j instead of databusKeys, so it travels in the main
         * data's d field.
         */
        public LocalUpdateRequest withColumn(String column) {
            this.dataValues.j(column);
            return this;
        }

        /**
         * In this class, range, condition and order map to databusKeys m, n and o. That is one
         * slot earlier than range and condition in the query and delete requests, where m holds
         * the column.
         */
        public LocalUpdateRequest withRange(String range) {
            this.databusKeys.m(range);
            return this;
        }

        public LocalUpdateRequest withCondition(String condition) {
            this.databusKeys.n(condition);
            return this;
        }

        public LocalUpdateRequest withOrder(String order) {
            this.databusKeys.o(order);
            return this;
        }

        public LocalUpdateRequest withTtl(long ttl) {
            this.controls.k(ttl);
            return this;
        }

        public LocalUpdateRequest withValue(String value, int valueType) {
            this.dataValues.m(value);
            this.dataValues.i(valueType);
            return this;
        }
    }

    /**
     * Uses the same key mapping as LocalQueryRequest but has no limit, offset, ttl or value
     * setters.
     */
    public static class LocalDeleteRequest extends LocalOperationBase {
        public void setOperation() {
            this.deviceId = "ids_kv_local_delete";
        }

        public LocalDeleteRequest withKey(String key) {
            this.metadata.j(key);
            return this;
        }

        public LocalDeleteRequest withField(String field) {
            this.databusKeys.i(field);
            return this;
        }

        public LocalDeleteRequest withSubject(String table) {
            this.databusKeys.j(table);
            return this;
        }

        public LocalDeleteRequest withFilter(String filter) {
            this.databusKeys.k(filter);
            return this;
        }

        public LocalDeleteRequest withIndex(String index) {
            this.databusKeys.l(index);
            return this;
        }

        public LocalDeleteRequest withTable(String table) {
            this.controls.h(table);
            return this;
        }

        public LocalDeleteRequest withColumn(String column) {
            this.databusKeys.m(column);
            return this;
        }

        public LocalDeleteRequest withRange(String range) {
            this.databusKeys.n(range);
            return this;
        }

        public LocalDeleteRequest withCondition(String condition) {
            this.databusKeys.o(condition);
            return this;
        }
    }
}
