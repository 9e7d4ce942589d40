/*
 * Runtime-retained field annotation holding a message text plus an int array and a String array,
 * each empty by default.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@SelfAnnotated
@Target(ElementType.FIELD)
public @interface InArray {

    String message() default "";

    int[] intArr() default {};

    String[] strArr() default {};
}
