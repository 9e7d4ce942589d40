/*
 * Converts between Gson's streaming reader and writer and JsonElement trees through the adapter
 * TypeAdapters.V, and adapts any Appendable to a Writer. parse calls peek before reading. That way
 * an input with no tokens at all gives DefaultKey.INSTANCE, while an end of input in the middle of
 * a value becomes a JsonSyntaxException. Other I/O failures are wrapped as JsonIOException.
 * asWriter returns a Writer as it is and wraps any other Appendable in AppendableWriter, which
 * passes each char array to the Appendable through one reused CharSequenceBuffer.
 */
package unnamed;

import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.google.gson.stream.MalformedJsonException;

import java.io.EOFException;
import java.io.IOException;
import java.io.Writer;

public final class JsonElementAdapters {
    /**
     * The class has only static methods, and creating an instance always throws
     * UnsupportedOperationException.
     */
    public JsonElementAdapters() {
        throw new UnsupportedOperationException();
    }

    public static JsonElement parse(JsonReader jsonReader) throws JsonParseException {
        // The flag stays true only until peek returns. An EOF before the first token gives the
        // default result, while an EOF after it is a syntax error.
        boolean z = true;
        try {
            jsonReader.peek();
            z = false;
            return TypeAdapters.V.read(jsonReader);
        } catch (EOFException e) {
            if (z) {
                return DefaultKey.INSTANCE;
            }
            throw new JsonSyntaxException(e);
        } catch (MalformedJsonException e2) {
            throw new JsonSyntaxException(e2);
        } catch (IOException e3) {
            throw new JsonIOException(e3);
        } catch (NumberFormatException e4) {
            throw new JsonSyntaxException(e4);
        }
    }

    public static void write2(JsonElement jsonElement, JsonWriter jsonWriter) throws IOException {
        TypeAdapters.V.write(jsonWriter, jsonElement);
    }

    public static Writer asWriter(Appendable appendable) {
        if (appendable instanceof Writer) {
            return (Writer) appendable;
        }
        return new AppendableWriter(appendable);
    }

    public static final class AppendableWriter extends Writer {
        public final Appendable appendable;
        public final CharSequenceBuffer charBuffer = new CharSequenceBuffer(0);

        public AppendableWriter(Appendable appendable2) {
            this.appendable = appendable2;
        }

        /**
         * close and flush do nothing, so closing this writer never closes or flushes the
         * underlying Appendable.
         */
        @Override // java.io.Writer, java.io.Closeable, java.io.Flushable, java.lang.AutoCloseable
        public void close() {
        }

        @Override // java.io.Writer, java.io.Flushable
        public void flush() {
        }

        @Override // java.io.Writer
        public void write(int i) throws IOException {
            this.appendable.append((char) i);
        }

        @Override // java.io.Writer
        public void write(char[] cArr, int i, int i2) throws IOException {
            // The shared buffer is pointed at the caller's array for each call instead of copying
            // it. append gets a start and an end rather than a length: with i=3 and i2=4 it
            // appends chars 3 to 6.
            this.charBuffer.chars = cArr;
            this.appendable.append(this.charBuffer, i, i2 + i);
        }

        public static class CharSequenceBuffer implements CharSequence {
            public char[] chars;

            public CharSequenceBuffer() {
            }

            @Override // java.lang.CharSequence
            public char charAt(int i) {
                return this.chars[i];
            }

            @Override // java.lang.CharSequence
            public int length() {
                // length reports the whole backing array, not the slice being written, so the
                // Appendable must keep to the start and end it was given.
                return this.chars.length;
            }

            @Override // java.lang.CharSequence
            public CharSequence subSequence(int i, int i2) {
                // The end is exclusive and the chars are copied into a new String, so the result
                // does not change when the array is reused later.
                return new String(this.chars, i, i2 - i);
            }

            public CharSequenceBuffer(int i) {
            }
        }
    }
}
