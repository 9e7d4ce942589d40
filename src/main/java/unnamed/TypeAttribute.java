package unnamed;

public class TypeAttribute {

    /**
     * The annotation gives this field the external name "type".
     */
    @FieldName("type")
    private String typeName;

    public TypeAttribute(String type) {
        this.typeName = type;
    }
}
