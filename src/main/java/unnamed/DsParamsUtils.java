/*
 * Builds a JSON string that pairs a session operation name and its result with a JSON content
 * node, by filling ContentContext builders and serializing the result with DecisionJsonUtil. The
 * nested Builder only yields a DsParamsUtils with no fields.
 */
package unnamed;

public class DsParamsUtils
{
    public static Builder builder()
    {
        return new Builder();
    }

    public static String buildSignedParams(String sessionOperation, String sessionOperationResult,
        JsonObjectNode jsonObjectNode)
    {
        // The operation and its result become the single key/value data item, and jsonObjectNode
        // is attached unchanged as the content before the whole context is serialized.
        ContentContext.ContentDataBuilder.ContentDataItemBuilder contentDataBuilder
            = new ContentContext.ContentDataBuilder.ContentDataItemBuilder();
        contentDataBuilder.key = sessionOperation;
        contentDataBuilder.value = sessionOperationResult;
        ContentContext.ContentBuilder contentBuilder = new ContentContext.ContentBuilder();
        contentBuilder.dataBuilder = contentDataBuilder.build();
        contentBuilder.content = jsonObjectNode;
        ContentContext contentContext = contentBuilder.build();
        return DecisionJsonUtil.toJsonString(contentContext);
    }

    public static class Builder
    {
        public DsParamsUtils build()
        {
            return new DsParamsUtils();
        }

        public Builder()
        {
        }

        public String toString() {
            return "DsParamsUtils.DsParamsUtilsBuilder()";
        }
    }
}
