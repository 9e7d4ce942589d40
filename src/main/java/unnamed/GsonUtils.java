package unnamed;

import com.google.gson.Gson;

import java.util.Optional;

public class GsonUtils {

    /**
     * Shared instances are created once when the class loads and reused across calls.
     */
    public static Gson gson = new Gson();

    public static Gson configuredGson = new GsonBuilderHelper().configure().build();

    /**
     * Returns the configured Gson instance.
     * @return gson object
     */
    public static Gson getConfiguredGson() {
        return configuredGson;
    }

    /**
     * Returns the default Gson instance.
     * @return gson object
     */
    public static Gson getGson() {
        return gson;
    }

    /**
     * The default Gson instance, as getGson.
     *
     * @return gson object
     */
    public static Gson getInstance() {
        return gson;
    }

    public static  <T> Optional<String> toJsonOptional(T obj){

        if (obj != null){
            // Uses a fresh default Gson, not the configured one, so its settings do not apply
            // here. Null gives an empty Optional.
            return  Optional.of( new Gson().toJson(obj));
        }else{
            return Optional.empty();
        }

    }


}
