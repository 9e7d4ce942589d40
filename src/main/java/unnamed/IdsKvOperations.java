package unnamed;

import com.huawei.hiai.pdk.dataservice.IdsMainData;

/**
 *   Ids key&value operation
 */
public class IdsKvOperations {

    /**
     * 云端删除请求
     */
    public static class CloudDeleteBuilder extends CloudOperation {

        @Override
        public void applyOperation() {
            // buildRequest calls this before copying deviceId into the parameters. Together with
            // deviceType, it selects the request.
            deviceId = "ids_kv_cloud_delete";
        }

        /**
         * 指定要操作的数据名称，数据里面就是包含一列列的数据，一行一行的信息都存放在这里面
         *
         * @param tableName 数据对应的名称
         * @return CloudDeleteBuilder 云端批量删除Builder
         */
        public CloudDeleteBuilder withRowKey(String tableName) {
            // The row key is stored in metadata, which reaches parameters.metadata rather than the
            // mainData built from commonKeys.
            metadata.j(tableName);
            return this;
        }

        /**
         * Callback interface of the cloud service
         *
         * @param callback Callback interface of the cloud service
         * @return CloudDeleteBuilder 云端批量删除Builder
         */
        public CloudDeleteBuilder withCallback(DataServiceCallback.CloudCallback callback) {
            // The callback is copied into parameters.callback on each buildRequest, so a change
            // made after one build affects only later builds.
            this.callback = callback;
            return this;
        }

        /**
         * 需要读取的列的名称（相对应表格的每一列）
         *
         * @param column 指定列名
         * @return CloudDeleteBuilder 云端批量删除Builder
         */
        public CloudDeleteBuilder withColumn(String column) {
            // Values in commonKeys end up in mainData.e through commonKeys.i() when the request is
            // built.
            commonKeys.j(column);
            return this;
        }

        /**
         * 指定列名对应的value
         *
         * @param value 列名对应的value(类似于map里面的key和value,列名和value是对应的)
         * @return CloudDeleteBuilder 云端批量删除Builder
         */
        public CloudDeleteBuilder withValue(String value) {
            commonKeys.k(value);
            return this;
        }

        /**
         * EntitiesQuery filter expression in sql style
         *
         * @param condition sql查询语句
         * @return CloudDeleteBuilder 云端批量删除Builder
         */
        public CloudDeleteBuilder withFilter(String condition) {
            commonKeys.l(condition);
            return this;
        }

        /**
         * Sort key
         *
         * @param condition 传递数据要排序的字段
         * @return CloudDeleteBuilder 云端批量删除Builder
         */
        public CloudDeleteBuilder withSortKey(String condition) {
            commonKeys.m(condition);
            return this;
        }

        /**
         * a tag word for data
         *
         * @param tag 对数据的一个标签词，可以指定操作执行的是哪一个数据（类似于map里面的key->value对），可以作为批量删除数据的标识
         * @return CloudDeleteBuilder 云端批量删除Builder
         */
        public CloudDeleteBuilder withTag(String tag) {
            // The tag goes to controls, not commonKeys, so it travels in parameters.controls.
            controls.h(tag);
            return this;
        }

        /**
         * Range restrict
         *
         * @param range 指定从表格的哪行开始到哪行结束
         * @return CloudDeleteBuilder 云端批量删除Builder
         */
        public CloudDeleteBuilder withRange(String range) {
            commonKeys.n(range);
            return this;
        }

        /**
         * Limit restrict
         *
         * @param limit 指定从表格第一行开始最多读取多少行数据
         * @return CloudDeleteBuilder 云端批量删除Builder
         */
        public CloudDeleteBuilder withLimit(String limit) {
            commonKeys.o(limit);
            return this;
        }

        /**
         * Offset restrict
         *
         * @param offset 指定从表格第几行开始读取每一行数据
         * @return CloudDeleteBuilder 云端批量删除Builder
         */
        public CloudDeleteBuilder withOffset(String offset) {
            commonKeys.p(offset);
            return this;
        }

        /**
         * Query/modify results selections
         *
         * @param selection 查询或编辑结果的每一行结果选择
         * @return CloudDeleteBuilder 云端批量删除Builder
         */
        public CloudDeleteBuilder withSelection(String selection) {
            commonKeys.q(selection);
            return this;
        }

