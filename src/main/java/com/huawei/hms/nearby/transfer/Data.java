/*
 * Describes one payload to send, holding a byte array, a file or a stream according to its type,
 * plus a 64-bit id, and carries it across Binder as a Parcelable. The from* factories check their
 * argument and draw a new id from generateId, while the of* factories take the id from the caller.
 * Files and streams are backed by a ParcelFileDescriptor; an InputStream is turned into one by
 * copying it into a pipe on a pool of at most eight threads. writeToParcel and the Parcel
 * constructor must keep the same field order: id, type, then the bytes, the file's descriptor,
 * path and uri, or the stream's descriptor.
 */
package com.huawei.hms.nearby.transfer;

import android.net.Uri;
import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import com.huawei.hms.nearby.CompareUtils;
import com.huawei.hms.nearby.Logger;
import com.huawei.hms.nearby.common.internal.ParcelUtils;

import java.io.Closeable;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.ThreadNameUtils;

/**
 * 数据类  用于发送数据
 */
public class Data implements Parcelable {
    /**
     * 数据类型 : FILE,BYTES,STREAM
     */
    @Type
    private int type;

    private byte[] bytes;

    private File file;

    private Stream stream;

    /**
     * Identifies the payload, for example for TransferEngine.cancelDataTransfer.
     */
    private long id;

    /**
     * 创建Data
     *
     * @param id data id
     * @param type Data Type
     * @param file java file
     * @param bytes byte file
     * @param stream stream file
     */
    private Data(long id, @Type int type, File file, byte[] bytes, Stream stream) {
        this.id = id;
        this.type = type;
        this.bytes = bytes;
        this.file = file;
        this.stream = stream;
    }

    /**
     * Uses the upper 64 bits of a random UUID, so ids can be negative and uniqueness is only
     * probabilistic.
     */
    private static long generateId() {
        UUID uuid = UUID.randomUUID();
        return uuid.getMostSignificantBits();
    }

    /**
     * 创建Data.FILE
     *
     * @param file 需要传送的文件
     * @return 新创建的Data
     */
    public static Data fromFile(java.io.File file) throws FileNotFoundException {
        // The descriptor is opened read-only, and the size is taken from file.length() at this
        // moment; ParcelFileDescriptor.open throws FileNotFoundException if the file cannot be
        // opened.
        ParcelUtils.checkNotNullWithMessage(file, "Java file is null, failed to create Data.FILE");
        File javafile = File.open(file, file.length());
        ParcelUtils.checkNotNullWithMessage(javafile.asParcelFileDescriptor(), "failed to create Data.file");
        return ofFile(javafile, generateId());
    }

    /**
     * Creates a data of file type.
     * @param fileDescriptor file descriptor
     * @return data
     */
    public static Data fromFile(ParcelFileDescriptor fileDescriptor) {
        ParcelUtils.checkNotNullWithMessage(fileDescriptor, "Parcel file descriptor is null, failed to create Data.FILE");
        // The wrapped file's path becomes /proc/self/fd/<fd>, and its size comes from the
        // descriptor's stat size.
        return ofFile(File.wrapDescriptor(fileDescriptor),generateId());

    }

    /**
     * 创建Data.STREAM
     *
     * @param inputStream 需要传送的输入流
     * @return 新创建的Data
     */
    public static Data fromStream(InputStream inputStream) {
        ParcelUtils.checkNotNullWithMessage(inputStream, "Input stream is null, failed to create Data.STREAM");
        Stream stream = Stream.fromInputStream(inputStream);
        // Stream.fromInputStream logs rather than throws when the pipe cannot be made, leaving its
        // descriptor null; this check is where that missing descriptor is detected.
        ParcelUtils.checkNotNullWithMessage(stream.asParcelFileDescriptor(), "failed to create Data.STREAM");
        return ofStream(stream, generateId());
    }

    /**
     * transfor inputstream to parcelfiledescriptor
     * 
     * @param inputStream InputStream
     * @return ParcelFileDescriptor
     * @throws IOException IOException
     * @throws RejectedExecutionException RejectedExecutionException
     * @throws NullPointerException NullPointerException
     */
    public static ParcelFileDescriptor toParcelFileDescriptor(InputStream inputStream)
        throws IOException, RejectedExecutionException, NullPointerException {
        // Returns the read end of a pipe fed from inputStream on a pool thread. Null input gives
        // null, and RejectedExecutionException is thrown when all pool threads are busy.
        return pipeInputStream(inputStream);
    }

    /**
     * 创建Data.STREAM
     *
     * @param stream 需要传送的流
     * @return 新创建的Data
     */
    public static Data fromStream(ParcelFileDescriptor stream) {
        ParcelUtils.checkNotNullWithMessage(stream, "Parcel file descriptor is null, failed to create Data.STREAM");
        return ofStream(Stream.fromDescriptor(stream), generateId());
    }

