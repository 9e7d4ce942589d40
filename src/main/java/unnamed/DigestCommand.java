/*
 * Command-line tool that prints message digests as hex: the first argument names an algorithm, or
 * "ALL"/"*" for every available one, and the remaining arguments are files, directories or literal
 * strings. execute chooses the MessageDigest, and digestFiles sorts each argument into file,
 * directory or text. Every result goes through printDigestLine as the prefix, the hex and,
 * optionally, two spaces and a name. With no arguments after the algorithm, standard input is
 * hashed instead.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Locale;

public class DigestCommand {
    public final String[] args;
    public final String algorithm;

    public final String[] files;

    public DigestCommand(String[] args) {
        // Null and empty argument arrays are both rejected; the empty case carries the usage text.
        if (args == null) {
            throw new IllegalArgumentException("args");
        }
        int len = args.length;
        if (len == 0) {
            throw new IllegalArgumentException(String.format("Usage: java %s [algorithm] [FILE|DIRECTORY|string] ...", DigestCommand.class.getName()));
        }
        this.args = args;
        algorithm = args[0];
        // A lone algorithm argument leaves files null, which digestFiles takes as "read standard
        // input".
        files = len <= 1 ? null : Arrays.copyOfRange(args, 1, len);
    }

    public final void printDigest(String line, byte[] bytes) {
        printDigestLine(line, bytes, null);
    }

    public final void printDigestLine(String line, byte[] bytes, String filename) {
        System.out.println(StringBuilders.create(line).append(HexEncoder.encode(bytes)).append(filename != null ? "  " + filename : "").toString());
    }

    public final void execute() throws IOException {
        // "ALL" matches in any letter case; "*" must match exactly.
        if (algorithm.equalsIgnoreCase("ALL") || algorithm.equals("*")) {
            digestAll(HashAlgorithms.getAlgorithmNames());
        } else {
            MessageDigest digest = null;
            try {
                // Any lookup failure is swallowed here; a null digest sends control to the
                // upper-cased DigestHelper fallback below.
                digest = MessageDigest.getInstance(algorithm);
            } catch (Exception ignored) {
            }
            if (digest != null) {
                digestFiles("", digest);
            } else {
                // Locale.ROOT keeps the upper-casing independent of the default locale.
                String algorithmUpper = algorithm.toUpperCase(Locale.ROOT);
                digest = DigestHelper.getDigest(algorithmUpper);
                digestFiles("", digest);
            }
        }
    }

    /**
     * Looks up the digest named by str and uses the first argument only as the printed prefix; for
     * each name N, digestAll passes "N " and "N".
     */
    public final void digestString(String algorithm, String str) throws IOException {
        MessageDigest digest = DigestHelper.getDigest(str);
        digestFiles(algorithm, digest);
    }

    public final void digestFiles(String line, MessageDigest digest) throws IOException {
        if (files == null) {
            byte[] bytes = DigestHelper.digestStream(digest, System.in);
            printDigest(line, bytes);
        } else {
            for (String filename : files) {
                File file = new File(filename);
                if (file.isFile()) {
                    byte[] bytes = DigestHelper.digestFile(digest, file);
                    printDigestLine(line, bytes, filename);
                } else if (file.isDirectory()) {
                    // The local array hides the files field. A null listing means the directory
                    // could not be read, and it is then skipped.
                    File[] files = file.listFiles();
                    if (files != null) {
                        digestDirectory(line, digest, files);
                    }
                } else {
                    // An argument that is neither a file nor a directory is hashed as text in the
                    // platform default charset and printed without a name. digest(byte[]) also
                    // resets the digest for the next argument.
                    byte[] bytes = digest.digest(filename.getBytes(Charset.defaultCharset()));
                    printDigest(line, bytes);
                }
            }
        }
    }

    public final void digestDirectory(String line, MessageDigest digest, File[] dir) throws IOException {
        // Walks only the direct children, with no recursion into subdirectories, and prints each
        // file's bare name rather than its path.
        for (File f : dir) {
            if (f.isFile()) {
                byte[] bytes = DigestHelper.digestFile(digest, f);
                String filename = f.getName();
                printDigestLine(line, bytes, filename);
            }
        }
    }

    public final void digestAll(String[] algorithms) throws IOException {
        for (String algo : algorithms) {
            // Names the helper reports as unavailable are skipped silently, so the output may list
            // fewer algorithms than getAlgorithmNames returns.
            if (DigestHelper.isAvailable(algo)) {
                digestString(algo + " ", algo);
            }
        }
    }

    @Override
    public String toString() {
        // Adds the array's contents to the default identity text, because an array's own toString
        // shows only its type and hash.
        return String.format("%s %s", super.toString(), Arrays.toString(args));
    }

    public static void main(String[] args) throws IOException {
        new DigestCommand(args).execute();
    }
}
