/*
 * Declares a named UDP endpoint that can be started, stopped and destroyed. It sends datagrams,
 * registers ItemMatcher handlers, and takes connection and transport callbacks.
 */
package unnamed;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetSocketAddress;

public interface UdpTransport {
  String getName();

  void addHandler(ItemMatcher handler);

  void send(DatagramPacket packet);

  void start() throws IOException;

  void stop();

  boolean isRunning();

  InetSocketAddress getLocalAddress();

  void destroy();

  void setListener(ConnectionEvent cb);

  void setObserver(TransportObserver observer);
}
