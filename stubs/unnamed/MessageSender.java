// Stand-in for the awareness SDK's message sender (outside code), which hands a message to the host
// system's awareness service. This machine has no such service: no message is delivered, and send
// answers null, as for a message that no service took.
package unnamed;

import android.content.Context;

public class MessageSender {
    public MessageSender(Context context) {
    }

    /**
     * The service's answer to the message, or null when no service took it.
     */
    public String send(EventMessage message) {
        return null;
    }
}
