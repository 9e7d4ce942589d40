package unnamed;

import java.util.function.Function;

/**
 * Function adapter whose apply hands a JsonObjectNode to DataTransformationUtil.getTimeout.
 */
final public class DataMapperFunction implements Function {
    public DataMapperFunction() {
    }

    public DataMapperFunction(int i) {
    }

    @Override
    final public Object apply(Object object) {
        // Any input that is not a JsonObjectNode fails here with a ClassCastException.
        return DataTransformationUtil.getTimeout((JsonObjectNode) object);
    }
}
