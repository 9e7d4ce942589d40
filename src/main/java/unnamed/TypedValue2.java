package unnamed;

public class TypedValue2 {
    /**
     * Bound to the key "type" by JsonKey; it is set only through the constructor.
     */
    @JsonKey("type")
    private String type;

    public TypedValue2(String type) {
        this.type = type;
    }
}