        /**
         * Data tag prefix.
         *
         * @param prefix 指定数据标识前缀，分组删除数据
         * @return CloudDeleteBuilder 云端批量删除Builder
         */
        public CloudDeleteBuilder withPrefix(String prefix) {
            // The prefix and suffix go to metadata, alongside the row key.
            metadata.m(prefix);
            return this;
        }

        /**
         * Data tag suffix.
         *
         * @param suffix 指定数据标识后缀，分组删除数据的标识
         * @return CloudDeleteBuilder 云端批量删除Builder
         */
        public CloudDeleteBuilder withSuffix(String suffix) {
            metadata.o(suffix);
            return this;
        }
    }

    /**
     * 云端更新数据请求Builder
     */
    public static class CloudUpdateBuilder extends CloudOperation {

        @Override
        public void applyOperation() {
            // This is read by buildRequest before deviceId is copied into the parameters.
            deviceId = "ids_kv_cloud_update";
        }

        /**
         * 该方法指定要操作的数据名称，数据里面就是包含一列列的数据，一行一行的信息都存放在这里面
         *
         * @param rowKey 该方法指定要操作的数据名称，数据里面就是包含一列列的数据，一行一行的信息都存放在这里面
         * @return CloudUpdateBuilder 云端更新数据请求Builder
         */
        public CloudUpdateBuilder withRowKey(String rowKey) {
            metadata.j(rowKey);
            return this;
        }

        /**
         * Callback interface of the cloud service
         *
         * @param callback 接口回调方法，返回数据更新结果
         * @return CloudUpdateBuilder 云端更新数据请求Builder
         */
        public CloudUpdateBuilder withCallback(DataServiceCallback.CloudCallback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * Use param to set the Entity version. Invalid if unset.
         *
         * @param version 指定数据类的版本，更新时如果数据版本不相同将会更新失败
         * @return CloudUpdateBuilder 云端更新数据请求Builder
         */
        public CloudUpdateBuilder withVersion(int version) {
            // The version and timestamp are both kept in controls, separate from the commonKeys
            // conditions.
            controls.g(version);
            return this;
        }

        /**
         * 需要读取的列的名称（相对应表格的每一列）
         *
         * @param column 指定列名
         * @return CloudUpdateBuilder 云端更新数据请求Builder
         */
        public CloudUpdateBuilder withColumn(String column) {
            commonKeys.j(column);
            return this;
        }

        /**
         * 指定列名对应的value
         *
         * @param value 列名对应的value(类似于map里面的key和value,列名和value是对应的)
         * @return CloudUpdateBuilder 云端更新数据请求Builder
         */
        public CloudUpdateBuilder withValue(String value) {
            commonKeys.k(value);
            return this;
        }

        /**
         * EntitiesQuery filter expression in sql style
         *
         * @param condition sql查询语句
         * @return CloudUpdateBuilder 云端更新数据请求Builder
         */
        public CloudUpdateBuilder withFilter(String condition) {
            commonKeys.l(condition);
            return this;
        }

        /**
         * Sort key
         *
         * @param sortKey 传递数据要排序的字段
         * @return CloudUpdateBuilder 云端更新数据请求Builder
         */
        public CloudUpdateBuilder withSortKey(String sortKey) {
            commonKeys.m(sortKey);
            return this;
        }

        /**
         * a tag word for data
         *
         * @param tag 对数据的一个标签词，可以指定操作执行的是哪一个数据（类似于map里面的key->value对）
         * @return CloudUpdateBuilder 云端更新数据请求Builder
         */
        public CloudUpdateBuilder withTag(String tag) {
            controls.h(tag);
            return this;
        }

        /**
         * Range restrict
         *
         * @param range 指定从表格的哪行开始到哪行结束
         * @return CloudUpdateBuilder 云端更新数据请求Builder
         */
        public CloudUpdateBuilder withRange(String range) {
            commonKeys.n(range);
            return this;
        }

        /**
         * Limit restrict
         *
         * @param limit 指定从表格第一行开始最多读取多少行数据
         * @return CloudUpdateBuilder 云端更新数据请求Builder
         */
        public CloudUpdateBuilder withLimit(String limit) {
            commonKeys.o(limit);
            return this;
        }

        /**
         * Offset restrict
         *
         * @param offset 指定从表格第几行开始读取每一行数据
         * @return CloudUpdateBuilder 云端更新数据请求Builder
         */
        public CloudUpdateBuilder withOffset(String offset) {
            commonKeys.p(offset);
            return this;
        }

        /**
         * Query/modify results selections
         *
         * @param selection 查询或编辑结果的每一行结果选择
         * @return CloudUpdateBuilder 云端更新数据请求Builder
         */
        public CloudUpdateBuilder withSelection(String selection) {
            commonKeys.q(selection);
            return this;
        }

        /**
         * Data tag prefix.
         *
         * @param prefix 指定数据标识前缀，分组更新数据
         * @return CloudUpdateBuilder 云端更新数据请求Builder
         */
        public CloudUpdateBuilder withPrefix(String prefix) {
            metadata.m(prefix);
            return this;
        }

        /**
         * Data tag suffix.
         *
         * @param suffix 指定数据标识后缀，分组更新数据
         * @return CloudUpdateBuilder 云端更新数据请求Builder
         */
        public CloudUpdateBuilder withSuffix(String suffix) {
            metadata.o(suffix);
            return this;
        }

        /**
         * Use param to set the Entity timestamp. Invalid if unset.
         *
         * @param timestamp 指定更新数据时的时间，如果时间不符将会更新失败
         * @return CloudUpdateBuilder 云端更新数据请求Builder
         */
        public CloudUpdateBuilder withTimestamp(long timestamp) {
            controls.k(timestamp);
            return this;
        }

        /**
         * 指定数据里面一列属性名和对应value,类似于（map一个key对应一个value）
         *
         * @param column 指定数据里面一列属性名
         * @param value  指定数据里面一列属性对应的value
         * @return CloudUpdateBuilder 云端更新数据请求Builder
         */
        public CloudUpdateBuilder withPair(String column, int value) {
            // The column is written before its value. dataValues becomes mainData.d as the same
            // object, so its contents are read when the request is built.
            dataValues.m(column);
            dataValues.i(value);
            return this;
        }
    }

