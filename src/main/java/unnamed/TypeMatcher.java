/*
 * Contract for deciding whether a class is supported and whether a ReflectField matches.
 */
package unnamed;

public interface TypeMatcher {
    boolean supports(Class<?> cls);

    boolean matches(ReflectField reflectField);
}
