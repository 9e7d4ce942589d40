/*
 * Annotation kept at runtime for marking fields, carrying @ConstraintMarker and an optional
 * message.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 字段上的注释
 */
@ConstraintMarker
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface FieldNote {
    String message() default "";
}
