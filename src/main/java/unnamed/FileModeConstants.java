/*
 * Bit masks for splitting a mode int: for example, 0x81A4 & 0xF000 gives 0x8000 (regular file),
 * and 0x81A4 & 0xFFF gives 0644.
 */
package unnamed;

public interface FileModeConstants {
    int MODE_TYPE_MASK = 0xF000;
    int MODE_TYPE_SYMLINK = 0xA000;
    int MODE_TYPE_REGULAR = 0x8000;
    int MODE_TYPE_DIRECTORY = 0x4000;

    int MODE_PERMISSION_MASK = 0xFFF;
    int MODE_OCTAL_777 = 0777;
    int MODE_OCTAL_755 = 0755;
    int MODE_OCTAL_644 = 0644;
}
