/*
 * Function that maps an Android Resources object to its current Configuration, for places that
 * expect a java.util.function.Function.
 */
package unnamed;

import android.content.res.Resources;

import java.util.function.Function;

public final class ResourcesConfigMapper implements Function {
    public ResourcesConfigMapper() {
    }

    @Override
    public final Object apply(Object resources) {
        return ((Resources) resources).getConfiguration();
    }

    public ResourcesConfigMapper(int i) {
    }
}
