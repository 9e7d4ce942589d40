/*
 * Collects the constants of the cpio archive format: the magic values of each header format, the
 * trailer entry name, the block size, the format flags and the octal file-type and permission bits
 * of the mode field.
 */
package unnamed;

public interface CpioConstants {
    int MAGIC_BINARY = 070707; // octal

    String MAGIC_ODC = "070707";
    String MAGIC_NEWC = "070701";
    String MAGIC_CRC = "070702";

    String TRAILER_NAME = "TRAILER!!!";

    int BLOCK_SIZE = 512;

    // format flags and the masks that combine them
    short FORMAT_NEWC = 1;
    short FORMAT_CRC = 2;
    short FORMAT_ODC = 4;
    short FORMAT_BINARY = 8;
    /**
     * The new mask 3 is NEWC 1 plus CRC 2, and the old mask 12 is ODC 4 plus BINARY 8, so ANDing a
     * format with one mask tells which family it belongs to.
     */
    short FORMAT_NEW_MASK = 3;
    short FORMAT_OLD_MASK = 12;

    /**
     * The file type is read as mode & C_IFMT and then compared with the type constants below.
     */
    int C_IFMT = 0170000;
    int C_IFSOCK = 0140000;
    int C_IFLNK = 0120000;
    int C_ISNWK = 0110000;
    int C_IFREG = 0100000;
    int C_IFBLK = 0060000;
    int C_IFDIR = 0040000;
    int C_IFCHR = 0020000;
    int C_IFIFO = 0010000;

    int C_ISUID = 0004000;
    int C_ISGID = 0002000;
    int C_ISVTX = 0001000;

    int C_IRUSR = 0000400;
    int C_IWUSR = 0000200;
    int C_IXUSR = 0000100;

    int C_IRGRP = 0000040;
    int C_IWGRP = 0000020;
    int C_IXGRP = 0000010;

    int C_IROTH = 0000004;
    int C_IWOTH = 0000002;
    int C_IXOTH = 0000001;
}
