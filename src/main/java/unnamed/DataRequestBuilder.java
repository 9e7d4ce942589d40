/*
 * Defines fluent builders for requests on contact entity records, split by scope (cloud or local)
 * and by operation (update, delete or query). Each concrete builder fills inherited state through
 * chainable setters and names its operation string in applyOperation. That state is a request key,
 * a params map, a payload, a delegate and, for cloud requests, a callback. The abstract bases set
 * the scope and the entity type. buildRequest passes the JSON of getRequestInfo() to a
 * KvRequests.ModifyRequest for update and delete builders, and to a KvRequests.QueryRequest for
 * the local query builder.
 */
package unnamed;

public class DataRequestBuilder {
    /**
     * Cloud delete builder. It names the record through requestKey fields (app, data type, owner,
     * package, user) and can carry a result listener, which none of the local builders accept.
     */
    public static class CloudDeleteRequest extends CloudModifyRequestBase {
        public CloudDeleteRequest() {
            // super(0) selects CloudModifyRequestBase(int), which chains to
            // ContactsModifyRequestBase(int). Both ignore the argument.
            super(0);
        }

        @Override
        public void applyOperation() {
            this.operation = "ids_kv_cloud_delete";
        }

        public CloudDeleteRequest withAppId(String appId) {
            this.requestKey.setAppId(appId);
            return this;
        }

        public CloudDeleteRequest withCallback(DataCallbacks.ResultListener listener) {
            this.callback = listener;
            return this;
        }

        public CloudDeleteRequest withDataType(String dataType) {
            this.requestKey.setDataType(dataType);
            return this;
        }

        public CloudDeleteRequest withExKey(String exKey) {
            this.params.put("exkey", exKey);
            return this;
        }

        public CloudDeleteRequest withLanguage(String language) {
            this.params.put("language", language);
            return this;
        }

        public CloudDeleteRequest withLocation(String location) {
            this.params.put("location", location);
            return this;
        }

        /**
         * The owner id is written twice: under "ownerid" in params and on the request key. The
         * local builders write only the params entry.
         */
        public CloudDeleteRequest withOwnerId(String ownerId) {
            this.params.put("ownerid", ownerId);
            this.requestKey.setOwnerId(ownerId);
            return this;
        }

        public CloudDeleteRequest withPackageName(String packageName) {
            this.requestKey.setPackageName(packageName);
            return this;
        }

        public CloudDeleteRequest withUserId(String userId) {
            this.requestKey.setUserId(userId);
            return this;
        }

        /**
         * Same constructor chain as the no-argument constructor; the argument is discarded.
         */
        public CloudDeleteRequest(int ignored) {
            super(0);
        }
    }

    /**
     * Cloud update builder. It has the same key setters as the cloud delete builder minus language
     * and location, plus withValue for the payload.
     */
    public static class CloudUpdateRequest extends CloudModifyRequestBase {
        public CloudUpdateRequest() {
            super(0);
        }

        @Override
        public void applyOperation() {
            this.operation = "ids_kv_cloud_update";
        }

        public CloudUpdateRequest withAppId(String appId) {
            this.requestKey.setAppId(appId);
            return this;
        }

        public CloudUpdateRequest withCallback(DataCallbacks.ResultListener listener) {
            this.callback = listener;
            return this;
        }

        public CloudUpdateRequest withDataType(String dataType) {
            this.requestKey.setDataType(dataType);
            return this;
        }

        public CloudUpdateRequest withExKey(String exKey) {
            this.params.put("exkey", exKey);
            return this;
        }

        public CloudUpdateRequest withOwnerId(String ownerId) {
            this.params.put("ownerid", ownerId);
            this.requestKey.setOwnerId(ownerId);
            return this;
        }

        public CloudUpdateRequest withPackageName(String packageName) {
            this.requestKey.setPackageName(packageName);
            return this;
        }

        public CloudUpdateRequest withUserId(String userId) {
            this.requestKey.setUserId(userId);
            return this;
        }

        /**
         * Value and version are set together on the payload, so a second withValue call replaces
         * both.
         */
        public CloudUpdateRequest withValue(String value, int version) {
            this.payload.setValue(value);
            this.payload.setVersion(version);
            return this;
        }

        public CloudUpdateRequest(int ignored) {
            super(0);
        }
    }

    /**
     * Modify request on contact entities stored in the cloud.
     */
    public abstract static class CloudModifyRequestBase extends ContactsModifyRequestBase {
        /**
         * Adds only the "cloud" scope. The entity type and buildRequest come from
         * ContactsModifyRequestBase.
         */
        public CloudModifyRequestBase() {
            super(0);
        }

        @Override
        public void applyScope() {
            this.scope = "cloud";
        }

        public CloudModifyRequestBase(int ignored) {
            super(0);
        }
    }

    /**
     * Local delete builder. The device id goes to the inherited delegate, not the request key, and
     * the owner id goes only into params. There is no callback setter.
     */
    public static class LocalDeleteRequest extends LocalModifyRequestBase {
        public LocalDeleteRequest() {
            super(0);
        }

        @Override
        public void applyOperation() {
            this.operation = "ids_kv_local_delete";
        }

