/*
 * Function adapter that casts its argument to Class and returns AnnotationToStringStyle's
 * description of that type.
 */
package unnamed;

import java.util.function.Function;

public final class ClassDescriptorFunction implements Function {
    public ClassDescriptorFunction() {
    }

    @Override
    public final Object apply(Object obj) {
        return AnnotationToStringStyle.describeAnnotationType((Class) obj);
    }

    /**
     * The int argument is ignored, so this acts like the no-argument constructor.
     */
    public ClassDescriptorFunction(int i) {
    }
}
