package com.huawei.wisefunction.util;

import androidx.annotation.Keep;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * file util
 *
 */
public class FileUtil {
    /**
     * write to file
     *
     * @param file file
     * @param data data
     */
    @Keep
    public static void writeToFile(File file, String data) {
        // Opening the stream truncates an existing file. PrintStream reports write errors through
        // checkError() instead of throwing, so this catch only sees a failure to open the file.
        try (PrintStream out = new PrintStream(new FileOutputStream(file))) {
            out.print(data);
            out.flush();
        } catch (IOException e) {
            Logger.warn("FGC_TAG", "writeToFile fail, IOException");
        }
    }

    /**
     * write to file
     *
     * @param file file
     * @param data data
     * @param callback callback
     */
    public static void writeToFile(File file, String data, WriteCallback callback) {
        Logger.info("FGC_TAG", "writeToFile#" + StringUtils.maskSensitive(file.getName()));
        try (PrintStream out = new PrintStream(new FileOutputStream(file))) {
            out.print(data);
            out.flush();
        } catch (IOException e) {
            Logger.warn("FGC_TAG", "writeToFile fail, IOException");
            return;
        }
        // Runs only after the stream is closed and only when the open succeeded. A failed open
        // returns without calling back.
        callback.onWritten();
    }

    /**
     * delete file
     *
     * @param file file
     * @return true/false
     */
    @Keep
    public static boolean delete(File file) {
        // A path that does not exist counts as already deleted.
        if (!file.exists()) {
            return true;
        }
        Logger.info("FGC_TAG", "delete file or folder#" + StringUtils.maskSensitive(file.getName()));
        if (file.isFile()) {
            return file.delete();
        }
        // listFiles() returns null on an I/O error. That case is treated like an empty folder, so
        // the folder delete is simply attempted.
        File[] subFiles = file.listFiles();
        if (subFiles == null || subFiles.length == 0) {
            return file.delete();
        }
        // Children go first because a non-empty directory cannot be deleted. The walk stops at the
        // first failure, leaving earlier siblings removed and later ones in place.
        for (File curFile : subFiles) {
            if (!delete(curFile)) {
                return false;
            }
        }
        return file.delete();
    }

    /**
     * delete children
     *
     * @param file file
     * @return true/false
     */
    public static boolean deleteChildren(File file) {
        if (!file.exists()) {
            return true;
        }
        // An existing plain file is not a folder of children, so this reports failure and leaves
        // it untouched.
        if (!file.isDirectory()) {
            return false;
        }
        File[] subFiles = file.listFiles();
        if (subFiles == null || subFiles.length == 0) {
            return true;
        }
        Logger.info("FGC_TAG", "deleteChildren#" + StringUtils.maskSensitive(file.getName()));
        for (File curFile : subFiles) {
            if (!delete(curFile)) {
                return false;
            }
        }
        return true;
    }

    /**
     * get file sha256
     *
     * @param file file
     * @return byte[]
     * @throws NoSuchAlgorithmException NoSuchAlgorithmException
     * @throws IOException IOException
     */
    public static byte[] getFileSHA256(File file) throws NoSuchAlgorithmException, IOException {
        MessageDigest messagedigest = MessageDigest.getInstance("SHA-256");
        try (FileInputStream fileInputStream = new FileInputStream(file)) {
            byte[] buffer = new byte[1024];
            int length;
            // An empty file ends the loop at once and yields the SHA-256 of zero bytes.
            while ((length = fileInputStream.read(buffer, 0, 1024)) > 0) {
                messagedigest.update(buffer, 0, length);
            }
            return messagedigest.digest();
        }
    }

    /**
     * read from file
     *
     * @param file file
     * @return string
     */
    public static String readFromFile(File file) {
        try (FileInputStream in = new FileInputStream(file)) {
            return readFromStream(in);
        } catch (IOException e) {
            Logger.error("FGC_TAG", "readFromFile fail, IOException");
            // An empty string means failure here, which cannot be told apart from an empty file.
            return "";
        }
    }

    /**
     * read from stream
     *
     * @param in input stream
     * @return string
     */
    public static String readFromStream(InputStream in) {
        // Closing the reader also closes the caller's stream.
        try (BufferedReader inputReader = new BufferedReader(new InputStreamReader(in,
            StandardCharsets.UTF_8))) {
            StringBuilder builder = new StringBuilder();
            String line;

            while ((line = inputReader.readLine()) != null) {
                // Every line, including the last, ends with the platform separator. "a\r\nb" comes
                // back as "a\nb\n" on Android.
                builder.append(line).append(System.lineSeparator());
            }

            return builder.toString();
        } catch (IOException e) {
            Logger.error("FGC_TAG", "readFromStream fail, IOException");
            return "";
        }
    }

    /**
     * validate path
     *
     * @param path path
     * @return true/false
     */
    public static boolean validatePath(String path) {
        String canonicalPath;
        String targetPath;
        try {
            canonicalPath = AndroidUtil.getApplication().getFilesDir().getCanonicalPath();
            targetPath = new File(path).getCanonicalPath();
        } catch (IOException e) {
            Logger.error("FGC_TAG", "home path#IOException");
            return false;
        }
        // Prefix test of the canonical argument against the canonical files directory, bounded at a
        // separator so a sibling folder sharing the same name prefix does not match.
        return targetPath.equals(canonicalPath) || targetPath.startsWith(canonicalPath + File.separator);
    }

    /**
     * write callback
     *
     */
    public interface WriteCallback {
        /**
         * on written
         */
        void onWritten();
    }
}
