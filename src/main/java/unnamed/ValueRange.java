/*
 * Runtime-visible field annotation with a required max bound and a min bound that defaults to
 * zero.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@SelfAnnotated
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface ValueRange {
    
    long max();
    
    long min() default 0L;
}
