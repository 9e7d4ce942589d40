/*
 * Reads a generic type argument from the first interface a validator class declares.
 */
package unnamed;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class GenericTypeUtil {
	public static final int TYPE_ARGUMENT_INDEX = 1;
	
	public static Type getSecondTypeArgument(Class<? extends Validator<?, ?>> validatorClass) {
		// For a class declared as implementing Validator<A, B> first, this returns B. The cast
		// fails if that first interface is not parameterized.
		return ((ParameterizedType) validatorClass.getGenericInterfaces()[0]).getActualTypeArguments()[TYPE_ARGUMENT_INDEX];
	}
}
