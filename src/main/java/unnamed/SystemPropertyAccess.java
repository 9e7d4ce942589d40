/*
 * Reads Android system properties by reflection on android.os.SystemProperties. It falls back to
 * the caller's default when that class, the method or the call is unavailable.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SystemPropertyAccess {
  public static Class<?> systemPropertiesClass;

  static {
    try {
      // The class is looked up once, when this class loads. Where it is absent the field stays
      // null, and every lookup returns the default.
      systemPropertiesClass = Class.forName("android.os.SystemProperties");
    } catch (ClassNotFoundException e) {
      systemPropertiesClass = null;
    }
  }

  @SuppressWarnings("unchecked")
  public static <T> T invokeSystemProperty(String key, T def, String methodName,
      Class<?> returnClass) {
    if (null == systemPropertiesClass) {
      return def;
    }
    try {
      // The method is found by name with parameters (String, returnClass), and def is passed as
      // the second argument. A def whose type does not fit makes invoke throw
      // IllegalArgumentException, which also yields def.
      Method getter = ReflectionHelper.findMethod(systemPropertiesClass, methodName, String.class, returnClass);
      return (T) getter.invoke(null, key, def);
    } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException |
        IllegalArgumentException | InvocationTargetException e) {
      return def;
    }
  }

  public static String getSystemProperty(String key, String def) {
    return invokeSystemProperty(key, def, "get", String.class);
  }
}
