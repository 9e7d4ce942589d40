/*
 * Wraps a FileDescriptor, together with a DatagramSocket's local port, in a java.net.Socket so it
 * can be passed where a Socket is expected. The constructor hands a custom SocketImpl to Socket's
 * protected constructor. That impl stores the port and descriptor in SocketImpl's protected
 * fields, which the inherited getLocalPort and getFileDescriptor return. Every operation the impl
 * overrides throws UnsupportedOperationException.
 */
package unnamed;

import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.SocketImpl;

public class DatagramFdSocket extends Socket {

    public DatagramFdSocket(DatagramSocket ds, FileDescriptor fd) throws SocketException {
        super(new FdSocketImpl(ds, fd));
    }

    public static class FdSocketImpl extends SocketImpl {

        public FdSocketImpl(DatagramSocket ds, FileDescriptor fd) {
            // The port is copied once at construction, so the stored value stays fixed even if ds
            // is later rebound or closed.
            localport = ds.getLocalPort();
            // Sets SocketImpl's protected descriptor field directly; nothing checks that fd
            // belongs to ds.
            this.fd = fd;
        }

        @Override
        public void accept(SocketImpl socket) throws IOException {
            throw new UnsupportedOperationException();
        }

        @Override
        public int available() throws IOException {
            throw new UnsupportedOperationException();
        }

        @Override
        public void bind(InetAddress host, int port) throws IOException {
            throw new UnsupportedOperationException();
        }

        @Override
        public void close() throws IOException {
            // Throws instead of releasing fd, so this impl never closes the descriptor it was
            // given.
            throw new UnsupportedOperationException();
        }

        @Override
        public void connect(String host, int port) throws IOException {
            throw new UnsupportedOperationException();
        }

        @Override
        public void connect(InetAddress address, int port) throws IOException {
            throw new UnsupportedOperationException();
        }

        @Override
        public void connect(SocketAddress address, int timeout) throws IOException {
            throw new UnsupportedOperationException();
        }

        @Override
        public void create(boolean isStreaming) throws IOException {
            // Because create throws, this impl never allocates a descriptor of its own, and fd
            // stays the one passed to the constructor.
            throw new UnsupportedOperationException();
        }

        @Override
        public InputStream getInputStream() throws IOException {
            throw new UnsupportedOperationException();
        }

        @Override
        public Object getOption(int optID) throws SocketException {
            throw new UnsupportedOperationException();
        }

        @Override
        public OutputStream getOutputStream() throws IOException {
            throw new UnsupportedOperationException();
        }

        @Override
        public void listen(int backlog) throws IOException {
            throw new UnsupportedOperationException();
        }

        @Override
        public void sendUrgentData(int value) throws IOException {
            throw new UnsupportedOperationException();
        }

        @Override
        public void setOption(int optID, Object val) throws SocketException {
            throw new UnsupportedOperationException();
        }
    }
}
