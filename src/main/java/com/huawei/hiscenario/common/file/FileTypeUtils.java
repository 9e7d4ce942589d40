/*
 * Detects a file's type from its leading bytes rather than its name: getFileTypes reads the first
 * ten bytes, turns them into lowercase hex and checks which registered hex prefix the text starts
 * with. The prefix table is a static map filled once when the singleton is built, and every caller
 * of getInstance shares it. Only MP3 and ZIP are registered, so apart from UNKNOWN no other enum
 * value is ever returned here.
 */
package com.huawei.hiscenario.common.file;

import com.huawei.hiscenario.common.newlog.FastLogger;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FileTypeUtils {
    private static final Map<String, FileTypes> FILE_TYPES = new HashMap<>();

    /**
     * Declared after FILE_TYPES so that the map already exists when this constructor runs initMap.
     */
    private static final FileTypeUtils INSTANCE = new FileTypeUtils();

    private FileTypeUtils() {
        initMap();
    }

    public static FileTypeUtils getInstance() {
        return INSTANCE;
    }

    private String bytesToHexString(byte[] bArray) {
        StringBuilder sb = new StringBuilder();
        for (byte value : bArray) {
            // Masking makes the byte unsigned, so -1 becomes 255 and prints as "ff". The padding
            // below turns 0x05 into "05", so each byte gives exactly two characters.
            int temp = value & 0xFF;
            String strTemp = Integer.toHexString(temp);
            if (strTemp.length() < 2) {
                sb.append("0");
            }
            sb.append(strTemp);
        }
        return sb.toString();
    }

    private void initMap() {
        FILE_TYPES.put("49443303000000", FileTypes.MP3);
        FILE_TYPES.put("504b0304", FileTypes.ZIP);
    }

    public FileTypes getFileTypes(String filePath) {
        FileTypes fileType = FileTypes.UNKNOWN;
        if (filePath == null || filePath.isEmpty()) {
            return fileType;
        }
        try (FileInputStream ins = new FileInputStream(filePath)) {
            byte[] index = new byte[10];
            ins.read(index, 0, index.length);
            String reCheck = bytesToHexString(index);

            // Match the leading bytes of the file against the known magic numbers.
            for (Map.Entry<String, FileTypes> entry : FILE_TYPES.entrySet()) {
                // The two keys differ in their first character, so HashMap's unordered iteration
                // cannot change which type matches.
                if (reCheck.startsWith(entry.getKey())) {
                    fileType = entry.getValue();
                    break;
                }
            }
        } catch (IOException e) {
            // If the file cannot be opened or read, the result stays UNKNOWN.
            FastLogger.error("Exception Occurred, cannot detect the type of current file.");
        }
        return fileType;
    }

    public enum FileTypes {
        JPG,
        PNG,
        GIF,
        MP3,
        MP4,
        PDF,
        MOV,
        ZIP,
        RAR,
        BMP,
        XML,
        JS,
        UNKNOWN
    }
}
