package unnamed;

import com.google.gson.annotations.SerializedName;

public class TypedValue2 {
    /**
     * Bound to the key "type" by SerializedName; it is set only through the constructor.
     */
    @SerializedName("type")
    private String type;

    public TypedValue2(String type) {
        this.type = type;
    }
}