    /**
     * 云端关键字请求
     *
     */
    public abstract static class CloudOperation extends KeyedOperation {
        @Override
        public void applyScope() {
            // Subclasses only need to supply applyOperation, because the scope is fixed here.
            deviceType = "cloud";
        }
    }

    /**
     * 本地删除请求
     */
    public static class LocalDeleteBuilder extends LocalOperation {

        @Override
        public void applyScope() {
            // This override takes precedence over LocalOperation's, so a change to the value there
            // does not change this builder's scope.
            deviceType = "local";
        }

        @Override
        public void applyOperation() {
            deviceId = "ids_kv_local_delete";
        }

        /**
         * 该方法指定要操作的数据名称，数据里面就是包含一列列的数据，一行一行的信息都存放在这里面
         *
         * @param rowKey 该方法指定要操作的数据名称，数据里面就是包含一列列的数据，一行一行的信息都存放在这里面
         * @return LocalDeleteBuilder 本地删除数据Builder
         */
        public LocalDeleteBuilder withRowKey(String rowKey) {
            metadata.j(rowKey);
            return this;
        }

        /**
         * Callback interface of the service
         *
         * @param callback Callback interface of the service
         * @return LocalDeleteBuilder 本地删除数据Builder
         */
        public LocalDeleteBuilder withCallback(DataServiceCallback.CloudCallback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * 需要读取的列的名称（相对应表格的每一列）
         *
         * @param value 指定列名
         * @return LocalDeleteBuilder 本地删除数据Builder
         */
        public LocalDeleteBuilder withColumn(String value) {
            commonKeys.j(value);
            return this;
        }

        /**
         * 指定列名对应的value
         *
         * @param filter 列名对应的value(类似于map里面的key和value,列名和value是对应的)
         * @return LocalDeleteBuilder 本地删除数据Builder
         */
        public LocalDeleteBuilder withValue(String filter) {
            commonKeys.k(filter);
            return this;
        }

        /**
         * EntitiesQuery filter expression in sql style
         *
         * @param sortKey sql查询语句
         * @return LocalDeleteBuilder 本地删除数据Builder
         */
        public LocalDeleteBuilder withFilter(String sortKey) {
            commonKeys.l(sortKey);
            return this;
        }

        /**
         * Sort key
         *
         * @param tag 传递数据要排序的字段
         * @return LocalDeleteBuilder 本地删除数据Builder
         */
        public LocalDeleteBuilder withSortKey(String tag) {
            commonKeys.m(tag);
            return this;
        }

        /**
         * a tag word for data
         *
         * @param range 对数据的一个标签词，可以指定操作执行的是哪一个数据（类似于map里面的key->value对）
         * @return LocalDeleteBuilder 本地删除数据Builder
         */
        public LocalDeleteBuilder withTag(String range) {
            controls.h(range);
            return this;
        }

        /**
         * Range restrict
         *
         * @param limit 指定从表格的哪行开始到哪行结束
         * @return LocalDeleteBuilder 本地删除数据Builder
         */
        public LocalDeleteBuilder withRange(String limit) {
            commonKeys.n(limit);
            return this;
        }

        /**
         * Limit restrict
         *
         * @param offset 指定从表格第一行开始最多读取多少行数据
         * @return LocalDeleteBuilder 本地删除数据Builder
         */
        public LocalDeleteBuilder withLimit(String offset) {
            commonKeys.o(offset);
            return this;
        }

        /**
         * Offset restrict
         *
         * @param selection 指定从表格第几行开始读取每一行数据
         * @return LocalDeleteBuilder 本地删除数据Builder
         */
        public LocalDeleteBuilder withOffset(String selection) {
            commonKeys.p(selection);
            return this;
        }
    }

