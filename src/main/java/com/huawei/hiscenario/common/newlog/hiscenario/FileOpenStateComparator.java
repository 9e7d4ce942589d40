/*
 * Raw Comparator that casts both arguments to File, so any other type throws ClassCastException,
 * and returns FileNode.OpenState.compareByLastModifiedForDelete; the int constructor argument is
 * ignored.
 */
package com.huawei.hiscenario.common.newlog.hiscenario;

import java.io.File;
import java.util.Comparator;

public final class FileOpenStateComparator implements Comparator {
    public FileOpenStateComparator() {
    }

    public FileOpenStateComparator(int ignored) {
    }

    @Override
    public final int compare(Object object1, Object object2) {
        return FileNode.OpenState.compareByLastModifiedForDelete((File) object1, (File) object2);
    }
}
