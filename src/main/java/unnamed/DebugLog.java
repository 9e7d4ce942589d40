/*
 * Static logging helpers that print messages to standard output or error, optionally prefixed with
 * the caller's file, line and method, and forward caller-prefixed lines to a listener held in a
 * static field. The class also packs float colour components into ARGB ints, clamping each channel
 * with a branch-free clamp. sendLogToSocket writes a single message to a TCP port on the local
 * host.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

public class DebugLog {
    public static void logWithCaller(String message) {
        // Index 1 skips this method's own frame, so the element describes whoever called
        // logWithCaller.
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        // Padding and then cutting to 17 characters gives a fixed-width method column, e.g. "run"
        // becomes "run" plus 14 spaces.
        String methodInfo = caller.getMethodName() + "                  ";
        methodInfo = methodInfo.substring(0, 17);
        String lineInfo = "    ";
        String tail = lineInfo.substring(Integer.toString(caller.getLineNumber()).length());
        String fullInfo = ".(" + caller.getFileName() + ":" + caller.getLineNumber() + ")" + tail + methodInfo;

        System.out.println(fullInfo + " " + message);

        // Reading the static field once into a local means a concurrent setLogListener(null)
        // cannot clear it between the null check and the call.
        LogListener listener = logListener;
        if (listener != null) {
            listener.onLog(fullInfo + " " + message);
        }
    }

    public static void printInfo(String tag, String message) {
        System.out.println(tag + " : " + message);
    }

    public static void printError(String tag, String message) {
        System.err.println(tag + " : " + message);
    }

    public static void printCallerStack(String tag, int depth) {
        Throwable throwable = new Throwable();
        StackTraceElement[] stack = throwable.getStackTrace();
        // Frame 0 is this method, so at most length - 1 caller frames exist; the indent then grows
        // by one space per frame.
        int maxDepth = Math.min(depth, stack.length - 1);
        String indent = " ";
        for (int i = 1; i <= maxDepth; i++) {
            StackTraceElement element = stack[i];
            String caller = ".(" + stack[i].getFileName() + ":" + stack[i].getLineNumber() + ") " + stack[i].getMethodName();
            indent += " ";
            System.out.println(tag + indent + caller + indent);
        }
    }

    public int packGammaColor(float[] components) {
        // 1 / 2.2 gamma
        double exponent = 0.45454545454545453;

        // Only colour channels are gamma-encoded, and alpha stays linear; e.g. 0.5 raised to 1/2.2
        // is about 0.73, which becomes 186.
        float r = (float) Math.pow(components[0], exponent);
        float g = (float) Math.pow(components[1], exponent);
        float b = (float) Math.pow(components[2], exponent);
        float a = components[3];

        int red = clampByte((int) (r * 255));
        int green = clampByte((int) (g * 255));
        int blue = clampByte((int) (b * 255));
        int alpha = clampByte((int) (a * 255));

        // Channels are packed as alpha, red, green, blue from the high byte down.
        return (alpha << 24) | (red << 16) | (green << 8) | blue;
    }

    public static int packArgbFloats(float r, float g, float b, float a) {
        int red = clampByte((int) (r * 255));
        int green = clampByte((int) (g * 255));
        int blue = clampByte((int) (b * 255));
        int alpha = clampByte((int) (a * 255));
        return (alpha << 24) | (red << 16) | (green << 8) | blue;
    }

    // Branch-free clamp to the range 0..255
    public static int clampByte(int value) {
        // A negative value is zeroed by masking with its inverted sign; subtracting 255 leaves v
        // negative only when the value was below 255.
        int v = (value & ~(value >> 31)) - 255;
        // v & (v >> 31) keeps v only if negative, so 300 gives 45, then 0, then 255, and -5 gives
        // -255, then -255, then 0.
        return (v & (v >> 31)) + 255;
    }

    public interface LogListener {
        void onLog(String logMessage);
    }

    public static LogListener logListener;

    public static void setLogListener(LogListener listener) {
        logListener = listener;
    }

    public static void sendLogToSocket(String message) {
        // Try-with-resources closes the socket, and any connect or write failure is printed and
        // swallowed; getBytes uses the platform charset.
        try (Socket socket = new Socket("127.0.0.1", 5327)) {
            OutputStream os = socket.getOutputStream();
            os.write(message.getBytes());
            os.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
