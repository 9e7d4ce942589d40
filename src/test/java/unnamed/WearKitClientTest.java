/*
 * Swaps WearKitClient's service for an EmptyWearKit whose sendData only records each message
 * string, then writes an in-memory file of a given size. It shuts the client's executor down and
 * waits on it, so every queued send has run before the messages are checked.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * A file written to the wearable goes out in chunks, and the last one tells the service it is done.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WearKitClientTest {
    @Test
    public void fileOfWholeChunksEndsFinished() throws Exception {
        // 51200 bytes leave no short remainder, and exactly one message must come out, with
        // is_finished true.
        List<String> messages = messagesSentFor(51200);

        assertEquals(1, messages.size());
        assertTrue(new JSONObject(messages.get(0)).getBoolean("is_finished"));
    }

    @Test
    public void emptyFileIsSentAsFinishedChunk() throws Exception {
        // An empty stream still sends one message, marked finished, rather than sending nothing.
        List<String> messages = messagesSentFor(0);

        assertEquals(1, messages.size());
        assertTrue(new JSONObject(messages.get(0)).getBoolean("is_finished"));
    }

    private static List<String> messagesSentFor(int fileSize) throws InterruptedException {
        WearKitClient client = new WearKitClient();
        List<String> messages = new CopyOnWriteArrayList<>();
        client.mApiAidl = new IWearKit.EmptyWearKit() {
            @Override
            public void sendData(String pkgName, String fileName, byte[] data, String msg, WriteCallback callback) {
                messages.add(msg);
            }
        };

        client.writeToWearable("pkg", "file", new ByteArrayInputStream(new byte[fileSize]), (code, obj) -> { });
        // shutdown lets queued tasks finish, and awaitTermination blocks up to 60 seconds for
        // them, so the returned list is complete.
        client.executor.shutdown();
        client.executor.awaitTermination(60, TimeUnit.SECONDS);
        return messages;
    }
}
