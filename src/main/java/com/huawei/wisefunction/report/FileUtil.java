/*
 * Static helpers that read, write, copy, check and delete files and streams. Failures are logged
 * and turned into null, false or empty results instead of being thrown. readString and writeStream
 * move text and bytes between streams and paths. copyFile reuses isFileValid to judge its own
 * result. readFileBytes pairs with getFileBytes to load a whole file through a FileChannel, then
 * releases both handles with closeQuietly. readAssetText and deleteAppFile work through an Android
 * Context.
 */
package com.huawei.wisefunction.report;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.framework.common.IoUtils;
import com.huawei.wisefunction.util.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;

public class FileUtil {

    /**
     * Creates dir and any missing parents only when it is absent. A failed mkdirs is logged but
     * not reported, so callers must not assume the directory exists afterwards.
     */
    public static void ensureDir(File dir) {
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                Logger.error("FGC_TAG", "Create dir failed.");
            }
        }
    }

    /**
     * Decodes the whole stream as UTF-8 and joins its lines with no separator, so "a\nb" becomes
     * "ab". Closing the reader on return also closes the caller's stream. Returns null on an
     * IOException, so callers must check for it.
     */
    public static String readString(InputStream inputStream) {
        StringBuilder sb = new StringBuilder();
        try (BufferedReader br = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8))) {
            String tmp;
            while ((tmp = br.readLine()) != null) {
                sb.append(tmp);
            }
            tmp = sb.toString();
            return tmp;
        } catch (IOException e) {
            Logger.error("FGC_TAG", "Read inputStream failed.");
            return null;
        }
    }

    /**
     * Copies the stream to filePath in 4 KB chunks, creating or truncating the file.
     * Try-with-resources closes both streams, including the one the caller passed in. Any
     * IOException gives false.
     */
    public static boolean writeStream(String filePath, InputStream inputStream) {
        try (BufferedInputStream inStream = new BufferedInputStream(inputStream);
             FileOutputStream fs = new FileOutputStream(filePath)) {
            byte[] buffer = new byte[1024 * 4];
            int readLength;
            // read returns -1 at end of stream, which ends the loop through the > 0 test.
            while ((readLength = inStream.read(buffer)) > 0) {
                fs.write(buffer, 0, readLength);
            }
            fs.flush();
        } catch (IOException e) {
            Logger.error("FGC_TAG", "Write file failed.");
            return false;
        }
        return true;
    }

    /**
     * Returns null instead of throwing when the path cannot be opened. The caller owns the
     * returned stream and must close it.
     */
    public static InputStream openFileStream(String path) {
        try {
            return new FileInputStream(path);
        } catch (FileNotFoundException e) {
            return null;
        }
    }


    /**
     * To verify that the file specified by the input path exists.
     *
     * @param filePath path of file
     * @return if file not exists return false
     */
    public static boolean isFileValid(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }

        try {
            // The path is NFKC-normalized first, so compatibility forms such as full-width
            // characters map to their plain equivalents. An empty file counts as invalid, just
            // like a missing file or a directory.
            File file = new File(Normalizer.normalize(filePath, Normalizer.Form.NFKC));
            return file.exists() && file.isFile() && file.length() > 0;
        } catch (RuntimeException re) {
            Logger.error("FGC_TAG", "Function executed failed when validating file exist.");
        } catch (Exception e) {
            Logger.error("FGC_TAG", "File not exists.");
        }

        return false;
    }

    /**
     * Copy files
     *
     * @param sourcePath source path
     * @param targetPath target path
     * @return If the replication is successful, the return value true or false
     */
    public static boolean copyFile(String sourcePath, String targetPath) {
        // If either path is empty the copy is skipped, and the result depends only on whether
        // targetPath already holds a non-empty file.
        if (!TextUtils.isEmpty(sourcePath) && !TextUtils.isEmpty(targetPath)) {
            File targetFile = new File(sourcePath);
            File descFile = new File(targetPath);
            if (!targetFile.exists()) {
                Logger.warn("FGC_TAG", "copyFile from File isnot exists!");
                return false;
            }
            FileChannel input = null;
            FileChannel output = null;
            try {
                // transferFrom writes input.size() bytes from position 0 of the output channel.
                // Opening the FileOutputStream has already truncated any existing target.
                input = new FileInputStream(targetFile).getChannel();
                output = new FileOutputStream(descFile).getChannel();
                output.transferFrom(input, 0, input.size());
            } catch (FileNotFoundException fe) {
                Logger.error("FGC_TAG", "Can not find the file.");
            } catch (IOException e) {
                Logger.error("FGC_TAG", "Copy file failed.");
                return false;
            } finally {
                // Both channels are closed whether or not the copy succeeded. Either one may still
                // be null if opening failed.
                IoUtils.closeSecure(input);
                IoUtils.closeSecure(output);
            }
        }
        // Success means the target exists as a non-empty regular file, so copying an empty source
        // reports false.
        return isFileValid(targetPath);
    }

    /**
     * Closes the object according to its runtime type, and disconnects an HttpURLConnection
     * instead. Unsupported types are only logged. IOExceptions and RuntimeExceptions from closing
     * are logged and not rethrown.
     */
    public static void closeQuietly(Object closeable) {
        if (closeable == null) {
            return;
        }

        String errorMessage = "Close resource failed.";
        try {
            if (closeable instanceof OutputStream) {
                ((OutputStream) closeable).close();
            } else if (closeable instanceof InputStream) {
                ((InputStream) closeable).close();
            } else if (closeable instanceof Writer) {
                ((Writer) closeable).close();
            } else if (closeable instanceof Reader) {
                ((Reader) closeable).close();
            } else if (closeable instanceof HttpURLConnection) {
                ((HttpURLConnection) closeable).disconnect();
            } else if (closeable instanceof FileChannel) {
                ((FileChannel) closeable).close();
            } else {
                Logger.error("FGC_TAG", "unknown type");
            }

        } catch (RuntimeException re) {
            Logger.error("FGC_TAG", "Function executed failed when close stream.");
        } catch (IOException e) {
            Logger.error("FGC_TAG", errorMessage);
        }
    }

    /**
     * get the bytes of a file
     *
     * @param filePath absolute file path
     * @return byte[] bytes of file
     */
    public static byte[] readFileBytes(String filePath) {
        // Starts as an empty array, so a missing file or any failure returns zero bytes rather
        // than null.
        byte[] bytes = new byte[0];
        File f = new File(filePath);
        FileInputStream inputStream = null;
        FileChannel fc = null;
        try {
            // A missing file is not treated as an error: the empty array is returned with no log
            // entry.
            if (f.exists()) {
                inputStream = new FileInputStream(f);
                fc = inputStream.getChannel();
                bytes = getFileBytes(fc);
            }
        } catch (RuntimeException re) {
            Logger.error("FGC_TAG", "Function executed failed when getFileBytes.");
        } catch (Exception e) {
            Logger.error("FGC_TAG", "GetFileBytes failed.");
        } finally {
            try {
                // The channel is closed before its stream. closeQuietly already swallows close
                // errors, so the surrounding catch is a second guard.
                closeQuietly(fc);
                closeQuietly(inputStream);
            } catch (Exception e) {
                Logger.error("FGC_TAG", "Close io stream failed.");
            }
        }
        return bytes;
    }


    private static byte[] getFileBytes(FileChannel fc) throws IOException {
        // The buffer is sized to exactly the channel's current size, so its backing array has the
        // file's length.
        ByteBuffer bb = ByteBuffer.allocate((int) fc.size());
        bb.clear();
        // nothing read: report an empty result
        if (fc.read(bb) <= 0) {
            return new byte[0];
        }
        Logger.error("FGC_TAG", "getFileBytes > 0");
        // Returns the buffer's whole backing array, whose length was fixed by the allocation
        // above.
        return bb.array();
    }

    /**
     * Encodes content as UTF-8, the same charset readString decodes with. A null content throws
     * NullPointerException.
     */
    public static InputStream toInputStream(String content) {
        return new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Reads a file from the app's packaged assets as UTF-8, joins its lines without separators and
     * trims surrounding whitespace. An empty string can therefore mean the asset was missing,
     * unreadable or blank.
     */
    public static String readAssetText(Context context, String filePath) {
        StringBuilder localPermissions = new StringBuilder();
        Reader reader = null;
        BufferedReader bufferedReader = null;
        try {
            reader = new InputStreamReader(context.getAssets().open(filePath), "UTF-8");
            bufferedReader = new BufferedReader(reader);
            String temp;
            while ((temp = bufferedReader.readLine()) != null) {
                localPermissions.append(temp);
            }
        } catch (IOException ie) {
            Logger.error("FGC_TAG", "Read file failed.");
            // Drops whatever was read before the failure so that callers never get a truncated
            // result.
            localPermissions.delete(0, localPermissions.length());
        } finally {
            // The buffered reader is closed first. Closing the inner reader afterwards covers the
            // case where the BufferedReader was never created.
            IoUtils.closeSecure(bufferedReader);
            IoUtils.closeSecure(reader);
        }
        return localPermissions.toString().trim();
    }

    /**
     * Context.deleteFile takes a bare file name in the app's private files directory, not a path.
     * It returns false if nothing was deleted.
     */
    public static boolean deleteAppFile(Context context, String hiworkPermissionFileName) {
        return context.deleteFile(hiworkPermissionFileName);
    }
}
