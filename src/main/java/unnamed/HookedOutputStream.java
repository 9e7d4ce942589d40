package unnamed;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import org.apache.commons.io.IOUtils;

/**
 * 在 write、flush 和 close 操作期间拦截的 OutputStream。
 * 在对基础的 OutputStream 发起实际数据写入请求之前触发。
 */
public class HookedOutputStream extends FilterOutputStream {

    /**
     * 拦截的 OutputStream 构造函数。
     *
     * @param out 输出流
     */
    public HookedOutputStream(OutputStream out) {
        super(out);
    }

    /**
     * 从数组中读取字节并将其写入到字节输出流中。
     *
     * @param buf 数据
     * @throws IOException 当发生 I/O 异常时抛出。
     */
    @Override
    public void write(byte[] buf) throws IOException {
        try {
            int minRemaining = IOUtils.length(buf);
            // Hooks get the count from IOUtils.length, and afterWrite runs only if out.write
            // returned normally.
            beforeWrite(minRemaining);
            // Writing to out directly keeps write(byte[], int, int) from firing the hooks a second
            // time.
            out.write(buf);
            afterWrite(minRemaining);
        } catch (IOException ioe) {
            // Errors from the hooks or from out go to handleError. If it returns instead of
            // throwing, the write ends without an exception.
            handleError(ioe);
        }
    }

    /**
     * 从指定字节数组写入 len 字节个数据到此字节输出流。
     *
     * @param b   数据
     * @param off 偏移
     * @param len 长度
     * @throws IOException 当发生 I/O 异常时抛出。
     */
    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        try {
            // Hooks receive len, not b.length, so they match the bytes handed to out.
            beforeWrite(len);
            out.write(b, off, len);
            afterWrite(len);
        } catch (IOException ioe) {
            handleError(ioe);
        }
    }

    /**
     * 从指定的单个值中读取单个字节并将其写入到字节输出流中。
     *
     * @param b 要读取的单个值
     * @throws IOException 当发生 I/O 异常时抛出。
     */
    @Override
    public void write(int b) throws IOException {
        try {
            beforeWrite(1);
            out.write(b);
            afterWrite(1);
        } catch (IOException ioe) {
            handleError(ioe);
        }
    }

    /**
     * 关闭当前字节输出流，并释放与其相关的所有系统资源。
     *
     * @throws IOException 当发生 I/O 异常时抛出。
     */
    @Override
    public void close() throws IOException {
        // FilterOutputStream.close, which flushes first, is not called. Instead out goes to
        // IOUtils.close, with handleError for failures.
        IOUtils.close(out, this::handleError);
    }

    /**
     * 刷新此字节输出流，将缓冲的所有输出字节写入流。
     *
     * @throws IOException 当发生 I/O 异常时抛出。
     */
    @Override
    public void flush() throws IOException {
        try {
            out.flush();
        } catch (IOException ioe) {
            handleError(ioe);
        }
    }

    /**
     * 此方法在数据写入后调用，其写入字节数为 len。
     *
     * @param len 要写入的字节数
     * @throws IOException 当发生 I/O 异常时抛出。
     */
    public void afterWrite(int len) throws IOException {

    }

    /**
     * 在写入操作之前触发回调。
     *
     * @param len 写入长度
     * @throws IOException 当发生 I/O 异常时抛出。
     */
    public void beforeWrite(int len) throws IOException {

    }

    /**
     * 如果在 write、flush 或 close 期间发生错误，则调用该方法进行处理。
     *
     * @param ioe I/O 异常
     * @throws IOException 当发生 I/O 异常时抛出。
     */
    public void handleError(IOException ioe) throws IOException {
        // By default the error is rethrown. An override that returns instead makes failed write,
        // flush and close calls silent.
        throw ioe;
    }

    /**
     * 拦截的 OutputStream 构造函数，整数参数不被使用。
     *
     * @param out  输出流
     * @param size 未使用
     */
    public HookedOutputStream(OutputStream out, int size) {
        super(out);
    }
}
