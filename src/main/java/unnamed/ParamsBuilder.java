/*
 * A base for fluent request builders that carry a parameter map and an extra name; every setter
 * returns the concrete builder through self().
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public abstract class ParamsBuilder<T extends ParamsBuilder<T>> extends BaseRequestBuilder<T> {
    /**
     * 参数
     */
    public Map<String, Object> params;

    public String name2;

    public ParamsBuilder() {
        params = new HashMap<>();
        // Calls the superclass setters directly with "default", because the overrides in this
        // class return self() without passing their argument on.
        super.setDevType("default");
        super.setServiceId("default");
    }

    public String getName2() {
        return name2;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    @Override
    public T setServiceId(String serviceId) {

        return (T) self();
    }

    @Override
    public T setDevType(String devType) {

        return (T) self();
    }

    public T setName2(final String name2) {
        this.name2 = name2;
        return (T) self();
    }


    /**
     * Keeps the given map itself, replacing the one created in the constructor.
     */
    public T setParams(Map<String, Object> params) {
        this.params = params;
        return (T) self();
    }
}