    /**
     * Creates a data of bytes type.
     * @param bytes bytes to be transferred
     * @return data
     */
    public static Data fromBytes(byte[] bytes) {
        ParcelUtils.checkNotNullWithMessage(bytes, "Bytes is null, failed to create Data.BYTES");
        return ofBytes(bytes, generateId());
    }

    public static Data ofFile(File file, long id) {
        return new Data(id, Type.FILE, file, null, null);
    }

    public static Data ofStream(Stream stream, long id) {
        return new Data(id, Type.STREAM, null, new byte[1], stream);
    }

    public static Data ofBytes(byte[] bytes, long id) {
        return new Data(id, Type.BYTES, null, bytes, null);
    }

    /**
     * Builds thread names as tag-poolNumber-thread- followed by a per-factory counter passed to
     * ThreadNameUtils, with "pool" as the tag when none is given. The pool number is shared by all
     * factories. Threads join the security manager's group or the creating thread's group.
     */
    public static class NamedThreadFactory implements ThreadFactory {
        private static final AtomicInteger poolCounter = new AtomicInteger(1);

        private static LoggingUncaughtHandler uncaughtHandler = new LoggingUncaughtHandler();

        private final ThreadGroup group;

        private final String namePrefix;

        private final AtomicInteger threadCounter = new AtomicInteger(1);

        public NamedThreadFactory(String tag) {
            SecurityManager securityManager = System.getSecurityManager();
            group = securityManager != null ? securityManager.getThreadGroup()
                    : Thread.currentThread().getThreadGroup();
            String prefix = (tag == null || tag.isEmpty()) ? "pool" : tag;
            namePrefix = prefix + "-" + poolCounter.getAndIncrement() + "-thread-";
        }

        @Override
        public Thread newThread(Runnable runnable) {
            ThreadGroup threadGroup = group;
            String threadName = ThreadNameUtils.appendNextNumber(threadCounter, new StringBuilder(namePrefix));
            // A stack size of 0 lets the runtime choose its default.
            Thread thread = new Thread(threadGroup, runnable, threadName, 0L);
            thread.setUncaughtExceptionHandler(uncaughtHandler);
            // New threads inherit daemon status from the creating thread, so it is cleared here.
            if (thread.isDaemon()) {
                thread.setDaemon(false);
            }
            return thread;
        }

