/*
 * Maps a Gson JsonArray to its first element through DataTransformationUtil.getFirstElement; any
 * other input type fails the cast with ClassCastException.
 */
package unnamed;

import com.google.gson.JsonArray;

import java.util.function.Function;

public final class EntityMapper implements Function
{
    @Override
    public final Object apply(Object object)
    {
        JsonArray it = (JsonArray) object;
        return DataTransformationUtil.getFirstElement(it);
    }
}
