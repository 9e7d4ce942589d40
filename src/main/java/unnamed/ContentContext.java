package unnamed;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

/**
 * One entry of a decision message's contentDatas or eventDatas: a header naming it and its
 * payload.
 */
public class ContentContext {
    @SerializedName("header")
    public ContentDataBuilder header;

    @SerializedName("payload")
    public JsonObject content;

    public ContentDataBuilder getHeader() {
        return header;
    }

    public JsonObject getContent() {
        return content;
    }

    /**
     * Header of an entry: its name and version.
     */
    public static class ContentDataBuilder {
        @SerializedName("name")
        public String name;

        @SerializedName("version")
        public String version;

        /**
         * Builds a header.
         */
        public static class ContentDataItemBuilder {
            public String contextName;

            public String version;

            public ContentDataItemBuilder(int marker) {
            }

            public ContentDataBuilder build() {
                ContentDataBuilder data = new ContentDataBuilder();
                data.name = contextName;
                data.version = version;
                return data;
            }
        }
    }

    /**
     * Builds an entry from its header and payload.
     */
    public static class ContentBuilder {
        public ContentDataBuilder contentData;

        public JsonObject content;

        public ContentBuilder(int marker) {
        }

        public ContentContext build() {
            ContentContext context = new ContentContext();
            context.header = contentData;
            context.content = content;
            return context;
        }
    }
}