    /**
     * 本地更新数据请求Builder
     */
    public static class LocalUpdateBuilder extends LocalOperation {

        @Override
        public void applyScope() {
            // This takes precedence over LocalOperation's override. Both must be edited to move
            // this builder's scope.
            deviceType = "local";
        }

        @Override
        public void applyOperation() {
            deviceId = "ids_kv_local_update";
        }

        /**
         * 指定要操作的数据名称，数据里面就是包含一列列的数据，一行一行的信息都存放在这里面
         *
         * @param rowKey 该方法指定要操作的数据名称，数据里面就是包含一列列的数据，一行一行的信息都存放在这里面
         * @return LocalUpdateBuilder 本地更新数据Builder
         */
        public LocalUpdateBuilder withRowKey(String rowKey) {
            metadata.j(rowKey);
            return this;
        }

        /**
         * Use param to set the Entity version. Invalid if unset.
         *
         * @param version 指定数据类的版本，更新时如果数据版本不相同将会更新失败
         * @return LocalUpdateBuilder 本地更新数据Builder
         */
        public LocalUpdateBuilder withVersion(int version) {
            controls.g(version);
            return this;
        }

        /**
         * 需要读取的列的名称（相对应表格的每一列）
         *
         * @param column 指定列名
         * @return LocalUpdateBuilder 本地更新数据Builder
         */
        public LocalUpdateBuilder withColumn(String column) {
            commonKeys.j(column);
            return this;
        }

        /**
         * 指定列名对应的value
         *
         * @param value 列名对应的value(类似于map里面的key和value,列名和value是对应的)
         * @return LocalUpdateBuilder 本地更新数据Builder
         */
        public LocalUpdateBuilder withValue(String value) {
            commonKeys.k(value);
            return this;
        }

        /**
         * EntitiesQuery filter expression in sql style
         *
         * @param filter sql查询语句
         * @return LocalUpdateBuilder 本地更新数据Builder
         */
        public LocalUpdateBuilder withFilter(String filter) {
            commonKeys.l(filter);
            return this;
        }

        /**
         * Sort key
         *
         * @param sortKey 传递数据要排序的字段
         * @return LocalUpdateBuilder 本地更新数据Builder
         */
        public LocalUpdateBuilder withSortKey(String sortKey) {
            commonKeys.m(sortKey);
            return this;
        }

        /**
         * a tag word for data
         *
         * @param tag 对数据的一个标签词，可以指定操作执行的是哪一个数据（类似于map里面的key->value对）
         * @return LocalUpdateBuilder 本地更新数据Builder
         */
        public LocalUpdateBuilder withTag(String tag) {
            controls.h(tag);
            return this;
        }

        /**
         * Query/modify results selection
         *
         * @param selection 查询或编辑结果的每一行结果选择
         * @return LocalUpdateBuilder 本地更新数据Builder
         */
        public LocalUpdateBuilder withSelection(String selection) {
            commonKeys.q(selection);
            return this;
        }

