/*
 * Keeps float arrays keyed first by an arbitrary object and then by a property name, so callers
 * can read or set one slot by index. Reads give NaN for a missing object, a missing property, a
 * null array or an index at or past the array end. Writes create or grow arrays as needed, so
 * slots that were never written but lie inside an array read as 0.0.
 */
package unnamed;

import java.util.Arrays;
import java.util.HashMap;

/**
 * 按对象和属性保存浮点数组
 *
 */
public class FloatArrayStore {

    public HashMap<Object, HashMap<String, float[]>> values;

    /**
     * 构造函数.
     */
    public FloatArrayStore() {
        values = new HashMap<>();
    }

    /**
     * 获取值.
     *
     * @param targetDet 目标dev
     * @param item      属性
     * @param index     索引
     * @return 获取到的值
     */
    public float getValue(Object targetDet, String item, int index) {
        if (!values.containsKey(targetDet)) {
            return Float.NaN;
        }

        HashMap<String, float[]> itemValueHashMap = values.get(targetDet);
        if ((itemValueHashMap == null) || !itemValueHashMap.containsKey(item)) {
            return Float.NaN;
        }

        float[] objValues = itemValueHashMap.get(item);
        // For example, after a single putValue at index 2, indexes 0 and 1 read 0.0, index 2 reads
        // the stored value and index 3 reads NaN.
        return objValues == null ? Float.NaN : ((objValues.length > index) ? objValues[index] : Float.NaN);
    }

    /**
     * 保存值.
     *
     * @param targetDet 目标物
     * @param item      属性
     * @param index     索引
     * @param newValue  新值
     */
    public void putValue(Object targetDet, String item, int index, float newValue) {
        float[] objValues;
        HashMap<String, float[]> itemValueHashMap;
        if (!values.containsKey(targetDet)) {
            itemValueHashMap = new HashMap<>();
            // A new array is sized exactly index + 1, so the written slot is its last one.
            objValues = new float[index + 1];
            objValues[index] = newValue;
            itemValueHashMap.put(item, objValues);
            values.put(targetDet, itemValueHashMap);
        } else {
            float[] arr;
            itemValueHashMap = values.get(targetDet);
            // A null inner map is replaced here, and since that fresh map has no entries the next
            // branch always runs and stores it back under the object.
            if (itemValueHashMap == null) {
                itemValueHashMap = new HashMap<>();
            }
            if (!itemValueHashMap.containsKey(item)) {
                objValues = new float[index + 1];
                objValues[index] = newValue;
                itemValueHashMap.put(item, objValues);
                values.put(targetDet, itemValueHashMap);
            } else {
                objValues = itemValueHashMap.get(item);
                if (objValues == null) {
                    arr = new float[0];
                } else {
                    arr = objValues;
                }
                // Growing copies the old values and zero-fills the rest; a length-2 array written
                // at index 4 becomes length 5 with slots 2 and 3 at 0.0.
                if (arr.length <= index) {
                    arr = Arrays.copyOf(arr, index + 1);
                }
                arr[index] = newValue;
                // The put is needed because growing, or the null case, yields a different array
                // from the one held in the map.
                itemValueHashMap.put(item, arr);
            }
        }
    }
}
