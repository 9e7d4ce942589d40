package com.huawei.hms.nearby.common.message;

/**
 * A message namespace and type a picker asks for.
 */
public class NamespaceType {
    private final String namespace;

    private final String type;

    public NamespaceType(String namespace, String type) {
        this.namespace = namespace;
        this.type = type;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getType() {
        return type;
    }
}