        public static class LoggingUncaughtHandler
                implements Thread.UncaughtExceptionHandler {
            private LoggingUncaughtHandler() {
            }

            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                Logger.error("Data", "new thread exception: " + thread.getName() + ", "
                        + throwable.getMessage());
            }
        }
    }

    /**
     * With zero core threads and a SynchronousQueue, no task is ever queued. Each task needs an
     * idle or new thread, up to 8; beyond that execute rejects it, and idle threads end after 60
     * seconds.
     */
    private static ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 8, 60L, TimeUnit.SECONDS,
            new SynchronousQueue<Runnable>(), new NamedThreadFactory("nearby_transfer_data_parcel"));

    /**
     * Makes the busy check and the hand-off in pipeInputStream one step, so two callers cannot
     * both pass the check for the last free thread.
     */
    private static Object executorLock = new Object();

    // Copies the input stream into a pipe on a pool thread and returns the pipe's read end.
    private static ParcelFileDescriptor pipeInputStream(InputStream inputStream) throws IOException,
            RejectedExecutionException, NullPointerException {
        if (inputStream == null) {
            return null;
        } else {
            synchronized (executorLock) {
                // Fails fast when all 8 threads are already copying, since execute would reject
                // the task anyway.
                if (executor.getActiveCount() == executor.getMaximumPoolSize()) {
                    Logger.error("Data", "all thread has been occupied. ");
                    throw new RejectedExecutionException("all thread has been occupied");
                }

                // pair[0] is the read end returned to the caller, and pair[1] the write end fed by
                // the copy task; closing the AutoCloseOutputStream closes the write end, which
                // gives the reader end of file.
                ParcelFileDescriptor[] pair = ParcelFileDescriptor.createPipe();
                ParcelFileDescriptor out = pair[1];
                OutputStream outputStream =
                        new ParcelFileDescriptor.AutoCloseOutputStream(out);

                try {
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            byte[] buffer = new byte[512];
                            try {
                                int real;
                                // Copies in 512-byte chunks until read returns 0 or -1.
                                while ((real = inputStream.read(buffer)) > 0) {
                                    outputStream.write(buffer, 0, real);
                                    outputStream.flush();
                                }
                            } catch (IOException e) {
                                Logger.error("Data", "outstream write error.");
                            } catch (IllegalStateException e) {
                                Logger.error("Data", "IllegalStateException when read inputstream");
                            } finally {
                                // Closing the write end here, on success or failure, ends the
                                // reader's stream.
                                CompareUtils.closeQuietly(outputStream);
                            }

                        }
                    });
                } catch (RejectedExecutionException e) {
                    // If the task never starts, both pipe ends are closed so no descriptor is left
                    // open, and the exception is passed on.
                    CompareUtils.closeAll(new Closeable[]{pair[0], pair[1]});
                    throw e;
                } catch (NullPointerException e) {
                    CompareUtils.closeAll(new Closeable[]{pair[0], pair[1]});
                    throw e;
                }
                return pair[0];
            }
        }
    }

    /**
     * 获取数据的字节数组的copy
     * 
     * @return copy of bytes
     */
    public byte[] asBytes() {
        // A null array yields an empty array; otherwise the caller gets a copy, so changes to it
        // do not reach this Data.
        if (this.bytes == null) {
            return new byte[0];
        } else {
            byte[] copy = new byte[bytes.length];
            System.arraycopy(this.bytes, 0, copy, 0, copy.length);
            return copy;
        }
    }

    /**
     * 获取Data包含的文件
     * 
     * @return file 目标文件
     */
    public File asFile() {
        return file;
    }

    /**
     * 获取Data包含的流
     * 
     * @return stream 目标流
     */
    public Stream asStream() {
        return stream;
    }

    /**
     * 获取期望的Data的编号
     * 
     * @return id标记了当前Data的编号
     */
    public long getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public Data(Parcel parcel) {
        // Starts from an empty instance, then reads the id, the type and one payload in the order
        // writeToParcel writes them; any type other than BYTES or FILE is read as a stream
        // descriptor.
        this(0, 0, null, null, null);
        id = parcel.readLong();
        type = parcel.readInt();
        if (type == Type.BYTES) {
            bytes = parcel.createByteArray();
        } else if (type == Type.FILE) {
            try {
              ParcelFileDescriptor createDescriptor = parcel.readParcelable(ParcelFileDescriptor.class.getClassLoader());
              // The path string follows the descriptor and the uri string follows the path; a null
              // uri string leaves the file's uri unset.
              java.io.File fillepath = new java.io.File(parcel.readString());
              // The size comes from the received descriptor's stat size, not from a value sent by
              // the writer.
              file = new File(fillepath, createDescriptor, createDescriptor.getStatSize());
              String uriStrings = parcel.readString();
              if (uriStrings != null) {
                  this.file.setUri(Uri.parse(uriStrings));
              } else {
                  Logger.debug("Data", "uri string is null");
              }    
            } catch (BadParcelableException | NullPointerException e) {
                // A failed read is only logged, leaving file null or partly filled.
                Logger.error("Data", "fail to deserialize file data.");
            }
        } else {
            try {
                ParcelFileDescriptor createDescriptor = parcel.readParcelable(ParcelFileDescriptor.class.getClassLoader());
                stream = Stream.fromDescriptor(createDescriptor);
            } catch (BadParcelableException e) {
                Logger.error("Data", "fail to deserialize stream data.");
            }
        }

        Logger.info("Data", "data deserialize success");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        ParcelUtils.requireNonNull(parcel);
        parcel.writeLong(id);
        parcel.writeInt(type);
        // BYTES writes the array. FILE writes the descriptor, the canonical path and the uri
        // string or null, and any other type writes the stream's descriptor. If getCanonicalPath
        // throws, the error is logged and the path and uri are not written.
        if (type == Type.BYTES) {
            parcel.writeByteArray(bytes);
        } else if (type == Data.Type.FILE) {
            try {
                parcel.writeParcelable(File.descriptorOf(file), flags);
                parcel.writeString(File.javaFileOf(file).getCanonicalPath());
                Uri flieUri = File.uriOf(file);
                if (flieUri == null ) {
                    Logger.debug("Data", "mFile.uri is null");
                    parcel.writeString(null);
                } else {
                    Logger.debug("Data", "mFile.uri is " + flieUri.toString());
                    parcel.writeString(flieUri.toString());
                }
            } catch (IOException | SecurityException e) {
                Logger.error("Data", "fail to serialize data.");
            }
        } else {
            parcel.writeParcelable(Stream.descriptorOf(stream), flags);
        }
        Logger.info("Data", "data serialize success");
    }

    /**
     * Used by Binder and by IDataCallback.ParcelHelper to rebuild a Data from a parcel.
     */
    public static final Creator<Data> CREATOR = new Creator<Data>() {
        @Override
        public Data createFromParcel(Parcel parcel) {
            return new Data(parcel);
        }

        @Override
        public Data[] newArray(int size) {
            return new Data[size];
        }
    };

    /**
     * Data类型注解，是常量间的有限集。 Data类型 : FILE or BYTES or STREAM.
     */
    public @interface Type {
        /**
         * These values are written as the type int in the parcel, so both sides must agree on
         * them.
         */
        int FILE = 1;
        int BYTES = 2;
        int STREAM = 3;
    }

    /**
     * Represents a File. A thin wrapper around {@link java.io.File}.
     */
    public static class File {
        /**
         * javaFile, descriptor and size are set once at construction; uri is optional and set
         * afterwards, for example when read from a parcel.
         */
        private java.io.File javaFile;
        private ParcelFileDescriptor descriptor;
        private long size;
        private Uri uri;

        private File(java.io.File file, ParcelFileDescriptor descriptor, long size) {
            javaFile = file;
            this.descriptor = descriptor;
            this.size = size;
        }

        /**
         * Opens the file.
         *
         * @param file the file to be opened.
         * @param size size of the file.
         * @return the opened file.
         */
        public static File open(java.io.File file, long size) throws FileNotFoundException {
            // Opened read-only; the stored size is whatever the caller passes, not read from the
            // file.
            ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(file,
                    ParcelFileDescriptor.MODE_READ_ONLY);
            return new File(file, descriptor, size);
        }

        /**
         * Sets the uri of the file.
         * 
         * @param uri the uri of the file.
         */
        public void setUri(Uri uri) {
            this.uri = uri;
        }

        /**
         * Returns the uri of the file.
         * 
         * @return uri of the file.
         */
        public static Uri uriOf(File file) {
            return file.uri;
        }

        /**
         * Wraps the given file descriptor in a file whose path is /proc/self/fd/&lt;fd&gt;.
         *
         * @param descriptor the descriptor to wrap.
         * @return the created file.
         */
        private static File fromDescriptor(ParcelFileDescriptor descriptor) {
            // The /proc/self/fd path names the descriptor only within this process and only while
            // it stays open.
            return new File(
                    new java.io.File("/proc/self/fd/" + descriptor.getFd()),
                    descriptor,
                    descriptor.getStatSize());
        }

        /**
         * Wraps the given file descriptor in a file.
         *
         * @param descriptor the descriptor to wrap.
         * @return the created file.
         */
        public static File wrapDescriptor(ParcelFileDescriptor descriptor) {
            return fromDescriptor(descriptor);
        }

        /**
         * Returns the wrapped java file.
         */
        @Deprecated
        public java.io.File asJavaFile() {
            return javaFile;
        }

        /**
         * Returns the javafile in this class.
         * @param file File
         * @return javafile
         */
        public static java.io.File javaFileOf(File file) {
            return file.javaFile;
        }

        /**
         * Returns the file descriptor of this class.
         * @param file File
         * @return descriptor
         */
        public static ParcelFileDescriptor descriptorOf(File file) {
            return file.descriptor;
        }

        public ParcelFileDescriptor asParcelFileDescriptor() {
            return descriptor;
        }

        public long getSize() {
            return size;
        }

        public Uri asUri() {
            return uri;
        }
    }

    /**
     * Represents a Stream. A thin wrapper around {@link ParcelFileDescriptor}.
     */
    public static class Stream {
        private ParcelFileDescriptor descriptor;
        private InputStream inputStream;

        /**
         * Fills whichever side is missing. A lone InputStream is piped into a new descriptor, and
         * a lone descriptor gets an AutoCloseInputStream that closes it when the stream is closed.
         * If both or neither are given, or piping fails, the error is logged and a missing
         * descriptor stays null.
         */
        private Stream(ParcelFileDescriptor descriptor,InputStream stream) {
            this.inputStream = stream;
            this.descriptor = descriptor;
            String errorStr = "";
            if (this.descriptor == null && inputStream != null) {
                // Preset so that any failure other than IOException is logged with this message.
                errorStr =  "fail to trans inputstream as thread execute exception occurs.";
                try {
                    Logger.info("Data", "start init mParcelFileDescriptor:");
                    this.descriptor = Data.toParcelFileDescriptor(inputStream);
                    return;
                } catch (IOException e) {
                    errorStr =  "fail to trans inputstream as IOException occurs.";
                } catch (Throwable e) {
                    // logged below with the thread execute message
                }
            } else if (inputStream == null && this.descriptor != null){
                this.inputStream = new ParcelFileDescriptor.AutoCloseInputStream(this.descriptor);
                return ;
            } else {
                errorStr =  "create stream error, param is in valid";
            }
            Logger.error("Data", errorStr);
        }

        public static Stream fromDescriptor(ParcelFileDescriptor descriptor) {
            return new Stream(descriptor,null);
        }

        public static Stream fromInputStream(InputStream inputStream) {
            return new Stream(null, inputStream);
        }

        public static ParcelFileDescriptor descriptorOf(Stream stream) {
            return stream.descriptor;
        }

        public InputStream asInputStream() {
            return inputStream;
        }

        public ParcelFileDescriptor asParcelFileDescriptor() {
            return this.descriptor;
        }
    }

}
