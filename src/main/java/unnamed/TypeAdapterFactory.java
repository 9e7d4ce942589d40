package unnamed;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

public interface TypeAdapterFactory {
  /**
   * Returns a Gson TypeAdapter for the value type carried by the given AsyncResultBase.
   */
  public <T> TypeAdapter<T> createTypeAdapter(Gson gson, AsyncResultBase<T> type);
}
