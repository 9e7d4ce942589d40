package unnamed;

public interface TarConstants {

    public static final int BLOCK_SIZE = 512;

    public static final int RECORD_SIZE = 10 * BLOCK_SIZE;

    public static final int NAME_FIELD_LENGTH = 100;

    public static final int MODE_FIELD_LENGTH = 8;

    public static final int USER_ID_FIELD_LENGTH = 8;

    public static final int GROUP_ID_FIELD_LENGTH = 8;

    public static final int SIZE_FIELD_LENGTH = 12;

    public static final int TIME_FIELD_LENGTH = 12;

    public static final int CHECKSUM_FIELD_LENGTH = 8;

    public static final String USTAR_MAGIC = "ustar\u0000";

    public static final String USTAR_VERSION = "00";

    public static final String GNU_MAGIC = "ustar ";

    public static final String GNU_VERSION = " \u0000";

    public static final byte LF_OLDNORM = 0;

    public static final byte LF_NORMAL = (byte) '0';

    public static final byte LF_LINK = (byte) '1';

    public static final byte LF_SYMLINK = (byte) '2';

    public static final byte LF_CHR = (byte) '3';

    public static final byte LF_BLK = (byte) '4';

    public static final byte LF_DIR = (byte) '5';

    public static final String GNU_LONGLINK_NAME = "././@LongLink";

    public static final byte TYPE_FIFO = 54;
    public static final byte TYPE_CONTIGUOUS = 55;
    public static final byte TYPE_LONG_LINK = 75;
    public static final byte TYPE_LONG_NAME = 76;
    public static final byte TYPE_SPARSE = 83;
    public static final byte TYPE_PAX_HEADER = 120;
    public static final byte TYPE_EXTENDED_HEADER = 88;
    public static final byte TYPE_GLOBAL_PAX_HEADER = 103;
    public static final byte TYPE_MULTI_VOLUME = 77;
    static final int VERSION_LENGTH = 2;
    static final int MAGIC_PAD_LENGTH = 3;
    static final String POSIX_MAGIC = "ustar\u0000";
    static final String TAR_MAGIC = "tar\u0000";
    static final int ATIME_FIELD_LENGTH = 12;
    static final int CTIME_FIELD_LENGTH = 12;
    static final int PAD_LENGTH = 12;
    static final int DEV_MAJOR_FIELD_LENGTH = 8;
    static final int DEV_MINOR_FIELD_LENGTH = 8;
    static final int PREFIX_FIELD_LENGTH = 155;
    static final int OFFSET_FIELD_LENGTH = 12;
    static final int REALSIZE_FIELD_LENGTH = 12;
    static final int SPARSE_COUNT_LENGTH = 4;
    static final int SPARSE_HEADERS_LENGTH = 96;
    static final String NUL_PAIR = "\u0000\u0000";
    static final String OCTAL_ZERO_NUL = "0\u0000";
    static final int CHECKSUM_OFFSET = 148;
    static final int TYPEFLAG_OFFSET = 156;
    static final int MAGIC_OFFSET = 257;
    static final int VERSION_OFFSET = 263;
    static final int PREFIX_OFFSET = 345;
    static final int MTIME_OFFSET = 136;
    static final int PAD_OFFSET = 464;
    static final int CTIME_OFFSET = 476;
    static final int EXTENSION_OFFSET = 488;
    static final int UNUSED_PAD_OFFSET = 504;
    static final int MAGIC_FIELD_LENGTH = 4;
    static final int MAGIC_LENGTH = 6;
    static final int USER_NAME_LENGTH = 32;
    static final int GROUP_NAME_LENGTH = 32;
    static final int NUL_TERMINATOR_LENGTH = 2;
    static final int TYPE_FLAG_LENGTH = 1;
    static final int ISEXTENDED_LENGTH = 1;
    static final int SPARSE_OFFSET_LENGTH = 12;
    static final int SPARSE_NUMBYTES_LENGTH = 12;
    static final int SPARSE_REALSIZE_LENGTH = 12;
    static final int SPARSE_EXTENSION_COUNT = 4;
    static final int RESERVED_OFFSET = 508;
    static final long MAX_UID_VALUE = 0x1FFFFFL;
    static final long MAX_SIZE_VALUE = 0x1FFFFFFFFL;
    static final int GNU_SPARSE_MAX = 21;
    static final int EXTENDED_FLAG = 1;

}
