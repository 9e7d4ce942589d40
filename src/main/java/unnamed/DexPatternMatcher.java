package unnamed;

import com.android.dex.Dex;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.regex.Pattern;

/**
 * Scans a dex file with a regular expression and exits with 0 if anything
 * was found, 1 otherwise.
 */
public final class DexPatternMatcher {

    /**
     * Expects a dex path and a regex; fewer arguments throw. Exit status 0 means at least one
     * match, 1 means none.
     */
    public static void main(final String[] args) throws IOException {
        final String dexPath = args[0];
        final String regex = args[1];
        final Dex in = new Dex(new File(dexPath));
        final PrintWriter out = new PrintWriter(System.out);
        final DexMethodPrinter scanner = new DexMethodPrinter(in, Pattern.compile(regex), out);
        final int count = scanner.scanAndPrint();
        out.flush();
        System.exit(count > 0 ? 0 : 1);
    }
}