        public LocalDeleteRequest withAppId(String appId) {
            this.requestKey.setAppId(appId);
            return this;
        }

        public LocalDeleteRequest withExKey(String exKey) {
            this.params.put("exkey", exKey);
            return this;
        }

        public LocalDeleteRequest withDeviceId(String deviceId) {
            // Unlike the other setters, this writes to the delegate object rather than to params
            // or requestKey.
            this.delegate.setDeviceId(deviceId);
            return this;
        }

        public LocalDeleteRequest withLanguage(String language) {
            this.params.put("language", language);
            return this;
        }

        public LocalDeleteRequest withLocation(String location) {
            this.params.put("location", location);
            return this;
        }

        public LocalDeleteRequest withOwnerId(String ownerId) {
            this.params.put("ownerid", ownerId);
            return this;
        }
    }

    /**
     * Local update builder. It has the same setters as the local delete builder, plus withValue
     * for the payload.
     */
    public static class LocalUpdateRequest extends LocalModifyRequestBase {
        public LocalUpdateRequest() {
            super(0);
        }

        @Override
        public void applyOperation() {
            this.operation = "ids_kv_local_update";
        }

        public LocalUpdateRequest withAppId(String appId) {
            this.requestKey.setAppId(appId);
            return this;
        }

        public LocalUpdateRequest withExKey(String exKey) {
            this.params.put("exkey", exKey);
            return this;
        }

        public LocalUpdateRequest withDeviceId(String deviceId) {
            this.delegate.setDeviceId(deviceId);
            return this;
        }

        public LocalUpdateRequest withLanguage(String language) {
            this.params.put("language", language);
            return this;
        }

        public LocalUpdateRequest withLocation(String location) {
            this.params.put("location", location);
            return this;
        }

        public LocalUpdateRequest withOwnerId(String ownerId) {
            this.params.put("ownerid", ownerId);
            return this;
        }

        /**
         * Same payload handling as the cloud update: a later call overwrites both value and
         * version.
         */
        public LocalUpdateRequest withValue(String value, int version) {
            this.payload.setValue(value);
            this.payload.setVersion(version);
            return this;
        }
    }

    /**
     * Derives from LocalEntityRequestBase instead of a modify base, so its buildRequest yields a
     * QueryRequest rather than a ModifyRequest.
     */
    public static class LocalQueryRequest extends LocalEntityRequestBase {
        public LocalQueryRequest() {
            super(0);
        }

        @Override
        public void applyOperation() {
            this.operation = "ids_kv_local_query";
        }

        public LocalQueryRequest withAppId(String appId) {
            this.requestKey.setAppId(appId);
            return this;
        }

        public LocalQueryRequest withExKey(String exKey) {
            this.params.put("exkey", exKey);
            return this;
        }

        public LocalQueryRequest withDeviceId(String deviceId) {
            this.delegate.setDeviceId(deviceId);
            return this;
        }

        public LocalQueryRequest withLanguage(String language) {
            this.params.put("language", language);
            return this;
        }

        public LocalQueryRequest withLocation(String location) {
            this.params.put("location", location);
            return this;
        }

        public LocalQueryRequest withOwnerId(String ownerId) {
            this.params.put("ownerid", ownerId);
            return this;
        }
    }

    /**
     * Modify request on contact entities stored locally.
     */
    public abstract static class LocalModifyRequestBase extends ContactsModifyRequestBase {
        public LocalModifyRequestBase() {
            super(0);
        }

        @Override
        public void applyScope() {
            this.scope = "local";
        }

        public LocalModifyRequestBase(int ignored) {
            super(0);
        }
    }

    /**
     * Sets both the "local" scope and the "entities_contacts" entity type itself. It extends
     * TableEntityBase directly, so it cannot inherit the entity type from
     * ContactsModifyRequestBase.
     */
    public abstract static class LocalEntityRequestBase extends TableEntityBase {
        public LocalEntityRequestBase() {
        }

        @Override
        public void applyScope() {
            this.scope = "local";
        }

        @Override
        public void applyEntityType() {
            this.entityType = "entities_contacts";
        }

        public KvRequests.QueryRequest buildRequest() {
            // Serializes the accumulated request info to JSON at call time, so setters called
            // afterwards do not affect the returned request.
            return new KvRequests.QueryRequest(getRequestInfo().toJson(), 0);
        }

        public LocalEntityRequestBase(int ignored) {
        }
    }

    /**
     * Shared base for the cloud and local modify builders. It fixes the entity type and leaves the
     * scope to the subclasses.
     */
    public abstract static class ContactsModifyRequestBase extends TableEntityBase {
        public ContactsModifyRequestBase() {
        }

        @Override
        public void applyEntityType() {
            this.entityType = "entities_contacts";
        }

        public KvRequests.ModifyRequest buildRequest() {
            // All four update and delete builders reach this one path. Only the scope and
            // operation strings their subclasses set differ.
            return new KvRequests.ModifyRequest(getRequestInfo().toJson(), 0);
        }

        public ContactsModifyRequestBase(int ignored) {
        }
    }
}
