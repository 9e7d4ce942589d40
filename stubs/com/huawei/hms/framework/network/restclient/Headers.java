// Stand-in for the HMS network kit's Headers (outside code): request or response headers in
// order, names compared without case.
package com.huawei.hms.framework.network.restclient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Headers {
    private final List<String[]> entries;

    public Headers(List<String[]> entries) {
        this.entries = Collections.unmodifiableList(new ArrayList<>(entries));
    }

    /**
     * The first value under the name, or null.
     */
    public String get(String name) {
        for (String[] entry : entries) {
            if (entry[0].equalsIgnoreCase(name)) {
                return entry[1];
            }
        }
        return null;
    }

    public static List<String[]> copyOf(Headers headers) {
        return new ArrayList<>(headers.entries);
    }
}
