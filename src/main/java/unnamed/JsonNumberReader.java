/*
 * Single-method contract for reading a Number from a Gson JsonReader.
 */
package unnamed;

import com.google.gson.stream.JsonReader;

import java.io.IOException;

public interface JsonNumberReader {
  Number readNumber(JsonReader input) throws IOException;
}
