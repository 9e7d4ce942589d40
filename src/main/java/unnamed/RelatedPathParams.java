/*
 * Request parameters for a related-path query: four strings, each tagged with a @FieldKey key,
 * added to what BaseParams takes from the same builder. Values are collected on the mutable
 * Builder through chained setters. The constructor copies them into private fields that have
 * getters only, and unset builder fields stay null.
 */
package unnamed;

/**
 * 关联路径请求参数
 *
 */
public class RelatedPathParams extends BaseParams {

    /**
     * 关联文本
     */
    @FieldKey(value = "relatedText")
    private String relatedText;

    /**
     * 关联模式
     */
    @FieldKey(value = "relatedMode")
    private String relatedMode;

    /**
     * 关联路径
     */
    @FieldKey(value = "path")
    private String path;

    /**
     * 关联路径key前缀
     */
    @FieldKey(value = "pathKeyPrefix")
    private String pathKeyPrefix;

    /**
     * 构造函数
     *
     * @param builder Builder
     */
    public RelatedPathParams(Builder builder) {
        // Hands the builder to BaseParams before copying the four local fields. Later changes to
        // the builder do not reach this object, because the fields hold their own references to
        // the immutable strings.
        super(builder);
        this.relatedText = builder.relatedText;
        this.relatedMode = builder.relatedMode;
        this.path = builder.path;
        this.pathKeyPrefix = builder.pathKeyPrefix;
    }

    public String getPath() {
        return path;
    }
    
    public String getPathKeyPrefix() {
        return pathKeyPrefix;
    }

    public String getRelatedMode() {
        return relatedMode;
    }

    public String getRelatedText() {
        return relatedText;
    }

    /**
     * Builder类
     */
    public static class Builder extends BaseBuilder<Builder> {
        /**
         * 关联文本
         */
        public String relatedText;

        /**
         * 关联模式
         */
        public String relatedMode;

        /**
         * 关联路径
         */
        public String path;

        /**
         * 关联路径key前缀
         */
        public String pathKeyPrefix;

        public Builder() {
            super(0);
        }

        /**
         * 设置关联路径
         *
         * @param path 关联路径
         * @return Builder
         */
        public Builder setPath(String path) {
            this.path = path;
            return this;
        }

        /**
         * 设置关联路径key前缀
         *
         * @param pathKeyPrefix 关联路径key前缀
         * @return Builder
         */
        public Builder setPathKeyPrefix(String pathKeyPrefix) {
            this.pathKeyPrefix = pathKeyPrefix;
            return this;
        }
        
        /**
         * 设置关联模式
         *
         * @param relatedMode 关联模式
         * @return Builder
         */
        public Builder setRelatedMode(String relatedMode) {
            this.relatedMode = relatedMode;
            return this;
        }

        /**
         * 设置关联文本
         *
         * @param relatedText 关联文本
         * @return Builder
         */
        public Builder setRelatedText(String relatedText) {
            this.relatedText = relatedText;
            return this;
        }

        @Override
        public Builder self() {
            return this;
        }

        /**
         * 构造
         *
         * @return RelatedPathParams
         */
        public RelatedPathParams build() {
            // Each call creates a new RelatedPathParams from the builder's current values, so one
            // builder can produce several objects.
            return new RelatedPathParams(this);
        }
    }
}