        /**
         * Limit restrict
         *
         * @param range 指定从表格第一行开始最多读取多少行数据
         * @return LocalUpdateBuilder 本地更新数据Builder
         */
        public LocalUpdateBuilder withLimit(String range) {
            commonKeys.o(range);
            return this;
        }

        /**
         * Offset restrict
         *
         * @param limit 指定从表格第几行开始读取每一行数据
         * @return LocalUpdateBuilder 本地更新数据Builder
         */
        public LocalUpdateBuilder withOffset(String limit) {
            commonKeys.p(limit);
            return this;
        }

        /**
         * Data tag prefix.
         *
         * @param offset 指定数据标识前缀，分组更新数据
         * @return LocalUpdateBuilder 本地更新数据Builder
         */
        public LocalUpdateBuilder withPrefix(String offset) {
            metadata.m(offset);
            return this;
        }

        /**
         * Data tag suffix.
         *
         * @param suffix 指定数据标识后缀，分组更新数据
         * @return LocalUpdateBuilder 本地更新数据Builder
         */
        public LocalUpdateBuilder withSuffix(String suffix) {
            metadata.o(suffix);
            return this;
        }

        /**
         * Use param to set the Entity timestamp. Invalid if unset.
         *
         * @param timestamp 指定更新数据时的时间，如果时间不符将会更新失败
         * @return LocalUpdateBuilder 本地更新数据Builder
         */
        public LocalUpdateBuilder withTimestamp(long timestamp) {
            controls.k(timestamp);
            return this;
        }

        /**
         * 指定数据里面一列属性名和对应value,类似于（map一个key对应一个value）
         *
         * @param column 指定数据里面一列属性名
         * @param value  指定数据里面一列属性对应的value
         * @return LocalUpdateBuilder 本地更新数据Builder
         */
        public LocalUpdateBuilder withPair(String column, int value) {
            dataValues.m(column);
            dataValues.i(value);
            return this;
        }
    }

    /**
     *   本地查询数据
     *
     */
    public static class LocalQueryBuilder extends LocalKeyedOperation {
        /**
         * This builder derives from LocalKeyedOperation, so its buildQuery returns a query
         * operation. The other builders here return modify operations.
         */
        @Override
        public void applyOperation() {
            deviceId = "ids_kv_local_query";
        }

        /**
         * 指定要操作的数据名称，数据里面就是包含一列列的数据，一行一行的信息都存放在这里面
         *
         * @param rowKey 该方法指定要操作的数据名称，数据里面就是包含一列列的数据，一行一行的信息都存放在这里面
         * @return LocalQueryBuilder 本地查询数据
         */
        public LocalQueryBuilder withRowKey(String rowKey) {
            metadata.j(rowKey);
            return this;
        }

        /**
         * 需要读取的列的名称（相对应表格的每一列）
         *
         * @param column 指定列名
         * @return LocalQueryBuilder 本地查询数据
         */
        public LocalQueryBuilder withColumn(String column) {
            commonKeys.j(column);
            return this;
        }

        /**
         * 指定列名对应的value
         *
         * @param value 列名对应的value(类似于map里面的key和value,列名和value是对应的)
         * @return LocalQueryBuilder 本地查询数据
         */
        public LocalQueryBuilder withValue(String value) {
            commonKeys.k(value);
            return this;
        }

        /**
         * EntitiesQuery filter expression in sql style
         *
         * @param filter sql查询语句
         * @return LocalQueryBuilder 本地查询数据
         */
        public LocalQueryBuilder withFilter(String filter) {
            commonKeys.l(filter);
            return this;
        }

        /**
         * Sort key
         *
         * @param sortKey 传递数据要排序的字段
         * @return LocalQueryBuilder 本地查询数据
         */
        public LocalQueryBuilder withSortKey(String sortKey) {
            commonKeys.m(sortKey);
            return this;
        }

        /**
         * a tag word for data
         *
         * @param tag 对数据的一个标签词，可以指定操作执行的是哪一个数据（类似于map里面的key->value对）
         * @return LocalQueryBuilder 本地查询数据
         */
        public LocalQueryBuilder withTag(String tag) {
            controls.h(tag);
            return this;
        }

