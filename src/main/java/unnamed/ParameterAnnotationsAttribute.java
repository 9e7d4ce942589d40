/*
 * Names the attribute RuntimeVisibleParameterAnnotations and hands the class file data and cls to
 * AnnotatedParameter.
 */
package unnamed;

public final class ParameterAnnotationsAttribute extends AnnotatedParameter {
    public static final String ATTRIBUTE_NAME = "RuntimeVisibleParameterAnnotations";

    public ParameterAnnotationsAttribute(ClassFileData classFile, int cls) {
        super(ATTRIBUTE_NAME, classFile, cls);
    }
}
