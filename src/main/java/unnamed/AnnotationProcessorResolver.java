/*
 * Maps a given class to the validator class that processes annotation type A for it.
 */
package unnamed;

import java.lang.annotation.Annotation;

public interface AnnotationProcessorResolver<A extends Annotation> {
    Class<? extends Validator<A, ?>> getProcessorClass(Class<?> cls);
}
