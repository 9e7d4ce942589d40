/*
 * Key-value store of float values, with lookup, write and enumeration of all keys.
 */
package unnamed;

public interface FloatPreferences {
    /**
     * 获取key 对应的值
     */
    float get(String key);

    void putFloat(String key, float value);

    /**
     * 获取所有的key
     */
    String[] getAllKeys();}
