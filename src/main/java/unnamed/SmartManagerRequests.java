/*
 * Builds local key-value requests against the t_entities_smart_manager table. Each concrete
 * builder fixes a request name in initRequestName. Chained with methods then store fields in the
 * inherited params, keyBuilder or writeOperation. buildRequest wraps
 * getRequestEntity().getContent() in a QueryOperation for queries, or in a ModifyOperation for
 * deletes and updates. The base classes supply the table name and a scope, which every level sets
 * to local.
 */
package unnamed;

public class SmartManagerRequests {
    public static class LocalDeleteBuilder extends KvWriteBase {
        @Override
        public void initRequestName() {
            // Deletes reach buildRequest through KvWriteBase and KvRequestBase, so they go out as
            // a ModifyOperation.
            this.requestName = "ids_kv_local_delete";
        }

        public LocalDeleteBuilder withExKey(String exKey) {
            this.params.put("exkey", exKey);
            return this;
        }

        /**
         * The id goes into keyBuilder rather than params, unlike the other filter fields.
         */
        public LocalDeleteBuilder withId(String id) {
            this.keyBuilder.setId(id);
            return this;
        }

        public LocalDeleteBuilder withScenesType(String scenesType) {
            this.params.put("scenesType", scenesType);
            return this;
        }

        public LocalDeleteBuilder withTimeKey(long timeKey) {
            // The timestamp is stored as its decimal string, so 1700 becomes "1700".
            this.params.put("timekey", timeKey+"");
            return this;
        }
    }

    public static class LocalQueryBuilder extends KvQueryBase {
        @Override
        public void initRequestName() {
            // Queries extend KvQueryBase, whose buildRequest produces a QueryOperation.
            this.requestName = "ids_kv_local_query";
        }

        public LocalQueryBuilder withExKey(String exKey) {
            this.params.put("exkey", exKey);
            return this;
        }

        public LocalQueryBuilder withId(String id) {
            this.keyBuilder.setId(id);
            return this;
        }

        public LocalQueryBuilder withScenesType(String scenesType) {
            this.params.put("scenesType", scenesType);
            return this;
        }

        public LocalQueryBuilder withTimeKey(long timeKey) {
            this.params.put("timekey", timeKey+"");
            return this;
        }
    }

    public static class LocalUpdateBuilder extends KvWriteBase {
        @Override
        public void initRequestName() {
            this.requestName = "ids_kv_local_update";
        }

        public LocalUpdateBuilder withExKey(String exKey) {
            this.params.put("exkey", exKey);
            return this;
        }

        public LocalUpdateBuilder withId(String id) {
            this.keyBuilder.setId(id);
            return this;
        }

        /**
         * Limit and value exist only on the update builder and are held on writeOperation, not in
         * params.
         */
        public LocalUpdateBuilder withLimit(int limit) {
            this.writeOperation.setLimit(limit);
            return this;
        }

        public LocalUpdateBuilder withScenesType(String scenesType) {
            this.params.put("scenesType", scenesType);
            return this;
        }

        public LocalUpdateBuilder withTimeKey(long timeKey) {
            this.params.put("timekey", timeKey+"");
            return this;
        }

        public LocalUpdateBuilder withValue(String value) {
            this.writeOperation.setValue(value);
            return this;
        }
    }

    public static abstract class KvQueryBase extends SmartManagerTableBase {
        public SmartManagerOperations.QueryOperation buildRequest() {
            // Reads the request entity's content at call time, so fields set after this call are
            // not included.
            return new SmartManagerOperations.QueryOperation(getRequestEntity().getContent());
        }

        @Override
        public void initScope() {
            // Repeats the local scope that SmartManagerTableBase already sets, so changing the
            // scope means editing each override.
            this.scope = "local";
        }
    }

    public static abstract class KvRequestBase extends SmartManagerTableBase {
        public SmartManagerOperations.ModifyOperation buildRequest() {
            return new SmartManagerOperations.ModifyOperation(getRequestEntity().getContent());
        }
    }

    public static abstract class KvWriteBase extends KvRequestBase {
        @Override
        public void initScope() {
            // Same local scope as the other bases; every write builder inherits it.
            this.scope = "local";
        }
    }

    public static abstract class SmartManagerTableBase extends TableEntityBase {
        @Override
        public void initScope() {
            this.scope = "local";
        }

        @Override
        public void initTableName() {
            // Every builder in this class targets this one table.
            this.tableName = "t_entities_smart_manager";
        }
    }
}
