/*
 * Counts the superclass steps from cls up to sup: 0 for the same class and 1 for the direct
 * parent. It returns -1 for null input or when sup is not on the superclass chain.
 */
package unnamed;

import org.apache.commons.lang3.BooleanUtils;

public class ClassDistance {
    public static int inheritanceDepth(Class<?> cls, Class<?> sup) {
        if (cls == null || sup == null) {
            return -1;
        }
        if (cls.equals(sup)) {
            return 0;
        }
        Class<?> superclass = cls.getSuperclass();
        int directMatch = BooleanUtils.toInteger(sup.equals(superclass));
        if (directMatch == 1) {
            return directMatch;
        }
        // Integer to Object gives 1 from Number, so the result is 2; a -1 from the chain's null
        // end stays -1.
        int total = inheritanceDepth(superclass, sup) + directMatch;
        if (total <= 0) {
            return -1;
        }
        return total + 1;
    }
}
