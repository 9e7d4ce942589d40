/*
 * Fluent builders for delete and query statements on the t_entities_origin_datas table of the
 * local store. Each with* call records one filter and returns the builder so calls chain, and
 * buildStatement wraps the body of toRequest() in the matching statement type.
 */
package unnamed;

public class IdsKvLocalStatements {
    public static class DeleteOperation extends DeleteStatementBase {
        @Override public void initAction() {this.action = "ids_kv_local_delete";}
        /**
         * The id goes to the criteria object, unlike the other filters, which go into the params
         * map under snake_case keys.
         */
        public DeleteOperation withId(String id) {criteria.setId(id);return this;}
        public DeleteOperation withOriginId(String originId) {params.put("origin_id", originId);return this;}
        public DeleteOperation withResId(String resId) {params.put("res_id", resId);return this;}
    }
    public static class QueryOperation extends QueryStatementBase {
        @Override public void initAction() {this.action = "ids_kv_local_query";}
        public QueryOperation withId(String id) {criteria.setId(id);return this;}
        public QueryOperation withDomain(String domain) {params.put("domain", domain);return this;}
        public QueryOperation withOriginId(String originId) {params.put("origin_id", originId);return this;}
        public QueryOperation withResId(String resId) {params.put("res_id", resId);return this;}
    }

    /**
     * Shared base that fixes the store and table for both operation kinds; subclasses supply only
     * the action name.
     */
    public abstract static class BaseOperation extends TableEntityBase{
        @Override public void initStore() {store = "local";}
        @Override public void initTableName() {tableName = "t_entities_origin_datas";}
    }
    public abstract static class DeleteStatementBase extends BaseOperation {
        public DeleteStatementBuilder.DeleteStatement buildStatement() {return new DeleteStatementBuilder.DeleteStatement(toRequest().getBody());}
    }

    public abstract static class QueryStatementBase extends BaseOperation {
        public QueryStatementBuilder.QueryStatement buildStatement() {return new QueryStatementBuilder.QueryStatement(toRequest().getBody());}
    }
}
