/*
 * Prints rows of a byte array as wrapped, indented text to a PrintStream. When prefixes are
 * enabled, each row starts with a hex dump of the bytes it covers. The constructor derives the
 * line width and the bytes-per-row column width from FormatOptions. printRow formats the prefix,
 * wraps the text to the width left after prefix and indent, and adds the row length to
 * printedCount. changeIndent changes the indent string used by later rows.
 */
package unnamed;

import java.io.IOException;
import java.io.PrintStream;
import java.io.StringWriter;

/**
 * An abstract printer class that supports wrapping long lines of text,
 * optionally prefixing each line with the bytes it covers.
 */
public abstract class WrappingPrinter implements RowListener {
    public final byte[] bytes;
    public final int lineWidth;
    public final String label;

    /**
     * Whether or not this instance should add a "prefix" to each line,
     * that shows the address and binary representation of the data printed
     * on each line.
     */
    public final boolean prefixEnabled;

    public final boolean filled;

    /** Current indent level. */
    public int indentLevel;

    /** The prefix string for the current indent level. */
    public String indentString;

    /** The output stream we print to. */
    public final PrintStream out;

    public FormatOptions options;

    public final TextBuffer lineBuffer;

    public int printedCount;

    public final int columnWidth;

    public WrappingPrinter(byte[] bytes, PrintStream out, String label,
            FormatOptions options) {
        this.bytes = bytes;
        boolean prefixEnabled = options.prefixEnabled;
        this.prefixEnabled = prefixEnabled;
        this.out = out;
        int opt = options.lineWidth;
        // A line width of zero or less falls back to 79.
        opt = (opt <= 0) ? 79 : opt;
        this.lineWidth = opt;
        this.label = label;
        this.filled = options.filled;
        this.indentLevel = 0;
        this.indentString = prefixEnabled ? "|"  : "";
        this.printedCount = 0;
        this.options = options;
        this.lineBuffer = new TextBuffer();
        int w = lineWidth;
        w = MathUtils.scaleOffset(w, 5, 15, 1);
        // Clearing the low bit rounds the scaled width down to an even number, and the even clamp
        // bounds keep it even. A scaled 7 gives 6, 11 gives 10 and is left at 10, and 3 gives 2,
        // which is raised to 6.
        w = w & ~1;
        // Keep the column width within [6, 10]
        if(w < 6) {
            w = 6;
        } else if(w > 10) {
            w = 10;
        }
        this.columnWidth = w;
    }

    /**
     * Returns the int value of the entry that ref resolves to.
     */
    public static int resolveValue(EntryRef ref, boolean flag) {
        return ref.entry.resolve().value.intValue();
    }

    @Override
    public void onHeader(ArrayStorage arrayStorage, int offset, String str2,
            String str3, AssetInfoProvider provider) {
    }

    @Override
    public void printRow(ArrayStorage arr, int offset, int length, String str) {
        // The row offset is relative to the storage's own offset, so the hex prefix is taken at
        // the absolute position in bytes.
        int index = arr.offset;
        int absPos = index + offset;
        String prefix = "";
        if(this.isPrefixEnabled()) {
            prefix = this.formatBytes(absPos, length);
        }

        this.printText(this.wrapText(prefix, str));
        this.printedCount += length;
    }

    @Override
    public void changeIndent(int change) {
        // The indent string is rebuilt from scratch each time: the "|" base when prefixes are on,
        // then two spaces per level. Level 2 with prefixes gives "|" followed by four spaces, and
        // a level of zero or less gives only the base.
        this.indentLevel += change;
        this.indentString = this.prefixEnabled ? "|" : "";
        int max = this.indentLevel;
        int i;
        for(i = 0; i < max; ++i) {
            this.indentString = VarargAppender.concat(new StringBuilder(), this.indentString, "  ");
        }
    }

    @Override
    public void onFooter(ArrayStorage arrayStorage, int offset, String
            str2,String str3) {
    }

    public final byte[] getData() {
        return this.bytes;
    }

    public final String getLabel() {
        return this.label;
    }

    public final boolean isPrefixEnabled() {
        return this.prefixEnabled;
    }

    public final int getPrintedCount() {
        return this.printedCount;
    }

    public final boolean isFilled() {
        return this.filled;
    }

    public final int getPrefixWidth() {
        int width = 0;
        if(this.prefixEnabled) {
            int columns = this.columnWidth;
            // For a column width of 10 this is 5 + 25 = 30 characters; for 6 it is 3 + 17 = 20. It
            // is 0 whenever prefixes are off.
            width = columns / 2 + (columns * 2 + 5);
        }
        return width;
    }

    public final int getContentWidth() {
        int prefixTotal = this.prefixEnabled ? this.getPrefixWidth() + 1 : 0;
        // The extra 1 separates the prefix from the text, and each indent level costs two
        // characters. For line width 79, column width 10 and indent level 1: 79 - 31 - 2 = 46.
        return this.lineWidth - prefixTotal - this.indentLevel * 2;
    }

    public final String formatBytes(int start, int length) {
        // start is used both as the index into bytes and as the address shown, with columnWidth
        // bytes per row.
        return HexFormatter.format(this.bytes, start, length, start, this.columnWidth, 4);
    }

    public final void printText(String text) {
        this.out.print(text);
    }

    public final void printLine(String text) {
        this.out.println(text);
    }

    public final String wrapText(String prefix, String text) {
        String prefixInput = prefix;
        int prefixWidth = this.getPrefixWidth();
        int lineWidth = this.getContentWidth();
        String result;
        try {
            // A zero prefix width means prefixes are off, so plain wrapping with the indent string
            // is used. A newline is added when the text is empty or does not already end with one,
            // so every row ends on its own line.
            if(prefixWidth == 0) {
                int initialCapacity = text.length() * 2;
                StringWriter stringWriter = new StringWriter(initialCapacity);
                WrapWriter wrapWriter = new WrapWriter(stringWriter, lineWidth,
                        this.indentString);
                wrapWriter.write(text);
                int length = text.length();
                if(length == 0 || text.charAt(length - 1) != 10) {
                    wrapWriter.write(10);
                }

                wrapWriter.flush();
                return stringWriter.toString();
            }

            result = TextWrapper.wrap(prefixInput, prefixWidth, this.indentString,
                    text, lineWidth);
        }
        catch(IOException ex) {
            // StringWriter does not do real I/O, so the checked IOException is rethrown unchecked
            // rather than declared.
            throw new RuntimeException(ex);
        }

        return result;
    }
}
