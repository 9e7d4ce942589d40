/*
 * An Attribute subclass that passes the fixed name "RuntimeVisibleAnnotations", the constant pool
 * and name index to its superclass.
 */
package unnamed;

public final class RuntimeVisibleAnnotationsAttribute extends Attribute {
    public static final String ATTRIBUTE_NAME = "RuntimeVisibleAnnotations";

    public RuntimeVisibleAnnotationsAttribute(ConstantPool constant_pool, int name_index) {
        super(ATTRIBUTE_NAME, constant_pool, name_index);
    }
}
