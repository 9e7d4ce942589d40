package unnamed;

import com.google.gson.JsonObject;

import java.util.function.Function;

/**
 * Function adapter whose apply hands a JsonObject to DataTransformationUtil.getTimeout.
 */
final public class DataMapperFunction implements Function {
    public DataMapperFunction() {
    }

    public DataMapperFunction(int i) {
    }

    @Override
    final public Object apply(Object object) {
        // Any input that is not a JsonObject fails here with a ClassCastException.
        return DataTransformationUtil.getTimeout((JsonObject) object);
    }
}
