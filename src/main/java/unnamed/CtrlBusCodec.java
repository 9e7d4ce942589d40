/*
 * Converts typed values to and from JSON text of the shape {"type": class name, "value": text},
 * and arrays of them to JSON arrays of such strings. serializeObject builds each entry through
 * buildJson. parseObject reverses it: it parses the text with parse, reads both fields with
 * getField, turns the type name into a Class with resolveClass, and converts the value text by
 * type. Primitives and their wrappers go through the standard parsers, enums go by constant name,
 * and StringSerializable types are built by reflection in createSerializable, which uses the held
 * Context. Most failures are logged under the CtrlBus tag and answered with empty or null results
 * instead of exceptions.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CtrlBusCodec implements JsonCodec<JSONObject> {
    public final static String CONTROL_BUS_TAG = "CtrlBus";

    /**
     * Used only by createSerializable, which passes it to the ContextSerializable constructor.
     */
    public final Context context;

    public CtrlBusCodec(Context c) {
        this.context = c;
    }

    @Override
    public String serializeObjectArray(TypedObject[] tos) {
        // Each element becomes a JSON string, the output of serializeObject, not a nested object;
        // parseObjectArray relies on this by reading entries with getString.
        JSONArray arr = new JSONArray();
        for (TypedObject to : tos) {
            arr.put(serializeObject(to));
        }
        return arr.toString();
    }

    @Override
    public TypedObject[] parseObjectArray(String arr) {
        // Null input gives an empty array rather than null, so callers can iterate the result
        // directly.
        if (arr == null) {
            Log.e(CONTROL_BUS_TAG, "parseObjectArray json null");
            return new TypedObject[0];
        }
        try {
            JSONArray jsArr = new JSONArray(arr);
            // Entries are parsed one by one; an entry whose type cannot be resolved becomes
            // TypedObject.empty() without stopping the loop.
            TypedObject[] out1 = new TypedObject[jsArr.length()];
            for (int i = 0; i < out1.length; i++) {
                out1[i] = parseObject(jsArr.getString(i));
            }
            return out1;
        } catch (JSONException e) {
            Log.e(CONTROL_BUS_TAG, "JSONException: parse object array failed, " + e.getMessage());
        }  
        return new TypedObject[0];
    }

    /**
     * parse a object to string
     *
     * @param t object param
     * @return string json
     */
    @Override
    public String serializeObject(TypedObject t) {
        // value stays null when the object's value is null or its type is neither basic nor
        // serializable; buildJson then writes JSON null, and the type name is still kept, so
        // parseObject returns a TypedObject of that type holding null.
        String value = null;
        if (t != null && t.type != null) {
            if (t.value != null) {
                // Basic types are written through toString, e.g. an Integer 42 with type int.class
                // gives {"type":"int","value":"42"}, which parseObject reads back with
                // Integer.parseInt.
                if (com.huawei.hwddmp.ServiceBus.isBasicType(t.type)) {
                    //basic type
                    value = t.value.toString();
                } else if (com.huawei.hwddmp.ServiceBus.isSerializableType(t.type)) {
                    //Serializable
                    if (t.value instanceof StringSerializable) {
                        // The serialize() text is later handed back to unserialize(String) by
                        // createSerializable.
                        value = ((StringSerializable) t.value).serialize();
                    } else {
                        Log.e(CONTROL_BUS_TAG, "the type can not be serialized");
                    }
                } else {
                    Log.e(CONTROL_BUS_TAG, "the type can not be serialized");
                }
            }
            return buildJson("type", t.type.getName(), "value", value);
        }
        // "Null" is the reserved type name that resolveClass maps to null, so parseObject turns
        // this entry into TypedObject.empty().
        return buildJson("type", "Null", "value", null);
    }

    /**
     * parse jo contains key to String
     *
     * @param jo param
     * @param key param
     * @return String
     */
    @Override
    public String getField(JSONObject jo, String key) {
        if (jo != null) {
            try {
                // jo.get throws JSONException for a missing key, which is logged and gives null;
                // JSON null also gives null, so callers cannot tell an absent key from a null one.
                // Other values come back through toString, e.g. the number 5 as "5".
                Object myValue = jo.get(key);
                if (myValue != JSONObject.NULL) {
                    return myValue.toString();
                }
            } catch (JSONException e) {
                ErrorLogger3.logError("json field not found,", key, CONTROL_BUS_TAG);
            }
        }
        return null;
    }

    /**
     * parse string to json object
     *
     * @param jsonStr param
     * @return JSONObject
     */
    @Override
    public JSONObject parse(String jsonStr) {
        // Null input returns null, and getField treats a null object as having no fields.
        if (jsonStr == null) {
            Log.e(CONTROL_BUS_TAG, "parse json null");
            return null;
        }
        // Created first so that unparseable text yields this empty object; the later getField
        // calls then find no keys and return null.
        JSONObject jo = new JSONObject();
        try {
            jo = new JSONObject(jsonStr);
        } catch (JSONException e) {
            Log.e(CONTROL_BUS_TAG, "parsing json occurs JSONException: " + e.getMessage());
        }
        return jo;
    }

    @Override
    public TypedObject parseObject(String myInfo) {
        TypedObject to;
        if (myInfo == null) {
            Log.e(CONTROL_BUS_TAG, "input json is empty");
            return TypedObject.empty();
        }
        JSONObject jo = parse(myInfo);
        // A missing, empty, "Null" or unknown type name makes resolveClass return null, and the
        // result is TypedObject.empty().
        Class<?> type = this.resolveClass(this.getField(jo, "type"));
        if (type == null) {
            return TypedObject.empty();
        }

        String value = this.getField(jo, "value");
        // Without value text, no conversion runs and the result carries the resolved type with a
        // null value.
        Object objectValue = null;

        if (value != null) {
            try {
                // Primitive classes and their wrappers share a parser, because resolveClass gives
                // int.class for "int" while a wrapper arrives as "java.lang.Integer".
                if (type.equals(String.class)) {
                    objectValue = value;
                } else if (type.equals(byte.class) || type.equals(Byte.class)) {
                    // The number parsers throw NumberFormatException on bad text, e.g. "abc" for int,
                    // which yields TypedObject.empty().
                    objectValue = Byte.parseByte(value);
                } else if (type.equals(short.class) || type.equals(Short.class)) {
                    objectValue = Short.parseShort(value);
                } else if (type.equals(int.class) || type.equals(Integer.class)) {
                    objectValue = Integer.parseInt(value);
                } else if (type.equals(long.class) || type.equals(Long.class)) {
                    objectValue = Long.parseLong(value);
                } else if (type.equals(float.class) || type.equals(Float.class)) {
                    objectValue = Float.parseFloat(value);
                } else if (type.equals(double.class) || type.equals(Double.class)) {
                    objectValue = Double.parseDouble(value);
                } else if (type.equals(char.class) || type.equals(Character.class)) {
                    // Only the first character is kept, e.g. "xyz" gives 'x'; empty text gives
                    // null.
                    objectValue = value.length() > 0 ? value.charAt(0) : null;
                } else if (type.equals(boolean.class) || type.equals(Boolean.class)) {
                    // parseBoolean never throws; any text other than "true", ignoring case, gives
                    // false.
                    objectValue = Boolean.parseBoolean(value);
                } else if (type.isEnum()) {
                    // An unknown constant name yields a null value, not TypedObject.empty().
                    objectValue = findEnumConstant((Class<? extends Enum<?>>) type, value);
                } else if (StringSerializable.class.isAssignableFrom(type)) {
                    //create serializable object
                    objectValue = createSerializable(type, value);
                } else {
                    // Any other resolved class has no conversion here, so even a valid type name
                    // ends as TypedObject.empty().
                    return TypedObject.empty();
                }
            } catch (NumberFormatException e) {
                Log.e(CONTROL_BUS_TAG, "parseObject: invalid number, " + e.getMessage());
                return TypedObject.empty();
            }
        }
        to = new TypedObject(objectValue, type);

        return to;
    }

    /**
     * Primitive names must be matched by hand because Class.forName cannot load primitive types,
     * e.g. "int" gives int.class. Other names load through this class's class loader with
     * initialize set to false, so the named class's static initializers do not run here. Unknown
     * names are logged and give null.
     */
    public final Class<?> resolveClass(String className) {
        Class<?> clazz = null;
        if (className != null && !className.isEmpty() && !className.equals("Null")) {
            if (className.equals(byte.class.getName())) {
                clazz = byte.class;
            } else if (className.equals(short.class.getName())) {
                clazz = short.class;
            } else if (className.equals(int.class.getName())) {
                clazz = int.class;
            } else if (className.equals(long.class.getName())) {
                clazz = long.class;
            } else if (className.equals(float.class.getName())) {
                clazz = float.class;
            } else if (className.equals(double.class.getName())) {
                clazz = double.class;
            } else if (className.equals(char.class.getName())) {
                clazz = char.class;
            } else if (className.equals(boolean.class.getName())) {
                clazz = boolean.class;
            } else {
                try {
                    clazz = Class.forName(className, false, CtrlBusCodec.class.getClassLoader());
                } catch (ClassNotFoundException e) {
                    Log.e(CONTROL_BUS_TAG, "ClassNotFoundException" + e.getMessage());
                }
            }
        }
        return clazz;
    }

    /**
     * Only the exact ContextSerializable class gets the Context through a one-argument
     * constructor; every other class, subclasses included, needs a public no-argument constructor.
     * unserialize(String) is then looked up as a public method and called with the value text. On
     * a reflection failure the result is null, or the created instance if the failure came from
     * unserialize itself.
     */
    public final Object createSerializable(Class<?> clazz, String value) {
        Object obj = null;
        try {
            if (clazz.equals(ContextSerializable.class)) {
                obj = clazz.getConstructor(Context.class).newInstance(context);
            } else {
                obj = clazz.newInstance();
            }
            Method methodSet = clazz.getMethod("unserialize", String.class);
            methodSet.invoke(obj, value);
        } catch (IllegalAccessException | InvocationTargetException | InstantiationException | NoSuchMethodException e) {
            Log.e(CONTROL_BUS_TAG, "parseObject: reflect failed, " + e.getMessage());
        }

        return obj;
    }

    /**
     * Linear scan comparing Enum.name() exactly, so case matters: "RED" finds a RED constant but
     * "red" gives null. getEnumConstants gives null for a non-enum class, which also ends in null.
     */
    public static Enum<?> findEnumConstant(Class<? extends Enum<?>> clazz, String myName) {
        Enum<?>[] enumConstants = clazz.getEnumConstants();
        if (enumConstants != null) {
            for (Enum<?> ec : enumConstants) {
                if (ec.name().equals(myName)) {
                    return ec;
                }
            }
        }
        return null;
    }

    @Override
    public String buildJson(Object... values) {
        JSONObject jsonObject = new JSONObject();
        for (int i = 0; i < values.length; i += 2) {
            try {
                if (i + 1 < values.length) {
                    if (values[i + 1] == null) {
                        jsonObject.put(values[i].toString(), JSONObject.NULL);
                    } else {
                        jsonObject.put(values[i].toString(), values[i + 1]);
                    }
                } else {
                    break;
                }
            } catch (JSONException e) {
                Log.e(CONTROL_BUS_TAG, "serialization occurs JSONException: " + e.getMessage());
            }
        }

        return jsonObject.toString();
    }
}
