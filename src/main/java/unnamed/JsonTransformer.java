/*
 * Maps a fastjson JSONObject to its "source" string, and fails with ClassCastException for any
 * other input type.
 */
package unnamed;

import com.alibaba.fastjson.JSONObject;

import java.util.function.Function;

public final class JsonTransformer implements Function{

    public JsonTransformer(){
    }

    @Override
    public final Object apply(Object flow){
        return ((JSONObject) flow).getString("source");
    }
}
