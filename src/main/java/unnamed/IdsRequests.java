/*
 * Builds and runs typed requests for an IDS service through fluent setters. A request first gets
 * requestId and callerPackage. Its factory methods then create a new query, delete or update
 * request that copies those two fields and fixes command, size limit and entity class, after which
 * the caller sets the options or entities. execute validates the common fields and the subclass
 * list, converts the request into IdsRequestParams through buildRequestInternal, and hands them to
 * IdsRequestExecutor. SupportCheckRequest shares the same base and validation but answers from app
 * meta-data instead.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;
import java.util.Optional;

public class IdsRequests {
    public static final String LOG_TAG = "IdsClient";

    /**
     * Raw-typed entry point; the unchecked call hands off to buildRequestInternal, which does all
     * the copying.
     */
    public static IdsRequestParams buildRequest(IdsRequestBase idsRequest) {
        return buildRequestInternal(idsRequest);
    }

    /**
     * Copies requestId, callerPackage and command into a fresh builder, then adds queryOptions,
     * deleteOptions or dataEntities by the request's runtime class; any other subclass, such as
     * SupportCheckRequest, contributes neither.
     */
    public static <T extends IdsEntity, U extends IdsOptions, R extends IdsRequestBase<T, R>> IdsRequestParams<T, U> buildRequestInternal(IdsRequestBase<T, R> idsRequest) {
        IdsRequestParams.Builder<T, U> builder = new IdsRequestParams.Builder<>(0);
        builder.requestId = idsRequest.requestId;
        builder.callerPackage = idsRequest.callerPackage;
        builder.command = idsRequest.command;
        if (idsRequest instanceof LocalQueryRequest) {
            builder.options = ((LocalQueryRequest) idsRequest).queryOptions;
        } else if (idsRequest instanceof LocalDeleteRequest) {
            builder.options = ((LocalDeleteRequest) idsRequest).deleteOptions;
        } else if (idsRequest instanceof LocalUpdateRequest) {
            builder.dataEntities = ((LocalUpdateRequest) idsRequest).dataEntities;
        }
        return new IdsRequestParams<>(builder);
    }

    /**
     * Query request whose options list must be non-empty and, when limit is nonzero, no longer
     * than limit.
     */
    public static class LocalQueryRequest<T extends IdsEntity, U extends IdsOptions> extends IdsRequestBase<T, LocalQueryRequest<T, U>> {
        public List<U> queryOptions;

        public LocalQueryRequest() {
        }

        /**
         * Copies only requestId and callerPackage from other; command, entityClass, limit and
         * options start unset.
         */
        public LocalQueryRequest(IdsRequestBase other) {
            super(other);
        }

        // int 参数未使用
        public LocalQueryRequest(IdsRequestBase other, int i) {
            super(other);
        }

        @Override
        public boolean checkBaseParams(Context context) {
            // Base checks run first, so a missing context, caller or id fails before the options
            // are looked at; with limit 16, a list of 17 options fails while 16 passes.
            boolean baseParamsResult = super.checkBaseParams(context);
            if (!baseParamsResult) {
                return false;
            }
            // queryOptions不允许为空
            if (queryOptions == null || queryOptions.isEmpty()) {
                HiAiLog.error(LOG_TAG, "query options is null or empty");
                return false;
            }
            // 0:没有size限制
            if (limit != 0 && queryOptions.size() > limit) {
                HiAiLog.error(LOG_TAG, "query options exceeds size limit:" + queryOptions.size());
                return false;
            }
            return true;
        }

        @Override
        public ApiResponse<T> execute(Context context) {
            return super.execute(context);
        }

        @Override
        public LocalQueryRequest<T, U> self() {
            return this;
        }

        public LocalQueryRequest<T, U> setQueryOptions(List<U> queryOptions) {
            this.queryOptions = queryOptions;
            return this;
        }

        /**
         * Returns a new request that shares only requestId and callerPackage with this one;
         * queryOptions are not carried over, so setQueryOptions must be called on the returned
         * object.
         */
        public LocalQueryRequest<FileIndexEntry, FileIndexEntryParams> queryFileInfo() {
            return new LocalQueryRequest<FileIndexEntry, FileIndexEntryParams>(this, 0).setCommand("ids_fileInfo_local_search")
                    .setLimit(16)
                    .setEntityClass(FileIndexEntry.class);
        }

        public LocalQueryRequest<UserProfileEntity, UserProfileParams> queryUserProfile() {
            return new LocalQueryRequest<UserProfileEntity, UserProfileParams>(this, 0).setCommand("ids_userprofile_local_query")
                    .setLimit(16)
                    .setEntityClass(UserProfileEntity.class);
        }

        public LocalQueryRequest<SwitchInfo, SwitchInfoParams> querySwitchStatus() {
            return new LocalQueryRequest<SwitchInfo, SwitchInfoParams>(this, 0).setCommand("ids_switchStatus_local_query")
                    .setLimit(16)
                    .setEntityClass(SwitchInfo.class);
        }
    }

    /**
     * Delete counterpart of LocalQueryRequest, with the same non-empty and size-limit rules
     * applied to deleteOptions.
     */
    public static class LocalDeleteRequest<T extends IdsEntity, U extends IdsOptions> extends IdsRequestBase<T, LocalDeleteRequest<T, U>> {
        public List<U> deleteOptions;

        public LocalDeleteRequest() {
        }

        public LocalDeleteRequest(IdsRequestBase other) {
            super(other);
        }

        // int 参数未使用
        public LocalDeleteRequest(IdsRequestBase other, int i) {
            super(other);
        }

        @Override
        public boolean checkBaseParams(Context context) {
            // Same order as the query check: base fields, then a non-empty list, then the cap, so
            // 17 delete options fail under limit 16.
            boolean baseParamsResult = super.checkBaseParams(context);
            if (!baseParamsResult) {
                return false;
            }
            // deleteOptions不允许为空
            if (deleteOptions == null || deleteOptions.isEmpty()) {
                HiAiLog.error(LOG_TAG, "delete options is null or empty");
                return false;
            }
            // 0:没有size限制
            if (limit != 0 && deleteOptions.size() > limit) {
                HiAiLog.error(LOG_TAG, "delete options exceeds size limit:" + deleteOptions.size());
                return false;
            }
            return true;
        }

        @Override
        public ApiResponse<T> execute(Context context) {
            return super.execute(context);
        }

        @Override
        public LocalDeleteRequest<T, U> self() {
            return this;
        }

        public LocalDeleteRequest<T, U> setDeleteOptions(List<U> deleteOptions) {
            this.deleteOptions = deleteOptions;
            return this;
        }

        /**
         * Like the query factories, the result starts without deleteOptions, which must be set on
         * it before execute.
         */
        public LocalDeleteRequest<FileIndexEntry, FileIndexEntryParams> deleteFileInfo() {
            return new LocalDeleteRequest<FileIndexEntry, FileIndexEntryParams>(this, 0).setCommand("ids_fileInfo_local_delete")
                    .setLimit(16)
                    .setEntityClass(FileIndexEntry.class);
        }

        public LocalDeleteRequest<UserProfileEntity, UserProfileParams> deleteUserProfile() {
            return new LocalDeleteRequest<UserProfileEntity, UserProfileParams>(this, 0).setCommand("ids_userprofile_local_delete")
                    .setLimit(16)
                    .setEntityClass(UserProfileEntity.class);
        }

        public LocalDeleteRequest<SwitchInfo, SwitchInfoParams> deleteSwitchStatus() {
            return new LocalDeleteRequest<SwitchInfo, SwitchInfoParams>(this, 0).setCommand("ids_switchStatus_local_delete")
                    .setLimit(16)
                    .setEntityClass(SwitchInfo.class);
        }
    }

    /**
     * Update request carrying entities rather than options.
     */
    public static class LocalUpdateRequest<T extends IdsEntity> extends IdsRequestBase<T, LocalUpdateRequest<T>> {
        public List<T> dataEntities;

        public LocalUpdateRequest() {
        }

        public LocalUpdateRequest(IdsRequestBase other) {
            super(other);
        }

        // int 参数未使用
        public LocalUpdateRequest(IdsRequestBase other, int i) {
            super(other);
        }

        @Override
        public boolean checkBaseParams(Context context) {
            boolean baseParamsResult = super.checkBaseParams(context);
            if (!baseParamsResult) {
                return false;
            }
            // 所有dataEntity不允许为空
            if (dataEntities == null || dataEntities.isEmpty()) {
                HiAiLog.error(LOG_TAG, "dataEntity is null or empty");
                return false;
            }
            // One null entity, or one whose isValid is false, rejects the whole list; this runs
            // before the size check, so 300 entities with one bad entry are reported as invalid
            // rather than oversize.
            if (dataEntities.stream().anyMatch(LocalUpdateRequest::isInvalid)) {
                HiAiLog.error(LOG_TAG, "dataEntity is invalid");
                return false;
            }
            // 0:没有size限制
            if (limit != 0 && dataEntities.size() > limit) {
                HiAiLog.error(LOG_TAG, "dataEntity exceeds size limit:" + dataEntities.size());
                return false;
            }
            return true;
        }

        /**
         * Null-safe: a null entry counts as invalid without calling isValid.
         */
        public static boolean isInvalid(IdsEntity dataEntity) {
            return dataEntity == null || !dataEntity.isValid();
        }

        @Override
        public ApiResponse<T> execute(Context context) {
            return super.execute(context);
        }

        @Override
        public LocalUpdateRequest<T> self() {
            return this;
        }

        public LocalUpdateRequest<T> setDataEntities(List<T> dataEntities) {
            this.dataEntities = dataEntities;
            return this;
        }

        /**
         * Update factories set a cap of 256 entities, against 16 for the query and delete
         * factories.
         */
        public LocalUpdateRequest<FileIndexEntry> updateFileInfo() {
            return new LocalUpdateRequest<FileIndexEntry>(this, 0).setCommand("ids_fileInfo_local_update")
                    .setLimit(256)
                    .setEntityClass(FileIndexEntry.class);
        }

        public LocalUpdateRequest<UserProfileEntity> updateUserProfile() {
            return new LocalUpdateRequest<UserProfileEntity>(this, 0).setCommand("ids_userprofile_local_update")
                    .setLimit(256)
                    .setEntityClass(UserProfileEntity.class);
        }

        /**
         * Differs from updateUserProfile only in the command string; entity type and limit are the
         * same.
         */
        public LocalUpdateRequest<UserProfileEntity> overrideUserProfile() {
            return new LocalUpdateRequest<UserProfileEntity>(this, 0).setCommand("ids_userprofile_local_override")
                    .setLimit(256)
                    .setEntityClass(UserProfileEntity.class);
        }

        public LocalUpdateRequest<SwitchInfo> updateSwitchStatus() {
            return new LocalUpdateRequest<SwitchInfo>(this, 0).setCommand("ids_switchStatus_local_update")
                    .setLimit(256)
                    .setEntityClass(SwitchInfo.class);
        }
    }

    /**
     * IdsRequestBase
     *      先执行{@link IdsRequestBase#setCommand(String)}  设定command
     * <p/>LocalQueryRequest
     * 再执行{@link IdsRequestBase#setEntityClass(Class)}   设定entityClass
     * 接下来执行{@link LocalQueryRequest#setQueryOptions(List)}  设定queryOptions
     * <p/>LocalDeleteRequest
     * 再执行{@link IdsRequestBase#setEntityClass(Class)}   设定entityClass
     * 接下来执行{@link LocalDeleteRequest#setDeleteOptions(List)}  设定deleteOptions
     * <p/>
     * LocalUpdateRequest
     * 再执行{@link IdsRequestBase#setEntityClass(Class)}   设定entityClass
     * 接下来执行{@link LocalUpdateRequest#setDataEntities(List)}  设定dataEntities
     */
    public static abstract class IdsRequestBase<T extends IdsEntity, R extends IdsRequestBase<T, R>> {
        //request:id-包名
        public String requestId;
        /**
         * Together with requestId, must be non-empty to pass checkBaseParams, and these two are
         * the only fields the copy constructor carries over.
         */
        public String callerPackage;
        //command
        public String command;

        //entityClass
        public Class<T> entityClass;

        //在子类中赋值,标识最多支持上限
        public int limit = 0;

        public IdsRequestBase() {
        }

        /**
         * Copies only the two identity fields, letting one configured request spawn typed requests
         * through the factory methods.
         */
        public IdsRequestBase(IdsRequestBase other) {
            this.requestId = other.requestId;
            this.callerPackage = other.callerPackage;
        }

        /**
         * Each setter returns self() so chained calls keep the concrete subclass type R.
         */
        public R setCommand(String command) {
            this.command = command;
            return self();
        }

        //子类实现 转换类型
        public abstract R self();

        public R setEntityClass(Class<T> entityClass) {
            this.entityClass = entityClass;
            return self();
        }

        /**
         * Zero disables the size check in the query, delete and update validations.
         */
        public R setLimit(int limit) {
            this.limit = limit;
            return self();
        }

        /**
         * Returns code -2 when validation fails; otherwise builds IdsRequestParams from self() and
         * runs them through IdsRequestExecutor with entityClass.
         */
        public ApiResponse<T> execute(Context context) {
            // 校验参数合法性
            if (!checkBaseParams(context)) {
                HiAiLog.error(LOG_TAG, "checkParams failed");
                return new ApiResponse<>(-2, "the params is invalid");
            }

            // 构建Ids请求参数
            IdsRequestParams<T, ? extends IdsOptions> idsRequest = buildRequestInternal(self());
            ApiResponse<T> result = null;
            //执行请求
            Optional<ApiResponse<T>> response = IdsRequestExecutor.execute(idsRequest, entityClass, context);
            if (response.isPresent()) {
                result = response.get();
            }
            // Null when the executor returns an empty Optional, so callers must handle a null
            // response.
            return result;
        }

        /**
         * 公共参数校验
         */
        public boolean checkBaseParams(Context context) {
            // TextUtils.isEmpty treats null and the empty string alike, so both fail.
            if (context == null || TextUtils.isEmpty(this.callerPackage) || TextUtils.isEmpty(this.requestId)) {
                HiAiLog.error(LOG_TAG, "checkBaseParams failed: context or caller or requestId is empty");
                return false;
            }
            return true;
        }

        /**
         * 设置 applicationPackageName no check
         */
        public R setCallerPackage(String callerPackage) {
            this.callerPackage = callerPackage;
            return self();
        }

        /**
         * 设置
         */
        public R setRequestId(String requestId) {
            this.requestId = requestId;
            return self();
        }

    }

    /**
     * Checks feature support from app meta-data instead of sending a request through
     * IdsRequestExecutor; command, entityClass and limit are never read here.
     */
    public static class SupportCheckRequest<T extends IdsEntity> extends IdsRequestBase<T, SupportCheckRequest<T>> {
        public static final String SUCCESS_FLAG = "1";

        public String featureName;

        public SupportCheckRequest() {
        }

        public SupportCheckRequest(IdsRequestBase other) {
            super(other);
        }

        public SupportCheckRequest(IdsRequestBase other, String featureName) {
            super(other);
            this.featureName = featureName;
        }

        @Override
        public ApiResponse<T> execute(Context context) {
            // 公共参数校验
            if (!checkBaseParams(context)) {
                HiAiLog.error(LOG_TAG, "checkParams failed");
                return new ApiResponse<>(-2, "the params is invalid");
            }
            Optional<String> meta = AppUtil.getAppMetaData(context, "com.huawei.hiai", featureName);
            // Only the exact string "1" counts as supported; a missing value or any other value
            // yields -40.
            if (SUCCESS_FLAG.equals(meta.orElse(null))) {
                return new ApiResponse<>(0, "ok");
            }
            return new ApiResponse<>(-40, "not support standard api");
        }

        @Override
        public SupportCheckRequest<T> self() {
            return this;
        }

        /**
         * Each factory returns a new request carrying requestId, callerPackage and its own feature
         * name key.
         */
        public SupportCheckRequest<FileIndexEntry> supportsFileInfo() {
            return new SupportCheckRequest<>(this, "ids_support_fileinfo");
        }

        public SupportCheckRequest<UserProfileEntity> supportsUserProfile() {
            return new SupportCheckRequest<>(this, "ids_support_userprofile");
        }

        public SupportCheckRequest<UserProfileEntity> supportsUserProfileOverride() {
            return new SupportCheckRequest<>(this, "ids_support_userprofile_override");
        }

        public SupportCheckRequest<SwitchInfo> supportsSwitchStatus() {
            return new SupportCheckRequest<>(this, "ids_support_switchStatus");
        }
    }
}
