/*
 * Contract for a zip extra field that fails to parse: return a replacement field or throw
 * ZipException.
 */
package unnamed;

import org.apache.commons.compress.archivers.zip.ZipExtraField;
import java.util.zip.ZipException;

public interface UnparseableExtraFieldHandler {
    ZipExtraField onUnparseableExtraField(byte[] data, int offset, int length, boolean local, int declaredLength) throws ZipException;
}
