/*
 * Holds one string that Gson serializes under the JSON key "type".
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class TypeAttribute {

    @SerializedName("type")
    private String typeName;

    public TypeAttribute(String type) {
        this.typeName = type;
    }
}