        /**
         * Range restrict
         *
         * @param range 指定从表格的哪行开始到哪行结束
         * @return LocalQueryBuilder 本地查询数据
         */
        public LocalQueryBuilder withRange(String range) {
            commonKeys.n(range);
            return this;
        }

        /**
         * Limit restrict
         *
         * @param limit 指定从表格第一行开始最多读取多少行数据
         * @return LocalQueryBuilder 本地查询数据
         */
        public LocalQueryBuilder withLimit(String limit) {
            commonKeys.o(limit);
            return this;
        }

        /**
         * Page size
         *
         * @param pageSize 指定每一页从表格第几行开始到表格第几行结束
         * @return LocalQueryBuilder 本地查询数据
         */
        public LocalQueryBuilder withPageSize(int pageSize) {
            // The page size and page number go to controls, apart from the string limit and offset
            // kept in commonKeys.
            controls.i(pageSize);
            return this;
        }

        /**
         * Offset restrict
         *
         * @param offset 指定从表格第几行开始读取每一行数据
         * @return LocalQueryBuilder 本地查询数据
         */
        public LocalQueryBuilder withOffset(String offset) {
            commonKeys.p(offset);
            return this;
        }

        /**
         * Page number
         *
         * @param pageNumber 指定从表格第几页开始查询需要读取的数据
         * @return LocalQueryBuilder 本地查询数据
         */
        public LocalQueryBuilder withPageNumber(int pageNumber) {
            controls.j(pageNumber);
            return this;
        }

        /**
         * 指定列的坐标
         *
         * @param selection 指定列的坐标
         * @return LocalQueryBuilder 本地查询数据
         */
        public LocalQueryBuilder withSelection(String selection) {
            commonKeys.q(selection);
            return this;
        }
    }

    /**
     * 本地请求
     *
     */
    public abstract static class LocalOperation extends KeyedOperation {
        @Override
        public void applyScope() {
            // Local builders inherit this scope unless they override applyScope themselves.
            deviceType = "local";
        }
    }

    /**
     * 本地关键字请求
     *
     */
    public abstract static class LocalKeyedOperation extends BaseOperation {
        @Override
        public void applyScope() {
            // This is the only scope available to LocalKeyedOperation subclasses unless they
            // override it.
            deviceType = "local";
        }

        /**
         * Each call reruns buildRequest, so the operation reflects the builder's state at the time
         * of the call.
         */
        public EntitiesCommonOperations.EntitiesCommonQueryOperation buildQuery() {
            return new EntitiesCommonOperations.EntitiesCommonQueryOperation(buildRequest().build(), 0);
        }
    }

    /**
     * 关键字请求
     *
     */
    public abstract static class KeyedOperation extends BaseOperation {
        /**
         * Delete and update builders get a modify operation from this method. Each call builds
         * fresh parameters.
         */
        public EntitiesCommonOperations.EntitiesCommonModifyOperation buildQuery() {
            return new EntitiesCommonOperations.EntitiesCommonModifyOperation(buildRequest().build(), 0);
        }

    }

    /**
     * 基础请求Builder
     *
     */
    public abstract static class BaseOperation extends IdsRequestData {
        /**
         * Each builder instance has one commonKeys. buildRequest reads it, and no shown code
         * replaces it.
         */
        public IdsMainData.EntitiesCommonKeys.b commonKeys = new IdsMainData.EntitiesCommonKeys.b(0);

        public abstract void applyScope();

        public abstract void applyOperation();

        /**
         * applyOperation and applyScope must run first, because deviceId and deviceType are read
         * right after them. Building again sets them to the same values.
         */
        public OperationContext.Parameters buildRequest() {
            applyOperation();
            applyScope();
            IdsMainData data = new IdsMainData();
            // Every builder in this file targets this same table.
            data.a_9 = "t_entities_common";
            data.e = commonKeys.i();
            // This assigns a reference, so data.d is the builder's own dataValues object rather
            // than a snapshot.
            data.d = dataValues;

            OperationContext.Parameters parameters = new OperationContext.Parameters(0);
            parameters.deviceType = deviceType;
            parameters.mainData = data;
            parameters.metadata = metadata.h();
            parameters.callback = callback;
            parameters.deviceId = deviceId;
            parameters.controls = controls.f();
            return parameters;
        }


    }
}
