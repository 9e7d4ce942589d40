/*
 * Raw Comparator over File objects that casts both arguments, throwing ClassCastException on other
 * types, and returns FileNode.OpenState.compareByLastModified; the int constructor argument is
 * ignored.
 */
package com.huawei.hiscenario.common.newlog.hiscenario;

import java.io.File;
import java.util.Comparator;

public final class FileOpenStateOrderComparator implements Comparator {
    public FileOpenStateOrderComparator() {
    }

    public FileOpenStateOrderComparator(int ignored) {
    }

    @Override
    public final int compare(Object object1, Object object2) {
        return FileNode.OpenState.compareByLastModified((File) object1, (File) object2);
    }
}
