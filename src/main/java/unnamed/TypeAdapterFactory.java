package unnamed;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

public interface TypeAdapterFactory {
  /**
   * Returns a Gson TypeAdapter for the value type carried by the given TypeToken.
   */
  public <T> TypeAdapter<T> createTypeAdapter(Gson gson, TypeToken<T> type);
}
